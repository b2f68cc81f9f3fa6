/*
 * Checks AbnormalalarmActivity's alarm list against the server's user_abnormal answer. It covers
 * the row count, the first row's text, the detail popup a tap shows, and the read mark that tap
 * leaves when the screen is opened again. It also covers clearing the list after confirming and
 * the list shown after signing in as qiye2.
 */
package com.solmerex.www.electriccloudapp.acty.center;

import android.view.View;
import android.widget.ListView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.lib.utils.myutils.dialog.ErrorDialog;
import com.lib.utils.myutils.entity.YCdbBean;
import com.solmerex.www.electriccloudapp.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import standin.host.AppHost;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AbnormalalarmActivityTest extends CenterTests {
    @Test
    public void keepsTheAlarmsAndTheirReadMarksOnThePhone() throws Exception {
        JsonArray sent = ask("UserAbnormalService", "user_abnormal", "time", "").getAsJsonObject("result").getAsJsonArray("abnormalList");
        AbnormalalarmActivity a = open(AbnormalalarmActivity.class);
        ListView list = a.findViewById(R.id.yichang_listView);
        assertEquals(sent.size(), list.getCount());
        JsonObject first = sent.get(0).getAsJsonObject();
        String[] dt = first.get("dt").getAsString().split(" ");
        // Each row shows the time above the date, then the meter name and the alarm kind for its
        // at code. The map covers codes 1, 2 and 8.
        assertEquals(dt[1] + "\n" + dt[0] + " | " + first.get("metername").getAsString() + " | "
                + java.util.Map.of("1", "电压越限", "2", "电流越限", "8", "功率越限").get(first.get("at").getAsString()), texts(a, R.id.yichang_listView).get(0));

        list.performItemClick(list.getChildAt(0), 0, 0);
        AppHost.settle(300);
        // The details appear in a popup window rather than a new screen, so they are read from the
        // application's latest popup.
        View pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        List<String> shown = AppHost.texts(pop.findViewById(R.id.layout_root_1));
        assertTrue(shown.toString(), shown.containsAll(List.of(first.get("metername").getAsString(), first.get("pname").getAsString(),
                first.get("msg").getAsString(), first.get("sta").getAsString())));
        // Reopening the screen must keep the read mark. Exactly one row, the one whose id equals
        // the first alarm's lid, may hold read "1".
        a = open(AbnormalalarmActivity.class);
        list = a.findViewById(R.id.yichang_listView);
        int read = 0;
        for (int i = 0; i < list.getCount(); i++) {
            YCdbBean row = (YCdbBean) list.getItemAtPosition(i);
            read += row.getRead().equals("1") ? 1 : 0;
            assertEquals(row.getId().equals(first.get("lid").getAsString()) ? "1" : "0", row.getRead());
        }
        assertEquals(1, read);

        click(a, R.id.yichang_qingchu);
        ((ErrorDialog) ShadowDialog.getLatestDialog()).btn_ok.performClick();
        assertEquals(0, ((ListView) a.findViewById(R.id.yichang_listView)).getCount());

        // After signing in as qiye2, the list must match the count and first meter name of the
        // alarms the server sends that account, even though the previous list was just cleared.
        AppHost.login(server, "qiye2", "123456");
        a = open(AbnormalalarmActivity.class);
        JsonArray sent2 = ask("UserAbnormalService", "user_abnormal", "time", "").getAsJsonObject("result").getAsJsonArray("abnormalList");
        assertEquals(sent2.size(), ((ListView) a.findViewById(R.id.yichang_listView)).getCount());
        assertTrue(texts(a, R.id.yichang_listView).get(0).contains(sent2.get(0).getAsJsonObject().get("metername").getAsString()));
    }
}
