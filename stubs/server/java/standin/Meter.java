// Stand-in for the electricity meters behind the app's cloud server: every value is a deterministic formula
// of the meter's record (rated kW, id) and the time, so all screens get consistent figures without stored data.
package standin;

import com.google.gson.JsonObject;

import java.time.LocalDateTime;
import java.util.List;
import java.util.Locale;

public class Meter {
    /** Tariff period for each hour 0..23: j 尖峰 (19–21), f 峰 (8–11, 17–19, 21–23), p 平, g 谷 (23–7). */
    public static final String TARIFF = "gggggggpfffppppppffjjffg";
    /** Order of split() values; the reply field is KINDS.charAt(i) + "elec" (jelec, felec, pelec, gelec). */
    public static final String KINDS = "jfpg";

    public final String id, name;
    public final double ratedKw;
    private final List<Meter> parts;
    private final double ph;

    public Meter(String id, String name, double ratedKw, List<Meter> parts) {
        this.id = id;
        this.name = name;
        this.ratedKw = ratedKw;
        this.parts = parts;
        ph = Math.floorMod(id.hashCode() * 389, 1000) / 1000.0 - 0.5; // neighbouring ids (M10011, M10012) far apart
    }

    /** A meter from a data record {id, name, ratedKw}. */
    public static Meter of(JsonObject rec) {
        return new Meter(Req.str(rec, "id"), Req.str(rec, "name"), Double.parseDouble(Req.str(rec, "ratedKw")), null);
    }

    /** A virtual meter reading the sum of the given meters. */
    public static Meter sum(String id, String name, List<Meter> ms) {
        return new Meter(id, name, ms.stream().mapToDouble(m -> m.ratedKw).sum(), ms);
    }

    /** Active power in kW: night base, late-morning and evening peaks, weekend factor, day-to-day wobble. */
    public double p(LocalDateTime t) {
        if (parts != null) return parts.stream().mapToDouble(m -> m.p(t)).sum();
        double h = t.getHour() + t.getMinute() / 60.0 + ph;
        double shape = 0.18 + 0.55 * bell(h, 10.5, 2.2) + 0.45 * bell(h, 19.5, 1.8) + 0.15 * bell(h, 14.5, 3.5);
        double week = t.getDayOfWeek().getValue() > 5 ? 0.65 : 1.0;
        return ratedKw * shape * week * (1 + 0.08 * Math.sin(t.toLocalDate().toEpochDay() * 0.9 + ph * 7));
    }

    private static double bell(double h, double c, double w) { return Math.exp(-Math.pow((h - c) / w, 2)); }

    /** Average kW over the 15 minutes starting at t. */
    public double avg15(LocalDateTime t) { return (p(t) + p(t.plusMinutes(15))) / 2; }

    /** kWh per tariff period (KINDS order) over [from, to), 15-minute steps, never beyond now. */
    public double[] split(LocalDateTime from, LocalDateTime to) {
        double[] e = new double[4];
        for (LocalDateTime t = from, end = upToNow(to); !t.plusMinutes(15).isAfter(end); t = t.plusMinutes(15))
            e[KINDS.indexOf(TARIFF.charAt(t.getHour()))] += avg15(t) / 4;
        return e;
    }

    /** The server's clock; a run pins it at its start, so figures "up to now" agree across the run's calls. */
    public static LocalDateTime pinned;

    public static LocalDateTime now() { return pinned != null ? pinned : LocalDateTime.now(); }

    public static LocalDateTime upToNow(LocalDateTime t) {
        LocalDateTime now = now();
        return t.isAfter(now) ? now : t;
    }

    public double energy(LocalDateTime from, LocalDateTime to) {
        double[] e = split(from, to);
        return e[0] + e[1] + e[2] + e[3];
    }

    public record Demand(double kw, LocalDateTime at) {}

    /** Largest 15-minute average power over [from, to) (not beyond now) and the end of its window; null if none. */
    public Demand maxDemand(LocalDateTime from, LocalDateTime to) {
        Demand d = null;
        for (LocalDateTime t = from, end = upToNow(to); !t.plusMinutes(15).isAfter(end); t = t.plusMinutes(15)) {
            double kw = avg15(t);
            if (d == null || kw > d.kw) d = new Demand(kw, t.plusMinutes(15));
        }
        return d;
    }

    public double load(LocalDateTime t) { return p(t) / ratedKw; }
    /** Phase voltage in V (phase 0..2 = A, B, C). */
    public double voltage(int phase, LocalDateTime t) { return 220 + 3 * Math.sin(t.getHour() / 3.8 + ph * 5 + phase * 2.1) - 4 * load(t); }
    public double pf(LocalDateTime t) { return 0.92 + 0.07 * Math.sin(t.toLocalDate().toEpochDay() + t.getHour() / 5.0 + ph * 3); }
    public double current(int phase, LocalDateTime t) { return p(t) * 1000 / (3 * voltage(phase, t) * pf(t)); }
    public double temp(LocalDateTime t) { return 22 + 28 * load(t) + 6 * ph + 6 * Math.sin((t.getDayOfYear() - 100) * 2 * Math.PI / 365); }

    public static String f2(double v) { return String.format(Locale.ROOT, "%.2f", v); }
}
