/*
 * Checks the operation screen's current-unbalance table for a chosen meter, by day and over a day
 * range, against replies fetched directly from the local test server. Meters are chosen through a
 * ChooseDialog number picker, not through the transformer picker activity. check compares each
 * listed row's U, V, W and average cells and its warning image with the reply's list. It returns
 * all table texts so two tables can be told apart.
 */
package com.solmerex.www.electriccloudapp.acty.modules;

import android.view.View;
import android.widget.ListView;
import android.widget.NumberPicker;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.solmerex.www.electriccloudapp.R;
import com.solmerex.www.electriccloudapp.dialog.ChooseDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;

import standin.StandInServer;
import standin.host.AppHost;

import static com.solmerex.www.electriccloudapp.acty.modules.TransformerScreens.ask;
import static com.solmerex.www.electriccloudapp.acty.modules.TransformerScreens.pickDate;
import static com.solmerex.www.electriccloudapp.acty.modules.TransformerScreens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

@RunWith(RobolectricTestRunner.class)
public class TransformerOperationActivityTest {
    private StandInServer server;

    @Before
    public void setUp() {
        server = AppHost.startServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Checks the table against the stand-in's rows: values, and the warning mark of each row. */
    private static String check(TransformerOperationActivity a, JsonObject reply) {
        ListView right = a.findViewById(R.id.right_container_listview);
        JsonArray list = reply.getAsJsonArray("list");
        // The table must show at most 20 rows. A reply of 35 entries gives 20 rows; one of 7 gives
        // 7.
        assertEquals(Math.min(20, list.size()), right.getAdapter().getCount());
        for (int i = 0; i < right.getAdapter().getCount(); i++) {
            JsonObject o = list.get(i).getAsJsonObject();
            // A null convertView makes the adapter build each row anew, so rows are read even if
            // they are not on screen.
            View row = right.getAdapter().getView(i, null, right);
            assertEquals(String.join(" | ", o.get("u").getAsString(), o.get("v").getAsString(), o.get("w").getAsString(), o.get("avg").getAsString()),
                    String.join(" | ", AppHost.texts(row)));
            // fl_image must be VISIBLE only when warn is "1". Any other warn value must leave it
            // not VISIBLE.
            assertEquals(o.get("warn").getAsString().equals("1"), row.findViewById(R.id.fl_image).getVisibility() == View.VISIBLE);
        }
        // Joined with commas so the returned string changes when the text of any row changes.
        return String.join(",", AppHost.texts(right));
    }

    @Test
    public void showsTheUnbalanceOfTheChosenMeterByHourAndByDay() throws Exception {
        AppHost.login(server, "qiye1", "123456");
        TransformerOperationActivity a = Robolectric.buildActivity(TransformerOperationActivity.class).setup().get();
        AppHost.settle(1500);
        String day = LocalDate.now().minusDays(1).toString();
        assertEquals("1#进线总表", text(a, R.id.tv_name_transformer));
        // The screen opens on meter M10011 and yesterday's date, so those are the parameters asked
        // for.
        String first = check(a, ask(server, "plusAdaptation3", "getDevCurUnbalDayInfo", "did", "M10011", "dt", day));
        a.findViewById(R.id.ll_transformer).performClick();
        ChooseDialog choose = (ChooseDialog) ShadowDialog.getLatestDialog();
        ((NumberPicker) choose.findViewById(R.id.np_item)).setValue(1);
        choose.findViewById(R.id.btn_ok).performClick();
        AppHost.settle(1500);
        assertEquals("2#进线总表", text(a, R.id.tv_name_transformer));
        // check already compares against M10012's reply; this line only adds that the table
        // differs from the first.
        assertNotEquals(first, check(a, ask(server, "plusAdaptation3", "getDevCurUnbalDayInfo", "did", "M10012", "dt", day)));
        a.findViewById(R.id.ll_monthdata).performClick();
        AppHost.settle(1500);
        LocalDate b = LocalDate.now().minusMonths(1).withDayOfMonth(1);
        // A begin on the 20th and an end on the 1st of the same month is reversed, so the query is
        // refused.
        pickDate(a, R.id.iv_timepick_daybegin, b.getYear(), b.getMonthValue(), 20);
        pickDate(a, R.id.iv_timepick_dayend, b.getYear(), b.getMonthValue(), 1);
        a.findViewById(R.id.btn_query).performClick();
        assertEquals("开始时间不能晚于结束时间", ShadowToast.getTextOfLatestToast());
        pickDate(a, R.id.iv_timepick_dayend, b.getYear(), b.getMonthValue(), 28);
        a.findViewById(R.id.btn_query).performClick();
        AppHost.settle(1500);
        // With the end moved to the 28th, the range runs from the 20th to the 28th and goes to the
        // month action.
        check(a, ask(server, "plusAdaptation3", "getDevCurUnbalMthInfo", "did", "M10012", "sdt", b.withDayOfMonth(20).toString(), "edt", b.withDayOfMonth(28).toString()));
    }

    @Test
    public void aMeterChosenAfterARefusedDayShowsTheKeptDay() throws Exception {
        AppHost.login(server, "qiye1", "123456");
        TransformerOperationActivity a = Robolectric.buildActivity(TransformerOperationActivity.class).setup().get();
        AppHost.settle(1500);
        LocalDate tomorrow = LocalDate.now().plusDays(1);
        // Tomorrow is refused, so the screen keeps yesterday. A meter chosen afterwards must be
        // queried with yesterday, not the refused day.
        pickDate(a, R.id.iv_timepick_realtime, tomorrow.getYear(), tomorrow.getMonthValue(), tomorrow.getDayOfMonth());
        assertEquals("时间不能晚于当前时间", ShadowToast.getTextOfLatestToast());
        a.findViewById(R.id.ll_transformer).performClick();
        ChooseDialog choose = (ChooseDialog) ShadowDialog.getLatestDialog();
        ((NumberPicker) choose.findViewById(R.id.np_item)).setValue(1);
        choose.findViewById(R.id.btn_ok).performClick();
        AppHost.settle(1500);
        check(a, ask(server, "plusAdaptation3", "getDevCurUnbalDayInfo", "did", "M10012", "dt", LocalDate.now().minusDays(1).toString()));
    }
}
