// Stand-in server request: the head and body of one route3 call of the app, and the logged-in user.
package standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.YearMonth;
import java.time.format.DateTimeFormatter;

public class Req {
    /** Thrown by an action: replies {"state":"0","error":msg,"result":msg}. */
    public static class Fail extends RuntimeException {
        public Fail(String msg) { super(msg); }
    }

    private final StandInServer server;
    private final JsonObject head, body, login, top = new JsonObject();

    Req(StandInServer server, JsonObject head, JsonObject body, JsonObject login) {
        this.server = server;
        this.head = head;
        this.body = body;
        this.login = login;
    }

    public String p(String name) { return str(body, name); }
    public String h(String name) { return str(head, name); }
    public String user() { return h("user"); }
    public String uid() { return p("uid"); }
    /** The logged-in user's record from users.json (null for a public action without a valid login). */
    public JsonObject login() { return login; }
    public JsonObject body() { return body; }
    /** Extra top-level members of the reply (may also override "state"). */
    public JsonObject top() { return top; }
    public StandInServer server() { return server; }
    public JsonObject store() { return server.store(); }
    public JsonObject company() { return server.company(uid()); }
    /** Sum of the company's total meters. */
    public Meter total() { return server.total(uid()); }
    /** Param as a month, "yyyy-M" or "yyyy-MM". */
    public YearMonth month(String name) { return parse(name, "yyyy-M", YearMonth::from); }
    /** Param as a day, "yyyy-M-d" or "yyyy-MM-dd". */
    public LocalDate day(String name) { return parse(name, "yyyy-M-d", LocalDate::from); }

    private <T> T parse(String name, String pattern, java.time.temporal.TemporalQuery<T> q) {
        try {
            return DateTimeFormatter.ofPattern(pattern).parse(p(name).trim(), q);
        } catch (RuntimeException e) {
            throw new Fail("日期格式错误: " + name + "=" + p(name));
        }
    }

    public static String str(JsonObject o, String name) {
        JsonElement e = o == null ? null : o.get(name);
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }
}
