/*
 * Checks the power-factor screen's daily extremes, and its day-range total and curve, against
 * replies fetched directly from the local test server. Both extremes overloads give max, its time,
 * min and its time, in that order. The single test picks yesterday and switches to the second
 * transformer. It then moves to the day-range tab, is refused a range over 31 days, and queries
 * ten days.
 */
package com.solmerex.www.electriccloudapp.acty.newdata;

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
public class NewTransformerOperationActivityTest {
    private StandInServer server;

    @Before
    public void setUp() {
        server = AppHost.startServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static List<String> extremes(NewTransformerOperationActivity a) {
        return Arrays.asList(text(a, R.id.tv_maxload), text(a, R.id.tv_maxloadtime), text(a, R.id.tv_minload), text(a, R.id.tv_minloadtime));
    }

    private List<String> extremes(String tid, String dt) throws Exception {
        JsonObject r = ask(server, "plusAdaptation3", "getTfRealPowerFactorInfo", "tid", tid, "dt", dt);
        // The screen shows each time on two lines, so every space in the reply's time becomes a
        // line break: "d t" becomes "d\nt".
        return Arrays.asList(r.get("max").getAsString(), r.get("maxDt").getAsString().replace(' ', '\n'),
                r.get("min").getAsString(), r.get("minDt").getAsString().replace(' ', '\n'));
    }

    @Test
    public void showsThePowerFactorOfTheDayAndOfADayRange() throws Exception {
        AppHost.login(server, "qiye1", "123456");
        NewTransformerOperationActivity a = Robolectric.buildActivity(NewTransformerOperationActivity.class).setup().get();
        AppHost.settle(1500);
        assertEquals("1#变压器", text(a, R.id.tv_name_transformer));
        LocalDate day = LocalDate.now().minusDays(1);
        pickDate(a, R.id.iv_timepick_realtime, day.getYear(), day.getMonthValue(), day.getDayOfMonth());
        List<String> first = extremes("T10011", day.toString());
        assertEquals(first, extremes(a));
        // From here on T10012 is the transformer, including for the range query below.
        pickTransformer(a, R.id.iv_pick_transformer, "2#变压器");
        assertEquals(extremes("T10012", day.toString()), extremes(a));
        assertNotEquals(first, extremes(a));

        a.findViewById(R.id.ll_daydata).performClick();
        AppHost.settle(1500);
        // b is the first of the month two months back. Ending on the 5th of the following month
        // spans at least 33 days for any month length; a 30-day month gives 35.
        LocalDate b = LocalDate.now().minusMonths(2).withDayOfMonth(1);
        pickDate(a, R.id.iv_timepick_daybegin, b.getYear(), b.getMonthValue(), 1);
        pickDate(a, R.id.iv_timepick_dayend, b.plusMonths(1).getYear(), b.plusMonths(1).getMonthValue(), 5);
        a.findViewById(R.id.btn_query).performClick();
        assertEquals("最长支持31天", ShadowToast.getTextOfLatestToast());
        // Ending on the 10th of b's month gives ten days, so the expected edt is b.plusDays(9).
        pickDate(a, R.id.iv_timepick_dayend, b.getYear(), b.getMonthValue(), 10);
        a.findViewById(R.id.btn_query).performClick();
        AppHost.settle(1500);
        JsonObject r = ask(server, "plusAdaptation3", "getTfDayPowerFactorInfo", "tid", "T10012", "sdt", b.toString(), "edt", b.plusDays(9).toString());
        // The total is shown as the reply's string, unchanged.
        assertEquals(r.get("totalPowerFacto").getAsString(), text(a, R.id.total_power_txt));
        LineChart chart = a.findViewById(R.id.my_line_chart);
        // The chart has one entry per day: ten entries, with the last, at index 9, equal to
        // list[9] within 0.001.
        assertEquals(10, chart.getData().getDataSetByIndex(0).getEntryCount());
        assertEquals(r.getAsJsonArray("list").get(9).getAsFloat(), chart.getData().getDataSetByIndex(0).getEntryForIndex(9).getY(), 0.001);
    }
}
