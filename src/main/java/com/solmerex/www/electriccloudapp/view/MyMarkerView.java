/*
 * Chart marker that shows a date in two text views and points at the highlighted value with one of
 * three pointer views. refreshContent picks the pointer from markerType and works out a drawing
 * offset from the marker's measured size. draw then moves the canvas by that offset before
 * painting the view. setDate hides the whole marker when given an empty string.
 */
package com.solmerex.www.electriccloudapp.view;

import android.content.Context;
import android.graphics.Canvas;
import android.view.View;
import android.widget.TextView;

import com.githubNew.mikephil.charting.data.Entry;
import com.githubNew.mikephil.charting.highlight.Highlight;
import com.solmerex.www.electriccloudapp.R;
import com.solmerex.www.electriccloudapp.view.customChartsTools.MyMarkerViewNew;

public class MyMarkerView extends MyMarkerViewNew {
    /**
     * 0 places the marker right of the point with the left pointer. 1, the default, centers it
     * above the point with the bottom pointer. 2 places it left of the point with the right
     * pointer.
     */
    public int markerType = 1;
    private boolean isFirst = true;
    private int width = 0;
    private int height = 0;
    private TextView tvContent2;
    private TextView tvContent3;
    private View left_view, right_view, btm_view;

    public MyMarkerView(Context context, int attrType) {
        super(context, attrType);
        tvContent2 = (TextView) findViewById(R.id.tvContent2);
        tvContent3 = (TextView) findViewById(R.id.tvContent3);
        left_view = findViewById(R.id.left_view);
        right_view = findViewById(R.id.right_view);
        btm_view = findViewById(R.id.btm_view);
    }

    @Override
    public void setDate(String date) {
        // A null date would throw here, because equals is called on it.
        if (date.equals("")) {
            setVisibility(GONE);
        } else {
            setVisibility(VISIBLE);
        }
        tvContent2.setText(date);
        tvContent3.setText(date);
    }

    @Override
    public void refreshContent(Entry e, Highlight highlight) {
        // All pointers are hidden first so that only the one chosen below ends up visible.
        initView();
        // For a 200x100 marker, type 1 gives offsets (-100, -90), type 0 gives (-10, -40), and
        // type 2 gives (-190, -40). Any other value keeps the previous offsets and shows no
        // pointer.
        switch (markerType) {
            case 0:
                width = -10;
                height = -(getHeight() / 2) + 10;
                left_view.setVisibility(VISIBLE);
                break;
            case 1:
                width = -(getWidth() / 2);
                height = -getHeight() + 10;
                btm_view.setVisibility(VISIBLE);
                break;
            case 2:
                width = -getWidth() + 10;
                height = -(getHeight() / 2) + 10;
                right_view.setVisibility(VISIBLE);
                break;
        }

    }

    @Override
    public void draw(Canvas canvas, float posX, float posY) {
        // MyMarkerViewNew.draw would shift by its own markerType again, so the offsets computed
        // in refreshContent are applied here once.
        int saveId = canvas.save();
        canvas.translate(posX + width, posY + height);
        // This is the single-argument View draw, so the marker paints itself with its top-left
        // corner at the translated origin.
        draw(canvas);
        canvas.restoreToCount(saveId);
    }

    private void initView() {
        left_view.setVisibility(GONE);
        right_view.setVisibility(GONE);
        btm_view.setVisibility(GONE);
    }


}
