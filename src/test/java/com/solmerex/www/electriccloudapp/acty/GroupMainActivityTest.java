/*
 * Logs in as a group user, opens GroupMainActivity and compares it with the server's own answers
 * fetched through ask(): the header figures, the day-load and monthly chart sets, and the company
 * table. It then steps the 运行容量 sort through descending, ascending and back to server order. After
 * that it checks the landscape big chart following a configuration change. Last, it clicks a
 * company row to check that MainActivity opens with that company's uid and name stored. Each
 * expectation is built from server data with the same formatting helpers, so formatting changes
 * must be made in both places.
 */
package com.solmerex.www.electriccloudapp.acty;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;

import com.githubNew.mikephil.charting.charts.Chart;
import com.githubNew.mikephil.charting.data.Entry;
import com.githubNew.mikephil.charting.interfaces.datasets.IDataSet;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.solmerex.www.electriccloudapp.R;
import com.solmerex.www.electriccloudapp.acty.center.CenterTests;
import com.solmerex.www.electriccloudapp.util.CommonMethod;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import standin.host.AppHost;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** 集团首页: the group's totals, charts and company table as the stand-in computes them; a row and the sort. */
@RunWith(RobolectricTestRunner.class)
public class GroupMainActivityTest extends CenterTests {

    /**
     * Reads key k as a string. A missing key gives null from get, so this throws a
     * NullPointerException.
     */
    static String s(JsonObject o, String k) { return o.get(k).getAsString(); }

    /** The names of the left column and the rows of the right table the stand-in's list gives. */
    static List<String> rows(JsonArray list) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            JsonObject c = list.get(i).getAsJsonObject();
            // Row text is "name / ci | rc | ye | np | dn | at". ye keeps only the part before its
            // first dot, so "123.45" becomes "123", and np passes through CommonMethod.change2.
            out.add(s(c, "name") + " / " + String.join(" | ", s(c, "ci"), s(c, "rc"), s(c, "ye").split("\\.")[0],
                    CommonMethod.change2(s(c, "np")), s(c, "dn"), s(c, "at")));
        }
        return out;
    }

    static List<String> shown(Activity a) {
        // Pairs the i-th left name with the i-th right row; the right column must have at least as
        // many rows as the left.
        List<String> names = texts(a, R.id.left_container_listview), right = texts(a, R.id.right_container_listview), out = new ArrayList<>();
        for (int i = 0; i < names.size(); i++) out.add(names.get(i) + " / " + right.get(i));
        return out;
    }

    /** Each bar / line set's values by its label, checked against the stand-in's lists. */
    static void assertSet(Activity a, int chart, int set, String label, JsonArray values) {
        IDataSet<? extends Entry> d = ((Chart<?>) a.findViewById(chart)).getData().getDataSetByIndex(set);
        assertEquals(label, d.getLabel());
        for (int i = 0; i < d.getEntryCount(); i++) {
            Entry e = d.getEntryForIndex(i);
            // The entry's x is used as an index into values, so entries must sit at whole-number x
            // positions that match the server list.
            String v = values.get((int) e.getX()).getAsString();
            // "-" is a missing value, which the chart holds as 0. Every other value must match
            // within 0.01.
            assertEquals(v.equals("-") ? 0f : Float.parseFloat(v), e.getY(), 0.01f);
        }
    }

    @Test
    public void showsTheGroupsFiguresAndOpensACompany() throws Exception {
        AppHost.login(server, "jituan", "123456");
        // state is static and carries over between tests, so it is set before the activity is
        // built.
        GroupMainActivity.state = 0;
        ActivityController<GroupMainActivity> ac = Robolectric.buildActivity(GroupMainActivity.class).setup();
        GroupMainActivity a = ac.get();
        AppHost.settle(1500);
        // The server's own answer for uid 9001, used as the expected figures.
        JsonObject home = ask("PlusAdaptation", "getGroupHomeInfo", "uid", "9001").getAsJsonObject("result");
        JsonObject es = home.getAsJsonObject("electricSurvey"), pl = home.getAsJsonObject("peakLoad"), gi = home.getAsJsonObject("groupInfo");
        // groupInfo's cc, rc and dn are compared raw, while the electricity and load figures go
        // through CommonMethod.changeDL first.
        assertEquals(List.of(s(gi, "cc"), s(gi, "rc"), s(gi, "dn")), List.of(text(a, R.id.tv_qysl), text(a, R.id.tv_yxrl), text(a, R.id.tv_jcd)));
        assertEquals(List.of(CommonMethod.changeDL(s(es, "electricFir")), CommonMethod.changeDL(s(es, "electricSec")), CommonMethod.changeDL(s(es, "electricThi")),
                CommonMethod.changeDL(s(pl, "loadMonth")), CommonMethod.changeDL(s(pl, "loadYear")), CommonMethod.changeDL(s(pl, "loadPre"))),
                List.of(text(a, R.id.DL_BYue_Data), text(a, R.id.DL_SYue_Data), text(a, R.id.DL_SSYue_Data),
                        text(a, R.id.FH_BYue_Data), text(a, R.id.FH_BNian_Data), text(a, R.id.FH_LShi_Data)));
        JsonObject day = home.getAsJsonObject("dayLoad"), month = home.getAsJsonObject("monthElectricity");
        // Set 0 is checked against yesterdayList and set 1 against todayList; both labels are
        // empty.
        assertSet(a, R.id.hpLCXianXingTuBiao, 0, "", day.getAsJsonArray("yesterdayList"));
        assertSet(a, R.id.hpLCXianXingTuBiao, 1, "", day.getAsJsonArray("todayList"));
        // The monthly bar chart is checked only after clicking ahgLLRight.
        click(a, R.id.ahgLLRight);
        assertSet(a, R.id.hpZZT, 0, "本月电量", month.getAsJsonArray("currentList"));
        assertSet(a, R.id.hpZZT, 1, "上月电量", month.getAsJsonArray("preList"));

        // the table: the server's order, then 运行容量 high to low, low to high, and back to the server's order
        List<String> rows = rows(ask("PlusAdaptation", "getCompanyListInGroup", "uid", "9001").getAsJsonObject("result").getAsJsonArray("datalist"));
        assertEquals(rows, shown(a));
        List<String> up = new ArrayList<>(rows);
        // Sorts ascending by rc, taken as an int. Each row is split at " / " and then at " | ", so
        // a row "A / 3 | 50 | …" sorts by 50.
        up.sort((x, y) -> Integer.parseInt(x.split(" / ")[1].split(" \\| ")[1]) - Integer.parseInt(y.split(" / ")[1].split(" \\| ")[1]));
        click(a, R.id.l_yxrl);
        // First click sorts high to low, so the top row must be the one with the largest rc.
        assertEquals(up.get(up.size() - 1), shown(a).get(0));
        click(a, R.id.l_yxrl);
        // Second click sorts low to high and the whole list must match. Rows with equal rc must
        // keep the same relative order as in up.
        assertEquals(up, shown(a));
        click(a, R.id.l_yxrl);
        assertEquals(rows, shown(a));

        // turned on its side after 横屏查看, the big charts hold the same figures
        click(a, R.id.btn_visible);
        // The new qualifiers take effect only once the controller passes the landscape
        // configuration to the activity on the next line.
        RuntimeEnvironment.setQualifiers("+land");
        ac.configurationChange(a.getResources().getConfiguration());
        AppHost.settle(1500);
        assertEquals(View.VISIBLE, a.findViewById(R.id.big_chart).getVisibility());
        assertSet(a, R.id.b_hpZZT, 0, "本月电量", month.getAsJsonArray("currentList"));

        // a company's row opens its home screen as that company
        ListView left = a.findViewById(R.id.left_container_listview);
        // Builds the row view at position 1 straight from the adapter and clicks its name view, so
        // the list never has to scroll.
        left.getAdapter().getView(1, null, left).findViewById(R.id.name).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        // The click must store the chosen company's uid and name in the user preferences before
        // MainActivity opens.
        assertEquals("1002", AppHost.prefs("user").getString("uid", ""));
        assertEquals("示例纺织有限公司", AppHost.prefs("user").getString("userCompany", ""));
    }
}
