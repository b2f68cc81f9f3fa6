package com.solmerex.www.electriccloudapp.acty.center;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lib.utils.myutils.app.BaseActivity;
import com.lib.utils.myutils.app.ServerManager;
import com.lib.utils.myutils.util.ContentData;
import com.lib.utils.myutils.util.V;
import com.solmerex.www.electriccloudapp.R;
import com.solmerex.www.electriccloudapp.util.ShareMethod;

import java.net.URLDecoder;

/**
 * 用与交互的H页面
 */
public class H5InteractCenter extends BaseActivity {

    /**
     * Address to load; starts as the forum base and is replaced by each server page loaded in
     * place through the client.
     */
    String surl = ServerManager.getCurrentLUNTANURL();
    public WebView websh_webView;//h页面
    /**
     * Pending upload callback set by an openFileChooser call, then answered and cleared in
     * onActivityResult.
     */
    public ValueCallback<Uri> mUploadMessage;
    /**
     * Request code that ties the chooser result back to mUploadMessage.
     */
    private final static int FILECHOOSER_RESULTCODE = 1;
    private TextView shuaxin;//h刷新
    private TextView error_msg;
    private LinearLayout refresh_h5;//刷新的layout
    /**
     * Page address captured when a share command arrives; shareAction sends it along with the
     * message.
     */
    private String share_url = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_h5);
        initAll();
    }

    @Override
    public void initView() {
        websh_webView = (WebView) V.f(this,R.id.websh_webView);
        refresh_h5 = (LinearLayout) V.f(this,R.id.refresh_h5);
        shuaxin = (TextView) V.f(this,R.id.shuaxin);
        error_msg = (TextView) V.f(this,R.id.error_msg);
        // While surl still holds the base forum address, the token from userSPF plus appid=1 and
        // backflg=1 are added as its query.
        if (surl.contains(ServerManager.getCurrentLUNTANURL())) {
            Log.e("jia", "nimei1=" + surl);
            surl = ServerManager.getCurrentLUNTANURL()+"?token="+userSPF.getString("token", "")+"&appid=1&backflg=1";
        }
        // initView calls these itself, so the WebView is configured and the refresh button wired
        // as soon as the views are bound.
        initViewData();
        initEvent();
    }

    @Override
    public void initViewData() {
        WebSettings webSettings = websh_webView.getSettings();

        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setLoadsImagesAutomatically(true);
        // JavaScript is needed for the page to reach the "webmine" bridge added at the end of this
        // method.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setSupportZoom(false);//防止放大缩小
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);

        websh_webView.setWebChromeClient(new WebChromeClient() {
            // These openFileChooser overloads carry no @Override; older WebView releases call them
            // by name, and onShowFileChooser below reuses the three-argument one.
            public void openFileChooser(ValueCallback<Uri> uploadMsg) {
                mUploadMessage = uploadMsg;
                Intent i = new Intent(Intent.ACTION_GET_CONTENT);
                i.addCategory(Intent.CATEGORY_OPENABLE);
                i.setType("image/*");
                startActivityForResult(Intent.createChooser(i, "File Chooser"), FILECHOOSER_RESULTCODE);
            }

            public void openFileChooser(ValueCallback uploadMsg, String acceptType) {
                mUploadMessage = uploadMsg;
                Intent i = new Intent(Intent.ACTION_GET_CONTENT);
                i.addCategory(Intent.CATEGORY_OPENABLE);
                i.setType("*/*");
                startActivityForResult(Intent.createChooser(i, "File Browser"), FILECHOOSER_RESULTCODE);
            }

            public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
                mUploadMessage = uploadMsg;
                Intent i = new Intent(Intent.ACTION_GET_CONTENT);
                i.addCategory(Intent.CATEGORY_OPENABLE);
                String[] types = acceptType == null ? new String[0] : acceptType.split(";");
                i.setType(types.length == 1 && types[0].contains("/") ? types[0] : "*/*");
                startActivityForResult(Intent.createChooser(i, "File Chooser"), FILECHOOSER_RESULTCODE);
            }

            @Override
            public boolean onShowFileChooser(WebView webView,
                                             final ValueCallback<Uri[]> filePathCallback,
                                             WebChromeClient.FileChooserParams fileChooserParams) {
                String[] acceptTypes = fileChooserParams.getAcceptTypes();
                String allTypes = "";
                for(int i=0;i<acceptTypes.length;i++) {
                    if(acceptTypes[i]==null||acceptTypes[i].length()==0) continue;
                    allTypes += acceptTypes[i] + ";";
                }
                if(allTypes.length()==0) allTypes="*/*";

                // Wraps the single-Uri result into the Uri[] the newer callback expects, passing
                // null when nothing was picked.
                openFileChooser(new ValueCallback<Uri>() {
                    @Override
                    public void onReceiveValue(Uri uri) {
                        Uri[] r = null;
                        if (uri != null) {
                            r = new Uri[]{uri};
                        }
                        filePathCallback.onReceiveValue(r);
                    }
                },allTypes,"filesystem");
                // Returning true means this code owns the chooser, so filePathCallback must get a
                // value; onActivityResult delivers it through mUploadMessage.
                return true;
            }
        });

        try {
            websh_webView.loadUrl(surl);
        } catch (Exception e) {
            e.printStackTrace();
        }
        websh_webView.setWebViewClient(new WebViewClient() {
            // The parameter surl hides the field, which changes only on the in-place load branch.
            // Every path returns true, so the WebView never follows an address on its own.
            public boolean shouldOverrideUrlLoading(WebView view, String surl) {
                Log.e("jia", "urlstr111=" + surl);
                if (surl.contains("ios://skipToMyScore")) {
                    skipToMyScore();
                    return true;
                } else if (surl.contains("ios://shareAction")) {
                    try {
                        // Everything after the last '?' is URL-decoded as UTF-8 and used as the
                        // share message; the page address is stored first because shareAction
                        // reads share_url.
                        String data_str = surl.substring(surl.lastIndexOf("?") + 1, surl.length());
                        String urlDiscodeStr = URLDecoder.decode(data_str, "UTF-8");
                        share_url = websh_webView.getUrl();
                        shareAction(urlDiscodeStr);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return true;
                } else if (surl.contains("ios://skipToMyApp")) {
                    myCloseActivity();
                    return true;
                }
                if (null != surl && !"".equals(surl)) {
                    // indexOf > 0 does not match an "isDown" at index 0. Matching addresses, after
                    // any token is added, open through ACTION_VIEW outside the WebView.
                    if (surl.indexOf("isDown") > 0) {
                        // The token is added only to server addresses carrying neither appid nor
                        // token; '?' starts a new query and '&' extends an existing one, so
                        // "page?a=1" becomes "page?a=1&token=…&appid=1&backflg=1".
                        if (isServerUrl(surl) && !surl.contains("appid") && !surl.contains("token"))
                            if (!surl.contains("?"))
                                surl = surl + "?token=" + userSPF.getString("token", "") + "&appid=1&backflg=1";
                            else
                                surl = surl + "&token=" + userSPF.getString("token", "") + "&appid=1&backflg=1";
                        Uri uri = Uri.parse(surl);
                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        startActivity(intent);

                    } else {
                        // Addresses on other hosts, including ones with no host, go to the system
                        // instead of loading here.
                        if (!isServerUrl(surl)) {
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(surl)));
                            return true;
                        }
                        if (isServerUrl(surl) && !surl.contains("appid") && !surl.contains("token"))
                            if (!surl.contains("?"))
                                surl = surl + "?token=" + userSPF.getString("token", "") + "&appid=1&backflg=1";
                            else
                                surl = surl + "&token=" + userSPF.getString("token", "") + "&appid=1&backflg=1";
                        // Keeps the address with its token in the field so it matches the page
                        // being shown.
                        H5InteractCenter.this.surl = surl;
                        view.loadUrl(surl);
                    }
                }
                // 只记录不含参数的地址，避免token写入日志
                Log.e("jia", "url=" + surl.split("\\?")[0]);
                return true;
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // Loading stops and the view is cleared; the message then depends on whether any
                // network is available, and the refresh panel is shown.
                view.stopLoading();
                view.clearView();
                if(!ContentData.isNetWorkAvailable(context)){
                    error_msg.setText("不好意思,没有网络~");
                }else {
                    error_msg.setText("不好意思,加载失败~");
                }
                refresh_h5.setVisibility(View.VISIBLE);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }

        });

        //js该空间绑定
        websh_webView.addJavascriptInterface(this, "webmine");

    }

    @Override
    public void initEvent() {

        shuaxin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // webupdate reloads the current page, and the refresh panel hides again until the
                // next load error.
                webupdate();
                refresh_h5.setVisibility(View.GONE);
            }
        });

    }

    /**
     * 刷新界面
     */
    @android.webkit.JavascriptInterface
    public void webupdate() {
        // Bridge calls arrive off the main thread while WebView methods must run on it, so the
        // reload is posted to the UI thread.
        runOnUiThread(new Runnable() {
            public void run() {
                if (null != websh_webView) {
                    websh_webView.reload();
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == FILECHOOSER_RESULTCODE && mUploadMessage != null) {
            // A cancelled pick or a missing result passes null to the page, and the callback is
            // cleared so it is answered only once.
            Uri result = (data == null || resultCode != RESULT_OK) ? null : data.getData();
            mUploadMessage.onReceiveValue(result);
            mUploadMessage = null;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

        }
    }

    /**
     * Callable from the page through "webmine" and also from the skipToMyScore command address.
     */
    @JavascriptInterface
    public void skipToMyScore(){
        Intent intent = new Intent(context, MyScoreActivity.class);
        startActivity(intent);
    }

    @JavascriptInterface
    public void shareAction(String mess){
        // When called straight from the page, share_url holds whatever the last share command
        // stored, or "" if none came.
        ShareMethod.toShare(context,mess,share_url);
    }

    @Override
    public void initData() {

    }

    private boolean isServerUrl(String url) {
        // Hosts are compared ignoring case; an address without a host, such as a mailto: address,
        // gives false.
        String host = Uri.parse(url).getHost();
        String serverHost = Uri.parse(ServerManager.getCurrentLUNTANURL()).getHost();
        return host != null && host.equalsIgnoreCase(serverHost);
    }

}
