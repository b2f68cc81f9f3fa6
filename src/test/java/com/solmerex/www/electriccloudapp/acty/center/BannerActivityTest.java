/*
 * Opens the banner screen with a page URL and a title as extras. It checks that the WebView loaded
 * exactly that URL, that the server really serves the page, that the toolbar shows the title, and
 * that the server counted one click. It then hands the WebView client a link on the server's own
 * host and expects the reload to add the saved token and appid=1.
 */
package com.solmerex.www.electriccloudapp.acty.center;

import android.webkit.WebView;

import com.solmerex.www.electriccloudapp.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.host.AppHost;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BannerActivityTest extends CenterTests {
    @Test
    public void showsTheBannerPageAndCountsTheVisit() throws Exception {
        String url = server.baseUrl() + "/wechat/cms/news?id=3";
        BannerActivity a = open(BannerActivity.class, "url", url, "titleName", "节能资讯");
        WebView web = a.findViewById(R.id.websh_webView);
        assertEquals(url, shadowOf(web).getLastLoadedUrl());
        assertTrue(get(url).contains("资讯"));
        assertEquals("节能资讯", a.ala_toolBar.titleTV.getText().toString());
        // The click count is keyed by the titleName extra, not by the URL, so the same title
        // string is looked up here.
        assertEquals(1, server.store().getAsJsonObject("center").getAsJsonObject("bannerClicks").get("节能资讯").getAsInt());
        // A link to the server's own pages gets the user's token.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, server.baseUrl() + "/wechat/cms/about");
        assertEquals(server.baseUrl() + "/wechat/cms/about?token=" + AppHost.prefs("user").getString("token", "") + "&appid=1",
                shadowOf(web).getLastLoadedUrl());
    }
}
