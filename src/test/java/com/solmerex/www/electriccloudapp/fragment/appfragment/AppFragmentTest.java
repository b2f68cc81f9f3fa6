package com.solmerex.www.electriccloudapp.fragment.appfragment;

import android.view.View;
import android.widget.Adapter;
import android.widget.LinearLayout;

import com.google.gson.JsonElement;
import com.lib.utils.myutils.entity.Advertisement;
import com.lib.utils.myutils.myviews.lunbopic.AdGallery;
import com.lib.utils.myutils.util.ContentData;
import com.solmerex.www.electriccloudapp.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.res.android.ApkAssetsCache;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.List;

import standin.Meter;
import standin.StandInServer;
import standin.host.AppHost;

import static com.solmerex.www.electriccloudapp.fragment.appfragment.AppCentre.row;
import static com.solmerex.www.electriccloudapp.fragment.appfragment.AppCentre.tap;
import static com.solmerex.www.electriccloudapp.fragment.appfragment.AppCentre.text;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1400dp")
public class AppFragmentTest {
    private static final LocalDateTime AUTUMN_2023 = LocalDateTime.of(2023, 10, 1, 9, 0);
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

    /**
     * Reads each ad's picture URL from the gallery adapter in order, and also requires the dot row
     * under it to hold one dot per ad.
     */
    private List<String> carousel() {
        List<String> out = new ArrayList<>();
        Adapter ads = ((AdGallery) AppFragment.newInstance().getView().findViewById(R.id.adGallery)).getAdapter();
        for (int i = 0; i < ads.getCount(); i++) out.add(((Advertisement) ads.getItem(i)).getPicURL());
        assertEquals(out.size(), ((LinearLayout) AppFragment.newInstance().getView().findViewById(R.id.add_dot)).getChildCount());
        return out;
    }

    private List<String> recommended() throws Exception {
        List<String> out = new ArrayList<>();
        for (JsonElement e : c.ask("RecommendAppService", "app_recommended", "{}").getAsJsonArray("appList"))
            out.add(e.getAsJsonObject().get("appImage").getAsString());
        return out;
    }

    /**
     * Joins a MyAppFragment row's edition text and button text, e.g. "V1.0.2 卸载" for an installed
     * app at 1.0.2.
     */
    private String version(String name) {
        return text(row(MyAppFragment.newInstance(), name), R.id.tv_item_edition) + " " + text(row(MyAppFragment.newInstance(), name), R.id.btn);
    }

    @Test
    public void carouselShowsTheRecommendedAppsAndThePullRefreshesTheCentre() throws Exception {
        c.open();
        assertEquals(3, recommended().size());
        assertEquals(recommended(), carousel());
        // Back in autumn 2023 the store had two apps, each at its earlier release.
        Meter.pinned = AUTUMN_2023;
        // A 200 ms touch on the swipe layout is the pull that makes the centre fetch again with
        // the time now set back.
        AppHost.touch(AppFragment.newInstance().getView().findViewById(R.id.swipe_refresh_layout), 200);
        AppHost.settle(1500);
        assertEquals(2, recommended().size());
        assertEquals(recommended(), carousel());
        AppMallFragment mall = AppMallFragment.newInstance();
        assertEquals(List.of("V1.0.2", "V1.1.0"), List.of(text(row(mall, "配用电监测"), R.id.tv_item_edition),
                text(row(mall, "空调监控"), R.id.tv_item_edition)));
    }

    @Test
    public void updatesAnOutdatedAppFromTheStoreAndUpdateAllUpdatesMyApps() throws Exception {
        // Keeps the current pin so the time can be moved forward again once both old releases are
        // installed.
        LocalDateTime now = Meter.pinned;
        Meter.pinned = AUTUMN_2023;
        c.open();
        AppMallFragment mall = AppMallFragment.newInstance();
        View tabMine = c.a.findViewById(R.id.my_layout), tabStore = c.a.findViewById(R.id.mall_layout);
        tabStore.performClick();
        // Robolectric reads an APK path once per run; a phone reads the new file there after the update.
        ((java.util.Map<?, ?>) ReflectionHelpers.getStaticField(ApkAssetsCache.class, "cachedApkAssetsPtrs")).clear();
        tap(mall, "配用电监测", 0);
        // tap waits no time; await then polls until the row's button reads 卸载, which marks a
        // finished install.
        AppCentre.await(mall, "配用电监测", "卸载");
        assertEquals("V1.0.2 卸载", version("配用电监测"));
        // Releases 1.0.3 and 1.2.0 come out; the store list on screen still offers 空调监控 1.1.0, its link gives 1.2.0.
        Meter.pinned = now;
        tap(mall, "空调监控", 0);
        AppCentre.await(mall, "空调监控", "卸载");
        // With the time forward, the store lists 配用电监测 as outdated: its button reads 更新, the del
        // view shows and the tab badge counts one.
        assertEquals("更新", text(row(mall, "配用电监测"), R.id.btn));
        assertEquals(View.VISIBLE, row(mall, "配用电监测").findViewById(R.id.del).getVisibility());
        assertEquals("1", ((android.widget.TextView) c.a.findViewById(R.id.gengxin_num)).getText().toString());
        tabMine.performClick();
        AppHost.settle(300);
        assertEquals("V1.1.0 更新", version("空调监控"));
        // The update-all button shows while 空调监控 in my apps reads 更新.
        assertEquals(View.VISIBLE, AppFragment.btn_upload.getVisibility());

        AppFragment.btn_upload.performClick();
        AppCentre.await(MyAppFragment.newInstance(), "空调监控", "卸载");
        assertEquals("V1.2.0 卸载", version("空调监控"));
        assertEquals(View.GONE, AppFragment.btn_upload.getVisibility());
        assertArrayEquals(Files.readAllBytes(server.dataDir().resolve("files/home/aircon.apk")),
                Files.readAllBytes(new File(ContentData.BASE_SUBJECT_APKS, "空调监控.apk").toPath()));

        tabStore.performClick();
        // Robolectric reads an APK path once per run; a phone reads the new file there after the update.
        ((java.util.Map<?, ?>) ReflectionHelpers.getStaticField(ApkAssetsCache.class, "cachedApkAssetsPtrs")).clear();
        // Tapping 更新 in the store row installs 1.0.3; with no outdated app left, the badge is
        // gone.
        tap(mall, "配用电监测", 0);
        AppCentre.await(mall, "配用电监测", "卸载");
        assertEquals("卸载", text(row(mall, "配用电监测"), R.id.btn));
        assertEquals("V1.0.3 卸载", version("配用电监测"));
        assertEquals(View.GONE, c.a.findViewById(R.id.gengxin_num).getVisibility());
    }
}
