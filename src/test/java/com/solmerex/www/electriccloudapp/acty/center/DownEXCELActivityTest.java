/*
 * Exercises the document download screen against the server. It covers the company's file list,
 * downloading a list file into ContentData.BASE_SUBJECT and comparing it byte for byte with the
 * server's copy, and opening the file through a view intent. It also covers the separate contract
 * row (down_4, name_4). Instead of a fixed settle, the tests pass ServerCalls.await the value they
 * expect together with a supplier, either of the downloads object in the server's center store or
 * of a row label.
 */
package com.solmerex.www.electriccloudapp.acty.center;

import android.content.Intent;
import android.database.DataSetObserver;
import android.widget.ListView;

import com.lib.utils.myutils.util.ContentData;
import com.solmerex.www.electriccloudapp.R;
import com.solmerex.www.electriccloudapp.ServerCalls;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;

import standin.host.AppHost;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DownEXCELActivityTest extends CenterTests {
    @Test
    public void downloadsACompanyDocumentFromTheServerAndOpensIt() throws Exception {
        DownEXCELActivity a = open(DownEXCELActivity.class);
        ListView list = a.findViewById(R.id.list_data);
        assertEquals(List.of("2024年度电能分析报告 | 下载", "配电房巡检记录 | 下载", "设备清单 | 下载"), texts(a, R.id.list_data));
        // Tapping a row that has not been downloaded only toasts; position 1 is the second file.
        list.performItemClick(null, 1, 1);
        assertEquals("请先下载该文件", toast());

        // The download is started from the first row's own t_download view, not by tapping the
        // row.
        list.getChildAt(0).findViewById(R.id.t_download).performClick();
        // once the file is whole, the app counts the download at the server
        assertEquals("{\"F1\":1}", ServerCalls.await("{\"F1\":1}", () -> String.valueOf(server.store().getAsJsonObject("center").get("downloads"))));
        // The file is saved under the title shown in the row plus .pdf, not under the server's
        // file name, report-2024.pdf.
        File file = new File(ContentData.BASE_SUBJECT, "2024年度电能分析报告.pdf");
        assertArrayEquals(Files.readAllBytes(Paths.get("stubs/server/data/files/1001/report-2024.pdf")), Files.readAllBytes(file.toPath()));
        // After the download, the row's action text changes from 下载 to 重下载.
        assertEquals("2024年度电能分析报告 | 重下载", texts(a, R.id.list_data).get(0));

        list.performItemClick(null, 0, 0);
        // Tapping a downloaded row opens a dialog whose t_3 view starts a view intent for the PDF.
        ShadowDialog.getLatestDialog().findViewById(R.id.t_3).performClick();
        Intent open = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW + " application/pdf " + file.getName(), open.getAction() + " " + open.getType() + " " + open.getData().getLastPathSegment());

        AppHost.login(server, "qiye2", "123456");
        // The other company has one report; its file name is the same, so it shows as downloaded.
        assertEquals(List.of("2024年度电能分析报告 | 重下载"), texts(open(DownEXCELActivity.class), R.id.list_data));
    }

    @Test
    public void aFixedRowsDownloadLeavesTheListAsTheServerSendsIt() {
        DownEXCELActivity a = open(DownEXCELActivity.class);
        ListView list = a.findViewById(R.id.list_data);
        ServerCalls.await(3, list::getCount);
        // The observer is registered only after the list has its three rows, so the first load's
        // refresh is not counted.
        int[] answers = {0}; // the list's refreshes, one per answer to the request the tap sends
        list.getAdapter().registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                answers[0]++;
            }
        });
        a.findViewById(R.id.down_1).performClick();
        ServerCalls.await(1, () -> answers[0]);
        assertEquals(List.of("2024年度电能分析报告 | 下载", "配电房巡检记录 | 下载", "设备清单 | 下载"), texts(a, R.id.list_data));
    }

    @Test
    public void aContractDownloadAfterAListFileIsNotCountedForThatFile() throws Exception {
        DownEXCELActivity a = open(DownEXCELActivity.class);
        ListView list = a.findViewById(R.id.list_data);
        ServerCalls.await(3, list::getCount);
        list.getChildAt(0).findViewById(R.id.t_download).performClick();
        ServerCalls.await("{\"F1\":1}", () -> String.valueOf(server.store().getAsJsonObject("center").get("downloads")));
        a.findViewById(R.id.down_4).performClick();
        ServerCalls.await("重下载", () -> text(a, R.id.down_4));
        // Settles once more after the contract row reads 重下载, so a count sent after that point
        // would still show up in the store.
        AppHost.settle(1500);
        assertEquals("{\"F1\":1}", String.valueOf(server.store().getAsJsonObject("center").get("downloads")));
    }

    @Test
    public void aDownloadedContractOpensFromItsRow() throws Exception {
        DownEXCELActivity a = open(DownEXCELActivity.class);
        a.findViewById(R.id.down_4).performClick();
        ServerCalls.await("重下载", () -> text(a, R.id.down_4));
        // The contract is saved under pdf1001/ inside BASE_SUBJECT, named by the name_4 text plus
        // .pdf.
        File file = new File(ContentData.BASE_SUBJECT, "pdf1001/" + text(a, R.id.name_4) + ".pdf");
        assertArrayEquals(Files.readAllBytes(Paths.get("stubs/server/data/files/1001/contract.pdf")), Files.readAllBytes(file.toPath()));
        a.findViewById(R.id.name_4).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.t_3).performClick();
        Intent open = shadowOf(a).getNextStartedActivity();
        assertEquals("application/pdf " + file.getName(), open.getType() + " " + open.getData().getLastPathSegment());
    }
}
