/*
 * Compares the power-check screens with getElecExamInfo for two companies, on a server started in
 * setUp and stopped in tearDown. expected turns the server's result into the texts the screens
 * should show. shown opens PowerTestActivity, waits for the score, reads the three summary texts,
 * then opens the details screen that b_test starts and appends its item rows. Running it for qiye1
 * and then qiye2 and requiring different scores shows that the screen follows whichever company is
 * logged in.
 */
package com.solmerex.www.electriccloudapp.acty.test;

import android.content.Intent;
import android.widget.TextView;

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

import java.util.ArrayList;
import java.util.List;

import standin.StandInServer;
import standin.host.AppHost;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PowerTestActivityTest {
    private StandInServer server;

    @Before
    public void setUp() {
        server = AppHost.startServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Score (once the gauge has reached it), problems, total days as shown, then the item rows of the details screen it opens. */
    private static List<String> shown(String score) {
        PowerTestActivity a = Robolectric.buildActivity(PowerTestActivity.class).setup().get();
        TextView shown = a.findViewById(R.id.t_score);
        // Nothing is read until t_score shows the expected score, so the error and day texts are
        // read after the data has arrived.
        ServerCalls.await(score, () -> shown.getText().toString());
        List<String> out = new ArrayList<>();
        for (int id : new int[]{R.id.t_score, R.id.t_error, R.id.t_day2}) out.add(((TextView) a.findViewById(id)).getText().toString());
        a.findViewById(R.id.b_test).performClick();
        Intent details = shadowOf(a).getNextStartedActivity();
        // The details activity is built from the exact intent the button started, so it gets
        // whatever extras PowerTestActivity put there.
        out.addAll(AppHost.texts(Robolectric.buildActivity(PowerTestInfoActivity.class, details).setup().get().findViewById(R.id.list_info)));
        return out;
    }

    private List<String> expected() throws Exception {
        JsonObject r = ServerCalls.result(server, "plusAdaptation3", "getElecExamInfo");
        // The first three expected texts are the bare score, the problem count wrapped as
        // "检查出N处问题" and totalExam with "天" appended.
        List<String> out = new ArrayList<>(List.of(r.get("score").getAsString(), "检查出" + r.get("problemItemCount").getAsString() + "处问题",
                r.get("totalExam").getAsString() + "天"));
        for (JsonElement c : r.getAsJsonArray("list")) {
            // Each item gives one row, and the group's mname prefixes only its first item, since
            // group is cleared after use. A dropScore of "-" adds no deduction cell. For mname A
            // with items x (brief b, drop 2) and y (brief c, drop -), the rows are "A | x | b |
            // 扣2" and "y | c".
            String group = c.getAsJsonObject().get("mname").getAsString() + " | ";
            for (JsonElement e : c.getAsJsonObject().getAsJsonArray("itemList")) {
                JsonObject it = e.getAsJsonObject();
                String drop = it.get("dropScore").getAsString();
                out.add(group + it.get("name").getAsString() + " | " + it.get("brief").getAsString() + (drop.equals("-") ? "" : " | 扣" + drop));
                group = "";
            }
        }
        return out;
    }

    @Test
    public void showsTheScoreAndTheDeductionsTheServerComputedForTheCompany() throws Exception {
        AppHost.login(server, "qiye1", "123456");
        List<String> one = expected();
        assertEquals(one, shown(one.get(0)));
        AppHost.login(server, "qiye2", "123456");
        List<String> two = expected();
        assertEquals(two, shown(two.get(0)));
        // The two companies must score differently, or the comparison could not tell whose data
        // was shown.
        assertNotEquals(one.get(0), two.get(0));
    }
}
