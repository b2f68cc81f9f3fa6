/*
 * Tests the point energy screen and the energy detail screen behind its rows. Each test compares
 * the table rows or bar heights the screen shows with the same plusAdaptation3 or PlusAdaptation
 * request made through PointCalls.call. These checks follow a period switch, a node choice through
 * onActivityResult, or a tap on a search hit.
 */
package com.solmerex.www.electriccloudapp.acty.modules;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.githubNew.mikephil.charting.charts.BarChart;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.solmerex.www.electriccloudapp.R;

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
import static com.solmerex.www.electriccloudapp.acty.modules.PointCalls.choice;
import static com.solmerex.www.electriccloudapp.acty.modules.PointCalls.row;
import static com.solmerex.www.electriccloudapp.acty.modules.PointCalls.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

@RunWith(RobolectricTestRunner.class)
public class PointPowerActivityTest {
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

    /**
     * Sends one day as both sdt and edt with the all and follow flags off; demand is the
     * showDemandFlg given to the screen, and the deviceEleList is compared with the rows index by
     * index.
     */
    private JsonArray list(String action, String sdt, String id, String ut, String demand) throws Exception {
        return call(server, "plusAdaptation3", action, "sdt", sdt, "edt", sdt, "id", id, "ut", ut, "showAllFlg", "0",
                "showFollowFlg", "0", "showDemandFlg", demand).getAsJsonObject().getAsJsonArray("deviceEleList");
    }

    @Test
    public void listsThePointsEnergyForThePeriodAndNodeChosen() throws Exception {
        PointPowerActivity a = Robolectric.buildActivity(PointPowerActivity.class).setup().get();
        AppHost.settle(2500);
        View form = a.findViewById(R.id.fl_slide_form);
        TextView date = a.findViewById(R.id.t_date);
        String[] cols = {"toY", "pe", "fl", "va", "pi", "toN"};
        // The date is read from t_date so the direct request asks for the same day the table was
        // loaded for.
        JsonArray day = list("getDeviceDayEleInfo", date.getText().toString(), "1001", "1", "0");
        List<String> rows = rows(form);
        assertEquals(6, rows.size());
        assertEquals(row(day.get(2), cols), rows.get(2));

        a.findViewById(R.id.relative_2).performClick();
        AppHost.settle(2500);
        // After the relative_2 click the month action gets the same t_date text, and the rows must
        // differ from the day rows kept in rows.
        JsonArray month = list("getDeviceMonthEleInfo", date.getText().toString(), "1001", "1", "0");
        assertEquals(row(month.get(2), cols), rows(form).get(2));
        assertNotEquals(rows, rows(form));

        // The second transformer and the demand marks: its three points, the incoming meter's name in red.
        a.onActivityResult(385, 11, choice("T10012", "2#变压器", "3001", "0", "0", "1"));
        AppHost.settle(2500);
        // Demand flag 1 is sent as the choice did; the transformer's list has 3 points.
        JsonArray t2 = list("getDeviceMonthEleInfo", date.getText().toString(), "T10012", "3001", "1");
        assertEquals(3, t2.size());
        assertEquals(row(t2.get(1), cols), rows(form).get(1));
        ListView left = form.findViewById(R.id.left_container_listview);
        TextView name = left.getAdapter().getView(0, null, left).findViewById(R.id.tv_A);
        assertEquals("2#进线总表", name.getText().toString());
        // 0xffff0000 is opaque red in ARGB, as getCurrentTextColor reports it for the name in row
        // 0 of the left list.
        assertEquals(0xffff0000, name.getCurrentTextColor());
    }

    @Test
    public void aRowShowsThePointsYearAgainstLastYearAndItsDays() throws Exception {
        PointPowerActivity a = Robolectric.buildActivity(PointPowerActivity.class).setup().get();
        AppHost.settle(2500);
        // Row 3 opens NumberOfElectricActivity for meter M10014.
        NumberOfElectricActivity d = (NumberOfElectricActivity) PointCalls.tapRow(a, a.findViewById(R.id.fl_slide_form), 3);
        assertEquals("空压机房", ((TextView) d.findViewById(R.id.gallery_name)).getText().toString());
        String year = String.valueOf(Calendar.getInstance().get(Calendar.YEAR));
        JsonObject top = call(server, "PlusAdaptation", "getMeterELecShiShuData", "ID", "M10014", "Time", year).getAsJsonObject();
        BarChart bars = d.findViewById(R.id.top_bar_chart);
        // dataListLast holds its values as strings, so they are parsed before they are compared
        // with the first bar of data set 0.
        assertEquals(Float.parseFloat(top.getAsJsonArray("dataListLast").get(0).getAsString()),
                bars.getData().getDataSetByIndex(0).getEntryForIndex(0).getY(), 0.01);
        // Another point from the search list shows other figures.
        float before = bars.getData().getDataSetByIndex(0).getEntryForIndex(0).getY();
        ((TextView) d.findViewById(R.id.search_txt)).setText("办公");
        ListView hits = d.findViewById(R.id.search_list);
        hits.getAdapter().getView(0, null, hits).performClick();
        AppHost.settle(2500);
        assertEquals("办公楼", ((TextView) d.findViewById(R.id.gallery_name)).getText().toString());
        // With a 0.01 delta this fails if the first bar moved by less than 0.01, so the new point
        // must change it by more.
        assertNotEquals(before, bars.getData().getDataSetByIndex(0).getEntryForIndex(0).getY(), 0.01);
    }
}
