/*
 * Walks the phone-binding screen through a bind, an unbind and a refused bind, reading each code
 * the server issued from its store instead of from an SMS. All three screens are opened in turn
 * for the same signed-in user. Each later screen therefore starts from the phone the one before
 * left on the server: first the bound number, then "-" after unbinding.
 */
package com.solmerex.www.electriccloudapp.acty.center;

import android.widget.TextView;

import com.solmerex.www.electriccloudapp.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class BindPhoneActivityTest extends CenterTests {
    /**
     * Reads the last code the server recorded for a phone. If no code was ever asked for that
     * number, getAsJsonObject(phone) gives null and the chained call throws, so this is only
     * called after a click on the code button.
     */
    private String sentCode(String phone) {
        return server.store().getAsJsonObject("smsCodes").getAsJsonObject(phone).get("code").getAsString();
    }

    /**
     * Reads the phone the server holds for the signed-in person; it is compared with the number
     * entered and with "-" after an unbind.
     */
    private String phoneKept() {
        return server.store().getAsJsonObject("center").getAsJsonObject("persons").getAsJsonObject("u1001").get("phone").getAsString();
    }

    @Test
    public void bindsWithTheSmsCodeThenUnbinds() {
        BindPhoneActivity a = open(BindPhoneActivity.class);
        // The form is pre-filled from the user's profile while the phone field starts empty, hence
        // the trailing slash.
        assertEquals("张明/1985-06-12/电气主管/", text(a, R.id.et_name) + "/" + text(a, R.id.et_birthday) + "/"
                + text(a, R.id.et_job) + "/" + text(a, R.id.et_phone));
        // With no phone entered, the code button only toasts and asks the user to fill in the
        // phone.
        click(a, R.id.tv_act_bind_phone_yzm);
        assertEquals("请填写手机号", toast());
        ((TextView) a.findViewById(R.id.et_phone)).setText("13912345678");
        click(a, R.id.tv_act_bind_phone_yzm);
        ((TextView) a.findViewById(R.id.tv_verification_code)).setText("x" + sentCode("13912345678"));
        click(a, R.id.btn_act_bind_phone_confirm);
        assertEquals("验证码错误", toast());
        ((TextView) a.findViewById(R.id.tv_verification_code)).setText(sentCode("13912345678"));
        click(a, R.id.btn_act_bind_phone_confirm);
        assertEquals("绑定成功", toast());
        assertTrue(a.isFinishing());
        assertEquals("13912345678", phoneKept());

        // A fresh screen sees the bound phone: the button reads unbind and the phone field is
        // disabled.
        BindPhoneActivity b = open(BindPhoneActivity.class);
        assertEquals("解绑", text(b, R.id.btn_act_bind_phone_confirm));
        assertFalse(b.findViewById(R.id.et_phone).isEnabled());
        click(b, R.id.tv_act_bind_phone_yzm);
        ((TextView) b.findViewById(R.id.tv_verification_code)).setText(sentCode("13912345678"));
        click(b, R.id.btn_act_bind_phone_confirm);
        assertEquals("解绑成功", toast());
        assertEquals("-", phoneKept());
        // A phone changed after its code was sent is refused by the server.
        BindPhoneActivity c = open(BindPhoneActivity.class);
        ((TextView) c.findViewById(R.id.et_phone)).setText("13912345678");
        click(c, R.id.tv_act_bind_phone_yzm);
        ((TextView) c.findViewById(R.id.tv_verification_code)).setText(sentCode("13912345678"));
        ((TextView) c.findViewById(R.id.et_phone)).setText("13700000000");
        // The code was sent for the first number, so confirming with another number is refused and
        // the server still holds "-".
        click(c, R.id.btn_act_bind_phone_confirm);
        assertEquals("请先获取该手机号的验证码", toast());
        assertEquals("-", phoneKept());
        // Ends the screens' 30-second countdown threads, which would otherwise outlive the test.
        for (BindPhoneActivity s : List.of(a, b, c)) ReflectionHelpers.setField(s, "flag", false);
    }
}
