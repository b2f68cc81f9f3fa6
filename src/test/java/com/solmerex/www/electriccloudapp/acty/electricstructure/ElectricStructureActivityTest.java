/*
 * Checks the point-structure picker. It browses the tree level by level and checks the result
 * returned when a row's 查看 button is pressed, plus the last selection and path remembered on
 * reopen. A second test picks a transformer from the full list or by search. open, tap and press
 * are public static so MyFocusActivityTest can reuse them, and each waits 800 ms after acting so
 * the next level can load. Rows are matched by the first text of each adapter view.
 */
package com.solmerex.www.electriccloudapp.acty.electricstructure;

import android.content.Intent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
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
import java.util.List;

import standin.StandInServer;
import standin.host.AppHost;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ElectricStructureActivityTest {
    private StandInServer server;

    @Before
    public void setUp() {
        server = AppHost.startServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    public static BaseElectricStructureActivity open(Class<? extends BaseElectricStructureActivity> c, String showtype) {
        // Every extra except showtype is blank or "0". In these tests showtype "1" shows the point
        // tree and "0" shows the transformer list.
        Intent i = new Intent().putExtra("showtype", showtype).putExtra("id", "").putExtra("name", "").putExtra("ut", "").putExtra("showAllFlg", "0");
        BaseElectricStructureActivity a = Robolectric.buildActivity(c, i).setup().get();
        AppHost.settle(800);
        return a;
    }

    /** Taps the row named name in the list and waits for the answer. */
    public static void tap(ListView list, String name) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // getView builds a new row for each position, and its first text is the name being
            // matched.
            if (AppHost.texts(list.getAdapter().getView(i, null, list)).get(0).equals(name)) {
                // performItemClick with a null view still fires the list's item listener for
                // position i.
                list.performItemClick(null, i, i);
                AppHost.settle(800);
                return;
            }
        }
        // Fails with the list's texts when no row has the name.
        throw new AssertionError(name + " not in " + AppHost.texts(list));
    }

    /** Taps the row's own button (查看 or the follow icon). */
    public static void press(ListView list, String name, int id) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            android.view.View row = list.getAdapter().getView(i, null, list);
            if (AppHost.texts(row).get(0).equals(name)) {
                // Clicks the button inside a newly built row, so the click only has an effect if
                // the adapter sets the listener in getView.
                row.findViewById(id).performClick();
                AppHost.settle(800);
                return;
            }
        }
        throw new AssertionError(name + " not in " + AppHost.texts(list));
    }

    @Test
    public void browsesThePointTreeAndHandsBackThePickedPointRememberingThePath() throws Exception {
        AppHost.login(server, "qiye1", "123456");
        BaseElectricStructureActivity a = open(ElectricStructureActivity.class, "1");
        ListView list = a.findViewById(R.id.listview);
        tap(list, "示例机械制造有限公司");
        assertEquals(Arrays.asList("1#变压器 | 查看", "2#变压器 | 查看"), AppHost.texts(list));
        tap(list, "2#变压器");
        assertEquals(Arrays.asList("2#进线总表 | 查看", "装配车间 | 查看", "办公楼 | 查看"), AppHost.texts(list));
        tap(list, "办公楼");
        // 办公楼 has no children, so tapping it only toasts and the list stays on the same level,
        // which lets press find the row next.
        assertEquals("已是最后一级节点", ShadowToast.getTextOfLatestToast());
        press(list, "办公楼", R.id.chakan);
        ShadowActivity s = shadowOf(a);
        // Result code 11 and the extras carry the picked point back: id M10016, name 办公楼, ut -2
        // and showAllFlg 0.
        assertEquals(11, s.getResultCode());
        Intent r = s.getResultIntent();
        assertEquals(Arrays.asList("M10016", "办公楼", "-2", "0"), Arrays.asList(r.getStringExtra("id"), r.getStringExtra("name"),
                r.getStringExtra("ut"), r.getStringExtra("showAllFlg")));
        // getLastSelector keeps the last pick for each showtype, here showtype "1".
        assertEquals("M10016", a.getLastSelector("1").get("id"));
        // Opened again it shows the same level, and another company's tree holds other nodes.
        List<String> path = AppHost.texts(a.findViewById(R.id.layout_root));
        // Opening the screen again restores the same path and the same list level.
        assertEquals(path, AppHost.texts(open(ElectricStructureActivity.class, "1").findViewById(R.id.layout_root)));
        assertEquals(Arrays.asList("2#进线总表 | 查看", "装配车间 | 查看", "办公楼 | 查看"),
                AppHost.texts(open(ElectricStructureActivity.class, "1").findViewById(R.id.listview)));
        AppHost.login(server, "qiye2", "123456");
        list = open(ElectricStructureActivity.class, "1").findViewById(R.id.listview);
        // qiye2's tree has its own company root with a single transformer.
        tap(list, "示例纺织有限公司");
        assertEquals(Arrays.asList("1#变压器 | 查看"), AppHost.texts(list));
    }

    @Test
    public void picksATransformerFromTheListOrBySearch() throws Exception {
        AppHost.login(server, "qiye1", "123456");
        BaseElectricStructureActivity a = open(ElectricStructureActivity.class, "0");
        ListView all = a.findViewById(R.id.allbyqlist);
        assertEquals(Arrays.asList("1#变压器 | 查看", "2#变压器 | 查看"), AppHost.texts(all));
        a.findViewById(R.id.im_rl_right).performClick();
        EditText text = a.findViewById(R.id.searchtext);
        // Sending with an empty search box only shows a toast.
        text.onEditorAction(EditorInfo.IME_ACTION_SEND);
        assertEquals("请输入搜索内容", ShadowToast.getTextOfLatestToast());
        text.setText("车间");
        text.onEditorAction(EditorInfo.IME_ACTION_SEND);
        AppHost.settle(800);
        // 车间 matches no transformer name in showtype "0".
        assertEquals("没有匹配结果", ShadowToast.getTextOfLatestToast());
        text.setText("2#");
        text.onEditorAction(EditorInfo.IME_ACTION_SEND);
        AppHost.settle(800);
        ListView found = a.findViewById(R.id.searchlist);
        assertEquals(Arrays.asList("2#变压器 | 查看"), AppHost.texts(found));
        press(found, "2#变压器", R.id.chakan);
        // The pick made from the search returns T10012 and becomes the last selection for showtype
        // "0".
        assertEquals("T10012", shadowOf(a).getResultIntent().getStringExtra("id"));
        assertEquals("2#变压器", a.getLastSelector("0").get("name"));
    }
}
