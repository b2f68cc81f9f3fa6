/*
 * Checks the warning overview screen against the server for the current month, from the 1st to
 * today. It compares the table's row count and first time, and the bar chart's per-day totals
 * summed over every warning type.
 */
package com.solmerex.www.electriccloudapp.acty.wisdom;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.solmerex.www.electriccloudapp.R;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.LocalDate;
import java.util.List;

import standin.host.AppHost;

import static org.junit.Assert.assertEquals;

public class Trouble1ActivityTest extends StandInCalls {

    @Test
    public void listsTheMonthsWarnings() throws Exception {
        login("qiye1");
        Trouble1Activity a = Robolectric.buildActivity(Trouble1Activity.class).setup().get();
        AppHost.settle(1500);
        LocalDate today = LocalDate.now();
        // dtType 0 with day dates covers the 1st of the month through today.
        JsonArray list = call("getWarningList", "id", "", "dtType", "0", "sdt", today.withDayOfMonth(1).toString(), "edt",
                today.toString(), "page", "0", "limit", "100", "solveStatus", "", "warningType", "").getAsJsonArray("list");
        List<String> rows = rows(a.findViewById(R.id.fl_slide_form));
        // The table keeps the 20-row cap.
        assertEquals(Math.min(list.size(), 20), rows.size());
        assertEquals(str(list.get(0).getAsJsonObject(), "dt"), rows.get(0).split(" \\| ")[0]);
    }

    @Test
    public void chartsTheMonthsCountsPerDay() throws Exception {
        login("qiye1");
        Trouble1Activity a = Robolectric.buildActivity(Trouble1Activity.class).setup().get();
        AppHost.settle(1500);
        LocalDate today = LocalDate.now();
        JsonObject trend = call("getDangerTrend", "id", "", "sdt", today.withDayOfMonth(1).toString(), "edt", today.toString());
        JsonArray types = trend.getAsJsonArray("warningTypeList");
        // The expected chart text is the chart id, the first type's name in brackets, then
        // date=sum for each date. Types with 2 and 3 on one date give "date=5.0", because the sum
        // is a float.
        StringBuilder all = new StringBuilder("top_bar_chart [" + str(types.get(0).getAsJsonObject(), "name") + "]");
        for (int i = 0; i < trend.getAsJsonArray("dateList").size(); i++) {
            float sum = 0;
            // Adds the i-th value of every type, so each bar is the day's total across all types.
            for (JsonElement t : types) sum += Float.parseFloat(t.getAsJsonObject().getAsJsonArray("data").get(i).getAsString());
            all.append(' ').append(trend.getAsJsonArray("dateList").get(i).getAsString()).append('=').append(sum);
        }
        assertEquals(all.toString(), AppHost.charts(a.findViewById(R.id.top_bar_chart)).get(0));
    }
}
