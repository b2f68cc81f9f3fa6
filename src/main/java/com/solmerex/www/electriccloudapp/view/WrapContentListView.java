/*
 * A list view that measures itself tall enough to hold every row instead of scrolling, for use
 * inside another scrolling container.
 */
package com.solmerex.www.electriccloudapp.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;

public class WrapContentListView extends ListView {

    /**
     * 构造
     *
     * @see android.widget.ListView#ListView(Context)
     */
    public WrapContentListView(Context context) {
        super(context);
    }

    /**
     * 构造
     *
     * @see android.widget.ListView#ListView(Context, AttributeSet)
     */
    public WrapContentListView(Context context, AttributeSet iAttrs) {
        super(context, iAttrs);
    }

    /**
     * 构造
     *
     * @see android.widget.ListView#ListView(Context, AttributeSet, int)
     */
    public WrapContentListView(Context context, AttributeSet iAttrs, int iDefStyle) {
        super(context, iAttrs, iDefStyle);
    }

    /**
     * 重写以处理自定义LIST
     *
     * @see View#measure(int, int)
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        // Integer.MAX_VALUE >> 2 is the largest size that fits the measure spec's size bits. With
        // AT_MOST, ListView measures all rows and reports their total height as its own.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }

}
