package com.solmerex.www.electriccloudapp.acty.modules;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.Toast;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.solmerex.www.electriccloudapp.R;
import com.solmerex.www.electriccloudapp.dialog.TimePickDialog;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import standin.StandInServer;
import standin.host.AppHost;

import static org.robolectric.Shadows.shadowOf;

/** Helpers of the monitoring-point tests: what the stand-in answers an action, and the rows a screen shows. */
public class PointCalls {
    /** The "result" the stand-in gives the logged-in user for an action with the body params given as key, value pairs. */
    public static JsonElement call(StandInServer server, String modal, String action, String... kv) throws Exception {
        JsonObject head = new JsonObject(), body = new JsonObject(), client = new JsonObject();
        head.addProperty("modal", modal);
        head.addProperty("action", action);
        head.addProperty("user", AppHost.prefs("user").getString("userid", ""));
        head.addProperty("token", AppHost.prefs("user").getString("token", ""));
        body.addProperty("uid", AppHost.prefs("user").getString("uid", ""));
        for (int i = 0; i < kv.length; i += 2) body.addProperty(kv[i], kv[i + 1]);
        client.add("head", head);
        client.add("body", body);
        return JsonParser.parseString(AppHost.post(server.baseUrl() + "/api/route3", client.toString())).getAsJsonObject().get("result");
    }

    /** The fields of a reply object joined as a table row shows them. */
    public static String row(JsonElement o, String... keys) {
        List<String> v = new ArrayList<>();
        for (String k : keys) v.add(o.getAsJsonObject().get(k).getAsString());
        return String.join(" | ", v);
    }

    /** The rows of the tables (and lists) under a view: the texts holding " | ". */
    public static List<String> rows(View v) {
        List<String> out = new ArrayList<>();
        for (String t : AppHost.texts(v)) if (t.contains(" | ")) out.add(t);
        return out;
    }

    /** Taps row i of the SlideForm under the view and starts the activity that tap asks for. */
    public static Activity tapRow(Activity a, View form, int i) {
        ((ListView) form.findViewById(R.id.left_container_listview)).performItemClick(null, i, i);
        Intent next = shadowOf(a).getNextStartedActivity();
        Activity d = Robolectric.buildActivity(activityOf(next), next).setup().get();
        AppHost.settle(2500);
        return d;
    }

    @SuppressWarnings("unchecked")
    static Class<? extends Activity> activityOf(Intent i) {
        try {
            return (Class<? extends Activity>) Class.forName(i.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Opens the date picker with a click on the view, sets the date and confirms it. */
    public static void pick(Activity a, int view, int y, int m, int d) {
        a.findViewById(view).performClick();
        TimePickDialog dialog = (TimePickDialog) ShadowDialog.getLatestDialog();
        dialog.setDate(y, m, d);
        dialog.findViewById(R.id.btn_ok).performClick();
        AppHost.settle(2500);
    }

    /** The text of the latest toast (plain or with a custom view). */
    public static String toast() {
        Toast t = ShadowToast.getLatestToast();
        return ShadowToast.getTextOfLatestToast() != null && !ShadowToast.getTextOfLatestToast().isEmpty()
                ? ShadowToast.getTextOfLatestToast() : String.join(" ", AppHost.texts(t.getView()));
    }

    /** The ElectricStructureActivity answer for a chosen node (resultCode 11). */
    public static Intent choice(String id, String name, String ut, String showAllFlg, String showFollowFlg, String showDemandFlg) {
        return new Intent().putExtra("id", id).putExtra("name", name).putExtra("ut", ut).putExtra("showAllFlg", showAllFlg)
                .putExtra("showFollowFlg", showFollowFlg).putExtra("showDemandFlg", showDemandFlg);
    }
}
