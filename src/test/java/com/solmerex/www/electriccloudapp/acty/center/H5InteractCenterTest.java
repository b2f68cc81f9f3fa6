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
public class H5InteractCenterTest extends CenterTests {
    @Test
    public void opensTheForumAndItsLinkToMyPoints() throws Exception {
        H5InteractCenter a = open(H5InteractCenter.class, "title", "互动中心");
        WebView web = a.findViewById(R.id.websh_webView);
        String loaded = shadowOf(web).getLastLoadedUrl();
        // The expected URL holds the token stored in the user prefs, so the screen must build its
        // URL from the same saved token. The appid and backflg values are fixed.
        assertEquals(server.baseUrl() + "/wechat/bbs/index?token=" + AppHost.prefs("user").getString("token", "") + "&appid=1&backflg=1", loaded);
        assertTrue(get(loaded).contains("论坛"));
        // Calls the client's override directly with the custom scheme, so only the screen's own
        // handling decides which activity starts next.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "ios://skipToMyScore");
        assertEquals(MyScoreActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }
}
