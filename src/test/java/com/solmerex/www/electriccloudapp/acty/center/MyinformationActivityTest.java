/*
 * Checks the company-information screen. It reads the enterprise fields for the default account
 * and the electricity tab after tapping yongdian. It then reads the fields for qiye2 and the
 * dialog raised for the jituan account. After each login the screen is opened again so it reads
 * the new account.
 */
package com.solmerex.www.electriccloudapp.acty.center;

import android.view.View;

import com.solmerex.www.electriccloudapp.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import standin.host.AppHost;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class MyinformationActivityTest extends CenterTests {
    @Test
    public void showsTheCompanyAndElectricityArchives() throws Exception {
        MyinformationActivity a = open(MyinformationActivity.class);
        assertEquals("示例机械制造有限公司/示例机械/2006-04-18/示例集团", text(a, R.id.qiye_MC) + "/" + text(a, R.id.qiye_JC)
                + "/" + text(a, R.id.qiye_CLRQ) + "/" + text(a, R.id.qiye_JTYH));
        click(a, R.id.yongdian);
        // The electricity tab hides qiye_id, so this GONE check shows the switch happened before
        // its fields are read.
        assertEquals(View.GONE, a.findViewById(R.id.qiye_id).getVisibility());
        assertEquals("2050kVA/2050kVA/10", text(a, R.id.HTRL) + "/" + text(a, R.id.YXRL) + "/" + text(a, R.id.DYDJ));
        AppHost.login(server, "qiye2", "123456");
        a = open(MyinformationActivity.class);
        assertEquals("示例纺织有限公司/1000kVA/李娟", text(a, R.id.qiye_MC) + "/" + text(a, R.id.HTRL) + "/" + text(a, R.id.name));
        // A group account has no enterprise archive: the server's message is shown.
        AppHost.login(server, "jituan", "123456");
        open(MyinformationActivity.class);
        // The server's message, with the id 9001, is looked for among all texts in the latest
        // dialog's window.
        assertTrue(AppHost.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("没有该企业: 9001"));
    }
}
