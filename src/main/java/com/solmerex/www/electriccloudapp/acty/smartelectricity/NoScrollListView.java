/*
 * Lets a ListView sit inside a ScrollView by measuring it as tall as all its rows, so the outer
 * view does the scrolling instead of the list.
 */
package com.solmerex.www.electriccloudapp.acty.smartelectricity;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class NoScrollListView extends ListView {
    public NoScrollListView(Context context) {
        super(context);
    }

    public NoScrollListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NoScrollListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * This four-argument superclass constructor exists only from API level 21.
     */
    public NoScrollListView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
    * 重写该方法，达到使ListView适应ScrollView的效果
    */

    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Integer.MAX_VALUE >> 2 is 536870911, the largest size that fits in a MeasureSpec's size
        // bits, since the top two bits hold the mode. With AT_MOST the list measures every row, up
        // to that limit, instead of clipping to the parent.
        int mExpandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, mExpandSpec);
    }
}
