/*
 * Checks the transformer load screen's summary (max, min, average, average rate) and line chart
 * against replies fetched directly from the local test server. The two summary overloads list the
 * screen fields and the reply keys in the same order, so they compare as lists. One test follows a
 * day pick and a transformer change. The other switches to the day-range tab, queries ten days,
 * then tries a reversed range and a range over 31 days.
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
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.util.Arrays;

import standin.StandInServer;
import standin.host.AppHost;

import static com.solmerex.www.electriccloudapp.acty.modules.TransformerScreens.ask;
import static com.solmerex.www.electriccloudapp.acty.modules.TransformerScreens.pickDate;
import static com.solmerex.www.electriccloudapp.acty.modules.TransformerScreens.pickTransformer;
import static com.solmerex.www.electriccloudapp.acty.modules.TransformerScreens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

@RunWith(RobolectricTestRunner.class)
public class TransformerLoadActivityTest {
    private StandInServer server;

    @Before
    public void setUp() {
        server = AppHost.startServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static String[] summary(TransformerLoadActivity a) {
        // This order must stay aligned with the JSON overload below: max, min, avg, avgr.
        return new String[]{text(a, R.id.tv_maxload), text(a, R.id.tv_minload), text(a, R.id.tv_avgload), text(a, R.id.tv_avgr)};
    }

    private static String[] summary(JsonObject r) {
        return new String[]{r.get("max").getAsString(), r.get("min").getAsString(), r.get("avg").getAsString(), r.get("avgr").getAsString()};
    }

    @Test
    public void showsTheFirstTransformersLoadThenThePickedOnes() throws Exception {
        AppHost.login(server, "qiye1", "123456");
        TransformerLoadActivity a = Robolectric.buildActivity(TransformerLoadActivity.class).setup().get();
        AppHost.settle(1500);
        assertEquals("1#变压器", text(a, R.id.tv_name_transformer));
        LocalDate day = LocalDate.now().minusDays(1);
        pickDate(a, R.id.iv_timepick_realtime, day.getYear(), day.getMonthValue(), day.getDayOfMonth());
        // Fetched with the same dt and tid the screen used, so both sides read the same server
        // data.
        String[] first = summary(ask(server, "plusAdaptation3", "getTfRealPowerInfo", "dt", day.toString(), "tid", "T10011"));
        assertEquals(Arrays.asList(first), Arrays.asList(summary(a)));
        // The day view must draw exactly two data sets, while the range view below draws three.
        assertEquals(2, ((LineChart) a.findViewById(R.id.my_line_chart)).getData().getDataSetCount());
        // On this screen the name view itself opens the picker.
        pickTransformer(a, R.id.tv_name_transformer, "2#变压器");
        assertEquals("2#变压器", text(a, R.id.tv_name_transformer));
        String[] second = summary(ask(server, "plusAdaptation3", "getTfRealPowerInfo", "dt", day.toString(), "tid", "T10012"));
        assertEquals(Arrays.asList(second), Arrays.asList(summary(a)));
        assertNotEquals(Arrays.asList(first), Arrays.asList(second));
    }

    @Test
    public void showsTheDayRangeAndChecksIt() throws Exception {
        // A second account; the range query below asks for tid T10021 under it.
        AppHost.login(server, "qiye2", "123456");
        TransformerLoadActivity a = Robolectric.buildActivity(TransformerLoadActivity.class).setup().get();
        AppHost.settle(1500);
        a.findViewById(R.id.ll_daydata).performClick();
        AppHost.settle(1500);
        // begin is the first of last month. Picking days 1 to 10 gives edt begin.plusDays(9), a
        // ten-day span.
        LocalDate now = LocalDate.now(), begin = now.minusMonths(1).withDayOfMonth(1);
        pickDate(a, R.id.iv_timepick_daybegin, begin.getYear(), begin.getMonthValue(), 1);
        pickDate(a, R.id.iv_timepick_dayend, begin.getYear(), begin.getMonthValue(), 10);
        a.findViewById(R.id.btn_query).performClick();
        AppHost.settle(1500);
        JsonObject r = ask(server, "plusAdaptation3", "getTfDayPowerInfo", "tid", "T10021", "sdt", begin.toString(), "edt", begin.plusDays(9).toString());
        assertEquals(Arrays.asList(summary(r)), Arrays.asList(summary(a)));
        LineChart chart = a.findViewById(R.id.my_line_chart);
        assertEquals(3, chart.getData().getDataSetCount());
        // The first point of the first data set must equal maxList[0] within 0.01.
        assertEquals(r.getAsJsonArray("maxList").get(0).getAsFloat(), chart.getData().getDataSetByIndex(0).getEntryForIndex(0).getY(), 0.01);
        // The begin is today and the end is 40 days back, which is reversed. The query is refused
        // at once, so no settle is needed before reading the toast.
        pickDate(a, R.id.iv_timepick_daybegin, now.getYear(), now.getMonthValue(), now.getDayOfMonth());
        pickDate(a, R.id.iv_timepick_dayend, now.minusDays(40).getYear(), now.minusDays(40).getMonthValue(), now.minusDays(40).getDayOfMonth());
        a.findViewById(R.id.btn_query).performClick();
        assertEquals("开始时间不能晚于结束时间", ShadowToast.getTextOfLatestToast());
        // The end stays 40 days back while the begin moves to 80 days back. The order is now
        // right, but the span is 41 days, so the length toast appears instead.
        pickDate(a, R.id.iv_timepick_daybegin, now.minusDays(80).getYear(), now.minusDays(80).getMonthValue(), now.minusDays(80).getDayOfMonth());
        a.findViewById(R.id.btn_query).performClick();
        assertEquals("最长支持31天", ShadowToast.getTextOfLatestToast());
    }
}
