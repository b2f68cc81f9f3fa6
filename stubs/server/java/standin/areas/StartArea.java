// Stand-in for the cloud server's part of the app's start: the key a web page hands over when it opens the app
// (/wechat/bbs/insertKey), and the notifications of its pushed messages (home.json pushMessages) as the push
// service hands them to the app.
package standin.areas;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import standin.Area;
import standin.Req;
import standin.StandInServer;

public class StartArea implements Area {
    @Override
    public void register(StandInServer s) {
        s.handle("/wechat/bbs/insertKey", ex -> {
            String q = ex.getRequestURI().getQuery();
            System.out.println("[stand-in] insertKey " + q);
            synchronized (s) {
                if (!s.store().has("insertKeys")) s.store().add("insertKeys", new JsonArray());
                s.store().getAsJsonArray("insertKeys").add(q != null && q.startsWith("key=") ? q.substring(4) : "");
            }
            ex.sendResponseHeaders(200, -1);
            ex.close();
        });
    }

    /** The custom content of the pushed message: type, toPage (type 2: the page's address), id. */
    public static String notification(StandInServer s, String id) {
        JsonObject m = s.store().getAsJsonObject("home").getAsJsonObject("pushMessages").getAsJsonObject(id);
        String type = Req.str(m, "type"), page = Req.str(m, "toPage");
        return HomeArea.obj("type", type, "toPage", type.equals("2") ? s.baseUrl() + "/wechat/" + page : page,
                "id", id, "yflag", "0").toString();
    }
}
