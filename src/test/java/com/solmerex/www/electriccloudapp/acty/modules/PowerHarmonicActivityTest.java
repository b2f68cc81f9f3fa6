/*
 * Tests the harmonic table screen and its detail screen against a per-test server, signed in as
 * qiye1 in setUp. Each test drives the date picker through PointCalls.pick. It then sends the
 * server the same getDeviceHarmonicInfo query the screen should have sent and compares one
 * rendered row with the reply. The first test also taps a row and checks the opened
 * PowerHarmonicDetailActivity against getMeterELecPowerData. The second checks that a point chosen
 * after a refused future date is loaded for the day kept on screen.
 */
package com.solmerex.www.electriccloudapp.acty.modules;

import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.solmerex.www.electriccloudapp.R;
import com.solmerex.www.electriccloudapp.acty.modulesdetail.PowerHarmonicDetailActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Calendar;
import java.util.List;

import standin.StandInServer;
import standin.host.AppHost;

import static com.solmerex.www.electriccloudapp.acty.modules.PointCalls.call;
import static com.solmerex.www.electriccloudapp.acty.modules.PointCalls.row;
import static com.solmerex.www.electriccloudapp.acty.modules.PointCalls.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class PowerHarmonicActivityTest {
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = AppHost.startServer();
        // Signing in here means every test starts with a user and token already stored.
        AppHost.login(server, "qiye1", "123456");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void showsTheDaysHarmonicsPerPointAndAPointsDetail() throws Exception {
        PowerHarmonicActivity a = Robolectric.buildActivity(PowerHarmonicActivity.class).setup().get();
        AppHost.settle(2500);
        Calendar c = Calendar.getInstance();
        // Calendar months start at 0, hence the +1. Today's day plus one is a future date, which
        // the picker must refuse with a toast.
        PointCalls.pick(a, R.id.iv_timepick, c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DATE) + 1);
        assertEquals("时间不能晚于当前时间", PointCalls.toast());
        // Five days back is in the past, so this pick is accepted and the table reloads for that
        // day.
        c.add(Calendar.DATE, -5);
        PointCalls.pick(a, R.id.iv_timepick, c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DATE));
        String day = ((TextView) a.findViewById(R.id.tv_timepick)).getText().toString();
        // %tF gives yyyy-MM-dd, so the label must show the ISO date of the picked day.
        assertEquals(String.format("%tF", c), day);
        // The query the default point should produce: id 1001, cnt 0 and showAllFlg 0, with sdt
        // and edt both set to the shown day.
        JsonArray list = call(server, "plusAdaptation3", "getDeviceHarmonicInfo", "sdt", day, "edt", day, "cnt", "0", "id", "1001",
                "ut", "1", "showAllFlg", "0").getAsJsonObject().getAsJsonArray("harmonicList");
        List<String> rows = rows(a.findViewById(R.id.fl_slide_form));
        assertEquals(row(list.get(4), "hmo", "vmaxru", "vmaxrv", "vmaxrw", "cmaxu", "cmaxv", "cmaxw"), rows.get(4));

        // The detail opens on yesterday.
        PowerHarmonicDetailActivity d = (PowerHarmonicDetailActivity) PointCalls.tapRow(a, a.findViewById(R.id.fl_slide_form), 4);
        // c was five days back; adding four gives yesterday, and %tY%<tm%<td writes it as
        // yyyyMMdd, reusing the same argument.
        c.add(Calendar.DATE, 4);
        JsonObject detail = call(server, "PlusAdaptation", "getMeterELecPowerData", "ID", "M10015", "Time", String.format("%tY%<tm%<td", c))
                .getAsJsonObject();
        JsonObject dl = detail.getAsJsonObject("dlMax");
        // The label joins the time part of BTime (after the space), a line break, and the B value
        // followed by "A".
        assertEquals(dl.get("BTime").getAsString().split(" ")[1] + "\n" + dl.get("B").getAsString() + "A",
                ((TextView) d.findViewById(R.id.dl_b)).getText().toString());
        List<String> pages = AppHost.texts(d.findViewById(R.id.container));
        // The detail's pages need only contain the name of the second dyList entry; their order is
        // not checked.
        assertTrue(pages.contains(detail.getAsJsonArray("dyList").get(1).getAsJsonObject().get("name").getAsString()));
    }

    @Test
    public void aPointPickedAfterARefusedDayShowsTheKeptDay() throws Exception {
        PowerHarmonicActivity a = Robolectric.buildActivity(PowerHarmonicActivity.class).setup().get();
        AppHost.settle(2500);
        Calendar c = Calendar.getInstance();
        // Tomorrow, rejected by the same check as in the first test.
        c.add(Calendar.DATE, 1);
        PointCalls.pick(a, R.id.iv_timepick, c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DATE));
        assertEquals("时间不能晚于当前时间", PointCalls.toast());
        // Delivers a point chooser's result (request 2, result 11) straight to the activity. The
        // query below then carries showAllFlg 1 rather than the 0 used in the first test.
        a.onActivityResult(2, 11, PointCalls.choice("1001", "示例机械制造有限公司", "1", "1", "0", "0"));
        AppHost.settle(2500);
        // The day is read back from the screen, so the query uses whichever day the screen kept
        // after the refusal.
        String day = ((TextView) a.findViewById(R.id.tv_timepick)).getText().toString();
        JsonArray list = call(server, "plusAdaptation3", "getDeviceHarmonicInfo", "sdt", day, "edt", day, "cnt", "0", "id", "1001",
                "ut", "1", "showAllFlg", "1").getAsJsonObject().getAsJsonArray("harmonicList");
        assertEquals(row(list.get(0), "hmo", "vmaxru", "vmaxrv", "vmaxrw", "cmaxu", "cmaxv", "cmaxw"), rows(a.findViewById(R.id.fl_slide_form)).get(0));
    }
}
