/*
 * Checks that the home-menu picker opens with the listed menus ticked in list order, and that it
 * refuses to save when nothing is ticked. It then saves a new choice of three menus. The saved
 * choice is verified twice: once through getHomeMenu on the server, where a child counts as shown
 * when its iv is "1", and once by opening a new picker that ticks exactly those three.
 */
package com.solmerex.www.electriccloudapp.acty.center;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ListView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.solmerex.www.electriccloudapp.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ChooseTopActivityTest extends CenterTests {
    /** The check boxes of every group, in order. */
    private static List<CheckBox> boxes(Activity a) {
        ListView list = a.findViewById(R.id.list_choose);
        List<CheckBox> out = new ArrayList<>();
        for (int i = 0; i < list.getCount(); i++) {
            // Each group row is built anew from the adapter instead of being taken from the list's
            // children, so groups off screen are counted too. Every child of linear_child is cast
            // to CheckBox.
            ViewGroup row = list.getAdapter().getView(i, null, list).findViewById(R.id.linear_child);
            for (int j = 0; j < row.getChildCount(); j++) out.add((CheckBox) row.getChildAt(j));
        }
        return out;
    }

    private static List<String> checked(Activity a) {
        List<String> out = new ArrayList<>();
        for (CheckBox b : boxes(a)) if (b.isChecked()) out.add(b.getText().toString());
        return out;
    }

    @Test
    public void keepsTheChosenMenusForTheHomePage() throws Exception {
        ChooseTopActivity a = open(ChooseTopActivity.class);
        // 绑定手机 appears twice because two boxes carry that text; order follows groups, then the
        // boxes inside each group.
        assertEquals(List.of("总电量", "总负荷", "最大需量", "异常统计", "功率因数", "用电适应性测试", "用电预测", "变压器·负荷", "变压器·电量",
                "变压器·功率因数", "变压器·经济运行", "测点电量", "测点电压", "测点电流", "测点负荷", "监测点·功率因数", "监测点·电缆温度", "监测点·示值", "监测点·区间电量",
                "直购电", "文档下载", "用电简报", "专项报告", "需求响应", "其他新业务介绍", "谐波", "电压偏差", "三相电流不平衡",
                "联系客服", "应用中心", "互动中心", "个人中心", "绑定手机", "绑定手机", "异常报警", "修改密码"), checked(a));
        for (CheckBox b : boxes(a)) b.setChecked(false);
        a.ala_toolBar.im_rl_right.performClick();
        assertEquals("请至少选择一项功能", toast());
        // The pattern must match a box's whole text, so exactly the boxes named 总电量, 变压器·温度 and
        // 文档下载 end up ticked.
        for (CheckBox b : boxes(a)) b.setChecked(b.getText().toString().matches("总电量|变压器·温度|文档下载"));
        a.ala_toolBar.im_rl_right.performClick();
        // The save answer is handled during this settle; only after it are the toast, the result
        // code 2151 and finishing checked.
        standin.host.AppHost.settle(1500);
        assertEquals("保存成功", toast());
        assertEquals(2151, shadowOf(a).getResultCode());
        assertTrue(a.isFinishing());

        List<String> home = new ArrayList<>();
        for (JsonElement g : ask("appMenuService", "getHomeMenu", "orgId", "0", "type", "").getAsJsonObject("result").getAsJsonArray("menu"))
            for (JsonElement c : g.getAsJsonObject().getAsJsonArray("childList")) {
                JsonObject child = c.getAsJsonObject();
                // Each shown child is recorded as "group prn/child prn", so the expected strings
                // name both levels.
                if (child.get("iv").getAsString().equals("1")) home.add(g.getAsJsonObject().get("prn").getAsString() + "/" + child.get("prn").getAsString());
            }
        assertEquals(List.of("用电概况/总电量", "变压器/变压器·温度", "报表文档/文档下载"), home);
        assertEquals(List.of("总电量", "变压器·温度", "文档下载"), checked(open(ChooseTopActivity.class)));
    }
}
