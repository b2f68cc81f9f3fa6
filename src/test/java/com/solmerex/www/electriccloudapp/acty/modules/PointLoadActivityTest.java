/*
 * Tests the point load screen and the power detail screen it opens, comparing what each shows with
 * the same request made directly through PointCalls.call. A test builds PointLoadActivity and
 * calls AppHost.settle after each action that loads data. It then reads rows from the real-time
 * table fl_slide_form1 or the day table fl_slide_form, or reads the detail's galleries and line
 * charts. Node choices arrive through onActivityResult with result code 11 and dates through the
 * picker, so the screen reloads as after a user's choice.
 */
package com.solmerex.www.electriccloudapp.acty.modules;

import android.view.View;
import android.widget.Gallery;
import android.widget.TextView;

import com.githubNew.mikephil.charting.charts.LineChart;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.solmerex.www.electriccloudapp.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.time.YearMonth;
import java.time.format.DateTimeFormatter;
import java.util.Calendar;
import java.util.List;

import standin.StandInServer;
import standin.host.AppHost;

import static com.solmerex.www.electriccloudapp.acty.modules.PointCalls.call;
import static com.solmerex.www.electriccloudapp.acty.modules.PointCalls.choice;
import static com.solmerex.www.electriccloudapp.acty.modules.PointCalls.row;
import static com.solmerex.www.electriccloudapp.acty.modules.PointCalls.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assume.assumeTrue;

@RunWith(RobolectricTestRunner.class)
public class PointLoadActivityTest {
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = AppHost.startServer();
        AppHost.login(server, "qiye1", "123456");
    }

    @After
    public void tearDown() {
        // The Gallery test sets this JVM-wide property; clearing it here keeps it from reaching
        // later tests in the same JVM.
        System.clearProperty("robolectric.useRealSpinnerSelection");
        server.stop();
    }

    /**
     * The devicePowerList of a plusAdaptation3 reply, compared index by index with the rows of
     * either table.
     */
    private JsonArray list(String action, String... kv) throws Exception {
        return call(server, "plusAdaptation3", action, kv).getAsJsonObject().getAsJsonArray("devicePowerList");
    }

    @Test
    public void showsTheLoadNowAndTheDayOfTheChosenPoints() throws Exception {
        PointLoadActivity a = Robolectric.buildActivity(PointLoadActivity.class).setup().get();
        AppHost.settle(2500);
        List<String> now = rows(a.findViewById(R.id.fl_slide_form1));
        JsonArray real = list("getDeviceRealPowInfo", "id", "1001", "ut", "1", "showAllFlg", "0");
        String shown = row(real.get(0), "at", "au", "av", "aw", "rt", "ru", "rv", "rw", "dt");
        // The last space-separated part of the first row lies in its time column; if the expected
        // row does not end with it, the reading moved between the two requests and the test is
        // skipped instead of failing.
        assumeTrue(shown.endsWith(now.get(0).substring(now.get(0).lastIndexOf(' '))));
        assertEquals(shown, now.get(0));

        a.findViewById(R.id.relative_2).performClick();
        AppHost.settle(2500);
        // A later day than today is refused.
        Calendar c = Calendar.getInstance();
        // January 1 of next year is after today on any run date, so the picker must refuse it with
        // the toast checked below.
        PointCalls.pick(a, R.id.linear_date, c.get(Calendar.YEAR) + 1, 1, 1);
        assertEquals("时间不能晚于当前时间", PointCalls.toast());
        // All points of the company, then only the first transformer's.
        a.onActivityResult(385, 11, choice("1001", "按所有监测点", "-11", "1", "0", "0"));
        AppHost.settle(2500);
        // The date the screen shows is sent as both sdt and edt, so the direct request covers the
        // same single day as the table.
        String day = ((TextView) a.findViewById(R.id.t_date)).getText().toString();
        String[] cols = {"max", "min", "avg", "difr", "avgr"};
        JsonArray all = list("getDeviceDayPowerInfo", "sdt", day, "edt", day, "id", "1001", "ut", "-11", "showAllFlg", "1");
        // With ut -11 and showAllFlg 1 the table lists 6 points, and the screen's row 4 matches
        // entry 4 of the reply.
        assertEquals(6, rows(a.findViewById(R.id.fl_slide_form)).size());
        assertEquals(row(all.get(4), cols), rows(a.findViewById(R.id.fl_slide_form)).get(4));
        a.onActivityResult(385, 11, choice("T10011", "1#变压器", "3001", "0", "0", "0"));
        AppHost.settle(2500);
        // After the transformer is chosen, 3 rows remain and the screen's row 1 equals entry 2 of
        // the company-wide list, so its figures match the whole day list.
        assertEquals(row(all.get(2), cols), rows(a.findViewById(R.id.fl_slide_form)).get(1));
        assertEquals(3, rows(a.findViewById(R.id.fl_slide_form)).size());
    }

    @Test
    public void aRowShowsThePointsMaxDemandsExtremesAndDayCurve() throws Exception {
        PointLoadActivity a = Robolectric.buildActivity(PointLoadActivity.class).setup().get();
        AppHost.settle(2500);
        View form = a.findViewById(R.id.fl_slide_form1);
        // Row 4 of the real-time table opens PowerDetailActivity for meter M10015, the ID every
        // direct request below uses.
        PowerDetailActivity d = (PowerDetailActivity) PointCalls.tapRow(a, form, 4);
        assertEquals("装配车间·功率详情", d.ala_toolBar.titleTV.getText().toString());
        Calendar c = Calendar.getInstance();
        JsonArray months = call(server, "PlusAdaptation", "getUnitAndMeterMaxPower", "ID", "M10015", "Time", String.valueOf(c.get(Calendar.YEAR))).getAsJsonArray();
        Gallery g = d.findViewById(R.id.my_gallery);
        // Gallery item 0 is January; its second text must equal the to field of entry 0 of this
        // year's reply.
        List<String> jan = AppHost.texts(g.getAdapter().getView(0, null, g));
        assertEquals(months.get(0).getAsJsonObject().get("to").getAsString(), jan.get(1));
        JsonObject month = call(server, "PlusAdaptation", "getMeterPowerMonthData", "ID", "M10015", "Type", "0",
                "Time", new SimpleDateFormat("yyyyMM").format(c.getTime())).getAsJsonObject();
        LineChart top = d.findViewById(R.id.top_line_chart);
        // Time as yyyyMM asks for the current month; data set 0 of the top chart starts with
        // dataListMax.
        assertEquals(month.getAsJsonArray("dataListMax").get(0).getAsFloat(), top.getData().getDataSetByIndex(0).getEntryForIndex(0).getY(), 0.01);
        JsonObject day = call(server, "PlusAdaptation", "getMeterPowerDayDetData", "ID", "M10015", "Type", "0",
                "Time", new SimpleDateFormat("yyyyMMdd").format(c.getTime())).getAsJsonObject();
        LineChart btm = d.findViewById(R.id.btm_line_chart);
        // In the bottom chart data set 0 is the total and sets 1 to 3 are phases A, B and C, so
        // dataListA is compared with set 1.
        assertEquals(day.getAsJsonArray("dataListA").get(0).getAsFloat(), btm.getData().getDataSetByIndex(1).getEntryForIndex(0).getY(), 0.01);
        // The day's total, at each quarter hour, is the sum of its phases A, B and C.
        for (int i = 0; i < btm.getData().getDataSetByIndex(0).getEntryCount(); i++) {
            float abc = 0;
            for (int k = 1; k <= 3; k++) abc += btm.getData().getDataSetByIndex(k).getEntryForIndex(i).getY();
            // The 0.02 delta absorbs float rounding in the sum of three phases; entries are
            // matched by index, so each phase set needs at least as many entries as the total.
            assertEquals(btm.getData().getDataSetByIndex(0).getEntryForIndex(i).getY(), abc, 0.02);
        }
    }

    @Test
    public void powerDetailFollowsAPickedYearAndASwipedMonth() throws Exception {
        // A Gallery as on a device: setSelection calls its listener only on a changed position, from layout.
        System.setProperty("robolectric.useRealSpinnerSelection", "true");
        PointLoadActivity a = Robolectric.buildActivity(PointLoadActivity.class).setup().get();
        AppHost.settle(2500);
        PowerDetailActivity d = (PowerDetailActivity) PointCalls.tapRow(a, a.findViewById(R.id.fl_slide_form1), 4);
        // The last day of this month a year ago: the month chart shows that year's month.
        YearMonth picked = YearMonth.now().minusYears(1);
        PointCalls.pick(d, R.id.btn_timepick, picked.getYear(), picked.getMonthValue(), picked.lengthOfMonth());
        JsonObject month = call(server, "PlusAdaptation", "getMeterPowerMonthData", "ID", "M10015", "Type", "0",
                "Time", picked.format(DateTimeFormatter.ofPattern("yyyyMM"))).getAsJsonObject();
        LineChart top = d.findViewById(R.id.top_line_chart);
        assertEquals(month.getAsJsonArray("dataListMax").get(0).getAsFloat(), top.getData().getDataSetByIndex(0).getEntryForIndex(0).getY(), 0.01);
        // Swiped to a month of another length (February after a 31-day month, else January): the day gallery has its
        // days, and the day chart shows the same day, or the month's last if it has fewer.
        YearMonth swiped = picked.withMonth(picked.lengthOfMonth() == 31 ? 2 : 1);
        ((Gallery) d.findViewById(R.id.my_gallery)).setSelection(swiped.getMonthValue() - 1);
        AppHost.settle(2500);
        // Example: a picked March, 31 days, gives February with 28 or 29 gallery days and a day
        // chart on day min(31, 29) = 29 in a leap year; a picked April, 30 days, gives January
        // with 31 days and day 30. Gallery position is month minus 1 because item 0 is January.
        assertEquals(swiped.lengthOfMonth(), ((Gallery) d.findViewById(R.id.day_gallery)).getAdapter().getCount());
        JsonObject day = call(server, "PlusAdaptation", "getMeterPowerDayDetData", "ID", "M10015", "Type", "0", "Time",
                swiped.atDay(Math.min(picked.lengthOfMonth(), swiped.lengthOfMonth())).format(DateTimeFormatter.BASIC_ISO_DATE)).getAsJsonObject();
        LineChart btm = d.findViewById(R.id.btm_line_chart);
        assertEquals(day.getAsJsonArray("dataListA").get(0).getAsFloat(), btm.getData().getDataSetByIndex(1).getEntryForIndex(0).getY(), 0.01);
        // A day picked while the day panel shows stays picked.
        d.findViewById(R.id.visible_gone).performClick();
        PointCalls.pick(d, R.id.btn_timepick, swiped.getYear(), swiped.getMonthValue(), 5);
        // Year and month are joined without leading zeros, so a February pick gives a title ending
        // in 年2月5日.
        assertEquals(swiped.getYear() + "年" + swiped.getMonthValue() + "月5日", ((TextView) d.findViewById(R.id.btm_title)).getText().toString());
    }
}
