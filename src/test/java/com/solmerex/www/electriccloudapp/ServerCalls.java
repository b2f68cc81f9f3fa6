package com.solmerex.www.electriccloudapp;

import android.content.SharedPreferences;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.Objects;
import java.util.function.Supplier;

import standin.StandInServer;
import standin.host.AppHost;

/** Test support: asks the stand-in server directly, as the signed-in user, for what a screen should show. */
public class ServerCalls {
    /** The "result" of a route3 call; params are name, value pairs (uid defaults to the user's company). */
    public static JsonObject result(StandInServer server, String modal, String action, String... params) throws Exception {
        SharedPreferences u = AppHost.prefs("user");
        JsonObject head = new JsonObject(), body = new JsonObject(), client = new JsonObject();
        head.addProperty("modal", modal);
        head.addProperty("action", action);
        head.addProperty("user", u.getString("userid", ""));
        head.addProperty("token", u.getString("token", ""));
        body.addProperty("uid", u.getString("uid", ""));
        for (int i = 0; i + 1 < params.length; i += 2) body.addProperty(params[i], params[i + 1]);
        client.add("head", head);
        client.add("body", body);
        return JsonParser.parseString(AppHost.post(server.baseUrl() + "/api/route3", client.toString()))
                .getAsJsonObject().getAsJsonObject("result");
    }

    /** Runs the main looper until the screen shows what is expected (at most 15 s, the machine may be busy). */
    public static <T> T await(T expected, Supplier<T> actual) {
        for (long end = System.currentTimeMillis() + 15000; !Objects.equals(expected, actual.get()) && System.currentTimeMillis() < end; )
            AppHost.settle(100);
        return actual.get();
    }
}
