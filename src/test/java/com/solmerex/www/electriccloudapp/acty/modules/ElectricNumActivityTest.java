/*
 * Checks the total-meter power-factor day screen. It starts with the first meter and today, then
 * picks a day with the time dialog, picks another meter with the number-picker dialog, and finally
 * tries a future date, which is refused and leaves the shown date unchanged. assertShows compares
 * the table rows with the server's powerList and looks for the server's total curve among the
 * chart's lines. It returns that curve so later steps can assert that the figures changed.
 */
package com.solmerex.www.electriccloudapp.acty.modules;

import android.widget.NumberPicker;
import android.widget.TextView;

import com.githubNew.mikephil.charting.charts.LineChart;
import com.githubNew.mikephil.charting.interfaces.datasets.IDataSet;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.solmerex.www.electriccloudapp.R;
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
import java.util.Locale;

import standin.StandInServer;
import standin.host.AppHost;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ElectricNumActivityTest {
    private StandInServer server;
    private ElectricNumActivity a;

    @Before
    public void setUp() {
        server = AppHost.startServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private String text(int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Asserts the table and the total curve are the stand-in's for the meter and day; returns that curve. */
    private List<String> assertShows(String did, LocalDate d) throws Exception {
        // Unlike the load screen, this action takes the date in ISO form, yyyy-MM-dd, straight
        // from LocalDate.toString.
        JsonObject r = Totals.ask(server, "getTfPowerDtl", "did", did, "date", d.toString());
        assertEquals(Totals.table(r.getAsJsonArray("powerList"), "t", "u", "v", "w"), Totals.rows(a));
        List<String> total = new ArrayList<>();
        // The curve is read up to the first "-". For example, values "0.95", "0.93", "-", "-" give
        // a two-point curve, which matches a chart line that stops where the data stops.
        for (JsonElement e : r.getAsJsonArray("powfTList")) {
            if (e.getAsString().equals("-")) {
                break;
            }
            total.add(e.getAsString());
        }
        List<List<String>> lines = new ArrayList<>();
        for (IDataSet<?> set : ((LineChart) a.findViewById(R.id.top_line_chart)).getData().getDataSets()) {
            List<String> ys = new ArrayList<>();
            for (int i = 0; i < set.getEntryCount(); i++) {
                // Chart values are floats. Formatting each to two decimals with Locale.ROOT turns,
                // for example, 0.9500001f into "0.95" under any default locale, so it can be
                // compared with the server's strings.
                ys.add(String.format(Locale.ROOT, "%.2f", set.getEntryForIndex(i).getY()));
            }
            lines.add(ys);
        }
        // Only membership is asserted, so the order of the chart's lines is not fixed by this
        // test.
        assertTrue(lines.contains(total));
        return total;
    }

    @Test
    public void dayOfPowerFactorForTheChosenTotalMeterAndDay() throws Exception {
        AppHost.login(server, "qiye1", "123456");
        a = Robolectric.buildActivity(ElectricNumActivity.class).setup().get();
        AppHost.settle(1500);
        LocalDate today = LocalDate.now(), d = today.minusDays(3);
        assertEquals("1#进线总表", text(R.id.station));
        List<String> first = assertShows("M10011", today);

        a.findViewById(R.id.linear_time).performClick();
        Totals.pick((TimePickDialog) ShadowDialog.getLatestDialog(), d.getYear(), d.getMonthValue(), d.getDayOfMonth());
        assertEquals(d.toString(), text(R.id.time));
        List<String> day = assertShows("M10011", d);
        // Today and three days back must give different curves, which shows that the picked day
        // reached the request.
        assertNotEquals(first, day);

        // The picker is set to index 1 and confirmed with btn_ok, which selects the second meter,
        // M10012.
        a.findViewById(R.id.linear_station).performClick();
        ((NumberPicker) ShadowDialog.getLatestDialog().findViewById(R.id.np_item)).setValue(1);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
        AppHost.settle(1500);
        assertEquals("2#进线总表", text(R.id.station));
        assertNotEquals(day, assertShows("M10012", d)); // each total meter has figures of its own

        a.findViewById(R.id.linear_time).performClick();
        // January 1 of next year is always later than today, so the pick is refused with a toast
        // and the shown day stays d.
        Totals.pick((TimePickDialog) ShadowDialog.getLatestDialog(), today.getYear() + 1, 1, 1);
        assertEquals("时间不能晚于当前时间", ShadowToast.getTextOfLatestToast());
        assertEquals(d.toString(), text(R.id.time));
    }
}
