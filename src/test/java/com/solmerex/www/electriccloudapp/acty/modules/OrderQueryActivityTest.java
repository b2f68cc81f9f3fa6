/*
 * Checks the purchase list between two days. It reuses OrderPowerActivityTest's static query and
 * expected helpers with the getElecBuyInfo action and this screen's own day dialogs. The default
 * view covers the first of this month to today, and then a range in last month and a swapped range
 * are tried.
 */
package com.solmerex.www.electriccloudapp.acty.modules;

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

@RunWith(RobolectricTestRunner.class)
public class OrderQueryActivityTest {
    private StandInServer server;

    @Before
    public void setUp() {
        server = AppHost.startServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void listsThePurchasesBetweenTwoDays() throws Exception {
        AppHost.login(server, "qiye2", "123456");
        OrderQueryActivity a = Robolectric.buildActivity(OrderQueryActivity.class).setup().get();
        AppHost.settle(1500);
        // from is the first of last month and to is twenty days later, so the range stays inside
        // last month: the 1st through the 21st.
        LocalDate today = LocalDate.now(), from = today.withDayOfMonth(1).minusMonths(1), to = from.plusDays(20);
        String[] fields = {"dt", "inlineName", "username", "cert", "type", "buy", "remain"};
        List<String> shown = Totals.rows(a);
        assertEquals(expected(today.withDayOfMonth(1), today, fields), shown);
        // For this account the default range holds exactly one purchase, which makes the later
        // assertNotEquals meaningful.
        assertEquals(1, shown.size());

        OrderPowerActivityTest.query(a, a.timePickDialog_daybegin, a.timePickDialog_dayend, from, to);
        assertEquals(expected(from, to, fields), Totals.rows(a));
        assertNotEquals(shown, Totals.rows(a));
        OrderPowerActivityTest.query(a, a.timePickDialog_daybegin, a.timePickDialog_dayend, to, from);
        assertEquals("开始时间不能晚于结束时间", ShadowToast.getTextOfLatestToast());
    }

    /**
     * The server action is fixed here, so callers pass only the range and the fields, in table
     * order.
     */
    private List<String> expected(LocalDate from, LocalDate to, String... fields) throws Exception {
        return OrderPowerActivityTest.expected(server, "getElecBuyInfo", from, to, fields);
    }
}
