/*
 * Checks the control-record screen: a command sent through the API appears as today's first
 * record, and a wider date range is paged 20 rows at a time as the right-hand list is scrolled. A
 * room search then narrows the rows. The left list holds room names and the right list holds each
 * record's fields, row for row.
 */
package ralvibex.www.xldz.com.myapplication.activity;

import android.widget.TextView;

import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.LocalDate;
import java.util.List;

import ralvibex.www.xldz.com.myapplication.R;
import ralvibex.www.xldz.com.myapplication.dialog.TimePickDialog;
import standin.StandInServer;
import standin.host.AppHost;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AirRecordQueryActivityTest {
    private StandInServer server;

    @Before
    public void setUp() {
        server = AppHost.startServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void listsTheRecordsOfTheRangeByRoomPageByPage() throws Exception {
        AppHost.login(server, "qiye1", "123456");
        // machineType is static and is read by the record screen, so it is set before the activity
        // is built.
        AirConditionerControlActivityNew.machineType = 0;
        // Sending a command to unit 5 creates a fresh record for today, so the first row is known
        // without depending on seeded data.
        Air.call(server, "centerAirConService", "sendExtTask", "{\"airType\":\"0\",\"airConIdList\":\"5\",\"onOff\":\"1\",\"temp\":\"24\","
                + "\"mode\":\"2\",\"wind\":\"3\",\"authority\":\"0\",\"modeSet\":\"2\",\"tempSet\":\"1\"}");
        AirRecordQueryActivity a = Robolectric.buildActivity(AirRecordQueryActivity.class).setup().get();
        AppHost.settle(1500);
        List<String> rows = AppHost.texts(a.findViewById(R.id.right_container_listview));
        // Only the time part varies, which is why the first two fields are matched by pattern and
        // the rest literally, in the order the right list shows them.
        assertTrue(rows.get(0), rows.get(0).matches("\\d{4}-\\d\\d-\\d\\d \\| [\\d:]{8} \\| 风机盘管 \\| 制冷 \\| 中速 \\| 禁止 \\| 允许 \\| 允许 \\| 24℃ \\| 手动开机 \\| qiye1 \\| - \\| 设置"));
        // The command went to address 5, and its record is listed under the room name 总经理室.
        assertEquals("总经理室", AppHost.texts(a.findViewById(R.id.left_container_listview)).get(0));

        LocalDate from = LocalDate.now().minusDays(7);
        a.findViewById(R.id.qx).performClick();
        ((TimePickDialog) ShadowDialog.getLatestDialog()).setDate1(from.getYear(), from.getMonthValue(), from.getDayOfMonth(), 0, 0);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
        AppHost.settle(1500);
        // Fetches the second page directly (displayStart 20, displaySize 20) to compare with what
        // scrolling loads.
        JsonObject all = Air.call(server, "centerAirConService", "getRecordData", "{\"sdt\":\"" + from + " 00:00:00\",\"edt\":\"" + LocalDate.now()
                + " 23:59:59\",\"roomName\":\"\",\"displayStart\":\"20\",\"displaySize\":\"20\",\"airType\":\"0\"}").getAsJsonObject("result").getAsJsonObject("data");
        // More than 40 records guarantee that the second page is full.
        assertTrue(all.get("size").getAsInt() > 40);
        assertEquals(20, AppHost.texts(a.findViewById(R.id.left_container_listview)).size());
        ((android.widget.ScrollView) a.findViewById(R.id.right_sc)).scrollTo(0, 100000);
        AppHost.settle(1500);
        List<String> names = AppHost.texts(a.findViewById(R.id.left_container_listview));
        assertEquals(40, names.size());
        // Row 20 is the first row of page two, proving the pages join without gap or overlap.
        assertEquals(all.getAsJsonArray("dataList").get(0).getAsJsonObject().get("name").getAsString(), names.get(20));

        a.findViewById(R.id.show_search).performClick();
        ((TextView) a.findViewById(R.id.search_txt)).setText("财务");
        // With text entered, this click reloads the list filtered to that room, as the assertion
        // shows.
        a.findViewById(R.id.cancel_search).performClick();
        AppHost.settle(1500);
        names = AppHost.texts(a.findViewById(R.id.left_container_listview));
        assertTrue(names.size() > 2 && names.stream().allMatch("财务室"::equals));
    }
}
