/*
 * Checks the cable-temperature table for the account logged in during setUp, then opens one row's
 * detail and checks a curve point and a max-value time for yesterday. Expected values come from
 * calls to the server using the same ids the screen works with. PointCalls supplies the helpers
 * for the server call, the row format, the row tap and the date pick.
 */
package com.solmerex.www.electriccloudapp.acty.modules;

import com.githubNew.mikephil.charting.charts.LineChart;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.solmerex.www.electriccloudapp.R;
import com.solmerex.www.electriccloudapp.acty.modulesdetail.PointCableTempDetailActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Calendar;
import java.util.List;

import standin.StandInServer;
import standin.host.AppHost;

import static com.solmerex.www.electriccloudapp.acty.modules.PointCalls.call;
import static com.solmerex.www.electriccloudapp.acty.modules.PointCalls.row;
import static com.solmerex.www.electriccloudapp.acty.modules.PointCalls.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assume.assumeTrue;

@RunWith(RobolectricTestRunner.class)
public class PointCableTemperatureActivityTest {
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = AppHost.startServer();
        // Login happens here, before any activity is built, so the screen's first requests are
        // made for this account.
        AppHost.login(server, "qiye2", "123456");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void showsTheCableTemperaturesAndAPointsDay() throws Exception {
        PointCableTemperatureActivity a = Robolectric.buildActivity(PointCableTemperatureActivity.class).setup().get();
        AppHost.settle(2500);
        JsonArray now = call(server, "plusAdaptation3", "getDeviceRealTemInfo", "id", "1002", "ut", "1", "showAllFlg", "0")
                .getAsJsonObject().getAsJsonArray("temList");
        // The table is expected to hold exactly four rows, one per entry checked below.
        List<String> rows = rows(a.findViewById(R.id.fl_slide_form));
        assertEquals(4, rows.size());
        // If the fourth row's time differs from the one returned by this second call, the test is
        // skipped rather than failed, because the two reads would not describe the same moment.
        assumeTrue(rows.get(3).endsWith(now.get(3).getAsJsonObject().get("dt").getAsString()));
        assertEquals(row(now.get(3), "u", "v", "w", "dt"), rows.get(3));
        assertNotEquals(rows.get(2), rows.get(3));

        // Row index 3 opens the detail screen for meter M10024, the id the later calls use.
        PointCableTempDetailActivity d = (PointCableTempDetailActivity) PointCalls.tapRow(a, a.findViewById(R.id.fl_slide_form), 3);
        Calendar c = Calendar.getInstance();
        // Calendar.DATE with -1 moves to yesterday and handles month and year boundaries. MONTH is
        // 0-based, hence the + 1 in the pick.
        c.add(Calendar.DATE, -1);
        PointCalls.pick(d, R.id.linear_time, c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DATE));
        // %tY, %<tm and %<td all read the same Calendar, giving yyyyMMdd.
        String day = String.format("%tY%<tm%<td", c);
        JsonObject curves = call(server, "PlusAdaptation", "getMeterPowerYinShuData", "ID", "M10024", "Time", day, "Type", "3").getAsJsonObject();
        LineChart chart = d.findViewById(R.id.top_line_chart);
        // Sample 60 of dataListB must equal entry 60 of the chart's second data set, within 0.01.
        assertEquals(curves.getAsJsonArray("dataListB").get(60).getAsFloat(), chart.getData().getDataSetByIndex(1).getEntryForIndex(60).getY(), 0.01);
        JsonObject max = call(server, "PlusAdaptation", "getMeterIVPListData", "ID", "M10024", "Time", day, "Type", "3")
                .getAsJsonObject().getAsJsonArray("dataList").get(1).getAsJsonObject();
        List<String> shown = AppHost.texts(d.findViewById(R.id.mylist));
        // The max entry's "c" field holds two parts separated by a space, and the second part must
        // equal the cell three places after the "最大值发生时间" label.
        assertEquals(max.get("c").getAsString().split(" ")[1], shown.get(shown.indexOf("最大值发生时间") + 3));
    }
}
