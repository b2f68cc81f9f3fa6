/*
 * Signs up a trial account from a form with company name, company scale, contact person and phone
 * number, then logs in and opens the main screen. getYZM asks the server for an SMS code, keeps
 * the returned code in phomez and starts RegistYZMService, whose Regist_YZM countdown ticks arrive
 * in onEventMainThread. On submit, onClick compares the typed code with phomez and calls getTYZH,
 * which checks the fields and creates the account. On success the chain continues: toLogin logs in
 * with the returned credentials, stores the user in userDB and userSPF, and calls toQueryYY.
 * toQueryYY caches the app list in a per-user database and then opens MainActivity.
 */
package com.solmerex.www.electriccloudapp.acty.experience;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lib.utils.myutils.app.BaseActivity;
import com.lib.utils.myutils.entity.CJUserBean;
import com.lib.utils.myutils.util.ContentData;
import com.lib.utils.myutils.util.NetHelp;
import com.lib.utils.myutils.util.V;
import com.solmerex.www.electriccloudapp.R;
import com.solmerex.www.electriccloudapp.acty.MainActivity;
import com.solmerex.www.electriccloudapp.entity.JXBean;
import com.solmerex.www.electriccloudapp.entity.Regist_YZM;
import com.solmerex.www.electriccloudapp.entity.UserBean;
import com.solmerex.www.electriccloudapp.entity.apk.AppMallBean;
import com.solmerex.www.electriccloudapp.service.RegistYZMService;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.DbManager;
import org.xutils.db.sqlite.SqlInfo;
import org.xutils.db.table.DbModel;
import org.xutils.ex.DbException;
import org.xutils.x;

public class ExperienceActivity extends BaseActivity implements View.OnClickListener,
		SpinerAdapter.IOnItemSelectListener {
	private ImageView iv_fanhui;
	private FrameLayout main_layout;
	private EditText aeETGSName;// 公司名称
	private TextView aeTVGSGM;
	private EditText aeETGSYDL;// 联系人
	private EditText aeETGSLXR;// 联系方式
	private EditText aeETYZM;// 验证码
	private TextView aeTVYZM;// 获取验证码
	private Button aeBTLJTY;
	private ImageView aeImageView;

	/**
	 * Dropdown for company scale; it is built in initViewData, so it is null until then.
	 */
	private SpinerPopWindow mSpinerPopWindow;
	private SpinerAdapter mAdapter;
	private List<String> mListType = new ArrayList<String>();
	/**
	 * Verification code returned by the server, held in memory only; the submit check in onClick
	 * compares the typed code against it.
	 */
	private String phomez = "";
	private static boolean pd = false;
	/**
	 * True while the scale dropdown is open; panduan uses it to decide whether a tap opens or
	 * closes the list.
	 */
	private boolean isclick = false;
	/**
	 * Gates new code requests: cleared when a code is issued or a countdown tick arrives, and set
	 * again when the countdown reaches zero.
	 */
	private boolean yznflag = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_application_experience);
		initAll();
	}

	@Override
	protected void onResume() {
		super.onResume();
		getClassName("ExperienceActivity", "");
	}

	@Override
	protected void onPause() {
		super.onPause();
		saveOrUpdateClassName("ExperienceActivity", "");
	}

	@Override
	public void initView() {
		aeETGSName = getFind(R.id.aeETGSName);
		aeTVGSGM = getFind(R.id.aeTVGSGM);
		aeETGSYDL = getFind(R.id.aeETGSYDL);
		aeETGSLXR = getFind(R.id.aeETGSLXR);
		aeETYZM = getFind(R.id.aeETYZM);
		aeBTLJTY = getFind(R.id.aeBTLJTY);
		aeTVYZM = getFind(R.id.aeTVYZM);

		aeImageView = getFind(R.id.aeImageView);
		iv_fanhui = getFind(R.id.iv_fanhui);
		main_layout = getFind(R.id.main_layout);
	}

	@Override
	public void initEvent() {

	}

	@Override
	public void initData() {
		aeBTLJTY.setOnClickListener(this);
		aeTVYZM.setOnClickListener(this);
		aeTVGSGM.setOnClickListener(this);
		// 监听返回按钮
		iv_fanhui.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				myCloseActivity();
			}
		});
	}

	@Override
	public void initViewData() {
		// *************公司规模***********************
		String[] item_array_name = getResources().getStringArray(
				R.array.item_array_name);
		int length = item_array_name.length;
		for (int i = 0; i < length; i++) {
			mListType.add(item_array_name[i]);
		}
		// Scale options come from the string array resource, in its order, so a list position maps
		// straight to an entry.
		mAdapter = new SpinerAdapter(this, mListType);
		mAdapter.refreshData(mListType, 0);
		mSpinerPopWindow = new SpinerPopWindow(this);
		mSpinerPopWindow.setAdatper(mAdapter);
		mSpinerPopWindow.setItemListener(this);
		mSpinerPopWindow.setOutsideTouchable(false);
		// Dismissal can also happen without panduan, for example from onItemClick. Resetting
		// isclick here keeps the next tap from trying to close a list that is already closed.
		mSpinerPopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				isclick = false;
				mSpinerPopWindow.dismiss();
				// Left padding scales with scaleWidth, so a scaleWidth of 1.5 gives 60 pixels.
				aeTVGSGM
						.setPadding((int) (40 * scaleWidth), 0, 0, 0);
				aeTVGSGM.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.edittext_frame));
				aeImageView.setImageResource(R.mipmap.xl_btn_xlzk_hs);
			}
		});
	}

	@SuppressWarnings("unchecked")
	private <F extends View> F getFind(int id) {
		return (F) V.f(this, id);
	}

	private void showSpinWindow() {
		// Matches the popup width to the field so the list lines up under it.
		mSpinerPopWindow.setWidth(aeTVGSGM.getWidth());
		mSpinerPopWindow.showAsDropDown(aeTVGSGM);
		Log.e("error", "showSpinWindow()已执行：" + mSpinerPopWindow.isShowing());
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.aeTVGSGM:
			panduan();
			Log.e("jia", "点击触发 pd = " + pd);
			break;
		case R.id.aeTVYZM:
			// While a countdown runs, yznflag is false, so taps on the code button are ignored.
			if (yznflag) {
				getYZM(aeETGSLXR.getText().toString().trim());
			}
			break;
		case R.id.aeBTLJTY:
			String phones = aeETYZM.getText().toString().trim();
			Log.e("jia", "phomes=" + phones + "," + phomez);
			
			// Before any code has arrived, phomez is empty, so an empty entry passes this check;
			// getTYZH then rejects it with its own empty-code test.
			if(phones.equals(phomez)) {
				getTYZH();
			} else {
				toShowError(context, "验证码错误!");
			} 
			break;

		}

	}

	/**
	 * 切换公司规模下拉列表的显示状态
	 */
	private void panduan() {
		// Keeps the field background and arrow icon in step with the open or closed state.
		if (isclick) {
			isclick = false;
			mSpinerPopWindow.dismiss();
			aeTVGSGM.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.edittext_frame));
			aeImageView.setImageResource(R.mipmap.xl_btn_xlzk_hs);
		} else {
			isclick = true;
			showSpinWindow();
			aeTVGSGM.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.edittext_frame2));
			aeImageView.setImageResource(R.mipmap.xl_btn_slsq_hs);

		}
	}

	@Override
	public void onItemClick(int pos) {
		// Updates the shown scale text, restores the closed-state look and closes the list.
		if (pos >= 0 && pos <= mListType.size()) {
			String value = mListType.get(pos);
			aeTVGSGM.setText(value.toString());
			aeTVGSGM
					.setBackgroundDrawable(getResources().getDrawable(
							R.drawable.edittext_frame));
			aeImageView.setImageResource(R.mipmap.xl_btn_xlzk_hs);
			isclick = false;
			mSpinerPopWindow.dismiss();
		}
	}

	/**
	 * 获取验证码
	 */
	private void getYZM(final String phome) {
		// The phone number is trimmed by the caller, so a number made only of spaces counts as
		// empty.
		if (phome.equals("")) {
			toShowError(context, "请填写手机号");
		} else {
			new QueryMethod().setParamsMap(new ParamsMap() {
				@Override
				public Map<String, String> getParam() {
					Map<String, String> params = new HashMap<String, String>();
					params.put("modal", "VerificationCodeService");
					params.put("action", "experience_verificationCode");
					params.put("phoneNum", phome);
					params.put("orgId", "0");
					params.put("fuctionId", "21800");
					return params;
				}
			}).setNeedLogin(false).setNeedCache(false)
					.setSuccessCallBack(new SuccessCallBack() {

						@Override
						public void success(String json_string, boolean cache) {
							Log.e("jia", "json_string=" + json_string);
							try {
								JSONObject jsonObject = new JSONObject(
										json_string);

								// The server signals success with state "1"; any other value is
								// treated as a failure with a message.
								if (jsonObject.get("state").toString()
										.equals("1")) {

									JSONObject resultObj = jsonObject
											.getJSONObject("result");
									// The code is kept for local comparison, and the service start
									// begins the resend countdown.
									phomez = resultObj.getString("code");
									Intent intent = new Intent(
											ExperienceActivity.this,
											RegistYZMService.class);
									startService(intent);
									yznflag = false;
								} else {
									// Prefers a non-empty "error" field and otherwise shows
									// "result". For example, error "" with result "busy" shows
									// "busy".
									String error = jsonObject.get("error")
											.toString().equals("") ? "" : jsonObject
											.get("error").toString();
									String result = error.equals("") ? jsonObject
											.get("result").toString() : error;
									toShowError(context, result);
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					}).toQuery();
		}
	}

	public void onEventMainThread(Regist_YZM regist_yzm) {
		// A positive time shows the remaining seconds and blocks new requests. At zero, the button
		// label returns, requests are allowed again and the countdown service is stopped.
		if (regist_yzm.getTime() > 0) {
			yznflag = false;
			aeTVYZM.setText(regist_yzm.getTime() + "s");
		} else {
			yznflag = true;
			aeTVYZM.setText("获取验证码");
			stopService(new Intent(ExperienceActivity.this,
					RegistYZMService.class));
		}

	}

	/**
	 * Fields are checked in form order and only the first missing one is reported. The request is
	 * sent only when all four are filled in.
	 */
	private void getTYZH() {
		final String name = aeETGSName.getText().toString().trim();
		final String sxale = aeTVGSGM.getText().toString().trim();
		final String contacter = aeETGSYDL.getText().toString().trim();
		final String phoneNum = aeETGSLXR.getText().toString().trim();
		if (name.equals("")) {
			toShowError(context, "请填写公司名称");
		} else if (contacter.equals("")) {
			toShowError(context, "请填写联系人");
		} else if (phoneNum.equals("")) {
			toShowError(context, "请填写手机号");
		} else if (aeETYZM.getText().toString().equals("")) {
			toShowError(context, "请填写验证码");
		} else {
			new QueryMethod().setParamsMap(new ParamsMap() {
				@Override
				public Map<String, String> getParam() {
					Map<String, String> params = new HashMap<String, String>();
					params.put("modal", "ExpAcountService");
					params.put("action", "experience_account_new");
					params.put("companyName", name);
					// The placeholder text "公司规模" means no scale was chosen, so an empty value is
					// sent instead.
					params.put("companyScale", sxale.equals("公司规模") ? "" : sxale);
					params.put("contacter", contacter);
					params.put("phoneNum", phoneNum);
					params.put("orgId", "0");
					params.put("fuctionId", "21800");
					return params;
				}
			}).setNeedLogin(false).setNeedCache(false)
					.setSuccessCallBack(new SuccessCallBack() {

						@Override
						public void success(String json_string, boolean cache) {
							try {
								JSONObject jsonObject = new JSONObject(
										json_string);

								if (jsonObject.get("state").toString()
										.equals("1")) {

									JSONObject resultObj = jsonObject
											.getJSONObject("result");
									// Stores the trial account id before logging in. toLogin then
									// uses the server-issued user name and password, not anything
									// the user typed.
									userSPF.edit()
											.putString("tryid",resultObj.get("uid").toString())
											.commit();
									toLogin(resultObj.getString("userName"),
											resultObj.getString("userpassword"));
								} else {
									String error = jsonObject.get("error")
											.toString().equals("") ? "" : jsonObject
											.get("error").toString();
									String result = error.equals("") ? jsonObject
											.get("result").toString() : error;
									toShowError(context, result);

								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					}).toQuery();
		}
	}

	private void toLogin(final String userNameValue,
			final String passwordValue) {
		new QueryMethod().setParamsMap(new ParamsMap() {
			@Override
			public Map<String, String> getParam() {
				Map<String, String> params = new HashMap<String, String>();
				params.put("modal", "loginService3");
				params.put("action", "user_login_new");
				params.put("name", userNameValue);
				params.put("pwd", passwordValue);
				params.put("mobile", Build.MODEL);
				params.put(
						"netType",
						NetHelp.getOperatorStrName(context) + " "
								+ NetHelp.GetNetworkType(context));
				params.put("orgId", "0");
				params.put("userType", "1");
				Log.e("jia",
						"name=" + userNameValue
								+ "  " + params.get("netType"));
				return params;
			}
		}).setSuccessCallBack(new SuccessCallBack() {
			@Override
			public void success(String json_string, boolean cache) {
				try {
					JSONObject jsonObject = new JSONObject(json_string);
					if (jsonObject.get("state").toString().equals("1")) {
						JSONObject resultObj = jsonObject
								.getJSONObject("result");
						// Maps the login result onto UserBean with the Gson instance from
						// BaseActivity.
						final UserBean userBean = gson.fromJson(
								resultObj.toString(), UserBean.class);

						try {
							DbModel dbModel = null;
							try {
								dbModel = userDB
										.findDbModelFirst(new SqlInfo(
												"select * from cjuserbean"));
							} catch (Exception e) {
								// no cjuserbean table until a user has been saved
							}

							// Always writes the row with id "1", so only one local user record
							// exists. A phone number already stored in the first cjuserbean row is
							// kept over the one from the server.
							userDB.saveOrUpdate(new CJUserBean("1", userBean
									.getUid(), userBean.getToken(), userBean
									.getUserCompany(), dbModel != null ? dbModel
									.getString("phnum") : userBean.getPhnum(), userBean.getUserid()));

							// Keeps the wiring URL under the same fixed id "1", replacing any
							// earlier value.
							userDB.saveOrUpdate(new JXBean("1", userBean
									.getWiringUrl()));

							// Reads back both rows for logging. A failure here, like any database
							// failure above, is caught so preferences are still saved.
							Log.e("jia", userDB.getDaoConfig().getDbName()
									+ ","
									+ userDB.findById(CJUserBean.class, "1")
											.getUid());
							Log.e("jia",
									"jiexiantu="
											+ userDB.findById(JXBean.class, "1")
													.getWingurl());
						} catch (Exception e) {
							e.printStackTrace();
						}

						Log.e("jia","userBean.getUserCompany()="+userBean.getUserCompany());
						// 1.保存用户信息
						userSPF.edit()
								.putString("userCompany",
										userBean.getUserCompany()).commit();
						userSPF.edit().putString("uid", userBean.getUid())
								.commit();
						userSPF.edit().putString("token", userBean.getToken())
								.commit();
						userSPF.edit().putString("phnum", userBean.getPhnum())
								.commit();
						userSPF.edit().putString("userid", userBean.getUserid())
								.commit();
						userSPF.edit()
								.putString("groupFlag", userBean.getGroupFlag())
								.commit();
						// The keys depend on groupFlag. "0" stores uid and userCompany, "1" stores
						// groupuid and userGroup, and "2" stores orgid and userIntergrators. Any
						// other value keeps only the common keys written above.
						if (userBean.getGroupFlag().equals("0")) {
							userSPF.edit().putString("uid", userBean.getUid())
									.commit();// 单个用户
							userSPF.edit()
									.putString("userCompany",
											userBean.getUserCompany()).commit();
						} else if (userBean.getGroupFlag().equals("1")) {
							userSPF.edit()
									.putString("groupuid", userBean.getUid())
									.commit();
							userSPF.edit()
									.putString("userGroup",
											userBean.getUserCompany()).commit();
						} else if (userBean.getGroupFlag().equals("2")) {
							userSPF.edit().putString("orgid",
									userBean.getOrgid()).commit();
							userSPF.edit()
									.putString("userIntergrators",
											userBean.getUserCompany()).commit();
						}

						// 2.查询应用列表
						toQueryYY(userBean.getUid());
						
						
					} else {
						Log.e("jia", "cache=" + cache);
						// Errors are shown only for fresh responses, so a failed cached reply does
						// not pop up a message.
						if (!cache) {
							String error = jsonObject.get("error").toString()
									.equals("") ? "" : jsonObject.get("error")
									.toString();
							String result = error.equals("") ? jsonObject.get(
									"result").toString() : error;
							toShowError(context,result);
						}
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}).toQuery();
	}

	/**
	 * Fetches the application list, stores each app and always moves on to MainActivity. The
	 * database name is built from the uid that toLogin has just committed.
	 */
	public void toQueryYY(String userid) {
		new QueryMethod().setParamsMap(new ParamsMap() {
			@Override
			public Map<String, String> getParam() {
				Map<String, String> params = new HashMap<String, String>();
				params.put("modal", "applicationService3");
				params.put("action", "getApplicationInfo");
				params.put("type", "0");
				return params;
			}
		}).setNeedCache(false).setSuccessCallBack(new SuccessCallBack() {

			@Override
			public void success(String json_string, boolean cache) {
				Log.e("jia", "appmall22=" + json_string);
				try {
					JSONObject jsonObject = new JSONObject(json_string);
					// Opens a database per user. For example, uid "42" gives 42jsondb.db in
					// ContentData.BASE_SUBJECT_DB at version 1, with an upgrade listener that does
					// nothing.
					DbManager.DaoConfig daoConfig = new DbManager.DaoConfig()
							.setDbName(
									userSPF.getString("uid", "") + "jsondb.db")
							.setDbDir(new File(ContentData.BASE_SUBJECT_DB))
							.setDbVersion(1).setAllowTransaction(true)
							.setDbUpgradeListener(new DbManager.DbUpgradeListener() {

								@Override
								public void onUpgrade(DbManager db,
										int oldVersion, int newVersion) {
								}
							});
					jsonDB = x.getDb(daoConfig);
					if (jsonObject.get("state").toString().equals("1")) {
						// 应用专区
						JSONArray resultObj = jsonObject.getJSONObject(
								"result").getJSONArray("appList");
						List<AppMallBean> appMallBeans = new ArrayList<AppMallBean>();
						// Each app is saved on its own, so one failed save is logged and the rest
						// still go in.
						for (int j = 0; j < resultObj.length(); j++) {
							AppMallBean appMallBean = gson.fromJson(resultObj
									.get(j).toString(), AppMallBean.class);
							appMallBeans.add(appMallBean);
							try {
								jsonDB.saveOrUpdate(appMallBean);
							} catch (DbException e) {
								e.printStackTrace();
							}
						}
						try {
							Log.e("jia", jsonDB.getDaoConfig().getDbName()
									+ "+++++++++++++appMallBeans2222++++++++++++"
									+ jsonDB.findAll(AppMallBean.class).size());
						} catch (DbException e) {

							e.printStackTrace();
						}
					}
					
				} catch (JSONException | DbException e) {
					e.printStackTrace();
				} finally {
					// Running this in finally opens MainActivity even when parsing or opening the
					// database fails, or when state is not "1".
					Intent intent = new Intent(ExperienceActivity.this,
							MainActivity.class);
					startActivity(intent);
					finish();
				}
			}
		}).setErrorCallBack(new ErrorCallBack() {
			@Override
			public void error() {
				// A failed request also continues to MainActivity, so login is never stuck on this
				// screen.
				Intent intent = new Intent(ExperienceActivity.this,
						MainActivity.class);
				startActivity(intent);
				finish();
			}
		}).toQuery();
	}

}
