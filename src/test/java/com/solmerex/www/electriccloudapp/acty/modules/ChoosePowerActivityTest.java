/*
 * Checks the power-structure chooser: tapping list rows walks down a tree of nodes, and tapping a
 * leaf gives a toast. It also checks the result handed back when a row's chakan button or the
 * chakanall button is pressed. The result intent's viewList extra is fed back as the next
 * chooser's starting trail, so the two halves of the test share state only through that string.
 * tap and press come from ElectricStructureActivityTest.
 */
package com.solmerex.www.electriccloudapp.acty.modules;

import android.content.Intent;
import android.widget.ListView;

import com.solmerex.www.electriccloudapp.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import standin.StandInServer;
import standin.host.AppHost;

import static com.solmerex.www.electriccloudapp.acty.electricstructure.ElectricStructureActivityTest.press;
import static com.solmerex.www.electriccloudapp.acty.electricstructure.ElectricStructureActivityTest.tap;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ChoosePowerActivityTest {
    private StandInServer server;

    @Before
    public void setUp() {
        server = AppHost.startServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private ChoosePowerActivity open(String viewList) {
        // An empty viewList opens the chooser at the top level, while a trail taken from an
        // earlier result opens it at that trail's level.
        ChoosePowerActivity a = Robolectric.buildActivity(ChoosePowerActivity.class, new Intent().putExtra("viewList", viewList)).setup().get();
        AppHost.settle(800);
        return a;
    }

    @Test
    public void handsBackTheChosenNodeAndItsTrail() throws Exception {
        AppHost.login(server, "qiye2", "123456");
        ChoosePowerActivity a = open("");
        ListView list = a.findViewById(R.id.listview);
        // Two taps go down to the company and then the transformer. The list then holds that
        // node's four children, each with its own "查看" label.
        tap(list, "示例纺织有限公司");
        tap(list, "1#变压器");
        assertEquals(Arrays.asList("进线总表 | 查看", "纺纱车间 | 查看", "织布车间 | 查看", "空调机组 | 查看"), AppHost.texts(list));
        tap(list, "空调机组");
        // Tapping a node with no children does not go down a level, so the same rows stay in place
        // and press can still find "空调机组".
        assertEquals("已是最后一级节点", ShadowToast.getTextOfLatestToast());
        press(list, "空调机组", R.id.chakan);
        ShadowActivity s = shadowOf(a);
        // The chooser finishes with result code 9456 and the node's id and name. isAll is empty
        // for a single node and "1" for the choose-all case below.
        assertEquals(9456, s.getResultCode());
        Intent r = s.getResultIntent();
        assertEquals(Arrays.asList("M10024", "空调机组", ""), Arrays.asList(r.getStringExtra("id"), r.getStringExtra("name"), r.getStringExtra("isAll")));
        // The trail handed back opens the chooser again at the same level; 查看所有监测点 hands back the company.
        ChoosePowerActivity again = open(r.getStringExtra("viewList"));
        // The reopened chooser rebuilds its breadcrumb from the trail (root label, company,
        // transformer) and lists the same four children.
        assertEquals(Arrays.asList("按结构选择", "示例纺织有限公司", "1#变压器"), AppHost.texts(again.findViewById(R.id.scrollcontainer)));
        assertEquals(4, ((ListView) again.findViewById(R.id.listview)).getCount());
        // chakanall hands back the company's id 1002 with isAll "1", not the node currently in
        // view.
        again.findViewById(R.id.chakanall).performClick();
        assertEquals(Arrays.asList("1002", "所有监测点", "1"), Arrays.asList(shadowOf(again).getResultIntent().getStringExtra("id"),
                shadowOf(again).getResultIntent().getStringExtra("name"), shadowOf(again).getResultIntent().getStringExtra("isAll")));
    }
}
