/*
 * Compares the monthly electricity split that TotalElectricityActivity shows with the server's own
 * getMonthEleData reply. Each open call signs in as a given user, builds the screen and checks the
 * pie's four slices. It then returns every text of the table view. The test checks this month's
 * row for qiye1 and that qiye2 sees different rows.
 */
package com.solmerex.www.electriccloudapp.acty.modules;

import android.view.View;

import com.githubNew.mikephil.charting.charts.PieChart;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.solmerex.www.electriccloudapp.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import standin.StandInServer;
import standin.host.AppHost;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

@RunWith(RobolectricTestRunner.class)
public class TotalElectricityActivityTest {
    /**
     * Started before and stopped after each test, so logins from one test never carry over.
     */
    private StandInServer server;

    @Before
    public void setUp() {
        server = AppHost.startServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Signs in first, so the screen loads that user's company; the pie must hold exactly four
     * entries before the table is read.
     */
    private List<String> open(String user) throws Exception {
        AppHost.login(server, user, "123456");
        TotalElectricityActivity a = Robolectric.buildActivity(TotalElectricityActivity.class).setup().get();
        AppHost.settle(1500);
        PieChart pie = a.findViewById(R.id.spread_pie_chart);
        assertEquals(4, pie.getData().getDataSetByIndex(0).getEntryCount());
        return AppHost.texts(a.findViewById(R.id.fl_slide_form));
    }

    /**
     * Only texts containing " | " are table rows; month labels and other single texts drop out.
     */
    private static List<String> rows(List<String> texts) {
        List<String> rows = new ArrayList<>();
        for (String t : texts) {
            if (t.contains(" | ")) {
                rows.add(t);
            }
        }
        return rows;
    }

    @Test
    public void showsTheMonthSplitTheServerComputedForTheCompany() throws Exception {
        List<String> texts = open("qiye1");
        List<String> rows = rows(texts);
        // The default range is January to this month: the last row is this month's.
        String month = texts.get(texts.indexOf(rows.get(0)) - 1);
        // The request is built by hand with uid 1001 and the same month as sdt and edt, so
        // tbdatalist holds that single month.
        JsonObject reply = JsonParser.parseString(AppHost.post(server.baseUrl() + "/api/route3",
                "{\"head\":{\"modal\":\"plusAdaptation3\",\"action\":\"getMonthEleData\",\"user\":\"" + AppHost.prefs("user").getString("userid", "")
                        + "\",\"token\":\"" + AppHost.prefs("user").getString("token", "") + "\"},\"body\":{\"uid\":\"1001\",\"sdt\":\"" + month + "\",\"edt\":\"" + month + "\"}}"))
                .getAsJsonObject().getAsJsonObject("result");
        JsonObject row = reply.getAsJsonArray("tbdatalist").get(0).getAsJsonObject();
        // Row cells come in the order zelec, felec, pelec, gelec, jelec.
        assertEquals(String.join(" | ", row.get("zelec").getAsString(), row.get("felec").getAsString(), row.get("pelec").getAsString(),
                row.get("gelec").getAsString(), row.get("jelec").getAsString()), rows.get(rows.size() - 1));
        // Signing in as qiye2 and reopening must give other rows, so the table follows the user's
        // company.
        assertNotEquals(rows, rows(open("qiye2")));
    }
}
