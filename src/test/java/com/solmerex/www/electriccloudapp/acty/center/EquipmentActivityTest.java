/*
 * Compares the device screen's total and search result with the same UserDeviceService query sent
 * straight to the server. It also checks the back views of this screen and three other centre
 * screens. Each back view starts another screen, so the check reads the class name of the next
 * started activity.
 */
package com.solmerex.www.electriccloudapp.acty.center;

import android.app.Activity;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.solmerex.www.electriccloudapp.R;
import com.solmerex.www.electriccloudapp.acty.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The centre's screens nothing starts: each opens on its own; 我的设备 lists and searches the stand-in's devices. */
@RunWith(RobolectricTestRunner.class)
public class EquipmentActivityTest extends CenterTests {
    @Test
    public void listsAndSearchesTheDevices() throws Exception {
        EquipmentActivity a = open(EquipmentActivity.class);
        // Page 1 with 10 rows and an empty device_name is the query whose count the screen's total
        // must show.
        JsonObject all = ask("UserDeviceService", "user_deviceList", "page", "1", "num", "10", "device_name", "").getAsJsonObject("result");
        assertEquals("共计" + all.get("count").getAsString() + "个设备", text(a, R.id.num));
        ((EditText) a.findViewById(R.id.ed)).setText("车间");
        click(a, R.id.btn_search);
        JsonObject some = ask("UserDeviceService", "user_deviceList", "page", "1", "num", "10", "device_name", "车间").getAsJsonObject("result");
        assertEquals("共计" + some.get("count").getAsString() + "个设备", text(a, R.id.num));
        // The first device in the answer is compared with the second text that texts() reads from
        // shebei_lv.
        assertEquals(some.getAsJsonArray("deviceList").get(0).getAsJsonObject().get("device_name").getAsString(), texts(a, R.id.shebei_lv).get(1));
        click(a, R.id.img_ret);
        assertEquals(MainActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Clicks a back view and returns the class of the screen it starts; if the click starts none,
     * getNextStartedActivity returns null and this throws.
     */
    static String back(Activity a, int id) {
        click(a, id);
        return shadowOf(a).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void theOtherScreensOpenAndGoBack() {
        Activity p = open(PackageActivity.class), f = open(ElectricfeesActivity.class), u = open(AboutusActivity.class);
        // Only the first two texts are checked: the month's heading and a peak fee shown as --.
        assertEquals(List.of("本月电费", "尖峰电费：--"), texts(f, R.id.expandableListView).subList(0, 2));
        click(u, R.id.zhengshu);
        // Clicking the certificate view turns its text white.
        assertEquals(u.getResources().getColor(R.color.white), ((android.widget.TextView) u.findViewById(R.id.zhengshu)).getCurrentTextColor());
        assertEquals(List.of(MainActivity.class.getName(), MainActivity.class.getName(), SetActivity.class.getName()),
                List.of(back(p, R.id.taocan_fanhui), back(f, R.id.qiye_fanhui), back(u, R.id.abus_fanhui)));
    }
}
