/*
 * Drives the change-password screen through each input check in order. It then tries a wrong old
 * password and a right one, and confirms through the server's login call that only the new
 * password signs in afterward. submit fills the three fields and returns the latest toast. signIn
 * asks the login service for its state field. The second test repeats a successful change for the
 * jicheng account.
 */
package com.solmerex.www.electriccloudapp.acty.center;

import android.widget.EditText;

import com.solmerex.www.electriccloudapp.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.host.AppHost;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** 修改密码: the screen's checks, the stand-in's old-password check, and the new password then signs in. */
@RunWith(RobolectricTestRunner.class)
public class ModifypasswordActivityTest extends CenterTests {

    /**
     * The fields keep whatever text was set before, so each call sets all three before the single
     * tap on queren.
     */
    String submit(ModifypasswordActivity a, String old, String pwd, String again) {
        ((EditText) a.findViewById(R.id.old_zh)).setText(old);
        ((EditText) a.findViewById(R.id.et_zh)).setText(pwd);
        ((EditText) a.findViewById(R.id.et_mima)).setText(again);
        click(a, R.id.queren);
        return toast();
    }

    String signIn(String name, String pwd) throws Exception {
        // The state is "1" for an accepted login and "0" for a refused one, as the last two
        // asserts of the first test show.
        return ask("loginService3", "user_login_new", "name", name, "pwd", pwd).get("state").getAsString();
    }

    @Test
    public void checksThenTheNewPasswordSignsIn() throws Exception {
        // needClose is static, so it is reset here and the later check shows that this change set
        // it.
        SetActivity.needClose = false;
        ModifypasswordActivity a = open(ModifypasswordActivity.class, "name", "lch");
        assertEquals("请输入旧密码", submit(a, "", "", ""));
        assertEquals("请输入新密码", submit(a, "123456", "", ""));
        // abc12345 mixes only lowercase letters and digits, two kinds of character, so the
        // strength message appears before the two entries are compared.
        assertTrue(submit(a, "123456", "abc12345", "abc12345").startsWith("密码大小写字母、数字以及特殊字符混合使用"));
        assertEquals("两次输入的密码不一致", submit(a, "123456", "Abcd1234!", "Abcd1234"));
        // This submit passes every local check, so the message comes from the server comparing
        // 654321 with the stored password.
        assertEquals("旧密码错误", submit(a, "654321", "Abcd1234!", "Abcd1234!"));
        assertEquals("密码修改成功", submit(a, "123456", "Abcd1234!", "Abcd1234!"));
        assertTrue(a.isFinishing() && SetActivity.needClose);
        // A successful change clears the saved userid.
        assertEquals("", AppHost.prefs("user").getString("userid", ""));
        // After the change, qiye1 is accepted with the new password and refused with 123456.
        assertEquals("1", signIn("qiye1", "Abcd1234!"));
        assertEquals("0", signIn("qiye1", "123456"));
    }

    @Test
    public void anIntegratorChangesItsWebPassword() throws Exception {
        // Signs in as the integrator account before opening, so the change applies to jicheng.
        AppHost.login(server, "jicheng", "123456");
        ModifypasswordActivity a = open(ModifypasswordActivity.class, "name", "lch");
        assertEquals("密码修改成功", submit(a, "123456", "Jc#2024pwd", "Jc#2024pwd"));
        assertEquals("1", signIn("jicheng", "Jc#2024pwd"));
    }
}
