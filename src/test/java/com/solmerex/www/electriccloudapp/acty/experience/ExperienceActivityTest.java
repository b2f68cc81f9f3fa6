package com.solmerex.www.electriccloudapp.acty.experience;

import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.lib.utils.myutils.entity.CJUserBean;
import com.solmerex.www.electriccloudapp.R;
import com.solmerex.www.electriccloudapp.ServerCalls;
import com.solmerex.www.electriccloudapp.acty.MainActivity;
import com.solmerex.www.electriccloudapp.acty.login.LoginActivity;
import com.solmerex.www.electriccloudapp.acty.test.PowerTestActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.StandInServer;
import standin.areas.SmsArea;
import standin.host.AppHost;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * Walks the trial sign-up opened from the login screen. It checks each required field and the SMS
 * code in turn, then completes a sign-up that starts MainActivity. It then checks the stored login
 * record, the company created on the server with its chosen size, the saved company name, and that
 * the power check counts one day. click taps a view, advances 1000 ms and returns the latest
 * toast, and type sets a field's text.
 */
@RunWith(RobolectricTestRunner.class)
public class ExperienceActivityTest {
    private static final String PHONE = "13912345678";
    private StandInServer server;
    private ExperienceActivity a;

    @Before
    public void setUp() throws Exception {
        server = AppHost.startServer();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.tv_experience).performClick();
        // The screen is reached by tapping tv_experience on a real login screen, then the started
        // intent is built into a shown activity.
        a = AppHost.show(AppHost.started(ExperienceActivity.class));
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private String click(int id) {
        a.findViewById(id).performClick();
        AppHost.settle(1000);
        return AppHost.toast();
    }

    private void type(int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    @Test
    public void aTrialAccountFromPhoneAndSmsCodeSignsIntoItsOwnCompany() throws Exception {
        // Asking for a code with no phone number fails first.
        assertEquals("请填写手机号", click(R.id.aeTVYZM));
        type(R.id.aeETGSName, "示例试用工厂");
        a.findViewById(R.id.aeTVGSGM).performClick();
        ListView sizes = (ListView) AppHost.popup().getContentView();
        // Picks size item 1 from the popup, which the server stores as 50-200人, checked below.
        sizes.performItemClick(null, 1, 1);
        type(R.id.aeETGSYDL, "张三");
        type(R.id.aeETGSLXR, "1391234");
        assertEquals("请输入正确的手机号", click(R.id.aeTVYZM));
        type(R.id.aeETGSLXR, PHONE);
        // Requests the code. runServices and a 2200 ms wait let the countdown start, so the button
        // shows seconds.
        click(R.id.aeTVYZM);
        AppHost.runServices();
        AppHost.settle(2200);
        assertTrue(((TextView) a.findViewById(R.id.aeTVYZM)).getText().toString().matches("\\d+s"));
        // Appending 0 makes the code wrong.
        type(R.id.aeETYZM, SmsArea.last + "0");
        assertEquals("验证码错误!", click(R.id.aeBTLJTY));
        type(R.id.aeETYZM, SmsArea.last);
        // With the right code and an empty name, the name check fires.
        type(R.id.aeETGSName, "");
        assertEquals("请填写公司名称", click(R.id.aeBTLJTY));
        type(R.id.aeETGSName, "示例试用工厂");
        click(R.id.aeBTLJTY);
        AppHost.settle(1500);
        assertNotNull(AppHost.started(MainActivity.class));
        String uid = AppHost.prefs("user").getString("uid", "");
        // The login record is stored on a fresh install too.
        assertEquals(uid, a.userDB.findById(CJUserBean.class, "1").getUid());
        JsonObject company = server.company(uid);
        assertEquals("示例试用工厂", company.get("name").getAsString());
        assertEquals("50-200人", server.store().getAsJsonObject("home").getAsJsonObject("companyInfo")
                .getAsJsonObject(uid).get("ci").getAsString());
        assertEquals("示例试用工厂", AppHost.prefs("user").getString("userCompany", ""));
        // Its 电力体检 counts from the sign-up day.
        PowerTestActivity test = Robolectric.buildActivity(PowerTestActivity.class).setup().get();
        // Shows 1天 because the account was created the same day.
        assertEquals("1天", ServerCalls.await("1天", () -> ((TextView) test.findViewById(R.id.t_day2)).getText().toString()));
    }
}
