/*
 * Opens a page in a WebView from the "name_uri" extra. It uses the address as it is when it starts
 * with "http" and otherwise prefixes the current server base address. The title bar's back button
 * steps back through the page history and closes the screen only when no history is left.
 */
package com.solmerex.www.electriccloudapp.acty.welcome;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.lib.utils.myutils.app.BaseActivity;
import com.lib.utils.myutils.app.ServerManager;
import com.lib.utils.myutils.util.V;
import com.solmerex.www.electriccloudapp.R;

/** 外部链接(link_uri)指定的页面; 相对地址按服务器地址补全 */
public class WebViewActivity extends BaseActivity {
    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);
        initAll();
    }

    @Override
    public void initView() {
        initTitleBar(R.id.ala_toolBar);
        webView = V.f(this, R.id.web_view);
    }

    @Override
    public void initData() {
        String uri = getIntent().getStringExtra("name_uri");
        // A missing extra becomes "" so the startsWith checks cannot throw, and the result is then
        // the base address plus "/".
        uri = uri == null ? "" : uri;
        if (!uri.startsWith("http")) {
            // A "/" is added only when the path lacks one: both "news/1" and "/news/1" become the
            // base address followed by "/news/1".
            uri = ServerManager.getCurrentBaseServer() + (uri.startsWith("/") ? "" : "/") + uri;
        }
        webView.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps clicked links inside this WebView instead of handing them to
        // an outside browser.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(uri);
    }

    @Override
    public void initViewData() {
    }

    @Override
    public void initEvent() {
        ala_toolBar.im_rl_left.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            finish();
        }
    }
}
