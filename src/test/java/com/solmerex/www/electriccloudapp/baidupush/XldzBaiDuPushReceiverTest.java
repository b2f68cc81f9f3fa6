package com.solmerex.www.electriccloudapp.baidupush;

import android.content.Context;
import android.content.Intent;

import com.baidu.android.pushservice.PushManager;
import com.google.gson.JsonObject;
import com.solmerex.www.electriccloudapp.acty.MainActivity;
import com.solmerex.www.electriccloudapp.acty.center.BannerActivity;
import com.solmerex.www.electriccloudapp.acty.modules.TotalElectricityActivity;
import com.solmerex.www.electriccloudapp.acty.welcome.LoadingActivity;
import com.solmerex.www.electriccloudapp.acty.welcome.WelcomeActy;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.StandInServer;
import standin.host.AppHost;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;

@RunWith(RobolectricTestRunner.class)
public class XldzBaiDuPushReceiverTest {
    private StandInServer server;
    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        server = AppHost.startServer();
        AppHost.login(server, "qiye1", "123456");
        // Stores the installed versionCode as preVersion, so the saved and installed versions
        // already match when the app starts.
        app.getSharedPreferences("firststart", Context.MODE_PRIVATE).edit()
                .putInt("preVersion", app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionCode).commit();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private JsonObject data() {
        return server.store().getAsJsonObject("home");
    }

    /** The user taps the pushed message: the app starts as from its icon and the main screen opens what it names. */
    private Intent tap(String id, Class<?> screen) throws Exception {
        AppHost.tapPush(server, id);
        Intent welcome = AppHost.started(WelcomeActy.class);
        // The masked value is nonzero only if the push launch set FLAG_ACTIVITY_NEW_TASK, which
        // Android needs to start an activity from outside another activity.
        assertNotEquals(0, welcome.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK);
        AppHost.show(welcome);
        AppHost.show(AppHost.started(LoadingActivity.class));
        AppHost.show(AppHost.started(MainActivity.class));
        assertEquals("1", data().getAsJsonObject("pushMessages").getAsJsonObject(id).get("checked").getAsString());
        return AppHost.started(screen);
    }

    @Test
    public void theChannelGoesToTheServerAndATappedMessageOpensItsScreenAndIsRead() throws Exception {
        PushManager.startWork(app, 0, "standin");
        AppHost.settle(300);
        String channel = app.getSharedPreferences("channelId", Context.MODE_PRIVATE).getString("channelId", "");
        assertNotEquals("", channel);
        assertNotNull(tap("p1", TotalElectricityActivity.class));
        // Checked after the first tap's launch; the server keeps the channel under key u1001.
        assertEquals(channel, data().getAsJsonObject("channels").get("u1001").getAsString());
        Intent page = tap("p2", BannerActivity.class);
        assertEquals(server.baseUrl() + "/wechat/cms/about?clientId=1&token=" + AppHost.prefs("user").getString("token", ""),
                page.getStringExtra("url"));
    }
}
