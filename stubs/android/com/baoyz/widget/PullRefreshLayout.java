// Stand-in for baoyz PullRefreshLayout: pulling the single content view down past a threshold starts a refresh.
package com.baoyz.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

public class PullRefreshLayout extends FrameLayout {
    public interface OnRefreshListener {
        void onRefresh();
    }

    private OnRefreshListener mListener;
    private final ProgressBar mSpinner;
    private final int mTouchSlop, mThreshold;
    private boolean mRefreshing, mPulling;
    private float mDownY;

    public PullRefreshLayout(Context context) {
        this(context, null);
    }

    public PullRefreshLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PullRefreshLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mThreshold = (int) (64 * getResources().getDisplayMetrics().density);
        // Unlike the baoyz library, which draws its own animated refresh drawable in several
        // styles, this stub shows a plain ProgressBar at the top centre.
        mSpinner = new ProgressBar(context);
        mSpinner.setVisibility(GONE);
        addView(mSpinner, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER_HORIZONTAL | Gravity.TOP));
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        mListener = listener;
    }

    public void setRefreshing(boolean refreshing) {
        mRefreshing = refreshing;
        mSpinner.setVisibility(refreshing ? VISIBLE : GONE);
        mSpinner.bringToFront();
        View content = content();
        if (content != null && !refreshing) content.setTranslationY(0);
    }

    private View content() {
        for (int i = 0; i < getChildCount(); i++) if (getChildAt(i) != mSpinner) return getChildAt(i);
        return null;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        View content = content();
        if (!isEnabled() || mRefreshing || content == null) return false;
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mDownY = ev.getY();
            mPulling = false;
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE
                && ev.getY() - mDownY > mTouchSlop && !content.canScrollVertically(-1)) {
            mPulling = true;
        }
        return mPulling;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        View content = content();
        if (content == null || mRefreshing) return false;
        if (!mPulling) {
            onInterceptTouchEvent(ev);
            return true;
        }
        float dy = Math.max(0, (ev.getY() - mDownY) / 2);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                content.setTranslationY(Math.min(dy, mThreshold * 2));
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mPulling = false;
                if (dy >= mThreshold && ev.getActionMasked() == MotionEvent.ACTION_UP) {
                    content.setTranslationY(mThreshold);
                    setRefreshing(true);
                    if (mListener != null) mListener.onRefresh();
                } else {
                    content.setTranslationY(0);
                }
                break;
        }
        return true;
    }
}
