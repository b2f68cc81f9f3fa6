/*
 * Checks the electricity screen's pie chart and month table for a transformer against figures
 * fetched straight from the local test server with the same tid and range. The helpers bring both
 * sides into comparable forms. pie and split give percentage shares rounded to 0.1, and the two
 * firstRow overloads give January's row as cells joined by " | ". One test follows a transformer
 * change; the other checks what is shown after a refused date range.
 */
package com.solmerex.www.electriccloudapp.acty.modules;

import com.githubNew.mikephil.charting.charts.PieChart;
import com.githubNew.mikephil.charting.interfaces.datasets.IDataSet;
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
public class TransformerElectricityActivityTest {
    private StandInServer server;

    @Before
    public void setUp() {
        server = AppHost.startServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** The pie's shares in %, to 0.1. */
    private static List<Float> pie(TransformerElectricityActivity a) {
        // Only the first data set is read. Each y is rounded to one decimal: 33.333 times 10 is
        // 333.33, which rounds to 333 and gives 33.3.
        IDataSet<?> set = ((PieChart) a.findViewById(R.id.spread_pie_chart)).getData().getDataSetByIndex(0);
        List<Float> out = new ArrayList<>();
        for (int i = 0; i < set.getEntryCount(); i++) out.add(Math.round(set.getEntryForIndex(i).getY() * 10) / 10f);
        return out;
    }

    /** The shares in % of 峰, 谷, 平, 尖峰 the stand-in computed, to 0.1. */
    private List<Float> split(String tid) throws Exception {
        // This is today's yyyy-MM. The range asked is January of this year through the current
        // month.
        String now = LocalDate.now().toString().substring(0, 7);
        JsonObject r = ask(server, "plusAdaptation3", "getTfMonthEleData", "tid", tid, "sdt", now.substring(0, 4) + "-01", "edt", now);
        float sum = 0;
        // The four periods are summed first so that each share below is a fraction of their total.
        for (String k : new String[]{"felec", "gelec", "pelec", "jelec"}) sum += r.get(k).getAsFloat();
        List<Float> out = new ArrayList<>();
        // Here is a worked case. Values 30, 50, 20 and 0 give 30.0, 50.0, 20.0 and 0.0, since
        // multiplying by 1000 and dividing by 10 keeps one decimal. With a zero total each share
        // is NaN, Math.round gives 0, and so every share is 0.0.
        for (String k : new String[]{"felec", "gelec", "pelec", "jelec"}) out.add(Math.round(r.get(k).getAsFloat() / sum * 1000) / 10f);
        return out;
    }

    /** January's row of the table. */
    private static String firstRow(TransformerElectricityActivity a) {
        // Returns the first text from AppHost.texts that contains " | ". It returns null when
        // there is none, and the comparison then fails.
        for (String t : AppHost.texts(a.findViewById(R.id.fl_slide_form))) if (t.contains(" | ")) return t;
        return null;
    }

    private String firstRow(String tid) throws Exception {
        String jan = LocalDate.now().getYear() + "-01";
        // Asks for January alone and takes the first entry of tbdatalist. The cell order zelec,
        // felec, pelec, gelec, jelec follows the on-screen row, not the order split uses.
        JsonObject r = ask(server, "plusAdaptation3", "getTfMonthEleData", "tid", tid, "sdt", jan, "edt", jan).getAsJsonArray("tbdatalist").get(0).getAsJsonObject();
        return String.join(" | ", r.get("zelec").getAsString(), r.get("felec").getAsString(), r.get("pelec").getAsString(),
                r.get("gelec").getAsString(), r.get("jelec").getAsString());
    }

    @Test
    public void splitsTheTransformersMonthsByTariffPeriod() throws Exception {
        AppHost.login(server, "qiye1", "123456");
        TransformerElectricityActivity a = Robolectric.buildActivity(TransformerElectricityActivity.class).setup().get();
        AppHost.settle(2500);
        assertEquals("1#变压器", text(a, R.id.tv_name_transformer));
        assertEquals(split("T10011"), pie(a));
        String first = firstRow(a);
        assertEquals(firstRow("T10011"), first);
        // After the change, both the pie and the row must match T10012's reply, and the row must
        // also differ from T10011's.
        pickTransformer(a, R.id.iv_pick_transformer, "2#变压器");
        AppHost.settle(1500);
        assertEquals("2#变压器", text(a, R.id.tv_name_transformer));
        assertEquals(split("T10012"), pie(a));
        assertNotEquals(first, firstRow(a));
        assertEquals(firstRow("T10012"), firstRow(a));
    }

    @Test
    public void aTransformerPickedAfterARefusedRangeIsNotQueriedWithIt() throws Exception {
        AppHost.login(server, "qiye1", "123456");
        TransformerElectricityActivity a = Robolectric.buildActivity(TransformerElectricityActivity.class).setup().get();
        AppHost.settle(2500);
        // A begin date 22 months back goes into the query.
        LocalDate from = LocalDate.now().minusMonths(22);
        pickDate(a, R.id.iv_time_begin, from.getYear(), from.getMonthValue(), 1);
        a.findViewById(R.id.btn_query).performClick();
        AppHost.settle(1500);
        pickTransformer(a, R.id.iv_pick_transformer, "2#变压器");
        AppHost.settle(1500);
        // After that query, picking 2#变压器 must still leave T10011's figures for the default range
        // on screen. split and firstRow compute those figures.
        assertEquals(split("T10011"), pie(a));
        assertEquals(firstRow("T10011"), firstRow(a));
    }
}
