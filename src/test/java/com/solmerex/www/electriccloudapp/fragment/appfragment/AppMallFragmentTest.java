package com.solmerex.www.electriccloudapp.fragment.appfragment;

import android.view.View;

import com.google.gson.JsonObject;
import com.lib.utils.myutils.dialog.ErrorDialog;
import com.lib.utils.myutils.util.ContentData;
import com.solmerex.www.electriccloudapp.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import standin.StandInServer;
import standin.host.AppHost;

import static com.solmerex.www.electriccloudapp.fragment.appfragment.AppCentre.row;
import static com.solmerex.www.electriccloudapp.fragment.appfragment.AppCentre.tap;
import static com.solmerex.www.electriccloudapp.fragment.appfragment.AppCentre.text;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1400dp")
public class AppMallFragmentTest {
    private StandInServer server;
    private AppCentre c;

    @Before
    public void setUp() {
        server = AppHost.startServer();
        c = new AppCentre(server);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private List<String> expected(int type) throws Exception {
        List<String> out = new ArrayList<>();
        for (JsonObject o : c.store(type)) out.add(o.get("appName").getAsString() + " 下载量:" + o.get("instalNum").getAsString());
        return out;
    }

    /**
     * Reads the same form from the screen, taking each row's name and its download-count text.
     */
    private List<String> shown(AppMallFragment mall) {
        List<String> out = new ArrayList<>();
        for (String n : AppCentre.names(mall)) out.add(n + " " + text(row(mall, n), R.id.tv_item_instal_num));
        return out;
    }

    @Test
    public void listsAllAppsTheMostDownloadedAndTheNewestInTheStandInsOrder() throws Exception {
        c.open();
        AppMallFragment mall = AppMallFragment.newInstance();
        List<List<String>> seen = new ArrayList<>();
        // Each pair is the tab's button id and the store type asked for: 0 all, 1 most downloaded,
        // 2 newest.
        for (int[] t : new int[][]{{R.id.btn_all, 0}, {R.id.btn_down, 1}, {R.id.btn_new, 2}}) {
            mall.getView().findViewById(t[0]).performClick();
            AppHost.settle(1000);
            // The app puts 全部 in app id order itself; the other two keep the stand-in's order.
            assertEquals(t[1] == 0 ? new HashSet<>(expected(0)) : expected(t[1]), t[1] == 0 ? new HashSet<>(shown(mall)) : shown(mall));
            seen.add(shown(mall));
        }
        // 全部 goes by app id, 下载最多 by downloads, 最新上架 by date: three orders.
        assertEquals(List.of("配用电监测 下载量:15", "智慧安全 下载量:30", "空调监控 下载量:12"), seen.get(0));
        // The most-downloaded order must differ from both the all order and the newest order.
        assertFalse(seen.get(1).equals(seen.get(0)) || seen.get(1).equals(seen.get(2)));
    }

    @Test
    public void downloadsWithProgressCancelsInstallsAndUninstalls() throws Exception {
        c.open();
        AppMallFragment mall = AppMallFragment.newInstance();
        mall.getView().findViewById(R.id.btn_all).performClick();
        AppHost.settle(1000);
        // One second after the first tap the download is under way, so the percent lies strictly
        // between 0 and 100 and the button reads 取消.
        tap(mall, "配用电监测", 1000);
        View row = row(mall, "配用电监测");
        int percent = Integer.parseInt(text(row, R.id.progress_txt).replace("%", ""));
        assertTrue(percent > 0 && percent < 100);
        assertEquals("取消", text(row, R.id.btn));
        // A second tap cancels: the button goes back to 下载 and the progress bar hides.
        tap(mall, "配用电监测", 1000);
        assertEquals("下载", text(row, R.id.btn));
        assertEquals(View.GONE, row.findViewById(R.id.progress_layout).getVisibility());

        int before = c.app("配用电监测").get("instalNum").getAsInt();
        tap(mall, "配用电监测", 0);
        AppCentre.await(mall, "配用电监测", "卸载");
        row = row(mall, "配用电监测");
        assertEquals("卸载", text(row, R.id.btn));
        assertArrayEquals(Files.readAllBytes(server.dataDir().resolve("files/home/power.apk")),
                Files.readAllBytes(new File(ContentData.BASE_SUBJECT_APKS, "配用电监测.apk").toPath()));
        assertEquals(before + 1, c.app("配用电监测").get("instalNum").getAsInt());
        assertEquals("下载量:" + (before + 1), text(row, R.id.tv_item_instal_num));
        assertEquals(List.of("配用电监测"), AppCentre.names(MyAppFragment.newInstance()));

        tap(mall, "配用电监测", 300);
        // Tapping 卸载 asks first through an ErrorDialog; confirming removes the APK, lowers the
        // count and empties my apps.
        ErrorDialog confirm = (ErrorDialog) ShadowDialog.getLatestDialog();
        assertEquals("您确定要卸载此插件吗?", confirm.de_title.getText().toString());
        confirm.btn_ok.performClick();
        AppHost.settle(1500);
        assertEquals("卸载完成", ShadowToast.getTextOfLatestToast());
        assertEquals("下载", text(row(mall, "配用电监测"), R.id.btn));
        assertEquals(before, c.app("配用电监测").get("instalNum").getAsInt());
        assertFalse(new File(ContentData.BASE_SUBJECT_APKS, "配用电监测.apk").exists());
        assertEquals(List.of(), AppCentre.names(MyAppFragment.newInstance()));
    }
}
