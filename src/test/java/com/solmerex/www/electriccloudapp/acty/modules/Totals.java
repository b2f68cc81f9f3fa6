package com.solmerex.www.electriccloudapp.acty.modules;

import android.app.Activity;
import android.app.Dialog;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.solmerex.www.electriccloudapp.R;
import com.solmerex.www.electriccloudapp.dialog.TimePickDialog;

import java.util.ArrayList;
import java.util.List;

import standin.StandInServer;
import standin.host.AppHost;

/** Test support for the company-totals screens: asks the stand-in as the signed-in user, answers the app's dialogs. */
final class Totals {
    private Totals() {
    }

    /** The "result" of an action ("modal/action", or a plusAdaptation3 action) for the signed-in user's company; params as key, value pairs. */
    static JsonObject ask(StandInServer server, String action, String... params) throws Exception {
        JsonObject head = new JsonObject(), body = new JsonObject(), client = new JsonObject();
        head.addProperty("modal", action.contains("/") ? action.substring(0, action.indexOf('/')) : "plusAdaptation3");
        head.addProperty("action", action.substring(action.indexOf('/') + 1));
        head.addProperty("user", AppHost.prefs("user").getString("userid", ""));
        head.addProperty("token", AppHost.prefs("user").getString("token", ""));
        body.addProperty("uid", AppHost.prefs("user").getString("uid", ""));
        for (int i = 0; i < params.length; i += 2) {
            body.addProperty(params[i], params[i + 1]);
        }
        client.add("head", head);
        client.add("body", body);
        return JsonParser.parseString(AppHost.post(server.baseUrl() + "/api/route3", client.toString()))
                .getAsJsonObject().getAsJsonObject("result");
    }

    /** A reply's list as table rows: the given fields of each item joined by " | ". */
    static List<String> table(JsonArray list, String... fields) {
        List<String> rows = new ArrayList<>();
        for (JsonElement e : list) {
            List<String> cells = new ArrayList<>();
            for (String f : fields) {
                cells.add(e.getAsJsonObject().get(f).getAsString());
            }
            rows.add(String.join(" | ", cells));
        }
        return rows;
    }

    /** The rows of the screen's table (fl_slide_form), each as its cells joined by " | " (line breaks as spaces). */
    static List<String> rows(Activity a) {
        List<String> rows = new ArrayList<>();
        for (String t : AppHost.texts(a.findViewById(R.id.fl_slide_form))) {
            if (t.contains(" | ")) {
                rows.add(t.replace('\n', ' '));
            }
        }
        return rows;
    }

    /** Sets the open date dialog and presses its OK button (day 0 keeps the day, as for month pickers). */
    static void pick(TimePickDialog d, int year, int month, int day) {
        d.setDate(year, month, day);
        ((Dialog) d).findViewById(R.id.btn_ok).performClick();
        AppHost.settle(1500);
    }
}
