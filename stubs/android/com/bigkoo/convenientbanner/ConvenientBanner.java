// Stand-in for ConvenientBanner (com.bigkoo.convenientbanner): a ViewPager of holder-made pages that turns by itself.
package com.bigkoo.convenientbanner;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.holder.Holder;
import com.bigkoo.convenientbanner.listener.OnItemClickListener;

import java.util.ArrayList;
import java.util.List;

public class ConvenientBanner<T> extends FrameLayout {
    private final ViewPager mPager;
    private CBViewHolderCreator mCreator;
    private List<T> mData = new ArrayList<>();
    private OnItemClickListener mClickListener;
    private long mTurningTime;
    private boolean mTurning;
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    private final Runnable mTurn = new Runnable() {
        @Override
        public void run() {
            if (!mTurning) return;
            setcurrentitem(getCurrentItem() + 1);
            mHandler.postDelayed(this, mTurningTime);
        }
    };

    public ConvenientBanner(Context context) {
        this(context, null);
    }

    public ConvenientBanner(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ConvenientBanner(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Unlike the library's looping pager, this is a plain ViewPager with no page indicators;
        // auto-turning wraps only because setcurrentitem takes the index modulo the page count, so
        // it scrolls back across every page to the first.
        mPager = new ViewPager(context);
        mPager.setId(View.generateViewId());
        addView(mPager, new LayoutParams(-1, -1));
        mPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return mData.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            @SuppressWarnings("unchecked")
            public Object instantiateItem(ViewGroup container, final int position) {
                Holder<T> holder = (Holder<T>) mCreator.createHolder();
                View page = holder.createView(getContext());
                holder.UpdateUI(getContext(), position, mData.get(position));
                page.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mClickListener != null) mClickListener.onItemClick(position);
                    }
                });
                container.addView(page);
                return page;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }

            @Override
            public int getItemPosition(Object object) {
                return POSITION_NONE;
            }
        });
    }

    public ConvenientBanner setPages(CBViewHolderCreator holderCreator, List<T> data) {
        mCreator = holderCreator;
        mData = data == null ? new ArrayList<T>() : data;
        mPager.getAdapter().notifyDataSetChanged();
        return this;
    }

    public ConvenientBanner setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        mPager.addOnPageChangeListener(listener);
        return this;
    }

    public ConvenientBanner setOnItemClickListener(OnItemClickListener listener) {
        mClickListener = listener;
        return this;
    }

    public int getCurrentItem() {
        return mPager.getCurrentItem();
    }

    public void setcurrentitem(int index) {
        int n = mData.size();
        if (n > 0) mPager.setCurrentItem(index % n, true);
    }

    public boolean isTurning() {
        return mTurning;
    }

    public ConvenientBanner startTurning(long turningTime) {
        stopTurning();
        mTurning = true;
        mTurningTime = turningTime;
        mHandler.postDelayed(mTurn, turningTime);
        return this;
    }

    public void stopTurning() {
        mTurning = false;
        mHandler.removeCallbacks(mTurn);
    }
}
