// Stand-in for the cloud-server actions of the acty/modules screens (energy, load, transformers, points, reports).
package standin.areas;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import standin.Area;
import standin.Meter;
import standin.StandInServer;

import java.time.LocalDateTime;
import java.time.YearMonth;

import static standin.Meter.KINDS;
import static standin.Meter.f2;

public class ModulesArea implements Area {
    @Override
    public void register(StandInServer s) {
        // 总电量: per month of sdt..edt the company's total-meter energy split by tariff period, plus range totals.
        s.register("plusAdaptation3", "getMonthEleData", r -> monthSplit(r.total(), r));
    }

    /** Per month of sdt..edt the meter's energy split by tariff period (tbdatalist), plus range totals. */
    public static JsonObject monthSplit(Meter m, standin.Req r) {
        {
            double[] sum = new double[4];
            boolean any = false;
            JsonArray rows = new JsonArray();
            for (YearMonth ym = r.month("sdt"), end = r.month("edt"); !ym.isAfter(end); ym = ym.plusMonths(1)) {
                LocalDateTime from = ym.atDay(1).atStartOfDay();
                boolean past = from.isBefore(LocalDateTime.now());
                double[] e = past ? m.split(from, from.plusMonths(1)) : new double[4];
                JsonObject row = new JsonObject();
                row.addProperty("dt", ym.toString());
                row.addProperty("zelec", past ? f2(e[0] + e[1] + e[2] + e[3]) : "-");
                for (int i = 0; i < 4; i++) {
                    row.addProperty(KINDS.charAt(i) + "elec", past ? f2(e[i]) : "-");
                    sum[i] += e[i];
                }
                rows.add(row);
                any |= past;
            }
            JsonObject o = new JsonObject();
            for (int i = 0; i < 4; i++) o.addProperty(KINDS.charAt(i) + "elec", any ? f2(sum[i]) : "-");
            o.add("tbdatalist", rows);
            return o;
        }
    }
}
