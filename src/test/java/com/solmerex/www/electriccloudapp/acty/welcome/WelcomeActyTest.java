/*
 * Drives the welcome screen through its start-up routes under Robolectric, with a local test
 * server started before each test and stopped after it. The first run of a version shows a
 * five-page guide whose last page leads to loading and then login. A stored login ends on the main
 * screen that matches the account kind. Extras from another app sign in with their token. A view
 * link passes its key to the server and opens a web page over the main screen. notFirstRun saves
 * the installed version code so the guide is skipped.
 */
package com.solmerex.www.electriccloudapp.acty.welcome;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.solmerex.www.electriccloudapp.R;
import com.solmerex.www.electriccloudapp.acty.GroupMainActivity;
import com.solmerex.www.electriccloudapp.acty.IntegratorsMainActivity;
import com.solmerex.www.electriccloudapp.acty.MainActivity;
import com.solmerex.www.electriccloudapp.acty.login.LoginActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.StandInServer;
import standin.host.AppHost;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WelcomeActyTest {
    private StandInServer server;
    /**
     * Robolectric's application context, used here for preferences, package info and building
     * intents.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        server = AppHost.startServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** This version has been started before: no guide. */
    private void notFirstRun() throws Exception {
        // Saves the current versionCode as "preVersion" in the "firststart" file; commit writes
        // synchronously, so the activity built next reads it.
        app.getSharedPreferences("firststart", Context.MODE_PRIVATE).edit()
                .putInt("preVersion", app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionCode).commit();
    }

    @Test
    public void aNewVersionShowsTheGuideThenLoginWithoutAStoredUser() throws Exception {
        WelcomeActy w = Robolectric.buildActivity(WelcomeActy.class).setup().get();
        ViewPager pager = w.findViewById(R.id.am_viewPager);
        // The guide has five pages; index 4 is the last one, and its button leaves the guide.
        assertEquals(5, pager.getAdapter().getCount());
        pager.setCurrentItem(4);
        // Lets the page change settle before the last page's view is read.
        AppHost.settle(300);
        View last = ((FragmentPagerAdapter) pager.getAdapter()).getItem(4).getView();
        last.findViewById(R.id.fz_bn_click).performClick();
        assertTrue(w.isFinishing());
        // Shows the loading screen that was started; with no stored user, loading goes on to
        // login.
        AppHost.show(AppHost.started(LoadingActivity.class));
        assertNotNull(AppHost.started(LoginActivity.class));
        // the same version again: straight to loading
        Robolectric.buildActivity(WelcomeActy.class).setup();
        assertNotNull(AppHost.started(LoadingActivity.class));
    }

    @Test
    public void aStoredUserGetsTheMainScreenOfTheirKind() throws Exception {
        // Each account name pairs by index with the main screen expected for its kind, so both
        // arrays must keep the same length and order.
        String[] users = {"qiye1", "jituan", "jicheng"};
        Class<?>[] screens = {MainActivity.class, GroupMainActivity.class, IntegratorsMainActivity.class};
        for (int i = 0; i < users.length; i++) {
            AppHost.login(server, users[i], "123456");
            Robolectric.buildActivity(LoadingActivity.class).setup();
            // Gives loading time to route before the started screen is checked.
            AppHost.settle(1200);
            assertNotNull(users[i], AppHost.started(screens[i]));
        }
    }

    @Test
    public void aHandOverFromAnotherAppSignsInWithItsTokenAndLoadsTheCompany() throws Exception {
        // The token comes from a real login, as a handing-over app would pass it; clearing "user"
        // afterwards means the welcome screen can only sign in from the extras.
        String token = AppHost.login(server, "qiye2", "123456").get("token").getAsString();
        AppHost.prefs("user").edit().clear().commit();
        WelcomeActy w = Robolectric.buildActivity(WelcomeActy.class, new Intent(app, WelcomeActy.class).putExtra("uid", "1002")
                .putExtra("userid", "u1002").putExtra("token", token).putExtra("groupFlag", "0")).setup().get();
        assertTrue(w.isFinishing());
        AppHost.show(AppHost.started(LoadingActivity.class));
        // The company name comes from the server's record for uid 1002, so a match shows that
        // loading fetched the company with the handed-over token.
        assertEquals(server.company("1002").get("name").getAsString(), AppHost.prefs("user").getString("userCompany", ""));
        assertEquals(token, AppHost.prefs("user").getString("token", ""));
        assertNotNull(AppHost.started(MainActivity.class));
    }

    @Test
    public void aLinkHandsItsKeyToTheServerAndOpensItsPageOnTheMainScreen() throws Exception {
        AppHost.login(server, "qiye1", "123456");
        // Marks this version as seen, so the link path runs without the guide in the way.
        notFirstRun();
        // link_uri gives the page path that is appended to the server base URL, and key is the
        // value the server must store.
        Robolectric.buildActivity(WelcomeActy.class, new Intent(Intent.ACTION_VIEW,
                Uri.parse("x://open?link_uri=wechat/cms/news&key=k1"))).setup();
        Intent loading = AppHost.started(LoadingActivity.class);
        // h5_startUp tells loading that the start came from a link.
        assertTrue(loading.getBooleanExtra("h5_startUp", false));
        AppHost.show(loading);
        AppHost.show(AppHost.started(MainActivity.class));
        // The chain runs welcome, loading, main, then web page; each screen is shown in turn so
        // that it starts the next one.
        WebViewActivity page = AppHost.show(AppHost.started(WebViewActivity.class));
        assertEquals(server.baseUrl() + "/wechat/cms/news", shadowOf((android.webkit.WebView) page.findViewById(R.id.web_view)).getLastLoadedUrl());
        // insertKeys must hold exactly the one key from the link, as a JSON array.
        assertEquals("[\"k1\"]", server.store().get("insertKeys").toString());
    }
}
