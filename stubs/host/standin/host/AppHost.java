// Start program: the app's host here. Runs the stand-in server and the app under Robolectric, then follows the steps
// given on the command line and prints each screen (activity, visible texts, toasts, dialogs, chart data) and a PNG.
// Run through Maven: see README.md. Tests use its helpers (server, login, settle, texts).
package standin.host;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.test.runner.lifecycle.ActivityLifecycleMonitorRegistry;
import androidx.test.runner.lifecycle.Stage;
import androidx.viewpager.widget.ViewPager;

import com.githubNew.mikephil.charting.charts.BarLineChartBase;
import com.githubNew.mikephil.charting.charts.Chart;
import com.githubNew.mikephil.charting.data.ChartData;
import com.githubNew.mikephil.charting.data.Entry;
import com.githubNew.mikephil.charting.data.PieEntry;
import com.githubNew.mikephil.charting.formatter.ValueFormatter;
import com.githubNew.mikephil.charting.interfaces.datasets.IDataSet;
import com.baidu.android.pushservice.PushConstants;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lib.utils.myutils.app.MyApplication;
import com.lib.utils.myutils.util.ConfigSPF;
import com.videogo.EzvizApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Paths;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import standin.StandInServer;
import standin.areas.SmsArea;
import standin.areas.StartArea;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppHost {
    static final String APP = "com.solmerex.www.electriccloudapp";

    /** One activity on the host's back stack, with the request code it was started for (-1: none). */
    static class Screen {
        final ActivityController<? extends Activity> controller;
        final Intent intent;
        final int requestCode;

        Screen(ActivityController<? extends Activity> controller, Intent intent, int requestCode) {
            this.controller = controller;
            this.intent = intent;
            this.requestCode = requestCode;
        }
    }

    /** Ends a settle that runs past its time (see settle). */
    static final ScheduledExecutorService WATCH = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread t = new Thread(r, "settle-bound");
        t.setDaemon(true);
        return t;
    });

    final Deque<Screen> stack = new ArrayDeque<>();
    StandInServer server;
    int toastsSeen;
    Dialog lastDialog;

    /** Starts the stand-in server on a free port and points the app's server setting at it. */
    public static StandInServer startServer() {
        standin.Meter.pinned = java.time.LocalDateTime.now(); // one "now" for the run, so later calls agree with the screen
        StandInServer server = StandInServer.start(0, Paths.get(System.getProperty("host.data", "stubs/server/data")));
        // The app caches its preferences in a static map, which outlives a test: start each run signed out.
        for (String name : new String[]{"user", "baseData", "sharedata", "signinfo", "fromFirst"}) {
            prefs(name).edit().clear().commit();
        }
        prefs("signinfo").edit().putString("networkServerSta", server.baseUrl()).commit();
        EzvizApplication.EzOpenUrl = server.baseUrl() + "/camera/token";
        ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED); // a phone's storage is mounted
        server.onStop(AppHost::closeScreens);
        return server;
    }

    /** Pauses, stops and destroys, as the system would, each screen of this test that is not yet destroyed, so that
     *  its own onDestroy ends its timers and clients before the next test. The requests they still have in flight are
     *  answered (the server still runs) and their callbacks run in this test, up to 10 s. */
    static void closeScreens() {
        List<Activity> open = liveScreens();
        for (Activity a : open) {
            ActivityController<?> c = ReflectionHelpers.getField(shadowOf(a), "controller");
            if (c != null) c.close();
        }
        for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end && open.stream().anyMatch(AppHost::requesting); ) {
            settle(50);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The screens not yet destroyed. */
    static List<Activity> liveScreens() {
        List<Activity> open = new ArrayList<>();
        for (Stage s : Stage.values()) {
            if (s != Stage.DESTROYED) open.addAll(ActivityLifecycleMonitorRegistry.getInstance().getActivitiesInStage(s));
        }
        return open;
    }

    /** Whether a screen's own http client (com.lib's BaseActivity.client) still runs a request. */
    static boolean requesting(Activity a) {
        if (!(a instanceof com.lib.utils.myutils.app.BaseActivity)) return false;
        java.util.concurrent.ThreadPoolExecutor pool = (java.util.concurrent.ThreadPoolExecutor)
                ((com.loopj.android.http.AsyncHttpClient) ReflectionHelpers.getField(a, "client")).getThreadPool();
        return pool.getTaskCount() > pool.getCompletedTaskCount(); // queued or running
    }

    /** The preferences the app reads, through its own cache of them. */
    public static SharedPreferences prefs(String name) {
        return ConfigSPF.getInstance().getConfigSPF(MyApplication.getInstance(), name);
    }

    /** Signs in at the stand-in and leaves the preferences as LoginActivity does. */
    public static JsonObject login(StandInServer server, String name, String password) throws Exception {
        JsonObject head = new JsonObject();
        head.addProperty("modal", "loginService3");
        head.addProperty("action", "user_login_new");
        JsonObject body = new JsonObject();
        body.addProperty("name", name);
        body.addProperty("pwd", password);
        JsonObject client = new JsonObject();
        client.add("head", head);
        client.add("body", body);
        JsonObject user = JsonParser.parseString(post(server.baseUrl() + "/api/route3", client.toString()))
                .getAsJsonObject().getAsJsonObject("result");
        SharedPreferences.Editor e = prefs("user").edit();
        for (String key : new String[]{"token", "phnum", "userid", "groupFlag", "isIntegratedEnergy"}) {
            e.putString(key, str(user, key));
        }
        e.putString("userJC", str(user, "abbreviation"));
        String groupFlag = str(user, "groupFlag");
        if (groupFlag.equals("0")) {
            e.putString("uid", str(user, "uid")).putString("userCompany", str(user, "userCompany"));
        } else if (groupFlag.equals("1")) {
            e.putString("groupuid", str(user, "uid")).putString("userGroup", str(user, "userCompany"));
        } else {
            e.putString("orgid", str(user, "orgid")).putString("userIntergrators", str(user, "userCompany"));
        }
        e.commit();
        org.xutils.x.getDb(new org.xutils.DbManager.DaoConfig().setDbName("user.db").setDbVersion(1)
                .setDbDir(new File(com.lib.utils.myutils.util.ContentData.BASE_SUBJECT_DB)))
                .saveOrUpdate(new com.lib.utils.myutils.entity.CJUserBean("1", str(user, "uid"), str(user, "token"),
                        str(user, "abbreviation"), str(user, "phnum"), str(user, "userid")));
        prefs("signinfo").edit().putString("name", name).putString("pwd", password).commit();
        return user;
    }

    static String str(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }

    public static String post(String url, String client) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write(("client=" + URLEncoder.encode(client, "UTF-8")).getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = c.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /** Runs the main looper for the given time (its clock keeps pace), so that network answers and delayed tasks run,
     *  and on while the screens' requests are in flight (up to 10 s).
     *  Fails if the looper is still at it a minute later (tasks that keep coming), rather than waiting for ever. */
    public static void settle(long millis) {
        long end = System.currentTimeMillis() + millis;
        AtomicBoolean settling = new AtomicBoolean(true);
        Handler main = new Handler(Looper.getMainLooper());
        Future<?> bound = WATCH.schedule(() -> main.postAtFrontOfQueue(() -> {
            if (settling.get()) throw new AssertionError("the main looper still runs tasks 60 s after a settle of " + millis + " ms");
        }), millis + 60_000, TimeUnit.MILLISECONDS);
        try {
            // On a busy machine the stand-in may answer later than the time given: requests still in flight get up
            // to 10 s more.
            for (long ran = 0; ran < millis || System.currentTimeMillis() < end || System.currentTimeMillis() < end + 10000
                    && liveScreens().stream().anyMatch(AppHost::requesting); ran += 25) {
                shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(25));
                try {
                    Thread.sleep(25);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
            }
            shadowOf(Looper.getMainLooper()).idle();
        } finally {
            settling.set(false);
            bound.cancel(false);
        }
    }

    /** The visible texts under a view, in order; an adapter view gives each of its rows. */
    public static List<String> texts(View v) {
        List<String> out = new ArrayList<>();
        collect(v, out);
        return out;
    }

    static void collect(View v, List<String> out) {
        if (v == null || v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView) {
            CharSequence t = v instanceof EditText && ((EditText) v).getText().length() == 0
                    ? ((EditText) v).getHint() : ((TextView) v).getText();
            if (t != null && t.toString().trim().length() > 0) {
                out.add(t.toString().trim());
            }
        } else if (v instanceof AdapterView && ((AdapterView<?>) v).getAdapter() != null) {
            Adapter a = ((AdapterView<?>) v).getAdapter();
            for (int i = 0; i < a.getCount(); i++) {
                List<String> row = new ArrayList<>();
                collect(a.getView(i, null, (ViewGroup) v), row);
                out.add(String.join(" | ", row));
            }
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }

    /** The data each chart under the view holds: one line per data set. */
    public static List<String> charts(View v) {
        List<String> out = new ArrayList<>();
        if (v instanceof Chart && v.getVisibility() == View.VISIBLE) {
            ChartData<?> data = ((Chart<?>) v).getData();
            ValueFormatter x = v instanceof BarLineChartBase ? ((BarLineChartBase<?>) v).getXAxis().getValueFormatter() : null;
            String name = v.getResources().getResourceEntryName(v.getId());
            for (int s = 0; data != null && s < data.getDataSetCount(); s++) {
                IDataSet<? extends Entry> set = data.getDataSets().get(s);
                StringBuilder b = new StringBuilder(name + " [" + set.getLabel() + "]");
                for (int i = 0; i < set.getEntryCount(); i++) {
                    Entry e = set.getEntryForIndex(i);
                    String label = e instanceof PieEntry ? String.valueOf(e.getData())
                            : x != null ? x.getFormattedValue(e.getX()) : String.valueOf(e.getX());
                    b.append(' ').append(label).append('=').append(e.getY());
                }
                out.add(b.toString());
            }
        } else if (v instanceof ViewGroup && v.getVisibility() == View.VISIBLE) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                out.addAll(charts(((ViewGroup) v).getChildAt(i)));
            }
        }
        return out;
    }

    Activity current() {
        return stack.peek().controller.get();
    }

    void open(Intent intent, int requestCode) throws ClassNotFoundException {
        if (!stack.isEmpty()) {
            stack.peek().controller.pause().stop();
        }
        @SuppressWarnings("unchecked")
        Class<? extends Activity> c = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        stack.push(new Screen(Robolectric.buildActivity(c, intent).setup(), intent, requestCode));
    }

    /** Creates and starts the services the app started (as the system would). */
    @SuppressWarnings("unchecked")
    public static void runServices() throws ClassNotFoundException {
        for (Intent s; (s = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null; ) {
            Robolectric.buildService((Class<? extends android.app.Service>) Class.forName(s.getComponent().getClassName()), s)
                    .create().startCommand(0, 1);
        }
    }

    /** The text of the latest toast (of a toast with its own view: the view's texts). */
    public static String toast() {
        Toast t = ShadowToast.getLatestToast();
        String text = ShadowToast.getTextOfLatestToast();
        return t == null ? null : text != null && !text.isEmpty() ? text : String.join(" ", texts(t.getView()));
    }

    /** The last activity of the class the app started (all started ones are taken), or null. */
    public static Intent started(Class<?> c) {
        Intent last = null;
        for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
            if (i.getComponent() != null && i.getComponent().getClassName().equals(c.getName())) last = i;
        }
        return last;
    }

    /** Starts the intent's activity as the system would and lets it load. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T show(Intent i) throws ClassNotFoundException {
        T a = Robolectric.buildActivity((Class<T>) Class.forName(i.getComponent().getClassName()), i).setup().get();
        settle(1500);
        return a;
    }

    /** The push service shows the stand-in's pushed message as a notification, and the user taps it. */
    public static void tapPush(StandInServer server, String id) {
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(PushConstants.ACTION_NOTIFICATION_CLICK).setPackage(APP)
                .putExtra(PushConstants.EXTRA_CUSTOM_CONTENT, StartArea.notification(server, id)));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Follows started and finished activities until the stack is steady. */
    void follow() throws ClassNotFoundException {
        for (int guard = 0; guard < 20 && !stack.isEmpty(); guard++) {
            runServices();
            ShadowActivity.IntentForResult next = shadowOf(current()).getNextStartedActivityForResult();
            if (next != null && next.intent.getComponent() != null) {
                open(next.intent, next.requestCode);
            } else if (current().isFinishing() && stack.size() > 1) {
                Screen done = stack.pop();
                ShadowActivity s = shadowOf(done.controller.get());
                done.controller.pause().stop().destroy();
                if (!stack.isEmpty()) {
                    if (done.requestCode >= 0) {
                        shadowOf(current()).receiveResult(done.intent, s.getResultCode(), s.getResultIntent());
                    }
                    stack.peek().controller.restart().resume();
                }
            } else {
                return;
            }
            settle(300);
        }
    }

    /** The popup window shown last, if it is still showing. */
    public static PopupWindow popup() {
        PopupWindow p = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        return p != null && p.isShowing() ? p : null;
    }

    /** The view a step names; while it is not shown (e.g. behind 加载中...), waits up to 10 s with the looper running. */
    View find(String target) {
        View v = findNow(target);
        for (long end = System.currentTimeMillis() + 10000; v == null && System.currentTimeMillis() < end; v = findNow(target)) {
            settle(100);
        }
        return v;
    }

    View findNow(String target) {
        Activity a = current();
        View root = popup() != null ? popup().getContentView()
                : lastDialog != null && lastDialog.isShowing() ? lastDialog.getWindow().getDecorView() : a.getWindow().getDecorView();
        for (String pkg : new String[]{APP, "android"}) {
            int id = a.getResources().getIdentifier(target, "id", pkg);
            View v = id == 0 ? null : shown(root, id);
            if (v != null) {
                return v;
            }
        }
        return byText(root, target);
    }

    /** The first shown view with the id (findViewById also returns hidden ones). */
    static View shown(View v, int id) {
        if (v.getId() == id && v.isShown()) {
            return v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View f = shown(((ViewGroup) v).getChildAt(i), id);
            if (f != null) {
                return f;
            }
        }
        return null;
    }

    static View byText(View v, String text) {
        if (v == null || v.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString().trim())) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = byText(((ViewGroup) v).getChildAt(i), text);
                if (f != null) {
                    return f;
                }
            }
        }
        return null;
    }

    void step(String s) throws Exception {
        String verb = s.contains(":") ? s.substring(0, s.indexOf(':')) : s;
        String arg = s.contains(":") ? s.substring(s.indexOf(':') + 1) : "";
        if (verb.equals("type")) {
            String text = arg.substring(arg.indexOf('=') + 1);
            ((TextView) find(arg.substring(0, arg.indexOf('=')))).setText(text.equals("@sms") ? SmsArea.last : text);
        } else if (verb.equals("send")) {
            ((TextView) find(arg)).onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_SEND);
        } else if (verb.equals("click")) {
            View v = find(arg);
            if (v == null) {
                System.out.println("!! no view " + arg);
                return;
            }
            // A click on a text inside a clickable row goes to the row.
            while (!v.isClickable() && v.getParent() instanceof View && !(v.getParent() instanceof AdapterView)) {
                v = (View) v.getParent();
            }
            if (!v.isClickable() && v.getParent() instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) v.getParent();
                int pos = list.getPositionForView(v);
                list.performItemClick(v, pos, list.getItemIdAtPosition(pos));
            } else {
                v.performClick();
            }
        } else if (verb.equals("tap") || verb.equals("tap2") || verb.equals("drag")) {
            View v = find(arg.contains("=") ? arg.substring(0, arg.indexOf('=')) : arg);
            if (v == null) {
                System.out.println("!! no view " + arg);
                return;
            }
            float dy = verb.equals("drag") ? Float.parseFloat(arg.substring(arg.indexOf('=') + 1)) : 0;
            for (int i = verb.equals("tap2") ? 2 : 1; i > 0; i--) touch(v, dy);
        } else if (verb.equals("push")) {
            tapPush(server, arg);
        } else if (verb.equals("back")) {
            if (lastDialog != null && lastDialog.isShowing()) {
                lastDialog.dismiss();
            } else {
                current().onBackPressed();
            }
        } else if (verb.equals("swipe")) {
            ViewPager pager = (ViewPager) find(arg);
            pager.setCurrentItem(pager.getCurrentItem() + 1);
        } else if (verb.equals("wait")) {
            // Also runs what the app posted with a delay up to then.
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis((long) (Double.parseDouble(arg) * 1000)));
            settle((long) (Double.parseDouble(arg) * 1000));
        }
        settle(Long.getLong("host.settle", 1500));
        follow();
    }

    /** A finger put down on the middle of the view (through its window), moved dy dp down in steps and lifted. */
    public static void touch(View v, float dy) {
        int[] at = new int[2];
        v.getLocationInWindow(at);
        float x = at[0] + v.getWidth() / 2f, y = at[1] + v.getHeight() / 2f;
        View root = v.getRootView();
        dy *= v.getResources().getDisplayMetrics().density;
        long down = SystemClock.uptimeMillis();
        for (int i = 0, steps = dy == 0 ? 0 : 10; i <= steps + 1; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i > steps ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            MotionEvent e = MotionEvent.obtain(down, down + i * 16, action, x, y + (i == 0 ? 0 : dy * Math.min(i, steps) / Math.max(steps, 1)), 0);
            root.dispatchTouchEvent(e);
            e.recycle();
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    void print(int n) throws Exception {
        Activity a = current();
        System.out.println("== step " + n + ": " + a.getClass().getName());
        View decor = a.getWindow().getDecorView();
        for (String t : texts(decor)) {
            System.out.println("  " + t);
        }
        for (String c : charts(decor)) {
            System.out.println("  chart " + c);
        }
        if (ShadowToast.shownToastCount() > toastsSeen) {
            toastsSeen = ShadowToast.shownToastCount();
            Toast t = ShadowToast.getLatestToast();
            String text = ShadowToast.getTextOfLatestToast();
            System.out.println("  toast: " + (text != null && !text.isEmpty() ? text
                    : t.getView() != null ? String.join(" ", texts(t.getView())) : ""));
        }
        if (popup() != null) {
            System.out.println("  popup: " + String.join(" / ", texts(popup().getContentView())));
        }
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing()) {
                lastDialog = d;
                System.out.println("  dialog: " + String.join(" / ", texts(d.getWindow().getDecorView())));
            }
        }
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        if (popup != null && popup.isShowing()) {
            System.out.println("  popup: " + String.join(" / ", texts(popup.getContentView())));
        }
        File dir = new File(System.getProperty("host.out", "target/host"));
        dir.mkdirs();
        int w = decor.getWidth() > 0 ? decor.getWidth() : 720;
        int h = decor.getHeight() > 0 ? decor.getHeight() : 1280;
        Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(b));
        File png = new File(dir, "step-" + n + ".png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("  png: " + png.getPath());
    }

    @Test
    public void run() throws Exception {
        server = startServer();
        Application app = RuntimeEnvironment.getApplication();
        String start = System.getProperty("host.start", "");
        Intent intent;
        if (start.isEmpty()) {
            intent = app.getPackageManager().getLaunchIntentForPackage(APP);
        } else {
            login(server, System.getProperty("host.user", "qiye1"), System.getProperty("host.password", "123456"));
            intent = new Intent().setClassName(app, start.startsWith(".") ? APP + start : start);
            for (String kv : System.getProperty("host.extras", "").split(",(?![^\\[]*\\])")) { // not at the commas in a [...] list
                if (kv.contains("=")) {
                    String k = kv.substring(0, kv.indexOf('=')), v = kv.substring(kv.indexOf('=') + 1);
                    if (v.matches("i:-?\\d+")) intent.putExtra(k, Integer.parseInt(v.substring(2)));
                    else if (v.matches("list:[\\w.$]+:\\[.*")) {
                        String c = v.substring(5, v.indexOf(":["));
                        intent.putExtra(k, (java.io.Serializable) new com.google.gson.Gson().fromJson(v.substring(v.indexOf(":[") + 1),
                                com.google.gson.reflect.TypeToken.getParameterized(ArrayList.class, Class.forName(c.startsWith(".") ? APP + c : c)).getType()));
                    } else intent.putExtra(k, v);
                }
            }
        }
        if (System.getProperty("host.uri") != null) {
            intent.setData(android.net.Uri.parse(System.getProperty("host.uri")));
        }
        open(intent, -1);
        settle(Long.getLong("host.settle", 1500));
        follow();
        print(0);
        String[] steps = System.getProperty("host.steps", "").split(";");
        for (int i = 0; i < steps.length; i++) {
            if (!steps[i].trim().isEmpty()) {
                System.out.println("-> " + steps[i].trim());
                step(steps[i].trim());
                print(i + 1);
            }
        }
        server.stop();
    }
}
