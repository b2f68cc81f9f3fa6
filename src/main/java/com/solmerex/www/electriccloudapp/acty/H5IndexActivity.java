/*
 * Shows a web page in a WebView. The page address comes from the intent extra "url", with the
 * user's stored token and an appType parameter added. The activity itself is exposed to page
 * scripts as "webmine", so scripts can go back, reload, close or show toasts. The back key, the
 * toolbar back button and the script's back calls all go through webgoback, which steps back in
 * WebView history or closes the screen. Load errors hide the page and show a refresh panel whose
 * button reloads.
 */
package com.solmerex.www.electriccloudapp.acty;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lib.utils.myutils.app.BaseActivity;
import com.lib.utils.myutils.util.ContentData;
import com.lib.utils.myutils.util.CustomToast;
import com.lib.utils.myutils.util.V;
import com.solmerex.www.electriccloudapp.R;

public class H5IndexActivity extends BaseActivity {
	String url="http://www.baidu.com";
	private  WebView websh_webView1;
	public String title="";
	public  ProgressDialog pdPic;
	private long exitTime = 0;
	private LinearLayout refresh_h5;
	private TextView shuaxin;
	private TextView error_msg;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_index);
		url=this.getIntent().getStringExtra("url");
		title=getIntent().getStringExtra("title");
		if (title == null || title.equals("")) {
			title = "";
		}
		if (!url.contains("token")) {
			if (!url.contains("?")) {
				url=url+"?token="+userSPF.getString("token","");
			}else{
				url=url+"&token="+userSPF.getString("token","");
			}
		}
		if (!url.contains("appType")) {
			url=url+ "&" + "appType=0";

		}

		initAll();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The class-name bookkeeping on resume and pause runs only for the "关于我们" page.
		if("关于我们".equals(title))
			getClassName("H5IndexActivity", "");

	}
	@Override
	protected void onPause() {
		super.onPause();
		if("关于我们".equals(title))
			saveOrUpdateClassName("H5IndexActivity", "");
	}

	@Override
	public void initView() {
		initTitleBar(R.id.ala_toolBar);
		ala_toolBar.titleTV.setText(title);
		websh_webView1 = (WebView) findViewById(R.id.websh_webView1);
		refresh_h5 = (LinearLayout) V.f(this, R.id.refresh_h5);
		shuaxin = (TextView) V.f(this, R.id.shuaxin);
		error_msg = (TextView) V.f(this, R.id.error_msg);
	}

	@Override
	public void initData() {
		if (title != null && !title.equals("")) {
			ala_toolBar.titleTV.setText(title);
		}
		// An empty title hides the toolbar title entirely.
		if (title.equals("")){
			ala_toolBar.titleTV.setVisibility(View.GONE);
		}
	}

	@Override
	public void initEvent() {
		shuaxin.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				webupdate();
				refresh_h5.setVisibility(View.GONE);
			}
		});
		ala_toolBar.im_rl_left.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				webgoback();
			}
		});
	}


	@SuppressWarnings("static-access")
	@Override
	public void initViewData() {
		WebSettings mWebSettings=websh_webView1.getSettings();
		// Wide viewport with overview mode scales the page to the screen width.
		websh_webView1.getSettings().setUseWideViewPort(true);
		websh_webView1.getSettings().setLoadWithOverviewMode(true); //自适应手机屏幕分辨率
		mWebSettings.setAllowFileAccess(true);
		mWebSettings.setLoadsImagesAutomatically(true);
		mWebSettings.setJavaScriptEnabled(true);
		mWebSettings.setJavaScriptCanOpenWindowsAutomatically(true);
		// 用户协议可以放大缩小
		if (title.equals("用户协议")) {
			//设置可以支持缩放
			mWebSettings.setSupportZoom(true);
		}
		websh_webView1.setWebChromeClient(new WebChromeClient());
		// 2 is View.OVER_SCROLL_NEVER, which turns off the overscroll glow.
		websh_webView1.setOverScrollMode(2);
		try {
			websh_webView1.loadUrl(url);
		} catch (Exception e) {
			e.printStackTrace();
		}
		websh_webView1.setWebViewClient(new WebViewClient()
		{
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url){

				// tel: links open the dialer. Empty URLs are swallowed. URLs containing "isDown"
				// past the first character go to an external viewer, and all others load in this
				// WebView. Every branch returns true, so the WebView never navigates on its own.
				if (url != null && url.startsWith("tel:")){
					startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse(url)));
					return true;
				}
				if (url == null || "".equals(url))
					return true;
				if(url.indexOf("isDown") > 0)
				{
					Uri mUri = Uri.parse(url);
					Intent mIntent = new Intent(Intent.ACTION_VIEW, mUri);
					startActivity(mIntent);
				}
				else
				{
					view.loadUrl(url);
				}
				return true;
			}
			/**
			 * 断网或者网络质量差的时候的操作
			 */
			@Override
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
				// Stopping and blanking first keeps the WebView's own error page from appearing
				// under the refresh panel. The message then depends on whether any network is
				// available.
				view.stopLoading();// 停止加载当前页面
				view.clearView();// 页面变空白，要不然过一会它自己内部会显示错误信息
				if (!ContentData.isNetWorkAvailable(context)) {
					error_msg.setText("不好意思,没有网络~");
				} else {
					error_msg.setText("不好意思,加载失败~");

				}
				refresh_h5.setVisibility(View.VISIBLE);

			}
		});

		// On API 17 and later, scripts can call only the methods marked @JavascriptInterface on
		// this activity.
		websh_webView1.addJavascriptInterface(H5IndexActivity.this, "webmine");

	}

	@JavascriptInterface
	public void webgoback() {
		// Script calls arrive on a WebView background thread, so WebView and activity work is
		// posted to the UI thread.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// The "积分商城" page always closes instead of stepping back through history.
				if (null != websh_webView1 && !"积分商城".equals(title) && websh_webView1.canGoBack()) {
					  websh_webView1.goBack(); // goBack()表示返回WebView的上一页面
				 }else{
					myCloseActivity();
				}
			}
		});
	}


	@JavascriptInterface
	public void webupdate(){
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if(null != websh_webView1)
				{
					websh_webView1.reload();
				}
			}
		});
	}

	@JavascriptInterface
	public void closemine(){
		try {
			finish();
		} catch (Exception e) {
			e.printStackTrace();
		}
	};


	/**
	 *  吐司
	 * @param msg
	 */
	@JavascriptInterface
	public void mytoastshow(String msg){
		toastMy.toshow(msg);
	};

	@JavascriptInterface
	public void mytoastshow(String msg,String duration){
		toastMy.toshow(msg);
	};

	/**
	 *  吐司
	 * @param msg
	 */
	@JavascriptInterface
	public void mytoasttopshow(String msg){
		toastMy.toshow(msg);
	};

	/**
	 *  吐司
	 * @param msg
	 */
	@JavascriptInterface
	public void mytoastcentershow(String msg){
		toastMy.toshow(msg);
	};

	/**  吐司
	 * @param msg
	 */
	@JavascriptInterface
	public void mydialogshow(String msg){
		toastMy.toshow(msg);
	};


	@JavascriptInterface
	public void backAction(){
		webgoback();
	};



	//按返回键时先在网页内后退
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed here so it steps back through page history before closing.
		if (keyCode == KeyEvent.KEYCODE_BACK){
			webgoback();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}




	@Override
	public void onClick(View v) {

	}

}
