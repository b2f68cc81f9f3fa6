/*
 * Checks following and unfollowing points in showtype "3" with the picker's helpers. It walks to
 * the second transformer's children and follows 装配车间, then searches 车间 and unfollows 机加工车间. After
 * each change the server's stored follow list for u1001 is read back as JSON.
 */
package com.solmerex.www.electriccloudapp.acty.electricstructure;

import android.widget.EditText;
import android.widget.ListView;

import com.solmerex.www.electriccloudapp.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import standin.StandInServer;
import standin.host.AppHost;

import static com.solmerex.www.electriccloudapp.acty.electricstructure.ElectricStructureActivityTest.open;
import static com.solmerex.www.electriccloudapp.acty.electricstructure.ElectricStructureActivityTest.press;
import static com.solmerex.www.electriccloudapp.acty.electricstructure.ElectricStructureActivityTest.tap;
import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class MyFocusActivityTest {
    private StandInServer server;

    @Before
    public void setUp() {
        server = AppHost.startServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private String follows() {
        // Reads the raw JSON array under follows.u1001, so element order and quoting are part of
        // each comparison.
        return server.store().getAsJsonObject("structure").getAsJsonObject("follows").get("u1001").toString();
    }

    @Test
    public void followsAndUnfollowsPoints() throws Exception {
        AppHost.login(server, "qiye1", "123456");
        BaseElectricStructureActivity a = open(MyFocusActivity.class, "3");
        ListView list = a.findViewById(R.id.listview);
        tap(list, "示例机械制造有限公司");
        tap(list, "2#变压器");
        // In this mode rows show only the name, without the 查看 text.
        assertEquals(Arrays.asList("2#进线总表", "装配车间", "办公楼"), AppHost.texts(list));
        press(list, "装配车间", R.id.guanzhuicon);
        assertEquals("关注成功", ShadowToast.getTextOfLatestToast());
        // M10013 is 机加工车间, already followed, as the unfollow below shows. M10015 is appended.
        assertEquals("[\"M10013\",\"M10015\"]", follows());
        a.findViewById(R.id.im_rl_right).performClick();
        EditText text = a.findViewById(R.id.searchtext);
        text.setText("车间");
        text.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_SEND);
        AppHost.settle(800);
        ListView found = a.findViewById(R.id.searchlist);
        assertEquals(Arrays.asList("机加工车间 | 已关注", "装配车间 | 已关注"), AppHost.texts(found));
        // In the search list the button id is guanzhu, not guanzhuicon as in the tree list.
        press(found, "机加工车间", R.id.guanzhu);
        assertEquals("取消关注成功", ShadowToast.getTextOfLatestToast());
        assertEquals("[\"M10015\"]", follows());
    }
}
