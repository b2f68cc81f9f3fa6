// Stand-in for the app's own cloud server (the route3 API, the cms/bbs pages and file downloads), run on 127.0.0.1
// for tests and local use. Data comes from stubs/server/data/*.json, copied to a temp work dir first.
package standin;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import standin.areas.HomeArea;
import com.sun.net.httpserver.HttpHandler;
import standin.areas.SmartSafetyArea;
import standin.areas.CenterArea;
import standin.areas.HomeArea;
import standin.areas.ModulesArea;
import standin.areas.SmsArea;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import static java.nio.charset.StandardCharsets.UTF_8;

public class StandInServer {
    /** Every area of the server; add one line per area class. */
    static final Area[] AREAS = {
            new ModulesArea(),
            new standin.areas.TotalsArea(),
            new standin.areas.PointsArea(),
            new standin.areas.StructureArea(),
            new SmartSafetyArea(),
            new standin.areas.WaterGasArea(),
            new SmsArea(), new CenterArea(),
            new HomeArea(),
            new standin.areas.AppCentreArea(),
            new standin.areas.AirConditionerArea(),
            new standin.areas.StartArea(),
    };
    static final Gson GSON = new GsonBuilder().setPrettyPrinting().disableHtmlEscaping().create();
    private static final Map<String, String> PAGES = Map.of("cms/agreement", "用户协议", "cms/about", "关于我们",
            "cms/help", "帮助", "bbs/index", "论坛", "mall/index", "积分商城", "cms/news", "资讯");

    private final Path dataDir, workDir;
    private final JsonObject store = new JsonObject();
    private final Map<String, Action> actions = new HashMap<>();
    private final Set<String> open = new HashSet<>();
    private final Map<String, String> tokens = new HashMap<>();
    private final Map<String, HttpHandler> handlers = new HashMap<>();
    private final List<Runnable> onStop = new ArrayList<>();
    private final HttpServer http;
    private final ExecutorService pool = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "stand-in");
        t.setDaemon(true);
        return t;
    });

    private StandInServer(int port, Path dataDir) throws IOException {
        this.dataDir = dataDir;
        workDir = Files.createTempDirectory("stand-in");
        try (DirectoryStream<Path> files = Files.newDirectoryStream(dataDir, "*.json")) {
            for (Path f : files) {
                String name = f.getFileName().toString();
                store.add(name.substring(0, name.length() - 5), JsonParser.parseString(Files.readString(f)));
                Files.copy(f, workDir.resolve(name));
            }
        }
        registerPublic("loginService3", "user_login_new", this::login);
        for (Area a : AREAS) a.register(this);
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/f/api/route3", this::route);
        http.createContext("/f/wechat/", this::page);
        http.createContext("/f/files/", this::file);
        handlers.forEach((path, h) -> http.createContext("/f" + path, h));
        http.setExecutor(pool);
        http.start();
    }

    public static StandInServer start(int port, Path dataDir) {
        try {
            return new StandInServer(port, dataDir);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public static void main(String[] args) {
        StandInServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080,
                Paths.get(args.length > 1 ? args[1] : "stubs/server/data"));
        System.out.println(s.baseUrl());
    }

    public int port() { return http.getAddress().getPort(); }
    public String baseUrl() { return "http://127.0.0.1:" + port() + "/f"; }
    public Path workDir() { return workDir; }
    public Path dataDir() { return dataDir; }
    public JsonObject store() { return store; }

    /** A task that stop() runs first, while the server still answers (the host closes the screens that a test opened against this server). */
    public void onStop(Runnable task) { onStop.add(task); }

    public void stop() {
        onStop.forEach(Runnable::run);
        http.stop(0);
        pool.shutdownNow();
        try (DirectoryStream<Path> files = Files.newDirectoryStream(workDir)) {
            for (Path f : files) Files.delete(f);
            Files.delete(workDir);
        } catch (IOException e) {
            log("work dir not removed: " + e);
        }
    }

    public void register(String modal, String action, Action a) { actions.put(modal + "/" + action, a); }

    /** A plain HTTP path of another service the app calls (not route3), under the base URL. */
    public void handle(String path, HttpHandler h) { handlers.put(path, h); }

    public void registerPublic(String modal, String action, Action a) {
        register(modal, action, a);
        open.add(modal + "/" + action);
    }

    /** Writes a changed store file back to the work dir (never to the data dir). */
    public void save(String name) {
        try {
            Files.writeString(workDir.resolve(name + ".json"), GSON.toJson(store.get(name)));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public JsonObject company(String uid) {
        JsonElement c = store.getAsJsonObject("companies").get(uid);
        if (c == null) throw new Req.Fail("没有该企业: " + uid);
        return c.getAsJsonObject();
    }

    /** The company's total meters summed into one meter. */
    public Meter total(String uid) {
        List<Meter> ms = new ArrayList<>();
        company(uid).getAsJsonArray("totalMeters").forEach(e -> ms.add(Meter.of(e.getAsJsonObject())));
        return Meter.sum(uid, Req.str(company(uid), "name"), ms);
    }

    private JsonElement login(Req r) {
        for (JsonElement e : store.getAsJsonArray("users")) {
            JsonObject u = e.getAsJsonObject();
            if (Req.str(u, "name").equals(r.p("name")) && Req.str(u, "password").equals(r.p("pwd"))) {
                String token = UUID.randomUUID().toString().replace("-", "");
                tokens.put(Req.str(u, "userid"), token);
                JsonObject o = u.deepCopy();
                o.remove("password");
                o.addProperty("token", token);
                return o;
            }
        }
        throw new Req.Fail("用户名或密码错误");
    }

    private JsonObject loggedIn(String userid, String token) {
        if (token.isEmpty() || !token.equals(tokens.get(userid))) return null;
        for (JsonElement e : store.getAsJsonArray("users"))
            if (Req.str(e.getAsJsonObject(), "userid").equals(userid)) return e.getAsJsonObject();
        return null;
    }

    synchronized String handle(String client) throws Exception {
        JsonObject c = JsonParser.parseString(client).getAsJsonObject();
        JsonObject head = c.getAsJsonObject("head"), body = c.getAsJsonObject("body");
        Req r = new Req(this, head, body, loggedIn(Req.str(head, "user"), Req.str(head, "token")));
        String key = r.h("modal") + "/" + r.h("action");
        log(key + " user=" + r.user() + " uid=" + r.uid());
        Action a = actions.get(key);
        if (a == null) {
            log("unknown action " + key);
            JsonObject o = new JsonObject();
            o.addProperty("state", "0");
            o.addProperty("error", "unknown action " + key);
            return o.toString();
        }
        if (r.login() == null && !open.contains(key)) return fail("用户鉴权失败");
        JsonObject reply = new JsonObject();
        reply.addProperty("state", "1");
        try {
            JsonElement result = a.run(r);
            reply.add("result", result == null ? new JsonObject() : result);
        } catch (Req.Fail f) {
            return fail(f.getMessage());
        }
        r.top().entrySet().forEach(e -> reply.add(e.getKey(), e.getValue()));
        return reply.toString();
    }

    private static String fail(String msg) {
        JsonObject o = new JsonObject();
        o.addProperty("state", "0");
        o.addProperty("error", msg);
        o.addProperty("result", msg);
        return o.toString();
    }

    private void route(HttpExchange ex) throws IOException {
        String q = ex.getRequestURI().getRawQuery(), client = "";
        for (String kv : ((q == null ? "" : q) + "&" + new String(ex.getRequestBody().readAllBytes(), UTF_8)).split("&"))
            if (kv.startsWith("client=")) client = URLDecoder.decode(kv.substring(7), UTF_8);
        String reply;
        try {
            reply = handle(client);
        } catch (Exception e) {
            e.printStackTrace();
            reply = fail("服务器错误: " + e);
        }
        send(ex, 200, "application/json;charset=UTF-8", reply.getBytes(UTF_8));
    }

    private void page(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath(), title = PAGES.get(path.substring("/f/wechat/".length()));
        log("page " + path);
        if (title == null) send(ex, 404, "text/plain;charset=UTF-8", "not found".getBytes(UTF_8));
        else send(ex, 200, "text/html;charset=UTF-8", ("<html><head><meta charset=\"utf-8\"><title>" + title
                + "</title></head><body><h3>" + title + "</h3></body></html>").getBytes(UTF_8));
    }

    private void file(HttpExchange ex) throws IOException {
        Path root = dataDir.resolve("files").toAbsolutePath().normalize();
        Path f = root.resolve(ex.getRequestURI().getPath().substring("/f/files/".length())).normalize();
        log("file " + f);
        if (!f.startsWith(root) || !Files.isRegularFile(f)) {
            send(ex, 404, "text/plain;charset=UTF-8", "not found".getBytes(UTF_8));
            return;
        }
        String type = Files.probeContentType(f);
        send(ex, 200, type == null ? "application/octet-stream" : type, Files.readAllBytes(f));
    }

    private static void send(HttpExchange ex, int code, String type, byte[] data) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, data.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(data);
        }
    }

    static void log(String s) { System.out.println("[stand-in] " + s); }
}
