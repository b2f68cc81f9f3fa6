/*
 * Covers the report list and report viewer screens against a per-test server, signed in in setUp.
 * Each list is compared with the server's getReportInfo reply, flattened to name and date pairs.
 * One report is then opened, downloaded and viewed, and the server's read flags must change.
 * Finally the viewer's result is handed back to the list, whose entry must turn grey.
 * ServerCalls.await absorbs the asynchronous loading between each step and its assertion.
 */
package com.solmerex.www.electriccloudapp.acty.modules;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.lib.utils.myutils.util.ContentData;
import com.solmerex.www.electriccloudapp.R;
import com.solmerex.www.electriccloudapp.ServerCalls;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import standin.StandInServer;
import standin.host.AppHost;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ReportInfoActivityTest {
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
     * The screen's reportType extra picks the list: this test expects 20603 to show the server's
     * type "5" and 20500 type "0".
     */
    private static ReportInfoActivity open(String code) {
        return Robolectric.buildActivity(ReportInfoActivity.class, new Intent().putExtra("reportType", code)).setup().get();
    }

    private static List<String> rows(ReportInfoActivity a) {
        return AppHost.texts(a.findViewById(R.id.mylist));
    }

    /** name, date (and the read flag) of each report the server lists. */
    private List<String> expected(String reportType, boolean withRead) throws Exception {
        List<String> out = new ArrayList<>();
        // Each report adds two entries to one flat list, e.g. [name1, date1, name2, date2], or the
        // isRead flag in place of the date when withRead is set.
        for (JsonElement e : ServerCalls.result(server, "archiveAdaptation", "getReportInfo", "reportType", reportType).getAsJsonArray("list")) {
            JsonObject o = e.getAsJsonObject();
            out.add(o.get("name").getAsString());
            out.add(withRead ? o.get("isRead").getAsString() : o.get("date").getAsString());
        }
        return out;
    }

    @Test
    public void listsEachKindAndMarksAnOpenedReportRead() throws Exception {
        List<String> other = expected("5", false);
        // await gets the wanted value and a supplier, and its result must equal the wanted value,
        // so rows read before the reply arrives do not fail the test.
        assertEquals(other, ServerCalls.await(other, () -> rows(open("20603"))));
        ReportInfoActivity a = open("20500");
        List<String> want = expected("0", false);
        assertEquals(want, ServerCalls.await(want, () -> rows(a)));
        RecyclerView list = a.findViewById(R.id.mylist);
        // Child 1 is the second report; clicking it starts ReportOpenActivity, whose intent is
        // captured to build that screen.
        list.getChildAt(1).performClick();
        Intent pick = shadowOf(a).getNextStartedActivity();
        ReportOpenActivity r = Robolectric.buildActivity(ReportOpenActivity.class, pick).setup().get();
        TextView button = r.findViewById(R.id.bt_download);
        button.performClick();
        // The first click downloads; the button text turning to 打开 marks the download as finished.
        assertEquals("打开", ServerCalls.await("打开", () -> button.getText().toString()));
        File file = new File(ContentData.BASE_SUBJECT_FILES + "/示例机械2026年2月用电报告F1002.pdf");
        // The saved file must be byte for byte the server's report.pdf.
        assertArrayEquals(Files.readAllBytes(Paths.get("stubs/server/data/files/reports/report.pdf")), Files.readAllBytes(file.toPath()));
        button.performClick();
        assertEquals("application/pdf", shadowOf(r).getNextStartedActivity().getType());
        // Opening the second report must make the server mark it read ("1") while the first stays
        // "0".
        List<String> read = List.of("示例机械2026年3月用电报告", "0", "示例机械2026年2月用电报告", "1");
        assertEquals(read, ServerCalls.await(read, this::readFlags));
        r.onBackPressed();
        // The viewer's result is delivered to the list by hand, because the two activities were
        // built separately and are not linked.
        ShadowActivity s = shadowOf(r);
        shadowOf(a).receiveResult(pick, s.getResultCode(), s.getResultIntent());
        AppHost.settle(300);
        TextView name = list.getChildAt(1).findViewById(R.id.name);
        // A read entry's name is drawn in the huise colour.
        assertEquals(a.getResources().getColor(R.color.huise), name.getCurrentTextColor());
    }

    /** The server's read flags of the 用电报告 list. */
    private List<String> readFlags() {
        // A failed request yields an empty list, which never equals the wanted one, so await
        // treats it as not yet matching.
        try {
            return expected("0", true);
        } catch (Exception e) {
            return List.of();
        }
    }
}
