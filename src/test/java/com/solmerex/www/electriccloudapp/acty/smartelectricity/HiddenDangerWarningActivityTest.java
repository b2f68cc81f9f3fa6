/*
 * Exercises the hidden-danger warning screen for qiye1: its six counters, its table and the
 * filters that change it. open starts the activity with an optional query_type extra and settles.
 * assertRows asks getWarningList for the whole result of a filter and compares it with the table,
 * which holds at most one page of 20. One test walks the counters, the untreated preset, a picked
 * station and start date, and both date checks; the other opens preset 3 and follows a row's view
 * button into ViewAlarmActivity.
 */
package com.solmerex.www.electriccloudapp.acty.smartelectricity;

import android.content.Intent;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.solmerex.www.electriccloudapp.R;
import com.solmerex.www.electriccloudapp.acty.wisdom.StandInCalls;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.util.List;

import standin.host.AppHost;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class HiddenDangerWarningActivityTest extends StandInCalls {
    /**
     * KEYS and IDS are parallel arrays: the counter view at IDS[i] must show the getWarningInfo
     * field KEYS[i].
     */
    private static final String[] KEYS = {"allNum", "untreatedNum", "processedNum", "curMonthNum", "todayNum", "todayOverheatNum"};
    private static final int[] IDS = {R.id.all_num, R.id.untreated_num, R.id.processed_num, R.id.cur_month_num, R.id.today_num, R.id.today_overheat_num};
    private HiddenDangerWarningActivity a;

    @Before
    public void setUp() throws Exception {
        login("qiye1");
    }

    private void open(String queryType) {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), HiddenDangerWarningActivity.class).putExtra("query_type", queryType);
        a = Robolectric.buildActivity(HiddenDangerWarningActivity.class, i).setup().get();
        AppHost.settle(1500);
    }

    /** The table shows the stand-in's list for the filter, in order (its first page of 20); returns the list's size. */
    private int assertRows(String... filter) throws Exception {
        // Appends page 1 and limit 10000 to the caller's key-value pairs so that one call returns
        // the full list; a filter of 12 strings, for example, becomes a 16-string array.
        String[] kv = new String[filter.length + 4];
        System.arraycopy(filter, 0, kv, 0, filter.length);
        System.arraycopy(new String[]{"page", "1", "limit", "10000"}, 0, kv, filter.length, 4);
        JsonArray list = call("getWarningList", kv).getAsJsonArray("list");
        List<String> rows = rows(a.findViewById(R.id.fl_slide_form));
        assertEquals(Math.min(list.size(), 20), rows.size());
        for (int i = 0; i < rows.size(); i++) {
            JsonObject w = list.get(i).getAsJsonObject();
            // Only the first two cells are compared. The inner indexOf finds the first separator
            // and the outer one the second, so the substring keeps "warningType | dt" and drops
            // the later columns.
            assertEquals(str(w, "warningType") + " | " + str(w, "dt"), rows.get(i).substring(0, rows.get(i).indexOf(" | ", rows.get(i).indexOf(" | ") + 1)));
        }
        return list.size();
    }

    @Test
    public void showsTheCountsAndTheMonthsWarningsAndPresetsFilterThem() throws Exception {
        open(null);
        JsonObject info = call("getWarningInfo");
        for (int i = 0; i < IDS.length; i++) {
            assertEquals(str(info, KEYS[i]), ((TextView) a.findViewById(IDS[i])).getText().toString());
        }
        // With no query_type, the table opens on this month so far: dtType 0, from the first day
        // of the month to today, with no status or type filter.
        LocalDate today = LocalDate.now();
        String first = today.withDayOfMonth(1).toString();
        assertRows("id", "", "dtType", "0", "sdt", first, "edt", today.toString(), "solveStatus", "", "warningType", "");
        a.findViewById(R.id.untreated_num).performClick();
        AppHost.settle(1500);
        // Clicking the untreated counter switches to every warning with solveStatus 0 and no date
        // range, so the full list's size must equal the untreatedNum counter.
        assertEquals(Integer.parseInt(str(info, "untreatedNum")), assertRows("id", "", "dtType", "", "solveStatus", "0", "warningType", ""));

        a.findViewById(R.id.linear_station).performClick();
        shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivity(), 9456,
                new Intent().putExtra("id", "M10014").putExtra("name", "空压机房").putExtra("viewList", "[]"));
        // The solveStatus 0 set by the counter stays in force after station M10014 and a start one
        // year back are picked. In the expected sdt, month and day are not zero-padded, so month 5
        // gives "-5-1".
        pick(a, R.id.layout_s_d, today.getYear() - 1, today.getMonthValue(), 1);
        a.findViewById(R.id.btn_query).performClick();
        AppHost.settle(1500);
        assertRows("id", "M10014", "dtType", "0", "sdt", (today.getYear() - 1) + "-" + today.getMonthValue() + "-1", "edt",
                today.toString(), "solveStatus", "0", "warningType", "");

        // An end date two years back falls before the picked start; an end in next year lies past
        // today. Each query is refused with its own toast.
        pick(a, R.id.layout_e_d, today.getYear() - 2, 1, 1);
        a.findViewById(R.id.btn_query).performClick();
        assertEquals("开始时间不能晚于结束时间", ShadowToast.getTextOfLatestToast());
        pick(a, R.id.layout_e_d, today.getYear() + 1, 1, 1);
        a.findViewById(R.id.btn_query).performClick();
        assertEquals("结束时间不能晚于当前时间", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void recentPresetListsTheLastEightDaysAndViewShowsAWarning() throws Exception {
        open("3");
        LocalDate today = LocalDate.now();
        // Preset 3 covers the last eight days, from today minus 8 to today, and that list must not
        // be empty.
        assertNotEquals(0, assertRows("id", "", "dtType", "0", "sdt", today.minusDays(8).toString(), "edt", today.toString(),
                "solveStatus", "", "warningType", ""));
        List<String> rows = rows(a.findViewById(R.id.fl_slide_form));
        find(a.findViewById(R.id.fl_slide_form), "查看").performClick();
        Intent view = shadowOf(a).getNextStartedActivity();
        ViewAlarmActivity v = Robolectric.buildActivity(ViewAlarmActivity.class, view).setup().get();
        // The first row is compared with the view screen: its cell 0 must be the warning type
        // shown there and its cell 4 the message.
        String[] cells = rows.get(0).split(" \\| ");
        assertEquals(cells[0], ((TextView) v.findViewById(R.id.warning_type_tv)).getText().toString());
        assertEquals(cells[4], ((TextView) v.findViewById(R.id.message_tv)).getText().toString());
        v.findViewById(R.id.shut).performClick();
        assertTrue(v.isFinishing());
    }
}
