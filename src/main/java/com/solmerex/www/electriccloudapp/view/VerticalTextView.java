/*
 * Draws its text turned a quarter turn anticlockwise, so it reads from bottom to top.
 */
package com.solmerex.www.electriccloudapp.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 竖排文字（逆时针旋转 90 度，自下而上），用作图表纵轴的单位说明。
 */
public class VerticalTextView extends TextView {

    public VerticalTextView(Context context) {
        super(context);
    }

    public VerticalTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Measuring with the specs swapped lays the text out as if the view were already turned.
        // The measured width and height are then swapped back, so the parent reserves the upright
        // rotated box.
        super.onMeasure(heightMeasureSpec, widthMeasureSpec);
        setMeasuredDimension(getMeasuredHeight(), getMeasuredWidth());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        getPaint().setColor(getCurrentTextColor());
        getPaint().drawableState = getDrawableState();
        canvas.save();
        // Moving the origin to the bottom-left corner and then rotating by -90 makes the layout's
        // x axis run upward. Padding is then applied in that rotated frame.
        canvas.translate(0, getHeight());
        canvas.rotate(-90);
        canvas.translate(getCompoundPaddingLeft(), getExtendedPaddingTop());
        getLayout().draw(canvas);
        canvas.restore();
    }
}
