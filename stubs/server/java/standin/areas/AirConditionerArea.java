// Stand-in for the cloud-server actions of the air-conditioner module (ralvibex): units by group, their state and
// the commands applied to it (through query tasks), weather, control schemes, operation records and the load curve.
package standin.areas;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import standin.Area;
import standin.Meter;
import standin.Req;
import standin.StandInServer;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static standin.Meter.f2;
import static standin.Req.str;

/**
 * Answers air-conditioner requests from the store's "air_conditioner" entry for the request's
 * company, and co fails when there is none. Unit lookups go through units, which matches type and,
 * optionally, addresses. sendExtTask writes the command into each unit, logs records and saves; it
 * then registers a task in the same way as selectExtTask. getSelectAirData returns no units on a
 * task's first poll and their computed state afterwards. Temperatures come from a yearly cosine
 * plus a daily sine, offset by the city's hash. getRecordData merges logged records with rows
 * generated from active schemes, then filters, sorts newest first and pages them.
 */
public class AirConditionerArea implements Area {
    static final Map<String, String> TYPES = Map.of("0", "风机盘管", "1", "VRV", "3", "热回收新风机");
    static final Map<String, String> MODES = Map.of("0", "送风", "1", "制热", "2", "制冷", "3", "自动", "7", "除湿");
    static final Map<String, String> WINDS = Map.of("1", "低速", "3", "中速", "5", "高速", "7", "超高速");
    static final String[] HOT_MODES = {"-", "制冷", "制热", "送风"}, WEATHER = {"晴", "多云", "阴", "小雨", "阵雨", "中雨", "大雨"};
    static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    @Override
    public void register(StandInServer s) {
        // 天气: the company's city, today's range, the temperature now and a recommended setting.
        s.register("PlusAirConditionerService", "getWeatherData", r -> {
            JsonObject co = co(r), o = new JsonObject();
            LocalDateTime now = Meter.now();
            double mean = mean(co, now.toLocalDate());
            o.addProperty("city", str(co, "city"));
            o.addProperty("weather", WEATHER[(int) Math.floorMod(now.toLocalDate().toEpochDay() + str(co, "city").hashCode(), 7)]);
            o.addProperty("temp", String.valueOf(Math.round(outdoor(co, now))));
            o.addProperty("l_tmp", String.valueOf(Math.round(mean - 4)));
            o.addProperty("h_tmp", String.valueOf(Math.round(mean + 4)));
            o.addProperty("r_tmp", mean > 22 ? "26" : mean < 12 ? "20" : "24");
            return o;
        });
        // 空调列表: the company's machine types, and the groups and units of the asked type.
        s.register("centerAirConService", "getHomeInfo", r -> {
            JsonObject co = co(r), o = new JsonObject();
            JsonArray types = new JsonArray(), groups = new JsonArray(), units = new JsonArray();
            for (String t : new String[]{"0", "1", "3"}) {
                if (units(co, t, null).isEmpty()) continue;
                JsonObject ty = new JsonObject();
                ty.addProperty("name", TYPES.get(t));
                ty.addProperty("value", t);
                types.add(ty);
            }
            List<JsonObject> us = units(co, r.p("airType"), null);
            for (JsonElement e : co.getAsJsonArray("groups")) {
                JsonObject g = e.getAsJsonObject();
                if (us.stream().noneMatch(u -> inGroup(u, str(g, "groupId")))) continue;
                JsonObject c = g.deepCopy();
                c.addProperty("checked", "0");
                c.addProperty("consId", r.uid());
                groups.add(c);
            }
            for (JsonObject u : us) {
                JsonObject c = new JsonObject();
                for (String k : new String[]{"name", "address", "groupIds"}) c.addProperty(k, str(u, k));
                c.addProperty("machineId", "AC" + r.uid() + "-" + str(u, "address"));
                if (!str(u, "type").equals("3")) c.addProperty("onOff", str(u, "onOff"));
                units.add(c);
            }
            o.add("airTypeList", types);
            o.add("groupList", groups);
            o.add("airConList", units);
            return o;
        });
        // 查询: a task over the asked units; getSelectAirData answers it.
        s.register("centerAirConService", "selectExtTask", r -> task(r, units(co(r), r.p("airType"), r.p("airConIdList"))));
        // 下发: applies the command to each unit's stored state, logs it, and answers with a task like 查询.
        s.register("centerAirConService", "sendExtTask", r -> {
            JsonObject co = co(r);
            String type = r.p("airType");
            List<JsonObject> us = units(co, type, r.p("airConIdList"));
            for (JsonObject u : us)
                if (!type.equals("3") && u.has("fault")) {
                    JsonObject o = new JsonObject();
                    o.addProperty("cd", "0");
                    o.addProperty("msg", str(u, "name") + str(u, "fault") + "，指令未下发");
                    return o;
                }
            if (us.isEmpty()) {
                r.top().addProperty("state", "0");
                JsonObject o = new JsonObject();
                o.addProperty("cd", "0");
                o.addProperty("msg", "请选择空调");
                return type.equals("3") ? new JsonPrimitive("请选择空调") : o;
            }
            String now = Meter.now().format(TIME);
            JsonArray log = co.has("records") ? co.getAsJsonArray("records") : new JsonArray();
            co.add("records", log);
            for (JsonObject u : us) {
                boolean on = (type.equals("3") ? r.p("unitAutoStartStop") : r.p("onOff")).equals("1");
                u.addProperty("onOff", on ? "1" : "0");
                if (type.equals("3")) {
                    if (r.p("mode").matches("[123]")) u.addProperty("mode", r.p("mode"));
                    if (r.p("workMode").matches("[13]")) u.addProperty("workMode", r.p("workMode"));
                    if (!r.p("blastAirTempSet").equals("-1")) u.addProperty("temp", r.p("blastAirTempSet"));
                    u.addProperty("water", r.p("waterValveOpen"));
                    String[][] keys = {{"newValve", "newAirControl"}, {"exhaustValve", "exhaustAirControl"},
                            {"blower", "blowerStartStop"}, {"exhaustFan", "exhaustFanStartStop"}, {"runner", "runnerStartStop"}};
                    for (String[] k : keys) u.addProperty(k[0], r.p(k[1]));
                } else if (on) {
                    u.addProperty("temp", r.p("temp"));
                    if (MODES.containsKey(r.p("mode"))) u.addProperty("mode", r.p("mode"));
                    if (WINDS.containsKey(r.p("wind"))) u.addProperty("wind", r.p("wind"));
                }
                for (String k : new String[]{"authority", "modeSet", "tempSet"})
                    if (r.p(k).matches("[01]")) u.addProperty(k, r.p(k));
                JsonObject rec = record(u, type, now, on ? "手动开机" : "手动关机", str(r.login(), "name"), "-", "设置");
                for (String k : new String[]{"onOff:authority", "modeSet:modeSet", "tempSet:tempSet"})
                    if (!type.equals("3")) rec.addProperty(k.split(":")[0], str(u, k.split(":")[1]).equals("0") ? "禁止" : "允许");
                log.add(rec);
            }
            r.server().save("air_conditioner");
            return task(r, us);
        });
        // 任务结果: still running on the first poll, then each unit's state now.
        s.register("centerAirConService", "getSelectAirData", r -> {
            JsonObject tasks = r.store().has("air_conditioner_tasks") ? r.store().getAsJsonObject("air_conditioner_tasks") : new JsonObject();
            JsonObject t = tasks.getAsJsonObject(r.p("taskId")), o = new JsonObject();
            if (t == null || !str(t, "uid").equals(r.uid())) {
                r.top().addProperty("state", "0");
                r.top().addProperty("error", "任务不存在");
                o.addProperty("cd", "2");
                o.addProperty("msg", "任务不存在");
                r.top().add("resultNew", o);
                return o;
            }
            int polls = t.get("polls").getAsInt();
            t.addProperty("polls", polls + 1);
            o.addProperty("cd", polls == 0 ? "0" : "1");
            o.addProperty("msg", "");
            if (polls > 0) {
                JsonArray list = new JsonArray();
                JsonObject co = co(r);
                for (JsonObject u : units(co, str(t, "airType"), str(t, "ids"))) list.add(state(co, u));
                o.add("airConList", list);
            }
            return o;
        });
        // 方案查询: the company's schemes for the type, with every group of the type marked as in the scheme or not.
        s.register("centerAirConService", "getAirMode", r -> {
            JsonObject co = co(r), o = new JsonObject();
            String type = r.p("airType");
            JsonArray list = new JsonArray();
            for (JsonElement e : co.getAsJsonArray("schemes")) {
                JsonObject sc = e.getAsJsonObject(), d = new JsonObject();
                if (!str(sc, "type").equals(type)) continue;
                for (String k : new String[]{"state", "modeNum", "name"}) d.addProperty(k, str(sc, k));
                d.addProperty("type", "定时方案");
                JsonArray groups = new JsonArray(), tasks = new JsonArray(), fan = new JsonArray();
                for (JsonElement g : co.getAsJsonArray("groups")) {
                    String id = str(g.getAsJsonObject(), "groupId");
                    if (units(co, type, null).stream().noneMatch(u -> inGroup(u, id))) continue;
                    JsonObject c = new JsonObject();
                    c.addProperty("checked", sc.getAsJsonArray("groups").contains(new JsonPrimitive(id)) ? "1" : "0");
                    c.addProperty("name", str(g.getAsJsonObject(), "name"));
                    groups.add(c);
                }
                for (JsonElement te : sc.getAsJsonArray("tasks")) {
                    JsonObject tk = te.getAsJsonObject(), c = tk.deepCopy();
                    String week = str(tk, "week");
                    if (type.equals("3")) {
                        JsonObject f = new JsonObject();
                        StringBuilder days = new StringBuilder();
                        for (int i = 1; i <= 7; i++)
                            if (week.charAt(i % 7) == '1') days.append(days.length() > 0 ? "、" : "").append("一二三四五六日".charAt(i - 1));
                        f.addProperty("weekStr", days.toString());
                        f.addProperty("controlTime", str(tk, "startTime") + "-" + str(tk, "endTime"));
                        f.addProperty("controlModeStr", str(tk, "controlMode"));
                        f.addProperty("airModeStr", str(tk, "airMode"));
                        f.addProperty("blowerTemp", str(tk, "blowerTemp") + "℃");
                        f.addProperty("waterValve", str(tk, "waterValve") + "%");
                        for (String k : new String[]{"onoff", "exhaustValveStr", "exhaustFanStr", "newAirValveStr", "blowerFanStr", "runnerStr"})
                            f.addProperty(k, "开");
                        fan.add(f);
                        continue;
                    }
                    for (int i = 0; i < 7; i++) c.addProperty("week" + i, String.valueOf(week.charAt(i)));
                    c.remove("week");
                    c.addProperty("ctrlTime", str(tk, "startTime"));
                    c.addProperty("onoff", "1");
                    tasks.add(c);
                }
                d.add("groups", groups);
                d.add("tasks", tasks);
                d.add("fanTasks", fan);
                list.add(d);
            }
            o.add("dataList", list);
            return o;
        });
        // 运行记录: scheme switchings of the days in sdt..edt plus the logged commands, newest first, by room name and page.
        s.register("centerAirConService", "getRecordData", r -> {
            JsonObject co = co(r);
            String type = r.p("airType");
            LocalDateTime from = time(r, "sdt"), to = Meter.upToNow(time(r, "edt"));
            List<JsonObject> rows = new ArrayList<>();
            for (JsonElement e : co.getAsJsonArray("schemes")) {
                JsonObject sc = e.getAsJsonObject();
                if (!str(sc, "type").equals(type) || !str(sc, "state").equals("1")) continue;
                for (JsonElement te : sc.getAsJsonArray("tasks")) {
                    JsonObject tk = te.getAsJsonObject();
                    for (LocalDate d = from.toLocalDate(); !d.isAfter(to.toLocalDate()); d = d.plusDays(1)) {
                        if (str(tk, "week").charAt(d.getDayOfWeek().getValue() % 7) != '1') continue;
                        for (String at : new String[]{"startTime", "endTime"}) {
                            LocalDateTime t = d.atTime(LocalTime.parse(str(tk, at)));
                            if (t.isBefore(from) || t.isAfter(to)) continue;
                            for (JsonObject u : units(co, type, null)) {
                                if (sc.getAsJsonArray("groups").asList().stream().noneMatch(g -> inGroup(u, g.getAsString()))) continue;
                                boolean start = at.equals("startTime");
                                JsonObject rec = record(u, type, t.format(TIME), "定时", "系统", str(sc, "name"), start ? "开机" : "关机");
                                for (String k : new String[]{"temperature:temp", "innerMode:mode", "windSpeed:wind", "controlMode:controlMode", "airMode:airMode"})
                                    if (tk.has(k.split(":")[0])) rec.addProperty(k.split(":")[1], str(tk, k.split(":")[0]));
                                if (type.equals("3")) {
                                    rec.addProperty("unitAutoStartStop", start ? "开" : "关");
                                    rec.addProperty("blowerTemp", str(tk, "blowerTemp") + "℃");
                                }
                                rows.add(rec);
                            }
                        }
                    }
                }
            }
            if (co.has("records")) for (JsonElement e : co.getAsJsonArray("records")) {
                JsonObject rec = e.getAsJsonObject();
                LocalDateTime t = LocalDateTime.parse(str(rec, "time"), TIME);
                if (str(rec, "airType").equals(type) && !t.isBefore(from) && !t.isAfter(to)) rows.add(rec);
            }
            rows.removeIf(x -> !str(x, "name").contains(r.p("roomName")));
            rows.sort((a, b) -> str(b, "time").compareTo(str(a, "time")));
            int start = Integer.parseInt(r.p("displayStart")), size = Integer.parseInt(r.p("displaySize"));
            JsonArray page = new JsonArray();
            rows.stream().skip(start).limit(size).forEach(page::add);
            JsonObject data = new JsonObject(), o = new JsonObject();
            data.addProperty("size", String.valueOf(rows.size()));
            data.add("dataList", page);
            o.add("data", data);
            return o;
        });
        // 效果分析: the A/C meter's quarter-hour load on the two days and their energy.
        s.register("PlusAirConditionerService", "queryAllElectCurve_new", r -> {
            Meter m = Meter.of(co(r).getAsJsonObject("acMeter"));
            JsonObject o = new JsonObject();
            double[] e = new double[2];
            for (int i = 0; i < 2; i++) {
                LocalDateTime day = r.day("date" + (i + 1)).atStartOfDay();
                JsonArray data = new JsonArray();
                for (LocalDateTime t = day; t.isBefore(day.plusDays(1)); t = t.plusMinutes(15))
                    data.add(t.plusMinutes(15).isAfter(Meter.now()) ? "-" : f2(m.avg15(t)));
                e[i] = m.energy(day, day.plusDays(1));
                JsonObject d = new JsonObject();
                d.add("data", data);
                o.add("date" + (i + 1), d);
            }
            o.addProperty("electFirst", f2(e[0]));
            o.addProperty("electSec", f2(e[1]));
            o.addProperty("contrast", f2(e[1] - e[0]));
            return o;
        });
    }

    static JsonObject co(Req r) {
        JsonElement c = r.store().getAsJsonObject("air_conditioner").get(r.uid());
        if (c == null) throw new Req.Fail("该企业没有空调");
        return c.getAsJsonObject();
    }

    static boolean inGroup(JsonObject u, String groupId) {
        return List.of(str(u, "groupIds").split(",")).contains(groupId);
    }

    /** The company's units of the type; with ids ("12,15" or "\"12\",\"15\""), only those. */
    static List<JsonObject> units(JsonObject co, String type, String ids) {
        List<String> want = ids == null ? null : List.of(ids.replace("\"", "").replace(" ", "").split(","));
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : co.getAsJsonArray("units")) {
            JsonObject u = e.getAsJsonObject();
            if (str(u, "type").equals(type) && (want == null || want.contains(str(u, "address")))) out.add(u);
        }
        return out;
    }

    static JsonObject task(Req r, List<JsonObject> us) {
        JsonObject o = new JsonObject(), info = new JsonObject(), t = new JsonObject();
        if (us.isEmpty()) {
            o.addProperty("cd", "0");
            o.addProperty("msg", "请选择空调");
            return o;
        }
        if (!r.store().has("air_conditioner_tasks")) r.store().add("air_conditioner_tasks", new JsonObject());
        JsonObject tasks = r.store().getAsJsonObject("air_conditioner_tasks");
        String id = "T" + (tasks.size() + 1), start = Meter.now().format(TIME);
        t.addProperty("uid", r.uid());
        t.addProperty("airType", r.p("airType"));
        t.addProperty("ids", String.join(",", us.stream().map(u -> str(u, "address")).toList()));
        t.addProperty("polls", 0);
        tasks.add(id, t);
        info.addProperty("taskId", id);
        info.addProperty("idcount", String.valueOf(us.size()));
        info.addProperty("idCount", String.valueOf(us.size()));
        info.addProperty("timeDistance", "1");
        info.addProperty("startTime", start);
        o.addProperty("cd", "1");
        o.add("taskInfo", info);
        return o;
    }

    /** A unit's state now as the module reads it (types 0/1 or 3). */
    static JsonObject state(JsonObject co, JsonObject u) {
        JsonObject o = new JsonObject();
        boolean on = str(u, "onOff").equals("1");
        double out = outdoor(co, Meter.now()), set = Double.parseDouble(str(u, "temp"));
        long room = Math.round(on ? set + (set < out ? 1 : -1) * 0.9 : (out + 24) / 2);
        o.addProperty("address", str(u, "address"));
        o.addProperty("onOff", on ? "1" : "0");
        if (!str(u, "type").equals("3")) {
            for (String k : new String[]{"temp", "wind", "mode"}) o.addProperty(k, str(u, k));
            o.addProperty("roomTemp", String.valueOf(room));
            o.addProperty("abnormal", u.has("fault") ? "1" : "0");
            o.addProperty("message", str(u, "fault"));
            return o;
        }
        String[][] runs = {{"newAirStatusValue", "newValve"}, {"exhaustAirStatusValue", "exhaustValve"},
                {"blowerRunStatus", "blower"}, {"exhaustRunStats", "exhaustFan"}};
        for (String[] k : runs) o.addProperty(k[0], on && str(u, k[1]).equals("1") ? "1" : "0");
        o.addProperty("startStopSet", on ? "1" : "0");
        o.addProperty("returnRunStatus", on && !u.has("fault") ? "1" : "0");
        o.addProperty("workMode", str(u, "workMode"));
        o.addProperty("workModeSetMode", str(u, "mode"));
        o.addProperty("returnAirTemp", String.valueOf(room));
        o.addProperty("blastAirTemp", on ? str(u, "temp") : String.valueOf(Math.round(out)));
        o.addProperty("newAirTemp", String.valueOf(Math.round(out)));
        o.addProperty("waterValveStatusValue", on ? str(u, "water") : "0");
        o.addProperty("runnerFaultStatus", u.has("fault") ? "1" : "0");
        for (String k : new String[]{"blowerFaultStatus", "exhaustFaultStatus", "primaryFilterRunStatus", "abnormal"}) o.addProperty(k, "0");
        for (String k : new String[]{"newAirStatusType", "localRemoteStatus", "waterValveStatusType", "workModeSetControl", "exhaustAirStatusType"})
            o.addProperty(k, "1");
        o.addProperty("message", "-");
        o.addProperty("gatewayId", "GW" + str(u, "address"));
        return o;
    }

    /** An operation record of a unit with its current settings. */
    static JsonObject record(JsonObject u, String type, String time, String taskType, String user, String scheme, String op) {
        JsonObject o = new JsonObject();
        o.addProperty("airType", type);
        o.addProperty("name", str(u, "name"));
        o.addProperty("time", time);
        o.addProperty("taskType", taskType);
        o.addProperty("userCode", user);
        o.addProperty("modeName", scheme);
        o.addProperty("opType", op);
        boolean on = str(u, "onOff").equals("1");
        if (type.equals("3")) {
            o.addProperty("controlMode", str(u, "workMode").equals("3") ? "手动" : "自动");
            o.addProperty("airMode", HOT_MODES[Integer.parseInt(str(u, "mode"))]);
            o.addProperty("unitAutoStartStop", on ? "开" : "关");
            o.addProperty("blowerTemp", str(u, "temp") + "℃");
            o.addProperty("waterValve", str(u, "water") + "%");
            String[][] keys = {{"runner", "runner"}, {"blowerFan", "blower"}, {"exhaustFan", "exhaustFan"},
                    {"exhaustValve", "exhaustValve"}, {"newAirValve", "newValve"}};
            for (String[] k : keys) o.addProperty(k[0], str(u, k[1]).equals("1") ? "开" : "关");
        } else {
            o.addProperty("type", TYPES.get(type));
            o.addProperty("mode", MODES.get(str(u, "mode")));
            o.addProperty("wind", WINDS.get(str(u, "wind")));
            o.addProperty("temp", str(u, "temp"));
        }
        return o;
    }

    static LocalDateTime time(Req r, String name) {
        try {
            return LocalDateTime.parse(r.p(name).trim(), DateTimeFormatter.ofPattern("yyyy-M-d H:m:s"));
        } catch (RuntimeException e) {
            throw new Req.Fail("时间格式错误: " + name + "=" + r.p(name));
        }
    }

    /** Daily mean outdoor temperature of the company's city. */
    static double mean(JsonObject co, LocalDate d) {
        return 17 - 11 * Math.cos(2 * Math.PI * (d.getDayOfYear() - 15) / 365.0) + Math.floorMod(str(co, "city").hashCode(), 5) - 2;
    }

    static double outdoor(JsonObject co, LocalDateTime t) {
        return mean(co, t.toLocalDate()) + 4 * Math.sin(2 * Math.PI * (t.getHour() + t.getMinute() / 60.0 - 9) / 24);
    }
}
