package com.solmerex.www.electriccloudapp.fragment.appfragment;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.lib.utils.myutils.app.MyApplication;
import com.lib.utils.myutils.util.ContentData;
import com.solmerex.www.electriccloudapp.R;
import com.solmerex.www.electriccloudapp.ServerCalls;
import com.solmerex.www.electriccloudapp.acty.MainActivity;
import com.solmerex.www.electriccloudapp.dialog.CommonProgressDialog;
import com.solmerex.www.electriccloudapp.dialog.UpdateDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;

import standin.StandInServer;
import standin.host.AppHost;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The host app's own update (BaseMainActivity.checkVersion), met on MainActivity's start. */
@RunWith(RobolectricTestRunner.class)
public class BaseMainActivityTest {
    private StandInServer server;

    @Before
    public void setUp() {
        server = AppHost.startServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Returns the first dialog of the type among those shown that is still on screen, or null, so
     * a dismissed earlier dialog does not count.
     */
    private static <T extends Dialog> T showing(Class<T> type) {
        for (Dialog d : ShadowDialog.getShownDialogs()) if (type.isInstance(d) && d.isShowing()) return type.cast(d);
        return null;
    }

    private MainActivity start() {
        // Raised again for each start, as the offer test starts MainActivity twice.
        MyApplication.isNeedUpdateCheck = true;
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        AppHost.settle(1500);
        return a;
    }

    @Test
    public void offersANewerVersionDownloadsItWithProgressAndHandsItToTheInstaller() throws Exception {
        AppHost.login(server, "qiye1", "123456");
        JsonObject version = server.store().getAsJsonObject("home").getAsJsonObject("version");
        version.addProperty("code", "1.0"); // the version the phone has: nothing to offer
        start();
        assertNull(showing(UpdateDialog.class));

        version.addProperty("code", "1.1.0");
        MainActivity a = start();
        UpdateDialog offer = showing(UpdateDialog.class);
        long size = Files.size(server.dataDir().resolve("files/home/app-update.apk"));
        assertEquals("最新版本：1.1.0", ((TextView) offer.findViewById(R.id.tv_version)).getText().toString());
        // Size in MB to two places, e.g. a 3,145,728-byte file gives 安装包大小：3.00MB.
        assertEquals(String.format("安装包大小：%.2fMB", size / 1048576.0), ((TextView) offer.findViewById(R.id.tv_size)).getText().toString());
        offer.findViewById(R.id.btn_positive).performClick();
        AppHost.settle(1200);
        String progress = ((TextView) showing(CommonProgressDialog.class).findViewById(R.id.tv_progress)).getText().toString();
        int percent = Integer.parseInt(progress.substring(0, progress.indexOf('%')));
        // After 1.2 s the download is partway. The percent before % is strictly between 0 and 100,
        // and the text ends with the total, e.g. /3.00M for that same file.
        assertTrue(progress, percent > 0 && percent < 100 && progress.endsWith(String.format("/%.2fM", size / 1048576f)));

        // A null result means no progress dialog is left showing once the download is over.
        assertNull(ServerCalls.await(null, () -> showing(CommonProgressDialog.class)));
        Intent install = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertArrayEquals(Files.readAllBytes(server.dataDir().resolve("files/home/app-update.apk")),
                Files.readAllBytes(new File(ContentData.BASE_SUBJECT_APKS, "demo_app.apk").toPath()));
    }
}
