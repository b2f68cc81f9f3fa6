/*
 * Drives IntegratorsMainActivity as the jicheng account and compares the screen with the server's
 * own answers for organisation 8001. The home figures are checked against getJCSHomeInfo, and the
 * group table against getCompanyListInDsm through GroupMainActivityTest's rows and shown helpers.
 * It then opens a group from the left list and logs out through the confirm dialog. The second
 * test follows the chart header as the chart is switched.
 */
package com.solmerex.www.electriccloudapp.acty;

import android.widget.ListView;

import com.google.gson.JsonObject;
import com.solmerex.www.electriccloudapp.R;
import com.solmerex.www.electriccloudapp.ServerCalls;
import com.solmerex.www.electriccloudapp.acty.center.CenterTests;
import com.solmerex.www.electriccloudapp.acty.login.LoginActivity;
import com.solmerex.www.electriccloudapp.util.CommonMethod;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import standin.host.AppHost;

import static com.solmerex.www.electriccloudapp.acty.GroupMainActivityTest.rows;
import static com.solmerex.www.electriccloudapp.acty.GroupMainActivityTest.s;
import static com.solmerex.www.electriccloudapp.acty.GroupMainActivityTest.shown;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** 集成商首页: the organisation's totals and table (a group is one row), the group's row opens its screen; log out. */
@RunWith(RobolectricTestRunner.class)
public class IntegratorsMainActivityTest extends CenterTests {
    @Test
    public void showsTheOrganisationsFiguresOpensAGroupAndLogsOut() throws Exception {
        AppHost.login(server, "jicheng", "123456");
        IntegratorsMainActivity a = open(IntegratorsMainActivity.class);
        JsonObject home = ask("PlusAdaptation", "getJCSHomeInfo", "orgid", "8001").getAsJsonObject("result");
        JsonObject es = home.getAsJsonObject("electricSurvey"), pl = home.getAsJsonObject("peakLoad"), gi = home.getAsJsonObject("groupInfo");
        // Expected and shown values are paired by position in two seven-item lists, so one failure
        // prints every mismatch. The three group counts are compared as sent; the four electricity
        // and load figures are compared after CommonMethod.changeDL.
        assertEquals(List.of(s(gi, "cc"), s(gi, "rc"), s(gi, "dn"), CommonMethod.changeDL(s(es, "electricMonth")),
                CommonMethod.changeDL(s(es, "electricPreMonth")), CommonMethod.changeDL(s(pl, "loadMonth")), CommonMethod.changeDL(s(pl, "loadPreMonth"))),
                List.of(text(a, R.id.tv_qysl), text(a, R.id.tv_yxrl), text(a, R.id.tv_jcd), text(a, R.id.DL_BYue_Data),
                        text(a, R.id.DL_SYue_Data), text(a, R.id.FH_BYue_Data), text(a, R.id.FH_BNian_Data)));
        // The day-load chart is checked through GroupMainActivityTest.assertSet against the
        // todayList of the same home answer.
        GroupMainActivityTest.assertSet(a, R.id.hpLCXianXingTuBiao, 1, "", home.getAsJsonObject("dayLoad").getAsJsonArray("todayList"));
        assertEquals(rows(ask("PlusAdaptation", "getCompanyListInDsm", "orgid", "8001").getAsJsonObject("result").getAsJsonArray("datalist")), shown(a));
        assertEquals("示例集团", texts(a, R.id.left_container_listview).get(0));

        ListView left = a.findViewById(R.id.left_container_listview);
        // The click goes to the name view inside the row the adapter builds for position 0, which
        // is the row checked to read 示例集团 above.
        left.getAdapter().getView(0, null, left).findViewById(R.id.name).performClick();
        assertEquals(GroupMainActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertEquals("9001", AppHost.prefs("user").getString("groupuid", ""));

        // Logging out takes two clicks: the left toolbar button, then tuichu in the dialog it
        // shows. AppHost.settle(500) runs before the test checks for LoginActivity and the cleared
        // userid.
        a.findViewById(R.id.im_rl_left).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tuichu).performClick();
        AppHost.settle(500);
        assertEquals(LoginActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertEquals("", AppHost.prefs("user").getString("userid", ""));
    }

    @Test
    public void theChartHeadersCarryTheIntegratorsName() throws Exception {
        AppHost.login(server, "jicheng", "123456");
        IntegratorsMainActivity a = open(IntegratorsMainActivity.class);
        String name = "示例能源服务有限公司";
        // The header is read through ServerCalls.await with the expected value, because the screen
        // fills it in after it opens.
        assertEquals(name + "日负荷", ServerCalls.await(name + "日负荷", () -> text(a, R.id.table_txt)));
        a.findViewById(R.id.ahgLLRight).performClick();
        assertEquals(name + "月电量", ServerCalls.await(name + "月电量", () -> text(a, R.id.table_txt)));
    }
}
