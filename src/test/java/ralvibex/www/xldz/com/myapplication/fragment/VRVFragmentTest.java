/*
 * Checks that a VRV command reaches only the checked units: two of three units in the group are
 * checked, the controls are changed, and the server's store must show the new values on those two
 * while the third keeps its own.
 */
package ralvibex.www.xldz.com.myapplication.fragment;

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
public class VRVFragmentTest {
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
    public void sendsTheCommandToTheSelectedVrvUnitsWithTheirIds() throws Exception {
        AirConditionerControlActivityNew a = Air.open(server, "qiye1", "VRV");
        Air.tap(a, "生产车间");
        Air.tap(a, "车间VRV-2");
        Air.tap(a, "质检室VRV");
        // jian lowers the temperature once. ms and fs are each clicked twice, and the expected
        // string below holds the outcome.
        for (int id : new int[]{R.id.jian, R.id.ms, R.id.ms, R.id.fs, R.id.fs}) a.findViewById(id).performClick();
        a.findViewById(R.id.relative_submit).performClick();
        AppHost.settle(3500);
        // Both checked units must receive identical values.
        for (String address : new String[]{"12", "13"}) {
            JsonObject u = WindMachineFragmentTest.unit(server, "1001", address);
            assertEquals("1 19 1 3", String.join(" ", u.get("onOff").getAsString(), u.get("temp").getAsString(),
                    u.get("mode").getAsString(), u.get("wind").getAsString()));
        }
        // Address 11 was not checked, so its temperature stays at 27.
        assertEquals("27", WindMachineFragmentTest.unit(server, "1001", "11").get("temp").getAsString());
        assertTrue(Air.list(a).get(1), Air.list(a).get(1).contains("车间VRV-2 | 设定 | 19℃"));
    }
}
