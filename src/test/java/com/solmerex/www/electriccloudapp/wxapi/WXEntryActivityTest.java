/*
 * Checks the two ways WeChat hands control to WXEntryActivity. With no extras, the activity
 * finishes at once and the welcome screen is started. With an "extInfo" extra, the text it carries
 * comes back as a toast.
 */
package com.solmerex.www.electriccloudapp.wxapi;

import android.content.Intent;

import com.solmerex.www.electriccloudapp.acty.welcome.WelcomeActy;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.host.AppHost;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class WXEntryActivityTest {
    @Test
    public void weChatsReturnOpensTheAppOrShowsTheMessageItCarries() {
        assertTrue(Robolectric.buildActivity(WXEntryActivity.class).setup().get().isFinishing());
        assertNotNull(AppHost.started(WelcomeActy.class));
        // The extra is what makes the WeChat handler base route the request to the show-message
        // hook rather than the open-app hook.
        Robolectric.buildActivity(WXEntryActivity.class, new Intent(RuntimeEnvironment.getApplication(), WXEntryActivity.class)
                .putExtra("extInfo", "来自分享的消息")).setup();
        assertEquals("来自分享的消息", AppHost.toast());
    }
}
