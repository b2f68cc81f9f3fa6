// Stand-in for the app's modified ultra-ptr PtrFrameLayout: a header over one content view, pulled down to refresh.
package in.srain.cube.views.ptr;

import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class PtrFrameLayout extends ViewGroup {
    public interface OnMyViewCancelTouchListener {
        void onMyViewCancelTouch();
    }

    private View mHeader, mContent;
    private PtrHandler mHandler;
    private OnMyViewCancelTouchListener mCancelListener;
    private final List<PtrUIHandler> mUIHandlers = new ArrayList<>();
    private boolean mRefreshing, mPulling, mHorizontal, mDisableHorizontal;
    private float mDownX, mDownY;
    private int mOffset, mLoadingMinTime, mDurationToClose = 200;
    private long mRefreshStart;
    private final int mTouchSlop;

    public PtrFrameLayout(Context context) {
        this(context, null);
    }

    public PtrFrameLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PtrFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        int n = getChildCount();
        for (int i = 0; i < n; i++) {
            View c = getChildAt(i);
            if (c == mHeader) continue;
            // Unlike ultra-ptr, no header or content ids are read and extra children raise no
            // error: with two or more children and no header set, the first becomes the header and
            // the last one seen becomes the content.
            if (mHeader == null && n > 1) mHeader = c;
            else mContent = c;
        }
    }

    public void setHeaderView(View header) {
        if (mHeader != null) removeView(mHeader);
        if (header.getLayoutParams() == null) header.setLayoutParams(new LayoutParams(-1, -2));
        mHeader = header;
        addView(header);
    }

    public void setPtrHandler(PtrHandler handler) {
        mHandler = handler;
    }

    public void addPtrUIHandler(PtrUIHandler handler) {
        if (!mUIHandlers.contains(handler)) mUIHandlers.add(handler);
    }

    public void setOnMyViewCancelTouchListener(OnMyViewCancelTouchListener listener) {
        mCancelListener = listener;
    }

    public void disableWhenHorizontalMove(boolean disable) {
        mDisableHorizontal = disable;
    }

    public void setLoadingMinTime(int time) {
        mLoadingMinTime = time;
    }

    public void setDurationToCloseHeader(int duration) {
        mDurationToClose = duration;
    }

    public boolean isRefreshing() {
        return mRefreshing;
    }

    public void autoRefresh() {
        // Jumps straight to the refresh position, where ultra-ptr scrolls the header into place
        // over a short duration.
        if (!mRefreshing) startRefresh();
    }

    public void refreshComplete() {
        if (!mRefreshing) return;
        long wait = mLoadingMinTime - (SystemClock.uptimeMillis() - mRefreshStart);
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!mRefreshing) return;
                mRefreshing = false;
                ValueAnimator close = ValueAnimator.ofInt(mOffset, 0).setDuration(mDurationToClose);
                close.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator a) {
                        if (!mRefreshing && !mPulling) setOffset((Integer) a.getAnimatedValue());
                    }
                });
                close.start();
                for (PtrUIHandler h : new ArrayList<>(mUIHandlers)) h.onUIRefreshComplete(PtrFrameLayout.this);
            }
        }, Math.max(0, wait));
    }

    private void startRefresh() {
        mRefreshing = true;
        mRefreshStart = SystemClock.uptimeMillis();
        setOffset(threshold());
        for (PtrUIHandler h : new ArrayList<>(mUIHandlers)) h.onUIRefreshBegin(this);
        if (mHandler != null) mHandler.onRefreshBegin(this);
    }

    private int threshold() {
        int h = mHeader == null ? 0 : mHeader.getMeasuredHeight();
        // The refresh point is the header height itself, or 60 dp before it is measured; ultra-ptr
        // uses 1.2 times the header height by default.
        return h > 0 ? h : (int) (60 * getResources().getDisplayMetrics().density);
    }

    private void setOffset(int offset) {
        mOffset = offset;
        requestLayout();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (!isEnabled() || mContent == null) return super.dispatchTouchEvent(ev);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                mDownY = ev.getY();
                mPulling = mHorizontal = false;
                super.dispatchTouchEvent(ev);
                return true;
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getX() - mDownX, dy = ev.getY() - mDownY;
                if (!mPulling && !mRefreshing && !mHorizontal) {
                    if (mDisableHorizontal && Math.abs(dx) > mTouchSlop && Math.abs(dx) > Math.abs(dy)) {
                        mHorizontal = true;
                    } else if (dy > mTouchSlop && (mHandler == null || mHandler.checkCanDoRefresh(this, mContent, mHeader))) {
                        mPulling = true;
                        MotionEvent cancel = MotionEvent.obtain(ev);
                        cancel.setAction(MotionEvent.ACTION_CANCEL);
                        super.dispatchTouchEvent(cancel);
                        cancel.recycle();
                    }
                }
                if (mPulling) {
                    // Offset is half the finger's travel, a fixed resistance of 2 where ultra-ptr
                    // defaults to 1.7; for example 100 px down gives 50 px.
                    setOffset(Math.max(0, (int) (dy / 2)));
                    return true;
                }
                return super.dispatchTouchEvent(ev);
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                boolean handled = true;
                if (mPulling) {
                    mPulling = false;
                    // Both outcomes jump without animation, while ultra-ptr scrolls the header to
                    // its refresh position or back to the top.
                    if (mOffset >= threshold()) startRefresh();
                    else setOffset(0);
                } else {
                    handled = super.dispatchTouchEvent(ev);
                }
                if (mCancelListener != null) mCancelListener.onMyViewCancelTouch();
                return handled;
            default:
                return super.dispatchTouchEvent(ev);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        for (int i = 0; i < getChildCount(); i++) {
            measureChildWithMargins(getChildAt(i), widthMeasureSpec, 0, heightMeasureSpec, 0);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = getPaddingLeft(), top = getPaddingTop();
        if (mHeader != null) {
            MarginLayoutParams lp = (MarginLayoutParams) mHeader.getLayoutParams();
            int y = top + lp.topMargin + mOffset - mHeader.getMeasuredHeight();
            mHeader.layout(left + lp.leftMargin, y, left + lp.leftMargin + mHeader.getMeasuredWidth(), y + mHeader.getMeasuredHeight());
        }
        if (mContent != null) {
            MarginLayoutParams lp = (MarginLayoutParams) mContent.getLayoutParams();
            int y = top + lp.topMargin + mOffset;
            mContent.layout(left + lp.leftMargin, y, left + lp.leftMargin + mContent.getMeasuredWidth(), y + mContent.getMeasuredHeight());
        }
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof LayoutParams;
    }

    @Override
    protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(-1, -1);
    }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        return new LayoutParams(p);
    }

    @Override
    public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new LayoutParams(getContext(), attrs);
    }

    public static class LayoutParams extends MarginLayoutParams {
        public LayoutParams(Context c, AttributeSet attrs) {
            super(c, attrs);
        }

        public LayoutParams(int width, int height) {
            super(width, height);
        }

        public LayoutParams(ViewGroup.LayoutParams source) {
            super(source);
        }
    }
}
