/*
 * Checks the data analysis screen against the server's own getDataAnalysisList answer for the
 * logged-in company. It compares the chart's series count, the first series' point count and first
 * value, and the table rows. It does this for the temperature tab and the third tab, both before
 * and after another station is chosen through the chooser result. assertShows returns the rows so
 * the two stations' tables can be compared, and the chosen station must end up in preferences
 * under "iddatathink".
 */
package com.solmerex.www.electriccloudapp.acty.wisdom;

import android.content.Intent;
import android.view.ViewGroup;

import com.githubNew.mikephil.charting.charts.LineChart;
import com.githubNew.mikephil.charting.data.LineData;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.solmerex.www.electriccloudapp.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.LocalDate;
import java.util.List;

import standin.host.AppHost;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

public class DataThinkActivityTest extends StandInCalls {
    private DataThinkActivity a;

    @Before
    public void setUp() throws Exception {
        login("qiye1");
        a = Robolectric.buildActivity(DataThinkActivity.class).setup().get();
        AppHost.settle(1500);
    }

    /** Checks the chart's first line and the table against the stand-in's analysis of the type for the station today. */
    private List<String> assertShows(String station, String type, String line, int lines) throws Exception {
        String today = LocalDate.now().toString();
        // Sends the same query the screen makes for a single day, with start and end both set to
        // today.
        JsonObject r = call("getDataAnalysisList", "id", station, "sdt", today, "edt", today, "type", type);
        LineData data = ((LineChart) a.findViewById(R.id.my_line_chart)).getData();
        assertEquals(lines, data.getDataSetCount());
        JsonArray values = r.getAsJsonArray(line);
        // line names the JSON array behind the first data set, for example tempAList for type 1.
        assertEquals(values.size(), data.getDataSetByIndex(0).getEntryCount());
        assertEquals(Float.parseFloat(values.get(0).getAsString()), data.getDataSetByIndex(0).getEntryForIndex(0).getY(), 0.001);
        List<String> rows = rows(a.findViewById(R.id.fl_slide_form));
        // The table shows at most 20 rows, even when the list is longer.
        assertEquals(Math.min(r.getAsJsonArray("list").size(), 20), rows.size());
        JsonObject row = r.getAsJsonArray("list").get(0).getAsJsonObject();
        // For type 1 the first cell is the tempA value; for other types it is the dt time.
        assertEquals(type.equals("1") ? str(row, "tempA") : str(row, "dt"), rows.get(0).split(" \\| ")[0]);
        return rows;
    }

    @Test
    public void showsEachTypesChartAndTableForTheStation() throws Exception {
        ViewGroup tabs = a.findViewById(R.id.linear_title);
        assertEquals(4, tabs.getChildCount());
        assertEquals("温度", AppHost.texts(tabs.getChildAt(0)).get(0));
        assertShows("1001", "1", "tempAList", 4);
        tabs.getChildAt(2).performClick();
        AppHost.settle(1500);
        List<String> all = assertShows("1001", "3", "aedList", 1);

        a.findViewById(R.id.linear_station).performClick();
        // The result carries the new station id and name with an empty viewList, returned under
        // request code 9456.
        shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivity(), 9456,
                new Intent().putExtra("id", "M10014").putExtra("name", "空压机房").putExtra("viewList", "[]"));
        AppHost.settle(2000);
        assertShows("M10014", "1", "tempAList", 4);
        tabs.getChildAt(2).performClick();
        AppHost.settle(1500);
        // A different station must give different rows on the third tab.
        assertNotEquals(all, assertShows("M10014", "3", "aedList", 1));
        assertEquals("M10014", AppHost.prefs("user").getString("iddatathink", ""));
    }
}
