/*
 * Exercises the settings screen in two tests. The first checks the name header against the
 * user-info service, the about-software and about-us intents, and clearing cached JSON records
 * after the confirm dialog. It also checks the push switch on the server and in prefs, and that a
 * group account has no log-out row. The second checks both outcomes of the update check, and that
 * logging out opens the login screen and clears the userid. dialog reads the latest dialog's
 * texts, and pushFlag reads receivePushMsgFlg back from getUserInfo.
 */
package com.solmerex.www.electriccloudapp.acty.center;

import android.app.Dialog;
import android.content.Intent;

import com.lib.utils.myutils.entity.JSONBean;
import com.solmerex.www.electriccloudapp.R;
import com.solmerex.www.electriccloudapp.acty.H5IndexActivity;
import com.solmerex.www.electriccloudapp.acty.login.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import standin.host.AppHost;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** 设置: the name header, about the software / us, clearing the cache, the push switch, the update check and log out. */
@RunWith(RobolectricTestRunner.class)
public class SetActivityTest extends CenterTests {

    /**
     * Returns the latest dialog's texts only while it is showing, otherwise an empty list, so a
     * dismissed dialog reads as empty.
     */
    static List<String> dialog() {
        Dialog d = ShadowDialog.getLatestDialog();
        return d.isShowing() ? AppHost.texts(d.getWindow().getDecorView()) : List.of();
    }

    String pushFlag() throws Exception {
        return ask("userService3", "getUserInfo").getAsJsonObject("result").get("receivePushMsgFlg").getAsString();
    }

    @Test
    public void aboutPagesClearingTheCacheAndThePushSwitch() throws Exception {
        SetActivity a = open(SetActivity.class, "name", "lch");
        // The expected name is read from user_userInfo when the test runs, so the assert needs no
        // fixed name.
        assertEquals(ask("UserUserInfoService", "user_userInfo").getAsJsonObject("result").get("userName").getAsString(), text(a, R.id.name));

        click(a, R.id.set_lin0);
        Intent about = shadowOf(a).getNextStartedActivity();
        assertEquals("关于软件", about.getStringExtra("title"));
        // The captured intent is replayed into a new activity so that its toolbar title and
        // version text can be read.
        AbountSoftwareActivity s = Robolectric.buildActivity(AbountSoftwareActivity.class, about).setup().get();
        // The version line is the app name, a space, V and then versionName.
        assertEquals(List.of("关于软件", a.getString(R.string.app_name) + " V" + a.versionName),
                List.of(s.ala_toolBar.titleTV.getText().toString(), text(s, R.id.tv_version)));
        click(a, R.id.set_lin1);
        Intent us = shadowOf(a).getNextStartedActivity();
        assertEquals(H5IndexActivity.class.getName(), us.getComponent().getClassName());
        assertEquals(List.of(server.baseUrl() + "/wechat/cms/about", "关于我们"), List.of(us.getStringExtra("url"), us.getStringExtra("title")));

        // Cached records must exist first; otherwise a count of zero after clearing would prove
        // nothing.
        assertTrue(a.jsonDB.selector(JSONBean.class).count() > 0);
        click(a, R.id.set_lin2);
        // The tap only opens the confirm dialog, so the count is unchanged until btn_ok is
        // pressed.
        assertTrue(a.jsonDB.selector(JSONBean.class).count() > 0);
        assertEquals("确定要清除缓存吗？", dialog().get(0));
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
        assertEquals(0, a.jsonDB.selector(JSONBean.class).count());
        // The success toast appears only after time passes, so the clock is advanced 2500 ms
        // before it is read.
        AppHost.settle(2500);
        assertEquals("清除缓存成功", toast());

        // The switch starts at "1". Each tap flips the server flag and the isPush pref together.
        assertEquals("1", pushFlag());
        click(a, R.id.img_push);
        assertEquals("0", pushFlag());
        // The default passed is the opposite of the expected value, so the assert passes only if
        // the pref was actually written.
        assertEquals(false, AppHost.prefs("isPush").getBoolean("isPush", true));
        click(a, R.id.img_push);
        assertEquals("1", pushFlag());
        assertEquals(true, AppHost.prefs("isPush").getBoolean("isPush", false));

        // a group's user, in one of its companies, logs out from the group's screen, not here
        AppHost.login(server, "jituan", "123456");
        // set_lin4 is the row the second test taps to log out, and it is hidden for the group's
        // user.
        assertEquals(android.view.View.GONE, open(SetActivity.class, "name", "lch").findViewById(R.id.set_lin4).getVisibility());
    }

    @Test
    public void updateCheckAndLogOut() throws Exception {
        SetActivity a = open(SetActivity.class, "name", "lch");
        click(a, R.id.set_lin5);
        // held is the version code the server reports. While it differs from the app's
        // versionName, the dialog must name it.
        String held = server.store().getAsJsonObject("home").getAsJsonObject("version").get("code").getAsString();
        assertTrue(dialog().toString(), dialog().contains("最新版本：" + held));
        ShadowDialog.getLatestDialog().dismiss();
        // Writing versionName into the server's store makes the next check report the app as up to
        // date.
        server.store().getAsJsonObject("home").getAsJsonObject("version").addProperty("code", a.versionName);
        click(a, R.id.set_lin5);
        assertTrue(dialog().toString(), dialog().contains("当前为最新版本"));
        ShadowDialog.getLatestDialog().dismiss();

        click(a, R.id.set_lin4);
        ShadowDialog.getLatestDialog().findViewById(R.id.tuichu).performClick();
        // Advances 500 ms so the log-out work finishes before the started activity and the prefs
        // are read.
        AppHost.settle(500);
        assertEquals(LoginActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertEquals("", AppHost.prefs("user").getString("userid", ""));
    }
}
