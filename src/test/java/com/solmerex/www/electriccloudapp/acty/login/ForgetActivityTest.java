/*
 * Resets a password through the forgot-password screen. It requests an SMS code for the bound
 * phone and submits it with a new password. It then signs in on the login screen with that
 * password and confirms through the login API that the old one is refused. A second test walks
 * every input check in order. fill sets all four fields, taps the given button, advances 1000 ms
 * and returns the latest toast.
 */
package com.solmerex.www.electriccloudapp.acty.login;

import android.widget.CheckBox;
import android.widget.TextView;

import com.solmerex.www.electriccloudapp.R;
import com.solmerex.www.electriccloudapp.acty.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;
import standin.areas.SmsArea;
import standin.host.AppHost;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ForgetActivityTest {
    private static final String PHONE = "13800000001";
    private StandInServer server;
    private LoginActivity login;
    private ForgetActivity a;

    @Before
    public void setUp() throws Exception {
        server = AppHost.startServer();
        login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.t_forget).performClick();
        // Opened from the login screen's t_forget link, so login stays available for the sign-in
        // later.
        a = AppHost.show(AppHost.started(ForgetActivity.class));
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private String fill(String tel, String code, String pwd, String pwd1, int click) {
        ((TextView) a.findViewById(R.id.e_tel)).setText(tel);
        ((TextView) a.findViewById(R.id.e_code)).setText(code);
        ((TextView) a.findViewById(R.id.e_pwd)).setText(pwd);
        ((TextView) a.findViewById(R.id.e_pwd1)).setText(pwd1);
        a.findViewById(click).performClick();
        AppHost.settle(1000);
        return ShadowToast.getTextOfLatestToast();
    }

    /** The code the stand-in sent to the phone (its SMS log). */
    private String sms() {
        return SmsArea.last;
    }

    private String signIn(String pwd) throws Exception {
        // Posts the login request straight to /api/route3 and returns what AppHost.post gives
        // back, which is searched for the error text.
        return AppHost.post(server.baseUrl() + "/api/route3", "{\"head\":{\"modal\":\"loginService3\",\"action\":\"user_login_new\"},"
                + "\"body\":{\"name\":\"qiye1\",\"pwd\":\"" + pwd + "\"}}");
    }

    @Test
    public void resetsThePasswordWithTheSmsCodeAndTheNewOneSignsIn() throws Exception {
        assertEquals("验证码已发送", fill(PHONE, "", "", "", R.id.t_code));
        // sms() reads the code sent by the request on the line just above.
        assertEquals("密码修改成功", fill(PHONE, sms(), "Power#2024", "Power#2024", R.id.b_commit));
        assertTrue(a.isFinishing());
        ((CheckBox) login.findViewById(R.id.xieyi)).setChecked(true);
        ((TextView) login.findViewById(R.id.et_zh)).setText("qiye1");
        ((TextView) login.findViewById(R.id.et_mima)).setText("Power#2024");
        // The xieyi checkbox is ticked before the login button is pressed.
        login.findViewById(R.id.btn_login).performClick();
        AppHost.settle(1000);
        assertNotNull(AppHost.started(MainActivity.class));
        // The old password 123456 now gets the wrong-credentials message.
        assertTrue(signIn("123456").contains("用户名或密码错误"));
    }

    @Test
    public void inputChecksShowTheirMessages() {
        assertEquals("请输入手机号", fill("", "", "", "", R.id.t_code));
        // A number with no bound account is refused when the code is requested.
        assertEquals("该手机号未绑定账号", fill("13911112222", "", "", "", R.id.t_code));
        assertEquals("请输入验证码", fill(PHONE, "", "", "", R.id.b_commit));
        assertEquals("请输入密码", fill(PHONE, "1", "", "", R.id.b_commit));
        assertEquals("密码大小写字母、数字以及特殊字符混合使用，至少使用其中的3种字符，且长度不少于8位",
                fill(PHONE, "1", "abc", "", R.id.b_commit));
        assertEquals("请输入确认密码", fill(PHONE, "1", "Power#2024", "", R.id.b_commit));
        // No code has been requested yet in this test, and with valid passwords the submit gets
        // the re-request message.
        assertEquals("手机号码有变，请重新获取验证码", fill(PHONE, "1", "Power#2024", "Power#2024", R.id.b_commit));
        // Requests a code so that the next submits reach the code comparison.
        fill(PHONE, "", "", "", R.id.t_code);
        // x is not the code that was sent.
        assertEquals("验证码错误", fill(PHONE, "x", "Power#2024", "Power#2024", R.id.b_commit));
        // With the right code, the mismatch between the two passwords is reported.
        assertEquals("输入密码不一致", fill(PHONE, sms(), "Power#2024", "Power#2025", R.id.b_commit));
    }
}
