package com.solmerex.www.electriccloudapp.acty.center;

import android.content.Intent;
import android.widget.ListView;

import com.lib.utils.myutils.util.ContentData;
import com.solmerex.www.electriccloudapp.R;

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
        list.performItemClick(null, 1, 1);
        assertEquals("请先下载该文件", toast());

        list.getChildAt(0).findViewById(R.id.t_download).performClick();
        AppHost.settle(3000);
        File file = new File(ContentData.BASE_SUBJECT, "2024年度电能分析报告.pdf");
        assertArrayEquals(Files.readAllBytes(Paths.get("stubs/server/data/files/1001/report-2024.pdf")), Files.readAllBytes(file.toPath()));
        assertEquals("2024年度电能分析报告 | 重下载", texts(a, R.id.list_data).get(0));
        assertEquals(1, server.store().getAsJsonObject("center").getAsJsonObject("downloads").get("F1").getAsInt());

        list.performItemClick(null, 0, 0);
        ShadowDialog.getLatestDialog().findViewById(R.id.t_3).performClick();
        Intent open = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW + " application/pdf " + file.getName(), open.getAction() + " " + open.getType() + " " + open.getData().getLastPathSegment());

        AppHost.login(server, "qiye2", "123456");
        // The other company has one report; its file name is the same, so it shows as downloaded.
        assertEquals(List.of("2024年度电能分析报告 | 重下载"), texts(open(DownEXCELActivity.class), R.id.list_data));
    }
}
