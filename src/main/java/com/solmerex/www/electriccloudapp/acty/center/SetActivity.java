/*
 * Runs the settings screen: it shows the user's name and job title, a push switch and six menu
 * rows. Clicking a row highlights it by swapping its indicator, text colour, icon, arrow and
 * background. The row then opens another screen or runs an action in place: clearing cached tables
 * and folders, logging out, or checking for an update, after which restore() puts every row back
 * to the idle look. The update path compares version strings and downloads the APK on a worker
 * thread, which reports to mHandler through the shared fields progress and total; the APK is
 * installed only if its package and signatures match this app. The push switch flips isPush first
 * and then asks the server, which either confirms (the value is stored and the push service
 * started or stopped) or fails (the stored value is reloaded).
 */
package com.solmerex.www.electriccloudapp.acty.center;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.android.pushservice.PushManager;
import com.lib.utils.myutils.app.BaseActivity;
import com.lib.utils.myutils.app.MyApplication;
import com.lib.utils.myutils.app.ServerManager;
import com.lib.utils.myutils.dialog.ErrorDialog;
import com.lib.utils.myutils.dialog.LoadingDialogNew;
import com.lib.utils.myutils.dialog.LoadingDlg;
import com.lib.utils.myutils.entity.CJUserBean;
import com.lib.utils.myutils.entity.JSONBean;
import com.lib.utils.myutils.entity.XWFXBean;
import com.lib.utils.myutils.entity.YCdbBean;
import com.lib.utils.myutils.util.ActyCommonMethod;
import com.lib.utils.myutils.util.ContentData;
import com.lib.utils.myutils.util.CustomToast;
import com.lib.utils.myutils.util.DataCleanManager;
import com.lib.utils.myutils.util.L;
import com.lib.utils.myutils.util.StringUtils;
import com.lib.utils.myutils.util.ToastUtil;
import com.lib.utils.myutils.util.V;
import com.solmerex.www.electriccloudapp.R;
import com.solmerex.www.electriccloudapp.acty.H5IndexActivity;
import com.solmerex.www.electriccloudapp.acty.MainActivity;
import com.solmerex.www.electriccloudapp.acty.login.LoginActivity;
import com.solmerex.www.electriccloudapp.dialog.BottomDialog;
import com.solmerex.www.electriccloudapp.dialog.CommonProgressDialog;
import com.solmerex.www.electriccloudapp.dialog.UpdateDialog;
import com.solmerex.www.electriccloudapp.entity.Gerenxinxi;
import com.solmerex.www.electriccloudapp.entity.Set_gengxin;
import com.solmerex.www.electriccloudapp.entity.YCtimeBean;
import com.solmerex.www.electriccloudapp.util.Utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.ex.DbException;

/**
 * Each of the six rows owns five views with the same digit (indicator set_csN, text set_txN, icon
 * set_imgN, arrow set_ceNN, container set_linN); every highlight branch and restore() must set all
 * of them, or a row keeps a stale look.
 */
public class SetActivity extends BaseActivity {
	private ImageView set_fanhui;
	private TextView version;
	private LinearLayout set_lin1, set_lin2, set_lin3, set_lin4, set_lin5, set_lin0;
	private ImageView set_img1, set_img2, set_img3, set_img4, set_img5, set_img0;
	private ImageView set_ce11, set_ce22, set_ce33, set_ce44, set_ce55, set_ce00, img_push;
	private View set_cs1, set_cs2, set_cs3, set_cs4, set_cs5, set_cs0;
	private TextView set_tx1, set_tx2, set_tx3, set_tx4, set_tx5, set_tx0;
	private TextView name, zhiwei;
	/**
	 * Static, so it can be raised while this screen is in the background; the next onResume clears
	 * it and finishes the activity before anything else runs.
	 */
	public static boolean needClose;
	/**
	 * True when a row opened another screen (or back was pressed), so the highlighted row is reset
	 * by onResume on return; rows whose dialogs call restore() themselves leave it false.
	 */
	private boolean needRestore = false;
	/**
	 * Timing record for the cache-clearing action: created with a start time by getClass and given
	 * an end time and saved by saveOrUpdateClass.
	 */
	XWFXBean xwfxBean = null;
	CJUserBean cjUserBean = null;
	/**
	 * Mirrors the "isPush" preference (default true); during setPush it briefly holds the
	 * requested value until the server answers.
	 */
	private boolean isPush = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_set);
		initAll();
	}

	@Override
	public void onResume() {
		super.onResume();
		// The close request is checked before the highlight reset, so a closing screen still runs
		// restore() but shows no further interaction.
		if (needClose) {
			needClose = false;
			finish();
		}
		if (needRestore) {
			restore();
		}
		// Starts this screen's visit record in the base class; onPause closes it with
		// saveOrUpdateClassName, so the two must stay paired.
		getClassName("SetActivity", "");
	}

	protected void onPause() {
		super.onPause();
		saveOrUpdateClassName("SetActivity", "");
	}

	@Override
	public void initView() {
		version = (TextView) V.f(SetActivity.this, R.id.version);
		// versionName is supplied by the base class; the same string is later compared against the
		// server's version in initGengxin.
		version.setText("新联电能云V" + versionName);
		set_fanhui = (ImageView) V.f(SetActivity.this, R.id.set_fanhui);
		// 顶部
		set_img1 = (ImageView) V.f(SetActivity.this, R.id.set_img1);
		set_img2 = (ImageView) V.f(SetActivity.this, R.id.set_img2);
		set_img3 = (ImageView) V.f(SetActivity.this, R.id.set_img3);
		set_img4 = (ImageView) V.f(SetActivity.this, R.id.set_img4);
		set_img5 = (ImageView) V.f(SetActivity.this, R.id.set_img5);
		set_img0 = (ImageView) V.f(SetActivity.this, R.id.set_img0);
		// 底部--箭头
		set_ce11 = (ImageView) V.f(SetActivity.this, R.id.set_ce11);
		set_ce22 = (ImageView) V.f(SetActivity.this, R.id.set_ce22);
		set_ce33 = (ImageView) V.f(SetActivity.this, R.id.set_ce33);
		set_ce44 = (ImageView) V.f(SetActivity.this, R.id.set_ce44);
		set_ce55 = (ImageView) V.f(SetActivity.this, R.id.set_ce55);
		set_ce00 = (ImageView) V.f(SetActivity.this, R.id.set_ce00);
		// 顶部--标识
		set_cs1 = V.f(SetActivity.this, R.id.set_cs1);
		set_cs2 = V.f(SetActivity.this, R.id.set_cs2);
		set_cs3 = V.f(SetActivity.this, R.id.set_cs3);
		set_cs4 = V.f(SetActivity.this, R.id.set_cs4);
		set_cs5 = V.f(SetActivity.this, R.id.set_cs5);
		set_cs0 = V.f(SetActivity.this, R.id.set_cs0);
		// 底部--文字
		set_tx1 = (TextView) V.f(SetActivity.this, R.id.set_tx1);
		set_tx2 = (TextView) V.f(SetActivity.this, R.id.set_tx2);
		set_tx3 = (TextView) V.f(SetActivity.this, R.id.set_tx3);
		set_tx4 = (TextView) V.f(SetActivity.this, R.id.set_tx4);
		set_tx5 = (TextView) V.f(SetActivity.this, R.id.set_tx5);
		set_tx0 = (TextView) V.f(SetActivity.this, R.id.set_tx0);
		// 底部--线性布局
		set_lin1 = (LinearLayout) V.f(SetActivity.this, R.id.set_lin1);
		set_lin2 = (LinearLayout) V.f(SetActivity.this, R.id.set_lin2);
		set_lin3 = (LinearLayout) V.f(SetActivity.this, R.id.set_lin3);
		set_lin4 = (LinearLayout) V.f(SetActivity.this, R.id.set_lin4);
		set_lin5 = (LinearLayout) V.f(SetActivity.this, R.id.set_lin5);
		set_lin0 = (LinearLayout) V.f(SetActivity.this, R.id.set_lin0);

		name = (TextView) V.f(SetActivity.this, R.id.name);
		// Shows the stored login name at once; toGeren replaces it with the server's name when its
		// response arrives.
		name.setText(userSPF.getString("username", ""));
		zhiwei = (TextView) V.f(SetActivity.this, R.id.zhiwei);

		set_img1.setImageResource(R.mipmap.xl_btn_sz_gywm_n);
		set_img2.setImageResource(R.mipmap.xl_btn_sz_qchc_n);
		set_img3.setImageResource(R.mipmap.xl_btn_sz_jcgx_n);
		set_img4.setImageResource(R.mipmap.xl_btn_sz_tcdl_n);
		set_img5.setImageResource(R.mipmap.xl_btn_sz_jcgx_nx);
		set_img0.setImageResource(R.mipmap.xl_btn_sz_gywm_n);
		set_ce11.setImageResource(R.mipmap.xl_btn_yhzx_sjjt_n);
		set_ce22.setImageResource(R.mipmap.xl_btn_yhzx_sjjt_n);
		set_ce33.setImageResource(R.mipmap.xl_btn_yhzx_sjjt_n);
		set_ce44.setImageResource(R.mipmap.xl_btn_yhzx_sjjt_n);
		set_ce55.setImageResource(R.mipmap.xl_btn_yhzx_sjjt_n);
		set_ce00.setImageResource(R.mipmap.xl_btn_yhzx_sjjt_n);

		img_push = (ImageView) V.f(SetActivity.this, R.id.img_push);
		
		String groupFlag = userSPF.getString("groupFlag", "");
		// Users whose groupFlag is "1" or "2" lose the logout row, so they cannot reach the logout
		// dialog from here; any other value, including the empty default, keeps it.
		if (groupFlag.equals("1")||groupFlag.equals("2")) {//组织人员
			set_lin4.setVisibility(View.GONE);
		}
	}

	public void initData() {
		toGeren();
		//初始化推送状态
		isPush = context.getSharedPreferences("isPush",Context.MODE_PRIVATE).getBoolean("isPush", true);
		setPushStatus();// 设置推送开关
	}

	/**
	 * 设置推送开关图标
	 */
	public void setPushStatus(){
		if(isPush){
			img_push.setImageResource(R.mipmap.xl_sbgl_kg_k);
		}else{
			img_push.setImageResource(R.mipmap.xl_sbgl_kg_g);
		}
	}

	/**
	 * 获取个人信息
	 */
	private void toGeren() {
		(new QueryMethod()).setParamsMap(new ParamsMap() {
			// Request parameters for the user-info service; caching is enabled, so success may be
			// called with stored data, marked by isCache.
			public Map<String, String> getParam() {
				Map<String,String> map = new HashMap<String,String>();
				map.put("modal", "UserUserInfoService");
				map.put("action", "user_userInfo");
				return map;
			}
		}).setNeedCache(true).setSuccessCallBack(new SuccessCallBack() {

			public void success(String json, boolean isCache) {
				try {
					Log.e("jia", "json="+json);
					JSONObject json_ = new JSONObject(json);
					// Only state "1" updates the views; any other state leaves the name from
					// preferences and an empty title, and a parse error is only logged.
					if(json_.get("state").toString().equals("1")){
						JSONObject result = json_.getJSONObject("result");
						Gerenxinxi gerenxinxi = gson.fromJson(result.toString(), Gerenxinxi.class);
						L.errorLog("对象 gerenxinxi:"+gerenxinxi);
						name.setText(gerenxinxi.getUserName());
						zhiwei.setText(gerenxinxi.getJobTitle());
					}
				} catch (JSONException e) {
					e.printStackTrace();
					L.errorLog("解析错误！");
				}
			}
		}).toQuery();
	}
	@Override
	public void initViewData() {
		// All rows, the push switch and the back arrow share this activity's onClick, which
		// dispatches on view id.
		set_lin1.setOnClickListener(this);
		set_lin2.setOnClickListener(this);
		set_lin3.setOnClickListener(this);
		set_lin4.setOnClickListener(this);
		set_lin5.setOnClickListener(this);
		set_lin0.setOnClickListener(this);
		img_push.setOnClickListener(this);
		set_fanhui.setOnClickListener(this);
	}

	@Override
	public void initEvent() {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.set_fanhui:
			// The flag is set even though the screen is finishing, so the highlight is reset if
			// this instance resumes again.
			finish();
			needRestore = true;
			break;
		// 关于软件
		case R.id.set_lin0:
			// Highlights "about software": only set_cs0 is visible, only set_tx0 is blue, and
			// set_img0, set_ce00 use the "_h" images with set_lin0 on the bg colour while every
			// other row gets its "_n" image and white.
			set_cs1.setVisibility(View.INVISIBLE);
			set_cs2.setVisibility(View.INVISIBLE);
			set_cs3.setVisibility(View.INVISIBLE);
			set_cs4.setVisibility(View.INVISIBLE);
			set_cs5.setVisibility(View.INVISIBLE);
			set_cs0.setVisibility(View.VISIBLE);

			set_tx1.setTextColor(getResources().getColor(R.color.textcolorblack));
			set_tx2.setTextColor(getResources().getColor(R.color.textcolorblack));
			set_tx3.setTextColor(getResources().getColor(R.color.textcolorblack));
			set_tx4.setTextColor(getResources().getColor(R.color.textcolorblack));
			set_tx5.setTextColor(getResources().getColor(R.color.textcolorblack));
			set_tx0.setTextColor(getResources().getColor(R.color.textcolorblue));

			set_img0.setImageResource(R.mipmap.xl_btn_sz_gywm_h);
			set_img1.setImageResource(R.mipmap.xl_btn_sz_gywm_n);
			set_img2.setImageResource(R.mipmap.xl_btn_sz_qchc_n);
			set_img3.setImageResource(R.mipmap.xl_btn_sz_jcgx_n);
			set_img4.setImageResource(R.mipmap.xl_btn_sz_tcdl_n);
			set_img5.setImageResource(R.mipmap.xl_btn_sz_jcgx_nx);

			set_ce00.setImageResource(R.mipmap.xl_btn_yhzx_sjjt_h);
			set_ce11.setImageResource(R.mipmap.xl_btn_yhzx_sjjt_n);
			set_ce22.setImageResource(R.mipmap.xl_btn_yhzx_sjjt_n);
			set_ce33.setImageResource(R.mipmap.xl_btn_yhzx_sjjt_n);
			set_ce44.setImageResource(R.mipmap.xl_btn_yhzx_sjjt_n);
			set_ce55.setImageResource(R.mipmap.xl_btn_yhzx_sjjt_n);

			set_lin0.setBackgroundColor(getResources().getColor(R.color.bg));
			set_lin1.setBackgroundColor(getResources().getColor(R.color.white));
			set_lin2.setBackgroundColor(getResources().getColor(R.color.white));
			set_lin3.setBackgroundColor(getResources().getColor(R.color.white));
			set_lin4.setBackgroundColor(getResources().getColor(R.color.white));
			set_lin5.setBackgroundColor(getResources().getColor(R.color.white));
			// Set before starting the next screen so the highlight is cleared when the user comes
			// back here.
			needRestore = true;
			startActivity(new Intent(context, AbountSoftwareActivity.class).putExtra("title","关于软件"));
			break;

		// 关于我们
		case R.id.set_lin1:
			set_cs1.setVisibility(View.VISIBLE);
			set_cs2.setVisibility(View.INVISIBLE);
			set_cs3.setVisibility(View.INVISIBLE);
			set_cs4.setVisibility(View.INVISIBLE);
			set_cs5.setVisibility(View.INVISIBLE);
			set_cs0.setVisibility(View.INVISIBLE);

			set_tx1.setTextColor(getResources().getColor(R.color.textcolorblue));
			set_tx2.setTextColor(getResources().getColor(R.color.textcolorblack));
			set_tx3.setTextColor(getResources().getColor(R.color.textcolorblack));
			set_tx4.setTextColor(getResources().getColor(R.color.textcolorblack));
			set_tx5.setTextColor(getResources().getColor(R.color.textcolorblack));
			set_tx0.setTextColor(getResources().getColor(R.color.textcolorblack));

			set_img1.setImageResource(R.mipmap.xl_btn_sz_gywm_h);
			set_img2.setImageResource(R.mipmap.xl_btn_sz_qchc_n);
			set_img3.setImageResource(R.mipmap.xl_btn_sz_jcgx_n);
			set_img4.setImageResource(R.mipmap.xl_btn_sz_tcdl_n);
			set_img5.setImageResource(R.mipmap.xl_btn_sz_jcgx_nx);
			set_img0.setImageResource(R.mipmap.xl_btn_sz_gywm_n);

			set_ce11.setImageResource(R.mipmap.xl_btn_yhzx_sjjt_h);
			set_ce22.setImageResource(R.mipmap.xl_btn_yhzx_sjjt_n);
			set_ce33.setImageResource(R.mipmap.xl_btn_yhzx_sjjt_n);
			set_ce44.setImageResource(R.mipmap.xl_btn_yhzx_sjjt_n);
			set_ce55.setImageResource(R.mipmap.xl_btn_yhzx_sjjt_n);
			set_ce00.setImageResource(R.mipmap.xl_btn_yhzx_sjjt_n);

			set_lin1.setBackgroundColor(getResources().getColor(R.color.bg));
			set_lin2.setBackgroundColor(getResources().getColor(R.color.white));
			set_lin3.setBackgroundColor(getResources().getColor(R.color.white));
			set_lin4.setBackgroundColor(getResources().getColor(R.color.white));
			set_lin5.setBackgroundColor(getResources().getColor(R.color.white));
			set_lin0.setBackgroundColor(getResources().getColor(R.color.white));
			needRestore = true;
			// The about-us page is a web page whose URL comes from ServerManager, shown in the H5
			// container with its title.
			startActivity(new Intent(context, H5IndexActivity.class).putExtra("url",ServerManager.getCurrentAboutUs()).putExtra("title","关于我们"));
			break;

		// 清除缓存
		case R.id.set_lin2:
			 // Closes this screen's visit record and opens a separate "huancun" record before the
			 // dialog; getClass must run first because both dialog buttons call saveOrUpdateClass,
			 // which writes into the xwfxBean it created.
			 saveOrUpdateClassName("SetActivity", "");//清除缓存前关闭
			getClass("huancun", "");//清除缓存肯定有时间跨度，在清除前进行打标
			final ErrorDialog errorDialog = showDialog("确定要清除缓存吗？");
			errorDialog.btn_ok.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The loading dialog is shown before the deletions, which run synchronously on
					// the UI thread inside this click handler.
					final LoadingDialogNew LoadingDialogNew = new LoadingDialogNew(context,"清除中...");
					LoadingDialogNew.show();
					// The three tables are deleted in order inside one try, so an exception skips
					// the remaining deletes, but the log and picture folders are still removed
					// afterwards.
					try {
						jsonDB.delete(YCtimeBean.class);// 抄表-保存时间
						jsonDB.delete(YCdbBean.class);// 抄表-数据
						jsonDB.delete(JSONBean.class);// 地区
					} catch (Exception e) {
						e.printStackTrace();
					}
					DataCleanManager.deleteFile(new File(ContentData.BASE_LOG));
					DataCleanManager.deleteFile(new File(ContentData.BASE_PICS));
					// This Handler is created on the UI thread, so the dismissal runs there; it
					// always waits a fixed 2000 ms, even though the deletions finished before it
					// was posted.
					new Handler().postDelayed(new Runnable() {
						@Override
						public void run() {
							LoadingDialogNew.dismiss();
							CustomToast.toshow("清除缓存成功");
						}
					}, 2000);
					// Dismisses the confirm dialog, resets the rows, closes the "huancun" record
					// and reopens this screen's record, reversing the order used before the
					// dialog.
					errorDialog.dismiss();
					restore();
					saveOrUpdateClass("huancun", "");//清除缓存
					getClassName("SetActivity","");
				}
			});
			errorDialog.btn_cancel.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Cancel does the same bookkeeping as confirm, so the "huancun" record is
					// saved even when nothing was cleared.
					errorDialog.dismiss();
					saveOrUpdateClass("huancun", "");//清除缓存
					getClassName("SetActivity", "");
					restore();
				}
			});

			set_cs1.setVisibility(View.INVISIBLE);
			set_cs2.setVisibility(View.VISIBLE);
			set_cs3.setVisibility(View.INVISIBLE);
			set_cs4.setVisibility(View.INVISIBLE);
			set_cs5.setVisibility(View.INVISIBLE);
			set_cs0.setVisibility(View.INVISIBLE);

			set_tx1.setTextColor(getResources().getColor(R.color.textcolorblack));
			set_tx2.setTextColor(getResources().getColor(R.color.textcolorblue));
			set_tx3.setTextColor(getResources().getColor(R.color.textcolorblack));
			set_tx4.setTextColor(getResources().getColor(R.color.textcolorblack));
			set_tx5.setTextColor(getResources().getColor(R.color.textcolorblack));
			set_tx0.setTextColor(getResources().getColor(R.color.textcolorblack));

			set_img1.setImageResource(R.mipmap.xl_btn_sz_gywm_n);
			set_img2.setImageResource(R.mipmap.xl_btn_sz_qchc_h);
			set_img3.setImageResource(R.mipmap.xl_btn_sz_jcgx_n);
			set_img4.setImageResource(R.mipmap.xl_btn_sz_tcdl_n);
			set_img5.setImageResource(R.mipmap.xl_btn_sz_jcgx_nx);
			set_img0.setImageResource(R.mipmap.xl_btn_sz_gywm_n);


			set_ce11.setImageResource(R.mipmap.xl_btn_yhzx_sjjt_n);
			set_ce22.setImageResource(R.mipmap.xl_btn_yhzx_sjjt_h);
			set_ce33.setImageResource(R.mipmap.xl_btn_yhzx_sjjt_n);
			set_ce44.setImageResource(R.mipmap.xl_btn_yhzx_sjjt_n);
			set_ce55.setImageResource(R.mipmap.xl_btn_yhzx_sjjt_n);
			set_ce00.setImageResource(R.mipmap.xl_btn_yhzx_sjjt_n);

			set_lin1.setBackgroundColor(getResources().getColor(R.color.white));
			set_lin2.setBackgroundColor(getResources().getColor(R.color.bg));
			set_lin3.setBackgroundColor(getResources().getColor(R.color.white));
			set_lin4.setBackgroundColor(getResources().getColor(R.color.white));
			set_lin5.setBackgroundColor(getResources().getColor(R.color.white));
			set_lin0.setBackgroundColor(getResources().getColor(R.color.white));
			// Left false because both dialog buttons call restore() themselves and no other screen
			// is opened.
			needRestore = false;
			break;

		// 修改密码
		case R.id.set_lin3:

			set_cs1.setVisibility(View.INVISIBLE);
			set_cs2.setVisibility(View.INVISIBLE);
			set_cs3.setVisibility(View.VISIBLE);
			set_cs4.setVisibility(View.INVISIBLE);
			set_cs5.setVisibility(View.INVISIBLE);
			set_cs0.setVisibility(View.INVISIBLE);

			set_tx1.setTextColor(getResources().getColor(R.color.textcolorblack));
			set_tx2.setTextColor(getResources().getColor(R.color.textcolorblack));
			set_tx3.setTextColor(getResources().getColor(R.color.textcolorblue));
			set_tx4.setTextColor(getResources().getColor(R.color.textcolorblack));
			set_tx5.setTextColor(getResources().getColor(R.color.textcolorblack));
			set_tx0.setTextColor(getResources().getColor(R.color.textcolorblack));

			set_img1.setImageResource(R.mipmap.xl_btn_sz_gywm_n);
			set_img2.setImageResource(R.mipmap.xl_btn_sz_qchc_n);
			set_img3.setImageResource(R.mipmap.xl_btn_sz_jcgx_h);
			set_img4.setImageResource(R.mipmap.xl_btn_sz_tcdl_n);
			set_img5.setImageResource(R.mipmap.xl_btn_sz_jcgx_nx);
			set_img0.setImageResource(R.mipmap.xl_btn_sz_gywm_n);

			set_ce11.setImageResource(R.mipmap.xl_btn_yhzx_sjjt_n);
			set_ce22.setImageResource(R.mipmap.xl_btn_yhzx_sjjt_n);
			set_ce33.setImageResource(R.mipmap.xl_btn_yhzx_sjjt_h);
			set_ce44.setImageResource(R.mipmap.xl_btn_yhzx_sjjt_n);
			set_ce55.setImageResource(R.mipmap.xl_btn_yhzx_sjjt_n);
			set_ce00.setImageResource(R.mipmap.xl_btn_yhzx_sjjt_n);

			set_lin1.setBackgroundColor(getResources().getColor(R.color.white));
			set_lin2.setBackgroundColor(getResources().getColor(R.color.white));
			set_lin3.setBackgroundColor(getResources().getColor(R.color.bg));
			set_lin4.setBackgroundColor(getResources().getColor(R.color.white));
			set_lin5.setBackgroundColor(getResources().getColor(R.color.white));
			set_lin0.setBackgroundColor(getResources().getColor(R.color.white));
			// Set so the password row is un-highlighted when the password screen returns here.
			needRestore = true;
			Intent intent = new Intent(this, ModifypasswordActivity.class);
            intent.putExtra("name","lch");
			startActivity(intent);
			break;

		// 退出登陆
		case R.id.set_lin4:

			set_cs1.setVisibility(View.INVISIBLE);
			set_cs2.setVisibility(View.INVISIBLE);
			set_cs3.setVisibility(View.INVISIBLE);
			set_cs4.setVisibility(View.VISIBLE);
			set_cs5.setVisibility(View.INVISIBLE);
			set_cs0.setVisibility(View.INVISIBLE);

			set_tx1.setTextColor(getResources().getColor(R.color.textcolorblack));
			set_tx2.setTextColor(getResources().getColor(R.color.textcolorblack));
			set_tx3.setTextColor(getResources().getColor(R.color.textcolorblack));
			set_tx4.setTextColor(getResources().getColor(R.color.textcolorblue));
			set_tx5.setTextColor(getResources().getColor(R.color.textcolorblack));
			set_tx0.setTextColor(getResources().getColor(R.color.textcolorblack));

			set_img1.setImageResource(R.mipmap.xl_btn_sz_gywm_n);
			set_img2.setImageResource(R.mipmap.xl_btn_sz_qchc_n);
			set_img3.setImageResource(R.mipmap.xl_btn_sz_jcgx_n);
			set_img4.setImageResource(R.mipmap.xl_btn_sz_tcdl_h);
			set_img5.setImageResource(R.mipmap.xl_btn_sz_jcgx_nx);
			set_img0.setImageResource(R.mipmap.xl_btn_sz_gywm_n);

			set_ce11.setImageResource(R.mipmap.xl_btn_yhzx_sjjt_n);
			set_ce22.setImageResource(R.mipmap.xl_btn_yhzx_sjjt_n);
			set_ce33.setImageResource(R.mipmap.xl_btn_yhzx_sjjt_n);
			set_ce44.setImageResource(R.mipmap.xl_btn_yhzx_sjjt_h);
			set_ce55.setImageResource(R.mipmap.xl_btn_yhzx_sjjt_n);
			set_ce00.setImageResource(R.mipmap.xl_btn_yhzx_sjjt_n);

			set_lin1.setBackgroundColor(getResources().getColor(R.color.white));
			set_lin2.setBackgroundColor(getResources().getColor(R.color.white));
			set_lin3.setBackgroundColor(getResources().getColor(R.color.white));
			set_lin4.setBackgroundColor(getResources().getColor(R.color.bg));
			set_lin5.setBackgroundColor(getResources().getColor(R.color.white));
			set_lin0.setBackgroundColor(getResources().getColor(R.color.white));
			// False because the bottom dialog's cancel calls restore() and its confirm finishes
			// this screen.
			needRestore = false;

			final BottomDialog btm = new BottomDialog(SetActivity.this, R.layout.bottom_item_dialog, windowWidth, LinearLayout.LayoutParams.WRAP_CONTENT);
			btm.setOnClickListener(R.id.tuichu, new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The server logout is sent without waiting for its reply; every local cleanup
					// step below runs straight away whatever the request's result.
					toLogOut();// 注销登录
					btm.dismiss();
					// Blanks the uid of the user record with id "1" so the stored login is no
					// longer usable; a missing record or database error is printed and logout
					// continues.
					try {
						CJUserBean cj = userDB.findById(CJUserBean.class,"1");
						cj.setUid("");
						userDB.update(cj, "uid");
					} catch (Exception e) {
						e.printStackTrace();
					}
					

					// Wipes the user preferences, raises the update-check flag and sets
					// MainActivity.isHomePage before opening the login screen.
					userSPF.edit().clear().commit();
					MyApplication.isNeedUpdateCheck = true;
					MainActivity.isHomePage = true;
					MyApplication.getInstance().clear();
					Intent intent = new Intent(SetActivity.this, LoginActivity.class);
					startActivity(intent);
					// Finishes the running main screen and drops its static reference, so it is
					// not left running behind the login screen.
					if (MainActivity.mInstance!=null) {
						MainActivity.mInstance.finish();
						MainActivity.mInstance = null;
					}
					// Resets the push preference to true so the next login starts with push on,
					// matching the default read in initData.
					context.getSharedPreferences("isPush",Context.MODE_PRIVATE).edit().putBoolean("isPush", true).commit();
					finish();
				}
			});
			btm.setOnClickListener(R.id.btn_cancel, new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					btm.dismiss();
					restore();
				}
			});

			btm.show();

			break;

		// 检测更新
		case R.id.set_lin5:
			// This loading dialog is dismissed only by initGengxin's success or error callback,
			// which also call restore().
			final LoadingDlg dlg = new LoadingDlg(context,"版本检查中...");
			dlg.show();
			set_cs1.setVisibility(View.INVISIBLE);
			set_cs2.setVisibility(View.INVISIBLE);
			set_cs3.setVisibility(View.INVISIBLE);
			set_cs4.setVisibility(View.INVISIBLE);
			set_cs5.setVisibility(View.VISIBLE);
			set_cs0.setVisibility(View.INVISIBLE);

			set_tx1.setTextColor(getResources().getColor(R.color.textcolorblack));
			set_tx2.setTextColor(getResources().getColor(R.color.textcolorblack));
			set_tx3.setTextColor(getResources().getColor(R.color.textcolorblack));
			set_tx4.setTextColor(getResources().getColor(R.color.textcolorblack));
			set_tx5.setTextColor(getResources().getColor(R.color.textcolorblue));
			set_tx0.setTextColor(getResources().getColor(R.color.textcolorblack));

			set_img1.setImageResource(R.mipmap.xl_btn_sz_gywm_n);
			set_img2.setImageResource(R.mipmap.xl_btn_sz_qchc_n);
			set_img3.setImageResource(R.mipmap.xl_btn_sz_jcgx_n);
			set_img4.setImageResource(R.mipmap.xl_btn_sz_tcdl_n);
			set_img5.setImageResource(R.mipmap.xl_btn_sz_jcgx_nxb);
			set_img0.setImageResource(R.mipmap.xl_btn_sz_gywm_n);

			set_ce11.setImageResource(R.mipmap.xl_btn_yhzx_sjjt_n);
			set_ce22.setImageResource(R.mipmap.xl_btn_yhzx_sjjt_n);
			set_ce33.setImageResource(R.mipmap.xl_btn_yhzx_sjjt_n);
			set_ce44.setImageResource(R.mipmap.xl_btn_yhzx_sjjt_n);
			set_ce55.setImageResource(R.mipmap.xl_btn_yhzx_sjjt_h);
			set_ce00.setImageResource(R.mipmap.xl_btn_yhzx_sjjt_n);

			set_lin1.setBackgroundColor(getResources().getColor(R.color.white));
			set_lin2.setBackgroundColor(getResources().getColor(R.color.white));
			set_lin3.setBackgroundColor(getResources().getColor(R.color.white));
			set_lin4.setBackgroundColor(getResources().getColor(R.color.white));
			set_lin5.setBackgroundColor(getResources().getColor(R.color.bg));
			set_lin0.setBackgroundColor(getResources().getColor(R.color.white));

			// 检测更新
			initGengxin(dlg);
			// False because initGengxin's callbacks reset the rows themselves.
			needRestore = false;
			break;

		case R.id.img_push:
			// Flips the value before the request so setPush sends the new state; setPush restores
			// the stored value if the server refuses or fails.
			isPush = isPush?false:true;
			setPush();
			break;
		}
	}
	/**
	 * Puts every row back to the idle look: all indicators hidden, all text black, all "_n" icons
	 * and arrows, all backgrounds white; it also clears needRestore, so a reset is done once.
	 */
	private void restore(){
		needRestore = false;
		set_cs1.setVisibility(View.INVISIBLE);
		set_cs2.setVisibility(View.INVISIBLE);
		set_cs3.setVisibility(View.INVISIBLE);
		set_cs4.setVisibility(View.INVISIBLE);
		set_cs5.setVisibility(View.INVISIBLE);
		set_cs0.setVisibility(View.INVISIBLE);

		set_tx1.setTextColor(getResources().getColor(R.color.textcolorblack));
		set_tx2.setTextColor(getResources().getColor(R.color.textcolorblack));
		set_tx3.setTextColor(getResources().getColor(R.color.textcolorblack));
		set_tx4.setTextColor(getResources().getColor(R.color.textcolorblack));
		set_tx5.setTextColor(getResources().getColor(R.color.textcolorblack));
		set_tx0.setTextColor(getResources().getColor(R.color.textcolorblack));

		set_img1.setImageResource(R.mipmap.xl_btn_sz_gywm_n);
		set_img2.setImageResource(R.mipmap.xl_btn_sz_qchc_n);
		set_img3.setImageResource(R.mipmap.xl_btn_sz_jcgx_n);
		set_img4.setImageResource(R.mipmap.xl_btn_sz_tcdl_n);
		set_img5.setImageResource(R.mipmap.xl_btn_sz_jcgx_nx);
		set_img0.setImageResource(R.mipmap.xl_btn_sz_gywm_n);

		set_ce11.setImageResource(R.mipmap.xl_btn_yhzx_sjjt_n);
		set_ce22.setImageResource(R.mipmap.xl_btn_yhzx_sjjt_n);
		set_ce33.setImageResource(R.mipmap.xl_btn_yhzx_sjjt_n);
		set_ce44.setImageResource(R.mipmap.xl_btn_yhzx_sjjt_n);
		set_ce55.setImageResource(R.mipmap.xl_btn_yhzx_sjjt_n);
		set_ce00.setImageResource(R.mipmap.xl_btn_yhzx_sjjt_n);

		set_lin1.setBackgroundColor(getResources().getColor(R.color.white));
		set_lin2.setBackgroundColor(getResources().getColor(R.color.white));
		set_lin3.setBackgroundColor(getResources().getColor(R.color.white));
		set_lin4.setBackgroundColor(getResources().getColor(R.color.white));
		set_lin5.setBackgroundColor(getResources().getColor(R.color.white));
		set_lin0.setBackgroundColor(getResources().getColor(R.color.white));
	}
	// 退出登录
	private void toLogOut() {
		(new QueryMethod()).setParamsMap(new ParamsMap() {
			// Logout request to the server; its reply is only logged and failures are ignored,
			// since local logout has already been done by the caller.
			public Map<String, String> getParam() {
				Map<String,String> map = new HashMap<String,String>();
				map.put("modal", "outLoginService3");
				map.put("action", "out_login");
				map.put("fuctionId", "21311");
				return map;
			}
		}).setNeedCache(false).setSuccessCallBack(new SuccessCallBack() {
			public void success(String result, boolean isCache) {
				Log.e("jia", "logout="+result);
			}
		}).setErrorCallBack(new ErrorCallBack() {
			@Override
			public void error() {

			}
		}).toQuery();
	}
	/**
	 * Starts a timed record: maps code and type to an activity code; only when that code is
	 * non-empty, it creates a record whose id is the current milliseconds followed by that code,
	 * with start time now, an empty end time and the uid of user record "1".
	 */
	public void getClass(String code,String type) {
		actytype = type;
		String acty = ActyCommonMethod.getActyCode(code,type);
		try {
			cjUserBean = userDB.findById(CJUserBean.class,"1");
		} catch (DbException e) {
			e.printStackTrace();
		}
		if (acty!=null&&!acty.equals("")) {
			// The id mixes time and code, e.g. 1700000000000 followed by the code, so repeated
			// visits create distinct rows instead of overwriting one.
			xwfxBean = new XWFXBean(System.currentTimeMillis()+acty,acty,ContentData.sdf.format(new Date()),"",cjUserBean.getUid());
			Log.e("jia", "onResume:"+xwfxBean.toString()+"----------"+xwfxBean.getTag()+"------"+xwfxBean.getId()+"StartTime:"+xwfxBean.getStartTime()+"-----endTime:"+xwfxBean.getEndTime());
		}
	}
	// 行为分析离开数据存储
	public void saveOrUpdateClass(String code,String type) {
		// Completes the record from getClass: when the mapped code is non-empty, it stamps the end
		// time and saves or updates the record; any exception, such as no record having been
		// started, is printed and ignored.
		actytype = type;
		String acty = ActyCommonMethod.getActyCode(code,type);
		if (acty!=null&&!acty.equals("")) {
			try {
				xwfxBean.setEndTime(ContentData.sdf.format(new Date()));
				userDB.saveOrUpdate(xwfxBean);
				Log.e("jia", "onPause:"+xwfxBean.toString()+"----------"+xwfxBean.getTag()+"------"+xwfxBean.getId()+"StartTime:"+xwfxBean.getStartTime()+"-----endTime:"+xwfxBean.getEndTime());
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Asks the server for the latest version; both callbacks dismiss the loading dialog and reset
	 * the rows, then success compares versions and offers an update or says the app is current.
	 */
	private void initGengxin(final LoadingDlg dlg) {
		(new QueryMethod()).setParamsMap(new ParamsMap() {
			public Map<String, String> getParam() {
				Map<String,String> map = new HashMap<String,String>();
				map.put("modal", "VersionCheckService");
				map.put("action", "jcsVersionCheck");
				map.put("apptype", "0");
				map.put("fuctionId", "21309");
				return map;
			}
		}).setNeedCache(false).setSuccessCallBack(new SuccessCallBack() {
			@Override
			public void success(String json, boolean isCache) {
				try {
					// Dismissal and reset come first so every later return, including an early
					// return or parse error, leaves the screen idle.
					dlg.dismiss();
					restore();
					Log.e("jia", "json="+json);
					JSONObject json_ = new JSONObject(json);
					L.errorLog("initGengxin json_----="+json_);
					if(json_.get("state").toString().equals("1")){
						JSONObject json1 = json_.getJSONObject("result");
						L.errorLog("json_!="+json1);
						Set_gengxin set_gengxin = gson.fromJson(json1.toString(), Set_gengxin.class);
						L.errorLog("对象 set_gengxin:"+set_gengxin);
						String newVersion = set_gengxin.getCode();
						// An empty or missing version code from the server is treated as "already
						// latest".
						if (newVersion==null||"".equals(newVersion)) {
							showOneBtnDialog("当前为最新版本");
							return;
						}
						// split takes a regular expression, so the dot is quoted; an unquoted "."
						// would match every character and leave no segments.
						String[] verSplit = versionName.split(Pattern.quote("."));// 0.0.7
						String[] newVerSplit = newVersion.split(Pattern.quote("."));// 1.0.0
						boolean needUpdate = false;
						// 逐段比较版本号，缺少的段按0计
						for (int i = 0; i < verSplit.length || i < newVerSplit.length; i++) {
							// Segments are compared left to right and a missing segment counts as
							// 0, e.g. "0.0.7" against "1.0.0" stops at 0 < 1 and needs an update,
							// while "1.2" against "1.2.0" matches in all three segments and does
							// not.
							int cur = i < verSplit.length ? StringUtils.toInt(verSplit[i]) : 0;
							int nw = i < newVerSplit.length ? StringUtils.toInt(newVerSplit[i]) : 0;
							if (cur < nw) {
								needUpdate = true;
								break;
							} else if (cur > nw) {
								needUpdate = false;
								break;
							}
						}
						if (needUpdate) {
							// The size in MB is cut to an int before scaling, e.g. "5.6" gives 5 *
							// 1024 * 1024 = 5242880 bytes; this is only the first estimate, since
							// the download replaces it with the reported content length when
							// known.
							total = (int) (Float.parseFloat(set_gengxin.getSize()))*1024*1024;
							downUrl = set_gengxin.getDownUrl();
							// downUrl is stored before the dialog opens because the download
							// thread reads it from the field.
							showDialog(newVersion,set_gengxin.getSize(),set_gengxin.getDest());
						} else {
							showOneBtnDialog("当前为最新版本");
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
					L.errorLog("解析错误！");
				}
			}
		}).setNeedToast(true).setErrorCallBack(new ErrorCallBack() {
			@Override
			public void error() {
					// A failed request only dismisses and resets; setNeedToast(true) asks the
					// query helper to show the error message.
					dlg.dismiss();
					restore();
			}
		}).toQuery();
	}
	/**
	 * Builds the update prompt with version, size in MB and description; "update now" opens a
	 * non-dismissable progress dialog and starts the download thread, while "later" just closes
	 * the prompt.
	 */
	public void showDialog(String newVersion,String size,String dest) {
		UpdateDialog.Builder builder = new UpdateDialog.Builder(this);
		builder.setMessage(newVersion,size+"MB",dest);
		builder.setTitle("版本更新");
		builder.setPositiveButton("立即更新",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						// The progress dialog cannot be closed by touch or back; its own cancel
						// control only sets cancelUpdate, which the download loop checks after
						// each read.
						mDownloadDialog = new CommonProgressDialog(SetActivity.this,R.style.AlertDialog);
						mDownloadDialog.setCanceledOnTouchOutside(false);
						mDownloadDialog.setCancelable(false);
						mDownloadDialog.setOnCancelListener(new CommonProgressDialog.OnCancelListener() {
							@Override
							public void cancel() {
								cancelUpdate = true;
							}
						});
						mDownloadDialog.show();
						// The download runs off the UI thread and reports back only through
						// mHandler messages and the shared fields below.
						downloadApkThread thread = new downloadApkThread();
						thread.start();
						dialog.dismiss();
					}
				});
		builder.setNegativeButton("稍后再说",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});

		UpdateDialog reconfirmdialog = builder.create();
		reconfirmdialog.setCanceledOnTouchOutside(false);
		reconfirmdialog.show();

	}

	/**
	 * Message codes for mHandler: progress tick, finished, failed and cancelled.
	 */
	private static final int DOWNLOAD = 1;
	/* 下载完毕 */
	private static final int DOWNLOAD_FINISH = 2;
	/* 下载失败 */
	private static final int DOWNLOAD_FIAL = 3;
	/* 下载已取消 */
	private static final int DOWNLOAD_CANCEL = 4;
	/**
	 * Shared between the UI thread and the download thread: downUrl is read, progress and total
	 * are written there and read in mHandler, and cancelUpdate is written by the dialog and
	 * cleared by the thread.
	 */
	private String downUrl;
	private int progress;
	private int total;
	private String mSavePath;
	private boolean cancelUpdate = false; // 是否取消更新
	private CommonProgressDialog mDownloadDialog;

	/**
	 * Downloads the APK to a fixed file name in the APK folder, sending a progress message per
	 * 1024-byte read and then a finish, cancel or failure message.
	 */
	private class downloadApkThread extends Thread {

		public void run() {
			try {
				// 判断SD卡是否存在
				if (Environment.getExternalStorageState().equals(
						Environment.MEDIA_MOUNTED)) {

					// Nothing happens at all when external storage is not mounted: no message is
					// sent and the progress dialog stays open.
					mSavePath = ContentData.BASE_SUBJECT_APKS;// 保存APK的文件夹
					URL url = new URL(downUrl);

					HttpURLConnection conn = (HttpURLConnection) url
							.openConnection();
					conn.setRequestMethod("GET");
					// Asks for an uncompressed body so the reported content length matches the
					// bytes written and the progress total is accurate.
					conn.setRequestProperty("Accept-Encoding", "identity");
					int responseCode = conn.getResponseCode();
					if (responseCode == 200) {
						// 获取文件大小
						int length = conn.getContentLength();
						// A length of -1 means the server did not report one, so the estimate from
						// the version response is kept.
						if (-1 != length) {
							total = length;
						}
						// 创建输入流
						InputStream is = conn.getInputStream();
						FileOutputStream fos = null;
						try {
						File file = new File(mSavePath);
						// 判断文件目录是否存在
						if (!file.exists()) {
							// mkdir creates only the last folder level, so the parent of the APK
							// folder must already exist.
							file.mkdir();
						}
						// Always the same file name, so a new download overwrites the previous one
						// and all delete paths use this exact path.
						File apkFile = new File(mSavePath + "/新联电能云" + ".apk");
						fos = new FileOutputStream(apkFile);
						int count = 0;
						// 缓存
						byte buf[] = new byte[1024];
						int numread;
						// 写入到文件中
						do {
							// Each pass reads up to 1024 bytes, stores the running count and posts
							// a progress tick; a -1 read posts DOWNLOAD_FINISH and stops, and a
							// raised cancel flag is checked before the chunk just read is written.
							numread = is.read(buf);
							count += numread;
							// 计算进度条位置
							progress = count;
							// 更新进度
							mHandler.sendEmptyMessage(DOWNLOAD);
							if (numread < 0) {
								// 下载完成
								mHandler.sendEmptyMessage(DOWNLOAD_FINISH);
								break;
							}
							if (cancelUpdate) {
								cancelUpdate = false;
								mDownloadDialog.dismiss();
								// 下载取消
								mHandler.sendEmptyMessage(DOWNLOAD_CANCEL);
								break;
							}
							// 写入文件
							fos.write(buf, 0, numread);
						} while (numread != -1);
						} finally {
						// 释放资源
						if (fos != null) {
							// The streams and connection are released in finally, so they close on
							// finish, cancel or a write error.
							fos.close();
						}
						is.close();
						conn.disconnect();
						}
					} else {
						// A non-200 reply dismisses the dialog and deletes any partial file
						// without sending a handler message.
						mDownloadDialog.dismiss();
						deleteFileByPath(mSavePath + "/新联电能云" + ".apk");
						Toast.makeText(SetActivity.this, "下载失败", Toast.LENGTH_SHORT).show();
					}
				}
			} catch (Exception e) {
				// Any exception, including a bad URL or read error, posts DOWNLOAD_FIAL so the
				// handler deletes the partial file and shows the failure.
				e.printStackTrace();
				mHandler.sendEmptyMessage(DOWNLOAD_FIAL);
				mDownloadDialog.dismiss();
			}
		}

	}

	/**
	 * Created during field setup while the activity is built on the main thread, so messages run
	 * there; messages carry no data and the handler reads the shared fields, which may already be
	 * newer than when the message was sent.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case DOWNLOAD:
					// The maximum is reset on every tick because total may change once the content
					// length is known.
					mDownloadDialog.setMax(total);
					mDownloadDialog.setProgress(progress);
					mDownloadDialog.setTvProgress(total, progress);
					break;
				case DOWNLOAD_FINISH:
					// The dialog is closed before installApk, which may start the system
					// installer.
					mDownloadDialog.dismiss();
					// 安装文件
					installApk();
					break;
				case DOWNLOAD_FIAL:
					// Failure and cancel both delete the fixed-name file so a partial APK is never
					// offered for install.
					deleteFileByPath(mSavePath + "/新联电能云" + ".apk");
					Toast.makeText(SetActivity.this, "下载失败", Toast.LENGTH_SHORT).show();
					break;
				case DOWNLOAD_CANCEL:
					deleteFileByPath(mSavePath + "/新联电能云" + ".apk");
					Toast.makeText(SetActivity.this, "下载已取消", Toast.LENGTH_SHORT).show();
					break;
				default:
					break;
			}
		};
	};

	/**
	 * Removes an older "app-release.apk" from the APK folder, then installs the downloaded file
	 * only if it exists and passes the signer check; a mismatch deletes it and reports failure.
	 */
	private void installApk() {
		deleteFileByPath(ContentData.BASE_SUBJECT_APKS + "/app-release.apk");
		File apkFile = new File(mSavePath + "/新联电能云.apk");
		if (!apkFile.exists()) {
			return;
		}
		if (!hasSameSigner(apkFile)) {
			apkFile.delete();
			Toast.makeText(SetActivity.this, "下载失败", Toast.LENGTH_SHORT).show();
			return;
		}
		Intent i = new Intent(Intent.ACTION_VIEW);
		// NEW_TASK lets the installer screen start in its own task.
		i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		i.setDataAndType(Uri.parse("file://" + apkFile.toString()),
				"application/vnd.android.package-archive");
		startActivity(i);
	}

	/**
	 * Compares the downloaded archive with the installed app: true only when the archive parses,
	 * carries at least one signature, has this app's package name and has a signature array equal
	 * element by element and in order; any exception gives false.
	 */
	private boolean hasSameSigner(File apkFile) {
		try {
			PackageManager pm = getPackageManager();
			PackageInfo archive = pm.getPackageArchiveInfo(apkFile.getAbsolutePath(), PackageManager.GET_SIGNATURES);
			PackageInfo own = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
			return archive != null && archive.signatures != null && archive.signatures.length > 0
					&& getPackageName().equals(archive.packageName)
					&& Arrays.equals(archive.signatures, own.signatures);
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * 根据文件路径删除文件
	 * 
	 * @param filePath
	 * @return 1
	 */
	public int deleteFileByPath(String filePath) {
		// The result of delete is not checked, so the return value is 1 whether or not a file was
		// removed.
		File file = new File(filePath);
		file.delete();
		return 1;
	}
	/**
	 * 设置推送开关
	 */
	public void setPush() {
		(new QueryMethod()).setParamsMap(new ParamsMap() {
			// Sends the already-flipped isPush as flg "1" (on) or "0" (off).
			public Map<String, String> getParam() {
				Map<String,String> map = new HashMap<String,String>();
				map.put("modal", "userService3");
				map.put("action", "setReceivePushMsgRole");
				if(isPush){
					map.put("flg", "1");
				}else{
					map.put("flg", "0");
				}
				return map;
			}
		}).setNeedToast(true).setSuccessCallBack(new SuccessCallBack() {
			@Override
			public void success(String json, boolean isCache) {
				try {
					Log.e("jia", "json="+json);
					JSONObject json_ = new JSONObject(json);
					// Only state "1" with cd "1" counts as accepted; every other outcome reloads
					// isPush from preferences, and since the icon was not changed yet it still
					// matches.
					if(json_.get("state").toString().equals("1")){
						JSONObject json1 = json_.getJSONObject("result");
						String cd = json1.getString("cd");
						if("1".equals(cd)){
							// Persists the accepted value before updating the icon, so initData
							// shows the same state next time.
							context.getSharedPreferences("isPush",Context.MODE_PRIVATE).edit().putBoolean("isPush", isPush).commit();
							setPushStatus();
							try {
								// Starts the push service with the api_key from the manifest
								// metadata when enabling, or stops it when disabling; failures
								// here are printed and do not undo the saved setting.
								if(isPush){
									PushManager.startWork(getApplicationContext(),
											0,
											Utils.getMetaValue(SetActivity.this, "api_key"));
								}else{
									PushManager.stopWork(SetActivity.this);
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
						} else {
							// cd other than "1" quietly reverts to the stored value without a
							// message.
							isPush = context.getSharedPreferences("isPush",Context.MODE_PRIVATE).getBoolean("isPush", true);
						}
					} else {
						Log.e("jia", "cache="+isCache);
						isPush = context.getSharedPreferences("isPush",Context.MODE_PRIVATE).getBoolean("isPush", true);
						ToastUtil.show(SetActivity.this, "操作失败");
					}
				} catch (JSONException e) {
					e.printStackTrace();
					isPush = context.getSharedPreferences("isPush",Context.MODE_PRIVATE).getBoolean("isPush", true);
					ToastUtil.show(SetActivity.this, "操作失败");
				}
			}
		}).setErrorCallBack(new ErrorCallBack() {
			@Override
			public void error() {
				// A failed request reverts isPush to the stored value; the icon was never changed,
				// so nothing else needs resetting.
				isPush = context.getSharedPreferences("isPush",Context.MODE_PRIVATE).getBoolean("isPush", true);
			}
		}).toQuery();
	}
}
