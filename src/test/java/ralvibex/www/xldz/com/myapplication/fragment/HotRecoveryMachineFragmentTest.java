/*
 * Checks the heat-recovery fresh-air panel: a double-tapped unit loads its state, several controls
 * are changed, and after submit the unit's stored fields and its list row must show the new
 * settings.
 */
package ralvibex.www.xldz.com.myapplication.fragment;

import android.widget.TextView;

import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import ralvibex.www.xldz.com.myapplication.R;
import ralvibex.www.xldz.com.myapplication.activity.Air;
import ralvibex.www.xldz.com.myapplication.activity.AirConditionerControlActivityNew;
import standin.StandInServer;
import standin.host.AppHost;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class HotRecoveryMachineFragmentTest {
    private StandInServer server;

    @Before
    public void setUp() {
        server = AppHost.startServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void showsARunningUnitAndSendsItsModeValvesAndFans() throws Exception {
        AirConditionerControlActivityNew a = Air.open(server, "qiye1", "热回收新风机");
        Air.tap(a, "新风机房");
        Air.doubleTap(a, "1#热回收新风机");
        assertEquals("开", ((TextView) a.findViewById(R.id.kg_state)).getText().toString());
        // The valve feedback comes from the loaded unit's stored state, shown as a percentage.
        assertEquals("40%", ((TextView) a.findViewById(R.id.tv_water_valve_feedback)).getText().toString());
        // btn_song_machine appears twice on purpose. The expected values below are the net result
        // of both clicks.
        for (int id : new int[]{R.id.tv_mode, R.id.ms, R.id.iv_water_add, R.id.btn_song_machine, R.id.btn_song_machine, R.id.btn_runner})
            a.findViewById(id).performClick();
        a.findViewById(R.id.relative_submit).performClick();
        AppHost.settle(3500);
        // Reads company 1001's unit at address 21 directly from the server's store, not through
        // the API.
        JsonObject u = WindMachineFragmentTest.unit(server, "1001", "21");
        // Fields are joined in a fixed order (onOff, mode, workMode, water, blower, exhaustFan,
        // runner) so one assertion covers all seven.
        assertEquals("1 2 3 51 1 0 0", String.join(" ", u.get("onOff").getAsString(), u.get("mode").getAsString(), u.get("workMode").getAsString(),
                u.get("water").getAsString(), u.get("blower").getAsString(), u.get("exhaustFan").getAsString(), u.get("runner").getAsString()));
        assertTrue(Air.list(a).get(1), Air.list(a).get(1).startsWith("1#热回收新风机 | 开 | 手动 | 回风"));
        assertTrue(Air.list(a).get(1).contains("排风机 | 关 | 送风机 | 开"));
    }
}
