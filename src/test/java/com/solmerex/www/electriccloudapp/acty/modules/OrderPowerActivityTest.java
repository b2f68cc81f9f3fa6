/*
 * Checks the per-account daily fee and balance list and its date-range rules. expected and query
 * are static so that OrderQueryActivityTest can reuse them with its own activity, dialogs and
 * server action. expected asks the server for a day range and flattens the result's "list" into
 * rows that hold the named fields in table order. query opens the left and right day dialogs,
 * picks the two dates and presses query.
 */
package com.solmerex.www.electriccloudapp.acty.modules;

import android.app.Activity;

import com.solmerex.www.electriccloudapp.R;
import com.solmerex.www.electriccloudapp.dialog.TimePickDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.util.List;

import standin.StandInServer;
import standin.host.AppHost;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class OrderPowerActivityTest {
    private StandInServer server;

    @Before
    public void setUp() {
        server = AppHost.startServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** The rows the stand-in gives for the range, with the given fields in table order. */
    static List<String> expected(StandInServer server, String action, LocalDate from, LocalDate to, String... fields) throws Exception {
        // Both days are sent as yyyy-MM-dd. fields must be given in the same order as the table's
        // columns, or the rows will not compare equal.
        return Totals.table(Totals.ask(server, action, "sdt", from.toString(), "edt", to.toString()).getAsJsonArray("list"), fields);
    }

    /**
     * The activity must have the ll_day_left, ll_day_right and btn_query views. begin and end must
     * be the dialogs those clicks open, because the picks go to the dialogs passed in, not to
     * whatever is shown.
     */
    static void query(Activity a, TimePickDialog begin, TimePickDialog end, LocalDate from, LocalDate to) {
        a.findViewById(R.id.ll_day_left).performClick();
        Totals.pick(begin, from.getYear(), from.getMonthValue(), from.getDayOfMonth());
        a.findViewById(R.id.ll_day_right).performClick();
        Totals.pick(end, to.getYear(), to.getMonthValue(), to.getDayOfMonth());
        a.findViewById(R.id.btn_query).performClick();
        AppHost.settle(1500);
    }

    @Test
    public void listsEachAccountsDailyFeeAndBalanceAndChecksTheRange() throws Exception {
        AppHost.login(server, "qiye1", "123456");
        OrderPowerActivity a = Robolectric.buildActivity(OrderPowerActivity.class).setup().get();
        AppHost.settle(1500);
        // Today minus 40 days is always before the first of this month, so the 45-to-40-days-back
        // range never overlaps the default range. It spans six days, inside the 31-day limit.
        LocalDate today = LocalDate.now(), from = today.minusDays(45), to = today.minusDays(40);
        String[] fields = {"inlineName", "type", "dt", "totalVal", "totalFee", "remain"};
        List<String> shown = Totals.rows(a);
        // The default range runs from the first of this month to today.
        List<String> month = expected(server, "getNewCompanyRemainFee", today.withDayOfMonth(1), today, fields);
        // The table shows its first page of 20 rows.
        assertEquals(month.subList(0, Math.min(20, month.size())), shown);

        // A valid range must replace the shown rows with the server's rows for that range.
        query(a, a.timePickDialog_daybegin, a.timePickDialog_dayend, from, to);
        assertEquals(expected(server, "getNewCompanyRemainFee", from, to, fields), Totals.rows(a));
        assertNotEquals(shown, Totals.rows(a));
        // The start is after the end.
        query(a, a.timePickDialog_daybegin, a.timePickDialog_dayend, to, from);
        assertEquals("开始时间不能晚于结束时间", ShadowToast.getTextOfLatestToast());
        // 45 days back through today is 46 days counting both ends, which is over the 31-day
        // limit.
        query(a, a.timePickDialog_daybegin, a.timePickDialog_dayend, from, today);
        assertEquals("最长支持31天", ShadowToast.getTextOfLatestToast());

        // The toolbar's right icon is expected to start OrderQueryActivity, as shown by the class
        // of the next started intent.
        a.findViewById(R.id.im_rl_right).performClick();
        assertEquals(OrderQueryActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }
}
