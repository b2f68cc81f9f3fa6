/*
 * Checks the monthly totals table for water and gas and the month-range checks of
 * TotalWaterActivity, for qiye1 on a server started per test. open starts the screen with a dtype
 * extra, and rows keeps only table texts containing the cell separator. expected asks
 * getWaterOrGasTotalDosage for January of this year up to this month and joins each month's sum,
 * max and maxDt. pick sets a month through the TimePickDialog a time field opens.
 */
package com.solmerex.www.electriccloudapp.acty.total;

import android.app.Activity;
import android.content.Intent;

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

import java.time.YearMonth;
import java.util.ArrayList;
import java.util.List;

import standin.StandInServer;
import standin.host.AppHost;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class TotalWaterActivityTest {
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

    private static TotalWaterActivity open(String dtype) {
        return Robolectric.buildActivity(TotalWaterActivity.class, new Intent().putExtra("dtype", dtype)).setup().get();
    }

    private static List<String> rows(Activity a) {
        List<String> rows = new ArrayList<>();
        // Texts without " | " are skipped, so only data rows take part in the comparison.
        for (String t : AppHost.texts(a.findViewById(R.id.fl_slide_form))) if (t.contains(" | ")) rows.add(t);
        return rows;
    }

    private List<String> expected(String dtype) throws Exception {
        List<String> rows = new ArrayList<>();
        // The expected range runs from month 01 of the current year to YearMonth.now(), the range
        // the screen must show with no pick; in January it is a single month.
        for (JsonElement e : ServerCalls.result(server, "plusAdaptation3", "getWaterOrGasTotalDosage", "id", dtype,
                "sdt", YearMonth.now().getYear() + "-01", "edt", YearMonth.now().toString()).getAsJsonArray("list")) {
            JsonObject o = e.getAsJsonObject();
            rows.add(String.join(" | ", o.get("sum").getAsString(), o.get("max").getAsString(), o.get("maxDt").getAsString()));
        }
        return rows;
    }

    @Test
    public void showsEachMonthsTotalTheServerComputedForWaterAndGas() throws Exception {
        // Water (dtype 0) and gas (dtype 2) each get a fresh screen and their own expected list.
        for (String dtype : new String[]{"0", "2"}) {
            TotalWaterActivity a = open(dtype);
            List<String> want = expected(dtype);
            assertEquals(want, ServerCalls.await(want, () -> rows(a)));
        }
    }

    @Test
    public void checksTheMonthRange() {
        TotalWaterActivity a = open("0");
        // A start one month after now lies past the end, so the query is refused with a toast.
        pick(a, R.id.tv_time_begin, YearMonth.now().plusMonths(1));
        a.findViewById(R.id.btn_query).performClick();
        assertEquals("开始时间不能晚于结束时间", ShadowToast.getTextOfLatestToast());
        // A start fourteen months back spans more than twelve months up to the unchanged end,
        // which gives the length toast.
        pick(a, R.id.tv_time_begin, YearMonth.now().minusMonths(14));
        a.findViewById(R.id.btn_query).performClick();
        assertEquals("最长支持12个月", ShadowToast.getTextOfLatestToast());
    }

    private static void pick(Activity a, int id, YearMonth m) {
        a.findViewById(id).performClick();
        TimePickDialog d = (TimePickDialog) ShadowDialog.getLatestDialog();
        d.setDate(m.getYear(), m.getMonthValue(), 0);
        d.findViewById(R.id.btn_ok).performClick();
    }
}
