// Stand-in for the cloud-server actions of the structure pickers (unit tree, search, follows) and the transformer
// screens. Tree: company (ut 1) → transformers (ut 3001) → the meters fed by each (ut -2); follows in structure.json.
package standin.areas;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import standin.Area;
import standin.Meter;
import standin.Req;
import standin.StandInServer;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.YearMonth;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.function.ToDoubleFunction;

import static standin.Meter.f2;
import static standin.Req.str;

public class StructureArea implements Area {
    /** Meter ids the logged-in user follows. */
    public static Set<String> followed(Req r) {
        Set<String> s = new LinkedHashSet<>();
        JsonArray a = follows(r).getAsJsonArray(r.user());
        if (a != null) a.forEach(e -> s.add(e.getAsString()));
        return s;
    }

    private static JsonObject follows(Req r) {
        return r.store().getAsJsonObject("structure").getAsJsonObject("follows");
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

    /** The transformer asked for by param key ("" = the company's first), with its fed total meters as "meter". */
    static JsonObject transformer(Req r, String key) {
        JsonArray ts = r.company().getAsJsonArray("transformers");
        for (JsonElement e : ts) if (r.p(key).isEmpty() || str(e.getAsJsonObject(), "id").equals(r.p(key))) return e.getAsJsonObject();
        throw new Req.Fail("没有该变压器: " + r.p(key));
    }

    static Meter tfMeter(Req r, JsonObject t) {
        List<Meter> ms = new ArrayList<>();
        for (JsonElement e : r.company().getAsJsonArray("totalMeters"))
            if (str(e.getAsJsonObject(), "transformer").equals(str(t, "id"))) ms.add(Meter.of(e.getAsJsonObject()));
        // Reversed, neighbouring ids (T10011, T10012) give far-apart phase terms (power factor, temperature offset).
        return Meter.sum(new StringBuilder(str(t, "id")).reverse().toString(), str(t, "name"), ms);
    }

    static JsonArray tfList(Req r) {
        JsonArray a = new JsonArray();
        for (JsonElement e : r.company().getAsJsonArray("transformers")) {
            JsonObject t = new JsonObject();
            t.addProperty("tid", str(e.getAsJsonObject(), "id"));
            t.addProperty("name", str(e.getAsJsonObject(), "name"));
            a.add(t);
        }
        return a;
    }

    static final DateTimeFormatter MIN = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm");

    /** Extremes and mean of f over the 15-minute slots of [from, to) that have passed. */
    static class Stats {
        double max = Double.NEGATIVE_INFINITY, min = Double.POSITIVE_INFINITY, sum;
        int n, over;
        LocalDateTime maxAt, minAt;

        Stats(LocalDateTime from, LocalDateTime to, ToDoubleFunction<LocalDateTime> f, double limit) {
            for (LocalDateTime t = from, end = Meter.upToNow(to); !t.plusMinutes(15).isAfter(end); t = t.plusMinutes(15)) {
                double v = f.applyAsDouble(t);
                if (v > max) { max = v; maxAt = t; }
                if (v < min) { min = v; minAt = t; }
                sum += v;
                n++;
                if (v > limit) over++;
            }
        }

        String avg() { return n == 0 ? "-" : f2(sum / n); }

        /** max, maxDt, min, minDt, avg, dif, difr (%), avgr (% of the capacity) into o. */
        JsonObject into(JsonObject o, double capacity) {
            o.addProperty("max", n == 0 ? "-" : f2(max));
            o.addProperty("maxDt", n == 0 ? "-" : maxAt.format(MIN));
            o.addProperty("min", n == 0 ? "-" : f2(min));
            o.addProperty("minDt", n == 0 ? "-" : minAt.format(MIN));
            o.addProperty("avg", avg());
            o.addProperty("dif", n == 0 ? "-" : f2(max - min));
            o.addProperty("difr", n == 0 || max == 0 ? "-" : f2((max - min) / max * 100));
            o.addProperty("avgr", n == 0 ? "-" : f2(sum / n / capacity * 100));
            return o;
        }
    }

    /** The day's 96 quarter-hour values of f ("" once the slot has not passed). */
    static JsonArray day96(LocalDate d, ToDoubleFunction<LocalDateTime> f) {
        JsonArray a = new JsonArray();
        for (int i = 0; i < 96; i++) {
            LocalDateTime t = d.atStartOfDay().plusMinutes(15 * i);
            a.add(t.plusMinutes(15).isAfter(Meter.now()) ? "" : f2(f.applyAsDouble(t)));
        }
        return a;
    }

    /** Per day (sdt, edt days) or month (months) of the range: f's stats, and the whole range's. */
    static List<Stats> periods(Req r, boolean months, ToDoubleFunction<LocalDateTime> f, double limit) {
        List<Stats> out = new ArrayList<>();
        LocalDateTime from = months ? r.month("sdt").atDay(1).atStartOfDay() : r.day("sdt").atStartOfDay();
        LocalDateTime end = months ? r.month("edt").plusMonths(1).atDay(1).atStartOfDay() : r.day("edt").plusDays(1).atStartOfDay();
        for (LocalDateTime t = from; t.isBefore(end); t = months ? t.plusMonths(1) : t.plusDays(1))
            out.add(new Stats(t, months ? t.plusMonths(1) : t.plusDays(1), f, limit));
        out.add(new Stats(from, end, f, limit));
        return out;
    }

    /** Load of a transformer: today vs the day before, or max/min/avg per day or month of the range. */
    static JsonObject load(Req r, String kind) {
        JsonObject t = transformer(r, "tid"), o = new JsonObject();
        Meter m = tfMeter(r, t);
        double cap = Double.parseDouble(str(t, "capacity"));
        if (kind.equals("Real")) {
            LocalDate d = r.day("dt");
            o.add("powerList", day96(d, m::avg15));
            o.add("powerBeforeList", day96(d.minusDays(1), m::avg15));
            new Stats(d.atStartOfDay(), d.plusDays(1).atStartOfDay(), m::avg15, 0).into(o, cap);
            if (r.p("tid").isEmpty()) o.add("tfList", tfList(r));
            return o;
        }
        List<Stats> ps = periods(r, kind.equals("Month"), m::avg15, 0);
        JsonArray max = new JsonArray(), min = new JsonArray(), avg = new JsonArray();
        for (Stats p : ps.subList(0, ps.size() - 1)) {
            max.add(p.n == 0 ? "" : f2(p.max));
            min.add(p.n == 0 ? "" : f2(p.min));
            avg.add(p.n == 0 ? "" : p.avg());
        }
        o.add("maxList", max);
        o.add("minList", min);
        o.add("avgList", avg);
        return ps.get(ps.size() - 1).into(o, cap);
    }

    /** Current unbalance (%) above which a row warns. */
    static final double UNBALANCE_LIMIT = 2.3;

    /** A total meter's phase currents and their unbalance, per hour of dt or per day of sdt..edt (hourly means). */
    static JsonObject unbalance(Req r, boolean days) {
        JsonObject rec = null, o = new JsonObject();
        JsonArray meters = new JsonArray(), list = new JsonArray();
        for (JsonElement e : r.company().getAsJsonArray("totalMeters")) {
            JsonObject m = e.getAsJsonObject(), c = new JsonObject();
            if (rec == null && (r.p("did").isEmpty() || str(m, "id").equals(r.p("did")))) rec = m;
            c.addProperty("did", str(m, "id"));
            c.addProperty("name", str(m, "name"));
            meters.add(c);
        }
        if (rec == null) throw new Req.Fail("没有该总表: " + r.p("did"));
        Meter m = Meter.of(rec);
        LocalDate from = r.day(days ? "sdt" : "dt"), to = days ? r.day("edt") : from;
        for (LocalDate d = from; !d.isAfter(to); d = d.plusDays(1)) {
            double[] sum = new double[3];
            int n = 0;
            boolean warn = false;
            for (LocalDateTime t = d.atStartOfDay(); t.toLocalDate().equals(d) && !t.isAfter(Meter.now()); t = t.plusHours(1), n++) {
                double[] i = {m.current(0, t), m.current(1, t), m.current(2, t)};
                warn |= unbalance(i) > UNBALANCE_LIMIT;
                for (int k = 0; k < 3; k++) sum[k] += i[k];
                if (!days) list.add(row("time", t.toLocalTime().toString(), i, unbalance(i) > UNBALANCE_LIMIT));
            }
            if (days && n > 0) list.add(row("dt", d.toString(), new double[]{sum[0] / n, sum[1] / n, sum[2] / n}, warn));
        }
        o.add("list", list);
        o.addProperty("did", str(rec, "id"));
        o.add("meterList", meters);
        return o;
    }

    static double unbalance(double[] i) {
        double max = Math.max(i[0], Math.max(i[1], i[2])), min = Math.min(i[0], Math.min(i[1], i[2]));
        return (max - min) / ((i[0] + i[1] + i[2]) / 3) * 100;
    }

    static JsonObject row(String key, String at, double[] i, boolean warn) {
        JsonObject o = new JsonObject();
        o.addProperty(key, at);
        for (int k = 0; k < 3; k++) o.addProperty("uvw".substring(k, k + 1), f2(i[k]));
        o.addProperty("avg", f2(unbalance(i)));
        o.addProperty("warn", warn ? "1" : "0");
        return o;
    }

    /** Winding temperature limit (℃) of the transformers, and each phase's offset from the meter's temperature. */
    static final double TEMP_LIMIT = 30;
    static final double[] PHASE_TEMP = {0, 0.8, -0.6};

    /** A transformer's winding temperatures per phase for the day dt, their limit and statistics. */
    static JsonObject temperatures(Req r) {
        JsonObject t = transformer(r, "bid"), o = new JsonObject();
        Meter m = tfMeter(r, t);
        LocalDate d = r.day("dt");
        o.addProperty("id", str(t, "id"));
        o.addProperty("name", str(t, "name"));
        for (int k = 0; k < 3; k++) {
            double off = PHASE_TEMP[k];
            ToDoubleFunction<LocalDateTime> f = x -> m.temp(x) + off;
            String c = "abc".substring(k, k + 1);
            JsonArray limit = new JsonArray();
            for (int i = 0; i < 96; i++) limit.add(f2(TEMP_LIMIT));
            o.add(c, day96(d, f));
            o.add(c + "Limit", limit);
            Stats st = new Stats(d.atStartOfDay(), d.plusDays(1).atStartOfDay(), f, TEMP_LIMIT);
            JsonObject table = st.into(new JsonObject(), 1), item = new JsonObject();
            item.add("max", table.get("max"));
            item.add("maxTime", table.get("maxDt"));
            item.add("min", table.get("min"));
            item.add("minTime", table.get("minDt"));
            item.addProperty("limitPercent", st.n == 0 ? "-" : f2(100.0 * st.over / st.n));
            o.add(c + "Table", item);
        }
        return with("dataList", one(o));
    }

    static JsonArray one(JsonObject o) {
        JsonArray a = new JsonArray();
        a.add(o);
        return a;
    }

    /** Power factor of a transformer: the day vs the day before with extremes, or the mean per day or month of the range. */
    static JsonObject powerFactor(Req r, String kind) {
        JsonObject t = transformer(r, "tid"), o = new JsonObject();
        Meter tm = tfMeter(r, t);
        // The meter's power factor less a seasonal dip of up to 0.06 (own phase per transformer), so months differ.
        ToDoubleFunction<LocalDateTime> pf = x -> tm.pf(x) - 0.03 * (1 + Math.sin(x.getDayOfYear() * 2 * Math.PI / 365 + tm.id.hashCode() % 7));
        if (kind.equals("Real")) {
            LocalDate d = r.day("dt");
            o.add("list", day96(d, pf));
            o.add("beforeList", day96(d.minusDays(1), pf));
            JsonObject st = new Stats(d.atStartOfDay(), d.plusDays(1).atStartOfDay(), pf, 1).into(new JsonObject(), 1);
            for (String k : new String[]{"max", "maxDt", "min", "minDt"}) o.add(k, st.get(k));
            if (r.p("tid").isEmpty()) o.add("tfList", tfList(r));
            return o;
        }
        List<Stats> ps = periods(r, kind.equals("Month"), pf, 1);
        JsonArray list = new JsonArray();
        for (Stats p : ps.subList(0, ps.size() - 1)) list.add(p.n == 0 ? "" : p.avg());
        o.add("list", list);
        o.addProperty("totalPowerFacto", ps.get(ps.size() - 1).avg());
        return o;
    }

    @Override
    public void register(StandInServer s) {
        s.register("plusAdaptation3", "getTfDayTempCurveList", StructureArea::temperatures);
        s.register("plusAdaptation3", "getDevCurUnbalDayInfo", r -> unbalance(r, false));
        s.register("plusAdaptation3", "getDevCurUnbalMthInfo", r -> unbalance(r, true));
        for (String k : new String[]{"Real", "Day", "Month"}) {
            s.register("plusAdaptation3", "getTf" + k + "PowerInfo", r -> load(r, k));
            // 经济运行: the load rate (avgr) of the same day or range.
            s.register("plusAdaptation3", "getTf" + k + "EconOpInfo", r -> load(r, k));
            s.register("plusAdaptation3", "getTf" + k + "PowerFactorInfo", r -> powerFactor(r, k));
        }
        // 变压器·电量: the transformer's months split by tariff period, as the company total's.
        s.register("plusAdaptation3", "getTfMonthEleData", r -> {
            JsonObject o = ModulesArea.monthSplit(tfMeter(r, transformer(r, "tid")), r);
            if (r.p("tid").isEmpty()) o.add("tfList", tfList(r));
            return o;
        });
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
            r.server().save("structure");
            o.addProperty("cd", "1");
            o.addProperty("msg", on ? "关注成功" : "取消关注成功");
            return o;
        });
        s.register("archiveAdaptation", "getTransformerArchive", r -> with("tfList", tfList(r)));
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
