/*
 * Hosts a WebView that shows the page at ServerManager.getCurrentLUNTANURL() with the saved login
 * token appended, and routes what that page asks for back into native code. onCreateView or
 * setUserVisibleHint rebuilds the address and calls initViewData, which configures the WebView,
 * installs a chrome client for file uploads and a view client that sorts each link into dialing,
 * the score screen, sharing, an outside app, an outside download or an in-app load with token and
 * appType added. File requests open a bottom dialog whose buttons start camera or picker
 * activities on MainActivity, with the pending upload callback held in mUploadMessage. The
 * fragment is also exposed to page script as webmine.
 */
package com.solmerex.www.electriccloudapp.fragment.communityfragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.lib.utils.myutils.app.ServerManager;
import com.lib.utils.myutils.dialog.LoadingDialogNew;
import com.lib.utils.myutils.util.ContentData;
import com.lib.utils.myutils.util.ToastUtil;
import com.lib.utils.myutils.util.V;
import com.solmerex.www.electriccloudapp.R;
import com.solmerex.www.electriccloudapp.acty.MainActivity;
import com.solmerex.www.electriccloudapp.acty.center.MyScoreActivity;
import com.solmerex.www.electriccloudapp.dialog.BottomDialog;
import com.solmerex.www.electriccloudapp.util.ShareMethod;

import java.net.URLDecoder;

public class H5Fragment extends Fragment implements View.OnClickListener {
    /**
     * Shared fragment reference: newInstance reuses it, onCreateView re-points it at whichever
     * fragment is actually creating its view, and SetInstanceNull clears it so the next
     * newInstance builds a fresh one.
     */
    public static H5Fragment instance=null;
    /**
     * Single slot for the pending upload callback; onShowFileChooser wraps the newer array
     * callback into it so the dialog code answers both chooser paths through this one field, with
     * null on cancel, on closing without a button, or on camera failure.
     */
    public ValueCallback<Uri> mUploadMessage;
    private final static int FILECHOOSER_RESULTCODE=1;
    public WebView websh_webView;
    private MainActivity mainActivity = null;
    private LinearLayout refresh_h5;
    /**
     * Address the WebView shows; it starts as the bare base address and is later replaced by the
     * base plus token and appType, or by the last in-app address written back from the view
     * client.
     */
    String surl= ServerManager.getCurrentLUNTANURL();
    /**
     * Page address captured when a share link is intercepted; shareAction strips the token from it
     * before sharing.
     */
    private String share_url="";

    private TextView error_msg,shuaxin;

    /**
     * True right after each setup so onPageStarted skips the loading dialog for the first page; it
     * flips to false on that first start, so later navigations show the dialog.
     */
    private boolean isFragmentSwitch=true;
    /**
     * 1 means the single-Uri openFileChooser path and 2 the onShowFileChooser path; getImg reads
     * it to decide how to start the picker.
     */
    private int imgStatus=1;
    /**
     * Set true each time the chooser dialog opens and cleared by any of its buttons, so onDismiss
     * can tell a close without a button press and answer the upload with null.
     */
    private boolean isBlackClose = true;
    WebChromeClient.FileChooserParams fileChooserParams;
    ValueCallback<Uri[]> filePathCallback;
    LoadingDialogNew loadingDialogNew;

    public static H5Fragment newInstance() {
        if(instance==null){
            instance=new H5Fragment();
        }
        return instance;
    }

    /**
     * 清空实例
     */
    public static void SetInstanceNull(){
        instance=null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        instance=this;
        // The cast assumes the host is MainActivity; every token read and activity launch below
        // goes through this reference.
        mainActivity = (MainActivity) getActivity();
        View view = inflater.inflate(R.layout.fragment_h5,container,false);
        websh_webView = V.f(view, R.id.websh_webView);
        refresh_h5 = V.f(view, R.id.refresh_h5);
        shuaxin=V.f(view,R.id.shuaxin);
        error_msg=V.f(view,R.id.error_msg);
        loadingDialogNew = new LoadingDialogNew(mainActivity);
        // Only a fragment visible at creation loads now; otherwise loading waits for
        // setUserVisibleHint(true), which also needs isVisible() and so a created view.
        if (getUserVisibleHint()) {
            // Because in-app navigation writes its address back into surl, any address containing
            // the base is replaced here by the base page itself, e.g. base B becomes
            // B?token=T&appType=0, so a fresh view starts from the first page; an empty stored
            // token gives token= with nothing after it.
            if(surl.contains(ServerManager.getCurrentLUNTANURL())){
                Log.e("jia","nimei1="+maskToken(surl));
                surl=ServerManager.getCurrentLUNTANURL()+"?token="+mainActivity.userSPF.getString("token","")+"&appType=0";
            }
            initViewData();
            initEvent();
        }
        return view;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // isVisible() is false until the view is attached, so a call before onCreateView does
        // nothing here and mainActivity, set in onCreateView, is never null below.
        if (isVisibleToUser && isVisible()) {
            // Unlike onCreateView, the reload and listener setup here happen only when surl
            // contains the base, so a stored address off that base leaves the page as it is.
            if(surl!=null&&surl.contains(ServerManager.getCurrentLUNTANURL())){
                Log.e("jia","nimei2="+maskToken(surl));
                surl=ServerManager.getCurrentLUNTANURL()+"?token="+mainActivity.userSPF.getString("token","")+"&appType=0";
                initViewData();
                initEvent();
            }
        }
    }

    /**
     * 日志输出前隐藏地址中的token
     */
    private String maskToken(String url) {
        // Replaces every occurrence of the stored token, wherever it sits, with three asterisks;
        // with no stored token the address is returned as is, since replacing an empty string
        // would insert asterisks between every character.
        String token = mainActivity.userSPF.getString("token", "");
        if (url == null || token.isEmpty()) {
            return url;
        }
        return url.replace(token, "***");
    }

    /**
     * 判断地址的主机是否为当前服务器主机
     */
    private boolean isCurrentHost(String url) {
        // Compares host names only, case-insensitively, ignoring scheme, port and path; an address
        // without a host, such as a mailto: link, is never the current host.
        String host = Uri.parse(url).getHost();
        String current = ServerManager.getCurrentHost();
        if (host == null || current == null || current.isEmpty()) {
            return false;
        }
        String currentHost = Uri.parse(current).getHost();
        if (currentHost == null) {
            // A configured value without a scheme parses with no host, so it is reparsed with a
            // leading // so that Uri reads it as an authority and yields the host.
            currentHost = Uri.parse("//" + current).getHost();
        }
        return currentHost != null && host.equalsIgnoreCase(currentHost);
    }


    /**
     * 进入Fragment初始化数据
     */
    public void initViewData() {
        // Reset on every setup so the first page start after it skips the loading dialog.
        isFragmentSwitch=true;
        WebSettings webSettings = websh_webView.getSettings();
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setLoadsImagesAutomatically(true);
        webSettings.setJavaScriptEnabled(true);
        //不支持缩放
        webSettings.setSupportZoom(false);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        // The three openFileChooser overloads carry no @Override; they match by name the callbacks
        // older WebView versions invoke, and each stores the single-Uri callback, marks path 1 and
        // shows the chooser dialog.
        websh_webView.setWebChromeClient(new WebChromeClient(){
            public void openFileChooser(ValueCallback<Uri> uploadMsg) {
                mUploadMessage = uploadMsg;
                imgStatus=1;
                showImgDialog();
            }
            public void openFileChooser( ValueCallback uploadMsg, String acceptType ) {
                mUploadMessage=uploadMsg;
                imgStatus=1;
                showImgDialog();
            }
            public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
                mUploadMessage=uploadMsg;
                imgStatus=1;
                showImgDialog();
            }


            @Override
            public boolean onShowFileChooser(WebView webView, final ValueCallback<Uri[]> finalFilePathCallback, final FileChooserParams fileChooserParams) {

                // Newer WebView path: saves the params and array callback for getImg, marks path
                // 2, and adapts the array callback into mUploadMessage; returning true tells
                // WebView the app will deliver the result itself.
                imgStatus=2;
                H5Fragment.this.fileChooserParams = fileChooserParams;
                H5Fragment.this.filePathCallback = finalFilePathCallback;
                String[] acceptTypes = fileChooserParams.getAcceptTypes();
                String result = "";
                for (int i = 0; i < acceptTypes.length; i++) {
                    if (acceptTypes[i] == null || acceptTypes[i].length() == 0) continue;
                    result += acceptTypes[i] + ";";
                } if( result.length() > 0) result.substring(0, result.lastIndexOf( ";" ) );

                ValueCallback<Uri> mUploadMessage = new ValueCallback<Uri>() {
                    @Override
                    public void onReceiveValue(Uri uri) {
                        // A null Uri becomes a null array, which WebView takes as a cancelled
                        // selection.
                        Uri[] uris = (uri != null ? new Uri[]{uri} : null);
                        finalFilePathCallback.onReceiveValue(uris);
                    }
                };
                // Replaces any earlier callback, so only the latest chooser request can be
                // answered.
                H5Fragment.this.mUploadMessage=mUploadMessage;


                showImgDialog();
                return true;
            }
        });
        try{
            websh_webView.loadUrl(surl);
        }catch(Exception e){
            e.printStackTrace();
        }

        websh_webView.setWebViewClient(new WebViewClient(){
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String surl) {
                Log.e("jia","urlstr111="+maskToken(surl));
                // Phone links open the dialer with the number filled in rather than placing a
                // call; a missing dialer is caught and the link is dropped.
                if(surl.startsWith("tel:")){
                    try {
                        startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse(surl)));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return true;
                }

                if(surl.contains("ios://skipToMyScore")){
                    skipToMyScore();
                    return true;
                }

                if(surl.contains("ios://shareAction")){
                    try {
                        String shareText = URLDecoder.decode(surl.substring(surl.lastIndexOf("?") + 1,
                                surl.length()), "UTF-8");
                        // The page currently shown is stored, not the intercepted marker, and
                        // shareAction reads it later.
                        share_url=websh_webView.getUrl();
                        shareAction(shareText);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return true;
                }

                // Links to any other host go to whatever app handles ACTION_VIEW; if none can be
                // started the exception is caught and the link is dropped.
                if(!isCurrentHost(surl)){
                    Intent intent = new Intent();
                    intent.setAction("android.intent.action.VIEW");
                    Uri content_url = Uri.parse(surl);
                    intent.setData(content_url);
                    try {
                        startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return true;
                }
                if (surl != null && !"".equals(surl)) {
                    // A positive index means the marker appears after the first character, which
                    // holds for any full address containing it; such links are handed to an
                    // outside app instead of the WebView.
                    if(surl.indexOf("isDown")>0){
                        // The token is added only when the word token appears nowhere, and an
                        // existing '?' decides between ? and &, e.g. P?isDown=1 becomes
                        // P?isDown=1&token=T&appType=0.
                        if(!surl.contains("token")){
                            if(!surl.contains("?")){
                                surl+="?token="+mainActivity.userSPF.getString("token","");
                            }else{
                                surl+="&token="+mainActivity.userSPF.getString("token","");
                            }
                        }

                        if(!surl.contains("appType")){
                            surl+="&appType=0";
                        }

                        Uri url=Uri.parse(surl);
                        Intent intent = new Intent(Intent.ACTION_VIEW, url);
                        startActivity(intent);
                    }else{
                        if(!surl.contains("token")){
                            if(!surl.contains("?")){
                                surl+="?token="+mainActivity.userSPF.getString("token","");
                            }else{
                                surl+="&token="+mainActivity.userSPF.getString("token","");
                            }
                        }
                        if(!surl.contains("appType")){
                            surl+="&appType=0";
                        }
                        // Writing back to the field lets the next visibility check start from this
                        // address.
                        H5Fragment.this.surl=surl;
                        view.loadUrl(surl);
                    }
                }
                Log.e("jia","url="+maskToken(surl));
                return true;
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // The page is stopped and blanked and the retry panel shown; the message depends
                // only on whether ContentData.isNetWorkAvailable reports a connection.
                view.stopLoading();
                view.clearView();
                // 断网或者网络连接超时
                if(!ContentData.isNetWorkAvailable(mainActivity)){
                    error_msg.setText("不好意思,没有网络~");
                }else{
                    error_msg.setText("不好意思,加载失败~");
                }
                refresh_h5.setVisibility(View.VISIBLE);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // Except for the first page after setup, each page start shows the loading dialog
                // and posts runnable to close it after 5000 ms, in case onPageFinished does not
                // come.
                if(isFragmentSwitch){
                    isFragmentSwitch=false;
                }else{
                    loadingDialogNew.show();
                    handler.postDelayed(runnable,5000);
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Runs on every finish, including the first page, where the dialog was never
                // shown.
                loadingDialogNew.dismiss();
            }

        });
        // Exposes this fragment to page script as webmine; only its @JavascriptInterface methods
        // are callable from script.
        websh_webView.addJavascriptInterface(this,"webmine");
    }

    /**
     * Bound to the looper of the thread that constructs the fragment; runnable only dismisses the
     * loading dialog, catching and printing any exception from that.
     */
    Handler handler=new Handler();
    Runnable runnable=new Runnable() {
        @Override
        public void run() {
            try{
                loadingDialogNew.dismiss();
            }catch(Exception e){
                e.printStackTrace();
                System.out.println("exception...");
            }
        }
    };

    /**
     * On path 1 it opens a system chooser for any openable image and starts it from MainActivity
     * with request code 1, the value of FILECHOOSER_RESULTCODE. On path 2 it resets imgStatus to 1
     * and calls itself once, so both paths end in the same picker; the array callback was already
     * wrapped into mUploadMessage by onShowFileChooser.
     */
    public void getImg(){
        if(imgStatus==1){
            Intent i = new Intent(Intent.ACTION_GET_CONTENT);
            i.addCategory(Intent.CATEGORY_OPENABLE);
            i.setType("image/*");
            mainActivity.startActivityForResult( Intent.createChooser( i, "File Chooser" ), 1);
        }else{
            String[] acceptTypes = fileChooserParams.getAcceptTypes();
            String result = "";
            for (int i = 0; i < acceptTypes.length; i++) {
                if (acceptTypes[i] == null || acceptTypes[i].length() == 0) continue;
                result += acceptTypes[i] + ";";
            } if( result.length() > 0) result.substring(0, result.lastIndexOf( ";" ) );

            ValueCallback<Uri> mUploadMessage = new ValueCallback<Uri>() {
                @Override
                public void onReceiveValue(Uri uri) {
                    Uri[] uris = (uri != null ? new Uri[]{uri} : null);
                    filePathCallback.onReceiveValue(uris);
                }
            };
            imgStatus=1;
            getImg();
        }
    }

    /**
     * Shows a bottom sheet with cancel, camera and gallery buttons: cancel answers mUploadMessage
     * with null, camera answers null only if it fails to start, gallery leaves the answer to the
     * picker, and closing the sheet without a button answers null in onDismiss.
     */
    public void showImgDialog(){
        // Reset before each show so a close without a button press counts as a cancel.
        isBlackClose = true;
        final BottomDialog btm = new BottomDialog(getActivity(), R.layout.dialog_html_chooser, -1, -2);
        btm.setOnClickListener(R.id.btn_cancel, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mUploadMessage.onReceiveValue(null);
                // Cleared before dismiss, because dismiss fires onDismiss, which would otherwise
                // send a second null.
                isBlackClose = false;
                btm.dismiss();
            }
        });
        btm.setOnClickListener(R.id.take_img, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    // Uses request code 1385, distinct from the picker's 1; if no camera activity
                    // can start, the toast asks the user to check permissions and the upload is
                    // cancelled.
                    mainActivity.startActivityForResult(intent, 1385);
                } catch (Exception e) {
                    ToastUtil.show(getActivity(), "打开摄像头失败，请检查是否打开权限");
                    mUploadMessage.onReceiveValue(null);
                }
                // Cleared before dismiss so onDismiss does not cancel the upload the launched
                // activity is meant to fill.
                isBlackClose = false;
                btm.dismiss();
            }
        });
        btm.setOnClickListener(R.id.get_img, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getImg();
                // Same ordering as the camera button: the flag is cleared first so the dismiss
                // listener leaves mUploadMessage for the picker result.
                isBlackClose = false;
                btm.dismiss();
            }
        });
        btm.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (isBlackClose) {
                    mUploadMessage.onReceiveValue(null);
                }
            }
        });
        btm.show();
    }

    /**
     * 初始化事件
     */
    public void initEvent() {
        // The retry button reloads the page and hides the error panel; calling initEvent again
        // just replaces the same listener.
        shuaxin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                webupdate();
                refresh_h5.setVisibility(View.GONE);
            }
        });
    }

    @JavascriptInterface
    public void webupdate(){
        mainActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if(websh_webView!=null){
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
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){

        }
    }

    @JavascriptInterface
    public void skipToMyScore(){
        startActivity(new Intent(mainActivity, MyScoreActivity.class));
    }

    @JavascriptInterface
    public void shareAction(String title){
        String token=mainActivity.userSPF.getString("token","");
        ShareMethod.toShare(mainActivity,title,share_url.replace("?token="+token+"&","?").replace("?token="+token,"").replace("&token="+token,""));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
