// Stand-in for the cloud-server actions of the structure pickers (unit tree, search, follows) and the transformer
// screens. Tree: company (ut 1) → transformers (ut 3001) → the meters fed by each (ut -2); follows in issue4.json.
package standin.areas;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import standin.Area;
import standin.Req;
import standin.StandInServer;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import static standin.Req.str;

public class Issue4Area implements Area {
    /** Meter ids the logged-in user follows. */
    public static Set<String> followed(Req r) {
        Set<String> s = new LinkedHashSet<>();
        JsonArray a = follows(r).getAsJsonArray(r.user());
        if (a != null) a.forEach(e -> s.add(e.getAsString()));
        return s;
    }

    private static JsonObject follows(Req r) {
        return r.store().getAsJsonObject("issue4").getAsJsonObject("follows");
    }

    /** The company's total meters and meters, each with the id of the transformer feeding it. */
    public static List<JsonObject> meters(JsonObject c) {
        List<JsonObject> out = new ArrayList<>();
        c.getAsJsonArray("totalMeters").forEach(e -> out.add(e.getAsJsonObject()));
        for (JsonElement e : c.getAsJsonArray("meters")) {
            JsonObject m = e.getAsJsonObject().deepCopy();
            for (JsonObject t : new ArrayList<>(out)) if (str(t, "id").equals(str(m, "parent"))) m.addProperty("transformer", str(t, "transformer"));
            out.add(m);
        }
        return out;
    }

    /** Ids of the meters under a node: the company (its uid), a transformer or a meter (with its sub meters). */
    public static List<String> meterIdsUnder(JsonObject c, String uid, String id) {
        List<String> ids = new ArrayList<>();
        for (JsonObject m : meters(c))
            if (id.equals(uid) || id.equals(str(m, "transformer")) || id.equals(str(m, "id")) || id.equals(str(m, "parent"))) ids.add(str(m, "id"));
        return ids;
    }

    static JsonObject node(String id, String name, String ut, String in, String followFlg) {
        JsonObject o = new JsonObject();
        o.addProperty("id", id);
        o.addProperty("name", name);
        o.addProperty("ut", ut);
        o.addProperty("in", in);
        o.addProperty("followFlg", followFlg);
        return o;
    }

    /** All nodes of the company's tree below it: transformers (kind "t") and meters (kind "m"). */
    static List<JsonObject> nodes(Req r, String kinds) {
        List<JsonObject> out = new ArrayList<>();
        Set<String> f = followed(r);
        if (kinds.contains("t")) for (JsonElement e : r.company().getAsJsonArray("transformers"))
            out.add(node(str(e.getAsJsonObject(), "id"), str(e.getAsJsonObject(), "name"), "3001", "0", "0"));
        if (kinds.contains("m")) for (JsonObject m : meters(r.company())) {
            JsonObject n = node(str(m, "id"), str(m, "name"), "-2", "0", f.contains(str(m, "id")) ? "1" : "0");
            n.addProperty("transformer", str(m, "transformer"));
            out.add(n);
        }
        return out;
    }

    /** Children of a node; meters only when devices is set (df "1"). */
    static JsonArray children(Req r, String id, boolean devices) {
        JsonArray a = new JsonArray();
        if (id.equals(r.uid())) nodes(r, "t").forEach(a::add);
        else if (devices) for (JsonObject n : nodes(r, "m")) if (id.equals(n.remove("transformer").getAsString())) a.add(n);
        return a;
    }

    static JsonObject with(String key, JsonElement value) {
        JsonObject o = new JsonObject();
        o.add(key, value);
        return o;
    }

    @Override
    public void register(StandInServer s) {
        s.register("archiveAdaptation", "getUnitLinkNext", r -> with("unitLink", children(r, r.p("id"), r.p("df").equals("1"))));
        s.register("archiveAdaptation", "getFollowMeterInfo", r -> with("unitLink", children(r, r.p("id"), true)));
        // searchFlg "1": transformers, "0": transformers and meters, "2": meters.
        s.register("archiveAdaptation", "searchFuzzy", r -> {
            JsonArray a = new JsonArray();
            String flg = r.p("searchFlg");
            for (JsonObject n : nodes(r, flg.equals("1") ? "t" : flg.equals("2") ? "m" : "tm")) {
                n.remove("transformer");
                if (!r.p("name").isEmpty() && str(n, "name").contains(r.p("name"))) a.add(n);
            }
            return with("list", a);
        });
        s.register("archiveAdaptation", "followMeter", r -> {
            JsonObject o = new JsonObject();
            if (!meterIdsUnder(r.company(), r.uid(), r.uid()).contains(r.p("did"))) {
                o.addProperty("cd", "0");
                o.addProperty("msg", "没有该监测点");
                return o;
            }
            Set<String> f = followed(r);
            boolean on = r.p("followFlg").equals("1");
            if (on) f.add(r.p("did")); else f.remove(r.p("did"));
            JsonArray a = new JsonArray();
            f.forEach(a::add);
            follows(r).add(r.user(), a);
            r.server().save("issue4");
            o.addProperty("cd", "1");
            o.addProperty("msg", on ? "关注成功" : "取消关注成功");
            return o;
        });
        s.register("archiveAdaptation", "getTransformerArchive", r -> {
            JsonArray a = new JsonArray();
            for (JsonElement e : r.company().getAsJsonArray("transformers")) {
                JsonObject t = new JsonObject();
                t.addProperty("tid", str(e.getAsJsonObject(), "id"));
                t.addProperty("name", str(e.getAsJsonObject(), "name"));
                a.add(t);
            }
            return with("tfList", a);
        });
        // 结构选择器 (smart safety): "" = the company, then its transformers, then their meters.
        s.register("plusAdaptation4", "getUnitLinkNext", r -> {
            JsonArray a = new JsonArray();
            if (r.p("id").isEmpty()) a.add(node(r.uid(), str(r.company(), "name"), "1", "1", "0"));
            else for (JsonElement e : children(r, r.p("id"), true)) {
                JsonObject n = e.getAsJsonObject();
                n.addProperty("in", children(r, str(n, "id"), true).size() > 0 ? "1" : "0");
                a.add(n);
            }
            return with("list", a);
        });
    }
}
