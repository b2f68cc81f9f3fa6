/*
 * Declares a screen with fields for a scroll view, a refreshable list, line and bar charts, start
 * and end time pickers and a string adapter. As shown, it calls initAll but sets no content view,
 * and every hook is left empty, so none of these fields is ever assigned.
 */
package com.solmerex.www.electriccloudapp.acty.center;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import com.githubNew.mikephil.charting.charts.BarChart;
import com.githubNew.mikephil.charting.charts.LineChart;
import com.lib.utils.myutils.adapter.CommonAdapter;
import com.lib.utils.myutils.app.BaseActivity;
import com.lib.utils.myutils.myviews.RefreshListView;

import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.List;

public class EleFeesAnaActivity extends BaseActivity {
    /**
     * Like the other view fields below, this stays null because no hook assigns it.
     */
    private NestedScrollView mNestedScrollView;
    private RefreshListView mRefreshListView;
    private  PtrFrameLayout mPerframeLayout;
    private TextView curChart;
    private LineChart lineChart;
    private BarChart barChart;
    private LinearLayout startTimeLL,endTimeLL;
    private TextView startTime,endTime;
    private CommonAdapter<String> electricityAdapter;
    /**
     * The backing list for electricityAdapter. It starts empty and nothing adds to it.
     */
    private List<String> electericityFees=new ArrayList<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initAll();
    }

    @Override
    public void initView() {

    }

    @Override
    public void initData() {

    }

    @Override
    public void initViewData() {

    }

    @Override
    public void initEvent() {

    }

    @Override
    public void onClick(View v) {

    }
}
