/*
 * Exercises MainActivity and TopMainActivity end to end against a server started before each test,
 * signing in as qiye1, qiye2 or zonghe. open waits for a screen's first loads. next empties
 * Robolectric's started-activity queue, so each check sees only the intents from its own click.
 * dialog, tab and tapRow find dialogs, home pages and list rows by their visible texts. SCREENS
 * maps each function code to what TopFragment.jumpFromCode must do: start a named activity, select
 * a page of the main pager, or show the call dialog.
 */
package com.solmerex.www.electriccloudapp.acty;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.lib.utils.myutils.app.MyApplication;
import com.lib.utils.myutils.app.ServerManager;
import com.lib.utils.myutils.dialog.ErrorDialog;
import com.lib.utils.myutils.util.ConfigSPF;
import com.solmerex.www.electriccloudapp.R;
import com.solmerex.www.electriccloudapp.acty.total.TotalElectricActivity;
import com.solmerex.www.electriccloudapp.entity.apk.AppMallBean;
import com.solmerex.www.electriccloudapp.fragment.homepage.HomeNewFragment;
import com.solmerex.www.electriccloudapp.fragment.homepage.TopFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import standin.StandInServer;
import standin.host.AppHost;

import static com.solmerex.www.electriccloudapp.ServerCalls.await;
import static com.solmerex.www.electriccloudapp.ServerCalls.result;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /** The screen each function code of TopFragment opens (codes not listed open NotDoneActivity). */
    static final String SCREENS = "20101 TotalElectricityActivity 20102 TotalLoadActivity 20103 TotalMaxDemandElectricityActivity "
            + "20104 ElectricNumBaseActivity 20107 OrderPowerActivity 20110 ExceptionListActivity 20117 PowerTestActivity "
            + "20201 TransformerLoadActivity 20202 NewTransformerOperationActivity 20203 TransformerElectricityActivity "
            + "20204 TransformerEconomicActivity 20207 TransformerTemperatureActivity 20301 PointPowerActivity 20303 PointLoadActivity "
            + "20305 PointVoltageActivity 20307 PointStreamActivity 20309 PointPowerFactorActivity 20311 PointCableTemperatureActivity "
            + "20313 PointIndicatingValueActivity 20314 IntervalBatteryActivity 20401 PowerHarmonicActivity 20403 PowerVoltageDevActivity "
            + "20404 TransformerOperationActivity 20500 ReportInfoActivity 20501 ReportInfoActivity 20502 ReportInfoActivity "
            + "20601 ReportInfoActivity 20602 ReportInfoActivity 20603 ReportInfoActivity 20604 DownEXCELActivity "
            + "21303 BindPhoneActivity 21314 BindPhoneActivity 21305 AbnormalalarmActivity 21310 ModifypasswordActivity "
            + "30101 TotalWaterActivity 31101 TotalWaterActivity 30102 WaterTotalLoadActivity 31102 WaterTotalLoadActivity "
            + "30103 ExceptionNewListActivity 31103 ExceptionNewListActivity 30201 WaterDataActivity 31201 WaterDataActivity "
            + "21000 page1 21500 page2 21300 page3 20701 call";

    private StandInServer server;

    @Before
    public void setUp() {
        server = AppHost.startServer();
        // The static update-check flag on MyApplication is set before every test, so each test
        // starts from the same value whatever an earlier test left.
        MyApplication.isNeedUpdateCheck = true;
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private <T extends Activity> T open(Class<T> c, String... extras) {
        Intent in = new Intent(RuntimeEnvironment.getApplication(), c);
        // Extras come as key, value pairs. An odd count makes extras[i + 1] run past the end and
        // throw.
        for (int i = 0; i < extras.length; i += 2) in.putExtra(extras[i], extras[i + 1]);
        T a = Robolectric.buildActivity(c, in).setup().get();
        AppHost.settle(2500);
        return a;
    }

    /** The first screen the activity started since the last call (null: none). */
    private static Intent next(Activity a) {
        Intent first = shadowOf(a).getNextStartedActivity(), more = first;
        while (more != null) more = shadowOf(a).getNextStartedActivity();
        return first;
    }

    private static String name(Intent i) {
        // The greedy pattern drops everything up to the last dot, so a.b.TotalLoadActivity becomes
        // TotalLoadActivity. A null intent gives null.
        return i == null ? null : i.getComponent().getShortClassName().replaceAll(".*\\.", "");
    }

    private static String started(Activity a) {
        return name(next(a));
    }

    private static Dialog dialog(String text) {
        for (Dialog d : ShadowDialog.getShownDialogs())
            if (d.isShowing() && String.join("/", AppHost.texts(d.getWindow().getDecorView())).contains(text)) return d;
        return null;
    }

    private static HomeNewFragment home(FragmentActivity a) {
        // Returns null when the activity hosts no HomeNewFragment, and tab would then fail on the
        // null.
        for (Fragment f : a.getSupportFragmentManager().getFragments()) if (f instanceof HomeNewFragment) return (HomeNewFragment) f;
        return null;
    }

    /** The page of the home tab with the index. */
    private static View tab(FragmentActivity a, int index) {
        ((ViewPager) a.findViewById(R.id.viewpager)).setCurrentItem(index);
        AppHost.settle(1500);
        for (Fragment f : home(a).getChildFragmentManager().getFragments())
            if (f instanceof TopFragment && f.getArguments().getInt("index") == index) return f.getView();
        return null;
    }

    /** Taps the row of the list that shows the text. */
    private static void tapRow(ListView list, String text) {
        for (int i = 0; i < list.getCount(); i++) {
            // Rows are built through the adapter rather than taken from the list's children, so
            // rows outside the laid-out area are found too.
            View row = list.getAdapter().getView(i, null, list);
            if (AppHost.texts(row).contains(text)) {
                list.performItemClick(row, i, list.getItemIdAtPosition(i));
                return;
            }
        }
        throw new AssertionError("no row " + text);
    }

    @Test
    public void homeShowsTheStandInMenuAndItsTabsOpenTheirScreens() throws Exception {
        AppHost.login(server, "qiye1", "123456");
        MainActivity a = open(MainActivity.class);
        List<String> tabs = new ArrayList<>();
        // The expected tabs are the prn names of the getHomeMenu groups whose iv flag is "1", in
        // the order the server sends them.
        for (JsonElement g : result(server, "appMenuService", "getHomeMenu", "orgId", "0", "type", "").getAsJsonArray("menu"))
            if (g.getAsJsonObject().get("iv").getAsString().equals("1")) tabs.add(g.getAsJsonObject().get("prn").getAsString());
        assertEquals(tabs, await(tabs, () -> AppHost.texts(a.findViewById(R.id.tab_top))));

        // Banner info for code 20200 supplies both the transformer tab's header figures and the
        // url the first banner must open.
        JsonObject banner = result(server, "appMenuService", "getAdvertBannerInfo", "ac", "20200", "sdt", "2020-01-01", "edt", "2020-01-01");
        View transformers = tab(a, tabs.indexOf("变压器"));
        List<String> header = List.of("主变容量", banner.get("rc").getAsString(), "kVA", "主变台数", banner.get("tfn").getAsString(), "台");
        assertEquals(header, await(header, () -> AppHost.texts(transformers.findViewById(R.id.linear_header))));
        ((ViewGroup) ((ViewGroup) transformers.findViewById(R.id.convenientBanner)).getChildAt(0)).getChildAt(0).performClick();
        Intent b = next(a);
        assertEquals("BannerActivity", name(b));
        assertEquals(banner.getAsJsonArray("bannerList").get(0).getAsJsonObject().get("bannerUrl").getAsString(), b.getStringExtra("url"));

        View circuits = tab(a, tabs.indexOf("监测分路"));
        String today = standin.Meter.now().toLocalDate().toString();
        int alarms = 0;
        // The expected alarm figure is the sum of every count entry for company 1001 today. For
        // example, entries of 2 and 3 must show as 5.
        for (JsonElement e : result(server, "UserAbnormalService", "count_user_abnormal", "companyId", "1001", "sTime", today, "eTime", today)
                .getAsJsonArray("countAbnormal")) alarms += e.getAsJsonObject().get("count").getAsInt();
        assertEquals(String.valueOf(alarms), await(String.valueOf(alarms), () -> ((TextView) circuits.findViewById(R.id.t_value2)).getText().toString()));
        circuits.findViewById(R.id.linear_2).performClick();
        assertEquals("ExceptionListActivity", started(a));

        ListView list = tab(a, 0).findViewById(R.id.list_top);
        String score = result(server, "plusAdaptation3", "getElecExamInfo").get("score").getAsString() + "分";
        // The score row must begin with the score, 分 and the ' | ' separator.
        assertTrue(AppHost.texts(list).stream().anyMatch(row -> row.startsWith(score + " | ")));
        tapRow(list, "总负荷");
        assertEquals("TotalLoadActivity", started(a));
        tapRow(list, "用电预测");
        Intent notDone = next(a);
        assertEquals("用电预测", notDone.getStringExtra("name"));
        assertEquals("NotDoneActivity", name(notDone));

        a.findViewById(R.id.img_add).performClick();
        // ChooseTopActivity is started for a result, so it is read from the for-result queue
        // rather than through next.
        Intent choose = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals("ChooseTopActivity", name(choose));
        // The menu is changed on the server directly, then result code 2151 is handed back as if
        // ChooseTopActivity had finished. The tabs must then be rebuilt with only two entries.
        result(server, "appMenuService", "updUserMenu", "ai", "20100,20101,20300,20301");
        shadowOf(a).receiveResult(choose, 2151, null);
        AppHost.settle(2000);
        assertEquals(List.of("用电概况", "监测分路"), AppHost.texts(a.findViewById(R.id.tab_top)));
    }

    @Test
    public void everyCodeOfTheStandInMenuOpensItsScreen() throws Exception {
        AppHost.login(server, "qiye1", "123456");
        MainActivity main = open(MainActivity.class);
        // The call check below looks for the stored phone number, so the test waits until
        // MainActivity has saved one.
        await(true, () -> main.baseSPF.getString("phone", "").length() > 0);
        TopMainActivity water = open(TopMainActivity.class, "dtype", "0", "type", "1", "name", "水", "unit", "吨");
        Map<String, String> screens = new LinkedHashMap<>();
        String[] s = SCREENS.split(" ");
        for (int i = 0; i < s.length; i += 2) screens.put(s[i], s[i + 1]);
        List<String> codes = new ArrayList<>();
        // Codes are taken from the menu stored on the server, group by group, so every child code
        // the server offers is tried. Groups with a non-empty type run from the water
        // TopMainActivity.
        for (JsonElement g : server.store().getAsJsonObject("center").getAsJsonObject("menu").getAsJsonArray("groups")) {
            Activity host = g.getAsJsonObject().get("type").getAsString().isEmpty() ? main : water;
            for (JsonElement c : g.getAsJsonObject().getAsJsonArray("childList")) {
                String code = c.getAsJsonObject().get("ac").getAsString(), want = screens.getOrDefault(code, "NotDoneActivity");
                codes.add(code);
                // Shown dialogs are reset before each code, so the call check can only match a
                // dialog opened by this code.
                ShadowDialog.reset();
                TopFragment.jumpFromCode(host, code, "x");
                AppHost.settle(100);
                Intent i = next(host);
                // Any intent must resolve through the package manager, which fails for a screen
                // the app does not declare.
                if (i != null) assertNotNull(code, host.getPackageManager().resolveActivity(i, 0));
                // There are three kinds of expectation. pageN names the item main's my_viewpager
                // must show; for example, 21500 maps to page2 and needs item 2. call needs a
                // showing dialog with the stored phone. Anything else is the short class name of
                // the started screen, or null when nothing started.
                String got = want.startsWith("page") ? "page" + ((ViewPager) main.findViewById(R.id.my_viewpager)).getCurrentItem()
                        : want.equals("call") ? dialog(main.baseSPF.getString("phone", "-")) != null ? "call" : null : name(i);
                assertEquals(code, want, got);
            }
        }
        // Every code in SCREENS must also appear in the server's menu, so the table holds no entry
        // that is never tried.
        assertTrue(codes.containsAll(screens.keySet()));
    }

    @Test
    public void aFileChooserAnsweringARecreatedScreenIsIgnored() throws Exception {
        AppHost.login(server, "qiye1", "123456");
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        AppHost.settle(2500);
        c.recreate();
        AppHost.settle(1500);
        // The results arrive at the recreated instance with request codes 1 and 1385, cancelled
        // and with null data. The activity must survive them without throwing or finishing.
        c.get().onActivityResult(1, Activity.RESULT_CANCELED, null);
        c.get().onActivityResult(1385, Activity.RESULT_CANCELED, null);
        assertFalse(c.get().isFinishing());
    }

    @Test
    public void onStartNoticesFloatAdVersionAndCatalogueThenTheCommunityPage() throws Exception {
        AppHost.login(server, "qiye1", "123456");
        // Push is turned off on the server before the screen opens, and the activity must copy
        // that into the isPush preference as false.
        result(server, "userService3", "setReceivePushMsgRole", "flg", "0");
        MainActivity a = open(MainActivity.class);
        JsonObject version = result(server, "VersionCheckService", "jcsVersionCheck", "apptype", "0");
        // The update dialog's text is built from the server's version code and size, joined with
        // '/' the same way dialog joins a dialog's texts.
        String update = "最新版本：" + version.get("code").getAsString() + "/安装包大小：" + version.get("size").getAsString() + "MB";
        assertTrue(await(true, () -> dialog(update) != null && dialog("停电通知") != null));
        // Every app in the server's catalogue must be saved as an AppMallBean in the activity's
        // jsonDB.
        assertEquals(result(server, "applicationService3", "getApplicationInfo", "type", "0").getAsJsonArray("appList").size(),
                a.jsonDB.findAll(AppMallBean.class).size());
        assertFalse(a.getSharedPreferences("isPush", 0).getBoolean("isPush", true));

        Dialog notice = dialog("停电通知");
        notice.findViewById(R.id.home_positive).performClick();
        assertEquals("TotalElectricityActivity", started(a));
        // Closing the notice must be reported to the server, which records u1001/m1 in its
        // closedMessages store. await covers the delay before it appears.
        notice.findViewById(R.id.home_close).performClick();
        JsonObject closed = server.store().getAsJsonObject("home").getAsJsonObject("closedMessages");
        assertTrue(await(true, () -> closed.has("u1001/m1")));
        // The float ad in relative_up1 opens H5IndexActivity, and its close button must both
        // report m2 and hide the ad.
        assertEquals(View.VISIBLE, a.findViewById(R.id.relative_up1).getVisibility());
        a.findViewById(R.id.img_up1).performClick();
        assertEquals("H5IndexActivity", started(a));
        a.findViewById(R.id.img_up_close1).performClick();
        assertTrue(await(true, () -> closed.has("u1001/m2")));
        assertEquals(View.GONE, a.findViewById(R.id.relative_up1).getVisibility());

        // The second float ad, in relative_up, is awaited before the test taps it, and tapping it
        // must also hide it.
        assertEquals(View.VISIBLE, (int) await(View.VISIBLE, () -> a.findViewById(R.id.relative_up).getVisibility()));
        a.findViewById(R.id.img_up).performClick();
        assertEquals("TotalElectricityActivity", started(a));
        assertEquals(View.GONE, a.findViewById(R.id.relative_up).getVisibility());

        // Opening the community page must count one visit under code 21500 for user u1001 and load
        // the forum url with the user's token and appType=0.
        a.communityMethod(null);
        JsonObject stats = server.store().getAsJsonObject("home");
        assertTrue(await(true, () -> stats.has("statistics") && stats.getAsJsonObject("statistics").getAsJsonObject("u1001").has("21500")));
        assertEquals(1, stats.getAsJsonObject("statistics").getAsJsonObject("u1001").get("21500").getAsInt());
        WebView web = a.findViewById(R.id.websh_webView);
        assertEquals(ServerManager.getCurrentLUNTANURL() + "?token=" + a.userSPF.getString("token", "") + "&appType=0",
                shadowOf(web).getLastLoadedUrl());
        // The forum address is fetched with java.net.URL to confirm the server serves a page with
        // the 论坛 heading there.
        try (java.io.InputStream in = new java.net.URL(shadowOf(web).getLastLoadedUrl()).openStream()) {
            assertTrue(new String(in.readAllBytes(), "UTF-8").contains("<h3>论坛</h3>"));
        }
    }

    @Test
    public void firstSignInWithTheInitialPasswordPromptsAndShowsTheAlarmTip() throws Exception {
        AppHost.login(server, "qiye2", "123456");
        // The isFirst flag is set in the fromFirst config preferences before the screen opens, and
        // the initial-password dialog is expected with it.
        ConfigSPF.getInstance().getConfigSPF(MyApplication.getInstance(), "fromFirst").edit().putBoolean("isFirst", true).commit();
        // With the server's version code set to 1.0, no update dialog may show and the float ad in
        // relative_up stays hidden.
        server.store().getAsJsonObject("home").getAsJsonObject("version").addProperty("code", "1.0");
        MainActivity a = open(MainActivity.class);
        assertTrue(await(true, () -> dialog("本次为初始密码登录") != null && dialog("告警") != null && dialog("电费提醒") != null));
        assertNull(dialog("版本更新"));
        assertEquals(View.GONE, a.findViewById(R.id.relative_up).getVisibility());
        // The default passed is false, so this passes only if isPush was stored as true.
        assertTrue(a.getSharedPreferences("isPush", 0).getBoolean("isPush", false));
        String tip = result(server, "userService3", "getUserInfo").get("msg").getAsString();
        // The alarm tip dialog must hold exactly these four texts in this order, with the server's
        // msg second.
        assertEquals("告警/" + tip + "/联系电话/我知道了", String.join("/", AppHost.texts(dialog(tip).getWindow().getDecorView())));
        assertEquals(View.GONE, dialog("电费提醒").findViewById(R.id.home_positive).getVisibility());

        ((ErrorDialog) dialog("本次为初始密码登录")).btn_cancel.performClick();
        assertEquals("ModifypasswordActivity", started(a));

        a.ala_toolBar.rightTV.performClick();
        ListView pop = AppHost.popup().getContentView().findViewById(R.id.list);
        assertEquals(List.of("联系电话", "数据填报"), AppHost.texts(pop));
        tapRow(pop, "数据填报");
        assertEquals("DataReportingActivity", started(a));
        // The right icon must show a call dialog with the service phone from getHomeMenu followed
        // by its cancel and call buttons.
        a.ala_toolBar.im_rl_right.performClick();
        String phone = result(server, "appMenuService", "getHomeMenu", "orgId", "0", "type", "").get("servicePhone").getAsString();
        assertNotNull(dialog(phone + "/取消/呼叫"));
    }

    @Test
    public void integratedEnergyHomeShowsTheTotalsAndOpensEachEnergy() throws Exception {
        AppHost.login(server, "zonghe", "123456");
        MainActivity a = open(MainActivity.class);
        JsonObject t = result(server, "plusAdaptation3", "getFirstPageTotalData");
        int[] ids = {R.id.cur_month_cost, R.id.year_month_cost, R.id.cur_month_product, R.id.cur_year_product,
                R.id.cur_month_unit_procost, R.id.cur_year_unit_procost};
        String[] keys = {"curMonthCost", "yearMonthCost", "curMonthProduct", "curYearProduct", "curMonthUnitProCost", "curYearUnitProCost"};
        // Only the first figure is awaited; the other five are read at once, relying on the whole
        // block being filled together.
        await(t.get(keys[0]).getAsString(), () -> ((TextView) a.findViewById(ids[0])).getText().toString());
        for (int i = 0; i < ids.length; i++) assertEquals(t.get(keys[i]).getAsString(), ((TextView) a.findViewById(ids[i])).getText().toString());
        ListView list = a.findViewById(R.id.energy_list);
        List<String> rows = new ArrayList<>();
        for (JsonElement e : t.getAsJsonArray("list")) {
            JsonObject en = e.getAsJsonObject();
            rows.add(String.join(" | ", en.get("name").getAsString(), en.get("curDesc").getAsString(), en.get("doseCurMonth").getAsString(),
                    en.get("lastDesc").getAsString(), en.get("doseLastMonth").getAsString(), "系统管理", "能耗分析"));
        }
        assertEquals(rows, AppHost.texts(list));
        String month = java.time.YearMonth.from(standin.Meter.now()).toString();
        // The third energy's current dose must equal the sum getWaterOrGasTotalDosage returns for
        // id 2 over this month.
        assertEquals(t.getAsJsonArray("list").get(2).getAsJsonObject().get("doseCurMonth").getAsString(), result(server, "plusAdaptation3",
                "getWaterOrGasTotalDosage", "id", "2", "sdt", month, "edt", month).getAsJsonArray("list").get(0).getAsJsonObject().get("sum").getAsString());

        // These are the expected extras for rows 0 to 2. system joins dtype/type/name/unit, so row
        // 2 gives 2/2/天然气/m³. use joins the int type extra and the id string, so row 0's "3 null"
        // means type 3 with no id.
        String[] system = {"///kWh", "0/1/水/m³", "2/2/天然气/m³"}, use = {"3 null", "0 0", "4 2"};
        Intent gas = null;
        for (int i = 0; i < 3; i++) {
            list.getAdapter().getView(i, null, list).findViewById(R.id.consumption_view).performClick();
            Intent u = next(a);
            assertEquals("TotalElectricActivity", name(u));
            assertEquals(use[i], u.getIntExtra("type", -1) + " " + u.getStringExtra("id"));
            list.getAdapter().getView(i, null, list).findViewById(R.id.system_view).performClick();
            // After the loop, gas holds the intent from row 2, the gas energy.
            gas = next(a);
            assertEquals("TopMainActivity", name(gas));
            assertEquals(system[i], String.join("/", gas.getStringExtra("dtype"), gas.getStringExtra("type"),
                    gas.getStringExtra("name"), gas.getStringExtra("unit")));
        }
        // Row 0's consumption intent is replayed into a real TotalElectricActivity to check the
        // title that screen builds.
        list.getAdapter().getView(0, null, list).findViewById(R.id.consumption_view).performClick();
        TotalElectricActivity total = Robolectric.buildActivity(TotalElectricActivity.class, next(a)).setup().get();
        assertEquals("日用电量", ((TextView) total.findViewById(com.lib.utils.myutils.R.id.im_tv_title)).getText().toString());

        TopMainActivity top = Robolectric.buildActivity(TopMainActivity.class, gas).setup().get();
        AppHost.settle(2500);
        assertEquals(a.userSPF.getString("userCompany", "") + "·用气管理(天然气)", ((TextView) top.findViewById(R.id.im_tv_title)).getText().toString());
        assertEquals(List.of("用气总览", "二次供气"), AppHost.texts(top.findViewById(R.id.tab_top)));
        // The header figures come from banner info for code 31100 and type 2 on the first day of
        // the current month.
        JsonObject gasHeader = result(server, "appMenuService", "getAdvertBannerInfo", "ac", "31100", "sdt", month + "-01", "edt", month + "-01", "type", "2");
        assertEquals(List.of("总表数量", gasHeader.get("meterSum").getAsString(), "个", "标煤折算", gasHeader.get("conversion").getAsString(), "吨"),
                AppHost.texts(tab(top, 0).findViewById(R.id.linear_header)));
        tapRow(tab(top, 1).findViewById(R.id.list_top), "用气数据");
        Intent day = next(top);
        assertEquals("WaterDataActivity", name(day));
        assertEquals("2", day.getStringExtra("dtype"));
    }
}
