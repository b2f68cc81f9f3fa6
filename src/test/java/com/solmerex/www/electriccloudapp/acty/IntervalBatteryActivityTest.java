/*
 * Tests IntervalBatteryActivity, which shows the energy used between a start and an end time, as
 * the qiye2 account against a server started before each test and stopped after it. The start hour
 * is moved to 08:00 through the hour popup and the query is run again. The second table row must
 * then match the server's getRangePowerInfo answer for the same bounds and differ from the first
 * load. Two bad start dates must then each be refused with their own toast.
 */
package com.solmerex.www.electriccloudapp.acty;

import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.solmerex.www.electriccloudapp.R;
import com.solmerex.www.electriccloudapp.acty.modules.PointCalls;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import standin.StandInServer;
import standin.host.AppHost;

import static com.solmerex.www.electriccloudapp.acty.modules.PointCalls.call;
import static com.solmerex.www.electriccloudapp.acty.modules.PointCalls.row;
import static com.solmerex.www.electriccloudapp.acty.modules.PointCalls.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class IntervalBatteryActivityTest {
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = AppHost.startServer();
        AppHost.login(server, "qiye2", "123456");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private String text(IntervalBatteryActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheEnergyBetweenTheChosenTimes() throws Exception {
        IntervalBatteryActivity a = Robolectric.buildActivity(IntervalBatteryActivity.class).setup().get();
        AppHost.settle(2500);
        List<String> before = rows(a.findViewById(R.id.fl_slide_form));
        // Start at 08:00 of the first day.
        a.findViewById(R.id.img_s_s_h).performClick();
        ListView hours = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.list);
        // Position and id 8 pick the ninth hour of the list, which the start time built below
        // writes as 08:00.
        hours.performItemClick(null, 8, 8);
        a.findViewById(R.id.btn_query).performClick();
        AppHost.settle(2500);
        // The dates are read back from the screen, so the server is asked for exactly the range
        // the activity queried, ending at 23:45.
        String sdt = text(a, R.id.tv_timepick_daybegin) + " 08:00", edt = text(a, R.id.tv_timepick_dayend) + " 23:45";
        JsonArray list = call(server, "plusAdaptation3", "getRangePowerInfo", "sdt", sdt, "edt", edt, "id", "1002", "ut", "1",
                "showAllFlg", "0", "showFollowFlg", "0").getAsJsonObject().getAsJsonArray("list");
        List<String> rows = rows(a.findViewById(R.id.fl_slide_form));
        // row joins the named fields of the second list entry in the table's column order, and
        // this is compared with the table's second row.
        assertEquals(row(list.get(1), "total", "startValue", "endValue", "mult"), rows.get(1));
        assertNotEquals(before.get(1), rows.get(1));

        String[] end = text(a, R.id.tv_timepick_dayend).split("-");
        // A start on January 1 of the year after the end year lies after the end. January 1 of the
        // year before is earlier but spans more than 31 days. Each case is refused with a
        // different toast.
        PointCalls.pick(a, R.id.tv_timepick_daybegin, Integer.parseInt(end[0]) + 1, 1, 1);
        a.findViewById(R.id.btn_query).performClick();
        assertEquals("开始时间不能晚于结束时间", PointCalls.toast());
        PointCalls.pick(a, R.id.tv_timepick_daybegin, Integer.parseInt(end[0]) - 1, 1, 1);
        a.findViewById(R.id.btn_query).performClick();
        assertEquals("最长支持31天", PointCalls.toast());
    }
}
