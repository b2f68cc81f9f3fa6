/*
 * Checks that the total-energy screen shows this month's peak and daily bars for the energy chosen
 * by the type extra. shown opens the screen, waits until the bottom combined chart has data, and
 * reads the peak text and each bar's Y value; expected builds the same list from a server result.
 * Electricity (type 3) is compared with getElecData and water (type 0) with getWaterOrGasData id
 * 0. For zonghe, steam (type 6) is compared with id 6, with its name and unit t passed as extras.
 */
package com.solmerex.www.electriccloudapp.acty.total;

import android.content.Intent;
import android.widget.TextView;

import com.githubNew.mikephil.charting.charts.CombinedChart;
import com.githubNew.mikephil.charting.data.CombinedData;
import com.githubNew.mikephil.charting.interfaces.datasets.IDataSet;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.solmerex.www.electriccloudapp.R;
import com.solmerex.www.electriccloudapp.ServerCalls;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import standin.StandInServer;
import standin.host.AppHost;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class TotalElectricActivityTest {
    private StandInServer server;

    @Before
    public void setUp() {
        server = AppHost.startServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** The peak line and this month's bars of the screen opened with the extras. */
    private static List<String> shown(Intent extras) {
        TotalElectricActivity a = Robolectric.buildActivity(TotalElectricActivity.class, extras).setup().get();
        CombinedChart chart = a.findViewById(R.id.btm_comb_chart);
        // The chart is read only once it has data, so the peak text and bars belong to the
        // finished request.
        ServerCalls.await(true, () -> chart.getData() != null);
        List<String> out = new ArrayList<>();
        out.add(((TextView) a.findViewById(R.id.t_value1)).getText().toString());
        // Only the first bar data set is read, and its entries are taken in index order.
        IDataSet<?> bars = ((CombinedData) chart.getData()).getBarData().getDataSetByIndex(0);
        for (int i = 0; i < bars.getEntryCount(); i++) out.add(String.valueOf(bars.getEntryForIndex(i).getY()));
        return out;
    }

    private static List<String> expected(JsonObject r, String unit) {
        List<String> out = new ArrayList<>();
        // The peak text is value, unit, two spaces and the peak's date; a value of 12.5 with kWh
        // gives "12.5kWh" followed by two spaces and the date.
        out.add(r.get("curMonthMax").getAsString() + unit + "  " + r.get("curMonthMaxDt").getAsString());
        for (JsonElement e : r.getAsJsonArray("curMonthDosageList"))
            out.add(String.valueOf(e.getAsString().equals("-") ? 0f : Float.parseFloat(e.getAsString())));
        return out;
    }

    @Test
    public void showsThisMonthsDailyUseOfTheChosenEnergy() throws Exception {
        AppHost.login(server, "qiye1", "123456");
        assertEquals(expected(ServerCalls.result(server, "plusAdaptation3", "getElecData"), "kWh"),
                shown(new Intent().putExtra("type", 3)));
        assertEquals(expected(ServerCalls.result(server, "plusAdaptation3", "getWaterOrGasData", "id", "0"), "m³"),
                shown(new Intent().putExtra("type", 0)));
        // The third case logs in as zonghe and passes id 6, a name and unit t in the intent; the
        // peak text must carry that unit.
        AppHost.login(server, "zonghe", "123456");
        Intent steam = new Intent().putExtra("type", 6).putExtra("id", "6").putExtra("name", "蒸汽").putExtra("unit", "t");
        assertEquals(expected(ServerCalls.result(server, "plusAdaptation3", "getWaterOrGasData", "id", "6"), "t"), shown(steam));
    }
}
