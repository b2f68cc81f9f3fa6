/*
 * Checks the data-entry screen. open waits until the table matches the server's getCalcgroupData
 * rows for yesterday, so every opened screen has loaded before it is used. The test enters a
 * reading through the popup and saves it, then checks that both the server and a reopened screen
 * hold it. The first row name for qiye2 shows that each account sees its own groups.
 */
package com.solmerex.www.electriccloudapp.acty.datareporting;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.solmerex.www.electriccloudapp.R;
import com.solmerex.www.electriccloudapp.ServerCalls;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

import standin.StandInServer;
import standin.host.AppHost;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DataReportingActivityTest {
    private StandInServer server;

    @Before
    public void setUp() {
        server = AppHost.startServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static List<String> rows(Activity a) {
        List<String> rows = new ArrayList<>();
        // Only texts containing " | " count as table rows.
        for (String t : AppHost.texts(a.findViewById(R.id.fl_slide_form))) if (t.contains(" | ")) rows.add(t);
        return rows;
    }

    /** The rows the server gives for yesterday, with "-" for a value not yet entered, as the table shows it. */
    private List<String> expected() throws Exception {
        List<String> rows = new ArrayList<>();
        // Asks for yesterday's values with an empty groupId and statType 1. The table has to show
        // what this returns for open to succeed.
        for (JsonElement e : ServerCalls.result(server, "plusUnitAdaption", "getCalcgroupData", "groupId", "",
                "dataTime", LocalDate.now().minusDays(1).toString(), "statType", "1").getAsJsonArray("list")) {
            JsonObject o = e.getAsJsonObject();
            String v = o.get("dataValue").getAsString();
            rows.add(String.join(" | ", o.get("name").getAsString(), o.get("lastDataValue").getAsString(),
                    v.isEmpty() ? "-" : v, o.get("unit").getAsString(), o.get("inputType").getAsString()));
        }
        return rows;
    }

    private DataReportingActivity open() throws Exception {
        DataReportingActivity a = Robolectric.buildActivity(DataReportingActivity.class).setup().get();
        List<String> want = expected();
        // Fails inside open if the table never comes to match the server's rows.
        assertEquals(want, ServerCalls.await(want, () -> rows(a)));
        return a;
    }

    @Test
    public void anEnteredReadingIsSavedAndComesBackOnReload() throws Exception {
        AppHost.login(server, "qiye2", "123456");
        assertEquals("定型机蒸汽表", rows(open()).get(0).split(" \\| ")[0]);
        AppHost.login(server, "qiye1", "123456");
        DataReportingActivity a = open();
        // Row 1, column 2 is the cell read back at split index 2 of row 1 just below.
        a.onItemClick(1, 2);
        View pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ((EditText) pop.findViewById(R.id.e_name)).setText("38500.5");
        pop.findViewById(R.id.b_ok).performClick();
        // The table shows the entered value before anything is saved.
        assertEquals("38500.5", rows(a).get(1).split(" \\| ")[2]);
        a.findViewById(R.id.save_btn).performClick();
        // Waits 1000 ms so the save reaches the server before it is read back.
        AppHost.settle(1000);
        List<String> saved = expected();
        assertEquals("38500.5", saved.get(1).split(" \\| ")[2]);
        // A newly opened screen shows exactly the saved rows.
        assertEquals(saved, rows(open()));
    }
}
