/*
 * Checks the monitoring-management screen for the zonghe login: its allNum and smokeNum counters
 * and the monitor table filtered by station, type and name. Filters are changed through clickBack
 * with a PopItem, the search text and the station result; then the query is run and settled, and
 * assertRows compares the table with getMonitorList for the same filter.
 */
package com.solmerex.www.electriccloudapp.acty.smartelectricity;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.solmerex.www.electriccloudapp.R;
import com.solmerex.www.electriccloudapp.acty.wisdom.StandInCalls;
import com.solmerex.www.electriccloudapp.entity.PopItem;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.List;

import standin.host.AppHost;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

public class MonitoringManagementActivityTest extends StandInCalls {
    private MonitoringManagementActivity a;

    @Before
    public void setUp() throws Exception {
        login("zonghe");
        a = Robolectric.buildActivity(MonitoringManagementActivity.class).setup().get();
        AppHost.settle(1500);
    }

    /**
     * The table must hold the first page of up to 20 monitors. Only the first row is checked field
     * by field (name, typeName, unitArea, warningType). All rows are returned so whole tables can
     * be compared.
     */
    private List<String> assertRows(String station, String type, String name) throws Exception {
        JsonArray list = call("getMonitorList", "id", station, "page", "1", "limit", "10000", "type", type, "name", name)
                .getAsJsonArray("list");
        List<String> rows = rows(a.findViewById(R.id.fl_slide_form));
        assertEquals(Math.min(list.size(), 20), rows.size());
        JsonObject m = list.get(0).getAsJsonObject();
        assertEquals(String.join(" | ", str(m, "name"), str(m, "typeName"), str(m, "unitArea"), str(m, "warningType")), rows.get(0));
        return rows;
    }

    @Test
    public void showsTheCountsAndTheMonitorsByTypeNameAndStation() throws Exception {
        JsonObject info = call("getMonitorInfo");
        assertEquals(str(info, "allNum"), ((TextView) a.findViewById(R.id.all_num)).getText().toString());
        assertEquals(str(info, "smokeNum"), ((TextView) a.findViewById(R.id.smoke_num)).getText().toString());
        List<String> all = assertRows("1003", "", "");

        // clickBack sets the type filter to value 2, which the following query sends as type
        // together with the name 厂房; station 1003 must then show exactly two monitors.
        a.clickBack(new PopItem("温度", "2"), 1);
        ((EditText) a.findViewById(R.id.searchtext)).setText("厂房");
        a.findViewById(R.id.btn_query).performClick();
        AppHost.settle(1500);
        assertEquals(2, assertRows("1003", "2", "厂房").size());

        a.findViewById(R.id.linear_station).performClick();
        shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivity(), 9456,
                new Intent().putExtra("id", "T10032").putExtra("name", "2#变压器").putExtra("viewList", "[]"));
        AppHost.settle(1500);
        // A picked station's monitors show at once, under the type and name chosen before: 2#变压器 has no such one.
        assertEquals(List.of(), rows(a.findViewById(R.id.fl_slide_form)));
        // Type and name are reset to empty before querying the new station, so its full list is
        // compared.
        a.clickBack(new PopItem("全部", ""), 1);
        ((EditText) a.findViewById(R.id.searchtext)).setText("");
        a.findViewById(R.id.btn_query).performClick();
        AppHost.settle(1500);
        // Station T10032's monitors must differ from the rows station 1003 showed with no filter.
        assertNotEquals(all, assertRows("T10032", "", ""));
    }
}
