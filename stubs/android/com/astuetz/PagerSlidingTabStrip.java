// Stand-in for the app's modified PagerSlidingTabStrip (com.astuetz): one tab per ViewPager page title, the selected one larger and underlined.
package com.astuetz;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

public class PagerSlidingTabStrip extends HorizontalScrollView {
    public int linePadding;
    private final LinearLayout mTabs;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ViewPager mPager;
    private Page mPage;
    private int mTextSize, mSelectedTextSize, mIndicatorHeight, mIndicatorColor = 0xFF666666,
            mUnderlineHeight = 2, mDividerColor = 0x1A000000, mTabBackground, mTabPadding, mSelected;

    public PagerSlidingTabStrip(Context context) {
        this(context, null);
    }

    public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PagerSlidingTabStrip(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setFillViewport(true);
        setWillNotDraw(false);
        setHorizontalScrollBarEnabled(false);
        float d = getResources().getDisplayMetrics().density;
        mTextSize = mSelectedTextSize = (int) (14 * d);
        mIndicatorHeight = (int) (3 * d);
        mTabPadding = (int) (12 * d);
        mTabs = new LinearLayout(context);
        addView(mTabs, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setViewPager(ViewPager pager) {
        mPager = pager;
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                select(position);
                if (mPage != null) mPage.setPage(position);
            }
        });
        notifyDataSetChanged();
    }

    public void notifyDataSetChanged() {
        mTabs.removeAllViews();
        int n = mPager == null || mPager.getAdapter() == null ? 0 : mPager.getAdapter().getCount();
        for (int i = 0; i < n; i++) {
            final int position = i;
            TextView tab = new TextView(getContext());
            tab.setText(mPager.getAdapter().getPageTitle(i));
            tab.setGravity(Gravity.CENTER);
            tab.setSingleLine();
            tab.setPadding(mTabPadding, 0, mTabPadding, 0);
            if (mTabBackground != 0) tab.setBackgroundResource(mTabBackground);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    mPager.setCurrentItem(position);
                }
            });
            mTabs.addView(tab, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        }
        select(mPager == null ? 0 : mPager.getCurrentItem());
    }

    private void select(int position) {
        mSelected = position;
        for (int i = 0; i < mTabs.getChildCount(); i++) {
            TextView tab = (TextView) mTabs.getChildAt(i);
            tab.setSelected(i == position);
            tab.setTextSize(TypedValue.COMPLEX_UNIT_PX, i == position ? mSelectedTextSize : mTextSize);
            tab.setTextColor(i == position ? mIndicatorColor : 0xFF666666);
        }
        View tab = mTabs.getChildAt(position);
        if (tab != null) smoothScrollTo(tab.getLeft() - (getWidth() - tab.getWidth()) / 2, 0);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int h = getHeight();
        mPaint.setColor(0x1A000000);
        canvas.drawRect(0, h - mUnderlineHeight, mTabs.getWidth(), h, mPaint);
        mPaint.setColor(mDividerColor);
        for (int i = 0; i < mTabs.getChildCount() - 1; i++) {
            int x = mTabs.getChildAt(i).getRight();
            canvas.drawRect(x, h / 4f, x + 1, h * 3 / 4f, mPaint);
        }
        View tab = mTabs.getChildAt(mSelected);
        if (tab == null) return;
        int inset = Math.min(linePadding / 2, tab.getWidth() / 2);
        mPaint.setColor(mIndicatorColor);
        canvas.drawRect(tab.getLeft() + inset, h - mIndicatorHeight, tab.getRight() - inset, h, mPaint);
    }

    public void setTextSize(int textSizePx, int selectedTextSizePx) {
        mTextSize = textSizePx;
        mSelectedTextSize = selectedTextSizePx;
        select(mSelected);
    }

    public void setPage(Page page) {
        mPage = page;
    }

    public void setDividerColor(int color) {
        mDividerColor = color;
        invalidate();
    }

    public void setUnderlineHeight(int height) {
        mUnderlineHeight = height;
        invalidate();
    }

    public void setIndicatorHeight(int height) {
        mIndicatorHeight = height;
        invalidate();
    }

    public void setIndicatorColor(int color) {
        mIndicatorColor = color;
        select(mSelected);
    }

    public void setTabBackground(int resId) {
        mTabBackground = resId;
    }

    public void setTabPaddingLeftRight(int padding) {
        mTabPadding = padding;
    }
}
