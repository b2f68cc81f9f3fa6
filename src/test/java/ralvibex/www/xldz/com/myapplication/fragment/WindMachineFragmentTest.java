/*
 * Checks the fan-coil panel: a single checked unit gets power, temperature, mode, fan speed and
 * lock settings. Adding a unit that fails to answer makes submit report it in a dialog. The
 * temperature stops at 32 with a warning.
 */
package ralvibex.www.xldz.com.myapplication.fragment;

import android.app.Dialog;
import android.widget.TextView;

import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import ralvibex.www.xldz.com.myapplication.R;
import ralvibex.www.xldz.com.myapplication.activity.Air;
import ralvibex.www.xldz.com.myapplication.activity.AirConditionerControlActivityNew;
import standin.StandInServer;
import standin.host.AppHost;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class WindMachineFragmentTest {
    private StandInServer server;

    @Before
    public void setUp() {
        server = AppHost.startServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Joins every text of the latest dialog with " / ", so the first message is the text before
     * the first separator.
     */
    static String dialog() {
        Dialog d = ShadowDialog.getLatestDialog();
        return String.join(" / ", AppHost.texts(d.getWindow().getDecorView()));
    }

    /**
     * Scans the units of the given company id in the server's store for the address. A missing
     * address fails the test with the address as the message.
     */
    static JsonObject unit(StandInServer server, String uid, String address) {
        for (var e : server.store().getAsJsonObject("air_conditioner").getAsJsonObject(uid).getAsJsonArray("units"))
            if (e.getAsJsonObject().get("address").getAsString().equals(address)) return e.getAsJsonObject();
        throw new AssertionError(address);
    }

    @Test
    public void sendsPowerModeFanTemperatureAndLocksToTheSelectedUnits() throws Exception {
        AirConditionerControlActivityNew a = Air.open(server, "qiye1", null);
        Air.tap(a, "办公楼一层");
        Air.tap(a, "102办公室");
        for (int id : new int[]{R.id.jia, R.id.jia, R.id.ms, R.id.ms, R.id.fs}) a.findViewById(id).performClick();
        // The lock dialog opens here. sb_mode is toggled, then set applies the locks to the
        // pending command.
        a.findViewById(R.id.sdqx).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.sb_mode).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.set).performClick();
        a.findViewById(R.id.relative_submit).performClick();
        AppHost.settle(3500);
        JsonObject u = unit(server, "1001", "2");
        // Order is onOff, temp, mode, wind, authority, modeSet, tempSet.
        assertEquals("1 22 2 1 1 0 1", String.join(" ", u.get("onOff").getAsString(), u.get("temp").getAsString(), u.get("mode").getAsString(),
                u.get("wind").getAsString(), u.get("authority").getAsString(), u.get("modeSet").getAsString(), u.get("tempSet").getAsString()));
        assertTrue(Air.list(a).get(1), Air.list(a).get(1).contains("102办公室 | 设定 | 22℃"));

        // Tapping 财务室 adds the unit that fails to answer to the selection, so submit now reports
        // it instead of sending.
        Air.tap(a, "财务室");
        a.findViewById(R.id.relative_submit).performClick();
        AppHost.settle(1500);
        assertEquals("财务室通讯故障，指令未下发", dialog().split(" / ")[0]);
        ShadowDialog.getLatestDialog().dismiss();
        // Eleven more clicks from 22 would reach 33, but the value stops at 32 and a warning
        // dialog opens.
        for (int i = 22; i <= 32; i++) a.findViewById(R.id.jia).performClick();
        assertEquals("32", ((TextView) a.findViewById(R.id.wdnum)).getText().toString());
        assertTrue(dialog().startsWith("已达最高温度"));
    }
}
