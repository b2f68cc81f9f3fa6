/*
 * Checks the monthly report screen against the server's getMonthReport for a month: eight number
 * tiles, a per-unit list and a four-slice pie. It then picks the previous month and expects
 * different rows. A second test clicks tiles and a unit row and reads the extras of the warning
 * screens they start.
 */
package com.solmerex.www.electriccloudapp.acty.wisdom;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.githubNew.mikephil.charting.charts.PieChart;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.solmerex.www.electriccloudapp.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.YearMonth;
import java.util.List;

import standin.host.AppHost;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

public class MonthReportActivityTest extends StandInCalls {
    /**
     * KEYS and IDS pair by index: the value under KEYS[i] must be the text of view IDS[i]. Both
     * arrays hold eight entries.
     */
    private static final String[] KEYS = {"allNum", "processedNum", "untreatedNum", "rate", "overheatNum", "overloadNum", "smogNum", "leakNum"};
    private static final int[] IDS = {R.id.t_num1, R.id.t_num2, R.id.t_num3, R.id.t_num4, R.id.t_num5, R.id.t_num6, R.id.t_num7, R.id.t_num8};
    private MonthReportActivity a;

    @Before
    public void setUp() throws Exception {
        login("qiye1");
        a = Robolectric.buildActivity(MonthReportActivity.class).setup().get();
        AppHost.settle(1500);
    }

    private List<String> assertShows(YearMonth ym) throws Exception {
        // The month is sent without padding, like the query the screen makes.
        JsonObject r = call("getMonthReport", "dt", ym.getYear() + "-" + ym.getMonthValue());
        for (int i = 0; i < IDS.length; i++) {
            assertEquals(str(r, KEYS[i]), ((TextView) a.findViewById(IDS[i])).getText().toString());
        }
        List<String> rows = AppHost.texts(a.findViewById(R.id.list_report));
        JsonArray list = r.getAsJsonArray("list");
        assertEquals(list.size(), rows.size());
        JsonObject row = list.get(0).getAsJsonObject();
        // Each unit row joins the name, this month's count, last month's count, the repeat count
        // and the new count.
        assertEquals(String.join(" | ", str(row, "name"), str(row, "curMonthNum"), str(row, "lastMonthNum"), str(row, "repeatNum"),
                str(row, "newNum")), rows.get(0));
        assertEquals(4, ((PieChart) a.findViewById(R.id.spread_pie_chart)).getData().getDataSetByIndex(0).getEntryCount());
        return rows;
    }

    @Test
    public void showsTheMonthsReportAndAnotherMonthsOnPick() throws Exception {
        YearMonth now = YearMonth.now();
        List<String> cur = assertShows(now);
        // Day 0 makes this a month pick; confirming it reloads the report.
        pick(a, R.id.linear_date, now.minusMonths(1).getYear(), now.minusMonths(1).getMonthValue(), 0);
        AppHost.settle(1500);
        assertNotEquals(cur, assertShows(now.minusMonths(1)));
    }

    @Test
    public void tilesAndUnitRowsOpenTheMatchingWarnings() {
        String dt = YearMonth.now().getYear() + "-" + YearMonth.now().getMonthValue();
        // The linear_3 tile must open untreated warnings: type 2, solveStatus "0", current month.
        a.findViewById(R.id.linear_3).performClick();
        Intent untreated = shadowOf(a).getNextStartedActivity();
        assertEquals(2, untreated.getIntExtra("type", 0));
        assertEquals("0", untreated.getStringExtra("solveStatus"));
        assertEquals(dt, untreated.getStringExtra("dt"));
        a.findViewById(R.id.linear_6).performClick();
        // The linear_6 tile filters by warning type "3".
        assertEquals("3", shadowOf(a).getNextStartedActivity().getStringExtra("warningType"));
        ListView list = a.findViewById(R.id.list_report);
        // Builds row 1's view from the adapter; its linear_4 opens that unit's warnings.
        list.getAdapter().getView(1, null, list).findViewById(R.id.linear_4).performClick();
        Intent unit = shadowOf(a).getNextStartedActivity();
        assertEquals(1, unit.getIntExtra("type", 0));
        // unitArea must equal the first cell of row 1's text.
        assertEquals(AppHost.texts(list).get(1).split(" \\| ")[0], unit.getStringExtra("unitArea"));
    }
}
