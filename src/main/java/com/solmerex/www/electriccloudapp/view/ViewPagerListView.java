/*
 * A list view that takes over a touch gesture only when the gesture is at least as vertical as it
 * is horizontal, so that sideways swipes stay with an enclosing ViewPager. The ListView's own
 * intercept decision and a gesture detector both have to agree before the gesture is taken.
 */
package com.solmerex.www.electriccloudapp.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

//解决listview与Viewpager滑动的冲突
public class ViewPagerListView extends ListView {
    private GestureDetector mGestureDetector;
    View.OnTouchListener mGestureListener;
    public ViewPagerListView(Context context) {
        super(context);
        mGestureDetector = new GestureDetector(new YScrollDetector());
    }
    public ViewPagerListView(final Context context, AttributeSet attrs) {
        super(context, attrs);
        mGestureDetector = new GestureDetector(new YScrollDetector());
        setFadingEdgeLength(0);

    }
    public ViewPagerListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mGestureDetector = new GestureDetector(new YScrollDetector());
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Both tests must pass. Because of short-circuiting, the detector sees an event only when
        // the ListView itself would intercept it.
        return super.onInterceptTouchEvent(ev) && mGestureDetector.onTouchEvent(ev);

    }

    /**
     * Judges direction from the scroll distances the detector reports between events.
     */
    class YScrollDetector extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            // 纵向滑动距离不小于横向时才拦截
            return Math.abs(distanceY) >= Math.abs(distanceX);
        }
    }
}
