/*
 * Checks the conversion-analysis screen against the server's own answers. For each case it calls
 * plusAdaptation3 directly for the expected factor and rows, then waits until the screen shows the
 * same list. The day view covers the first of the month to today, the month view covers January to
 * the current month, and type 1 repeats the day view. The second test covers the toast for a
 * missing meter and the range check when the start date is after today. Each test starts its own
 * server and signs in as qiye1.
 */
package com.solmerex.www.electriccloudapp.acty.conversionAnalysis;

import android.app.Activity;
import android.content.Intent;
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
import java.time.YearMonth;
import java.util.ArrayList;
import java.util.List;

import standin.StandInServer;
import standin.host.AppHost;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class ConversionAnalysisActivityTest {
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        // Each test gets a new server, stopped in tearDown.
        server = AppHost.startServer();
        AppHost.login(server, "qiye1", "123456");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static ConversionAnalysisActivity open(String type) {
        // type selects the kind of energy, and setup brings the activity to the resumed, visible
        // state.
        return Robolectric.buildActivity(ConversionAnalysisActivity.class, new Intent().putExtra("type", type)).setup().get();
    }

    /** The factor and the table rows as shown. */
    private static List<String> shown(Activity a) {
        List<String> out = new ArrayList<>();
        out.add(((TextView) a.findViewById(R.id.modulus_view)).getText().toString());
        // Only texts containing " | " are table rows; other texts in the form are dropped.
        for (String t : AppHost.texts(a.findViewById(R.id.fl_slide_form))) if (t.contains(" | ")) out.add(t);
        return out;
    }

    private List<String> expected(String action, String type, String sdt, String edt) throws Exception {
        // Asks for company 1001 over the given range. The screen must show what this call returns,
        // or the two lists differ.
        JsonObject r = ServerCalls.result(server, "plusAdaptation3", action, "id", "1001", "type", type, "sdt", sdt, "edt", edt);
        List<String> out = new ArrayList<>();
        // The factor comes first, then one row per list item, joining dt, energyCost, radio and
        // conversion in the order the table shows them.
        out.add(r.get("radio").getAsString());
        for (JsonElement e : r.getAsJsonArray("list")) {
            JsonObject o = e.getAsJsonObject();
            out.add(String.join(" | ", o.get("dt").getAsString(), o.get("energyCost").getAsString(),
                    o.get("radio").getAsString(), o.get("conversion").getAsString()));
        }
        return out;
    }

    @Test
    public void showsTheConversionTheServerComputedByDayAndByMonth() throws Exception {
        String today = LocalDate.now().toString();
        ConversionAnalysisActivity a = open("0");
        // substring(0, 8) keeps the year, month and trailing dash of the ISO date, so appending 01
        // gives the first day of the month.
        List<String> day = expected("getConversionDayList", "0", today.substring(0, 8) + "01", today);
        // await is given the expected list and a reader of the screen, and the assert compares
        // whatever it returned, because the table fills in asynchronously.
        assertEquals(day, ServerCalls.await(day, () -> shown(a)));
        a.findViewById(R.id.ll_monthdata).performClick();
        // The month range runs from the year's first month to the current YearMonth, both in
        // yyyy-MM form.
        List<String> month = expected("getConversionMonthList", "0", LocalDate.now().getYear() + "-01", YearMonth.now().toString());
        assertEquals(month, ServerCalls.await(month, () -> shown(a)));
        ConversionAnalysisActivity water = open("1");
        List<String> waterDay = expected("getConversionDayList", "1", today.substring(0, 8) + "01", today);
        assertEquals(waterDay, ServerCalls.await(waterDay, () -> shown(water)));
    }

    @Test
    public void checksTheRangeAndReportsAMissingMeter() throws Exception {
        AppHost.login(server, "qiye2", "123456");
        // qiye2 has no meter of type 3, so the screen only toasts instead of showing data.
        open("3");
        ServerCalls.await("该企业未接入此类能源计量", ShadowToast::getTextOfLatestToast);
        assertEquals("该企业未接入此类能源计量", ShadowToast.getTextOfLatestToast());
        ConversionAnalysisActivity a = open("0");
        a.findViewById(R.id.layout_s_d).performClick();
        TimePickDialog d = (TimePickDialog) ShadowDialog.getLatestDialog();
        // A start one day after today must be refused, because the day view's end date is today,
        // as the expected ranges above show.
        LocalDate late = LocalDate.now().plusDays(1);
        d.setDate(late.getYear(), late.getMonthValue(), late.getDayOfMonth());
        d.findViewById(R.id.btn_ok).performClick();
        a.findViewById(R.id.btn_query).performClick();
        assertEquals("开始时间不能晚于结束时间", ShadowToast.getTextOfLatestToast());
    }
}
