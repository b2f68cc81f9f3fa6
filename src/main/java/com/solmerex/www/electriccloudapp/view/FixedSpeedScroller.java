/*
 * Scroller whose every scroll takes mDuration, 1500 ms by default, whatever duration the caller
 * asks for.
 */
package com.solmerex.www.electriccloudapp.view;

import android.content.Context;
import android.view.animation.Interpolator;
import android.widget.Scroller;

/** ViewPager 翻页用的固定时长 Scroller */
public class FixedSpeedScroller extends Scroller {
    private int mDuration = 1500;

    public FixedSpeedScroller(Context context, Interpolator interpolator) {
        super(context, interpolator);
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy, int duration) {
        // The duration argument is ignored, so a ViewPager asking for 250 ms still scrolls for
        // mDuration.
        super.startScroll(startX, startY, dx, dy, mDuration);
    }

    /**
     * Affects only scrolls started after the call.
     */
    public void setmDuration(int time) {
        mDuration = time;
    }
}
