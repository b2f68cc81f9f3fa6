/*
 * Checks the voltage deviation screen against a per-test server, signed in in setUp. The default
 * day is read from the screen and the default point is queried with an empty did. The summary
 * labels and one table row are compared with that getDevVolUnbalInfo reply. A point choice is then
 * delivered as an activity result, and the labels and table must follow the reply for M10014.
 */
package com.solmerex.www.electriccloudapp.acty.modules;

import android.widget.TextView;

import com.google.gson.JsonObject;
import com.solmerex.www.electriccloudapp.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import standin.StandInServer;
import standin.host.AppHost;

import static com.solmerex.www.electriccloudapp.acty.modules.PointCalls.call;
import static com.solmerex.www.electriccloudapp.acty.modules.PointCalls.choice;
import static com.solmerex.www.electriccloudapp.acty.modules.PointCalls.row;
import static com.solmerex.www.electriccloudapp.acty.modules.PointCalls.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

@RunWith(RobolectricTestRunner.class)
public class PowerVoltageDevActivityTest {
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = AppHost.startServer();
        AppHost.login(server, "qiye1", "123456");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Reads a TextView's text by id; a cast failure means the id is not a TextView.
     */
    private String text(PowerVoltageDevActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheDeviationOfThePointAndDayChosen() throws Exception {
        PowerVoltageDevActivity a = Robolectric.buildActivity(PowerVoltageDevActivity.class).setup().get();
        AppHost.settle(2500);
        // The day is taken from the screen rather than computed, so the query matches whatever
        // default the screen chose.
        String day = text(a, R.id.tv_timepick);
        JsonObject first = call(server, "plusAdaptation3", "getDevVolUnbalInfo", "dt", day, "did", "").getAsJsonObject();
        assertEquals(first.get("name").getAsString(), text(a, R.id.tv_name_transformer));
        assertEquals(first.get("max").getAsString(), text(a, R.id.tv_maxVoltage));
        assertEquals(first.get("par").getAsString(), text(a, R.id.tv_voltageQualified));
        List<String> rows = rows(a.findViewById(R.id.fl_slide_form));
        // The warning column stays blank where warn is "0".
        assertEquals(row(first.getAsJsonArray("list").get(3), "u", "v", "w", "limit"), rows.get(3));

        // Sends the chooser result for M10014 directly, as if the user had picked that point;
        // requestCode 2 and resultCode 11 are what the activity expects.
        a.onActivityResult(2, 11, choice("M10014", "空压机房", "-2", "0", "0", "0"));
        AppHost.settle(2500);
        JsonObject other = call(server, "plusAdaptation3", "getDevVolUnbalInfo", "dt", day, "did", "M10014").getAsJsonObject();
        assertEquals(other.get("min").getAsString(), text(a, R.id.tv_minVoltage));
        // The screen shows minDt on two lines, so its space becomes a line break.
        assertEquals(other.get("minDt").getAsString().replace(' ', '\n'), text(a, R.id.tv_minVoltagetime));
        // Confirms the table reloaded for the new point, not only the summary labels.
        assertNotEquals(rows, rows(a.findViewById(R.id.fl_slide_form)));
    }
}
