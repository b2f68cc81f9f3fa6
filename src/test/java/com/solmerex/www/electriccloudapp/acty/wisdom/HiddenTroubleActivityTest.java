/*
 * Opens the hidden trouble list in two modes chosen by the "type" extra and compares its table
 * with the server's getWarningList and getMonthReport answers. Type 2 filters last month's
 * warnings by solve status and warning type. Type 1 lists one unit's new warnings, and every row
 * must carry that unit as a whole cell. open builds the activity from the given extras, waits, and
 * returns the table rows.
 */
package com.solmerex.www.electriccloudapp.acty.wisdom;

import android.content.Intent;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.solmerex.www.electriccloudapp.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.YearMonth;
import java.util.List;

import standin.host.AppHost;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class HiddenTroubleActivityTest extends StandInCalls {

    @Before
    public void setUp() throws Exception {
        login("qiye1");
    }

    private List<String> open(Intent extras) {
        HiddenTroubleActivity a = Robolectric.buildActivity(HiddenTroubleActivity.class,
                extras.setClass(org.robolectric.RuntimeEnvironment.getApplication(),
                        HiddenTroubleActivity.class)).setup().get();
        AppHost.settle(1500);
        return rows(a.findViewById(R.id.fl_slide_form));
    }

    @Test
    public void listsTheMonthsUntreatedWarningsAndAUnitsNewOnes() throws Exception {
        // Last month, written as year-month without zero padding, so March gives "3", not "03".
        YearMonth ym = YearMonth.now().minusMonths(1);
        String dt = ym.getYear() + "-" + ym.getMonthValue();
        List<String> rows = open(new Intent().putExtra("type", 2).putExtra("name", "未处理").putExtra("dt", dt)
                .putExtra("solveStatus", "0").putExtra("warningType", ""));
        // dtType 1 asks for a month range; limit 1000 returns the whole list so its size can be
        // checked against the 20-row cap.
        JsonArray list = call("getWarningList", "id", "", "dtType", "1", "sdt", dt, "edt", dt, "page", "0", "limit", "1000",
                "solveStatus", "0", "warningType", "").getAsJsonArray("list");
        assertEquals(Math.min(list.size(), 20), rows.size());
        JsonObject w = list.get(0).getAsJsonObject();
        assertEquals(String.join(" | ", str(w, "dt"), str(w, "unitArea"), str(w, "dname"), str(w, "warningType")), rows.get(0));

        JsonObject unit = call("getMonthReport", "dt", dt).getAsJsonArray("list").get(0).getAsJsonObject();
        rows = open(new Intent().putExtra("type", 1).putExtra("unitArea", str(unit, "name")).putExtra("dt", dt).putExtra("name", str(unit, "name")));
        // The unit's newNum sets its row count, capped at 20.
        assertEquals(Math.min(Integer.parseInt(str(unit, "newNum")), 20), rows.size());
        for (String row : rows) {
            // The unit name sits between two separators, so it must be a whole inner cell.
            assertTrue(row.contains(" | " + str(unit, "name") + " | "));
        }
    }
}
