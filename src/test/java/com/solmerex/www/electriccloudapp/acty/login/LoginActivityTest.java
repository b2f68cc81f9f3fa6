/*
 * Drives the login screen under Robolectric against a server that AppHost starts before each test
 * and stops after it. The tests check which main screen each kind of account reaches, what ends up
 * in the "user" preferences, and the message shown for each bad input. signIn sets the agreement
 * box, name and password, clicks login and returns the latest toast text, so one test can chain
 * several attempts on the activity built in setUp. A hand-over intent sent to a screen that is
 * already open is checked on a second activity built inside that test.
 */
package com.solmerex.www.electriccloudapp.acty.login;

import android.content.Intent;
import android.widget.CheckBox;
import android.widget.TextView;

import com.solmerex.www.electriccloudapp.R;
import com.solmerex.www.electriccloudapp.acty.GroupMainActivity;
import com.solmerex.www.electriccloudapp.acty.H5IndexActivity;
import com.solmerex.www.electriccloudapp.acty.IntegratorsMainActivity;
import com.solmerex.www.electriccloudapp.acty.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import standin.StandInServer;
import standin.host.AppHost;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
    private StandInServer server;
    private LoginActivity a;

    @Before
    public void setUp() {
        server = AppHost.startServer();
        a = Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * All three inputs are set on every call, so one attempt's values never carry into the next.
     * The return value is only asserted in the error-path test, where it is the message for the
     * rule that failed.
     */
    private String signIn(boolean agreed, String name, String pwd) {
        ((CheckBox) a.findViewById(R.id.xieyi)).setChecked(agreed);
        ((TextView) a.findViewById(R.id.et_zh)).setText(name);
        ((TextView) a.findViewById(R.id.et_mima)).setText(pwd);
        a.findViewById(R.id.btn_login).performClick();
        AppHost.settle(1000);
        return AppHost.toast();
    }

    @Test
    public void eachKindOfUserLandsOnTheirOwnMainScreen() {
        // users and screens are paired by index, and the index is also the groupFlag expected in
        // prefs: for example, i = 1 pairs "jituan" with GroupMainActivity and expects groupFlag
        // "1".
        String[] users = {"qiye1", "jituan", "jicheng"};
        Class<?>[] screens = {MainActivity.class, GroupMainActivity.class, IntegratorsMainActivity.class};
        for (int i = 0; i < users.length; i++) {
            signIn(true, users[i], "123456");
            assertNotNull(users[i], AppHost.started(screens[i]));
            assertEquals(String.valueOf(i), AppHost.prefs("user").getString("groupFlag", ""));
        }
        // These ids are checked once, after all three sign-ins, so the test does not show which
        // sign-in stored them.
        assertEquals("9001", AppHost.prefs("user").getString("groupuid", ""));
        assertEquals("8001", AppHost.prefs("user").getString("orgid", ""));
    }

    @Test
    public void aHandedOverSignInDeliveredToTheOpenScreenIsKept() {
        // A fresh controller is used so that newIntent reaches a screen that is already created,
        // as the test name says.
        ActivityController<LoginActivity> c = Robolectric.buildActivity(LoginActivity.class).setup();
        Intent handOver = new Intent().putExtra("uid", "9001").putExtra("userid", "u9001")
                .putExtra("token", "t9001").putExtra("groupFlag", "1");
        // The extras carry groupFlag "1", and the assertions tie that value to GroupMainActivity
        // and to the stored token "t9001".
        c.newIntent(handOver);
        AppHost.settle(1500);
        assertEquals("t9001", AppHost.prefs("user").getString("token", ""));
        assertNotNull(AppHost.started(GroupMainActivity.class));
    }

    @Test
    public void inputChecksAndAWrongPasswordShowTheirMessagesAndTheAgreementOpens() {
        // Each line breaks one rule in turn: agreement unchecked, empty name, empty password,
        // wrong password. The first three keep the good password, so only the field under test is
        // at fault.
        assertEquals("请您先阅读并同意用户协议", signIn(false, "qiye1", "123456"));
        assertEquals("请填写用户名", signIn(true, "", "123456"));
        assertEquals("请填写密码", signIn(true, "qiye1", ""));
        assertEquals("用户名或密码错误", signIn(true, "qiye1", "654321"));
        // None of the four attempts above succeeded, so MainActivity must not have been started.
        assertNull(AppHost.started(MainActivity.class));
        a.findViewById(R.id.btn_xieyi).performClick();
        Intent agreement = AppHost.started(H5IndexActivity.class);
        // The expected URL is the running server's baseUrl plus a fixed path, so the check follows
        // whatever base URL the server reports.
        assertEquals(server.baseUrl() + "/wechat/cms/agreement", agreement.getStringExtra("url"));
        assertEquals("用户协议", agreement.getStringExtra("title"));
    }
}
