// Stand-in for the cloud-server actions of the company-totals screens: total load, power rationing, maximum
// demand, power factor, electricity fees and purchases. Figures come from standin.Meter; tariffs, load limits,
// demand-billed meters and buyers from data/totals.json.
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
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;

import static standin.Meter.KINDS;
import static standin.Meter.f2;

public class TotalsArea implements Area {
    static final DateTimeFormatter HM = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm");

    /** Load samples (kW every 15 minutes, not beyond now): largest, smallest with their times, and mean. */
    static class Stats {
        double max, min, sum;
        LocalDateTime maxAt, minAt;
        int n;

        Stats(Meter m, LocalDateTime from, LocalDateTime to) {
            for (LocalDateTime t = from, end = Meter.upToNow(to); !t.isAfter(end) && t.isBefore(to); t = t.plusMinutes(15)) {
                double v = m.p(t);
                if (n == 0 || v > max) { max = v; maxAt = t; }
                if (n == 0 || v < min) { min = v; minAt = t; }
                sum += v;
                n++;
            }
        }

        Stats add(Stats s) {
            if (s.n > 0 && (n == 0 || s.max > max)) { max = s.max; maxAt = s.maxAt; }
            if (s.n > 0 && (n == 0 || s.min < min)) { min = s.min; minAt = s.minAt; }
            sum += s.sum;
            n += s.n;
            return this;
        }

        String mx() { return n == 0 ? "-" : f2(max); }
    }

    @Override
    public void register(StandInServer s) {
        // 总负荷: real-time day curve against the day before, or max/min/avg per day or month of a range.
        s.register("plusAdaptation3", "getRealPowerInfo", r -> {
            Meter m = r.total();
            LocalDate d = r.day("dt");
            JsonObject o = load(r, m, new Stats(m, d.atStartOfDay(), d.plusDays(1).atStartOfDay()), d);
            o.add("powerList", curve(m, d));
            o.add("powerBeforeList", curve(m, d.minusDays(1)));
            return o;
        });
        s.register("plusAdaptation3", "getDayPowerInfo", r -> range(r, r.day("sdt").atStartOfDay(), r.day("edt").atStartOfDay(),
                t -> t.plusDays(1), r.day("edt")));
        s.register("plusAdaptation3", "getMonthPowerInfo", r -> range(r, r.month("sdt").atDay(1).atStartOfDay(),
                r.month("edt").atDay(1).atStartOfDay(), t -> t.plusMonths(1), r.month("edt").atDay(1)));

        // 限电管理: the company tree with each unit's load now, and the day curve with the picked units shut off.
        s.register("plusAdaptation3", "getCompanyTreeAndPower", r -> {
            JsonObject c = r.company(), root = node(r.uid(), Req.str(c, "name"), r.total());
            for (JsonElement e : c.getAsJsonArray("totalMeters")) {
                JsonObject t = e.getAsJsonObject(), n = node(Req.str(t, "id"), Req.str(t, "name"), Meter.of(t));
                root.getAsJsonArray("childList").add(n);
                for (JsonElement u : c.getAsJsonArray("meters"))
                    if (Req.str(u.getAsJsonObject(), "parent").equals(Req.str(t, "id")))
                        n.getAsJsonArray("childList").add(node(Req.str(u.getAsJsonObject(), "id"), Req.str(u.getAsJsonObject(), "name"), Meter.of(u.getAsJsonObject())));
            }
            JsonObject o = new JsonObject();
            o.add("companyTree", root);
            return o;
        });
        s.register("plusAdaptation3", "getCompanyPowerCurveForPowerRationing", r -> {
            Set<String> ids = new HashSet<>(List.of(r.p("unitIds").split(",")));
            JsonObject c = r.company();
            List<Meter> off = new ArrayList<>();
            for (JsonElement e : c.getAsJsonArray("totalMeters"))
                if (ids.contains(r.uid()) || ids.contains(Req.str(e.getAsJsonObject(), "id"))) off.add(Meter.of(e.getAsJsonObject()));
            for (JsonElement e : c.getAsJsonArray("meters")) {
                JsonObject u = e.getAsJsonObject();
                if (ids.contains(Req.str(u, "id")) && !ids.contains(Req.str(u, "parent")) && !ids.contains(r.uid())) off.add(Meter.of(u));
            }
            Meter m = r.total(), cut = Meter.sum("off", "off", off);
            LocalDate d = Meter.now().toLocalDate();
            JsonObject o = new JsonObject();
            JsonArray limit = new JsonArray(), sim = new JsonArray();
            for (int i = 0; i < 96; i++) {
                LocalDateTime t = d.atStartOfDay().plusMinutes(15L * i);
                limit.add(Req.str(cfg(r), "limitKw"));
                sim.add(f2(Math.max(0, m.p(t) - cut.p(t))));
            }
            o.add("limitList", limit);
            o.add("powerTodyList", curve(m, d));
            o.add("powerBeforeList", curve(m, d.minusDays(1)));
            o.add("simulationCurveList", sim);
            return o;
        });

        // 最大需量: each total meter's largest 15-minute demand in a month and the month before, or one meter by month.
        s.register("plusAdaptation3", "getTotalMeterDemand", r -> {
            YearMonth ym = r.month("dt");
            JsonArray list = new JsonArray();
            for (JsonElement e : r.company().getAsJsonArray("totalMeters")) {
                JsonObject t = e.getAsJsonObject(), row = new JsonObject();
                row.addProperty("did", Req.str(t, "id"));
                row.addProperty("name", Req.str(t, "name"));
                demand(row, "demand", "time", Meter.of(t), ym);
                demand(row, "preDemand", "preTime", Meter.of(t), ym.minusMonths(1));
                list.add(row);
            }
            JsonObject o = new JsonObject();
            o.add("totalMeterDemandList", list);
            return o;
        });
        // 功率因数: one total meter's active and reactive energy per settlement month of a year (a month ends on the
        // settlement day), its power factor against the company's limit and the resulting fee adjustment.
        s.register("plusAdaptation3", "getPowerFactorAnalysis", r -> {
            JsonObject o = new JsonObject();
            Meter m = meter(r, r.p("did"), o);
            int day = Integer.parseInt(r.p("day"));
            double limit = Double.parseDouble(Req.str(cfg(r), "pfLimit"));
            JsonArray list = new JsonArray();
            for (YearMonth ym = YearMonth.of(Integer.parseInt(r.p("year")), 1), pm = ym.minusMonths(1); list.size() < 12; pm = ym, ym = ym.plusMonths(1)) {
                LocalDateTime to = ym.atDay(Math.min(day, ym.lengthOfMonth())).plusDays(1).atStartOfDay(), end = Meter.upToNow(to);
                double p = 0, q = 0;
                for (LocalDateTime t = pm.atDay(Math.min(day, pm.lengthOfMonth())).plusDays(1).atStartOfDay(); !t.plusMinutes(15).isAfter(end); t = t.plusMinutes(15)) {
                    p += m.avg15(t) / 4;
                    q += m.avg15(t) * Math.tan(Math.acos(m.pf(t))) / 4;
                }
                double pf = Math.round(p / Math.hypot(p, q) * 100) / 100.0;
                JsonObject row = new JsonObject();
                row.addProperty("dt", ym.toString());
                row.addProperty("apt", p > 0 ? f2(p) : "-");
                row.addProperty("rpt", p > 0 ? f2(q) : "-");
                row.addProperty("pf", p > 0 ? f2(pf) : "-");
                row.addProperty("pfl", f2(limit));
                row.addProperty("px", p == 0 ? "-" : pf >= limit ? "-" + f2(Math.min(0.75, (pf - limit) * 15)) + "%" : "+" + f2((limit - pf) * 50) + "%");
                list.add(row);
            }
            o.addProperty("did", m.id);
            o.add("powerFactorList", list);
            return o;
        });
        // 变压器·功率因数: a total meter's day of power factor per phase (U, V, W = A, B, C) and in total, and its
        // maximum, minimum and average.
        s.register("plusAdaptation3", "getTfPowerDtl", r -> {
            JsonObject o = new JsonObject();
            Meter m = meter(r, r.p("did"), o);
            LocalDate d = r.day("date");
            JsonArray rows = new JsonArray();
            for (String name : new String[]{"最大值", "最小值", "平均值"}) {
                JsonObject row = new JsonObject();
                row.addProperty("name", name);
                rows.add(row);
            }
            for (int k = 0; k < 4; k++) {
                double max = 0, min = 1, sum = 0;
                int n = 0, ph = k;
                JsonArray a = new JsonArray();
                for (int i = 0; i < 96; i++) {
                    LocalDateTime t = d.atStartOfDay().plusMinutes(15L * i);
                    double v = pf(m, ph, t);
                    a.add(t.isAfter(Meter.now()) ? "-" : f2(v));
                    if (t.isAfter(Meter.now())) continue;
                    max = Math.max(max, v);
                    min = Math.min(min, v);
                    sum += v;
                    n++;
                }
                o.add("powf" + "ABCT".charAt(k) + "List", a);
                String key = "uvwt".substring(k, k + 1);
                rows.get(0).getAsJsonObject().addProperty(key, n == 0 ? "-" : f2(max));
                rows.get(1).getAsJsonObject().addProperty(key, n == 0 ? "-" : f2(min));
                rows.get(2).getAsJsonObject().addProperty(key, n == 0 ? "-" : f2(sum / n));
            }
            o.addProperty("did", m.id);
            o.add("powerList", rows);
            return o;
        });
        // 日功率因数区段累计时间: how long a point's power factor stayed in each band on a day.
        s.register("PlusAdaptation", "getMeterPowerYinShuQuDuanData", r -> {
            Meter m = null;
            for (String k : new String[]{"totalMeters", "meters"})
                for (JsonElement e : r.company().getAsJsonArray(k))
                    if (Req.str(e.getAsJsonObject(), "id").equals(r.p("ID"))) m = Meter.of(e.getAsJsonObject());
            if (m == null) throw new Req.Fail("没有该监测点: " + r.p("ID"));
            LocalDate d = LocalDate.parse(r.p("Time"), DateTimeFormatter.BASIC_ISO_DATE);
            double[] from = {0.95, 0.9, 0.85, 0};
            int[] quarters = new int[4];
            for (LocalDateTime t = d.atStartOfDay(); t.isBefore(d.plusDays(1).atStartOfDay()) && !t.isAfter(Meter.now()); t = t.plusMinutes(15)) {
                int b = 0;
                while (pf(m, 3, t) < from[b]) b++;
                quarters[b]++;
            }
            String[] names = {"0.95及以上", "0.90~0.95", "0.85~0.90", "0.85以下"};
            JsonArray list = new JsonArray();
            for (int b = 0; b < 4; b++) {
                JsonObject row = new JsonObject();
                row.addProperty("name", names[b]);
                row.addProperty("data", quarters[b] / 4 + "小时" + quarters[b] % 4 * 15 + "分");
                list.add(row);
            }
            JsonObject o = new JsonObject();
            o.add("dataList", list);
            return o;
        });
        // 序用电量 and 购电单: each incoming line is a prepaid account; daily energy and fee by tariff period with the
        // balance left, and the purchases made on the 1st of each month.
        s.register("plusAdaptation3", "getNewCompanyRemainFee", r -> {
            LocalDate end = r.day("edt").isAfter(Meter.now().toLocalDate()) ? Meter.now().toLocalDate() : r.day("edt");
            JsonArray list = new JsonArray();
            Map<String, Double> opening = new HashMap<>();
            for (LocalDate d = r.day("sdt"); !d.isAfter(end); d = d.plusDays(1)) {
                for (JsonElement e : r.company().getAsJsonArray("totalMeters")) {
                    JsonObject t = e.getAsJsonObject(), row = new JsonObject();
                    Meter m = Meter.of(t);
                    double[] v = m.split(d.atStartOfDay(), d.plusDays(1).atStartOfDay());
                    row.addProperty("inlineName", Req.str(t, "name"));
                    row.addProperty("type", cfg(r).getAsJsonArray("demandMeters").contains(t.get("id")) ? "两部制" : "单一制");
                    row.addProperty("dt", d.toString());
                    row.addProperty("totalVal", f2(v[0] + v[1] + v[2] + v[3]));
                    row.addProperty("totalFee", f2(fee(r, v)));
                    for (int i = 0; i < 4; i++) {
                        String k = new String[]{"pike", "peak", "flat", "vale"}[i];
                        row.addProperty(k + "Val", f2(v[i]));
                        row.addProperty(k + "Fee", f2(v[i] * price(r, i)));
                    }
                    YearMonth ym = YearMonth.from(d);
                    double open = opening.computeIfAbsent(m.id + ym, k -> afterBuy(r, m, ym));
                    row.addProperty("remain", f2(open - fee(r, m.split(ym.atDay(1).atStartOfDay(), d.plusDays(1).atStartOfDay()))));
                    list.add(row);
                }
            }
            JsonObject o = new JsonObject();
            o.add("list", list);
            return o;
        });
        s.register("plusAdaptation3", "getElecBuyInfo", r -> {
            LocalDate from = r.day("sdt"), end = r.day("edt").isAfter(Meter.now().toLocalDate()) ? Meter.now().toLocalDate() : r.day("edt");
            JsonArray list = new JsonArray();
            for (YearMonth ym = YearMonth.from(from); !ym.atDay(1).isAfter(end); ym = ym.plusMonths(1)) {
                if (ym.atDay(1).isBefore(from)) continue;
                for (JsonElement e : r.company().getAsJsonArray("totalMeters")) {
                    JsonObject t = e.getAsJsonObject(), row = new JsonObject();
                    Meter m = Meter.of(t);
                    row.addProperty("dt", ym.atDay(1).toString());
                    row.addProperty("inlineName", Req.str(t, "name"));
                    row.addProperty("username", Req.str(cfg(r), "buyer"));
                    row.addProperty("cert", "GD" + ym.toString().replace("-", "") + Req.str(t, "id").substring(1));
                    row.addProperty("type", Req.str(cfg(r), "buyType"));
                    row.addProperty("buy", f2(buy(r, m, ym)));
                    row.addProperty("remain", f2(afterBuy(r, m, ym)));
                    list.add(row);
                }
            }
            JsonObject o = new JsonObject();
            o.add("list", list);
            return o;
        });
        s.register("plusAdaptation3", "getAnlaysMonthPowerData", r -> {
            JsonObject o = new JsonObject();
            Meter m = meter(r, r.p("did"), o);
            JsonArray list = new JsonArray();
            for (YearMonth ym = r.month("sdt"); !ym.isAfter(r.month("edt")); ym = ym.plusMonths(1)) {
                JsonObject row = new JsonObject();
                row.addProperty("dt", ym.toString());
                demand(row, "to", "todt", m, ym);
                list.add(row);
            }
            o.add("totalList", list);
            return o;
        });
    }

    /** Power factor of phase k (0..2 = U, V, W) or, for k = 3, in total; as the point screens give it. */
    static double pf(Meter m, int k, LocalDateTime t) { return m.pf(t) - 0.012 * (k == 3 ? 1 : k); }

    /** Yuan per kWh of tariff period i (KINDS order). */
    static double price(Req r, int i) {
        return Double.parseDouble(Req.str(r.store().getAsJsonObject("totals").getAsJsonObject("prices"), KINDS.substring(i, i + 1)));
    }

    /** Yuan for kWh per tariff period (KINDS order). */
    static double fee(Req r, double[] e) {
        double f = 0;
        for (int i = 0; i < 4; i++) f += e[i] * price(r, i);
        return f;
    }

    static double fee(Req r, Meter m, YearMonth ym) { return fee(r, m.split(ym.atDay(1).atStartOfDay(), ym.plusMonths(1).atDay(1).atStartOfDay())); }

    /** Prepaid purchase on the 1st of a month: last month's fee plus a fifth, rounded up to 10,000 yuan. */
    static double buy(Req r, Meter m, YearMonth ym) { return Math.max(1, Math.ceil(fee(r, m, ym.minusMonths(1)) * 1.2 / 10000)) * 10000; }

    /** Balance right after the month's purchase: what last month's purchase left, plus this one. */
    static double afterBuy(Req r, Meter m, YearMonth ym) { return buy(r, m, ym.minusMonths(1)) - fee(r, m, ym.minusMonths(1)) + buy(r, m, ym); }

    /** The company's record in totals.json. */
    static JsonObject cfg(Req r) {
        JsonElement c = r.store().getAsJsonObject("totals").getAsJsonObject("companies").get(r.uid());
        if (c == null) throw new Req.Fail("没有该企业: " + r.uid());
        return c.getAsJsonObject();
    }

    /** The total meter with the given id, or the first one when did is "" (then also the meter list). */
    static Meter meter(Req r, String did, JsonObject reply) {
        JsonArray meters = r.company().getAsJsonArray("totalMeters"), list = new JsonArray();
        Meter found = null;
        for (JsonElement e : meters) {
            JsonObject t = e.getAsJsonObject(), item = new JsonObject();
            if (found == null && (did.isEmpty() || did.equals(Req.str(t, "id")))) found = Meter.of(t);
            item.addProperty("did", Req.str(t, "id"));
            item.addProperty("name", Req.str(t, "name"));
            list.add(item);
        }
        if (found == null) throw new Req.Fail("没有该总表: " + did);
        if (did.isEmpty()) reply.add("meterList", list);
        return found;
    }

    static void demand(JsonObject row, String kw, String at, Meter m, YearMonth ym) {
        Meter.Demand d = m.maxDemand(ym.atDay(1).atStartOfDay(), ym.plusMonths(1).atDay(1).atStartOfDay());
        row.addProperty(kw, d == null ? "-" : f2(d.kw()));
        row.addProperty(at, d == null ? "-" : d.at().format(HM));
    }

    static JsonObject node(String id, String name, Meter m) {
        JsonObject n = new JsonObject(), state = new JsonObject();
        n.addProperty("id", id);
        n.addProperty("name", name);
        n.addProperty("power", f2(m.p(Meter.now())) + "kW");
        state.addProperty("selected", false);
        n.add("state", state);
        n.add("childList", new JsonArray());
        return n;
    }

    /** The day's load every 15 minutes, "-" after now. */
    static JsonArray curve(Meter m, LocalDate d) {
        JsonArray a = new JsonArray();
        for (int i = 0; i < 96; i++) {
            LocalDateTime t = d.atStartOfDay().plusMinutes(15L * i);
            a.add(t.isAfter(Meter.now()) ? "-" : f2(m.p(t)));
        }
        return a;
    }

    static JsonObject range(Req r, LocalDateTime from, LocalDateTime last, Function<LocalDateTime, LocalDateTime> next, LocalDate ref) {
        Meter m = r.total();
        Stats all = new Stats(m, from, from);
        JsonArray max = new JsonArray(), min = new JsonArray(), avg = new JsonArray();
        for (LocalDateTime t = from; !t.isAfter(last); t = next.apply(t)) {
            Stats s = new Stats(m, t, next.apply(t));
            max.add(s.mx());
            min.add(s.n == 0 ? "-" : f2(s.min));
            avg.add(s.n == 0 ? "-" : f2(s.sum / s.n));
            all.add(s);
        }
        JsonObject o = load(r, m, all, ref);
        o.add("maxList", max);
        o.add("minList", min);
        o.add("avgList", avg);
        return o;
    }

    /** Summary of a stretch of load, the month/year/history maxima around ref and the demand figures. */
    static JsonObject load(Req r, Meter m, Stats s, LocalDate ref) {
        JsonObject o = new JsonObject();
        boolean any = s.n > 0;
        o.addProperty("max", s.mx());
        o.addProperty("maxDt", any ? s.maxAt.format(HM) : "-");
        o.addProperty("min", any ? f2(s.min) : "-");
        o.addProperty("minDt", any ? s.minAt.format(HM) : "-");
        o.addProperty("avg", any ? f2(s.sum / s.n) : "-");
        o.addProperty("dif", any ? f2(s.max - s.min) : "-");
        o.addProperty("difr", any ? f2((s.max - s.min) * 100 / s.max) + "%" : "-");
        o.addProperty("avgr", any ? f2(s.sum / s.n * 100 / s.max) + "%" : "-");
        YearMonth ym = YearMonth.from(ref);
        o.addProperty("powerMonthMax", new Stats(m, ym.atDay(1).atStartOfDay(), ym.plusMonths(1).atDay(1).atStartOfDay()).mx());
        o.addProperty("powerYearMax", new Stats(m, ref.withDayOfYear(1).atStartOfDay(), ref.withDayOfYear(1).plusYears(1).atStartOfDay()).mx());
        o.addProperty("powerHistoryMax", new Stats(m, Meter.now().toLocalDate().minusYears(1).withDayOfYear(1).atStartOfDay(), Meter.now()).mx());
        JsonArray dm = cfg(r).getAsJsonArray("demandMeters");
        List<Meter> ms = new ArrayList<>();
        for (JsonElement e : r.company().getAsJsonArray("totalMeters"))
            if (dm.contains(e.getAsJsonObject().get("id"))) ms.add(Meter.of(e.getAsJsonObject()));
        Meter.Demand d = Meter.sum("d", "d", ms).maxDemand(ym.atDay(1).atStartOfDay(), ym.plusMonths(1).atDay(1).atStartOfDay());
        o.addProperty("demandCnt", String.valueOf(ms.size()));
        o.addProperty("demandMax", d == null || ms.isEmpty() ? "-" : f2(d.kw()));
        return o;
    }
}
