/*
 * Checks the scheme list per company and unit type. Each case signs in, sets the static
 * machineType before building SchemeQueryActivity, optionally expands the first group, and reads
 * every visible text in list order.
 */
package ralvibex.www.xldz.com.myapplication.activity;

import android.widget.ExpandableListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import ralvibex.www.xldz.com.myapplication.R;
import standin.StandInServer;
import standin.host.AppHost;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class SchemeQueryActivityTest {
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
     * Login failures are rethrown as AssertionError so the test needs no throws clause. expand
     * decides whether the first scheme's rows are included.
     */
    private List<String> open(String user, int type, boolean expand) {
        try {
            AppHost.login(server, user, "123456");
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        AirConditionerControlActivityNew.machineType = type;
        SchemeQueryActivity a = Robolectric.buildActivity(SchemeQueryActivity.class).setup().get();
        AppHost.settle(1500);
        ExpandableListView list = a.findViewById(R.id.main_expandablelistview);
        if (expand) list.expandGroup(0);
        AppHost.settle(300);
        return AppHost.texts(list);
    }

    @Test
    public void listsTheSchemesOfTheTypeWithTheirGroupsAndTasks() {
        // Expanded, scheme 01 adds a header row, the names of its two groups, then one task row
        // per group.
        assertEquals(List.of("01  工作日办公", "名称 | 周期 | 开机时间 | 关机时间 | 控制时间 | 开关权限 | 模式权限 | 温度权限 | 内机模式 | 温度 | 风速"
                + " | 办公楼一层 | 办公楼二层 | 一、二、三、四、五 | 08:00 | 18:00 | 08:00 | 允许 | 允许 | 禁止 | 制冷 | 26 | 中速"
                + " | 一、二、三、四、五 | 08:00 | 18:00 | 08:00 | 允许 | 允许 | 禁止 | 制冷 | 26 | 中速", "02  会议保障"), open("qiye1", 0, true));
        // Type 1 of the same company has its own single scheme, so the type filter is applied.
        assertEquals(List.of("03  车间班次"), open("qiye1", 1, false));
        assertEquals(List.of("01  三班制"), open("qiye2", 0, false));
    }
}
