/*
 * Opens the warning counts screen with index_type "0" as zonghe and compares its rows with
 * getAbnormalWarning for dtype 0 over the three days up to today, in the format of
 * ExceptionListNewActivityTest.rows. Tapping the first row passes its at and dtype in the ebean
 * extra. An end date of tomorrow is refused with a toast.
 */
package com.solmerex.www.electriccloudapp.acty.center;

import android.content.Intent;
import android.widget.ListView;

import com.google.gson.JsonParser;
import com.solmerex.www.electriccloudapp.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.LocalDate;

import standin.host.AppHost;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ExceptionNewListActivityTest extends CenterTests {
    @Test
    public void countsTheWaterWarningsAndOpensTheirDetails() throws Exception {
        AppHost.login(server, "zonghe", "123456");
        LocalDate today = LocalDate.now();
        ExceptionNewListActivity a = open(ExceptionNewListActivity.class, "index_type", "0");
        assertEquals(ExceptionListNewActivityTest.rows(ask("plusAdaptation3", "getAbnormalWarning", "dtype", "0",
                "sTime", today.minusDays(3).toString(), "eTime", today.toString()).getAsJsonObject("result"), "list"), texts(a, R.id.list_exception));
        ((ListView) a.findViewById(R.id.list_exception)).performItemClick(null, 0, 0);
        Intent in = shadowOf(a).getNextStartedActivity();
        assertEquals("用水流量越限 0", JsonParser.parseString(in.getStringExtra("ebean")).getAsJsonObject().get("at").getAsString()
                + " " + JsonParser.parseString(in.getStringExtra("ebean")).getAsJsonObject().get("dtype").getAsString());
        // Only the end changes, to tomorrow, while the begin stays three days back, so the refusal
        // is for a future date and not for the order of the dates.
        ExceptionListActivityTest.pick(a, R.id.linear_time_end, today.plusDays(1));
        click(a, R.id.btn_query);
        assertEquals("时间不能晚于当前时间", toast());
    }
}
