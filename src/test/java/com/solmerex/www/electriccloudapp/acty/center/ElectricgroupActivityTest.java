/*
 * Checks the team screen for three signed-in users on one server. The header shows the user's name
 * and post, and each list row shows a member's name and post, with -- for a member without a post.
 * Tapping a row makes that row's diangong_cs view visible and leaves the others invisible. A new
 * screen is opened after each login.
 */
package com.solmerex.www.electriccloudapp.acty.center;

import android.view.View;
import android.widget.ListView;

import com.solmerex.www.electriccloudapp.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import standin.host.AppHost;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class ElectricgroupActivityTest extends CenterTests {
    @Test
    public void showsTheTeamAndHighlightsTheTappedMember() throws Exception {
        ElectricgroupActivity a = open(ElectricgroupActivity.class);
        assertEquals("张明 电气主管", text(a, R.id.name) + " " + text(a, R.id.zhiwei));
        assertEquals(List.of("王建国 | 值班电工", "刘强 | 高压电工", "陈亮 | --"), texts(a, R.id.myTeam_lv));
        ListView list = a.findViewById(R.id.myTeam_lv);
        list.performItemClick(null, 1, 1);
        AppHost.settle(300);
        // The tap was at position 1, so only the second row's diangong_cs is visible and the first
        // row's stays invisible.
        assertEquals(View.VISIBLE, list.getChildAt(1).findViewById(R.id.diangong_cs).getVisibility());
        assertEquals(View.INVISIBLE, list.getChildAt(0).findViewById(R.id.diangong_cs).getVisibility());
        AppHost.login(server, "qiye2", "123456");
        a = open(ElectricgroupActivity.class);
        assertEquals("李娟 能源专员", text(a, R.id.name) + " " + text(a, R.id.zhiwei));
        assertEquals(List.of("赵磊 | 电工班长", "孙鹏 | 值班电工"), texts(a, R.id.myTeam_lv));
        // A one-member team: the row tapped in the first list is not looked up in this one.
        AppHost.login(server, "zonghe", "123456");
        list = open(ElectricgroupActivity.class).findViewById(R.id.myTeam_lv);
        list.performItemClick(null, 0, 0);
        AppHost.settle(300);
        assertEquals(View.VISIBLE, list.getChildAt(0).findViewById(R.id.diangong_cs).getVisibility());
    }
}
