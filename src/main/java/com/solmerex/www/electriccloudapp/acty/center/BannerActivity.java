/*
 * Shows the web page named by the launching intent's "url" extra, puts the "titleName" extra in
 * the toolbar, and reports that title to the server through sendBanner. initView reads the extras,
 * appends the stored user's token for code 3, sets up the title bar and wires the refresh button.
 * initData configures the WebView, its file chooser and link interception, then loads surl.
 * Intercepted links either trigger the score page or a share, open externally when they contain
 * isDown, or load in place. A token is appended only for URLs whose host matches the launch URL's
 * host. The activity itself is exposed to page scripts as "webmine".
 */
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
import com.lib.utils.myutils.entity.CJUserBean;
import com.lib.utils.myutils.util.ContentData;
import com.lib.utils.myutils.util.V;
import com.solmerex.www.electriccloudapp.R;
import com.solmerex.www.electriccloudapp.util.ShareMethod;

import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class BannerActivity extends BaseActivity{
	private TextView shuaxin, error_msg;
	public WebView websh_webView;
	/**
	 * Current page URL: starts as the intent extra, may gain a token in initView, and is replaced
	 * on every in-place navigation.
	 */
	String surl;
	private LinearLayout refresh_h5;
	private static final int FILECHOOSER_RESULTCODE = 1;
	/**
	 * Pending file-chooser callback, set before a chooser launches and cleared in onActivityResult
	 * once its result is delivered.
	 */
	public ValueCallback<Uri> mUploadMessage;
	/**
	 * Address of the page showing when a share link was tapped, passed to ShareMethod alongside
	 * the share parameters.
	 */
	private String share_url = "";
	private String titleName;
	/**
	 * Host of the launch URL; isTokenHost compares against it, and when no url extra was given it
	 * stays null, which turns off all token appending.
	 */
	private String tokenHost;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_banner);
		initAll();
	}

	@Override
	public void initView() {
		websh_webView = V.f(this, R.id.websh_webView);
		refresh_h5 = V.f(this, R.id.refresh_h5);
		shuaxin = V.f(this, R.id.shuaxin);
		error_msg = V.f(this, R.id.error_msg);
		surl = getIntent().getStringExtra("url");
		titleName = getIntent().getStringExtra("titleName");
		tokenHost = surl == null ? null : Uri.parse(surl).getHost();
		int code = getIntent().getIntExtra("code", 0);
		if (code == 3) {
			try {
				CJUserBean user = userDB.findById(CJUserBean.class, "1");
				if (surl.contains("?")) {
					if (!surl.contains("token") || !surl.contains("clientId")) {
						surl = surl + "&token=" + user.getToken() + "&clientId=1";
					}
				} else {
					surl = surl + "?token=" + user.getToken() + "&clientId=1";
				}
			} catch (Exception e) {

			}
		}
		initTitleBar(R.id.ala_toolBar);
		ala_toolBar.titleTV.setText(titleName);
		// initViewData and initEvent are called directly here, so the refresh button is wired
		// during initView.
		initViewData();
		initEvent();

		// Reports the title to the server; the response is only logged.
		sendBanner(titleName);
	}

	@Override
	public void initData() {
		// JavaScript is enabled for the page bridge, and wide viewport plus overview mode make the
		// page fit the screen width.
		WebSettings wset = websh_webView.getSettings();
		wset.setUseWideViewPort(true);
		wset.setLoadWithOverviewMode(true);
		wset.setAllowFileAccess(true);
		wset.setLoadsImagesAutomatically(true);
		wset.setJavaScriptEnabled(true); 
		wset.setSupportZoom(false);
		wset.setJavaScriptCanOpenWindowsAutomatically(true);
		websh_webView.setWebChromeClient(new WebChromeClient() {

			// Each openFileChooser overload stores the callback and launches an ACTION_GET_CONTENT
			// chooser. The two-argument form asks for any type; the other two ask for images.
			public void openFileChooser(ValueCallback<Uri> uploadMsg) {
				mUploadMessage = uploadMsg;
				Intent i = new Intent(Intent.ACTION_GET_CONTENT);
				i.addCategory(Intent.CATEGORY_OPENABLE);
				i.setType("image/*");
				startActivityForResult(
						Intent.createChooser(i, "File Chooser"),
						FILECHOOSER_RESULTCODE);
			}

			public void openFileChooser(ValueCallback uploadMsg,
										String acceptType) {
				mUploadMessage = uploadMsg;
				Intent i = new Intent(Intent.ACTION_GET_CONTENT);
				i.addCategory(Intent.CATEGORY_OPENABLE);
				i.setType("*/*");
				startActivityForResult(Intent.createChooser(i, "File Browser"),
						FILECHOOSER_RESULTCODE);
			}

			public void openFileChooser(ValueCallback<Uri> uploadMsg,
										String acceptType, String capture) {
				mUploadMessage = uploadMsg;
				Intent i = new Intent(Intent.ACTION_GET_CONTENT);
				i.addCategory(Intent.CATEGORY_OPENABLE);
				i.setType("image/*");
				startActivityForResult(
						Intent.createChooser(i, "File Chooser"),
						FILECHOOSER_RESULTCODE);
			}

			@Override
			public boolean onShowFileChooser(WebView webView, final ValueCallback<Uri[]> finalFilePathCallback, FileChooserParams fileChooserParams) {
				//Android 5.0+
				String[] acceptTypes = fileChooserParams.getAcceptTypes();
				String acceptType = "";
				for (int i = 0; i < acceptTypes.length; i++) {
					String type = acceptTypes[i];
					if (type == null || type.length() == 0) {
						continue;
					}
					acceptType += (type + ";");
				}

				if (acceptType.length() == 0) {
					acceptType = "*/*";
				}

				// Adapts the single-Uri callback so onActivityResult's result reaches the array
				// callback: one Uri becomes a one-element array, and a cancel becomes null.
				// Returning true tells WebView the chooser is handled here.
				openFileChooser(new ValueCallback<Uri>() {
					@Override
					public void onReceiveValue(Uri result) {
						Uri[] uris = null;
						if (result != null) {
							uris = new Uri[]{result};
						}
						finalFilePathCallback.onReceiveValue(uris);
					}
				}, acceptType, "filesystem");
				return true;
			}
		});

		try {
			websh_webView.loadUrl(surl);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Checks run in order: the score link, then the share link, then empty URLs, then isDown
		// links, then everything else. Returning true means WebView never navigates by itself.
		websh_webView.setWebViewClient(new WebViewClient() {
			public boolean shouldOverrideUrlLoading(WebView view,
													String urlstr) {


				Log.e("jia", "urlstr111=" + urlstr);
				//跳转到我的积分
				if (urlstr.contains("ios://skipToMyScore")) {
					skipToMyScore();
					return true;
				}
				//分享
				if (urlstr.contains("ios://shareAction")) {
					try {
						String paramStr = urlstr.substring(urlstr.lastIndexOf("?")+1,urlstr.length());
						String params = URLDecoder.decode(paramStr, "UTF-8");
						share_url = websh_webView.getUrl();
						shareAction(params);
					} catch (Exception e) {
						e.printStackTrace();
					}
					return true;
				}
				// A null or empty URL skips loading and falls through to the log line.
				if (urlstr != null && !"".equals(urlstr)) {
					// indexOf > 0 matches "isDown" anywhere except position 0. Such links always
					// open in an external ACTION_VIEW handler, with the token appended only when
					// they lack appid and token and are on tokenHost.
					if(urlstr.indexOf("isDown")>0){
						if (urlstr.contains("appid") || urlstr.contains("token")) {
							Uri    uri = Uri.parse(urlstr);
							Intent intent = new Intent(Intent.ACTION_VIEW, uri);
							startActivity(intent);

						}else {
							if (isTokenHost(urlstr)) {
								if (!urlstr.contains("?")) {
									urlstr = urlstr + "?token="
											+ userSPF.getString("token", "") + "&appid=1";

								} else {
									urlstr = urlstr + "&token="
											+ userSPF.getString("token", "") + "&appid=1";
								}
							}
							Uri uri = Uri.parse(urlstr);
							Intent intent = new Intent(Intent.ACTION_VIEW, uri);
							startActivity(intent);
						}
					}else {
						// Appends the token only when neither "appid" nor "token" occurs and the
						// host matches tokenHost, then records the URL in surl and loads it in
						// this WebView.
						if (!urlstr.contains("appid") && !urlstr.contains("token") && isTokenHost(urlstr)) {//不包含token、or appid
							if (!urlstr.contains("?")) {
								urlstr = urlstr + "?token=" + userSPF.getString("token", "") + "&appid=1";
							} else {
								urlstr = urlstr + "&token=" + userSPF.getString("token", "") + "&appid=1";
							}
						}
						surl = urlstr;
						view.loadUrl(urlstr);//打开新网页时不调用系统浏览器
					}
				}

				// token 不写入日志
				Log.e("jia", "url=" + (urlstr == null ? null : urlstr.replaceAll("token=[^&]*", "token=***")));
				return true;
			}

			@Override
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {
				// The message shown depends on network availability, and the refresh panel is
				// revealed so the user can retry.
				view.stopLoading();
				view.clearView();//清除当前WebView显示的页面，需要在停止加载后调用才有效
				if (ContentData.isNetWorkAvailable(BannerActivity.this) == false) {
					error_msg.setText("不好意思,没有网络~");
				} else {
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

		// 用js时激活
		websh_webView.addJavascriptInterface(this, "webmine");
	}

	@Override
	public void initEvent() {
		// 其他点击事件
		shuaxin.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				webupdate();
				refresh_h5.setVisibility(View.GONE);
			}
		});
	}

	/**
	 * Methods called from page scripts do not run on the UI thread, so the reload is posted with
	 * runOnUiThread.
	 */
	@JavascriptInterface
	public void webupdate() {
		// 刷新
		this.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				if (websh_webView != null) {
					websh_webView.reload();
				}
			}
		});
	}

	/**
	 * 跳转到我的积分页面
	 */
	@JavascriptInterface
	public void skipToMyScore() {
		Intent intent = new Intent(this, MyScoreActivity.class);
		startActivity(intent);
	}

	/**
	 * 分享
	 */
	@JavascriptInterface
	public void shareAction(String url){
		// share_url is set only on the shareAction link path, so a direct script call shares
		// whatever was last stored, initially "".
		ShareMethod.toShare(BannerActivity.this,url,share_url);
	}


	@Override
	public void initViewData() {

	}

	private boolean isTokenHost(String url) {
		if (tokenHost == null || url == null) {
			return false;
		}
		try {
			String host = Uri.parse(url).getHost();
			return host != null && host.equalsIgnoreCase(tokenHost);
		} catch (Exception e) {
			return false;
		}
	}

	@Override
	public void onClick(View v) {

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == FILECHOOSER_RESULTCODE && mUploadMessage != null) {
			// A cancelled chooser or missing data delivers null. Clearing the callback afterward
			// ensures it receives exactly one value.
			Uri result = (data == null || resultCode != RESULT_OK) ? null : data.getData();
			mUploadMessage.onReceiveValue(result);
			mUploadMessage = null;
		}
	}

	/**
	 * Sends appMenuService/insertTitle with the title under the key "titile". On success it reads
	 * "state": "1" does nothing, and any other value logs the cache flag. A missing field or bad
	 * JSON is caught and printed, and request failure is only logged.
	 */
	private void sendBanner(final String title) {
		QueryMethod qm = new QueryMethod();
		ParamsMap pm = new ParamsMap() {

			@Override
			public Map<String, String> getParam() {
				Map<String, String> map = new HashMap<String, String>();
				map.put("modal", "appMenuService");
				map.put("action", "insertTitle");
				map.put("titile",title);
				return map;
			}
		};
		SuccessCallBack scb = new SuccessCallBack() {

			@Override
			public void success(String json, boolean isFristData) {
				try {
					Log.e("insertTitle", "json=" + json);
					JSONObject jsobj = new JSONObject(json);
					String state = jsobj.get("state").toString();
					if (state.equals("1")) {
					} else {
						Log.e("jia", "cache=" + isFristData);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		};
		ErrorCallBack ecb = new ErrorCallBack() {
			@Override
			public void error() {
				Log.e("insertTitle", "failed");
			}
		};
		qm.setParamsMap(pm).setSuccessCallBack(scb)
				.setErrorCallBack(ecb).toQuery();
	}
}
