/*
 * Checks that H5IndexActivity, opened through CenterTests.open with url and title extras, loads
 * the given page into its WebView with the signed-in user's token and appType=0 appended, puts the
 * title in its toolbar, and sends links through its WebViewClient. Each loaded address is fetched
 * with get, so the test fails if the server serves the wrong page at that address, not only if the
 * address text is wrong.
 */
package com.solmerex.www.electriccloudapp.acty;

import android.content.Intent;
import android.webkit.WebView;

import com.solmerex.www.electriccloudapp.R;
import com.solmerex.www.electriccloudapp.acty.center.CenterTests;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.host.AppHost;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class H5IndexActivityTest extends CenterTests {
    @Test
    public void loadsTheServersPagesWithTheUsersToken() throws Exception {
        // The token is read before the screen opens, so the expected address uses the stored
        // value. The empty default applies only when no token was stored.
        String token = AppHost.prefs("user").getString("token", "");
        H5IndexActivity a = open(H5IndexActivity.class, "url", server.baseUrl() + "/wechat/cms/agreement", "title", "用户协议");
        WebView web = a.findViewById(R.id.websh_webView1);
        String loaded = shadowOf(web).getLastLoadedUrl();
        assertEquals(server.baseUrl() + "/wechat/cms/agreement?token=" + token + "&appType=0", loaded);
        assertTrue(get(loaded).contains("用户协议"));
        assertEquals("用户协议", a.ala_toolBar.titleTV.getText().toString());

        // The mall address is taken from the server's getMallUrl result, so the test follows
        // whatever address the server returns.
        String mall = ask("plusAdaptation3", "getMallUrl").getAsJsonObject("result").get("url").getAsString();
        a = open(H5IndexActivity.class, "url", mall, "title", "积分商城");
        web = a.findViewById(R.id.websh_webView1);
        assertTrue(get(shadowOf(web).getLastLoadedUrl()).contains("积分商城"));
        // A link marked for download leaves the app; an ordinary link opens in place.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, server.baseUrl() + "/files/1001/contract.pdf?isDown=1");
        assertEquals(Intent.ACTION_VIEW, shadowOf(a).getNextStartedActivity().getAction());
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, server.baseUrl() + "/wechat/cms/help");
        assertEquals(server.baseUrl() + "/wechat/cms/help", shadowOf(web).getLastLoadedUrl());
    }
}
