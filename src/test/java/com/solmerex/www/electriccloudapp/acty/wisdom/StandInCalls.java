package com.solmerex.www.electriccloudapp.acty.wisdom;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.solmerex.www.electriccloudapp.R;
import com.solmerex.www.electriccloudapp.dialog.TimePickDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import standin.StandInServer;
import standin.host.AppHost;

/** Base of the smart-safety screen tests: runs the stand-in server and asks it what it computes, as the logged-in user. */
@RunWith(RobolectricTestRunner.class)
public abstract class StandInCalls {
    protected StandInServer server;

    @Before
    public void startServer() {
        server = AppHost.startServer();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Signs in as a fresh install would: no stations or tokens left in the preferences by earlier tests. */
    protected void login(String user) throws Exception {
        AppHost.prefs("user").edit().clear().commit();
        AppHost.login(server, user, "123456");
    }

    /** The "result" of plusAdaptation4/action with the body pairs given (uid added). */
    protected JsonObject call(String action, String... kv) throws Exception {
        JsonObject head = new JsonObject(), body = new JsonObject(), client = new JsonObject();
        head.addProperty("modal", "plusAdaptation4");
        head.addProperty("action", action);
        head.addProperty("user", AppHost.prefs("user").getString("userid", ""));
        head.addProperty("token", AppHost.prefs("user").getString("token", ""));
        body.addProperty("uid", AppHost.prefs("user").getString("uid", ""));
        for (int i = 0; i < kv.length; i += 2) {
            body.addProperty(kv[i], kv[i + 1]);
        }
        client.add("head", head);
        client.add("body", body);
        return JsonParser.parseString(AppHost.post(server.baseUrl() + "/api/route3", client.toString()))
                .getAsJsonObject().getAsJsonObject("result");
    }

    /** The table rows (cells joined by " | ") under a view. */
    public static List<String> rows(View v) {
        List<String> rows = new ArrayList<>();
        for (String t : AppHost.texts(v)) {
            if (t.contains(" | ")) {
                rows.add(t);
            }
        }
        return rows;
    }

    /** The first visible text view under v showing the text (null if none). */
    public static View find(View v, String text) {
        if (v == null || v.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
            return v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View f = find(((ViewGroup) v).getChildAt(i), text);
            if (f != null) {
                return f;
            }
        }
        return null;
    }

    /** Opens a date picker with a click and confirms the given date (day 0 for a month picker). */
    public static void pick(Activity a, int opener, int year, int month, int day) {
        a.findViewById(opener).performClick();
        TimePickDialog d = (TimePickDialog) ShadowDialog.getLatestDialog();
        d.setDate(year, month, day);
        d.findViewById(R.id.btn_ok).performClick();
    }

    public static String str(JsonObject o, String key) {
        return o.get(key).getAsString();
    }
}
