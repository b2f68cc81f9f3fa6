/*
 * Drives the air-conditioner control screen end to end against the test server. Each test signs in
 * through Air.open, which resets the activity's static machineType and curSifting so an earlier
 * test's type or filter does not carry over. Each test then works the title, filter, select,
 * search and query controls and reads the expandable list back as "a | b | c" strings. Expected
 * values are either fixed company data or read back through the same API the app calls.
 */
package ralvibex.www.xldz.com.myapplication.activity;

import android.content.Intent;
import android.widget.TextView;

import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import ralvibex.www.xldz.com.myapplication.R;
import ralvibex.www.xldz.com.myapplication.fragment.HotRecoveryMachineFragment;
import ralvibex.www.xldz.com.myapplication.fragment.VRVFragment;
import standin.StandInServer;
import standin.host.AppHost;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AirConditionerControlActivityNewTest {
    private StandInServer server;

    @Before
    public void setUp() {
        server = AppHost.startServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Casts without a check, so the id must point to a TextView or the test fails with a
     * ClassCastException.
     */
    private static String text(AirConditionerControlActivityNew a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheCompanysUnitsByGroupAndItsWeather() throws Exception {
        AirConditionerControlActivityNew a = Air.open(server, "qiye1", null);
        // Each group row reads as name, checked count, then "/" and the number of units listed.
        // The filter and select steps below show both numbers move.
        assertEquals(List.of("办公楼一层 | 0 | /3", "办公楼二层 | 0 | /3", "会议中心 | 0 | /2"), Air.list(a));
        // The weather is fetched through the same API call so the assertions follow whatever the
        // server returns, not fixed values.
        JsonObject w = Air.call(server, "PlusAirConditionerService", "getWeatherData", "{}").getAsJsonObject("result");
        assertEquals(w.get("weather").getAsString(), text(a, R.id.kqzl));
        assertEquals("苏州市", text(a, R.id.sw_tem));
        // The view shows the day's range as low then high, for example "18℃~26℃".
        assertEquals(w.get("l_tmp").getAsString() + "℃~" + w.get("h_tmp").getAsString() + "℃", text(a, R.id.sn_tem));
        assertEquals(w.get("temp").getAsString(), text(a, R.id.sn_sd));

        // A fresh login as the second company must replace both the groups and the city, with
        // nothing left over from qiye1.
        a = Air.open(server, "qiye2", null);
        assertEquals(List.of("纺纱车间 | 0 | /2", "办公区 | 0 | /1"), Air.list(a));
        assertEquals("无锡市", text(a, R.id.sw_tem));
    }

    @Test
    public void switchesTheTypeThenFiltersAndSelects() throws Exception {
        AirConditionerControlActivityNew a = Air.open(server, "qiye1", "VRV");
        assertEquals("VRV", text(a, R.id.im_tv_title));
        assertTrue(a.getSupportFragmentManager().findFragmentById(R.id.control_fragment) instanceof VRVFragment);
        // For VRV this company has one group of three units.
        assertEquals(List.of("生产车间 | 0 | /3"), Air.list(a));

        a.findViewById(R.id.tv_filter).performClick();
        // The "开机" filter keeps two of the three units. With the group expanded, list entry 1 is
        // the text of its unit rows.
        Air.click(AppHost.popup().getContentView(), "开机");
        assertEquals("生产车间 | 0 | /2", Air.list(a).get(0));
        assertTrue(Air.list(a).get(1).startsWith("车间VRV-1 | ") && Air.list(a).get(1).contains("质检室VRV"));
        a.findViewById(R.id.tv_filter).performClick();
        // Filters replace each other rather than stack: "关机" leaves only the other unit.
        Air.click(AppHost.popup().getContentView(), "关机");
        assertTrue(Air.list(a).get(1).startsWith("车间VRV-2 | "));

        a.findViewById(R.id.tv_select).performClick();
        Air.click(AppHost.popup().getContentView(), "全选");
        // "全选" checks every unit currently listed, here the single one left by the filter, giving
        // 1 of 1.
        assertEquals("生产车间 | 1 | /1", Air.list(a).get(0));
        a.findViewById(R.id.tv_select).performClick();
        Air.click(AppHost.popup().getContentView(), "反选");
        // "反选" inverts the checks, so the one checked unit becomes unchecked.
        assertEquals("生产车间 | 0 | /1", Air.list(a).get(0));
        Air.tap(a, "车间VRV-2");
        assertEquals("生产车间 | 1 | /1", Air.list(a).get(0));
        // Tapping the unit records it in the activity's static checkListMap under key "12-201"
        // with value 12.
        assertEquals(12, (int) AirConditionerControlActivityNew.checkListMap.get("12-201"));
    }

    @Test
    public void reopenedFromTheRecordsMenuKeepsTheChosenType() throws Exception {
        // machineType is static, so the type chosen here must survive the round trip through the
        // records screen.
        AirConditionerControlActivityNew a = Air.open(server, "qiye1", "热回收新风机");
        a.findViewById(R.id.im_iv_right).performClick();
        Air.click(AppHost.popup().getContentView(), "记录查询");
        AirRecordQueryActivity r = AppHost.show(AppHost.started(AirRecordQueryActivity.class));
        r.findViewById(R.id.im_iv_right).performClick();
        Air.click(AppHost.popup().getContentView(), "空调监控");
        // The new control activity is the one the records screen started, not one built by the
        // test, so its title shows what that launch restored.
        AirConditionerControlActivityNew b = AppHost.show(AppHost.started(AirConditionerControlActivityNew.class));
        assertEquals("热回收新风机", text(b, R.id.im_tv_title));
        assertTrue(b.getSupportFragmentManager().findFragmentById(R.id.control_fragment) instanceof HotRecoveryMachineFragment);
        assertEquals(List.of("新风机房 | 0 | /2"), Air.list(b));
    }

    @Test
    public void searchFindsAGroupOrAUnitAndSelectsIt() throws Exception {
        AirConditionerControlActivityNew a = Air.open(server, "qiye1", null);
        // Each case gives a search word, the single match expected on the search screen, and the
        // group row expected afterwards. Picking a group checks all of its units (2 of 2). Picking
        // a unit checks only that unit (1 of 3 in its group).
        for (String[] c : new String[][]{{"会议", "会议中心", "会议中心 | 2 | /2"}, {"经理", "总经理室", "办公楼二层 | 1 | /3"}}) {
            a.findViewById(R.id.show_search).performClick();
            ((TextView) a.findViewById(R.id.search_txt)).setText(c[0]);
            Air.click(a.getWindow().getDecorView(), "确认");
            // Confirming starts AirSearchActivity for a result. The test builds that activity from
            // the captured intent and later feeds its result back by hand in receiveResult.
            Intent next = shadowOf(a).getNextStartedActivity();
            AirSearchActivity s = Robolectric.buildActivity(AirSearchActivity.class, next).setup().get();
            assertEquals(List.of(c[1]), AppHost.texts(s.findViewById(R.id.list)));
            Air.tap(s, c[1]);
            shadowOf(a).receiveResult(next, shadowOf(s).getResultCode(), shadowOf(s).getResultIntent());
            AppHost.settle(300);
            assertTrue(Air.list(a).toString(), Air.list(a).contains(c[2]));
        }
    }

    /** The state the stand-in reports for the unit now, through its own query task. */
    static JsonObject state(StandInServer server, String type, String address) throws Exception {
        // Starts a query task for one unit. The task id ties the two polls below together.
        JsonObject task = Air.call(server, "centerAirConService", "selectExtTask", "{\"airType\":\"" + type + "\",\"airConIdList\":\"" + address + "\"}")
                .getAsJsonObject("result").getAsJsonObject("taskInfo");
        String poll = "{\"taskId\":\"" + task.get("taskId").getAsString() + "\",\"startTime\":\"\"}";
        // The first poll must report cd "0". Only the second poll's reply is used for the unit
        // list, and its first entry is returned.
        assertEquals("0", Air.call(server, "centerAirConService", "getSelectAirData", poll).getAsJsonObject("result").get("cd").getAsString());
        return Air.call(server, "centerAirConService", "getSelectAirData", poll).getAsJsonObject("result").getAsJsonArray("airConList").get(0).getAsJsonObject();
    }

    @Test
    public void queriesTheSelectedUnitsOrADoubleTappedOne() throws Exception {
        AirConditionerControlActivityNew a = Air.open(server, "qiye1", null);
        Air.tap(a, "办公楼一层");
        // Tapping a group expands it. Before any query, every unit shows "--℃" for both set and
        // room temperature.
        assertTrue(Air.list(a).get(1).startsWith("101办公室 | 设定 | --℃ | 室温 | --℃ | 102办公室"));
        Air.tap(a, "101办公室");
        Air.tap(a, "财务室");
        a.findViewById(R.id.tv_query).performClick();
        AppHost.settle(3500);
        // Unit 101 is read back through its own query task (type "0", address "1") so the expected
        // room temperature matches what the server holds now.
        String room = state(server, "0", "1").get("roomTemp").getAsString();
        // Only the checked units are queried: 101 gets its values, 102 was not checked and keeps
        // "--℃".
        assertTrue(Air.list(a).get(1), Air.list(a).get(1).startsWith("101办公室 | 设定 | 26℃ | 室温 | " + room + "℃ | 102办公室 | 设定 | --℃"));
        assertTrue(Air.list(a).get(1).endsWith("财务室 | 通讯故障"));
        a.findViewById(R.id.tv_filter).performClick();
        Air.click(AppHost.popup().getContentView(), "故障");
        // The "故障" filter leaves just the unit that failed to answer, so the group count drops to
        // /1.
        assertEquals(List.of("办公楼一层 | 0 | /1", "财务室 | 通讯故障"), Air.list(a));

        a.findViewById(R.id.tv_filter).performClick();
        Air.click(AppHost.popup().getContentView(), "全部");
        Air.tap(a, "办公楼二层");
        // The double tap queries 201 alone and loads it into the control panel, so the panel
        // reports exactly one selected unit.
        Air.doubleTap(a, "201办公室");
        assertEquals("22", text(a, R.id.wdnum));
        assertEquals("开", text(a, R.id.kg_state));
        assertEquals("当前选中空调:1台", text(a, R.id.xznum));
    }
}
