/*
 * Checks the yearly power-factor screen. The meter, the year and the settlement day all feed one
 * request, and after each change the table and the first chart line must match the server for the
 * current combination. The changes build on each other: after the day becomes 10 and the year goes
 * back by one, the meter switch keeps both. The date dialogs are reached through the activity's
 * timePickDialog and timePickDialog1 fields, while the meter dialog is the latest dialog shown.
 */
package com.solmerex.www.electriccloudapp.acty.modules;

import android.widget.NumberPicker;
import android.widget.TextView;

import com.githubNew.mikephil.charting.charts.LineChart;
import com.githubNew.mikephil.charting.interfaces.datasets.IDataSet;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.solmerex.www.electriccloudapp.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

import standin.StandInServer;
import standin.host.AppHost;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

@RunWith(RobolectricTestRunner.class)
public class ElectricNumBaseActivityTest {
    private StandInServer server;
    private ElectricNumBaseActivity a;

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

    private void assertShows(String did, int year, String day) throws Exception {
        // Year and day are sent as strings. The first check shows that the default settlement day
        // is "25".
        JsonObject r = Totals.ask(server, "getPowerFactorAnalysis", "did", did, "year", String.valueOf(year), "day", day);
        assertEquals(Totals.table(r.getAsJsonArray("powerFactorList"), "apt", "rpt", "pf", "px"), Totals.rows(a));
        List<String> pf = new ArrayList<>(), chart = new ArrayList<>();
        // Entries whose pf is "-" are skipped, so pf holds only months that have a value and must
        // match the first chart line one to one.
        for (JsonElement e : r.getAsJsonArray("powerFactorList")) {
            if (!e.getAsJsonObject().get("pf").getAsString().equals("-")) {
                pf.add(e.getAsJsonObject().get("pf").getAsString());
            }
        }
        // The first line drawn is the actual power factor of the months up to now.
        IDataSet<?> actual = ((LineChart) a.findViewById(R.id.top_line_chart)).getData().getDataSets().get(0);
        for (int i = 0; i < actual.getEntryCount(); i++) {
            chart.add(String.format(java.util.Locale.ROOT, "%.2f", actual.getEntryForIndex(i).getY()));
        }
        assertEquals(pf, chart);
    }

    @Test
    public void yearlyPowerFactorFollowsTheMeterYearAndSettlementDay() throws Exception {
        AppHost.login(server, "qiye1", "123456");
        a = Robolectric.buildActivity(ElectricNumBaseActivity.class).setup().get();
        AppHost.settle(1500);
        int year = LocalDate.now().getYear();
        assertEquals("1#进线总表", text(R.id.station));
        assertEquals(year + "年", text(R.id.time));
        assertShows("M10011", year, "25");
        List<String> first = Totals.rows(a);

        a.findViewById(R.id.linear_day).performClick();
        // The day dialog gets the current year and January, and afterwards only the settlement
        // day, 10, is checked. The next request still uses the current year.
        Totals.pick(a.timePickDialog, year, 1, 10);
        assertEquals("结算日：10", text(R.id.t_endDay));
        assertShows("M10011", year, "10");
        assertNotEquals(first, Totals.rows(a));

        a.findViewById(R.id.linear_time).performClick();
        // On the year dialog only the year is checked afterwards; month and day are passed as 1.
        Totals.pick(a.timePickDialog1, year - 1, 1, 1);
        assertEquals((year - 1) + "年", text(R.id.time));
        assertShows("M10011", year - 1, "10");

        a.findViewById(R.id.linear_station).performClick();
        ((NumberPicker) ShadowDialog.getLatestDialog().findViewById(R.id.np_item)).setValue(1);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
        AppHost.settle(1500);
        assertEquals("2#进线总表", text(R.id.station));
        // The meter switch keeps the previous year and settlement day 10 in its request.
        assertShows("M10012", year - 1, "10");
    }
}
