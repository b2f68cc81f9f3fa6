package com.solmerex.www.electriccloudapp.acty.wisdom;

import com.google.gson.JsonElement;
import com.solmerex.www.electriccloudapp.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import standin.StandInServer;
import standin.host.AppHost;

import static com.solmerex.www.electriccloudapp.acty.wisdom.StandInCalls.call;
import static com.solmerex.www.electriccloudapp.acty.wisdom.StandInCalls.login;
import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class WisdomWatchActivityTest {
    private StandInServer server;

    @Before
    public void setUp() {
        server = AppHost.startServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void listsTheCompanysCameras() throws Exception {
        login(server, "qiye2");
        WisdomWatchActivity a = Robolectric.buildActivity(WisdomWatchActivity.class).setup().get();
        AppHost.settle(1500);
        List<String> names = new ArrayList<>();
        for (JsonElement e : call(server, "getCameraList").getAsJsonArray("list")) {
            names.add(e.getAsJsonObject().get("name").getAsString());
        }
        assertEquals(names, AppHost.texts(a.findViewById(R.id.list_watch)));
    }
}
