// Stand-in for the cloud-server actions of the account pages, abnormal alarms, documents, home-menu choice and
// web-page links. Data: center.json; alarms are computed from standin.Meter readings.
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
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.function.BiFunction;

import static standin.Meter.KINDS;
import static standin.Meter.f2;

/**
 * Serves account, score, fee, archive, alarm, document and menu requests from the store's "center"
 * object, saving it after each change. Alarms are never stored: scan runs each Kind's check on
 * every meter hourly through the range, stopping at now, and keeps only onsets, where the previous
 * hour was normal. It rejects ranges that are reversed or more than 31 days long. wobble seeds
 * Random with meter, time and channel, so a repeated check gives the same result. A new phone
 * number needs a recent SMS code. menu shows everything when the user has kept no choice.
 */
public class CenterArea implements Area {
    /** One kind of alarm: id, label, level and the check giving its message (null while normal). */
    record Kind(String id, String label, String sta, BiFunction<Meter, LocalDateTime, String> check) {}

    record Ev(LocalDateTime t, Meter m, String pname, String dtype, Kind k, String msg) {}

    static final List<Kind> ELEC = List.of(
            new Kind("1", "电压越限", "一般", (m, t) -> {
                for (int i = 0; i < 3; i++) {
                    double v = Math.round((m.voltage(i, t) + 1.5 * wobble(m, t, i)) * 10) / 10.0;
                    if (v < 215) return fmt("%c相电压%.1fV，低于下限215V", "ABC".charAt(i), v);
                }
                return null;
            }),
            new Kind("2", "电流越限", "一般", (m, t) -> {
                double limit = 0.74 * m.ratedKw * 1000 / (3 * 220 * 0.95), a = m.current(0, t) * (1 + 0.04 * wobble(m, t, 3));
                return a > limit ? fmt("A相电流%.1fA，超过限值%.1fA", a, limit) : null;
            }),
            new Kind("8", "功率越限", "重要", (m, t) -> m.load(t) > 0.76
                    ? fmt("有功功率%.1fkW；超过额定功率%.0fkW的76%%", m.p(t), m.ratedKw) : null));
    static final List<Kind> FLOW = List.of(
            new Kind("1", "流量越限", "一般", (m, t) -> m.load(t) > 0.74 ? fmt("瞬时流量%.1f；超过限值%.1f", m.p(t), 0.74 * m.ratedKw) : null),
            new Kind("2", "夜间用量异常", "一般", (m, t) -> t.getHour() >= 1 && t.getHour() <= 4 && m.load(t) > 0.2
                    ? fmt("%d时瞬时流量%.1f；高于夜间基准%.1f", t.getHour(), m.p(t), 0.2 * m.ratedKw) : null));
    static final DateTimeFormatter DT = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    /** A reading's disturbance in [-1, 1], fixed for the meter, hour and channel. */
    static double wobble(Meter m, LocalDateTime t, int channel) {
        return new java.util.Random((m.id + t + channel).hashCode()).nextDouble() * 2 - 1;
    }

    static String fmt(String f, Object... a) { return String.format(Locale.ROOT, f, a); }

    static JsonObject data(Req r) { return r.store().getAsJsonObject("center"); }

    static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2)
            if (kv[i + 1] instanceof JsonElement e) o.add((String) kv[i], e);
            else o.addProperty((String) kv[i], String.valueOf(kv[i + 1]));
        return o;
    }

    static JsonObject sub(JsonObject o, String key) {
        if (!o.has(key)) o.add(key, new JsonObject());
        return o.getAsJsonObject(key);
    }

    static JsonArray arr(JsonObject o, String key) { return o.has(key) ? o.getAsJsonArray(key) : new JsonArray(); }

    /** The user's personal info; "-" where none is kept. */
    static JsonObject person(Req r) {
        JsonObject p = sub(sub(data(r), "persons"), r.user());
        for (String k : new String[]{"userName", "birthday", "userEmail", "department", "job", "phone"})
            if (!p.has(k)) p.addProperty(k, k.equals("userName") ? Req.str(r.login(), "name") : "-");
        return p;
    }

    static JsonArray scores(Req r) { return arr(sub(data(r), "scores"), r.user()); }

    static String fee(Req r, String uid, YearMonth ym) {
        LocalDateTime from = ym.atDay(1).atStartOfDay();
        double[] e = r.server().total(uid).split(from, from.plusMonths(1));
        JsonObject price = data(r).getAsJsonObject("prices");
        double sum = 0;
        for (int i = 0; i < 4; i++) sum += e[i] * price.get(String.valueOf(KINDS.charAt(i))).getAsDouble();
        return f2(sum);
    }

    /** Alarms starting in [from, to] (whole days, not beyond now), newest first. */
    static List<Ev> scan(List<Ev> meters, List<Kind> kinds, LocalDate from, LocalDate to) {
        if (from.isAfter(to) || ChronoUnit.DAYS.between(from, to) > 31) throw new Req.Fail("最长支持一个月");
        List<Ev> out = new ArrayList<>();
        for (Ev src : meters)
            for (Kind k : kinds) {
                boolean prev = k.check.apply(src.m, from.atStartOfDay().minusHours(1)) != null;
                for (LocalDateTime t = from.atStartOfDay(), end = Meter.upToNow(to.plusDays(1).atStartOfDay()); t.isBefore(end); t = t.plusHours(1)) {
                    String msg = k.check.apply(src.m, t);
                    if (msg != null && !prev) out.add(new Ev(t, src.m, src.pname, src.dtype, k, msg));
                    prev = msg != null;
                }
            }
        out.sort(Comparator.comparing(Ev::t).reversed().thenComparing(e -> e.m.id));
        return out;
    }

    /** The company's electricity meters, each with the name of its transformer or parent meter. */
    static List<Ev> elecMeters(Req r, String uid) {
        JsonObject c = r.server().company(uid);
        Map<String, String> names = new HashMap<>();
        for (String key : new String[]{"transformers", "totalMeters"})
            c.getAsJsonArray(key).forEach(e -> names.put(Req.str(e.getAsJsonObject(), "id"), Req.str(e.getAsJsonObject(), "name")));
        List<Ev> ms = new ArrayList<>();
        for (String key : new String[]{"totalMeters", "meters"})
            for (JsonElement e : c.getAsJsonArray(key)) {
                JsonObject m = e.getAsJsonObject();
                String up = names.get(Req.str(m, key.equals("meters") ? "parent" : "transformer"));
                ms.add(new Ev(null, Meter.of(m), up == null ? "-" : up, "", null, null));
            }
        return ms;
    }

    /** The company's water / gas meters whose dtype (or, when byType, main warning type) is the given one. */
    static List<Ev> flowMeters(Req r, String uid, String value, boolean byType) {
        List<Ev> ms = new ArrayList<>();
        for (JsonElement e : arr(data(r).getAsJsonObject("warnMeters"), uid)) {
            JsonObject m = e.getAsJsonObject();
            if (Req.str(m, byType ? "type" : "dtype").equals(value))
                ms.add(new Ev(null, Meter.of(m), Req.str(m, "unit"), Req.str(m, "dtype"), null, null));
        }
        return ms;
    }

    static String unit(Ev e) { return e.msg.replace("；", e.pname + "；") + e.pname; }

    /** Counts per kind (and dtype for flow meters): [{aId, at, count, dtype}]. */
    static JsonArray counts(Req r, List<Ev> meters, List<Kind> kinds, List<Ev> evs) {
        JsonArray list = new JsonArray();
        for (String dtype : meters.stream().map(Ev::dtype).distinct().toList())
            for (Kind k : kinds) {
                long n = evs.stream().filter(e -> e.k == k && e.dtype.equals(dtype)).count();
                String name = dtype.isEmpty() ? "" : Req.str(data(r).getAsJsonObject("energies"), dtype);
                list.add(obj("aId", k.id, "at", name + k.label, "count", n, "dtype", dtype));
            }
        return list;
    }

    static JsonArray menu(Req r, String kind) {
        String chosen = Req.str(sub(data(r), "userMenus"), r.user());
        List<String> on = Arrays.asList(chosen.split(","));
        JsonArray out = new JsonArray();
        for (JsonElement e : data(r).getAsJsonObject("menu").getAsJsonArray("groups")) {
            JsonObject g = e.getAsJsonObject().deepCopy();
            if (!Req.str(g, "type").equals(kind)) continue;
            g.addProperty("ai", Req.str(g, "ac"));
            g.addProperty("iv", chosen.isEmpty() || on.contains(Req.str(g, "ac")) ? "1" : "0");
            for (JsonElement ce : g.getAsJsonArray("childList")) {
                JsonObject ch = ce.getAsJsonObject();
                ch.addProperty("ai", Req.str(ch, "ac"));
                ch.addProperty("iv", chosen.isEmpty() ? (ch.has("iv") ? Req.str(ch, "iv") : "1") : on.contains(Req.str(ch, "ac")) ? "1" : "0");
            }
            out.add(g);
        }
        return out;
    }

    @Override
    public void register(StandInServer s) {
        // 个人信息 / 绑定手机: the phone is taken only with a code sent to it in the last 10 minutes.
        s.register("userService3", "getUserInfo", CenterArea::person);
        s.register("userService3", "setUserInfo", r -> {
            JsonObject p = person(r);
            String phone = r.p("phone").trim();
            if (!phone.equals(Req.str(p, "phone")) && SmsArea.code(r, phone) == null) {
                r.top().addProperty("state", "0");
                return obj("msg", "请先获取该手机号的验证码");
            }
            String[][] map = {{"userName", "name"}, {"birthday", "birthday"}, {"userEmail", "email"},
                    {"department", "department"}, {"job", "job"}, {"phone", "phone"}};
            for (String[] m : map) p.addProperty(m[0], r.p(m[1]).trim());
            r.server().save("center");
            return obj("msg", "绑定成功");
        });
        s.register("UserBindService", "RemoveUserBand", r -> {
            JsonObject p = person(r);
            if (!r.p("phnum").equals(Req.str(p, "phone")) || SmsArea.code(r, r.p("phnum")) == null) {
                r.top().addProperty("state", "0");
                return null;
            }
            p.addProperty("phone", "-");
            r.server().save("center");
            return null;
        });
        s.register("UserUserInfoService", "user_userInfo", r -> {
            JsonObject p = person(r);
            boolean company = r.store().getAsJsonObject("companies").has(r.uid());
            YearMonth now = YearMonth.from(Meter.now());
            int score = 0;
            for (JsonElement e : scores(r)) score += Integer.parseInt(Req.str(e.getAsJsonObject(), "scoreNum"));
            return obj("userName", Req.str(p, "userName"), "jobTitle", Req.str(p, "job"), "score", score,
                    "electricityFee", company ? fee(r, r.uid(), now) : "-", "preBill", company ? fee(r, r.uid(), now.minusMonths(1)) : "-");
        });
        s.register("UserScoreService", "user_score", r -> {
            JsonArray list = new JsonArray();
            int tol = 0;
            for (JsonElement e : scores(r)) {
                list.add(e);
                tol += Integer.parseInt(Req.str(e.getAsJsonObject(), "scoreNum"));
            }
            return obj("scoreTol", tol, "scoreList", list);
        });
        // 设备档案: the company's transformers and meters, with install date and state from center.json.
        s.register("UserDeviceService", "user_deviceList", r -> {
            JsonObject c = r.company(), info = data(r).getAsJsonObject("devices");
            JsonArray list = new JsonArray();
            for (String key : new String[]{"transformers", "totalMeters", "meters"})
                for (JsonElement e : c.getAsJsonArray(key)) {
                    String id = Req.str(e.getAsJsonObject(), "id"), name = Req.str(e.getAsJsonObject(), "name");
                    String[] d = (info.has(id) ? Req.str(info, id) : "-,0").split(",");
                    if (name.contains(r.p("device_name").trim()))
                        list.add(obj("device_id", id, "device_name", name, "device_time", d[0], "device_state", d[1]));
                }
            return obj("count", list.size(), "deviceList", list);
        });
        s.register("UserGroupService", "user_group", r -> obj("teamList", arr(data(r).getAsJsonObject("teams"), r.uid())));
        // 企业档案 / 用电户档案, at the top level of the reply.
        s.register("UserDetailService", "user_detail", r -> {
            JsonObject c = r.company(), a = data(r).getAsJsonObject("archives").getAsJsonObject(r.uid());
            String group = "";
            for (JsonElement u : r.store().getAsJsonArray("users"))
                if (Req.str(u.getAsJsonObject(), "uid").equals(Req.str(c, "group"))) group = Req.str(u.getAsJsonObject(), "userCompany");
            int contract = 0, run = 0;
            JsonObject devices = data(r).getAsJsonObject("devices");
            for (JsonElement e : c.getAsJsonArray("transformers")) {
                int kva = Integer.parseInt(Req.str(e.getAsJsonObject(), "capacity"));
                contract += kva;
                if (Req.str(devices, Req.str(e.getAsJsonObject(), "id")).endsWith(",0")) run += kva;
            }
            r.top().add("transformerList", c.getAsJsonArray("transformers"));
            r.top().add("company", obj("companyName", Req.str(c, "name"), "abbreviation", Req.str(c, "abbreviation"),
                    "administration", Req.str(a, "administration"), "establishData", Req.str(a, "establishData"),
                    "area", Req.str(a, "area") + "㎡", "members", Req.str(a, "members"), "groupUser", group,
                    "companyNature", Req.str(a, "companyNature"), "registeredCapital", Req.str(a, "registeredCapital"),
                    "stockCode", Req.str(a, "stockCode")));
            r.top().add("electricity", obj("sysName", Req.str(c, "abbreviation") + "能效管理系统", "supervisor", Req.str(a, "supervisor"),
                    "contactPhone", Req.str(a, "contactPhone"), "contractCapacity", contract + "kVA", "runCapacity", run + "kVA",
                    "electricityAccount", Req.str(a, "electricityAccount"), "voltageClass", Req.str(a, "voltageClass")));
            return null;
        });

        // 异常报警: onsets of voltage / current / power limits at hourly readings of each meter.
        s.register("UserAbnormalService", "user_abnormal", r -> {
            JsonArray list = new JsonArray();
            for (Ev e : scan(elecMeters(r, r.uid()), ELEC, Meter.now().toLocalDate().minusDays(1), Meter.now().toLocalDate()))
                list.add(obj("lid", e.m.id + "-" + e.t.format(DateTimeFormatter.ofPattern("yyyyMMddHH")) + "-" + e.k.id,
                        "did", e.m.id, "metername", e.m.name, "sta", e.k.sta, "at", e.k.id, "pname", e.pname, "msg", e.msg, "dt", e.t.format(DT)));
            return obj("abnormalList", list);
        });
        s.register("UserAbnormalService", "count_user_abnormal", r -> {
            List<Ev> ms = elecMeters(r, r.p("companyId"));
            return obj("countAbnormal", counts(r, ms, ELEC, scan(ms, ELEC, r.day("sTime"), r.day("eTime"))));
        });
        s.register("UserAbnormalService", "user_abnormal_detail", r -> {
            JsonArray list = new JsonArray();
            for (Ev e : scan(elecMeters(r, r.p("companyId")), ELEC, r.day("sTime"), r.day("eTime")))
                if (e.k.id.equals(r.p("aType")))
                    list.add(obj("ht", e.t.format(DT), "name", e.m.name, "ai", e.m.id + "-" + e.t.format(DateTimeFormatter.ofPattern("yyyyMMddHH")) + "-" + e.k.id,
                            "at", e.k.label, "pname", e.pname, "msg", e.msg, "sta", e.k.sta)); // ai: the event's own id, as lid above
            return obj("abnormalList", list);
        });
        // 水、气预警: flow limit and night-flow onsets of the company's water / gas meters.
        s.register("plusAdaptation3", "getAbnormalWarning", r -> {
            List<Ev> ms = flowMeters(r, r.uid(), r.p("dtype"), false);
            return obj("list", counts(r, ms, FLOW, scan(ms, FLOW, r.day("sTime"), r.day("eTime"))));
        });
        s.register("plusAdaptation3", "getMainAbnormalWarning", r -> {
            if (!r.p("type").matches("[123]")) return obj("cd", "0", "msg", "预警类型错误", "list", new JsonArray());
            List<Ev> ms = flowMeters(r, r.uid(), r.p("type"), true);
            return obj("cd", "1", "msg", "", "list", counts(r, ms, FLOW, scan(ms, FLOW, r.day("sTime"), r.day("eTime"))));
        });
        s.register("plusAdaptation3", "getAbnormalWarningDetail", r -> {
            JsonArray list = new JsonArray();
            for (Ev e : scan(flowMeters(r, r.uid(), r.p("dtype"), false), FLOW, r.day("sTime"), r.day("eTime")))
                if (e.k.id.equals(r.p("aId")))
                    list.add(obj("ht", e.t.format(DT), "name", e.m.name, "at", e.k.label, "msg", unit(e)));
            return obj("list", list);
        });

        // 文档下载: files under <base>/files/ (stubs/server/data/files).
        s.register("plusAdaptation3", "getEleAnalysisReportList", r -> {
            JsonArray list = new JsonArray();
            for (JsonElement e : arr(data(r).getAsJsonObject("documents"), r.p("companyId"))) {
                JsonObject d = e.getAsJsonObject().deepCopy();
                d.addProperty("url", r.server().baseUrl() + "/files/" + Req.str(d, "file"));
                d.remove("file");
                list.add(d);
            }
            return obj("fileList", list);
        });
        s.register("eqDebugArchiveAdaptation2", "getPdfUrlByCompId", r -> {
            JsonObject c = data(r).getAsJsonObject("contracts").getAsJsonObject(r.p("compId"));
            String file = null;
            if (c != null && r.p("type").equals("0")) file = Req.str(c, "contract");
            else if (c != null)
                for (Map.Entry<String, JsonElement> e : c.getAsJsonObject("supplements").entrySet())
                    if (!LocalDate.parse(e.getKey()).isAfter(r.day("dt"))) file = e.getValue().getAsString();
            if (file == null) throw new Req.Fail("暂无该文件");
            return obj("url", r.server().baseUrl() + "/files/" + file);
        });
        s.register("plusAdaptation3", "countDownloadFile", r -> {
            if (!r.p("fid").isEmpty()) {
                JsonObject n = sub(data(r), "downloads");
                n.addProperty(r.p("fid"), (n.has(r.p("fid")) ? n.get(r.p("fid")).getAsInt() : 0) + 1);
                r.server().save("center");
            }
            return null;
        });

        // 首页菜单: the choice is kept per user; getHomeMenu returns it.
        s.register("appMenuService", "getAppMenu", r -> obj("menu", menu(r, "")));
        s.register("appMenuService", "updUserMenu", r -> {
            List<String> known = new ArrayList<>();
            menu(r, "").forEach(g -> {
                known.add(Req.str(g.getAsJsonObject(), "ac"));
                g.getAsJsonObject().getAsJsonArray("childList").forEach(c -> known.add(Req.str(c.getAsJsonObject(), "ac")));
            });
            for (String ai : r.p("ai").split(","))
                if (!known.contains(ai)) return obj("cd", "2", "msg", "没有该功能：" + ai);
            sub(data(r), "userMenus").addProperty(r.user(), r.p("ai"));
            r.server().save("center");
            return obj("cd", "1", "msg", "保存成功");
        });
        s.register("appMenuService", "getHomeMenu", r -> obj("servicePhone", Req.str(data(r).getAsJsonObject("menu"), "servicePhone"),
                "cd", "1", "msg", "", "showAllFlg", "0", "menu", menu(r, r.p("type").isEmpty() ? "" : r.p("type").matches("[01]") ? "0" : "g")));

        // 网页: the points mall page and banner click counts.
        s.register("plusAdaptation3", "getMallUrl", r -> obj("cd", "1", "msg", "", "url", r.server().baseUrl() + "/wechat/mall/index"));
        s.register("appMenuService", "insertTitle", r -> {
            JsonObject n = sub(data(r), "bannerClicks");
            n.addProperty(r.p("titile"), (n.has(r.p("titile")) ? n.get(r.p("titile")).getAsInt() : 0) + 1);
            r.server().save("center");
            return null;
        });
    }
}
