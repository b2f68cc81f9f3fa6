// Stand-in for the cloud-server actions of the smart-safety screens (acty/wisdom, smartelectricity, systemselftest,
// remotemanagement) and the camera service's token request: monitors sit on the company's meters (smart_safety.json adds
// smoke sensors and cameras), and hidden-danger warnings are found each day from the simulated meter readings.
package standin.areas;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import standin.Area;
import standin.Meter;
import standin.Req;
import standin.StandInServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.YearMonth;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;

import static java.nio.charset.StandardCharsets.UTF_8;

public class SmartSafetyArea implements Area {
    /** Warning types by code (warningType param): 0 烟雾, 1 漏电, 2 超温, 3 过载. */
    static final String[] WARN = {"烟雾隐患", "漏电隐患", "超温隐患", "过载隐患"};
    /** Monitor types by code (getMonitorList type): 0 剩余电流, 1 负荷, 2 温度, 3 烟感; WARN_OF gives its warning type. */
    static final String[] MON = {"剩余电流", "负荷", "温度", "烟感"};
    static final int[] WARN_OF = {1, 3, 2, 0};
    /** Self-test device type ("1" 超温, "2" 过载, "3" 漏电) by monitor type. */
    static final String[] CHECK_OF = {"3", "2", "1"};
    static final DateTimeFormatter DT = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    record Mon(String id, String name, int type, String area, Meter meter, Set<String> keys) {}

    record Warn(String id, Mon mon, LocalDateTime at, int type, double value, double limit, JsonObject solved) {}

    private StandInServer server;

    @Override
    public void register(StandInServer s) {
        server = s;
        s.register("plusAdaptation4", "getTotalInfo", this::totalInfo);
        s.register("plusAdaptation4", "getCameraList", r -> {
            JsonObject cam = cfg(r).getAsJsonObject("camera").deepCopy();
            cam.addProperty("cd", "1");
            return cam;
        });
        s.register("plusAdaptation4", "getDangerTrend", this::dangerTrend);
        s.register("plusAdaptation4", "getWarningList", this::warningList);
        s.register("plusAdaptation4", "getMonthReport", this::monthReport);
        s.register("plusAdaptation4", "getMonthNewWarningList", r -> {
            YearMonth ym = r.month("dt");
            return list(newWarnings(r, ym, w -> w.mon.area.equals(r.p("unitArea"))), 1, Integer.MAX_VALUE);
        });
        s.register("plusAdaptation4", "getDataAnalysisTypeList", r -> {
            JsonArray a = new JsonArray();
            String[] names = {"温度", "负荷", "剩余电流", "功率"};
            for (int i = 0; i < names.length; i++) a.add(obj("id", "" + (i + 1), "name", names[i]));
            return put(ok(), "list", a);
        });
        s.register("plusAdaptation4", "getDataAnalysisList", this::dataAnalysis);
        s.register("plusAdaptation4", "getWarningInfo", this::warningInfo);
        s.register("plusAdaptation4", "saveWarningDetail", this::saveWarning);
        s.register("plusAdaptation4", "getMonitorInfo", r -> {
            int[] n = new int[4];
            List<Mon> ms = monitors(r);
            ms.forEach(m -> n[m.type]++);
            return put(ok(), "allNum", ms.size(), "temperatureNum", n[2], "loadNum", n[1], "smokeNum", n[3], "currentNum", n[0]);
        });
        s.register("plusAdaptation4", "getMonitorList", this::monitorList);
        s.register("plusAdaptation4", "getLastCheckTime", r -> put(ok(), "lastCheckTime", Req.str(cfg(r), "lastCheck")));
        s.register("plusAdaptation4", "getSystemCheckList", this::systemCheck);
        s.register("plusAdaptation4", "getRemoteManageList", this::remoteList);
        s.handle("/camera/token", this::token);
    }

    // ---- data ----

    JsonObject root() { return server.store().getAsJsonObject("smart_safety"); }

    JsonObject cfg(Req r) {
        JsonObject c = root().getAsJsonObject("companies").getAsJsonObject(r.uid());
        if (c == null) throw new Req.Fail("该企业未开通智慧用电");
        return c;
    }

    /** The company's monitors: residual current, load and temperature on each branch meter, plus the smoke sensors. */
    List<Mon> monitors(Req r) {
        JsonObject c = r.company();
        Map<String, JsonObject> totals = new HashMap<>();
        c.getAsJsonArray("totalMeters").forEach(e -> totals.put(Req.str(e.getAsJsonObject(), "id"), e.getAsJsonObject()));
        List<Mon> out = new ArrayList<>();
        for (JsonElement e : c.getAsJsonArray("meters")) {
            JsonObject m = e.getAsJsonObject();
            String parent = Req.str(m, "parent"), name = Req.str(m, "name");
            Set<String> keys = Set.of(Req.str(m, "id"), parent, Req.str(totals.get(parent), "transformer"));
            for (int t = 0; t < 3; t++) out.add(new Mon(Req.str(m, "id") + "-" + t, name + MON[t], t, name, Meter.of(m), keys));
        }
        for (JsonElement e : cfg(r).getAsJsonArray("smoke")) {
            JsonObject y = e.getAsJsonObject();
            String meter = Req.str(y, "meter");
            out.add(new Mon(Req.str(y, "id"), Req.str(y, "name") + MON[3], 3, Req.str(y, "name"), null,
                    Set.of(meter, Req.str(totals.get(meter), "transformer"))));
        }
        return out;
    }

    /** Station filter: "" or the company's uid means all, otherwise a meter, its total meter or its transformer. */
    static boolean at(Mon m, String id, Req r) { return id.isEmpty() || id.equals(r.uid()) || m.keys.contains(id); }

    static int mix(String s) {
        int h = s.hashCode() * 0x9E3779B9;
        return ((h ^ (h >>> 15)) * 0x85EBCA6B ^ (h >>> 13)) & 0x7fffffff;
    }

    /** Residual current in mA: a leakage share of the day (fixed per meter and day) grows with the load. */
    static double residual(Meter m, LocalDateTime t) {
        return 5 + 35 * m.load(t) * (mix(m.id + t.toLocalDate()) % 1000 / 1000.0);
    }

    /**
     * The warning a monitor raised on a day, or null. A monitor raises one on about one day in "every" (smart_safety.json); the
     * reading is the meter's at the day's peak load, lifted over the limit by the day's excess.
     */
    Warn check(Mon m, LocalDate d, JsonObject handled) {
        String[] keys = {"leak", "load", "temp", "smoke"};
        int h = mix(m.id + d), every = Integer.parseInt(Req.str(root().getAsJsonObject("every"), keys[m.type]));
        if (h % every != 0) return null;
        LocalDateTime at = d.atTime(h / every % 24, h / 7 % 60);
        double v = 0, lim = 0;
        if (m.meter != null) {
            LocalDateTime peak = d.atStartOfDay();
            for (int i = 1; i < 24; i++) if (m.meter.load(d.atTime(i, 0)) > m.meter.load(peak)) peak = d.atTime(i, 0);
            at = peak.plusMinutes(h % 60);
            lim = Double.parseDouble(Req.str(root().getAsJsonObject("limits"), keys[m.type]));
            v = m.type == 1 ? m.meter.load(peak) * 100 : m.type == 2 ? m.meter.temp(peak) : residual(m.meter, peak);
            v = Math.max(v, lim) * (1.02 + h / every % 20 / 100.0);
        }
        if (at.isAfter(Meter.now())) return null;
        String id = m.id + "_" + d.toString().replace("-", "");
        JsonElement s = handled.get(id);
        return new Warn(id, m, at, WARN_OF[m.type], v, lim, s == null ? null : s.getAsJsonObject());
    }

    /** Warnings of the company's monitors at the station from..to (clamped to since..today), newest first. */
    List<Warn> warnings(Req r, String station, LocalDate from, LocalDate to) {
        LocalDate since = LocalDate.parse(Req.str(cfg(r), "since")), today = Meter.now().toLocalDate();
        JsonObject handled = root().getAsJsonObject("handled");
        List<Mon> ms = monitors(r);
        List<Warn> out = new ArrayList<>();
        for (LocalDate d = to.isAfter(today) ? today : to; !d.isBefore(from) && !d.isBefore(since); d = d.minusDays(1)) {
            List<Warn> day = new ArrayList<>();
            for (Mon m : ms) {
                Warn w = at(m, station, r) ? check(m, d, handled) : null;
                if (w != null) day.add(w);
            }
            day.sort((a, b) -> b.at.compareTo(a.at));
            out.addAll(day);
        }
        return out;
    }

    List<Warn> all(Req r) { return warnings(r, "", LocalDate.MIN, Meter.now().toLocalDate()); }

    static long count(List<Warn> ws, Predicate<Warn> p) { return ws.stream().filter(p).count(); }

    static boolean solved(Warn w) { return w.solved != null; }

    static String pct(long n, long of) { return of == 0 ? "0%" : Meter.f2(100.0 * n / of) + "%"; }

    JsonObject json(Warn w, int index) {
        String unit = w.type == 3 ? "%" : w.type == 2 ? "℃" : "mA";
        String msg = w.type == 0 ? "烟感探测器报警，请立即核查" : MON[w.mon.type] + "达到" + String.format(Locale.ROOT, "%.1f", w.value)
                + unit + "，超过限值" + String.format(Locale.ROOT, "%.0f", w.limit) + unit;
        JsonObject s = w.solved == null ? new JsonObject() : w.solved;
        return obj("index", "" + index, "id", w.id, "warningType", WARN[w.type], "type", WARN[w.type],
                "level", w.type == 0 || w.value > w.limit * 1.1 ? "一级告警" : "二级告警", "dt", w.at.format(DT),
                "unitArea", w.mon.area, "dname", w.mon.name, "name", w.mon.name, "message", msg,
                "solveStatus", solved(w) ? "1" : "0", "solveStatusText", solved(w) ? "已处理" : "未处理",
                "solveUser", Req.str(s, "solveUser"), "solveDate", Req.str(s, "solveDate"),
                "solveMethod", Req.str(s, "solveMethod"), "solveContent", Req.str(s, "solveContent"));
    }

    JsonObject list(List<Warn> ws, int page, int limit) {
        JsonArray a = new JsonArray();
        for (int i = (Math.max(page, 1) - 1) * limit; i < ws.size() && a.size() < limit; i++) a.add(json(ws.get(i), i + 1));
        return put(ok(), "total", ws.size(), "list", a);
    }

    // ---- actions ----

    JsonElement totalInfo(Req r) {
        List<Warn> ws = all(r);
        LocalDate today = Meter.now().toLocalDate();
        long week = count(ws, w -> w.at.toLocalDate().isAfter(today.minusDays(7)));
        long before = count(ws, w -> !w.at.toLocalDate().isAfter(today.minusDays(7)) && w.at.toLocalDate().isAfter(today.minusDays(14)));
        JsonArray recent = new JsonArray();
        ws.stream().limit(5).forEach(w -> recent.add(json(w, recent.size() + 1)));
        return put(ok(), "defendDays", today.toEpochDay() - LocalDate.parse(Req.str(cfg(r), "since")).toEpochDay(),
                "todayNum", count(ws, w -> w.at.toLocalDate().equals(today)), "untreatedNum", count(ws, w -> !solved(w)),
                "trend", week > before ? "上升" : week == before ? "正常" : "下降", "allNum", ws.size(), "warningList", recent);
    }

    JsonElement dangerTrend(Req r) {
        LocalDate from = r.day("sdt"), to = r.day("edt");
        List<Warn> ws = warnings(r, r.p("id"), from, to);
        JsonArray dates = new JsonArray(), types = new JsonArray();
        for (LocalDate d = from; !d.isAfter(to); d = d.plusDays(1)) dates.add(d.toString());
        for (int t = 0; t < WARN.length; t++) {
            JsonArray data = new JsonArray();
            for (LocalDate d = from; !d.isAfter(to); d = d.plusDays(1)) {
                LocalDate day = d;
                int type = t;
                data.add(d.isAfter(Meter.now().toLocalDate()) ? "-" : "" + count(ws, w -> w.type == type && w.at.toLocalDate().equals(day)));
            }
            JsonObject o = obj("name", WARN[t]);
            o.add("data", data);
            types.add(o);
        }
        return put(ok(), "dateList", dates, "warningTypeList", types);
    }

    JsonElement warningList(Req r) {
        LocalDate from = LocalDate.MIN, to = Meter.now().toLocalDate();
        if (r.p("dtType").equals("0")) {
            from = r.day("sdt");
            to = r.day("edt");
        } else if (r.p("dtType").equals("1")) {
            from = r.month("sdt").atDay(1);
            to = r.month("edt").atEndOfMonth();
        }
        String status = r.p("solveStatus"), type = r.p("warningType");
        List<Warn> ws = warnings(r, r.p("id"), from, to);
        ws.removeIf(w -> !status.isEmpty() && !status.equals(solved(w) ? "1" : "0") || !type.isEmpty() && !type.equals("" + w.type));
        return list(ws, Integer.parseInt(r.p("page").isEmpty() ? "1" : r.p("page")), Integer.parseInt(r.p("limit").isEmpty() ? "100" : r.p("limit")));
    }

    /** Warnings of the month at monitors that raised none the month before. */
    List<Warn> newWarnings(Req r, YearMonth ym, Predicate<Warn> p) {
        List<Warn> last = warnings(r, "", ym.minusMonths(1).atDay(1), ym.minusMonths(1).atEndOfMonth());
        List<Warn> ws = warnings(r, "", ym.atDay(1), ym.atEndOfMonth());
        ws.removeIf(w -> !p.test(w) || last.stream().anyMatch(l -> l.mon.id.equals(w.mon.id)));
        return ws;
    }

    JsonElement monthReport(Req r) {
        YearMonth ym = r.month("dt");
        List<Warn> ws = warnings(r, "", ym.atDay(1), ym.atEndOfMonth());
        List<Warn> last = warnings(r, "", ym.minusMonths(1).atDay(1), ym.minusMonths(1).atEndOfMonth());
        long done = count(ws, SmartSafetyArea::solved);
        JsonObject o = put(ok(), "allNum", ws.size(), "processedNum", done, "untreatedNum", ws.size() - done, "rate", pct(done, ws.size()));
        String[] keys = {"smog", "leak", "overheat", "overload"};
        for (int t = 0; t < keys.length; t++) {
            int type = t;
            long n = count(ws, w -> w.type == type);
            put(o, keys[t] + "Num", n, keys[t] + "Rate", pct(n, ws.size()));
        }
        JsonArray rows = new JsonArray();
        for (Mon m : monitors(r)) {
            if (rows.asList().stream().anyMatch(e -> Req.str(e.getAsJsonObject(), "name").equals(m.area))) continue;
            Predicate<Warn> here = w -> w.mon.area.equals(m.area);
            long cur = count(ws, here), rep = count(ws, w -> here.test(w) && last.stream().anyMatch(l -> l.mon.id.equals(w.mon.id)));
            rows.add(obj("name", m.area, "curMonthNum", "" + cur, "lastMonthNum", "" + count(last, here),
                    "repeatNum", "" + rep, "newNum", "" + (cur - rep)));
        }
        return put(o, "list", rows);
    }

    JsonElement dataAnalysis(Req r) {
        List<Meter> ms = new ArrayList<>();
        for (Mon m : monitors(r)) if (m.type == 0 && at(m, r.p("id"), r)) ms.add(m.meter);
        if (ms.isEmpty()) throw new Req.Fail("该监测点没有数据");
        Meter m = Meter.sum(r.p("id"), "", ms);
        String type = r.p("type");
        LocalDate from = r.day("sdt"), to = r.day("edt");
        boolean hourly = from.equals(to);
        JsonArray x = new JsonArray(), rows = new JsonArray();
        JsonArray[] lines = {new JsonArray(), new JsonArray(), new JsonArray(), new JsonArray()};
        for (LocalDateTime t = from.atStartOfDay(); t.isBefore(to.plusDays(1).atStartOfDay()) && !t.isAfter(Meter.now());
             t = hourly ? t.plusHours(1) : t.plusDays(1)) {
            LocalDateTime at = hourly ? t : t.withHour(14);
            String dt = hourly ? t.format(DateTimeFormatter.ofPattern("HH:mm")) : t.toLocalDate().toString();
            x.add(dt);
            if (type.equals("1")) {
                double avg = (m.current(0, at) + m.current(1, at) + m.current(2, at)) / 3;
                String[] v = new String[4];
                for (int p = 0; p < 3; p++) v[p] = Meter.f2(22 + (m.temp(at) - 22) * m.current(p, at) / avg);
                v[3] = Meter.f2(m.temp(at) - 3);
                for (int p = 0; p < 4; p++) lines[p].add(v[p]);
                rows.add(obj("dt", dt, "tempA", v[0], "tempB", v[1], "tempC", v[2], "tempN", v[3]));
            } else {
                String v = Meter.f2(type.equals("2") ? m.load(at) * 100 : type.equals("3") ? residual(m, at) : m.p(at));
                lines[0].add(v);
                rows.add(obj("aid", m.id + "-" + type, "dt", dt, "aed", v, "ds", at.toLocalDate().toString(),
                        "udt", at.plusMinutes(1).format(DT)));
            }
        }
        JsonObject o = put(ok(), "xaxisList", x, "list", rows);
        if (type.equals("1")) return put(o, "tempAList", lines[0], "tempBList", lines[1], "tempCList", lines[2], "tempNList", lines[3]);
        return put(o, "aedList", lines[0]);
    }

    JsonElement warningInfo(Req r) {
        List<Warn> ws = all(r);
        LocalDate today = Meter.now().toLocalDate();
        JsonObject o = ok();
        String[] spans = {"", "curMonth", "today"};
        for (String span : spans) {
            Predicate<Warn> in = w -> span.isEmpty() || (span.equals("today") ? w.at.toLocalDate().equals(today)
                    : YearMonth.from(w.at).equals(YearMonth.from(today)));
            String k = span.isEmpty() ? "all" : span;
            put(o, k + "Num", count(ws, in), (span.isEmpty() ? "untreated" : span + "Untreated") + "Num", count(ws, w -> in.test(w) && !solved(w)),
                    (span.isEmpty() ? "processed" : span + "Processed") + "Num", count(ws, w -> in.test(w) && solved(w)));
        }
        String[] keys = {"Smog", "Leak", "Overheat", "Overload"};
        for (int t = 0; t < keys.length; t++) {
            int type = t;
            put(o, "today" + keys[t] + "Num", count(ws, w -> w.type == type && w.at.toLocalDate().equals(today)));
        }
        return o;
    }

    JsonElement saveWarning(Req r) {
        String id = r.p("id");
        if (all(r).stream().noneMatch(w -> w.id.equals(id))) throw new Req.Fail("没有该隐患: " + id);
        root().getAsJsonObject("handled").add(id, obj("solveUser", r.p("solveUser"), "solveDate", r.p("solveDate"),
                "solveMethod", r.p("solveMethod"), "solveContent", r.p("solveContent")));
        server.save("smart_safety");
        return put(ok(), "msg", "保存成功");
    }

    JsonElement monitorList(Req r) {
        List<Warn> open = all(r);
        open.removeIf(SmartSafetyArea::solved);
        JsonArray a = new JsonArray();
        for (Mon m : monitors(r)) {
            if (!at(m, r.p("id"), r) || !r.p("type").isEmpty() && !r.p("type").equals("" + m.type) || !m.name.contains(r.p("name"))) continue;
            Warn w = open.stream().filter(x -> x.mon.id.equals(m.id)).findFirst().orElse(null);
            a.add(obj("index", "" + (a.size() + 1), "name", m.name, "typeName", MON[m.type], "unitArea", m.area, "warningType", w == null ? "正常" : WARN[w.type]));
        }
        return put(ok(), "list", a);
    }

    JsonElement systemCheck(Req r) {
        String now = Meter.now().format(DT);
        cfg(r).addProperty("lastCheck", now);
        server.save("smart_safety");
        Map<String, Integer> n = new HashMap<>();
        JsonArray a = new JsonArray();
        for (Mon m : monitors(r)) {
            if (m.meter == null) continue;
            boolean on = mix(m.id + now.substring(0, 10)) % 6 != 0;
            String key = (on ? "online" : "offline") + CHECK_OF[m.type];
            n.merge(key, 1, Integer::sum);
            n.merge(on ? "online" : "offline", 1, Integer::sum);
            a.add(obj("type", CHECK_OF[m.type], "status", on ? "1" : "0", "name", m.name, "area", m.area, "statusText", on ? "在线" : "离线"));
        }
        int on = n.getOrDefault("online", 0), total = a.size();
        JsonObject o = put(ok(), "totalNum", total, "onlineNum", on, "onlinePercent", pct(on, total), "offlineNum", total - on);
        String[] kinds = {"Cw", "Gz", "Ld"};
        for (int k = 0; k < 3; k++)
            for (String s : new String[]{"online", "offline"}) put(o, s + kinds[k] + "Num", n.getOrDefault(s + (k + 1), 0));
        return put(o, "list", a);
    }

    JsonElement remoteList(Req r) {
        JsonArray a = new JsonArray();
        for (Mon m : monitors(r)) {
            String name = m.area + "断路器";
            if (m.type != 1 || !at(m, r.p("id"), r) || !name.contains(r.p("name"))) continue;
            a.add(obj("index", "" + (a.size() + 1), "deviceName", name, "deviceId", "KG" + m.meter.id.substring(1), "analogId", m.meter.id + "-1",
                    "area", m.area, "state", m.meter.load(Meter.now()) > 0.05 ? "合闸" : "分闸"));
        }
        return put(ok(), "list", a);
    }

    /** The camera service's token request: form appKey, appSecret; {code:"200", data:{accessToken}} for a known camera key. */
    void token(HttpExchange ex) throws IOException {
        Map<String, String> f = new HashMap<>();
        for (String kv : new String(ex.getRequestBody().readAllBytes(), UTF_8).split("&"))
            if (kv.contains("=")) f.put(kv.substring(0, kv.indexOf('=')), URLDecoder.decode(kv.substring(kv.indexOf('=') + 1), UTF_8));
        JsonObject o = obj("code", "10017", "msg", "appKey或appSecret错误");
        for (Map.Entry<String, JsonElement> c : root().getAsJsonObject("companies").entrySet()) {
            JsonObject cam = c.getValue().getAsJsonObject().getAsJsonObject("camera");
            if (Req.str(cam, "appid").equals(f.get("appKey")) && Req.str(cam, "secret").equals(f.get("appSecret"))) {
                o = obj("code", "200", "msg", "操作成功");
                o.add("data", obj("accessToken", "at." + Integer.toHexString(mix(f.get("appKey") + Meter.now().toLocalDate())),
                        "expireTime", "" + System.currentTimeMillis() / 1000 * 1000 + 604800000L));
            }
        }
        byte[] b = o.toString().getBytes(UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json;charset=UTF-8");
        ex.sendResponseHeaders(200, b.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(b);
        }
    }

    // ---- json ----

    static JsonObject obj(String... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) o.addProperty(kv[i], kv[i + 1]);
        return o;
    }

    static JsonObject ok() { return obj("cd", "1"); }

    /** Adds members to a result; numbers are sent as strings, as the app reads them. */
    static JsonObject put(JsonObject o, Object... kv) {
        for (int i = 0; i < kv.length; i += 2) {
            if (kv[i + 1] instanceof JsonElement e) o.add((String) kv[i], e);
            else o.addProperty((String) kv[i], String.valueOf(kv[i + 1]));
        }
        return o;
    }
}
