/*
 * A list view whose touch events are passed on to a linked partner list, so that scrolling one
 * also scrolls the other. It also measures its own width: under an AT_MOST spec the width becomes
 * that of its widest child.
 */
package com.solmerex.www.electriccloudapp.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

public class RelationListView extends ListView {
    /**
     * The partner list. Linking goes one way per call, so each list must be given the other for
     * touches to flow both ways.
     */
    private RelationListView mListView;

    public RelationListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RelationListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 先执行原本的操作
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // 获取高度
        int heightMeasureSize = getMeasuredHeight();
        // 获取宽度测量规格中的mode
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        // 宽度
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        // 判断如果是精准模式的话，直接使用宽度测量值
        int width = widthSize;
        if (widthMode == MeasureSpec.EXACTLY) {

        } else if (widthMode == MeasureSpec.AT_MOST) {
            // 计算子类的最大宽度
            int childWidth = 0;
            // Only children that are currently attached are measured. With children of 120 and 180
            // px the width becomes 180, and with no children it is 0.
            int childCount = getChildCount();
            for (int i = 0; i < childCount; i++) {
                View childAt = getChildAt(i);
                measureChild(childAt, widthMeasureSpec, heightMeasureSpec);
                childWidth = Math.max(childWidth, childAt.getMeasuredWidth());
            }
            // 将其当做宽度
            width = childWidth;
        } else {
            // Under an UNSPECIFIED width spec the list reports a width of 0.
            width = 0;
        }
        setMeasuredDimension(width, heightMeasureSize);
    }

    public void setRelatedListView(RelationListView mListView) {
        this.mListView = mListView;
    }


    /**
     * 接收另一个ListView传递过来的触摸事件解析
     *
     * @param ev
     */
    public void onTouch(MotionEvent ev) {
        // 只执行自己的触摸事件解析，不要向关联的另一个ListView传递事件
        super.onTouchEvent(ev);
    }

    /**
     * Each touch is handed to the partner first and then handled by this list. The partner handles
     * it through onTouch, which does not forward it again, so two lists linked to each other do
     * not pass events back and forth without end.
     */
    @Override public boolean onTouchEvent(MotionEvent ev) {
        // 将触摸事件传递给另外一个ListView
        if (mListView != null) {
            mListView.onTouch(ev);
        }
        return super.onTouchEvent(ev);
    }
}
