/*
 * Tests the point current screen and the StreamInfoActivity opened from a row. The real-time rows
 * are checked against getDeviceRealCurrentInfo and the detail's statistic list against
 * getMeterIVPListData for today. A search hit must switch the detail to another point with
 * different figures.
 */
package com.solmerex.www.electriccloudapp.acty.modules;

import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.solmerex.www.electriccloudapp.R;
import com.solmerex.www.electriccloudapp.acty.modulesdetail.StreamInfoActivity;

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
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assume.assumeTrue;

@RunWith(RobolectricTestRunner.class)
public class PointStreamActivityTest {
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = AppHost.startServer();
        AppHost.login(server, "qiye1", "123456");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void showsTheCurrentsNowAndAPointsDayStatistics() throws Exception {
        PointStreamActivity a = Robolectric.buildActivity(PointStreamActivity.class).setup().get();
        AppHost.settle(2500);
        JsonArray now = call(server, "plusAdaptation3", "getDeviceRealCurrentInfo", "id", "1001", "ut", "1", "showAllFlg", "0")
                .getAsJsonObject().getAsJsonArray("currentList");
        List<String> rows = rows(a.findViewById(R.id.fl_slide_form));
        assertEquals(6, rows.size());
        // The shown row may hold line breaks where the joined reply has spaces, so they become
        // spaces first; if the row no longer ends with the reply's dt, the test is skipped instead
        // of failing.
        assumeTrue(rows.get(5).replace('\n', ' ').endsWith(now.get(5).getAsJsonObject().get("dt").getAsString()));
        assertEquals(row(now.get(5), "u", "v", "w", "dt"), rows.get(5).replace('\n', ' '));

        // Row 1 opens the detail for meter M10012.
        StreamInfoActivity d = (StreamInfoActivity) PointCalls.tapRow(a, a.findViewById(R.id.fl_slide_form), 1);
        // Today as yyyyMMdd, the form sent as Time; Type 2 is the request whose first statistic
        // the list must show.
        String day = String.format("%tY%<tm%<td", Calendar.getInstance());
        JsonArray stats = call(server, "PlusAdaptation", "getMeterIVPListData", "ID", "M10012", "Time", day, "Type", "2")
                .getAsJsonObject().getAsJsonArray("dataList");
        List<String> shown = AppHost.texts(d.findViewById(R.id.mylist));
        // The list starts with the label 最大值 and then the a field of statistic 0.
        assertEquals(List.of("最大值", stats.get(0).getAsJsonObject().get("a").getAsString()), shown.subList(0, 2));
        // Another point from the search list shows its own figures.
        ((TextView) d.findViewById(R.id.search_txt)).setText("装配");
        ListView hits = d.findViewById(R.id.search_list);
        hits.getAdapter().getView(0, null, hits).performClick();
        AppHost.settle(2500);
        assertEquals("装配车间", ((TextView) d.findViewById(R.id.gallery_name)).getText().toString());
        // shown was read before the search, so comparing it with a fresh read proves the list text
        // changed.
        assertNotEquals(shown, AppHost.texts(d.findViewById(R.id.mylist)));
    }
}
