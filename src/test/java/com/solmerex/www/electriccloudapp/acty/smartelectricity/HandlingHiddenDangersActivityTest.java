/*
 * Drives the warning-handling form for qiye2 from an unsolved warning to a saved solution. The
 * test takes the first warning with solveStatus 0 and passes it as a WarningBean extra. It first
 * clicks save with nothing filled to see the refusal toast, then ticks measures, fills both texts
 * and saves. Finally it looks that warning up among the solved ones to check what was stored.
 */
package com.solmerex.www.electriccloudapp.acty.smartelectricity;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.solmerex.www.electriccloudapp.R;
import com.solmerex.www.electriccloudapp.acty.wisdom.StandInCalls;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import standin.host.AppHost;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class HandlingHiddenDangersActivityTest extends StandInCalls {

    @Before
    public void setUp() throws Exception {
        login("qiye2");
    }

    @Test
    public void savesTheChosenMeasuresAndTheWarningShowsAsHandled() throws Exception {
        // limit 1 with solveStatus 0 yields one unsolved warning, so the saved record can later be
        // matched by its id.
        JsonObject w = call("getWarningList", "id", "", "dtType", "", "page", "1", "limit", "1", "solveStatus", "0",
                "warningType", "").getAsJsonArray("list").get(0).getAsJsonObject();
        Intent i = new Intent(RuntimeEnvironment.getApplication(), HandlingHiddenDangersActivity.class)
                .putExtra("warningBean", new Gson().fromJson(w, WarningBean.class));
        HandlingHiddenDangersActivity a = Robolectric.buildActivity(HandlingHiddenDangersActivity.class, i).setup().get();
        a.findViewById(R.id.shut).performClick();
        assertEquals("请完成处理方式或处理内容！", ShadowToast.getTextOfLatestToast());

        ListView measures = a.findViewById(R.id.list_data);
        // Ticks the first and the last entry of the measures list by position. The check further
        // down only requires solveMethod to end with a comma followed by the text typed into the
        // other field.
        int last = measures.getAdapter().getCount() - 1;
        measures.performItemClick(null, 0, 0);
        measures.performItemClick(null, last, last);
        ((EditText) a.findViewById(R.id.other)).setText("加装防护罩");
        ((EditText) a.findViewById(R.id.deal_with)).setText("已恢复正常");
        a.findViewById(R.id.shut).performClick();
        AppHost.settle(1500);
        assertTrue(a.isFinishing());

        // Scans all solved warnings (solveStatus 1, limit 10000) for the same id, and get() fails
        // the test if the save did not move it there. The stored solveDate must equal the date
        // shown on the form, and solveUser must equal the logged-in name.
        JsonObject saved = call("getWarningList", "id", "", "dtType", "", "page", "1", "limit", "10000", "solveStatus", "1",
                "warningType", "").getAsJsonArray("list").asList().stream().map(e -> e.getAsJsonObject())
                .filter(o -> str(o, "id").equals(str(w, "id"))).findFirst().get();
        assertEquals("qiye2", str(saved, "solveUser"));
        assertEquals(((String) ((android.widget.TextView) a.findViewById(R.id.dt_tv)).getText().toString()), str(saved, "solveDate"));
        assertTrue(str(saved, "solveMethod").endsWith(",加装防护罩"));
        assertEquals("已恢复正常", str(saved, "solveContent"));
    }
}
