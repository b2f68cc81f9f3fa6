// Stand-in for the cloud-server actions of water, gas and other energy, coal conversion, data reporting, the
// electricity test and the report archive. Meters of other media reuse standin.Meter (ratedKw = rated flow per hour).
package standin.areas;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import standin.Action;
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
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Function;

import static standin.Meter.f2;

public class WaterGasArea implements Area {
    static final DateTimeFormatter HM = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm");
    static final LocalDateTime ORIGIN = LocalDateTime.of(2025, 1, 1, 0, 0);
    static final Map<String, Double> MONTHS = new ConcurrentHashMap<>();

    @Override
    public void register(StandInServer s) {
        String p3 = "plusAdaptation3";
        s.register(p3, "getWaterOrGasUnitLinkNext", st(r -> {
            JsonArray a = new JsonArray();
            List<JsonObject> ms = meters(medium(r, r.p("dtype")));
            for (JsonObject m : ms)
                if (Req.str(m, "parent").equals(r.p("id"))) {
                    JsonObject o = pick(m, "id", "name");
                    o.addProperty("in", ms.stream().anyMatch(c -> Req.str(c, "parent").equals(Req.str(m, "id"))) ? "1" : "0");
                    a.add(o);
                }
            return obj("unitLink", a);
        }));
        for (String tab : new String[]{"Real", "Day", "Month", "Year"})
            s.register(p3, "getWaterOrGas" + tab + "Info", cd(r -> waterRows(r, tab)));
        s.register(p3, "getWaterOrGasTotalDosage", cd(r -> {
            Meter m = total(medium(r, r.p("id")));
            JsonArray a = new JsonArray();
            for (YearMonth ym = r.month("sdt"); !ym.isAfter(r.month("edt")); ym = ym.plusMonths(1)) {
                JsonObject o = new JsonObject();
                o.addProperty("dt", ym.toString());
                boolean past = !ym.atDay(1).isAfter(Meter.now().toLocalDate());
                double[] mx = past ? maxDay(m, ym) : null;
                o.addProperty("sum", past ? f2(use(m, ym.atDay(1).atStartOfDay(), ym.plusMonths(1).atDay(1).atStartOfDay())) : "-");
                o.addProperty("max", past ? f2(mx[0]) : "-");
                o.addProperty("maxDt", past ? ym.atDay((int) mx[1]).toString() : "-");
                a.add(o);
            }
            return ok(obj("list", a));
        }));
        s.register(p3, "getWaterOrGasSummaryReal", cd(r -> {
            Meter m = total(medium(r, r.p("dtype")));
            LocalDateTime d = r.day("dt").atStartOfDay();
            JsonObject o = sums(m);
            JsonArray cur = quarters(m, d), pre = quarters(m, d.minusDays(1));
            o.add("curList", cur);
            o.add("preList", pre);
            stats(o, cur, i -> d.plusMinutes(15L * i).format(HM));
            return ok(o);
        }));
        s.register(p3, "getWaterOrGasSummaryDay", cd(r -> {
            Meter m = total(medium(r, r.p("dtype")));
            JsonObject o = sums(m);
            JsonArray all = new JsonArray(), max = new JsonArray(), min = new JsonArray(), avg = new JsonArray();
            List<LocalDateTime> at = new ArrayList<>();
            for (LocalDate d = r.day("sdt"); !d.isAfter(r.day("edt")); d = d.plusDays(1)) {
                JsonArray q = quarters(m, d.atStartOfDay());
                JsonObject st = stats(new JsonObject(), q, i -> "");
                max.add(st.get("max"));
                min.add(st.get("min"));
                avg.add(st.get("avg"));
                for (int i = 0; i < q.size(); i++) {
                    all.add(q.get(i));
                    at.add(d.atStartOfDay().plusMinutes(15L * i));
                }
            }
            o.add("maxList", max);
            o.add("minList", min);
            o.add("avgList", avg);
            stats(o, all, i -> at.get(i).format(HM));
            return ok(o);
        }));
        s.register(p3, "getWaterOrGasSummaryMonth", cd(r -> {
            Meter m = total(medium(r, r.p("dtype")));
            JsonObject o = sums(m);
            JsonArray all = new JsonArray(), max = new JsonArray(), min = new JsonArray(), avg = new JsonArray();
            List<LocalDate> at = new ArrayList<>();
            for (YearMonth ym = r.month("sdt"); !ym.isAfter(r.month("edt")); ym = ym.plusMonths(1)) {
                JsonArray days = new JsonArray();
                for (LocalDate d = ym.atDay(1); d.getMonth() == ym.getMonth(); d = d.plusDays(1)) {
                    days.add(d.isBefore(Meter.now().toLocalDate()) ? dayUse(m, d) : "-");
                    at.add(d);
                }
                JsonObject st = stats(new JsonObject(), days, i -> "");
                max.add(st.get("max"));
                min.add(st.get("min"));
                avg.add(st.get("avg"));
                all.addAll(days);
            }
            o.add("maxList", max);
            o.add("minList", min);
            o.add("avgList", avg);
            stats(o, all, i -> at.get(i).toString());
            return ok(o);
        }));
        s.register(p3, "getElecData", st(r -> dailyUse(r.total())));
        s.register(p3, "getWaterOrGasData", st(r -> dailyUse(total(medium(r, r.p("id"))))));
        s.register(p3, "getConversionDayList", cd(r -> conversion(r, true)));
        s.register(p3, "getConversionMonthList", cd(r -> conversion(r, false)));
        s.register("plusUnitAdaption", "getCalcgroupData", st(r -> calcgroups(r)));
        s.register("plusUnitAdaption", "saveCalcgroupData", st(r -> {
            String[] ids = r.p("groupId").split(",", -1), vals = r.p("dataValue").split(",", -1);
            if (ids.length != vals.length) throw new Req.Fail("填报数据不完整");
            JsonObject rep = data(r).getAsJsonObject("reported");
            for (int i = 0; i < ids.length; i++) {
                if (vals[i].isEmpty() || vals[i].equals("null")) continue;
                try {
                    Double.parseDouble(vals[i]);
                } catch (NumberFormatException e) {
                    throw new Req.Fail("示数格式错误: " + vals[i]);
                }
                rep.addProperty(key(r.uid(), ids[i], r.p("statType"), r.p("dataTime")), vals[i]);
            }
            r.server().save("water_gas");
            return calcgroups(r);
        }));
        s.register(p3, "getElecExamInfo", cd(r -> exam(r)));
        s.register(p3, "getElecExamSuggest", cd(r -> {
            JsonArray a = new JsonArray();
            for (JsonElement c : exam(r).getAsJsonArray("list"))
                for (JsonElement e : c.getAsJsonObject().getAsJsonArray("itemList")) {
                    JsonObject it = e.getAsJsonObject();
                    if (Req.str(it, "dropScore").equals("-")) continue;
                    JsonObject o = pick(it, "name", "problemDetail", "suggestions");
                    o.addProperty("index", String.valueOf(a.size() + 1));
                    a.add(o);
                }
            return ok(obj("list", a));
        }));
        s.register(p3, "getElecExamSuggestDoc", st(r -> obj("url", new com.google.gson.JsonPrimitive(r.server().baseUrl() + "/files/exam/suggest.doc"))));
        s.register("archiveAdaptation", "getReportInfo", st(r -> {
            JsonArray a = new JsonArray(), read = readList(r);
            for (JsonElement e : data(r).getAsJsonArray("reports")) {
                JsonObject rep = e.getAsJsonObject();
                String uid = Req.str(rep, "uid");
                if (!Req.str(rep, "reportType").equals(r.p("reportType")) || !uid.isEmpty() && !uid.equals(r.uid())) continue;
                JsonObject o = pick(rep, "fileId", "name", "date", "type");
                o.addProperty("isRead", read.contains(rep.get("fileId")) ? "1" : "0");
                o.addProperty("url", r.server().baseUrl() + "/files/reports/" + Req.str(rep, "file"));
                a.add(o);
            }
            return obj("list", a);
        }));
        s.register("archiveAdaptation", "setReportState", st(r -> {
            JsonArray read = readList(r);
            if (!read.contains(r.body().get("fileId"))) read.add(r.p("fileId"));
            r.server().save("water_gas");
            return new JsonObject();
        }));
    }

    /** Failures as {cd:"0", msg} for screens that check result.cd. */
    static Action cd(Action a) {
        return r -> {
            try {
                return a.run(r);
            } catch (Req.Fail f) {
                JsonObject o = new JsonObject();
                o.addProperty("cd", "0");
                o.addProperty("msg", f.getMessage());
                return o;
            }
        };
    }

    /** Failures as state "0" with err_msg, which the screens toast. */
    static Action st(Action a) {
        return r -> {
            try {
                return a.run(r);
            } catch (Req.Fail f) {
                r.top().addProperty("state", "0");
                r.top().addProperty("err_msg", f.getMessage());
                return new JsonObject();
            }
        };
    }

    static JsonObject data(Req r) { return r.store().getAsJsonObject("water_gas"); }

    static JsonObject obj(String k, JsonElement v) {
        JsonObject o = new JsonObject();
        o.add(k, v);
        return o;
    }

    static JsonObject ok(JsonObject o) {
        o.addProperty("cd", "1");
        o.addProperty("msg", "");
        return o;
    }

    static JsonObject pick(JsonObject src, String... keys) {
        JsonObject o = new JsonObject();
        for (String k : keys) o.addProperty(k, Req.str(src, k));
        return o;
    }

    /** The company's medium with the given dtype (energy id). */
    static JsonObject medium(Req r, String dtype) {
        r.company();
        JsonElement list = data(r).getAsJsonObject("media").get(r.uid());
        if (list != null)
            for (JsonElement e : list.getAsJsonArray())
                if (Req.str(e.getAsJsonObject(), "dtype").equals(dtype)) return e.getAsJsonObject();
        throw new Req.Fail("该企业未接入此类能源计量");
    }

    static List<JsonObject> meters(JsonObject medium) {
        List<JsonObject> l = new ArrayList<>();
        medium.getAsJsonArray("meters").forEach(e -> l.add(e.getAsJsonObject()));
        return l;
    }

    /** The medium's top-level meters summed into one. */
    static Meter total(JsonObject medium) {
        List<Meter> l = new ArrayList<>();
        for (JsonObject m : meters(medium)) if (Req.str(m, "parent").isEmpty()) l.add(Meter.of(m));
        return Meter.sum(Req.str(medium, "dtype") + Req.str(medium, "name"), Req.str(medium, "name"), l);
    }

    /** Meter reading (counter) at t: a base from the id plus all use since ORIGIN; past months are cached. */
    static double reading(Meter m, LocalDateTime t) {
        double v = 1000 + Math.floorMod(m.id.hashCode(), 9000);
        YearMonth ym = YearMonth.from(ORIGIN);
        for (; ym.isBefore(YearMonth.from(t)); ym = ym.plusMonths(1)) {
            LocalDateTime from = ym.atDay(1).atStartOfDay();
            v += MONTHS.computeIfAbsent(m.id + ym, k -> m.energy(from, from.plusMonths(1)));
        }
        return v + m.energy(ym.atDay(1).atStartOfDay(), t);
    }

    /** Use over [from, to) as the difference of the readings, so long spans reuse the month cache. */
    static double use(Meter m, LocalDateTime from, LocalDateTime to) {
        return reading(m, Meter.upToNow(to)) - reading(m, Meter.upToNow(from));
    }

    static JsonObject waterRows(Req r, String tab) {
        JsonObject med = medium(r, r.p("dtype"));
        List<JsonObject> all = meters(med), rows = new ArrayList<>();
        boolean water = Req.str(med, "kind").equals("water");
        for (JsonObject m : all) if (r.p("isAll").equals("1") || under(all, m, r.p("id"))) rows.add(m);
        if (rows.isEmpty()) rows = all;
        LocalDateTime now = Meter.now().truncatedTo(ChronoUnit.HOURS), from, to;
        String dt;
        if (tab.equals("Real")) {
            from = now.toLocalDate().atStartOfDay();
            to = now;
            dt = now.format(HM);
        } else if (tab.equals("Day")) {
            from = r.day("dt").atStartOfDay();
            to = from.plusDays(1);
            dt = from.toLocalDate().toString();
        } else if (tab.equals("Month")) {
            from = r.month("dt").atDay(1).atStartOfDay();
            to = from.plusMonths(1);
            dt = r.month("dt").toString();
        } else {
            from = LocalDate.of(Integer.parseInt(r.p("dt").trim()), 1, 1).atStartOfDay();
            to = from.plusYears(1);
            dt = r.p("dt").trim();
        }
        LocalDateTime end = Meter.upToNow(to);
        JsonArray a = new JsonArray();
        for (JsonObject rec : rows) {
            Meter m = Meter.of(rec);
            double use = tab.matches("Real|Day") ? m.energy(from, to) : use(m, from, to), hours = Math.max(1, ChronoUnit.MINUTES.between(from, end) / 60.0);
            String flow = f2(tab.equals("Real") ? m.p(now) : use / hours);
            JsonObject o = pick(rec, "id", "name");
            o.addProperty("index", String.valueOf(a.size() + 1));
            o.addProperty("ioo", "1");
            o.addProperty("iooText", "在线");
            o.addProperty("dt", dt);
            o.addProperty("sumValue", f2(use));
            o.addProperty("readValue", f2(reading(m, end.isBefore(from) ? from : end)));
            o.addProperty("voltageValue", f2(3.5 + Math.floorMod(m.id.hashCode(), 20) / 100.0));
            o.addProperty(water ? "waterValue" : "flowValue", flow);
            o.addProperty("gasValue", f2(2.8 + 0.4 * m.load(now)));
            o.addProperty("tempValue", f2(12 + 10 * Math.sin((now.getDayOfYear() - 100) * 2 * Math.PI / 365) + 3 * m.load(now)));
            a.add(o);
        }
        return ok(obj("list", a));
    }

    /** Whether meter m is the node id or lies below it. */
    static boolean under(List<JsonObject> all, JsonObject m, String id) {
        for (JsonObject c = m; c != null; ) {
            if (Req.str(c, "id").equals(id)) return true;
            String p = Req.str(c, "parent");
            c = all.stream().filter(x -> Req.str(x, "id").equals(p)).findFirst().orElse(null);
        }
        return false;
    }

    static String dayUse(Meter m, LocalDate d) {
        return d.isAfter(Meter.now().toLocalDate()) ? "-" : f2(m.energy(d.atStartOfDay(), d.plusDays(1).atStartOfDay()));
    }

    /** {use, day of month} of the month's largest daily use. */
    static double[] maxDay(Meter m, YearMonth ym) {
        double[] mx = {-1, 1};
        for (LocalDate d = ym.atDay(1); d.getMonth() == ym.getMonth() && !d.isAfter(Meter.now().toLocalDate()); d = d.plusDays(1)) {
            double v = m.energy(d.atStartOfDay(), d.plusDays(1).atStartOfDay());
            if (v > mx[0]) mx = new double[]{v, d.getDayOfMonth()};
        }
        return mx;
    }

    /** 96 quarter-hour uses of the day, "-" from now on. */
    static JsonArray quarters(Meter m, LocalDateTime day) {
        JsonArray a = new JsonArray();
        for (int i = 0; i < 96; i++) {
            LocalDateTime t = day.plusMinutes(15L * i);
            a.add(t.plusMinutes(15).isAfter(Meter.now()) ? "-" : f2(m.avg15(t) / 4));
        }
        return a;
    }

    /** Puts max, maxDt, min, minDt, avg of the numeric values into o; label(i) names value i. */
    static JsonObject stats(JsonObject o, JsonArray vals, Function<Integer, String> label) {
        int hi = -1, lo = -1, n = 0;
        double sum = 0;
        for (int i = 0; i < vals.size(); i++) {
            if (vals.get(i).getAsString().equals("-")) continue;
            double v = vals.get(i).getAsDouble();
            if (hi < 0 || v > vals.get(hi).getAsDouble()) hi = i;
            if (lo < 0 || v < vals.get(lo).getAsDouble()) lo = i;
            sum += v;
            n++;
        }
        o.addProperty("max", hi < 0 ? "-" : vals.get(hi).getAsString());
        o.addProperty("maxDt", hi < 0 ? "-" : label.apply(hi));
        o.addProperty("min", lo < 0 ? "-" : vals.get(lo).getAsString());
        o.addProperty("minDt", lo < 0 ? "-" : label.apply(lo));
        o.addProperty("avg", n == 0 ? "-" : f2(sum / n));
        return o;
    }

    /** Use of this month, last month and the month before (to now). */
    static JsonObject sums(Meter m) {
        JsonObject o = new JsonObject();
        String[] keys = {"curMonthSum", "lastMonthSum", "lastLastMonthSum"};
        for (int i = 0; i < 3; i++) {
            LocalDateTime from = YearMonth.from(Meter.now()).minusMonths(i).atDay(1).atStartOfDay();
            o.addProperty(keys[i], f2(use(m, from, from.plusMonths(1))));
        }
        return o;
    }

    /** Daily use of this month and last month, with each month's peak day and this month's running daily average. */
    static JsonObject dailyUse(Meter m) {
        JsonObject o = new JsonObject();
        JsonArray dates = new JsonArray(), avg = new JsonArray();
        String[] names = {"curMonth", "lastMonth"};
        for (int k = 0; k < 2; k++) {
            YearMonth ym = YearMonth.from(Meter.now()).minusMonths(k);
            JsonArray use = new JsonArray();
            double sum = 0;
            for (LocalDate d = ym.atDay(1); d.getMonth() == ym.getMonth(); d = d.plusDays(1)) {
                String v = dayUse(m, d);
                use.add(v);
                if (k > 0) continue;
                dates.add(d.toString());
                sum += v.equals("-") ? 0 : Double.parseDouble(v);
                avg.add(v.equals("-") ? "-" : f2(sum / d.getDayOfMonth()));
            }
            double[] mx = maxDay(m, ym);
            o.addProperty(names[k] + "Max", f2(mx[0]));
            o.addProperty(names[k] + "MaxDt", ym.atDay((int) mx[1]).toString());
            o.add(names[k] + "DosageList", use);
        }
        o.add("dateList", dates);
        o.add("dayAverageList", avg);
        return o;
    }

    static JsonObject conversion(Req r, boolean byDay) {
        String kind = new String[]{"elec", "water", "gas", "nogas"}[Integer.parseInt(r.p("type"))];
        Meter m = null;
        if (kind.equals("elec")) m = r.total();
        else for (JsonElement e : data(r).getAsJsonObject("media").getAsJsonArray(r.uid()))
            if (Req.str(e.getAsJsonObject(), "kind").equals(kind) && m == null) m = total(e.getAsJsonObject());
        if (m == null) {
            JsonObject o = new JsonObject();
            o.addProperty("cd", "0");
            o.addProperty("msg", "该企业未接入此类能源计量");
            return o;
        }
        String radio = Req.str(data(r).getAsJsonObject("coal"), kind);
        JsonArray a = new JsonArray();
        LocalDate from = byDay ? r.day("sdt") : r.month("sdt").atDay(1), to = byDay ? r.day("edt") : r.month("edt").atDay(1);
        for (LocalDate d = from; !d.isAfter(to); d = byDay ? d.plusDays(1) : d.plusMonths(1)) {
            double use = byDay ? m.energy(d.atStartOfDay(), d.plusDays(1).atStartOfDay()) : use(m, d.atStartOfDay(), d.plusMonths(1).atStartOfDay());
            JsonObject o = new JsonObject();
            o.addProperty("index", String.valueOf(a.size() + 1));
            o.addProperty("dt", byDay ? d.toString() : YearMonth.from(d).toString());
            o.addProperty("energyCost", f2(use));
            o.addProperty("radio", radio);
            o.addProperty("conversion", String.format(java.util.Locale.ROOT, "%.3f", use * Double.parseDouble(radio) / 1000));
            a.add(o);
        }
        JsonObject o = ok(obj("list", a));
        o.addProperty("radio", radio);
        return o;
    }

    static String key(String uid, String group, String statType, String time) {
        return uid + "/" + group + "/" + statType + "/" + time;
    }

    /** The period before dataTime ("yyyy-MM-dd" | "yyyy-MM" | "yyyy") and its start. */
    static LocalDateTime[] period(String statType, String time) {
        LocalDateTime t = statType.equals("1") ? LocalDate.parse(time).atStartOfDay()
                : statType.equals("2") ? YearMonth.parse(time).atDay(1).atStartOfDay()
                : LocalDate.of(Integer.parseInt(time), 1, 1).atStartOfDay();
        return new LocalDateTime[]{t, statType.equals("1") ? t.minusDays(1) : statType.equals("2") ? t.minusMonths(1) : t.minusYears(1)};
    }

    static JsonObject calcgroups(Req r) {
        JsonElement groups = data(r).getAsJsonObject("calcgroups").get(r.uid());
        if (groups == null) throw new Req.Fail("该企业没有填报项");
        String st = r.p("statType"), time = r.p("dataTime").trim();
        LocalDateTime[] p;
        try {
            p = period(st, time);
        } catch (RuntimeException e) {
            throw new Req.Fail("日期格式错误: " + time);
        }
        String prev = st.equals("1") ? p[1].toLocalDate().toString() : st.equals("2") ? YearMonth.from(p[1]).toString() : "" + p[1].getYear();
        JsonObject rep = data(r).getAsJsonObject("reported");
        JsonArray a = new JsonArray();
        for (JsonElement e : groups.getAsJsonArray()) {
            JsonObject g = e.getAsJsonObject(), o = pick(g, "groupId", "name", "unit", "inputType");
            String id = Req.str(g, "groupId"), last = Req.str(rep, key(r.uid(), id, st, prev));
            Meter m = new Meter(id, "", Double.parseDouble(Req.str(g, "ratedKw")), null);
            o.addProperty("index", String.valueOf(a.size() + 1));
            o.addProperty("lastDataValue", last.isEmpty() ? f2(reading(m, Meter.upToNow(p[0]))) : last);
            o.addProperty("dataValue", Req.str(rep, key(r.uid(), id, st, time)));
            a.add(o);
        }
        return obj("list", a);
    }

    static JsonObject exam(Req r) {
        Meter m = r.total();
        LocalDateTime now = Meter.now().truncatedTo(ChronoUnit.HOURS);
        double pf = 0, volt = 0, load = 0;
        for (int h = 1; h <= 168; h++) {
            LocalDateTime t = now.minusHours(h);
            pf += m.pf(t) / 168;
            volt = Math.max(volt, Math.abs(m.voltage(0, t) - 220) / 2.2);
            load = Math.max(load, m.load(t));
        }
        LocalDateTime lm = YearMonth.from(Meter.now()).minusMonths(1).atDay(1).atStartOfDay();
        double[] e = m.split(lm, lm.plusMonths(1));
        double peak = (e[0] + e[1]) / (e[0] + e[1] + e[2] + e[3]);
        Map<String, double[]> fig = Map.of("pf", new double[]{pf, -1}, "volt", new double[]{volt, 1},
                "load", new double[]{load, 1}, "peak", new double[]{peak, 1});
        Map<String, String> fmt = Map.of("pf", "近7日平均功率因数%.2f", "volt", "近7日最大电压偏差%.1f%%",
                "load", "近7日最大负载率%.0f%%", "peak", "上月尖峰和峰段电量占比%.0f%%");
        int score = 100, problems = 0;
        JsonArray list = new JsonArray();
        for (JsonElement c : data(r).getAsJsonArray("exam")) {
            JsonObject cat = c.getAsJsonObject(), o = pick(cat, "mname");
            JsonArray items = new JsonArray();
            int bad = 0;
            for (JsonElement ie : cat.getAsJsonArray("items")) {
                JsonObject it = ie.getAsJsonObject(), x = pick(it, "name", "brief");
                double[] f = fig.get(Req.str(it, "rule"));
                double lim = Double.parseDouble(Req.str(it, "limit")), shown = f[0] * (Req.str(it, "rule").matches("load|peak") ? 100 : 1);
                boolean problem = f[1] * (f[0] - lim) > 0;
                x.addProperty("dropScore", problem ? Req.str(it, "drop") : "-");
                x.addProperty("problemDetail", String.format(java.util.Locale.ROOT, fmt.get(Req.str(it, "rule")), shown)
                        + (problem ? "，未达标" : "，达标"));
                x.addProperty("suggestions", Req.str(it, "advice"));
                if (problem) {
                    bad++;
                    score -= Integer.parseInt(Req.str(it, "drop"));
                }
                items.add(x);
            }
            problems += bad;
            o.addProperty("type", String.valueOf(list.size()));
            o.addProperty("isProblemItem", bad > 0 ? "1" : "0");
            o.addProperty("totalItemCount", String.valueOf(items.size()));
            o.addProperty("problemItemCount", String.valueOf(bad));
            o.add("itemList", items);
            list.add(o);
        }
        LocalDate start = LocalDate.parse(Req.str(data(r).getAsJsonObject("examStart"), r.uid()));
        JsonObject o = ok(obj("list", list));
        o.addProperty("score", String.valueOf(score));
        o.addProperty("totalExam", String.valueOf(ChronoUnit.DAYS.between(start, Meter.now().toLocalDate()) + 1));
        o.addProperty("constantExam", String.valueOf(Meter.now().toLocalDate().getDayOfMonth()));
        o.addProperty("rank", Math.max(1, score - 8) + "%");
        o.addProperty("problemItemCount", String.valueOf(problems));
        o.addProperty("rid", "R" + r.uid() + Meter.now().toLocalDate().toString().replace("-", ""));
        return o;
    }

    static JsonArray readList(Req r) {
        JsonObject read = data(r).getAsJsonObject("read");
        if (!read.has(r.user())) read.add(r.user(), new JsonArray());
        return read.getAsJsonArray(r.user());
    }
}
