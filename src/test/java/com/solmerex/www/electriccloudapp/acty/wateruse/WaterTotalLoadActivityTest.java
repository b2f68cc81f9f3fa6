/*
 * Checks the water and gas summary screen: the max, min, average and this-month total on each of
 * the real-time, day and month tabs, and the checks on the day range. Each test starts its own
 * server and logs in qiye1. open starts the screen with an index_type extra, figures reads the
 * four texts, and expected asks the server for the same figures with one date or with a start and
 * end date.
 */
package com.solmerex.www.electriccloudapp.acty.wateruse;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.solmerex.www.electriccloudapp.R;
import com.solmerex.www.electriccloudapp.ServerCalls;
import com.solmerex.www.electriccloudapp.dialog.TimePickDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.time.YearMonth;
import java.util.List;

import standin.StandInServer;
import standin.host.AppHost;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

@RunWith(RobolectricTestRunner.class)
public class WaterTotalLoadActivityTest {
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

    private static WaterTotalLoadActivity open(String indexType) {
        return Robolectric.buildActivity(WaterTotalLoadActivity.class, new Intent().putExtra("index_type", indexType)).setup().get();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** max | min | avg | this month's total as the screen shows them. */
    private static List<String> figures(Activity a) {
        return List.of(text(a, R.id.tv_maxload), text(a, R.id.tv_minload), text(a, R.id.tv_avgload), text(a, R.id.tv_thismonth));
    }

    private List<String> expected(String action, String dtype, String... dates) throws Exception {
        JsonObject r = ServerCalls.result(server, "plusAdaptation3", action, "dtype", dtype,
                dates.length == 1 ? "dt" : "sdt", dates[0], "edt", dates[dates.length - 1]);
        // curMonthSum is parsed as a Float and printed back with m³, so 1234 is expected as
        // "1234.0m³"; the same unit is expected for gas.
        return List.of(r.get("max").getAsString(), r.get("min").getAsString(), r.get("avg").getAsString(),
                Float.valueOf(r.get("curMonthSum").getAsString()) + "m³");
    }

    @Test
    public void eachTabShowsTheFiguresTheServerComputedForTheMedium() throws Exception {
        WaterTotalLoadActivity a = open("0");
        String today = LocalDate.now().toString();
        List<String> real = expected("getWaterOrGasSummaryReal", "0", today);
        assertEquals(real, ServerCalls.await(real, () -> figures(a)));
        a.findViewById(R.id.ll_daydata).performClick();
        // The day tab covers the first of this month to today: the first eight characters of the
        // ISO date keep the year, the month and the trailing dash, and "01" is appended.
        List<String> day = expected("getWaterOrGasSummaryDay", "0", today.substring(0, 8) + "01", today);
        assertEquals(day, ServerCalls.await(day, () -> figures(a)));
        a.findViewById(R.id.ll_monthdata).performClick();
        // The month tab covers January of this year through the current month.
        List<String> month = expected("getWaterOrGasSummaryMonth", "0", LocalDate.now().getYear() + "-01", YearMonth.now().toString());
        assertEquals(month, ServerCalls.await(month, () -> figures(a)));
        // A second screen with index_type 2 must show gas figures under the title 用气概况, and they
        // must differ from the water ones.
        WaterTotalLoadActivity gas = open("2");
        List<String> gasReal = expected("getWaterOrGasSummaryReal", "2", today);
        assertEquals(gasReal, ServerCalls.await(gasReal, () -> figures(gas)));
        assertEquals("用气概况", text(gas, R.id.txt_analyze));
        assertNotEquals(real, gasReal);
    }

    @Test
    public void dayRangesAreChecked() {
        WaterTotalLoadActivity a = open("0");
        a.findViewById(R.id.ll_daydata).performClick();
        LocalDate end = LocalDate.now().minusDays(1);
        // The end is picked first, as yesterday; a begin one day later is today, after the end, so
        // the query is refused.
        pick(a, R.id.tv_timepick_dayend, end);
        pick(a, R.id.tv_timepick_daybegin, end.plusDays(1));
        a.findViewById(R.id.btn_query).performClick();
        assertEquals("开始时间不能晚于结束时间", ShadowToast.getTextOfLatestToast());
        // A begin forty days before the end gives a range longer than 31 days, which gets the
        // length toast.
        pick(a, R.id.tv_timepick_daybegin, end.minusDays(40));
        a.findViewById(R.id.btn_query).performClick();
        assertEquals("最长支持31天", ShadowToast.getTextOfLatestToast());
        AppHost.settle(1500); // the tabs' requests answer here, not in the next test's looper
    }

    /**
     * Opens the field's TimePickDialog, sets year, month and day, and confirms with btn_ok, so the
     * field takes the date as a user pick would.
     */
    private static void pick(Activity a, int id, LocalDate d) {
        a.findViewById(id).performClick();
        TimePickDialog dialog = (TimePickDialog) ShadowDialog.getLatestDialog();
        dialog.setDate(d.getYear(), d.getMonthValue(), d.getDayOfMonth());
        dialog.findViewById(R.id.btn_ok).performClick();
    }
}
