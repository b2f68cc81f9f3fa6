/*
 * Shared helpers for the transformer screen tests. ask posts a head/body request to the local test
 * server as the signed-in user. The other helpers read a TextView, confirm a date in
 * TimePickDialog, or choose a transformer by running the picker activity and feeding its result
 * back. Each picking helper settles afterwards so the screen's reload has finished before the
 * caller asserts.
 */
package com.solmerex.www.electriccloudapp.acty.modules;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.solmerex.www.electriccloudapp.R;
import com.solmerex.www.electriccloudapp.acty.electricstructure.ElectricStructureActivity;
import com.solmerex.www.electriccloudapp.dialog.TimePickDialog;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import standin.StandInServer;
import standin.host.AppHost;

import static com.solmerex.www.electriccloudapp.acty.electricstructure.ElectricStructureActivityTest.press;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Shared steps of the transformer screens' tests. */
public class TransformerScreens {
    /** The stand-in's result for an action, asked as the signed-in user; body = key, value, ... */
    public static JsonObject ask(StandInServer server, String modal, String action, String... body) throws Exception {
        // head carries routing and credentials, b the parameters, and c wraps both as the request
        // body.
        JsonObject head = new JsonObject(), b = new JsonObject(), c = new JsonObject();
        head.addProperty("modal", modal);
        head.addProperty("action", action);
        // Credentials come from the "user" preferences, so AppHost.login must run first. A missing
        // key is sent as an empty string.
        head.addProperty("user", AppHost.prefs("user").getString("userid", ""));
        head.addProperty("token", AppHost.prefs("user").getString("token", ""));
        b.addProperty("uid", AppHost.prefs("user").getString("uid", ""));
        // body is read in pairs, key then value, so it must have an even length. An odd length
        // throws ArrayIndexOutOfBoundsException.
        for (int i = 0; i < body.length; i += 2) b.addProperty(body[i], body[i + 1]);
        c.add("head", head);
        c.add("body", b);
        // Only the reply's result object is returned.
        return JsonParser.parseString(AppHost.post(server.baseUrl() + "/api/route3", c.toString())).getAsJsonObject().getAsJsonObject("result");
    }

    public static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Opens the date picker with the view, sets the date and confirms it. */
    public static void pickDate(Activity a, int id, int y, int m, int d) {
        // The click opens the dialog, which is why getLatestDialog returns it on the next line.
        a.findViewById(id).performClick();
        TimePickDialog dialog = (TimePickDialog) ShadowDialog.getLatestDialog();
        // Callers pass getMonthValue(), so months go in as 1 to 12.
        dialog.setDate(y, m, d);
        dialog.findViewById(R.id.btn_ok).performClick();
        AppHost.settle(1000);
    }

    /** Taps the screen's transformer name, picks the transformer named name in the picker's list and hands it back. */
    public static void pickTransformer(Activity a, int id, String name) {
        a.findViewById(id).performClick();
        // The tap must start the picker for a result, with a showtype extra of "0".
        ShadowActivity.IntentForResult started = shadowOf(a).getNextStartedActivityForResult();
        assertEquals("0", started.intent.getStringExtra("showtype"));
        // Built with the very intent the screen sent, so the picker sees the same extras.
        ElectricStructureActivity picker = Robolectric.buildActivity(ElectricStructureActivity.class, started.intent).setup().get();
        AppHost.settle(800);
        press((ListView) picker.findViewById(R.id.allbyqlist), name, R.id.chakan);
        // Hands the picker's result code and intent back to the screen as if the picker had
        // finished.
        shadowOf(a).receiveResult(started.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        AppHost.settle(1000);
    }
}
