/*
 * Drives TotalLoadActivity's real-time, day and month modes against a per-test server. Helpers
 * read the labels and the chart's data sets. Totals.ask sends the same query the screen should
 * have sent, so labels and curves can be checked against it. The tests cover the demand-billed and
 * history cells for two users, date changes, and the toasts for future dates, reversed ranges and
 * ranges over 31 days or 12 months. open must run before the helpers, since they all read the
 * activity field.
 */
package com.solmerex.www.electriccloudapp.acty.modules;

import android.widget.TextView;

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
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.time.YearMonth;
import java.util.ArrayList;
import java.util.List;

import standin.StandInServer;
import standin.host.AppHost;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TotalLoadActivityTest {
    private StandInServer server;
    /**
     * Set by open; a second open replaces it, so later helpers read the new user's screen.
     */
    private TotalLoadActivity a;

    @Before
    public void setUp() {
        server = AppHost.startServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private void open(String user) throws Exception {
        AppHost.login(server, user, "123456");
        a = Robolectric.buildActivity(TotalLoadActivity.class).setup().get();
        AppHost.settle(1500);
    }

    private String text(int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Every click settles afterwards, because most clicks trigger a reload.
     */
    private void click(int id) {
        a.findViewById(id).performClick();
        AppHost.settle(1500);
    }

    /** Each line segment the chart holds, as its y values. */
    private List<List<Float>> segments() {
        List<List<Float>> out = new ArrayList<>();
        for (IDataSet<?> set : ((LineChart) a.findViewById(R.id.my_line_chart)).getData().getDataSets()) {
            List<Float> ys = new ArrayList<>();
            for (int i = 0; i < set.getEntryCount(); i++) {
                ys.add(set.getEntryForIndex(i).getY());
            }
            out.add(ys);
        }
        return out;
    }

    /**
     * "-" marks a gap and is skipped, so ["1.5","-","2"] gives [1.5, 2.0]; the matching chart set
     * must hold only those points.
     */
    private static List<Float> numbers(JsonObject r, String key) {
        List<Float> out = new ArrayList<>();
        for (JsonElement e : r.getAsJsonArray(key)) {
            if (!e.getAsString().equals("-")) {
                out.add(Float.valueOf(e.getAsString()));
            }
        }
        return out;
    }

    private void assertSummary(JsonObject r) {
        assertEquals(r.get("max").getAsString(), text(R.id.tv_maxload));
        // The time label shows maxDt on two lines, so the space becomes a line break.
        assertEquals(r.get("maxDt").getAsString().replace(' ', '\n'), text(R.id.tv_maxloadtime));
        assertEquals(r.get("min").getAsString(), text(R.id.tv_minload));
        assertEquals(r.get("avg").getAsString(), text(R.id.tv_avgload));
        assertEquals(r.get("dif").getAsString(), text(R.id.tv_dif));
        assertEquals(r.get("difr").getAsString(), text(R.id.tv_difr));
        assertEquals(r.get("avgr").getAsString(), text(R.id.tv_avgr));
    }

    @Test
    public void realTimeShowsTodayAgainstYesterdayAndTheDemandOrHistoryMaximum() throws Exception {
        open("qiye1");
        String today = LocalDate.now().toString();
        JsonObject r = Totals.ask(server, "getRealPowerInfo", "dt", today);
        assertSummary(r);
        // contains is used because only the curves, not their order among the data sets, are
        // checked.
        assertTrue(segments().contains(numbers(r, "powerList")));
        assertTrue(segments().contains(numbers(r, "powerBeforeList")));
        assertEquals(LocalDate.now().minusDays(1).toString(), text(R.id.tv_time_yesterday));
        // qiye1 pays by demand: the third cell is this month's maximum demand and opens the demand page.
        assertEquals("本月最大需量", text(R.id.tv_this_history));
        assertEquals(r.get("demandMax").getAsString() + "kW", text(R.id.tv_history));
        assertEquals(r.get("powerMonthMax").getAsString() + "kW", text(R.id.tv_thismonth));
        // For a demand-billed company, the cell opens the maximum demand screen.
        click(R.id.ll_history);
        assertEquals(TotalMaxDemandElectricityActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        click(R.id.t_xdgl);
        assertEquals(PowerDigitalizeActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        // Kept so that qiye2's value can be shown to differ after the reopen.
        String max = text(R.id.tv_maxload);

        // qiye2 has no demand-billed meter: the cell shows the history maximum and leads nowhere.
        open("qiye2");
        r = Totals.ask(server, "getRealPowerInfo", "dt", today);
        assertSummary(r);
        // A different maximum shows the screen really reloaded for qiye2.
        assertNotEquals(max, text(R.id.tv_maxload));
        assertEquals("历史", text(R.id.tv_this_history));
        assertEquals(r.get("powerHistoryMax").getAsString() + "kW", text(R.id.tv_history));
        click(R.id.ll_history);
        // Null means the click started no activity at all.
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    @Test
    public void anotherDayIsQueriedAtOnceButNotAFutureOne() throws Exception {
        open("qiye1");
        LocalDate d = LocalDate.now().minusDays(9);
        // The icon opens the real-time dialog; Totals.pick sets the date, presses OK and settles,
        // and the new day loads with no query button.
        click(R.id.iv_timepick_realtime);
        Totals.pick(a.timePickDialog_realtime, d.getYear(), d.getMonthValue(), d.getDayOfMonth());
        assertSummary(Totals.ask(server, "getRealPowerInfo", "dt", d.toString()));
        // The comparison label follows the picked day: nine days ago gives ten days ago.
        assertEquals(d.minusDays(1).toString(), text(R.id.tv_time_yesterday));

        LocalDate tomorrow = LocalDate.now().plusDays(1);
        click(R.id.tv_timepick_realtime);
        Totals.pick(a.timePickDialog_realtime, tomorrow.getYear(), tomorrow.getMonthValue(), tomorrow.getDayOfMonth());
        assertEquals("时间不能晚于当前时间", ShadowToast.getTextOfLatestToast());
        // The refused date leaves the label on the last accepted day.
        assertEquals(d.toString(), text(R.id.tv_timepick_realtime));
    }

    @Test
    public void dayAndMonthRangesShowTheirCurvesAndCheckTheRange() throws Exception {
        open("qiye2");
        LocalDate now = LocalDate.now();
        click(R.id.ll_daydata);
        // Day mode defaults to the first of the month through today.
        JsonObject r = Totals.ask(server, "getDayPowerInfo", "sdt", now.withDayOfMonth(1).toString(), "edt", now.toString());
        assertSummary(r);
        assertTrue(segments().contains(numbers(r, "maxList")));
        assertTrue(segments().contains(numbers(r, "avgList")));

        // Forty days back to today exceeds the 31-day limit, so the query is refused.
        LocalDate begin = now.minusDays(40);
        click(R.id.iv_timepick_daybegin);
        Totals.pick(a.timePickDialog_daybegin, begin.getYear(), begin.getMonthValue(), begin.getDayOfMonth());
        click(R.id.btn_query);
        assertEquals("最长支持31天", ShadowToast.getTextOfLatestToast());
        // One day before begin makes the range reversed.
        LocalDate end = begin.minusDays(1);
        click(R.id.tv_timepick_dayend);
        Totals.pick(a.timePickDialog_dayend, end.getYear(), end.getMonthValue(), end.getDayOfMonth());
        click(R.id.btn_query);
        assertEquals("开始时间不能晚于结束时间", ShadowToast.getTextOfLatestToast());
        // Begin plus ten days is an eleven-day range, which is accepted; the same end dialog is
        // reused.
        end = begin.plusDays(10);
        Totals.pick(a.timePickDialog_dayend, end.getYear(), end.getMonthValue(), end.getDayOfMonth());
        click(R.id.btn_query);
        assertSummary(Totals.ask(server, "getDayPowerInfo", "sdt", begin.toString(), "edt", end.toString()));

        click(R.id.ll_monthdata);
        // Month mode defaults to January through this month; substring(0, 7) yields yyyy-MM.
        r = Totals.ask(server, "getMonthPowerInfo", "sdt", now.getYear() + "-01", "edt", now.toString().substring(0, 7));
        assertSummary(r);
        assertTrue(segments().contains(numbers(r, "maxList")));
        click(R.id.tv_timepick_monthbegin);
        // Thirteen months back exceeds the 12-month limit; day 0 keeps the day, as month pickers
        // need.
        YearMonth early = YearMonth.now().minusMonths(13);
        Totals.pick(a.timePickDialog_monthbegin, early.getYear(), early.getMonthValue(), 0);
        click(R.id.btn_query);
        assertEquals("最长支持12个月", ShadowToast.getTextOfLatestToast());
        click(R.id.iv_timepick_monthend);
        // January of next year is a future month.
        Totals.pick(a.timePickDialog_monthend, now.getYear() + 1, 1, 0);
        click(R.id.btn_query);
        assertEquals("时间不能晚于当前时间", ShadowToast.getTextOfLatestToast());
    }
}
