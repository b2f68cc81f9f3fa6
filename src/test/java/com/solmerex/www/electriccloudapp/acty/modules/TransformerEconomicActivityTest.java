/*
 * Drives the economic-activity screen under Robolectric against a local test server and checks its
 * load-rate field t_RValue against the value that server returns when asked directly. The single
 * test runs day mode, then a month range, then a transformer change, then a reversed month range.
 * Each step relies on the screen state the one before it left, so the order matters.
 */
package com.solmerex.www.electriccloudapp.acty.modules;

import com.solmerex.www.electriccloudapp.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;

import standin.StandInServer;
import standin.host.AppHost;

import static com.solmerex.www.electriccloudapp.acty.modules.TransformerScreens.ask;
import static com.solmerex.www.electriccloudapp.acty.modules.TransformerScreens.pickDate;
import static com.solmerex.www.electriccloudapp.acty.modules.TransformerScreens.pickTransformer;
import static com.solmerex.www.electriccloudapp.acty.modules.TransformerScreens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

@RunWith(RobolectricTestRunner.class)
public class TransformerEconomicActivityTest {
    /**
     * Created before each test and stopped after it, so no test sees server state from another.
     */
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
    public void showsTheLoadRateOfTheDayAndMonthsForThePickedTransformer() throws Exception {
        AppHost.login(server, "qiye1", "123456");
        TransformerEconomicActivity a = Robolectric.buildActivity(TransformerEconomicActivity.class).setup().get();
        AppHost.settle(1500);
        LocalDate day = LocalDate.now().minusDays(1);
        pickDate(a, R.id.iv_timepick_realtime, day.getYear(), day.getMonthValue(), day.getDayOfMonth());
        // The expected value is asked for with the same tid and dt the screen should send. The
        // check therefore holds whatever figures the server generates.
        assertEquals(ask(server, "plusAdaptation3", "getTfRealEconOpInfo", "tid", "T10011", "dt", day.toString()).get("avgr").getAsString(),
                text(a, R.id.t_RValue));
        // The range is March to May of the previous year, so it lies wholly in the past. For year
        // Y the request carries sdt Y-03 and edt Y-05.
        int year = day.getYear() - 1;
        pickDate(a, R.id.iv_timepick_monthbegin, year, 3, 0);
        pickDate(a, R.id.iv_timepick_monthend, year, 5, 0);
        a.findViewById(R.id.ll_monthdata).performClick();
        AppHost.settle(2500);
        String first = text(a, R.id.t_RValue);
        assertEquals(ask(server, "plusAdaptation3", "getTfMonthEconOpInfo", "tid", "T10011", "sdt", year + "-03", "edt", year + "-05")
                .get("avgr").getAsString(), first);
        // The new transformer must be queried with the month range still in place. The value then
        // becomes T10012's and must differ from the first.
        pickTransformer(a, R.id.ll_transformer, "2#变压器");
        AppHost.settle(1500);
        assertEquals(ask(server, "plusAdaptation3", "getTfMonthEconOpInfo", "tid", "T10012", "sdt", year + "-03", "edt", year + "-05")
                .get("avgr").getAsString(), text(a, R.id.t_RValue));
        assertNotEquals(first, text(a, R.id.t_RValue));
        // A month range that is checked wrong on a tab switch shows "-".
        pickDate(a, R.id.iv_timepick_monthend, year - 1, 1, 0);
        // Leaving for the day tab and clicking back into the month tab is what runs the check
        // here. The toast and the "-" both follow that second click.
        a.findViewById(R.id.ll_daydata).performClick();
        AppHost.settle(1500);
        a.findViewById(R.id.ll_monthdata).performClick();
        assertEquals("开始时间不能晚于结束时间", ShadowToast.getTextOfLatestToast());
        assertEquals("-", text(a, R.id.t_RValue));
    }
}
