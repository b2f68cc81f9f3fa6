/*
 * Chart marker whose arrow side follows markerType. refreshContent shows only the arrow view for
 * the current type, and draw shifts the marker so that arrow sits at the highlighted point. A type
 * other than 0, 1 or 2 hides all three arrows and centres the marker on the point. The text does
 * not come from the entry; it is set separately through setDate.
 */
package com.solmerex.www.electriccloudapp.view.customChartsTools;

import android.content.Context;
import android.graphics.Canvas;
import android.view.View;
import android.widget.TextView;

import com.githubNew.mikephil.charting.components.MarkerView;
import com.githubNew.mikephil.charting.data.Entry;
import com.githubNew.mikephil.charting.highlight.Highlight;
import com.solmerex.www.electriccloudapp.R;

/**
 * 图表标注：markerType 0 在点的右侧（左箭头），1 在点的上方（下箭头），2 在点的左侧（右箭头）。
 */
public class MyMarkerViewNew extends MarkerView {
    /**
     * Read on every refresh and draw, so it can be changed between highlights.
     */
    public int markerType = 1;
    private TextView tvContent2, tvContent3;
    private View left_view, right_view, btm_view;

    public MyMarkerViewNew(Context context, int layoutResource) {
        super(context, layoutResource);
        tvContent2 = (TextView) findViewById(R.id.tvContent2);
        tvContent3 = (TextView) findViewById(R.id.tvContent3);
        left_view = findViewById(R.id.left_view);
        right_view = findViewById(R.id.right_view);
        btm_view = findViewById(R.id.btm_view);
    }

    /** 标注显示的文字 */
    public void setDate(String date) {
        // refreshContent never touches these text views, so the text must be set here before the
        // marker is shown.
        tvContent2.setText(date);
        tvContent3.setText(date);
    }

    @Override
    public void refreshContent(Entry e, Highlight highlight) {
        left_view.setVisibility(markerType == 0 ? VISIBLE : GONE);
        btm_view.setVisibility(markerType == 1 ? VISIBLE : GONE);
        right_view.setVisibility(markerType == 2 ? VISIBLE : GONE);
        // Visibilities are set before calling super, so the refresh works on the chosen arrow.
        super.refreshContent(e, highlight);
    }

    @Override
    public void draw(Canvas canvas, float posX, float posY) {
        // Offsets for a marker 120 wide and 60 high at point (px, py). Type 0 draws at (px,
        // py-30), beside the point and vertically centred. Type 2 draws at (px-120, py-30). Type 1
        // draws at (px-60, py-60), centred above the point.
        float x = markerType == 0 ? 0 : markerType == 2 ? -getWidth() : -getWidth() / 2f;
        float y = markerType == 1 ? -getHeight() : -getHeight() / 2f;
        super.draw(canvas, posX + x, posY + y);
    }
}
