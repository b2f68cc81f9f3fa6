/*
 * Checks the load-comparison screen: by default it compares yesterday with today, and after a day
 * is picked it compares that day with today. Each time, the "before" value, the difference and the
 * first chart series are compared with the reply of the same API call the screen makes. Reopening
 * as the other company must show different figures.
 */
package ralvibex.www.xldz.com.myapplication.activity;

import android.widget.TextView;

import com.githubNew.mikephil.charting.charts.LineChart;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.LocalDate;

import ralvibex.www.xldz.com.myapplication.R;
import ralvibex.www.xldz.com.myapplication.dialog.TimePickDialog;
import standin.StandInServer;
import standin.host.AppHost;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

@RunWith(RobolectricTestRunner.class)
public class EffectAnalysisActivityTest {
    private StandInServer server;

    @Before
    public void setUp() {
        server = AppHost.startServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private EffectAnalysisActivity open(String user) throws Exception {
        AppHost.login(server, user, "123456");
        EffectAnalysisActivity a = Robolectric.buildActivity(EffectAnalysisActivity.class).setup().get();
        AppHost.settle(1500);
        return a;
    }

    /**
     * Recomputes the expected values with the dates under test. The chart's first data set must
     * hold 96 entries, and entry 40 must match the API's date1 series within 0.01 because the
     * chart stores floats.
     */
    private void check(EffectAnalysisActivity a, String date1, String date2) throws Exception {
        JsonObject r = Air.call(server, "PlusAirConditionerService", "queryAllElectCurve_new",
                "{\"date1\":\"" + date1 + "\",\"date2\":\"" + date2 + "\"}").getAsJsonObject("result");
        assertEquals(r.get("electFirst").getAsString(), ((TextView) a.findViewById(R.id.v_before)).getText().toString());
        assertEquals(r.get("contrast").getAsString(), ((TextView) a.findViewById(R.id.v_cha)).getText().toString());
        LineChart chart = a.findViewById(R.id.lineChart);
        assertEquals(96, chart.getData().getDataSetByIndex(0).getEntryCount());
        assertEquals(r.getAsJsonObject("date1").getAsJsonArray("data").get(40).getAsFloat(),
                chart.getData().getDataSetByIndex(0).getEntryForIndex(40).getY(), 0.01);
    }

    @Test
    public void comparesTheLoadOfTwoDays() throws Exception {
        EffectAnalysisActivity a = open("qiye1");
        LocalDate today = LocalDate.now();
        // With no pick, the screen's dates are yesterday and today.
        check(a, today.minusDays(1).toString(), today.toString());
        String before = ((TextView) a.findViewById(R.id.v_before)).getText().toString();

        a.findViewById(R.id.btn_timepick).performClick();
        LocalDate day = today.minusDays(9);
        ((TimePickDialog) ShadowDialog.getLatestDialog()).setDate(day.getYear(), day.getMonthValue(), day.getDayOfMonth());
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
        AppHost.settle(1500);
        // The title shows the picked day with month and day both zero-padded, for example 9 March
        // gives "03月09日".
        assertEquals(String.format("%02d月%02d日", day.getMonthValue(), day.getDayOfMonth()), ((TextView) a.findViewById(R.id.las_title1)).getText().toString());
        // date1 is read from the screen's own time view, so the check uses exactly the string the
        // screen sends.
        check(a, ((TextView) a.findViewById(R.id.time)).getText().toString(), today.toString());
        // Both the new day and the other company must change the "before" value, otherwise a stale
        // or cached result would pass.
        assertNotEquals(before, ((TextView) a.findViewById(R.id.v_before)).getText().toString());
        assertNotEquals(before, ((TextView) open("qiye2").findViewById(R.id.v_before)).getText().toString());
    }
}
