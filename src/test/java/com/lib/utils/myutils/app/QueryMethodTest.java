/*
 * Robolectric tests that drive BaseActivity's fQuery builder against a local HttpServer. setUp
 * starts the server on a free loopback port, stores its address as the server base and stores a
 * user id, token and uid. The handler decodes each request into received and answers with reply.
 * query builds one request, records success callbacks in results as "isCache:result", counts error
 * callbacks, and then runs the looper so callbacks finish before the asserts. The tests cover the
 * head/body split, delivery of the cached reply first, the login redirect on a failed auth reply,
 * and the error path once the server is gone.
 */
package com.lib.utils.myutils.app;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.solmerex.www.electriccloudapp.acty.login.LoginActivity;
import com.solmerex.www.electriccloudapp.acty.modules.TotalElectricityActivity;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import standin.host.AppHost;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The request rules every screen rests on: the envelope, success, cache, lapsed login and network errors. */
@RunWith(RobolectricTestRunner.class)
public class QueryMethodTest {
    private HttpServer http;
    /**
     * Each request's client JSON. activity() clears it, so requests made while a screen starts are
     * not counted.
     */
    private final List<JsonObject> received = new ArrayList<>();
    /**
     * The body the handler answers with; a test changes it before querying.
     */
    private String reply = "{\"state\":\"1\",\"result\":{}}";
    private final List<String> results = new ArrayList<>();
    private int errors;

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the system choose a free port, which is read back through
        // getAddress().getPort().
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        http.createContext("/", ex -> {
            String form = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            // Assumes the form body starts with the client field. That prefix is stripped, and the
            // rest is URL-decoded and parsed as a JSON object.
            received.add(JsonParser.parseString(URLDecoder.decode(form.substring("client=".length()), "UTF-8")).getAsJsonObject());
            byte[] out = reply.getBytes(StandardCharsets.UTF_8);
            // The length is the UTF-8 byte count, not the character count, because reply can hold
            // Chinese text.
            ex.sendResponseHeaders(200, out.length);
            ex.getResponseBody().write(out);
            ex.close();
        });
        http.start();
        // The handler is bound at "/", so the /f path still reaches it.
        setServer("http://127.0.0.1:" + http.getAddress().getPort() + "/f");
        // commit() writes synchronously, so the values are in place before any activity reads
        // them. u9, t9 and 77 are the values sendsHeadAndBodyAndDeliversTheReply expects in the
        // head and body.
        AppHost.prefs("user").edit().putString("userid", "u9").putString("token", "t9").putString("uid", "77").commit();
    }

    @After
    public void tearDown() {
        http.stop(0);
    }

    private void setServer(String base) {
        // The preference key the query code takes its server address from in these tests.
        AppHost.prefs("signinfo").edit().putString("networkServerSta", base).commit();
    }

    private void query(BaseActivity a, boolean cache) {
        a.fQuery().setParamsMap(new BaseActivity.ParamsMap() {
            @Override
            public Map<String, String> getParam() {
                Map<String, String> p = new HashMap<>();
                p.put("modal", "m");
                p.put("action", "a");
                p.put("x", "1");
                return p;
            }
        }).setNeedCache(cache).setNeedToast(true).setSuccessCallBack(new BaseActivity.SuccessCallBack() {
            @Override
            public void success(String result, boolean isCache) {
                results.add(isCache + ":" + result);
            }
        }).setErrorCallBack(new BaseActivity.ErrorCallBack() {
            @Override
            public void error() {
                errors++;
            }
        }).toQuery();
        // 1500 ms of looper time lets the request's background work and its callbacks finish
        // before the caller asserts.
        AppHost.settle(1500);
    }

    private BaseActivity activity() {
        // setup() runs create, start and resume, which can send the screen's own requests.
        // Settling and then clearing received keeps those requests out of the assertions.
        BaseActivity a = Robolectric.buildActivity(TotalElectricityActivity.class).setup().get();
        AppHost.settle(500);
        received.clear();
        return a;
    }

    @Test
    public void sendsHeadAndBodyAndDeliversTheReply() {
        query(activity(), false);
        JsonObject client = received.get(0);
        JsonObject head = client.getAsJsonObject("head");
        JsonObject body = client.getAsJsonObject("body");
        // modal and action move into head together with the stored user id and token. body keeps
        // the other params plus the stored uid and must not repeat modal or action.
        assertEquals("m/a/u9/t9", head.get("modal").getAsString() + "/" + head.get("action").getAsString() + "/"
                + head.get("user").getAsString() + "/" + head.get("token").getAsString());
        assertEquals("1", body.get("x").getAsString());
        assertEquals("77", body.get("uid").getAsString());
        assertFalse(body.has("modal") || body.has("action"));
        // Exactly one success callback, flagged as not cached, carrying the raw reply text.
        assertEquals(List.of("false:" + reply), results);
    }

    @Test
    public void cachedReplyComesFirstOnTheNextQuery() {
        BaseActivity a = activity();
        // The first query with the cache on stores its reply. The second query must deliver that
        // stored reply flagged true and then the new network reply flagged false.
        query(a, true);
        results.clear();
        reply = "{\"state\":\"1\",\"result\":{\"n\":2}}";
        query(a, true);
        assertEquals(2, results.size());
        // Checks only the start of the cached delivery; the full text goes into the failure
        // message.
        assertTrue(results.get(0), results.get(0).startsWith("true:{\"state\":\"1\",\"result\":{}}"));
        assertEquals("false:" + reply, results.get(1));
    }

    @Test
    public void lapsedLoginOpensTheLoginScreenAndStillHandsTheReplyOn() {
        // state "0" with this result text is treated as a lapsed login.
        reply = "{\"state\":\"0\",\"result\":\"用户鉴权失败\"}";
        BaseActivity a = activity();
        query(a, false);
        assertEquals(List.of("false:" + reply), results);
        // The success callback still received the reply, and the next started activity is
        // LoginActivity.
        assertEquals(LoginActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void networkErrorCallsTheErrorCallbackWithAToast() {
        BaseActivity a = activity();
        // Once the server is stopped, its address is stored again, so the request goes to a port
        // where nothing listens any more.
        http.stop(0);
        setServer("http://127.0.0.1:" + http.getAddress().getPort() + "/f");
        query(a, false);
        // Extra looper time lets a connection failure or a timeout reach the error callback.
        AppHost.settle(1500);
        assertEquals(1, errors);
        assertTrue(results.isEmpty());
        // Either text is accepted, because a refused connection and a timeout show different
        // toasts.
        assertTrue(ShadowToast.showedToast("网络连接异常") || ShadowToast.showedToast("网络连接超时"));
    }
}
