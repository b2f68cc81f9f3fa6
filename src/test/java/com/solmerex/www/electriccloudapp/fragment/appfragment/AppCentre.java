package com.solmerex.www.electriccloudapp.fragment.appfragment;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lib.utils.myutils.util.ContentData;
import com.solmerex.www.electriccloudapp.R;
import com.solmerex.www.electriccloudapp.acty.MainActivity;
import com.solmerex.www.electriccloudapp.entity.apk.AppMallBean;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import standin.StandInServer;
import standin.host.AppHost;

/** The app centre on a fresh phone: MainActivity signed in as qiye1, its rows and buttons, and the stand-in's replies. */
class AppCentre {
    final StandInServer server;
    ActivityController<MainActivity> controller;
    MainActivity a;

    AppCentre(StandInServer server) {
        this.server = server;
    }

    /** Starts MainActivity with no app downloaded or installed, then taps the 应用中心 tab. */
    MainActivity open() throws Exception {
        AppHost.login(server, "qiye1", "123456");
        File[] old = new File(ContentData.BASE_SUBJECT_APKS).listFiles();
        for (File f : old == null ? new File[0] : old) f.delete();
        AppFragment.downList.clear();
        AppFragment.downLoadTask.clear();
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        a = controller.get();
        a.apkDB.delete(AppMallBean.class);
        AppHost.settle(1500);
        a.findViewById(R.id.img_up_close).performClick(); // the company's float ad covers the screen until closed
        ((View) a.findViewById(R.id.app_pic).getParent()).performClick();
        AppHost.settle(1500);
        // The page slides in as the screen draws frames; none are drawn here, so one late frame ends the slide.
        a.findViewById(R.id.my_viewpager).computeScroll();
        return a;
    }

    static View row(Fragment f, String name) {
        RecyclerView list = f.getView().findViewById(R.id.mylistView);
        for (int i = 0; i < list.getChildCount(); i++)
            if (text(list.getChildAt(i), R.id.name).equals(name)) return list.getChildAt(i);
        return null;
    }

    static List<String> names(Fragment f) {
        List<String> out = new ArrayList<>();
        RecyclerView list = f.getView().findViewById(R.id.mylistView);
        for (int i = 0; i < list.getChildCount(); i++) out.add(text(list.getChildAt(i), R.id.name));
        return out;
    }

    static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /** Taps the row's button and lets the app and the download run for the given time. */
    static void tap(Fragment f, String name, long millis) {
        row(f, name).findViewById(R.id.btn).performClick();
        AppHost.settle(millis);
    }

    /** Lets the app and the downloads run until the row's button reads the text (at most 10 s), then what follows it. */
    static void await(Fragment f, String name, String button) {
        for (int i = 0; i < 120 && (row(f, name) == null || !text(row(f, name), R.id.btn).equals(button)); i++) AppHost.settle(250);
        AppHost.settle(1000);
    }

    JsonObject ask(String modal, String action, String body) throws Exception {
        return JsonParser.parseString(AppHost.post(server.baseUrl() + "/api/route3", "{\"head\":{\"modal\":\"" + modal
                + "\",\"action\":\"" + action + "\",\"user\":\"" + AppHost.prefs("user").getString("userid", "") + "\",\"token\":\""
                + AppHost.prefs("user").getString("token", "") + "\"},\"body\":" + body + "}")).getAsJsonObject().getAsJsonObject("result");
    }

    /** The stand-in's store list of the type, in its order. */
    List<JsonObject> store(int type) throws Exception {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : ask("applicationService3", "getApplicationInfo", "{\"type\":\"" + type + "\"}").getAsJsonArray("appList"))
            out.add(e.getAsJsonObject());
        return out;
    }

    JsonObject app(String name) throws Exception {
        for (JsonObject o : store(0)) if (o.get("appName").getAsString().equals(name)) return o;
        return null;
    }
}
