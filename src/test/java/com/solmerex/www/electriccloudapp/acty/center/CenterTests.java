/*
 * Gives the centre screen tests a common base: before each test it starts a local server and signs
 * in as qiye1, and after each test it stops that server. In between, subclasses get helpers to
 * open screens with string extras, click views, and read texts and toasts. Further helpers fetch
 * pages and send route3 requests as the signed-in user. Both open and click end with
 * AppHost.settle, so the assertions that follow read the screen only after that call.
 */
package com.solmerex.www.electriccloudapp.acty.center;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import standin.StandInServer;
import standin.host.AppHost;

/** Shared set-up of the acty.center screen tests: the stand-in server, a signed-in user, screens and their texts. */
public abstract class CenterTests {
    protected StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = AppHost.startServer();
        // Every test starts as qiye1; tests that need another company call AppHost.login again on
        // the same server.
        AppHost.login(server, "qiye1", "123456");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    protected <T extends Activity> T open(Class<T> c, String... extras) {
        Intent in = new Intent(RuntimeEnvironment.getApplication(), c);
        // Extras come as key/value pairs: for example "url", u, "titleName", t gives two string
        // extras. An odd count makes extras[i + 1] throw ArrayIndexOutOfBoundsException.
        for (int i = 0; i < extras.length; i += 2) in.putExtra(extras[i], extras[i + 1]);
        // setup() takes the activity through create, start and resume before the caller reads its
        // views.
        T a = Robolectric.buildActivity(c, in).setup().get();
        AppHost.settle(1500);
        return a;
    }

    protected static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    protected static List<String> texts(Activity a, int id) {
        return AppHost.texts(a.findViewById(id));
    }

    protected static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        AppHost.settle(1500);
    }

    /** The text of the latest toast, plain or with the app's own view. */
    protected static String toast() {
        Toast t = ShadowToast.getLatestToast();
        View v = t == null ? null : t.getView();
        // A toast with its own view is read as that view's texts joined by spaces; otherwise the
        // shadow's plain toast text is returned, and that text is null when no toast was shown.
        return v != null ? String.join(" ", AppHost.texts(v)) : ShadowToast.getTextOfLatestToast();
    }

    /** A page the stand-in serves. */
    protected static String get(String url) throws Exception {
        try (java.io.InputStream in = new java.net.URL(url).openStream()) {
            return new String(in.readAllBytes(), java.nio.charset.StandardCharsets.UTF_8);
        }
    }

    /** The result of a route3 action asked as the signed-in user, computed by the stand-in. */
    protected JsonObject ask(String modal, String action, String... params) throws Exception {
        JsonObject head = new JsonObject(), body = new JsonObject(), client = new JsonObject();
        head.addProperty("modal", modal);
        head.addProperty("action", action);
        // The head user and token and the body uid are all read from the "user" preferences, so
        // the request goes out as whoever AppHost.login last signed in.
        head.addProperty("user", AppHost.prefs("user").getString("userid", ""));
        head.addProperty("token", AppHost.prefs("user").getString("token", ""));
        body.addProperty("uid", AppHost.prefs("user").getString("uid", ""));
        // Extra parameters are key/value pairs added to the body after uid; for example "orgId",
        // "0" adds orgId=0.
        for (int i = 0; i < params.length; i += 2) body.addProperty(params[i], params[i + 1]);
        client.add("head", head);
        client.add("body", body);
        return JsonParser.parseString(AppHost.post(server.baseUrl() + "/api/route3", client.toString())).getAsJsonObject();
    }
}
