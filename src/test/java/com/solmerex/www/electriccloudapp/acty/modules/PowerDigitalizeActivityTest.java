/*
 * Runs PowerDigitalizeActivity against a server that AppHost starts fresh for each test and
 * compares the screen with what that server answers for the same request. The test signs in and
 * checks the unit tree in the left list, the switch state in the right list and the simulated
 * curve. It then switches one unit off and expects the curve to equal the server's curve for that
 * unit id. Last, it collapses a tree node. The two helpers turn chart entries and JSON arrays into
 * string lists so the two sides compare with plain list equality.
 */
package com.solmerex.www.electriccloudapp.acty.modules;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.githubNew.mikephil.charting.charts.LineChart;
import com.githubNew.mikephil.charting.interfaces.datasets.IDataSet;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.solmerex.www.electriccloudapp.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import standin.StandInServer;
import standin.host.AppHost;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

@RunWith(RobolectricTestRunner.class)
public class PowerDigitalizeActivityTest {
    /**
     * Assigned in setUp and stopped in tearDown, so no test sees another test's server state.
     */
    private StandInServer server;

    @Before
    public void setUp() {
        server = AppHost.startServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** The y values of the chart's last data set: the load with the picked units shut off. */
    private static List<String> simulated(LineChart chart) {
        // The data sets are copied into a list so the last one can be taken by index; if the chart
        // held no sets, get(-1) would throw and fail the test.
        List<IDataSet<?>> sets = new ArrayList<>(chart.getData().getDataSets());
        List<String> out = new ArrayList<>();
        IDataSet<?> last = sets.get(sets.size() - 1);
        for (int i = 0; i < last.getEntryCount(); i++) {
            // Each y is written with two decimals and Locale.ROOT, so the decimal mark is a dot in
            // every default locale; 12.5 becomes "12.50", which must match the server's strings
            // exactly.
            out.add(String.format(java.util.Locale.ROOT, "%.2f", last.getEntryForIndex(i).getY()));
        }
        return out;
    }

    /**
     * Collects the named array of a reply as strings; getAsString throws if an element is an
     * object or an array.
     */
    private static List<String> strings(JsonObject r, String key) {
        List<String> out = new ArrayList<>();
        for (JsonElement e : r.getAsJsonArray(key)) {
            out.add(e.getAsString());
        }
        return out;
    }

    @Test
    public void shuttingAUnitOffRedrawsTheCurveWithoutIt() throws Exception {
        AppHost.login(server, "qiye1", "123456");
        PowerDigitalizeActivity a = Robolectric.buildActivity(PowerDigitalizeActivity.class).setup().get();
        // The screen loads its tree and curve asynchronously; settling first lets those replies
        // arrive before any view is read.
        AppHost.settle(1500);
        ListView left = a.findViewById(R.id.left_container_listview), right = a.findViewById(R.id.right_container_listview);
        assertEquals(Arrays.asList("示例机械制造有限公司", "1#进线总表", "机加工车间", "空压机房", "2#进线总表", "装配车间", "办公楼"),
                AppHost.texts(left));
        // Right-list rows are cells joined by " | "; cell 1 is the switch state, and row 4 is the
        // 2#进线总表 line.
        assertEquals("合闸", AppHost.texts(right).get(4).split(" \\| ")[1]);
        LineChart chart = a.findViewById(R.id.top_line_chart);
        List<String> all = simulated(chart);
        // An empty unitIds asks for the curve with no unit shut off, which is what the screen
        // shows when it first opens.
        assertEquals(strings(Totals.ask(server, "getCompanyPowerCurveForPowerRationing", "unitIds", ""), "simulationCurveList"), all);

        // The user touches the switch of 2#进线总表: it turns to 关停 and the curve is asked again without that line.
        View sw = right.getAdapter().getView(4, null, right).findViewById(R.id.function_switch);
        // The ACTION_DOWN, at point (1,1) and with the same timestamp for down and event time,
        // reaches the switch before performClick, as a real press would.
        long t = SystemClock.uptimeMillis();
        sw.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
        sw.performClick();
        AppHost.settle(1500);
        assertEquals("关停", AppHost.texts(right).get(4).split(" \\| ")[1]);
        List<String> cut = simulated(chart);
        // M10012 is the unit id the server should be asked to leave out once 2#进线总表 is switched
        // off.
        assertEquals(strings(Totals.ask(server, "getCompanyPowerCurveForPowerRationing", "unitIds", "M10012"), "simulationCurveList"), cut);
        // Without this check, the previous assertion would also pass if both server answers were
        // equal and the chart had never redrawn.
        assertNotEquals(all, cut);

        // Tapping 1#进线总表 folds its two workshops away.
        left.performItemClick(null, 1, 1);
        AppHost.settle(300);
        assertEquals(Arrays.asList("示例机械制造有限公司", "1#进线总表", "2#进线总表", "装配车间", "办公楼"), AppHost.texts(left));
    }
}
