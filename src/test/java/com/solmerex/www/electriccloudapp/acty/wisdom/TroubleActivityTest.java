/*
 * Checks the trouble screen's table and daily bar chart against getWarningList for a station, from
 * the 1st of the month to today. It then switches station through the chooser result and checks
 * that the rows change and the station is saved. A second test drives the date pickers to make
 * each range-check toast appear.
 */
package com.solmerex.www.electriccloudapp.acty.wisdom;

import android.content.Intent;

import com.githubNew.mikephil.charting.charts.BarChart;
import com.githubNew.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.google.gson.JsonArray;
import com.solmerex.www.electriccloudapp.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.util.List;

import standin.host.AppHost;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

public class TroubleActivityTest extends StandInCalls {
    private TroubleActivity a;

    @Before
    public void setUp() throws Exception {
        login("qiye1");
        a = Robolectric.buildActivity(TroubleActivity.class).setup().get();
        AppHost.settle(1500);
    }

    /** Checks the table and chart against the stand-in's warnings of the station from the 1st to today. */
    private List<String> assertShows(String station) throws Exception {
        LocalDate today = LocalDate.now();
        JsonArray list = call("getWarningList", "id", station, "dtType", "0", "sdt", today.withDayOfMonth(1).toString(),
                "edt", today.toString(), "page", "0", "limit", "100", "solveStatus", "", "warningType", "").getAsJsonArray("list");
        List<String> rows = rows(a.findViewById(R.id.fl_slide_form));
        // Rows are capped at 20.
        assertEquals(Math.min(list.size(), 20), rows.size());
        for (int i = 0; i < rows.size(); i++) {
            // The time sits in the second cell of each row, checked for every shown row.
            assertEquals(str(list.get(i).getAsJsonObject(), "dt"), rows.get(i).split(" \\| ")[1]);
        }
        IBarDataSet bars = ((BarChart) a.findViewById(R.id.top_bar_chart)).getData().getDataSetByIndex(0);
        // There is one bar per day from the 1st to today, so the 15th gives 15 bars.
        assertEquals(today.getDayOfMonth(), bars.getEntryCount());
        float sum = 0;
        for (int i = 0; i < bars.getEntryCount(); i++) {
            sum += bars.getEntryForIndex(i).getY();
        }
        // The bars add up to the whole list size, not only the 20 rows shown; the int cast drops
        // any fraction of the float sum.
        assertEquals(list.size(), (int) sum);
        return rows;
    }

    @Test
    public void showsTheStationsWarningsAndTrendForTheRange() throws Exception {
        List<String> all = assertShows("1001");
        a.findViewById(R.id.linear_station).performClick();
        Intent choose = shadowOf(a).getNextStartedActivity();
        // The chooser result returns the new station id under request code 9456.
        shadowOf(a).receiveResult(choose, 9456, new Intent().putExtra("id", "T10012").putExtra("name", "2#变压器").putExtra("viewList", "[]"));
        AppHost.settle(1500);
        assertNotEquals(all, assertShows("T10012"));
        // The chosen station is kept in preferences under "idtrouble".
        assertEquals("T10012", AppHost.prefs("user").getString("idtrouble", ""));
    }

    @Test
    public void queryChecksTheRange() {
        LocalDate today = LocalDate.now();
        // An end date in January of last year is earlier than the start, which triggers the
        // start-after-end toast.
        pick(a, R.id.iv_time_end, today.getYear() - 1, 1, 1);
        a.findViewById(R.id.btn_query).performClick();
        assertEquals("开始时间不能晚于结束时间", ShadowToast.getTextOfLatestToast());
        // An end date next year lies in the future, which triggers the not-after-now toast.
        pick(a, R.id.iv_time_end, today.getYear() + 1, 1, 1);
        a.findViewById(R.id.btn_query).performClick();
        assertEquals("时间不能晚于当前时间", ShadowToast.getTextOfLatestToast());
        pick(a, R.id.iv_time_end, today.getYear(), today.getMonthValue(), today.getDayOfMonth());
        // With the end today and the begin two years back, the range passes the first two checks
        // but fails the 12-month limit.
        pick(a, R.id.iv_time_begin, today.getYear() - 2, 1, 1);
        a.findViewById(R.id.btn_query).performClick();
        assertEquals("最长支持12个月", ShadowToast.getTextOfLatestToast());
    }
}
