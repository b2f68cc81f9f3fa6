/*
 * Checks the integrated-energy abnormal screen, opened as zonghe for yesterday. The first tab
 * shows the count_user_abnormal counts for company 1003. The txt_3 tab shows the
 * getMainAbnormalWarning type 2 counts. A tap on a warning row starts the detail screen with type
 * "2" and an ebean JSON whose dtype is "2".
 */
package com.solmerex.www.electriccloudapp.acty.center;

import android.content.Intent;
import android.widget.ListView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.solmerex.www.electriccloudapp.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

import standin.host.AppHost;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ExceptionListNewActivityTest extends CenterTests {
    /**
     * Turns each element of the array under key into an "at | count" row, the format the list
     * shows; ExceptionNewListActivityTest uses it too.
     */
    static List<String> rows(JsonObject result, String key) {
        List<String> rows = new ArrayList<>();
        for (JsonElement e : result.getAsJsonArray(key))
            rows.add(e.getAsJsonObject().get("at").getAsString() + " | " + e.getAsJsonObject().get("count").getAsString());
        return rows;
    }

    @Test
    public void countsYesterdaysAbnormalsAndWarningsByTab() throws Exception {
        AppHost.login(server, "zonghe", "123456");
        String day = LocalDate.now().minusDays(1).toString();
        // The "yesterday" extra makes both the begin and the end show yesterday's date.
        ExceptionListNewActivity a = open(ExceptionListNewActivity.class, "integrated_energy_date", "yesterday");
        assertEquals(day + "/" + day, text(a, R.id.tv_time_begin) + "/" + text(a, R.id.tv_time_end));
        assertEquals(rows(ask("UserAbnormalService", "count_user_abnormal", "companyId", "1003", "sTime", day, "eTime", day)
                .getAsJsonObject("result"), "countAbnormal"), texts(a, R.id.list_exception));
        click(a, R.id.txt_3);
        List<String> gas = rows(ask("plusAdaptation3", "getMainAbnormalWarning", "type", "2", "sTime", day, "eTime", day)
                .getAsJsonObject("result"), "list");
        // The first two warning rows must be these two types, so the tab is checked against a
        // non-empty answer.
        assertEquals(List.of("天然气流量越限", "天然气夜间用量异常"), List.of(gas.get(0).split(" \\| ")[0], gas.get(1).split(" \\| ")[0]));
        assertEquals(gas, texts(a, R.id.list_exception));
        ((ListView) a.findViewById(R.id.list_exception)).performItemClick(null, 1, 1);
        Intent in = shadowOf(a).getNextStartedActivity();
        assertEquals("2 2", in.getStringExtra("type") + " " + JsonParser.parseString(in.getStringExtra("ebean")).getAsJsonObject().get("dtype").getAsString());
    }
}
