package com.solmerex.www.electriccloudapp.acty.wisdom;

import com.google.gson.JsonElement;
import com.solmerex.www.electriccloudapp.R;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

import standin.host.AppHost;

import static org.junit.Assert.assertEquals;

public class WisdomWatchActivityTest extends StandInCalls {

    @Test
    public void listsTheCompanysCameras() throws Exception {
        login("qiye2");
        WisdomWatchActivity a = Robolectric.buildActivity(WisdomWatchActivity.class).setup().get();
        AppHost.settle(1500);
        List<String> names = new ArrayList<>();
        for (JsonElement e : call("getCameraList").getAsJsonArray("list")) {
            names.add(e.getAsJsonObject().get("name").getAsString());
        }
        // List equality needs the texts under list_watch to be the camera names alone, one per
        // camera, in the reply's order.
        assertEquals(names, AppHost.texts(a.findViewById(R.id.list_watch)));
    }
}
