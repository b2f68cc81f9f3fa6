/*
 * Checks the transformer temperature screen's statistics list and curve chart for a picked day,
 * then for a second transformer. Both are compared against the day's reply fetched directly from
 * the local test server. table rebuilds the list's texts from the first dataList entry in display
 * order: each row label, then its values from aTable, bTable and cTable.
 */
package com.solmerex.www.electriccloudapp.acty.modules;

import com.githubNew.mikephil.charting.charts.LineChart;
import com.google.gson.JsonObject;
import com.solmerex.www.electriccloudapp.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

import standin.StandInServer;
import standin.host.AppHost;

import static com.solmerex.www.electriccloudapp.acty.modules.TransformerScreens.ask;
import static com.solmerex.www.electriccloudapp.acty.modules.TransformerScreens.pickDate;
import static com.solmerex.www.electriccloudapp.acty.modules.TransformerScreens.pickTransformer;
import static com.solmerex.www.electriccloudapp.acty.modules.TransformerScreens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

@RunWith(RobolectricTestRunner.class)
public class TransformerTemperatureActivityTest {
    private StandInServer server;

    @Before
    public void setUp() {
        server = AppHost.startServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** The statistics table the stand-in's figures give: per row its name and the U, V, W values. */
    private List<String> table(String bid, String dt) throws Exception {
        // Only the first dataList entry is compared. The transformer id is sent as bid on this
        // action.
        JsonObject r = ask(server, "plusAdaptation3", "getTfDayTempCurveList", "bid", bid, "dt", dt).getAsJsonArray("dataList").get(0).getAsJsonObject();
        List<String> out = new ArrayList<>();
        // Each pair is a row label as shown on screen and the key read from each of the three
        // tables. The pairs are in on-screen order.
        String[][] rows = {{"温度最大值", "max"}, {"温度最大值发生时间", "maxTime"}, {"温度最小值", "min"}, {"温度最小值发生时间", "minTime"}, {"超限占比(%)", "limitPercent"}};
        for (String[] row : rows) {
            out.add(row[0]);
            for (String c : new String[]{"aTable", "bTable", "cTable"}) {
                String v = r.getAsJsonObject(c).get(row[1]).getAsString();
                // A value containing a space is cut to its second space-separated part, so "x y"
                // and "x y z" both give "y". A value without a space is kept whole.
                out.add(v.contains(" ") ? v.split(" ")[1] : v);
            }
        }
        return out;
    }

    @Test
    public void showsTheDaysTemperaturesOfThePickedTransformer() throws Exception {
        AppHost.login(server, "qiye1", "123456");
        TransformerTemperatureActivity a = Robolectric.buildActivity(TransformerTemperatureActivity.class).setup().get();
        AppHost.settle(1500);
        assertEquals("1#变压器", text(a, R.id.tv_name_transformer));
        LocalDate day = LocalDate.now().minusDays(3);
        pickDate(a, R.id.iv_timepick_realtime, day.getYear(), day.getMonthValue(), day.getDayOfMonth());
        List<String> first = table("T10011", day.toString());
        assertEquals(first, AppHost.texts(a.findViewById(R.id.mylist)));
        assertEquals(3, ((LineChart) a.findViewById(R.id.top_line_chart)).getData().getDataSetCount());
        pickTransformer(a, R.id.iv_pick_transformer, "2#变压器");
        assertEquals("2#变压器", text(a, R.id.tv_name_transformer));
        assertEquals(table("T10012", day.toString()), AppHost.texts(a.findViewById(R.id.mylist)));
        // Ensures the two transformers' tables differ, so the previous check could not pass
        // without a reload.
        assertNotEquals(first, table("T10012", day.toString()));
    }
}
