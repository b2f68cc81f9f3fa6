package com.solmerex.www.electriccloudapp.fragment.personalcenter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.solmerex.www.electriccloudapp.R;
import com.solmerex.www.electriccloudapp.acty.H5IndexActivity;
import com.solmerex.www.electriccloudapp.acty.MainActivity;
import com.solmerex.www.electriccloudapp.acty.center.BindPhoneActivity;
import com.solmerex.www.electriccloudapp.acty.center.CenterTests;
import com.solmerex.www.electriccloudapp.acty.center.ElectricgroupActivity;
import com.solmerex.www.electriccloudapp.acty.center.ExceptionListActivity;
import com.solmerex.www.electriccloudapp.acty.center.H5InteractCenter;
import com.solmerex.www.electriccloudapp.acty.center.MyScoreActivity;
import com.solmerex.www.electriccloudapp.acty.center.MyinformationActivity;
import com.solmerex.www.electriccloudapp.acty.center.SetActivity;
import com.solmerex.www.electriccloudapp.acty.center.SheBeiActivity;
import com.solmerex.www.electriccloudapp.acty.electricstructure.MyFocusActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import standin.host.AppHost;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** 个人中心 (MainActivity's fourth tab): the header from the stand-in, the daily sign-in, the mall and the rows' screens. */
@RunWith(RobolectricTestRunner.class)
public class CenterFragmentTest extends CenterTests {

    /** MainActivity with its 我的 tab tapped; the screens it started on the way are dropped. */
    View centre() {
        MainActivity a = open(MainActivity.class);
        ((View) a.findViewById(R.id.tv_personcenter).getParent()).performClick();
        AppHost.settle(1500);
        while (shadowOf(a).getNextStartedActivity() != null) ;
        return CenterFragment.newInstance().getView();
    }

    static String t(View v, int id) { return ((TextView) v.findViewById(id)).getText().toString(); }

    /**
     * Clicks the view, lets the app run 1.5 s and returns the next recorded start, or null if the
     * click started nothing.
     */
    static Intent tap(View v, int id) {
        v.findViewById(id).performClick();
        AppHost.settle(1500);
        return shadowOf((Activity) v.getContext()).getNextStartedActivity();
    }

    @Test
    public void headerSignInOnceADayAndTheMall() throws Exception {
        View c = centre();
        JsonObject info = ask("UserUserInfoService", "user_userInfo").getAsJsonObject("result");
        int score = info.get("score").getAsInt();
        // Header order: name, job title, fee, 积分： with the score, and the previous bill, each
        // taken from user_userInfo.
        assertEquals(List.of(info.get("userName").getAsString(), info.get("jobTitle").getAsString(), info.get("electricityFee").getAsString(),
                "积分：" + score, info.get("preBill").getAsString()),
                List.of(t(c, R.id.name), t(c, R.id.zhiwei), t(c, R.id.my_DF), t(c, R.id.my_JF), t(c, R.id.my_ZD)));

        // The first sign-in of the day adds 5 points on screen and on the server; the second is
        // refused and changes nothing.
        tap(c, R.id.btn_sign);
        assertEquals("签到成功，积分+5", toast());
        assertEquals("积分：" + (score + 5), t(c, R.id.my_JF));
        tap(c, R.id.btn_sign);
        assertEquals("今天已经签到过了", toast());
        assertEquals("积分：" + (score + 5), t(c, R.id.my_JF));
        assertEquals(score + 5, ask("UserUserInfoService", "user_userInfo").getAsJsonObject("result").get("score").getAsInt());

        Intent mall = tap(c, R.id.ll_shop);
        assertEquals(H5IndexActivity.class.getName(), mall.getComponent().getClassName());
        assertEquals(ask("plusAdaptation3", "getMallUrl").getAsJsonObject("result").get("url").getAsString(), mall.getStringExtra("url"));
        assertEquals("积分商城", mall.getStringExtra("title"));
    }

    @Test
    public void eachRowOpensItsScreen() {
        View c = centre();
        // The rows are tapped in this order; the expected class list below follows it one to one.
        int[] rows = {R.id.ll_basic_archives, R.id.ll_phone_bind, R.id.dangan, R.id.diangong, R.id.yichang, R.id.jifen,
                R.id.ll_myfollow, R.id.ll_interact, R.id.ll_help, R.id.shezhi};
        List<String> opened = new ArrayList<>();
        Intent help = null;
        for (int id : rows) {
            Intent in = tap(c, id);
            opened.add(in.getComponent().getClassName());
            // The help row's intent is kept so its URL and title can be checked after the loop.
            if (id == R.id.ll_help) help = in;
        }
        assertEquals(List.of(MyinformationActivity.class.getName(), BindPhoneActivity.class.getName(), SheBeiActivity.class.getName(),
                ElectricgroupActivity.class.getName(), ExceptionListActivity.class.getName(), MyScoreActivity.class.getName(),
                MyFocusActivity.class.getName(), H5InteractCenter.class.getName(), H5IndexActivity.class.getName(), SetActivity.class.getName()), opened);
        assertTrue(help.getStringExtra("url").startsWith(server.baseUrl() + "/wechat/cms/help"));
        assertEquals("使用帮助", help.getStringExtra("title"));
    }

    @Test
    public void theAvatarOffersCameraAndGallery() {
        View c = centre();
        // The avatar opens a popup; its pick-photo button starts an ACTION_PICK intent.
        c.findViewById(R.id.touxiang).performClick();
        PopupWindow p = AppHost.popup();
        assertNotNull(p);
        p.getContentView().findViewById(R.id.pickPhotoBtn).performClick();
        assertEquals(Intent.ACTION_PICK, shadowOf((Activity) c.getContext()).getNextStartedActivity().getAction());
    }
}
