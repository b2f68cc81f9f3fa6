/*
 * Checks the monthly maximum-demand screen when it is opened without a meter list. The static list
 * on TotalMaxDemandElectricityActivity is cleared first, and the screen then shows the server's
 * first meter for January through the current month. The test then picks the second meter, queries
 * a month range, and tries three bad ranges, each with its own toast. query opens the begin and
 * end dialogs, picks a month in each and presses query, and expected asks the server with the same
 * meter and months.
 */
package com.solmerex.www.electriccloudapp.acty.modules;

import android.content.Intent;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.solmerex.www.electriccloudapp.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.YearMonth;
import java.util.List;

import standin.StandInServer;
import standin.host.AppHost;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

@RunWith(RobolectricTestRunner.class)
public class MaxDemandElectricityActivityTest {
    private StandInServer server;
    private MaxDemandElectricityActivity a;

    @Before
    public void setUp() {
        server = AppHost.startServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private List<String> expected(String did, YearMonth from, YearMonth to) throws Exception {
        // Months are sent as yyyy-MM, from YearMonth.toString.
        return Totals.table(Totals.ask(server, "getAnlaysMonthPowerData", "did", did, "sdt", from.toString(), "edt", to.toString())
                .getAsJsonArray("totalList"), "to", "todt");
    }

    private String name() {
        return ((TextView) a.findViewById(R.id.tv_name_monitoringpoints)).getText().toString();
    }

    private void query(YearMonth begin, YearMonth end) {
        a.findViewById(R.id.tv_time_begin).performClick();
        // YearMonth has no day, so 0 is passed as the day for both pickers.
        Totals.pick(a.timePickDialog_begin, begin.getYear(), begin.getMonthValue(), 0);
        a.findViewById(R.id.iv_time_end).performClick();
        Totals.pick(a.timePickDialog_end, end.getYear(), end.getMonthValue(), 0);
        a.findViewById(R.id.btn_query).performClick();
        AppHost.settle(1500);
    }

    @Test
    public void withoutAMeterListTheServersFirstMeterIsShownAndAnotherCanBeChosen() throws Exception {
        AppHost.login(server, "qiye1", "123456");
        // The list is a static field and so can outlive another test. Setting it to null here
        // makes the screen open without a meter list.
        TotalMaxDemandElectricityActivity.totalMaxDemandBeanList = null;
        a = Robolectric.buildActivity(MaxDemandElectricityActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MaxDemandElectricityActivity.class).putExtra("index", 0)).setup().get();
        AppHost.settle(1500);
        // The default range runs from January of the current year up to the current month.
        YearMonth now = YearMonth.now(), jan = YearMonth.of(now.getYear(), 1);
        assertEquals("1#进线总表", name());
        List<String> first = Totals.rows(a);
        assertEquals(expected("M10011", jan, now), first);

        a.findViewById(R.id.iv_pick_monitoringpoints).performClick();
        ((NumberPicker) ShadowDialog.getLatestDialog().findViewById(R.id.np_item)).setValue(1);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
        AppHost.settle(1500);
        assertEquals("2#进线总表", name());
        assertEquals(expected("M10012", jan, now), Totals.rows(a));
        assertNotEquals(first, Totals.rows(a));

        // Three months back through one month back is a valid three-month range for the second
        // meter.
        query(now.minusMonths(3), now.minusMonths(1));
        assertEquals(expected("M10012", now.minusMonths(3), now.minusMonths(1)), Totals.rows(a));
        // The start is after the end.
        query(now, now.minusMonths(1));
        assertEquals("开始时间不能晚于结束时间", ShadowToast.getTextOfLatestToast());
        // The end is one month in the future.
        query(now.minusMonths(1), now.plusMonths(1));
        assertEquals("时间不能晚于当前时间", ShadowToast.getTextOfLatestToast());
        // Thirteen months back through now is fourteen months counting both ends, which is over
        // the 12-month limit.
        query(now.minusMonths(13), now);
        assertEquals("最长支持12个月", ShadowToast.getTextOfLatestToast());
    }
}
