/*
 * Checks the abnormal-event detail screen in two modes against the same queries sent straight to
 * the server. Given only a type and a date range, it lists the user_abnormal_detail events of that
 * type for company 1001. Given an ebean extra, it lists the getAbnormalWarningDetail warnings for
 * the aId and dtype in that JSON. Tapping a row opens a popup where layout_root_1 holds event
 * fields and layout_root_2 holds warning fields.
 */
package com.solmerex.www.electriccloudapp.acty.center;

import android.view.View;
import android.widget.ListView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.solmerex.www.electriccloudapp.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.LocalDate;

import standin.host.AppHost;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ExceptionInfoActivityTest extends CenterTests {
    private static String row(JsonObject e) {
        // ht holds a date and a time separated by one space, and the row shows them the other way
        // round. For example, "D T" with name N and type A gives "T\nD | N | A".
        String[] ht = e.get("ht").getAsString().split(" ");
        return ht[1] + "\n" + ht[0] + " | " + e.get("name").getAsString() + " | " + e.get("at").getAsString();
    }

    @Test
    public void listsTheEventsOfOneTypeAndShowsTheDetailsOfAnEventAndAWarning() throws Exception {
        // The range runs from three days back to today; the server gets the same strings that the
        // screen gets as sdt and edt.
        String from = LocalDate.now().minusDays(3).toString(), to = LocalDate.now().toString();
        JsonArray events = ask("UserAbnormalService", "user_abnormal_detail", "companyId", "1001", "sTime", from, "eTime", to, "aType", "1")
                .getAsJsonObject("result").getAsJsonArray("abnormalList");
        ExceptionInfoActivity a = open(ExceptionInfoActivity.class, "type", "1", "sdt", from, "edt", to);
        assertEquals(events.size(), ((ListView) a.findViewById(R.id.list_exception)).getCount());
        JsonObject e = events.get(0).getAsJsonObject();
        assertEquals(row(e), texts(a, R.id.list_exception).get(0));
        ((ListView) a.findViewById(R.id.list_exception)).performItemClick(null, 0, 0);
        AppHost.settle(300);
        View pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // The screen breaks the details after each full-width semicolon, so the expected text adds
        // a newline there.
        assertEquals(java.util.List.of("分路名称", e.get("name").getAsString(), "所属站点", e.get("pname").getAsString(), "异常类型",
                e.get("at").getAsString(), "异常详情", e.get("msg").getAsString().replace("；", "；\n"), "告警性质", e.get("sta").getAsString()),
                AppHost.texts(pop.findViewById(R.id.layout_root_1)));

        AppHost.login(server, "zonghe", "123456");
        // The warning mode is checked as zonghe over a 20-day range ending today.
        from = LocalDate.now().minusDays(20).toString();
        JsonArray warnings = ask("plusAdaptation3", "getAbnormalWarningDetail", "dtype", "2", "aId", "1", "sTime", from, "eTime", to)
                .getAsJsonObject("result").getAsJsonArray("list");
        a = open(ExceptionInfoActivity.class, "type", "1", "sdt", from, "edt", to,
                "ebean", "{\"aId\":\"1\",\"at\":\"天然气流量越限\",\"dtype\":\"2\"}");
        ListView list = a.findViewById(R.id.list_exception);
        assertEquals(warnings.size(), list.getCount());
        JsonObject w = warnings.get(0).getAsJsonObject();
        assertEquals(row(w), texts(a, R.id.list_exception).get(0));
        list.performItemClick(null, 0, 0);
        AppHost.settle(300);
        pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // In warning mode the event block is hidden, and the warning block carries its own labels
        // and the ht value unsplit.
        assertEquals(View.GONE, pop.findViewById(R.id.layout_root_1).getVisibility());
        assertEquals(java.util.List.of("名称", "锅炉房天然气表", "预警类型", "流量越限", "预警详情", w.get("msg").getAsString().replace("；", "；\n"),
                "发生时间", w.get("ht").getAsString()), AppHost.texts(pop.findViewById(R.id.layout_root_2)));
    }
}
