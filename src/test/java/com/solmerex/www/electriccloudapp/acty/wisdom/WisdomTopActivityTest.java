/*
 * Logs in as "zonghe" and opens the top safety screen. It compares the protect-days line, the
 * untreated count, the warning list length and the first grid cell with getTotalInfo. It then
 * checks that grid item 1 starts the trouble screen and that layout_d_c starts the hidden danger
 * warning screen.
 */
package com.solmerex.www.electriccloudapp.acty.wisdom;

import android.widget.GridView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.solmerex.www.electriccloudapp.R;
import com.solmerex.www.electriccloudapp.acty.smartelectricity.HiddenDangerWarningActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import standin.host.AppHost;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class WisdomTopActivityTest extends StandInCalls {

    @Test
    public void showsTheSummaryAndItsGridOpensTheScreens() throws Exception {
        login("zonghe");
        WisdomTopActivity a = Robolectric.buildActivity(WisdomTopActivity.class).setup().get();
        AppHost.settle(1500);
        JsonObject r = call("getTotalInfo");
        // The protect-day count is wrapped in fixed text before and after.
        assertEquals("实时保护你的公司" + str(r, "defendDays") + "天", ((TextView) a.findViewById(R.id.t_protect_day)).getText().toString());
        assertEquals(str(r, "untreatedNum"), ((TextView) a.findViewById(R.id.t_info2)).getText().toString());
        assertEquals(r.getAsJsonArray("warningList").size(), AppHost.texts(a.findViewById(R.id.list_trouble)).size());
        GridView grid = a.findViewById(R.id.grid_top);
        assertEquals(str(r, "allNum") + " | 隐患告警", AppHost.texts(grid).get(0));
        // Clicks grid position 1 with id 1, passing no item view.
        grid.performItemClick(null, 1, 1);
        assertEquals(TroubleActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        a.findViewById(R.id.layout_d_c).performClick();
        assertEquals(HiddenDangerWarningActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }
}
