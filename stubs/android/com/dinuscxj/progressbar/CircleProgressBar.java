// Stand-in for dinuscxj CircleProgressBar: keeps progress of max and draws it as an arc with the percentage.
package com.dinuscxj.progressbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class CircleProgressBar extends View {
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();
    private int mProgress, mMax = 100;

    public CircleProgressBar(Context context) {
        this(context, null);
    }

    public CircleProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * XML attributes are ignored here: stroke width, text size and the grey and blue colours are
     * fixed, and max stays 100 with no setter, unlike the dinuscxj library's styleable bar.
     */
    public CircleProgressBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mPaint.setStrokeWidth(4 * getResources().getDisplayMetrics().density);
        mPaint.setTextSize(16 * getResources().getDisplayMetrics().scaledDensity);
        mPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setProgress(int progress) {
        mProgress = progress;
        invalidate();
    }

    public int getProgress() {
        return mProgress;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float stroke = mPaint.getStrokeWidth();
        float r = Math.min(getWidth(), getHeight()) / 2f - stroke;
        float cx = getWidth() / 2f, cy = getHeight() / 2f;
        mRect.set(cx - r, cy - r, cx + r, cy + r);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setColor(0xFFE0E0E0);
        canvas.drawArc(mRect, 0, 360, false, mPaint);
        mPaint.setColor(0xFF2196F3);
        canvas.drawArc(mRect, -90, 360f * mProgress / mMax, false, mPaint);
        mPaint.setStyle(Paint.Style.FILL);
        canvas.drawText(mProgress * 100 / mMax + "%", cx, cy - (mPaint.descent() + mPaint.ascent()) / 2, mPaint);
    }
}
