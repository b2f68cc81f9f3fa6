/*
 * Checks the device list. For the default account it checks the row texts, the total and one
 * sample row. A name search for 车间 then narrows the list to two devices, and a reopen after
 * signing in as qiye2 shows five devices.
 */
package com.solmerex.www.electriccloudapp.acty.center;

import android.widget.TextView;

import com.solmerex.www.electriccloudapp.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import standin.host.AppHost;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class SheBeiActivityTest extends CenterTests {
    @Test
    public void listsTheCompanysDevicesAndSearchesByName() throws Exception {
        SheBeiActivity a = open(SheBeiActivity.class);
        List<String> rows = texts(a, R.id.shebei_lv);
        // The list yields nine texts while the total reads eight devices, so the indexes used
        // below are counted over texts, not over devices.
        assertEquals(9, rows.size());
        assertEquals("共计8个设备", text(a, R.id.num));
        assertEquals("M10014 | 空压机房 | 2016-03-05 | 故障", rows.get(6));
        ((TextView) a.findViewById(R.id.edit_left)).setText("车间");
        // The search uses the text set in edit_left, and 车间 matches two of the device names.
        click(a, R.id.btn_search);
        assertEquals("共计2个设备", text(a, R.id.num));
        assertEquals("M10015 | 装配车间 | 2017-07-21 | 运行", texts(a, R.id.shebei_lv).get(2));
        // After switching accounts the screen is opened again, so it lists qiye2's devices.
        AppHost.login(server, "qiye2", "123456");
        a = open(SheBeiActivity.class);
        assertEquals("共计5个设备", text(a, R.id.num));
        assertEquals("M10024 | 空调机组 | 2020-06-30 | 拆除", texts(a, R.id.shebei_lv).get(5));
    }
}
