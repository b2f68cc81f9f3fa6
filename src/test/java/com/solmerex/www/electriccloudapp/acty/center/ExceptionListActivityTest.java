/*
 * Checks the abnormal counts screen for company 1001. By default it covers the three days up to
 * today, with each row showing a type and its count as count_user_abnormal returns them, and
 * querying a picked range reloads the rows. Dates are chosen through TimePickDialog. A tap on a
 * row starts the detail screen with a type and the shown range. Three invalid ranges are each
 * refused with a toast and leave the list as it was.
 */
package com.solmerex.www.electriccloudapp.acty.center;

import android.content.Intent;
import android.widget.ListView;

import com.google.gson.JsonElement;
import com.solmerex.www.electriccloudapp.R;
import com.solmerex.www.electriccloudapp.dialog.TimePickDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

import standin.host.AppHost;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ExceptionListActivityTest extends CenterTests {
    private List<String> counts(String from, String to) throws Exception {
        List<String> rows = new ArrayList<>();
        for (JsonElement e : ask("UserAbnormalService", "count_user_abnormal", "companyId", "1001", "sTime", from, "eTime", to)
                .getAsJsonObject("result").getAsJsonArray("countAbnormal"))
            rows.add(e.getAsJsonObject().get("at").getAsString() + " | " + e.getAsJsonObject().get("count").getAsString());
        return rows;
    }

    /**
     * Opens the date dialog from the given view, sets the date with LocalDate's 1–12 month value,
     * and confirms with btn_ok.
     */
    static void pick(android.app.Activity a, int id, LocalDate d) {
        click(a, id);
        TimePickDialog dialog = (TimePickDialog) ShadowDialog.getLatestDialog();
        dialog.setDate(d.getYear(), d.getMonthValue(), d.getDayOfMonth());
        dialog.findViewById(R.id.btn_ok).performClick();
    }

    @Test
    public void countsAbnormalsByTypeOverTheChosenDays() throws Exception {
        LocalDate today = LocalDate.now();
        ExceptionListActivity a = open(ExceptionListActivity.class);
        assertEquals(today.minusDays(3) + "/" + today, text(a, R.id.tv_time_begin) + "/" + text(a, R.id.tv_time_end));
        assertEquals(counts(today.minusDays(3).toString(), today.toString()), texts(a, R.id.list_exception));

        pick(a, R.id.linear_time_begin, today.minusDays(10));
        pick(a, R.id.linear_time_end, today.minusDays(8));
        click(a, R.id.btn_query);
        List<String> rows = counts(today.minusDays(10).toString(), today.minusDays(8).toString());
        assertEquals(rows, texts(a, R.id.list_exception));
        // The picked range must give other rows than the default one, or the reload check above
        // would pass even without a new query.
        assertNotEquals(counts(today.minusDays(3).toString(), today.toString()), rows);

        ((ListView) a.findViewById(R.id.list_exception)).performItemClick(null, 1, 1);
        Intent in = shadowOf(a).getNextStartedActivity();
        // The row at position 1 starts the detail screen with type "2" and the begin and end texts
        // now shown.
        assertEquals(ExceptionInfoActivity.class.getName() + " 2 " + text(a, R.id.tv_time_begin) + " " + text(a, R.id.tv_time_end),
                in.getComponent().getClassName() + " " + in.getStringExtra("type") + " " + in.getStringExtra("sdt") + " " + in.getStringExtra("edt"));

        // Begin moves to seven days back while end stays at eight days back, so begin is later
        // than end.
        pick(a, R.id.linear_time_begin, today.minusDays(7));
        click(a, R.id.btn_query);
        assertEquals("开始时间不能晚于结束时间", toast());
        // Begin is still seven days back and end is tomorrow, so only the future-date rule is
        // broken.
        pick(a, R.id.linear_time_end, today.plusDays(1));
        click(a, R.id.btn_query);
        assertEquals("时间不能晚于当前时间", toast());
        // Forty days up to today is longer than the one-month limit.
        pick(a, R.id.linear_time_begin, today.minusDays(40));
        pick(a, R.id.linear_time_end, today);
        click(a, R.id.btn_query);
        assertEquals("最长支持一个月", toast());
        // After three refused queries, the list still holds the rows of the last accepted query.
        assertEquals(rows, texts(a, R.id.list_exception));
    }
}
