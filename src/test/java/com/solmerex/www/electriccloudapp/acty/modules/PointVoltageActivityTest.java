/*
 * Tests the point voltage screen and the VoltageInfoActivity it opens from a row. A node choice
 * filters the table to followed points, which is then checked against getDeviceRealVoltageInfo.
 * The detail is moved three days back with the picker and checked against that day's curves,
 * statistics and title.
 */
package com.solmerex.www.electriccloudapp.acty.modules;

import android.widget.TextView;

import com.githubNew.mikephil.charting.charts.LineChart;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.solmerex.www.electriccloudapp.R;
import com.solmerex.www.electriccloudapp.acty.modulesdetail.VoltageInfoActivity;
import com.solmerex.www.electriccloudapp.util.CommonMethod;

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
import static com.solmerex.www.electriccloudapp.acty.modules.PointCalls.choice;
import static com.solmerex.www.electriccloudapp.acty.modules.PointCalls.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class PointVoltageActivityTest {
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = AppHost.startServer();
        AppHost.login(server, "qiye2", "123456");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void showsTheVoltagesNowAndAPointsDay() throws Exception {
        PointVoltageActivity a = Robolectric.buildActivity(PointVoltageActivity.class).setup().get();
        AppHost.settle(2500);
        // Only the followed points (qiye2 follows 纺纱车间 and 空调机组).
        a.onActivityResult(385, 11, choice("1002", "示例纺织有限公司", "1", "0", "1", "0"));
        AppHost.settle(2500);
        JsonObject p = call(server, "plusAdaptation3", "getDeviceRealVoltageInfo", "id", "1002", "ut", "1", "showAllFlg", "0",
                "showFollowFlg", "1").getAsJsonObject().getAsJsonArray("voltageList").get(0).getAsJsonObject();
        List<String> rows = rows(a.findViewById(R.id.fl_slide_form));
        // With showFollowFlg 1 the table has two rows, and row 0 matches entry 0 of voltageList.
        assertEquals(2, rows.size());
        // Built by hand rather than with row because dt passes through CommonMethod.formatDate
        // while u, v and w do not.
        assertEquals(p.get("u").getAsString() + " | " + p.get("v").getAsString() + " | " + p.get("w").getAsString() + " | "
                + CommonMethod.formatDate(p.get("dt").getAsString()), rows.get(0));

        VoltageInfoActivity d = (VoltageInfoActivity) PointCalls.tapRow(a, a.findViewById(R.id.fl_slide_form), 0);
        Calendar c = Calendar.getInstance();
        // Calendar.add goes three days back and rolls month and year as needed; the picker takes a
        // 1-based month, so MONTH gets + 1.
        c.add(Calendar.DATE, -3);
        PointCalls.pick(d, R.id.linear_time, c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DATE));
        String day = String.format("%tY%<tm%<td", c);
        JsonObject curves = call(server, "PlusAdaptation", "getMeterPowerYinShuData", "ID", "M10022", "Time", day, "Type", "1").getAsJsonObject();
        LineChart chart = d.findViewById(R.id.top_line_chart);
        // 96 points a day, one per quarter hour (24 × 4); data set 2 carries dataListC, and index
        // 95 is the day's last point.
        assertEquals(96, chart.getData().getDataSetByIndex(2).getEntryCount());
        assertEquals(curves.getAsJsonArray("dataListC").get(95).getAsFloat(), chart.getData().getDataSetByIndex(2).getEntryForIndex(95).getY(), 0.01);
        JsonArray stats = call(server, "PlusAdaptation", "getMeterIVPListData", "ID", "M10022", "Time", day, "Type", "1").getAsJsonObject().getAsJsonArray("dataList");
        List<String> shown = AppHost.texts(d.findViewById(R.id.mylist));
        // containsAll ignores position, so this passes wherever the 平均值 label and the b value of
        // statistic 4 appear in the list.
        assertTrue(shown.containsAll(List.of("平均值", stats.get(4).getAsJsonObject().get("b").getAsString())));
        assertEquals("纺纱车间•电压详情", ((TextView) d.findViewById(R.id.table_name)).getText().toString());
    }
}
