/*
 * Checks the monthly demand screen for each total meter against getTotalMeterDemand, signed in as
 * qiye1. The table must equal the server's list for this month and then for a month picked five
 * months earlier. A future month must be refused while the earlier one stays shown. A list tap
 * must open MaxDemandElectricityActivity for the tapped meter.
 */
package com.solmerex.www.electriccloudapp.acty.modules;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.solmerex.www.electriccloudapp.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.YearMonth;
import java.util.List;

import standin.StandInServer;
import standin.host.AppHost;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TotalMaxDemandElectricityActivityTest {
    private StandInServer server;

    @Before
    public void setUp() {
        server = AppHost.startServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Renders the server list as " | "-joined rows of demand, time, preDemand and preTime, the
     * same form Totals.rows reads from the screen.
     */
    private List<String> expected(String month) throws Exception {
        return Totals.table(Totals.ask(server, "getTotalMeterDemand", "dt", month).getAsJsonArray("totalMeterDemandList"),
                "demand", "time", "preDemand", "preTime");
    }

    @Test
    public void showsEachTotalMetersDemandForTheMonthAndOpensOneMeter() throws Exception {
        AppHost.login(server, "qiye1", "123456");
        TotalMaxDemandElectricityActivity a = Robolectric.buildActivity(TotalMaxDemandElectricityActivity.class).setup().get();
        AppHost.settle(1500);
        YearMonth now = YearMonth.now(), earlier = now.minusMonths(5);
        List<String> shown = Totals.rows(a);
        // The screen opens on the current month, e.g. "2025-03" as YearMonth.toString gives it.
        assertEquals(expected(now.toString()), shown);

        a.findViewById(R.id.iv_time_begin).performClick();
        // Confirming the dialog reloads the table at once; there is no query button on this
        // screen.
        Totals.pick(a.timePickDialog_begin, earlier.getYear(), earlier.getMonthValue(), 0);
        assertEquals(expected(earlier.toString()), Totals.rows(a));
        // Guards against both months having equal data, which would let the previous check pass
        // without a reload.
        assertNotEquals(shown, Totals.rows(a));
        a.findViewById(R.id.tv_time_begin).performClick();
        Totals.pick(a.timePickDialog_begin, now.getYear() + 1, 1, 0);
        assertEquals("时间不能晚于当前时间", ShadowToast.getTextOfLatestToast());
        // The refused month leaves the label on the earlier month.
        assertEquals(earlier.toString(), ((TextView) a.findViewById(R.id.tv_time_begin)).getText().toString());

        ListView list = a.findViewById(R.id.right_container_listview);
        // Item 1 is the second meter; its started intent is used to build the detail, which must
        // name 2#进线总表.
        list.performItemClick(null, 1, 1);
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(MaxDemandElectricityActivity.class.getName(), next.getComponent().getClassName());
        MaxDemandElectricityActivity detail = Robolectric.buildActivity(MaxDemandElectricityActivity.class, next).setup().get();
        AppHost.settle(1500);
        assertEquals("2#进线总表", ((TextView) detail.findViewById(R.id.tv_name_monitoringpoints)).getText().toString());
    }
}
