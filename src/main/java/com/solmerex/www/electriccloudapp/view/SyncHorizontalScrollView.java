/*
 * Copies this view's horizontal scroll position onto one partner view and reports each scroll
 * change to an optional listener. Both the partner and the listener are set after construction and
 * may stay null. The partner keeps its own vertical position.
 */
package com.solmerex.www.electriccloudapp.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.lib.utils.myutils.myviews.ScrollViewCustom;

/**
 * 水平滚动时让另一个 View（setScrollView 设置）滚到同一横向位置，用于表头与内容同步。
 */
public class SyncHorizontalScrollView extends ScrollViewCustom {
    /**
     * The partner view that follows this one; while it is null, nothing is mirrored.
     */
    private View mView;
    private OnScrollChangedListener onScrollChangedListener;

    public interface OnScrollChangedListener {
        void getScrollLocation(int l, int t);
    }

    public SyncHorizontalScrollView(Context context) {
        super(context);
    }

    public SyncHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScrollView(View view) {
        mView = view;
    }

    public void setOnScrollChangedListener(OnScrollChangedListener listener) {
        onScrollChangedListener = listener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // Skipping the call when the partner already sits at l ends the loop when two of these
        // views are set as each other's partner. A scrolls B to l, and B then finds A already at l
        // and stops.
        if (mView != null && mView.getScrollX() != l) {
            mView.scrollTo(l, mView.getScrollY());
        }
        if (onScrollChangedListener != null) {
            // The listener receives this view's own new x and y, not the partner's.
            onScrollChangedListener.getScrollLocation(l, t);
        }
    }
}
