// Stand-in for the cloud-server actions of the monitoring-point screens (energy, load, voltage, current, power factor,
// temperature, readings, harmonics, voltage deviation, interval energy). Points = the company's total meters (demand
// points) and meters; every figure comes from standin.Meter for the asked point and time.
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
import java.time.Year;
import java.time.YearMonth;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.BiFunction;
import java.util.function.ToDoubleFunction;

import static standin.Meter.f2;

/**
 * Serves the monitoring-point screens. Points are the records that StructureArea.meters gives for
 * the request's company, each wrapped as a Pt with its Meter and a demand flag that is set when
 * the record has no parent. chosen narrows them by the node, show-all and follow parameters, and
 * most list handlers build one row per chosen point from Pt.row plus their figures. Per-phase
 * values come from the Meter with fixed offsets and spread, a hash-based number in [0, 1) that
 * varies with the point id. Time runs in 15-minute slots that stop at now15. reading totals daily
 * energy since EPOCH, and those day totals are cached in the static DAYS map under meter id plus
 * day, shared by all requests.
 */
public class PointsArea implements Area {
    static final DateTimeFormatter DT = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm"), YMD = DateTimeFormatter.ofPattern("yyyyMMdd");
    static final LocalDate EPOCH = LocalDate.of(2020, 1, 1);
    static final Map<String, Double> DAYS = new ConcurrentHashMap<>();

    /** A monitoring point: its record, its meter and whether it is a demand (incoming) point. */
    record Pt(JsonObject rec, Meter m, boolean demand) {
        /** A list row with did, name and the follow and demand flags. */
        JsonObject row(Req r) {
            JsonObject o = new JsonObject();
            o.addProperty("did", m.id);
            o.addProperty("name", m.name);
            o.addProperty("followFlg", StructureArea.followed(r).contains(m.id) ? "1" : "0");
            o.addProperty("demandFlg", demand && r.p("showDemandFlg").equals("1") ? "1" : "0");
            return o;
        }

        /** Meter multiplier: reading × mult = kWh. */
        int mult() { return m.ratedKw >= 500 ? 200 : 50; }
    }

    static List<Pt> points(Req r) {
        List<Pt> out = new ArrayList<>();
        for (JsonObject rec : StructureArea.meters(r.company())) out.add(new Pt(rec, Meter.of(rec), !rec.has("parent")));
        return out;
    }

    /** The points under the chosen node (id, ut), or all with showAllFlg "1"; only followed ones with showFollowFlg "1". */
    static List<Pt> chosen(Req r) {
        List<String> ids = StructureArea.meterIdsUnder(r.company(), r.uid(), r.p("showAllFlg").equals("1") ? r.uid() : r.p("id"));
        List<Pt> out = new ArrayList<>();
        for (Pt p : points(r))
            if (ids.contains(p.m.id) && (!r.p("showFollowFlg").equals("1") || StructureArea.followed(r).contains(p.m.id))) out.add(p);
        return out;
    }

    static Pt point(Req r, String id) {
        for (Pt p : points(r)) if (p.m.id.equals(id)) return p;
        throw new Req.Fail("没有该监测点: " + id);
    }

    static LocalDateTime now15() {
        LocalDateTime n = Meter.now().withSecond(0).withNano(0);
        return n.minusMinutes(n.getMinute() % 15);
    }

    static LocalDate ymd(Req r, String name) {
        try {
            return LocalDate.parse(r.p(name), YMD);
        } catch (RuntimeException e) {
            throw new Req.Fail("日期格式错误: " + name + "=" + r.p(name));
        }
    }

    /** A figure in [0, 1) of the point, so that points of like load still read apart. */
    static double spread(Meter m) { return Math.floorMod(m.id.hashCode() * 7919, 97) / 97.0; }
    static double pf(Meter m, int k, LocalDateTime t) { return m.pf(t) - 0.06 * spread(m) - 0.012 * k; }
    /** Total power factor: that of the middle phase. */
    static double pft(Meter m, LocalDateTime t) { return pf(m, 1, t); }
    static double volt(Meter m, int k, LocalDateTime t) { return m.voltage(k, t) + 6 * (spread(m) - 0.5); }
    /** Active power of phase k in kW: the point's total shared out in the ratio of the phases' power factors. */
    static double pk(Meter m, int k, LocalDateTime t) { return m.p(t) * pf(m, k, t) / (pf(m, 0, t) + pf(m, 1, t) + pf(m, 2, t)); }
    static double qk(Meter m, int k, LocalDateTime t) { return pk(m, k, t) * Math.tan(Math.acos(pf(m, k, t))); }
    static double temp(Meter m, int k, LocalDateTime t) { return m.temp(t) + 8 * spread(m) + 1.5 * k - 1; }
    /** Voltage total harmonic distortion of phase k in %. */
    static double vthd(Meter m, int k, LocalDateTime t) { return 1.1 + 2.4 * m.load(t) + 1.5 * spread(m) + 0.3 * k; }
    /** Harmonic current of phase k in A. */
    static double ithd(Meter m, int k, LocalDateTime t) { return m.current(k, t) * (0.05 + 0.02 * k); }
    static double dev(Meter m, int k, LocalDateTime t) { return (volt(m, k, t) - 220) / 2.2; }

    /** The 15-minute slots of a day up to now. */
    static List<LocalDateTime> slots(LocalDate d) {
        List<LocalDateTime> out = new ArrayList<>();
        for (LocalDateTime t = d.atStartOfDay(); t.toLocalDate().equals(d) && !t.isAfter(now15()); t = t.plusMinutes(15)) out.add(t);
        return out;
    }

    /** A day's 96 values (slots after now "-"). */
    static JsonArray s96(LocalDate d, ToDoubleFunction<LocalDateTime> f) {
        JsonArray a = new JsonArray();
        List<LocalDateTime> s = slots(d);
        for (int i = 0; i < 96; i++) a.add(i < s.size() ? f2(f.applyAsDouble(s.get(i))) : "-");
        return a;
    }

    /** Max, min (with times) and average of f over the slots of [from, to); null when none. */
    static double[] stats(LocalDateTime from, LocalDateTime to, ToDoubleFunction<LocalDateTime> f, LocalDateTime[] at) {
        double[] s = null;
        int n = 0;
        for (LocalDateTime t = from; t.isBefore(to) && !t.isAfter(now15()); t = t.plusMinutes(15), n++) {
            double v = f.applyAsDouble(t);
            if (s == null) {
                s = new double[]{v, v, 0};
                at[0] = at[1] = t;
            }
            if (v > s[0]) { s[0] = v; at[0] = t; }
            if (v < s[1]) { s[1] = v; at[1] = t; }
            s[2] += v;
        }
        if (s != null) s[2] /= n;
        return s;
    }

    /** kWh of a meter from EPOCH to t (whole days cached). */
    static double energyTo(Meter m, LocalDateTime t) {
        double e = 0;
        for (LocalDate d = EPOCH; d.isBefore(t.toLocalDate()); d = d.plusDays(1)) {
            LocalDate day = d;
            e += DAYS.computeIfAbsent(m.id + day, k -> m.energy(day.atStartOfDay(), day.plusDays(1).atStartOfDay()));
        }
        return e + m.energy(t.toLocalDate().atStartOfDay(), t);
    }

    /** Forward active reading at t: a base figure plus the energy since EPOCH over the multiplier. */
    static double reading(Pt p, LocalDateTime t) {
        return Math.floorMod(p.m.id.hashCode(), 5000) + 1000 + energyTo(p.m, t) / p.mult();
    }

    static JsonObject with(String key, JsonElement v) {
        JsonObject o = new JsonObject();
        o.add(key, v);
        return o;
    }

    static JsonObject abc(String name, String a, String b, String c) {
        JsonObject o = new JsonObject();
        o.addProperty("name", name);
        o.addProperty("a", a);
        o.addProperty("b", b);
        o.addProperty("c", c);
        return o;
    }

    /** A real-time list of the chosen points: each row gets fields from put at the latest slot. */
    static void real(StandInServer s, String action, String list, BiFunction<Pt, LocalDateTime, String[]> f, String... keys) {
        s.register("plusAdaptation3", action, r -> {
            JsonArray a = new JsonArray();
            LocalDateTime t = now15();
            for (Pt p : chosen(r)) {
                JsonObject o = p.row(r);
                String[] v = f.apply(p, t);
                for (int i = 0; i < keys.length; i++) o.addProperty(keys[i], v[i]);
                o.addProperty("dt", t.format(DT));
                a.add(o);
            }
            return with(list, a);
        });
    }

    /** The period [from, to) asked by sdt: a day (yyyy-MM-dd), month (yyyy-MM) or year (yyyy). */
    static LocalDateTime[] period(Req r, char kind) {
        LocalDateTime from = kind == 'd' ? r.day("sdt").atStartOfDay() : kind == 'm' ? r.month("sdt").atDay(1).atStartOfDay()
                : Year.parse(r.p("sdt").trim()).atDay(1).atStartOfDay();
        return new LocalDateTime[]{from, kind == 'd' ? from.plusDays(1) : kind == 'm' ? from.plusMonths(1) : from.plusYears(1)};
    }

    @Override
    public void register(StandInServer s) {
        // 测点电量: energy per tariff period of each chosen point, and the previous period's total.
        for (char kind : "dmy".toCharArray())
            s.register("plusAdaptation3", "getDevice" + (kind == 'd' ? "Day" : kind == 'm' ? "Month" : "Year") + "EleInfo", r -> {
                LocalDateTime[] p = period(r, kind);
                LocalDateTime prev = kind == 'd' ? p[0].minusDays(1) : kind == 'm' ? p[0].minusMonths(1) : p[0].minusYears(1);
                JsonArray a = new JsonArray();
                for (Pt pt : chosen(r)) {
                    double[] e = pt.m.split(p[0], p[1]);
                    JsonObject o = pt.row(r);
                    boolean has = p[0].isBefore(Meter.now());
                    o.addProperty("toY", has ? f2(e[0] + e[1] + e[2] + e[3]) : "-");
                    o.addProperty("pe", has ? f2(e[1]) : "-");
                    o.addProperty("fl", has ? f2(e[2]) : "-");
                    o.addProperty("va", has ? f2(e[3]) : "-");
                    o.addProperty("pi", has ? f2(e[0]) : "-");
                    o.addProperty("toN", f2(pt.m.energy(prev, p[0])));
                    a.add(o);
                }
                return with("deviceEleList", a);
            });
        // 年电量: kWh per month of the year and of the year before.
        s.register("PlusAdaptation", "getMeterELecShiShuData", r -> {
            Meter m = point(r, r.p("ID")).m;
            int y = Integer.parseInt(r.p("Time").trim());
            JsonObject o = new JsonObject();
            for (int k = 0; k < 2; k++) {
                JsonArray a = new JsonArray();
                for (int mo = 1; mo <= 12; mo++) {
                    LocalDateTime from = LocalDate.of(y - k, mo, 1).atStartOfDay();
                    a.add(from.isBefore(Meter.now()) ? f2(m.energy(from, from.plusMonths(1))) : "-");
                }
                o.add(k == 0 ? "dataListNow" : "dataListLast", a);
            }
            return o;
        });
        // 日电量: per day of the month its kWh and its max, average and min power.
        s.register("PlusAdaptation", "getPowerDetailDayData", r -> {
            Meter m = point(r, r.p("ID")).m;
            YearMonth ym = YearMonth.parse(r.p("Time").trim(), DateTimeFormatter.ofPattern("yyyyMM"));
            String[] keys = {"dataListSum", "dataListMax", "dataListAvg", "dataListMin"};
            JsonArray[] a = {new JsonArray(), new JsonArray(), new JsonArray(), new JsonArray()};
            for (int d = 1; d <= ym.lengthOfMonth(); d++) {
                LocalDateTime from = ym.atDay(d).atStartOfDay();
                double[] st = stats(from, from.plusDays(1), m::avg15, new LocalDateTime[2]);
                String[] v = st == null ? new String[]{"-", "-", "-", "-"}
                        : new String[]{f2(m.energy(from, from.plusDays(1))), f2(st[0]), f2(st[2]), f2(st[1])};
                for (int i = 0; i < 4; i++) a[i].add(v[i]);
            }
            JsonObject o = new JsonObject();
            for (int i = 0; i < 4; i++) o.add(keys[i], a[i]);
            return o;
        });
        // 负荷: real-time active and reactive power, total and per phase.
        real(s, "getDeviceRealPowInfo", "devicePowerList", (p, t) -> {
            double[] a = new double[3], q = new double[3];
            for (int k = 0; k < 3; k++) { a[k] = pk(p.m, k, t); q[k] = qk(p.m, k, t); }
            return new String[]{f2(a[0] + a[1] + a[2]), f2(a[0]), f2(a[1]), f2(a[2]), f2(q[0] + q[1] + q[2]), f2(q[0]), f2(q[1]), f2(q[2])};
        }, "at", "au", "av", "aw", "rt", "ru", "rv", "rw");
        // 负荷 day / month: max, min, average power, peak-valley difference rate and load rate.
        for (char kind : "dm".toCharArray())
            s.register("plusAdaptation3", kind == 'd' ? "getDeviceDayPowerInfo" : "getDeviceMonthPowerInfo", r -> {
                LocalDateTime[] p = period(r, kind);
                JsonArray a = new JsonArray();
                for (Pt pt : chosen(r)) {
                    double[] st = stats(p[0], p[1], pt.m::avg15, new LocalDateTime[2]);
                    JsonObject o = pt.row(r);
                    o.addProperty("max", st == null ? "-" : f2(st[0]));
                    o.addProperty("min", st == null ? "-" : f2(st[1]));
                    o.addProperty("avg", st == null ? "-" : f2(st[2]));
                    o.addProperty("difr", st == null ? "-" : f2((st[0] - st[1]) / st[0] * 100));
                    o.addProperty("avgr", st == null ? "-" : f2(st[2] / st[0] * 100));
                    a.add(o);
                }
                return with("devicePowerList", a);
            });
        // 功率详情: max demand of each month of the year so far.
        s.register("PlusAdaptation", "getUnitAndMeterMaxPower", r -> {
            Meter m = point(r, r.p("ID")).m;
            JsonArray a = new JsonArray();
            for (int mo = 1; mo <= 12; mo++) {
                LocalDateTime from = LocalDate.of(Integer.parseInt(r.p("Time").trim()), mo, 1).atStartOfDay();
                Meter.Demand d = m.maxDemand(from, from.plusMonths(1));
                if (d == null) break;
                JsonObject o = new JsonObject();
                o.addProperty("to", f2(d.kw()));
                o.addProperty("todt", d.at().format(DT));
                a.add(o);
            }
            return a;
        });
        s.register("PlusAdaptation", "getMeterPowerMonthData", r -> {
            Meter m = point(r, r.p("ID")).m;
            YearMonth ym = YearMonth.parse(r.p("Time").trim(), DateTimeFormatter.ofPattern("yyyyMM"));
            JsonArray max = new JsonArray(), min = new JsonArray(), avg = new JsonArray();
            for (int d = 1; d <= ym.lengthOfMonth(); d++) {
                double[] st = stats(ym.atDay(d).atStartOfDay(), ym.atDay(d).plusDays(1).atStartOfDay(), m::avg15, new LocalDateTime[2]);
                max.add(st == null ? "-" : f2(st[0]));
                min.add(st == null ? "-" : f2(st[1]));
                avg.add(st == null ? "-" : f2(st[2]));
            }
            JsonObject o = with("dataListMax", max);
            o.add("dataListMin", min);
            o.add("dataListAvg", avg);
            return o;
        });
        s.register("PlusAdaptation", "getMeterPowerDayDetData", r -> {
            Meter m = point(r, r.p("ID")).m;
            LocalDate d = ymd(r, "Time");
            JsonObject o = with("dataList", s96(d, m::p));
            for (int k = 0; k < 3; k++) {
                int ph = k;
                o.add("dataList" + "ABC".charAt(k), s96(d, t -> pk(m, ph, t)));
            }
            return o;
        });
        // 电压 / 电流 / 功率因数 / 电缆温度: real-time per phase.
        real(s, "getDeviceRealVoltageInfo", "voltageList", (p, t) -> phases(k -> volt(p.m, k, t)), "u", "v", "w");
        real(s, "getDeviceRealCurrentInfo", "currentList", (p, t) -> phases(k -> p.m.current(k, t)), "u", "v", "w");
        real(s, "getDeviceRealTemInfo", "temList", (p, t) -> phases(k -> temp(p.m, k, t)), "u", "v", "w");
        real(s, "getDeviceRealPowerInfo", "indicationList", (p, t) -> {
            String[] v = phases(k -> pf(p.m, k, t));
            return new String[]{f2(pft(p.m, t)), v[0], v[1], v[2]};
        }, "t", "u", "v", "w");
        // 示值: forward/reverse active (kWh) and reactive (kvarh) readings.
        real(s, "getDeviceRealIndicationInfo", "indicationList", (p, t) -> {
            double fa = reading(p, t), base = Math.floorMod(p.m.id.hashCode(), 5000) + 1000;
            return new String[]{f2(fa), f2(0.002 * (fa - base)), f2(0.42 * (fa - base) + base / 3), f2(0.03 * (fa - base))};
        }, "fa", "ra", "fr", "rr");
        // Day curves of a point: Type 0 power factor (A, B, C, total), 1 voltage, 2 current, 3 cable temperature.
        s.register("PlusAdaptation", "getMeterPowerYinShuData", r -> {
            Meter m = point(r, r.p("ID")).m;
            LocalDate d = ymd(r, "Time");
            JsonObject o = new JsonObject();
            for (int k = 0; k < 3; k++) {
                int ph = k;
                o.add("dataList" + "ABC".charAt(k), s96(d, t -> phase(r.p("Type"), m, ph, t)));
            }
            o.add("dataListSum", r.p("Type").equals("0") ? s96(d, t -> pft(m, t)) : new JsonArray());
            return o;
        });
        // Their day statistics per phase: max, its time, min, its time, average.
        s.register("PlusAdaptation", "getMeterIVPListData", r -> {
            Meter m = point(r, r.p("ID")).m;
            LocalDate d = ymd(r, "Time");
            String[][] v = new String[5][3];
            for (int k = 0; k < 3; k++) {
                int ph = k;
                LocalDateTime[] at = new LocalDateTime[2];
                double[] st = stats(d.atStartOfDay(), d.plusDays(1).atStartOfDay(), t -> phase(r.p("Type"), m, ph, t), at);
                String[] c = st == null ? new String[]{"-", "-", "-", "-", "-"}
                        : new String[]{f2(st[0]), at[0].format(DT), f2(st[1]), at[1].format(DT), f2(st[2])};
                for (int i = 0; i < 5; i++) v[i][k] = c[i];
            }
            JsonArray a = new JsonArray();
            String[] names = {"最大值", "最大值发生时间", "最小值", "最小值发生时间", "平均值"};
            for (int i = 0; i < 5; i++) a.add(abc(names[i], v[i][0], v[i][1], v[i][2]));
            return with("dataList", a);
        });
        // 功率因数详情 table: max, min and average of the day, total and per phase.
        s.register("plusAdaptation3", "getDevicePowerDtl", r -> {
            Meter m = point(r, r.p("did")).m;
            LocalDate d = r.day("date");
            double[][] st = new double[4][];
            for (int k = 0; k < 4; k++) {
                int ph = k;
                st[k] = stats(d.atStartOfDay(), d.plusDays(1).atStartOfDay(), t -> ph == 0 ? pft(m, t) : pf(m, ph - 1, t), new LocalDateTime[2]);
            }
            JsonArray a = new JsonArray();
            String[] names = {"最大值", "最小值", "平均值"};
            for (int i = 0; i < 3; i++) {
                JsonObject o = new JsonObject();
                o.addProperty("name", names[i]);
                for (int k = 0; k < 4; k++) o.addProperty("tuvw".substring(k, k + 1), st[k] == null ? "-" : f2(st[k][i]));
                a.add(o);
            }
            return with("powerList", a);
        });
        // 谐波: per point the day's max voltage distortion (%) and harmonic current (A) per phase.
        s.register("plusAdaptation3", "getDeviceHarmonicInfo", r -> {
            LocalDate d = r.day("sdt");
            JsonArray a = new JsonArray();
            for (Pt p : chosen(r)) {
                JsonObject o = p.row(r);
                o.addProperty("hmo", r.p("cnt").equals("0") ? "总" : r.p("cnt"));
                for (int k = 0; k < 3; k++) {
                    int ph = k;
                    double[] v = stats(d.atStartOfDay(), d.plusDays(1).atStartOfDay(), t -> vthd(p.m, ph, t), new LocalDateTime[2]);
                    double[] c = stats(d.atStartOfDay(), d.plusDays(1).atStartOfDay(), t -> ithd(p.m, ph, t), new LocalDateTime[2]);
                    o.addProperty("vmaxr" + "uvw".charAt(k), v == null ? "-" : f2(v[0]));
                    o.addProperty("cmax" + "uvw".charAt(k), c == null ? "-" : f2(c[0]));
                }
                a.add(o);
            }
            return with("harmonicList", a);
        });
        s.register("PlusAdaptation", "getMeterELecPowerData", r -> {
            Meter m = point(r, r.p("ID")).m;
            LocalDate d = ymd(r, "Time");
            JsonObject o = new JsonObject();
            for (int h = 0; h < 2; h++) {
                JsonObject max = new JsonObject();
                JsonArray list = new JsonArray();
                String[][] rows = new String[3][3];
                for (int k = 0; k < 3; k++) {
                    int ph = k, kind = h;
                    LocalDateTime[] at = new LocalDateTime[2];
                    double[] st = stats(d.atStartOfDay(), d.plusDays(1).atStartOfDay(), t -> kind == 0 ? vthd(m, ph, t) : ithd(m, ph, t), at);
                    String c = "ABC".substring(k, k + 1);
                    max.addProperty(c, st == null ? "-" : f2(st[0]));
                    max.addProperty(c + (h == 0 ? "time" : "Time"), st == null ? "-" : at[0].format(DT) + ":00");
                    for (int i = 0; i < 3; i++) rows[i][k] = st == null ? "-" : f2(st[i == 0 ? 0 : i == 1 ? 2 : 1]);
                }
                String[] names = h == 0 ? new String[]{"电压总畸变率最大值(%)", "电压总畸变率平均值(%)", "电压总畸变率最小值(%)"}
                        : new String[]{"谐波电流最大值(A)", "谐波电流平均值(A)", "谐波电流最小值(A)"};
                for (int i = 0; i < 3; i++) {
                    JsonObject row = new JsonObject();
                    row.addProperty("name", names[i]);
                    for (int k = 0; k < 3; k++) row.addProperty("ABC".substring(k, k + 1), rows[i][k]);
                    list.add(row);
                }
                o.add(h == 0 ? "dyMax" : "dlMax", max);
                o.add(h == 0 ? "dyList" : "dlList", list);
            }
            return o;
        });
        // 电压偏差: a point's hourly deviation (%) per phase, extremes, and the share of slots within ±7%.
        s.register("plusAdaptation3", "getDevVolUnbalInfo", r -> {
            Pt p = r.p("did").isEmpty() ? points(r).get(0) : point(r, r.p("did"));
            LocalDate d = r.day("dt");
            JsonObject o = new JsonObject();
            o.addProperty("did", p.m.id);
            o.addProperty("name", p.m.name);
            JsonArray list = new JsonArray();
            double max = -1e9, min = 1e9;
            String maxDt = "-", minDt = "-";
            int ok = 0, n = 0;
            for (LocalDateTime t : slots(d)) {
                boolean warn = false;
                JsonObject row = new JsonObject();
                row.addProperty("time", t.format(DateTimeFormatter.ofPattern("HH:mm")));
                for (int k = 0; k < 3; k++) {
                    double v = dev(p.m, k, t);
                    if (v > max) { max = v; maxDt = t.format(DT); }
                    if (v < min) { min = v; minDt = t.format(DT); }
                    warn |= Math.abs(v) > 7;
                    row.addProperty("uvw".substring(k, k + 1), f2(v));
                }
                n++;
                if (!warn) ok++;
                row.addProperty("limit", "±7%");
                row.addProperty("warn", warn ? "1" : "0");
                if (t.getMinute() == 0) list.add(row);
            }
            o.addProperty("max", n == 0 ? "-" : f2(max) + "%");
            o.addProperty("min", n == 0 ? "-" : f2(min) + "%");
            o.addProperty("maxDt", maxDt);
            o.addProperty("minDt", minDt);
            o.addProperty("par", n == 0 ? "-" : f2(100.0 * ok / n) + "%");
            o.add("list", list);
            return o;
        });
        // 区间电量: readings at both times, the multiplier and the energy between them.
        s.register("plusAdaptation3", "getRangePowerInfo", r -> {
            LocalDateTime[] t = new LocalDateTime[2];
            for (int i = 0; i < 2; i++)
                try {
                    t[i] = Meter.upToNow(LocalDateTime.parse(r.p(i == 0 ? "sdt" : "edt").trim(), DateTimeFormatter.ofPattern("yyyy-M-d H:mm")));
                } catch (RuntimeException e) {
                    throw new Req.Fail("日期格式错误: " + r.p(i == 0 ? "sdt" : "edt"));
                }
            JsonArray a = new JsonArray();
            for (Pt p : chosen(r)) {
                double s0 = reading(p, t[0]), s1 = reading(p, t[1]);
                JsonObject o = p.row(r);
                o.addProperty("startValue", f2(s0));
                o.addProperty("endValue", f2(s1));
                o.addProperty("mult", String.valueOf(p.mult()));
                o.addProperty("total", f2((s1 - s0) * p.mult()));
                a.add(o);
            }
            return with("list", a);
        });
    }

    static double phase(String type, Meter m, int k, LocalDateTime t) {
        return type.equals("0") ? pf(m, k, t) : type.equals("1") ? volt(m, k, t) : type.equals("2") ? m.current(k, t) : temp(m, k, t);
    }

    static String[] phases(java.util.function.IntToDoubleFunction f) {
        return new String[]{f2(f.applyAsDouble(0)), f2(f.applyAsDouble(1)), f2(f.applyAsDouble(2))};
    }
}
