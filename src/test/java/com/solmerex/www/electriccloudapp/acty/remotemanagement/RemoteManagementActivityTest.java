/*
 * Checks that the remote-management screen, for the qiye1 login, lists the same device rows that
 * getRemoteManageList returns for the chosen station and name. setUp logs in, builds the activity
 * and settles so its first request has answered. Each step then changes a filter, clicks query,
 * settles and compares the table with a fresh call using the same parameters.
 */
package com.solmerex.www.electriccloudapp.acty.remotemanagement;

import android.content.Intent;
import android.widget.EditText;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.solmerex.www.electriccloudapp.R;
import com.solmerex.www.electriccloudapp.acty.wisdom.StandInCalls;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.List;

import standin.host.AppHost;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class RemoteManagementActivityTest extends StandInCalls {
    private RemoteManagementActivity a;

    @Before
    public void setUp() throws Exception {
        login("qiye1");
        a = Robolectric.buildActivity(RemoteManagementActivity.class).setup().get();
        AppHost.settle(1500);
    }

    /**
     * Fetches the whole list at once (limit 10000). The table must hold exactly as many rows, each
     * being deviceName, deviceId, analogId, area and state joined by " | " in the same order. The
     * count is returned so tests can pin it.
     */
    private int assertRows(String station, String name) throws Exception {
        JsonArray list = call("getRemoteManageList", "id", station, "name", name, "page", "1", "limit", "10000")
                .getAsJsonArray("list");
        List<String> rows = rows(a.findViewById(R.id.fl_slide_form));
        assertEquals(list.size(), rows.size());
        for (int i = 0; i < rows.size(); i++) {
            JsonObject d = list.get(i).getAsJsonObject();
            assertEquals(String.join(" | ", str(d, "deviceName"), str(d, "deviceId"), str(d, "analogId"), str(d, "area"), str(d, "state")), rows.get(i));
        }
        return rows.size();
    }

    @Test
    public void listsTheStationsDevicesAndSearchesByName() throws Exception {
        assertEquals(4, assertRows("1001", ""));
        ((EditText) a.findViewById(R.id.searchtext)).setText("车间");
        a.findViewById(R.id.btn_query).performClick();
        AppHost.settle(1500);
        assertEquals(2, assertRows("1001", "车间"));

        // The station is picked through the started activity's result: the extras id M10011 and
        // name replace station 1001, and emptying the search text lifts the name filter before the
        // next query.
        a.findViewById(R.id.linear_station).performClick();
        shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivity(), 9456,
                new Intent().putExtra("id", "M10011").putExtra("name", "1#进线总表").putExtra("viewList", "[]"));
        ((EditText) a.findViewById(R.id.searchtext)).setText("");
        a.findViewById(R.id.btn_query).performClick();
        AppHost.settle(1500);
        assertEquals(2, assertRows("M10011", ""));
    }
}
