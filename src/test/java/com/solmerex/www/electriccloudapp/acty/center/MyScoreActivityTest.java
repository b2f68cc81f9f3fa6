/*
 * Checks the points-history screen for two accounts. For the default login it checks the total and
 * every row, and after signing in as qiye2 it checks the total and the row count. Each row is read
 * as the joined texts of one list entry.
 */
package com.solmerex.www.electriccloudapp.acty.center;

import com.solmerex.www.electriccloudapp.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import standin.host.AppHost;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class MyScoreActivityTest extends CenterTests {
    @Test
    public void showsTheUsersPointsHistory() throws Exception {
        MyScoreActivity a = open(MyScoreActivity.class);
        assertEquals("20", text(a, R.id.tol_score));
        // The four amounts sum to 20+5+10-15 = 20, which is the total asserted above.
        assertEquals(List.of("20 | 完善个人信息 | 2024-09-02 09:15:00", "5 | 每日签到 | 2024-09-03 08:31:12",
                "10 | 论坛发帖 | 2024-09-10 14:02:45", "-15 | 积分商城兑换 | 2024-10-01 10:20:00"), texts(a, R.id.jifen_lv));
        AppHost.login(server, "qiye2", "123456");
        // Reopened so the screen loads the new login's data.
        a = open(MyScoreActivity.class);
        assertEquals("10", text(a, R.id.tol_score));
        assertEquals(2, texts(a, R.id.jifen_lv).size());
    }
}
