// Stand-in for ultra-ptr's MaterialHeader: a header that spins a coloured arc while refreshing.
package in.srain.cube.views.ptr.header;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrUIHandler;

public class MaterialHeader extends View implements PtrUIHandler {
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();
    private int[] mColors = {0xFF2196F3};
    private boolean mRunning;
    private int mAngle;

    public MaterialHeader(Context context) {
        this(context, null);
    }

    public MaterialHeader(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MaterialHeader(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(3 * getResources().getDisplayMetrics().density);
    }

    public void setColorSchemeColors(int[] colors) {
        if (colors != null && colors.length > 0) mColors = colors;
        invalidate();
    }

    /**
     * The layout is ignored in this stub, while ultra-ptr's MaterialHeader uses it to hook into
     * the layout so that the end of a refresh waits for the header's closing animation.
     */
    public void setPtrFrameLayout(PtrFrameLayout layout) {
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int size = (int) (40 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(size + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float r = 12 * getResources().getDisplayMetrics().density;
        float cx = getWidth() / 2f, cy = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        mRect.set(cx - r, cy - r, cx + r, cy + r);
        mPaint.setColor(mColors[(mAngle / 360) % mColors.length]);
        canvas.drawArc(mRect, mAngle % 360, 270, false, mPaint);
        if (mRunning) {
            mAngle += 12;
            postInvalidateOnAnimation();
        }
    }

    @Override
    public void onUIRefreshBegin(PtrFrameLayout frame) {
        mRunning = true;
        invalidate();
    }

    @Override
    public void onUIRefreshComplete(PtrFrameLayout frame) {
        mRunning = false;
        mAngle = 0;
    }
}
