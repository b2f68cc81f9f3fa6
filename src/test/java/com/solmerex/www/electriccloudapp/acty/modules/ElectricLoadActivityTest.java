/*
 * Checks the power-factor detail screen, which is opened with a list of points and an index. The
 * test covers the title, the day's band rows for the chosen point, a date change through the time
 * dialog, and a point change through the search box. bands() reads the rows by binding each
 * adapter position into a new holder. expected() asks the server directly with the same point and
 * date, so each assertion compares the screen with the server for the same parameters.
 */
package com.solmerex.www.electriccloudapp.acty.modules;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.solmerex.www.electriccloudapp.R;
import com.solmerex.www.electriccloudapp.dialog.TimePickDialog;
import com.solmerex.www.electriccloudapp.entity.PointLoad;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

import standin.StandInServer;
import standin.host.AppHost;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class ElectricLoadActivityTest {
    private StandInServer server;
    private ElectricLoadActivity a;

    @Before
    public void setUp() {
        server = AppHost.startServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** The rows of the day's power-factor bands, as the list adapter binds them. */
    private List<String> bands() {
        RecyclerView list = a.findViewById(R.id.mylist);
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = (RecyclerView.Adapter<RecyclerView.ViewHolder>) list.getAdapter();
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            // One new holder with view type 0 is made per position, so this reading assumes the
            // adapter has a single row type. Each row's texts are joined with " | " so that a
            // whole row compares as one string.
            RecyclerView.ViewHolder h = adapter.createViewHolder(list, 0);
            adapter.bindViewHolder(h, i);
            rows.add(String.join(" | ", AppHost.texts(h.itemView)));
        }
        return rows;
    }

    /**
     * The date is sent as yyyyMMdd, made by removing the dashes from LocalDate's yyyy-MM-dd text.
     */
    private List<String> expected(String id, LocalDate d) throws Exception {
        return Totals.table(Totals.ask(server, "PlusAdaptation/getMeterPowerYinShuQuDuanData", "ID", id, "Time",
                d.toString().replace("-", "")).getAsJsonArray("dataList"), "name", "data");
    }

    @Test
    public void showsThePassedPointsBandsForTheDayAndSwitchesPoint() throws Exception {
        AppHost.login(server, "qiye1", "123456");
        List<PointLoad> points = new Gson().fromJson("[{did:'M10013',name:'机加工车间'},{did:'M10014',name:'空压机房'}]",
                new TypeToken<ArrayList<PointLoad>>() {
                }.getType());
        a = Robolectric.buildActivity(ElectricLoadActivity.class, new Intent(RuntimeEnvironment.getApplication(), ElectricLoadActivity.class)
                .putExtra("list", new ArrayList<>(points)).putExtra("index", 1)).setup().get();
        AppHost.settle(1500);
        // d (two days back) is computed here but only picked after the first check, which uses
        // today.
        LocalDate d = LocalDate.now().minusDays(2);
        assertEquals("空压机房•功率因数详情", ((TextView) a.findViewById(R.id.table_name)).getText().toString());
        assertEquals(expected("M10014", LocalDate.now()), bands());

        a.findViewById(R.id.btn_timepick).performClick();
        Totals.pick((TimePickDialog) ShadowDialog.getLatestDialog(), d.getYear(), d.getMonthValue(), d.getDayOfMonth());
        assertEquals(expected("M10014", d), bands());

        // The point switcher: search the passed list and pick another point.
        a.findViewById(R.id.show_search).performClick();
        ((TextView) a.findViewById(R.id.search_txt)).setText("机加");
        // Typing "机加" filters the passed list, so the first hit is the point whose name contains
        // that text.
        ListView hits = a.findViewById(R.id.search_list);
        assertEquals("机加工车间", AppHost.texts(hits).get(0));
        // The row is clicked on a view made by the adapter's getView, not on a view already on
        // screen.
        hits.getAdapter().getView(0, null, hits).performClick();
        AppHost.settle(1500);
        assertEquals("机加工车间", ((TextView) a.findViewById(R.id.gallery_name)).getText().toString());
        // The date picked earlier survives the point change: rows are expected for M10013 on day
        // d, not on today.
        assertEquals(expected("M10013", d), bands());
    }
}
