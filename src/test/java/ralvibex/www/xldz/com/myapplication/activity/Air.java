package ralvibex.www.xldz.com.myapplication.activity;

import android.app.Activity;
import android.view.View;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.robolectric.Robolectric;

import java.util.List;

import ralvibex.www.xldz.com.myapplication.R;
import standin.StandInServer;
import standin.host.AppHost;

/** Shared steps of the air-conditioner tests: open the control screen as a user, find and touch views, ask the stand-in. */
public class Air {
    public static AirConditionerControlActivityNew open(StandInServer server, String user, String type) throws Exception {
        AirConditionerControlActivityNew.machineType = 0;
        AirConditionerControlActivityNew.curSifting = 0;
        AppHost.login(server, user, "123456");
        AirConditionerControlActivityNew a = Robolectric.buildActivity(AirConditionerControlActivityNew.class).setup().get();
        AppHost.settle(1500);
        if (type != null) {
            a.findViewById(R.id.ll_title).performClick();
            click(AppHost.popup().getContentView(), type);
            AppHost.settle(1500);
        }
        AppHost.touch(a.findViewById(R.id.pull_img), 300);
        AppHost.settle(300);
        return a;
    }

    /** Clicks the view showing the text, or its nearest clickable parent. */
    public static void click(View root, String text) {
        View v = find(root, text);
        while (!v.isClickable()) v = (View) v.getParent();
        v.performClick();
        AppHost.settle(300);
    }

    public static void tap(Activity a, String text) {
        AppHost.touch(find(a.getWindow().getDecorView(), text), 0);
        AppHost.settle(300);
    }

    /** Two quick taps on a unit: the module queries it alone and loads it into the control panel. */
    public static void doubleTap(Activity a, String text) {
        AppHost.touch(find(a.getWindow().getDecorView(), text), 0);
        AppHost.touch(find(a.getWindow().getDecorView(), text), 0);
        AppHost.settle(3500);
    }

    static View find(View v, String text) {
        java.util.ArrayList<View> out = new java.util.ArrayList<>();
        v.findViewsWithText(out, text, View.FIND_VIEWS_WITH_TEXT);
        for (View o : out) if (o.isShown() && ((android.widget.TextView) o).getText().toString().equals(text)) return o;
        throw new AssertionError("no view " + text);
    }

    public static List<String> list(Activity a) {
        return AppHost.texts(a.findViewById(R.id.main_expandablelistview));
    }

    /** The stand-in's reply to an action, asked as the signed-in user of the company. */
    public static JsonObject call(StandInServer server, String modal, String action, String body) throws Exception {
        String head = "{\"modal\":\"" + modal + "\",\"action\":\"" + action + "\",\"user\":\"" + AppHost.prefs("user").getString("userid", "")
                + "\",\"token\":\"" + AppHost.prefs("user").getString("token", "") + "\"}";
        body = body.replace("{", "{\"uid\":\"" + AppHost.prefs("user").getString("uid", "") + "\",").replace(",}", "}");
        return JsonParser.parseString(AppHost.post(server.baseUrl() + "/api/route3", "{\"head\":" + head + ",\"body\":" + body + "}")).getAsJsonObject();
    }
}
