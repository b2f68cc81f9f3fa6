/*
 * HorizontalScrollView that, once startScrollerTask is called, samples scrollX every 100 ms until
 * two readings match. It then tells the listener the scroll has stopped and whether it rests at
 * the left edge, the right edge or in between. startScrollerTask and the runnable share
 * initialPosition as the last sample.
 */
package com.lib.utils.myutils.myviews;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

/**
 * Stand-in for the library's HorizontalScrollView that, after startScrollerTask, polls until the
 * scroll stops and then reports the stop and which edge (if any) it rests on.
 */
public class ScrollViewCustom extends HorizontalScrollView {
    private static final int CHECK_DELAY = 100;
    private OnScrollStopListner onScrollStopListner;
    private int initialPosition;
    /**
     * Each run compares the current offset to the last sample; while it differs, the run stores it
     * and posts itself again, so a fling keeps being polled until it settles.
     */
    private final Runnable scrollerTask = new Runnable() {
        @Override
        public void run() {
            int x = getScrollX();
            if (x != initialPosition) {
                initialPosition = x;
                postDelayed(this, CHECK_DELAY);
                return;
            }
            // With no listener the polling simply ends, with no callback.
            if (onScrollStopListner == null) {
                return;
            }
            onScrollStopListner.onScrollStoped();
            // Greatest scroll offset is child width minus view width: a 1000 px child in a 400 px
            // view gives 600. With no child it is 0.
            int max = getChildCount() > 0 ? getChildAt(0).getWidth() - getWidth() : 0;
            // The left test comes first, so content narrower than the view, where max is 0 or
            // less, reports the left edge at x 0.
            if (x <= 0) {
                onScrollStopListner.onScrollToLeftEdge();
            } else if (x >= max) {
                onScrollStopListner.onScrollToRightEdge();
            } else {
                onScrollStopListner.onScrollToMiddle();
            }
        }
    };

    public ScrollViewCustom(Context context) {
        super(context);
    }

    public ScrollViewCustom(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ScrollViewCustom(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void startScrollerTask() {
        initialPosition = getScrollX();
        // Dropping any pending run first keeps a single polling chain when this is called again
        // quickly.
        removeCallbacks(scrollerTask);
        postDelayed(scrollerTask, CHECK_DELAY);
    }

    public void setOnScrollStopListner(OnScrollStopListner listner) {
        onScrollStopListner = listner;
    }

    public interface OnScrollStopListner {
        void onScrollStoped();

        void onScrollToLeftEdge();

        void onScrollToRightEdge();

        void onScrollToMiddle();
    }
}
