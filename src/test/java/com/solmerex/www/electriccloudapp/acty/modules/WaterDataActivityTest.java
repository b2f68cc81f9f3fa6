/*
 * Checks the water and gas data screen, opened with a dtype extra, against rows the local test
 * server returns for the same action and parameters. setUp signs in before each test, so every
 * screen opens as that user. The tests cover the real-time, day and year tabs, choosing a node in
 * ChooseWaterActivity and keeping that choice per dtype, refusing a future day, and a pull-down
 * when the company has no meters of the dtype. rows and expected turn both sides into " | "-joined
 * lines, so tables compare as lists.
 */
package com.solmerex.www.electriccloudapp.acty.modules;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonElement;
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
import java.util.ArrayList;
import java.util.List;

import standin.StandInServer;
import standin.host.AppHost;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WaterDataActivityTest {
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

    private static WaterDataActivity open(String dtype) {
        // Each call builds a new activity. The dtype extra decides which medium, and so which
        // columns, the screen uses.
        WaterDataActivity a = Robolectric.buildActivity(WaterDataActivity.class,
                new Intent().putExtra("dtype", dtype)).setup().get();
        AppHost.settle(500);
        return a;
    }

    static List<String> rows(Activity a) {
        List<String> rows = new ArrayList<>();
        // Only texts with a " | " separator count as rows; all other texts are left out.
        for (String t : AppHost.texts(a.findViewById(R.id.fl_slide_form))) if (t.contains(" | ")) rows.add(t);
        return rows;
    }

    /** The rows the server gives for the action, with the columns the table shows. */
    private List<String> expected(String action, String dtype, String id, String dt, String... fields) throws Exception {
        List<String> rows = new ArrayList<>();
        // isAll is "1" only for id 1001, the id the tests use for the screen's starting selection.
        // It is empty for any other id, such as W10012.
        for (JsonElement e : ServerCalls.result(server, "plusAdaptation3", action, "id", id, "dtype", dtype,
                "isAll", id.equals("1001") ? "1" : "", "dt", dt).getAsJsonArray("list")) {
            List<String> row = new ArrayList<>();
            // fields list the columns in table order. A field missing from a reply entry makes
            // getAsString throw NullPointerException.
            for (String f : fields) row.add(e.getAsJsonObject().get(f).getAsString());
            rows.add(String.join(" | ", row));
        }
        return rows;
    }

    private static void assertRows(List<String> expected, Activity a) {
        // ServerCalls.await is given the expected rows and a way to re-read the table. Its result
        // is then asserted, so a mismatch still fails the test.
        assertEquals(expected, ServerCalls.await(expected, () -> rows(a)));
    }

    @Test
    public void eachTabShowsWhatTheServerComputedForTheMedium() throws Exception {
        WaterDataActivity a = open("0");
        assertRows(expected("getWaterOrGasRealInfo", "0", "1001", "",
                "name", "iooText", "dt", "readValue", "voltageValue", "waterValue"), a);
        a.findViewById(R.id.ll_daydata).performClick();
        // The day tab must start on yesterday, and that same string becomes the dt of the expected
        // query.
        String day = ((TextView) a.findViewById(R.id.t_date)).getText().toString();
        assertEquals(LocalDate.now().minusDays(1).toString(), day);
        assertRows(expected("getWaterOrGasDayInfo", "0", "1001", day,
                "name", "iooText", "dt", "sumValue", "readValue", "voltageValue", "waterValue"), a);
        a.findViewById(R.id.ll_yeardata).performClick();
        // The year tab queries the current year as dt.
        assertRows(expected("getWaterOrGasYearInfo", "0", "1001", "" + LocalDate.now().getYear(),
                "name", "iooText", "dt", "sumValue", "readValue"), a);
        // A second screen opened with dtype "2" has its own title and a different column set.
        WaterDataActivity gas = open("2");
        assertEquals("用气数据", ((TextView) gas.findViewById(com.lib.utils.myutils.R.id.im_tv_title)).getText().toString());
        assertRows(expected("getWaterOrGasRealInfo", "2", "1001", "",
                "name", "iooText", "dt", "readValue", "flowValue", "gasValue", "tempValue"), gas);
    }

    @Test
    public void theNodePickedInTheChooserIsShownAndRememberedPerMedium() throws Exception {
        WaterDataActivity a = open("0");
        a.findViewById(R.id.ll_transformer).performClick();
        Intent pick = shadowOf(a).getNextStartedActivity();
        ChooseWaterActivity c = Robolectric.buildActivity(ChooseWaterActivity.class, pick).setup().get();
        ListView list = c.findViewById(R.id.listview);
        List<String> top = List.of("1#总水表 | 查看", "2#总水表 | 查看"), below = List.of("机加工车间水表 | 查看", "办公楼水表 | 查看");
        assertEquals(top, ServerCalls.await(top, () -> AppHost.texts(list)));
        // Clicking a top-level item lists its children instead of choosing it.
        list.performItemClick(null, 0, 0);
        assertEquals(below, ServerCalls.await(below, () -> AppHost.texts(list)));
        // A row's chakan button is what selects it. The chooser then sets result code 9456, which
        // is passed back with its intent.
        list.getAdapter().getView(0, null, list).findViewById(R.id.chakan).performClick();
        assertEquals(9456, shadowOf(c).getResultCode());
        shadowOf(a).receiveResult(pick, 9456, shadowOf(c).getResultIntent());
        assertRows(expected("getWaterOrGasRealInfo", "0", "W10012", "",
                "name", "iooText", "dt", "readValue", "voltageValue", "waterValue"), a);
        // A fresh dtype "0" screen shows the node chosen earlier, while a dtype "2" screen keeps
        // its default name. This shows the choice is stored per dtype.
        assertEquals("机加工车间水表", ((TextView) open("0").findViewById(R.id.t_name)).getText().toString());
        assertEquals("所有监测点", ((TextView) open("2").findViewById(R.id.t_name)).getText().toString());
    }

    @Test
    public void aDayAfterTodayIsRefused() {
        WaterDataActivity a = open("0");
        a.findViewById(R.id.ll_daydata).performClick();
        a.findViewById(R.id.linear_date).performClick();
        TimePickDialog d = (TimePickDialog) ShadowDialog.getLatestDialog();
        LocalDate tomorrow = LocalDate.now().plusDays(1);
        d.setDate(tomorrow.getYear(), tomorrow.getMonthValue(), tomorrow.getDayOfMonth());
        d.findViewById(R.id.btn_ok).performClick();
        assertEquals("时间不能晚于当前时间", ShadowToast.getTextOfLatestToast());
        // The refused pick leaves t_date on yesterday, the tab's default.
        assertEquals(LocalDate.now().minusDays(1).toString(), ((TextView) a.findViewById(R.id.t_date)).getText().toString());
    }

    @Test
    public void aPullDownBeforeAnyTableIsShownKeepsTheScreen() {
        // The company has no meters of this medium, so no table is ever built.
        WaterDataActivity a = open("6");
        assertEquals("该企业未接入此类能源计量", ServerCalls.await("该企业未接入此类能源计量", ShadowToast::getTextOfLatestToast));
        // The pull-down comes after the toast, when no table exists. The screen must stay up and
        // still show no rows.
        AppHost.touch(a.findViewById(R.id.swipe_refresh_layout), 200);
        AppHost.settle(500);
        assertEquals(0, rows(a).size());
    }
}
