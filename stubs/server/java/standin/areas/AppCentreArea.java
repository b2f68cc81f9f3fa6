// Stand-in for the cloud server's downloads of the app centre: <base>/apps/<appId> is an app's stable link and
// serves the file of its release out at Meter.now(); <base>/apps/<path> serves a file under files/ (the host app's update).
// Both go at a phone network's pace (a tenth of the file every 250 ms) and answer a Range request from its offset.
package standin.areas;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import standin.Area;
import standin.Meter;
import standin.Req;
import standin.StandInServer;

import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;

public class AppCentreArea implements Area {
    /** The app as the store lists it at Meter.now(): its newest release out by then (from "earlier"), null before the first. */
    static JsonObject published(JsonObject a) {
        String today = Meter.now().toLocalDate().toString();
        JsonObject best = Req.str(a, "updateTime").compareTo(today) <= 0 ? a : null;
        if (best == null && a.has("earlier"))
            for (JsonElement e : a.getAsJsonArray("earlier")) {
                String t = Req.str(e.getAsJsonObject(), "updateTime");
                if (t.compareTo(today) <= 0 && (best == null || t.compareTo(Req.str(best, "updateTime")) > 0)) best = e.getAsJsonObject();
            }
        if (best == null || best == a) return best;
        JsonObject o = a.deepCopy();
        best.entrySet().forEach(e -> o.add(e.getKey(), e.getValue()));
        return o;
    }

    @Override
    public void register(StandInServer s) {
        s.handle("/apps/", ex -> {
            String name = ex.getRequestURI().getPath().substring("/f/apps/".length());
            Path root = s.dataDir().resolve("files").toAbsolutePath().normalize();
            for (JsonElement e : s.store().getAsJsonObject("home").getAsJsonArray("apps")) {
                JsonObject a = published(e.getAsJsonObject());
                if (a != null && Req.str(a, "appId").equals(name)) name = Req.str(a, "appUrl");
            }
            Path f = root.resolve(name).normalize();
            if (!f.startsWith(root) || !Files.isRegularFile(f)) {
                ex.sendResponseHeaders(404, -1);
                ex.close();
                return;
            }
            byte[] b = Files.readAllBytes(f);
            String range = ex.getRequestHeaders().getFirst("Range");
            int from = range != null && range.matches("bytes=\\d+-") ? Integer.parseInt(range.replaceAll("\\D", "")) : 0;
            if (from >= b.length) from = 0;
            if (from > 0) ex.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + (b.length - 1) + "/" + b.length);
            ex.getResponseHeaders().set("Content-Type", "application/vnd.android.package-archive");
            ex.sendResponseHeaders(from > 0 ? 206 : 200, b.length - from);
            try (OutputStream out = ex.getResponseBody()) {
                for (int i = from, step = (b.length + 9) / 10; i < b.length; i += step) {
                    Thread.sleep(250);
                    out.write(b, i, Math.min(step, b.length - i));
                    out.flush();
                }
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        });
    }
}
