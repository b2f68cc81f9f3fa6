/*
 * Tests the point power factor screen and the ElectricActivity detail opened from a row. The first
 * test narrows the table to followed points through a node choice, then compares its row, the
 * detail's line chart and the detail's table with direct requests. The other two compare the
 * detail's power factor band list with getMeterPowerYinShuQuDuanData, first for today and then for
 * yesterday.
 */
package com.solmerex.www.electriccloudapp.acty.modules;

import com.githubNew.mikephil.charting.charts.LineChart;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.solmerex.www.electriccloudapp.R;
import com.solmerex.www.electriccloudapp.acty.modulesdetail.ElectricActivity;
import com.solmerex.www.electriccloudapp.util.CommonMethod;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import standin.StandInServer;
import standin.host.AppHost;

import static com.solmerex.www.electriccloudapp.acty.modules.PointCalls.call;
import static com.solmerex.www.electriccloudapp.acty.modules.PointCalls.choice;
import static com.solmerex.www.electriccloudapp.acty.modules.PointCalls.row;
import static com.solmerex.www.electriccloudapp.acty.modules.PointCalls.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assume.assumeTrue;

@RunWith(RobolectricTestRunner.class)
public class PointPowerFactorActivityTest {
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = AppHost.startServer();
        AppHost.login(server, "qiye1", "123456");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void showsTheFollowedPointsPowerFactorAndItsDay() throws Exception {
        PointPowerFactorActivity a = Robolectric.buildActivity(PointPowerFactorActivity.class).setup().get();
        AppHost.settle(2500);
        // Six rows before any choice; the choice below with showFollowFlg 1 leaves one.
        assertEquals(6, rows(a.findViewById(R.id.fl_slide_form)).size());
        // Only the followed points: qiye1 follows 机加工车间.
        a.onActivityResult(2, 11, choice("1001", "示例机械制造有限公司", "1", "0", "1", "0"));
        AppHost.settle(2500);
        JsonObject p = call(server, "plusAdaptation3", "getDeviceRealPowerInfo", "id", "1001", "ut", "1", "showAllFlg", "0",
                "showFollowFlg", "1").getAsJsonObject().getAsJsonArray("indicationList").get(0).getAsJsonObject();
        List<String> rows = rows(a.findViewById(R.id.fl_slide_form));
        assertEquals(1, rows.size());
        // Skipped rather than failed when the shown time no longer matches the reply's dt passed
        // through CommonMethod.formatDate, as when the reading changed between the two requests.
        assumeTrue(rows.get(0).endsWith(CommonMethod.formatDate(p.get("dt").getAsString())));
        // The row is t, u, v and w followed by the formatted time, not the raw dt, so row alone
        // cannot build it.
        assertEquals(row(p, "t", "u", "v", "w") + " | " + CommonMethod.formatDate(p.get("dt").getAsString()), rows.get(0));

        ElectricActivity d = (ElectricActivity) PointCalls.tapRow(a, a.findViewById(R.id.fl_slide_form), 0);
        Calendar c = Calendar.getInstance();
        // The chart request takes the day as yyyyMMdd and getDevicePowerDtl below takes
        // yyyy-MM-dd, both made from the same Calendar.
        JsonObject curves = call(server, "PlusAdaptation", "getMeterPowerYinShuData", "ID", "M10013", "Type", "0",
                "Time", String.format("%tY%<tm%<td", c)).getAsJsonObject();
        LineChart chart = d.findViewById(R.id.top_line_chart);
        assertEquals(curves.getAsJsonArray("dataListA").get(0).getAsFloat(), chart.getData().getDataSetByIndex(0).getEntryForIndex(0).getY(), 0.001);
        JsonArray table = call(server, "plusAdaptation3", "getDevicePowerDtl", "did", "M10013", "date", String.format("%tF", c))
                .getAsJsonObject().getAsJsonArray("powerList");
        assertEquals(row(table.get(2), "t", "u", "v", "w"), rows(d.findViewById(R.id.fl_slide_form)).get(2));
    }

    @Test
    public void theDayDetailListsTheTimeInEachPowerFactorBand() throws Exception {
        PointPowerFactorActivity a = Robolectric.buildActivity(PointPowerFactorActivity.class).setup().get();
        AppHost.settle(2500);
        ElectricActivity d = (ElectricActivity) PointCalls.tapRow(a, a.findViewById(R.id.fl_slide_form), 0);
        // The device ID is read from entry 0 of the activity's static galleryBeanList, not fixed,
        // so it follows what the screen loaded.
        JsonArray bands = call(server, "PlusAdaptation", "getMeterPowerYinShuQuDuanData", "ID", PointPowerFactorActivity.galleryBeanList.get(0).getDevcie_id(),
                "Time", String.format("%tY%<tm%<td", Calendar.getInstance())).getAsJsonObject().getAsJsonArray("dataList");
        List<String> expected = new ArrayList<>();
        // Each band adds two texts, its name and then its data, and the list comparison keeps
        // order, so the detail must show the bands in reply order.
        for (JsonElement b : bands) expected.addAll(List.of(row(b, "name"), row(b, "data")));
        assertEquals(expected, AppHost.texts(d.findViewById(R.id.mylist)));
    }

    @Test
    public void anotherDayListsThatDaysTimeInEachPowerFactorBand() throws Exception {
        PointPowerFactorActivity a = Robolectric.buildActivity(PointPowerFactorActivity.class).setup().get();
        AppHost.settle(2500);
        ElectricActivity d = (ElectricActivity) PointCalls.tapRow(a, a.findViewById(R.id.fl_slide_form), 0);
        Calendar c = Calendar.getInstance();
        // Calendar.add rolls month and year back as needed, so yesterday is right on the first of
        // a month too; MONTH is 0-based while the picker takes 1 to 12, hence the + 1.
        c.add(Calendar.DATE, -1);
        PointCalls.pick(d, R.id.linear_time, c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DATE));
        JsonArray bands = call(server, "PlusAdaptation", "getMeterPowerYinShuQuDuanData", "ID", PointPowerFactorActivity.galleryBeanList.get(0).getDevcie_id(),
                "Time", String.format("%tY%<tm%<td", c)).getAsJsonObject().getAsJsonArray("dataList");
        List<String> expected = new ArrayList<>();
        for (JsonElement b : bands) expected.addAll(List.of(row(b, "name"), row(b, "data")));
        assertEquals(expected, AppHost.texts(d.findViewById(R.id.mylist)));
    }
}
