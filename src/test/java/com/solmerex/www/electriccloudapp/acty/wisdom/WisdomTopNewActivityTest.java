/*
 * Checks the newer top safety screen for company accounts. open signs in and waits for loading,
 * text reads a TextView, and clickAndGetStarted clicks a view and returns the intent it started.
 * The first test compares summary fields and warning rows with getTotalInfo, maps seven tiles to
 * their screens and three day tiles to query_type values, then opens a second account to see its
 * numbers differ. The second test taps the video tile and checks that the camera list opens with
 * the key and access token from getCameraList.
 */
package com.solmerex.www.electriccloudapp.acty.wisdom;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.solmerex.www.electriccloudapp.R;
import com.solmerex.www.electriccloudapp.acty.remotemanagement.RemoteManagementActivity;
import com.solmerex.www.electriccloudapp.acty.smartelectricity.HiddenDangerWarningActivity;
import com.solmerex.www.electriccloudapp.acty.smartelectricity.MonitoringManagementActivity;
import com.solmerex.www.electriccloudapp.acty.systemselftest.SystemSelfTestActivity;
import com.videogo.EzvizApplication;
import com.videogo.ui.cameralist.EZCameraListActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.List;

import standin.host.AppHost;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class WisdomTopNewActivityTest extends StandInCalls {

    private WisdomTopNewActivity open(String user) throws Exception {
        login(user);
        WisdomTopNewActivity a = Robolectric.buildActivity(WisdomTopNewActivity.class).setup().get();
        AppHost.settle(1500);
        return a;
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static Intent clickAndGetStarted(Activity a, int id) {
        a.findViewById(id).performClick();
        // getNextStartedActivity consumes the intent, so each click's intent is read once, in
        // click order.
        return shadowOf(a).getNextStartedActivity();
    }

    @Test
    public void showsTheCompanysSafetySummaryAndItsTilesOpenTheSafetyScreens() throws Exception {
        WisdomTopNewActivity a = open("qiye1");
        JsonObject r = call("getTotalInfo");
        assertEquals(str(r, "defendDays"), text(a, R.id.t_protect_day));
        assertEquals(str(r, "todayNum"), text(a, R.id.t_info1));
        assertEquals(str(r, "untreatedNum"), text(a, R.id.t_info2));
        assertEquals(str(r, "trend"), text(a, R.id.t_up_down));
        assertEquals(str(r, "allNum"), text(a, R.id.t_left1_num));
        List<String> rows = AppHost.texts(a.findViewById(R.id.list_trouble));
        assertEquals(r.getAsJsonArray("warningList").size(), rows.size());
        JsonObject first = r.getAsJsonArray("warningList").get(0).getAsJsonObject();
        // Only the start of the row is fixed; the row text may continue after the unit area.
        assertTrue(rows.get(0).startsWith(str(first, "warningType") + " | " + str(first, "level") + " | " + str(first, "unitArea")));

        // tiles and screens pair by index, and both hold seven entries.
        int[] tiles = {R.id.linear_top_l, R.id.linear_top_r, R.id.linear_top1, R.id.linear_top2, R.id.linear_top4, R.id.linear_top5, R.id.linear_top6};
        Class<?>[] screens = {HiddenDangerWarningActivity.class, TroubleActivity.class, DataThinkActivity.class, MonitoringManagementActivity.class,
                SystemSelfTestActivity.class, MonthReportActivity.class, RemoteManagementActivity.class};
        for (int i = 0; i < tiles.length; i++) {
            assertEquals(screens[i].getName(), clickAndGetStarted(a, tiles[i]).getComponent().getClassName());
        }
        // day1, day2 and day3 send query_type 3, 1 and 2, which is not ascending order.
        assertEquals("3", clickAndGetStarted(a, R.id.linear_day1).getStringExtra("query_type"));
        assertEquals("1", clickAndGetStarted(a, R.id.linear_day2).getStringExtra("query_type"));
        assertEquals("2", clickAndGetStarted(a, R.id.linear_day3).getStringExtra("query_type"));

        // login clears preferences, so b runs as qiye2, and later call uses qiye2's ids; a stays
        // open for the comparison.
        WisdomTopNewActivity b = open("qiye2");
        assertNotEquals(text(a, R.id.t_protect_day), text(b, R.id.t_protect_day));
        assertEquals(str(call("getTotalInfo"), "untreatedNum"), text(b, R.id.t_info2));
    }

    @Test
    public void videoTileGetsTheCompanysCameraKeyAndTokenAndOpensTheCameraList() throws Exception {
        WisdomTopNewActivity a = open("qiye2");
        a.findViewById(R.id.linear_top3).performClick();
        // Gives the tile time to fetch the camera details before it starts the list.
        AppHost.settle(1500);
        assertEquals(EZCameraListActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        JsonObject camera = call("getCameraList");
        // The appid from getCameraList must become the SDK's static AppKey.
        assertEquals(str(camera, "appid"), EzvizApplication.AppKey);
        String token = AppHost.prefs("user").getString("accessToken", "");
        // The token saved under "accessToken" starts with "at." and must match the SDK's own
        // token.
        assertTrue(token.startsWith("at."));
        assertEquals(token, EzvizApplication.getOpenSDK().getAccessToken());
    }
}
