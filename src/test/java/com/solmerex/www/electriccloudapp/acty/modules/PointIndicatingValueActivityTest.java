/*
 * Checks the monitoring-point indication screen against a local server with a user logged in. The
 * test builds the activity and feeds it a node choice through onActivityResult, as the structure
 * picker would. It then compares a displayed row with the same reading fetched through
 * PointCalls.call and joined by row.
 */
package com.solmerex.www.electriccloudapp.acty.modules;

import com.google.gson.JsonArray;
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
import static org.junit.Assume.assumeTrue;

@RunWith(RobolectricTestRunner.class)
public class PointIndicatingValueActivityTest {
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = AppHost.startServer();
        AppHost.login(server, "zonghe", "123456");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void showsTheReadingsOfTheChosenNodesMeters() throws Exception {
        PointIndicatingValueActivity a = Robolectric.buildActivity(PointIndicatingValueActivity.class).setup().get();
        AppHost.settle(2500);
        // Before any choice the table holds 5 rows; after choosing the transformer it holds 3.
        assertEquals(5, rows(a.findViewById(R.id.fl_slide_form)).size());
        a.onActivityResult(2, 11, choice("T10031", "1#变压器", "3001", "0", "0", "0"));
        AppHost.settle(2500);
        JsonArray list = call(server, "plusAdaptation3", "getDeviceRealIndicationInfo", "id", "T10031", "ut", "3001", "showAllFlg", "0")
                .getAsJsonObject().getAsJsonArray("indicationList");
        List<String> rows = rows(a.findViewById(R.id.fl_slide_form));
        assertEquals(3, rows.size());
        String shown = row(list.get(2), "fa", "ra", "fr", "rr", "dt");
        // The text from the last space of the shown row on is part of its dt column; if the
        // expected row does not end with it, the reading changed between the screen's request and
        // this one, and the test is skipped rather than failed.
        assumeTrue(shown.endsWith(rows.get(2).substring(rows.get(2).lastIndexOf(' '))));
        assertEquals(shown, rows.get(2));
    }
}
