/*
 * Shared setup for the pull-to-refresh header and the line chart style.
 */
package com.solmerex.www.electriccloudapp.util;

import android.content.Context;

import com.githubNew.mikephil.charting.charts.LineChart;
import com.solmerex.www.electriccloudapp.R;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.header.MaterialHeader;

public class ToolsCommonMethod {

    /** 给下拉刷新控件设置转圈的刷新头 */
    public static void initRefreshHead(Context context, PtrFrameLayout layout) {
        MaterialHeader header = new MaterialHeader(context);
        header.setColorSchemeColors(new int[]{context.getResources().getColor(R.color.appColor)});
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT.
        header.setLayoutParams(new PtrFrameLayout.LayoutParams(-1, -2));
        // The cast truncates density: 1.5 gives 1, so the top padding is 15 px, and 2.75 gives 2.
        int dp = (int) context.getResources().getDisplayMetrics().density;
        header.setPadding(0, 15 * dp, 0, 10 * dp);
        header.setPtrFrameLayout(layout);
        // The spinner stays for at least 1000 ms, and the header takes 1500 ms to close.
        layout.setLoadingMinTime(1000);
        layout.setDurationToCloseHeader(1500);
        layout.setHeaderView(header);
        // The header is both the shown view and a UI handler, so it receives the pull and refresh
        // callbacks that drive its animation.
        layout.addPtrUIHandler(header);
    }

    /** 折线图的通用样式，无数据时不显示提示文字 */
    public static void initChartNew(LineChart chart) {
        // The shared styling runs first, so this no-data text overrides whatever it set.
        CommonMethod.initChart(chart);
        chart.setNoDataText("");
    }
}
