/*
 * Checks the system self-test screen for qiye2. On open it shows the last check time from
 * getLastCheckTime, and a click on inspect fills the totals and device list from
 * getSystemCheckList. A second opening must show a different last check time, which shows the
 * inspection was recorded.
 */
package com.solmerex.www.electriccloudapp.acty.systemselftest;

import android.widget.TextView;

import com.google.gson.JsonObject;
import com.solmerex.www.electriccloudapp.R;
import com.solmerex.www.electriccloudapp.acty.wisdom.StandInCalls;
import com.solmerex.www.electriccloudapp.entity.PopItem;

import org.junit.Test;
import org.robolectric.Robolectric;

import standin.host.AppHost;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

public class SystemSelfTestActivityTest extends StandInCalls {

    private static String text(SystemSelfTestActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void checkShowsOnlineAndOfflineDevicesAndIsRememberedAsTheLastCheck() throws Exception {
        login("qiye2");
        SystemSelfTestActivity a = Robolectric.buildActivity(SystemSelfTestActivity.class).setup().get();
        AppHost.settle(1500);
        String before = text(a, R.id.last_check_time);
        assertEquals("上次检测时间：" + str(call("getLastCheckTime"), "lastCheckTime"), before);

        a.findViewById(R.id.inspect).performClick();
        AppHost.settle(1500);
        JsonObject r = call("getSystemCheckList");
        assertEquals(str(r, "totalNum"), text(a, R.id.total_num));
        assertEquals(str(r, "onlineNum"), text(a, R.id.online_num));
        assertEquals(str(r, "onlinePercent"), text(a, R.id.online_percent));
        assertEquals(str(r, "offlineCwNum"), text(a, R.id.num_tv));
        // The list starts on the offline devices, sized offlineCwNum. clickBack with value 5
        // switches it to the onlineLdNum devices and changes the heading text.
        assertEquals(Integer.parseInt(str(r, "offlineCwNum")), AppHost.texts(a.findViewById(R.id.list_view)).size());
        a.clickBack(new PopItem("", "5"), 1);
        assertEquals(Integer.parseInt(str(r, "onlineLdNum")), AppHost.texts(a.findViewById(R.id.list_view)).size());
        assertEquals("漏电检测-共", text(a, R.id.do_with_tv));

        // A fresh activity built after the inspection reads the last check time again, and it must
        // differ from the value shown before inspecting.
        SystemSelfTestActivity again = Robolectric.buildActivity(SystemSelfTestActivity.class).setup().get();
        AppHost.settle(1500);
        assertNotEquals(before, text(again, R.id.last_check_time));
    }
}
