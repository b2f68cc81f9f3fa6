/*
 * Presents a sign-in screen that checks the entered account name and password, posts them with a
 * user-type code to a login action through QueryMethod, and on success stores the returned
 * identity in the userSPF preferences and the userDB database before opening a home screen. The
 * home screen is chosen by a groupFlag value: "0" opens MainActivity, "1" GroupMainActivity and
 * "2" IntegratorsMainActivity. The h5_startUp and name_uri extras read in onCreate are forwarded
 * to whichever home screen opens. onNewIntent lets another component hand in an already-issued
 * uid, userid, token and groupFlag, after which the screen leaves itself one second later if a
 * userid is stored.
 */
package com.solmerex.www.electriccloudapp.acty.login;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lib.utils.myutils.app.BaseActivity;
import com.lib.utils.myutils.app.MyApplication;
import com.lib.utils.myutils.app.ServerManager;
import com.lib.utils.myutils.entity.CJUserBean;
import com.lib.utils.myutils.util.ConfigSPF;
import com.lib.utils.myutils.util.ContentData;
import com.lib.utils.myutils.util.CustomToast;
import com.lib.utils.myutils.util.NetHelp;
import com.lib.utils.myutils.util.V;
import com.solmerex.www.electriccloudapp.R;
import com.solmerex.www.electriccloudapp.acty.GroupMainActivity;
import com.solmerex.www.electriccloudapp.acty.H5IndexActivity;
import com.solmerex.www.electriccloudapp.acty.IntegratorsMainActivity;
import com.solmerex.www.electriccloudapp.acty.MainActivity;
import com.solmerex.www.electriccloudapp.acty.experience.ExperienceActivity;
import com.solmerex.www.electriccloudapp.entity.JXBean;
import com.solmerex.www.electriccloudapp.entity.UserBean;
import com.solmerex.www.electriccloudapp.entity.apk.AppMallBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.ex.DbException;

/**
 * Acts as the single click listener for every view registered in initEvent, dispatching on the
 * view id in onClick.
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener {
    private Button btn_login;
    private CheckBox xieyi;
    private EditText userName;
    private EditText password;
    private TextView btn_xieyi;
    private TextView tv_experience;
    private String userNameValue;
    private String passwordValue;
    private TextView t_forget;
    private ImageView img_choose;
    private PopupWindow popupwindow;
    private RelativeLayout relative_1;
    private RelativeLayout relative_2;
    /**
     * COMPANY and INTERGRATORS are the values sent as the userType request parameter.
     */
    private static final String COMPANY = "1";
    private static final String INTERGRATORS = "2";
    /**
     * Starts equal to COMPANY, so a login without any popup choice sends userType "1".
     */
    private String userType = "1";
    /**
     * Both stay at these defaults when the launching intent has no extras, and are passed
     * unchanged to the home screen by both jump methods.
     */
    private boolean h5_startUp = false;
    private String name_uri = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            Log.e("MainActivity", "onNewIntent getIntent is not null");
            h5_startUp = bundle.getBoolean("h5_startUp");
            // If the bundle exists but has no name_uri key, getString returns null and that null
            // is what gets forwarded later.
            name_uri = bundle.getString("name_uri");
        }

        // Each time the screen is created it opens the "fromFirst" preference file and sets
        // isFirst true and isComeFromGroup false, committing each flag synchronously with its own
        // editor.
        SharedPreferences spf = ConfigSPF.getInstance().
                getConfigSPF(MyApplication.getInstance(), "fromFirst");
        spf.edit().putBoolean("isFirst", true).commit();
        spf.edit().putBoolean("isComeFromGroup", false).commit();
        initAll();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Bundle bundle = intent.getExtras();
        if (bundle != null) {
            Log.e("MainActivity", "onNewIntent getIntent is not null");
            String id = bundle.getString("uid");
            String userid = bundle.getString("userid");
            String token = bundle.getString("token");
            String groupFlag = bundle.getString("groupFlag");
            // All four values must be present; otherwise nothing is stored, but
            // jumpToLoginActivity below still runs and acts on whatever userid was saved earlier.
            if (id != null && userid != null && token != null && groupFlag != null) {
                Log.e("luo", "LoadingActivity getIntent is not null");
                userSPF.edit().putString("uid", id).commit();
                userSPF.edit().putString("userid", userid).commit();
                userSPF.edit().putString("token", token).commit();
                userSPF.edit().putString("groupFlag", groupFlag).commit();
            }
        } else {
            Log.e("MainActivity", "onNewIntent getIntent is null");
        }
        jumpToLoginActivity();
    }

    /**
     * Despite its name, this leaves the login screen: after a 1000 ms delay on the current
     * thread's looper it checks for a stored userid and opens the home screen matching groupFlag
     * (default "0"). If userid is empty, or groupFlag is anything other than "0", "1" or "2",
     * intent stays null and the method returns, so the login screen stays visible. Example: userid
     * "u1" and groupFlag "2" open IntegratorsMainActivity after one second, then this activity
     * finishes.
     */
    private void jumpToLoginActivity() {
        new Handler().postDelayed(new Runnable() {
            public void run() {
                Intent intent = null;
                if (!userSPF.getString("userid", "").equals("")) {   //登录过直接跳到相应界面
                    String groupFlag = userSPF.getString("groupFlag", "0");
                    if (groupFlag.equals("0")) {
                        intent = new Intent(LoginActivity.this, MainActivity.class);
                    } else if (groupFlag.equals("1")) {
                        intent = new Intent(LoginActivity.this, GroupMainActivity.class);
                    } else if (groupFlag.equals("2")) {
                        intent = new Intent(LoginActivity.this, IntegratorsMainActivity.class);
                    }
                }
                if (intent == null) {
                    return;
                }
                intent.putExtra("h5_startUp", h5_startUp);
                intent.putExtra("name_uri", name_uri);
                startActivity(intent);
                finish();
            }
        }, 1000);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs after onCreate and on every return to the screen; non-empty userSPF name and pwd
        // replace whatever the fields hold, while empty values leave the fields untouched.
        if (!userSPF.getString("name", "").isEmpty()) {
            userName.setText(userSPF.getString("name", ""));
        }
        if (!userSPF.getString("pwd", "").isEmpty()) {
            password.setText(userSPF.getString("pwd", ""));
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void initData() {
    }

    @Override
    public void initView() {
        userName = V.f(this, R.id.et_zh);
        password = V.f(this, R.id.et_mima);
        btn_login = V.f(this, R.id.btn_login);
        xieyi = V.f(this, R.id.xieyi);
        btn_xieyi = V.f(this, R.id.btn_xieyi);
        tv_experience = V.f(this, R.id.tv_experience);
        t_forget = V.f(this, R.id.t_forget);
        img_choose = V.f(this, R.id.img_choose);

        View view = getLayoutInflater().inflate(R.layout.pop_login, null, false);
        relative_1 = view.findViewById(R.id.relative_1);
        relative_2 = view.findViewById(R.id.relative_2);
        // The popup is 190 by 102 dp, converted to pixels by ContentData.dip2px; being focusable,
        // having a background drawable and being outside-touchable together let a touch outside
        // the window dismiss it.
        popupwindow = new PopupWindow(view, ContentData.dip2px(this, 190.0F), ContentData.dip2px(this, 102.0F));
        popupwindow.setFocusable(true);
        popupwindow.setBackgroundDrawable(new BitmapDrawable());
        popupwindow.setOutsideTouchable(true);
        // Prefills from signSPF, the preference file toLogin writes on every attempt that passes
        // validation.
        if (!signSPF.getString("name", "").isEmpty()) {
            userName.setText(signSPF.getString("name", ""));
        }
        if (!signSPF.getString("pwd", "").isEmpty()) {
            password.setText(signSPF.getString("pwd", ""));
        }
    }

    @Override
    public void initViewData() {
    }

    @Override
    public void initEvent() {
        relative_1.setOnClickListener(this);
        relative_2.setOnClickListener(this);
        btn_xieyi.setOnClickListener(this);
        tv_experience.setOnClickListener(this);
        img_choose.setOnClickListener(this);
        btn_login.setOnClickListener(this);
        t_forget.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_login:
                toLogin();
                break;
            case R.id.btn_xieyi: //用户协议
                Intent intent = new Intent(LoginActivity.this,
                        H5IndexActivity.class);

                intent.putExtra("url", ServerManager.getCurrentXieyi());
                intent.putExtra("title", "用户协议");

                startActivity(intent);
                break;
            // Choosing the first popup row sets userType to INTERGRATORS ("2") and shows the
            // icon_jcs image; the choice takes effect on the next login request.
            case R.id.relative_1:
                popupwindow.dismiss();
                userType = INTERGRATORS;
                img_choose.setImageResource(R.mipmap.icon_jcs);
                break;
            // The second row switches back to COMPANY ("1") with the icon_qyyh image.
            case R.id.relative_2:
                popupwindow.dismiss();
                userType = COMPANY;
                img_choose.setImageResource(R.mipmap.icon_qyyh);
                break;
            case R.id.tv_experience:
                Intent in = new Intent(LoginActivity.this, ExperienceActivity.class);
                startActivity(in);
                break;
            case R.id.t_forget:
                startActivity(new Intent(this, ForgetActivity.class));
                break;
            default:
                break;
        }
    }

    /**
     * Requires the xieyi checkbox to be checked first; both fields are trimmed, so " ab " is sent
     * as "ab", and an empty name or password shows a message and stops before any request.
     */
    private void toLogin() {
        if (!xieyi.isChecked()) {
            toShowError(context, "请您先阅读并同意用户协议");
        } else {
            userNameValue = userName.getText().toString().trim();
            passwordValue = password.getText().toString().trim();
            if (userNameValue == null || userNameValue.equals("")) {
                toShowError(context, "请填写用户名");
                return;
            }
            if (passwordValue == null || passwordValue.equals("")) {
                toShowError(context, "请填写密码");
                return;
            }
            // 初始化用户
            userSPF.edit().putString("userid", "").commit();
            // Together with the userid cleared just above, emptying the token means that after a
            // failed login no stored userid remains for jumpToLoginActivity to act on. The entered
            // name and password go to signSPF before the request, so they are kept even when the
            // login fails.
            userSPF.edit().putString("token", "").commit();
            signSPF.edit().putString("name", userNameValue).commit();
            signSPF.edit().putString("pwd", passwordValue).commit();

            // getParam builds the request fields, adding the device model and a network
            // description made from the operator name and network type reported by NetHelp;
            // userType carries the popup choice.
            new QueryMethod()
                    .setParamsMap(new BaseActivity.ParamsMap() {
                        @Override
                        public Map<String, String> getParam() {
                            Map<String, String> params = new HashMap<String, String>();
                            params.put("modal", "loginService3");
                            params.put("action", "user_login_new");
                            params.put("name", userNameValue);
                            params.put("pwd", passwordValue);
                            params.put("mobile", android.os.Build.MODEL);
                            params.put("netType", NetHelp.getOperatorStrName(context) + " " + NetHelp.GetNetworkType(context));
                            Log.e("chinadny", "name=" + userNameValue + "  " + params.get("netType"));
                            params.put("fuctionId", "21700");
                            params.put("orgId", "0");
                            params.put("userType", userType);
                            return params;
                        }
                    }).setNeedCache(false).setNeedLogin(false).setNeedToast(true)
                    .setNeedLoading(true).setLoadingString("登录中...")
                    .setSuccessCallBack(new SuccessCallBack() {
                        @Override
                        public void success(String result, boolean fromCache) {
                            try {
                                Log.e("eCloud", "user_login_new=" + result);
                                JSONObject object = new JSONObject(result);
                                // A state of "1" means the "result" object holds the user, which
                                // gson maps onto UserBean.
                                if (object.get("state").toString().equals("1")) {//登陆成功
                                    JSONObject object1 = object.getJSONObject("result");
                                    final UserBean userBean = gson.fromJson(object1.toString(), UserBean.class);
                                    try {
                                        // The short name stored in the database falls back to the
                                        // company name when the abbreviation is null or empty.
                                        String userJC = userBean.getAbbreviation();
                                        if (userJC == null || userJC.equals("")) {
                                            userJC = userBean.getUserCompany();
                                        }
                                        String phnum = "";
                                        // Keeps the phone number from the previously stored
                                        // CJUserBean with id "1"; any exception, including a
                                        // missing record, leaves phnum as "".
                                        try {
                                            CJUserBean oldCJUserBean = userDB.findById(CJUserBean.class, "1");
                                            phnum = oldCJUserBean.getPhnum();
                                        } catch (Exception e) {
                                        }
                                        // Both records use the fixed id "1", so each login
                                        // overwrites the single row in each table rather than
                                        // adding new ones.
                                        userDB.saveOrUpdate(new CJUserBean("1", userBean.getUid(), userBean.getToken(),
                                                userJC, phnum, userBean.getUserid()));

                                        userDB.saveOrUpdate(new JXBean("1", userBean.getWiringUrl()
                                        ));

                                        Log.e("jia", userDB.getDaoConfig().getDbName() + "," + userDB.findById(CJUserBean.class, "1").getUid());
                                        Log.e("jia", "jiexiantu=" + userDB.findById(JXBean.class, "1").getWingurl());
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }

                                    Log.e("jia", "userBean.getUserCompany()=" + userBean.getUserCompany());
                                    userSPF.edit().putString("isIntegratedEnergy", userBean.getIsIntegratedEnergy()).commit();

                                    // Unlike the database record, userJC here stores the raw
                                    // abbreviation with no company-name fallback, and phnum below
                                    // comes from the response rather than from the previous
                                    // record.
                                    userSPF.edit().putString("userJC", userBean.getAbbreviation()).commit();  //保存简称
                                    userSPF.edit().putString("token", userBean.getToken()).commit();
                                    userSPF.edit().putString("phnum", userBean.getPhnum()).commit();
                                    userSPF.edit().putString("userid", userBean.getUserid()).commit();
                                    userSPF.edit().putString("groupFlag", userBean.getGroupFlag()).commit();
                                    // groupFlag decides which keys receive the id and company
                                    // name: "0" writes uid and userCompany, "1" writes groupuid
                                    // and userGroup, "2" writes orgid and userIntergrators. Any
                                    // other flag writes none of these but still navigates, and
                                    // jumpToMainActivity then opens MainActivity.
                                    if (userBean.getGroupFlag().equals("0")) {
                                        userSPF.edit().putString("uid", userBean.getUid()).commit();
                                        userSPF.edit().putString("userCompany", userBean.getUserCompany()).commit();
                                    } else if (userBean.getGroupFlag().equals("1")) {
                                        userSPF.edit().putString("groupuid", userBean.getUid()).commit();
                                        userSPF.edit().putString("userGroup", userBean.getUserCompany()).commit();
                                    } else if (userBean.getGroupFlag().equals("2")) {
                                        userSPF.edit().putString("orgid", userBean.getOrgid()).commit();
                                        //集成商名字
                                        userSPF.edit().putString("userIntergrators", userBean.getUserCompany()).commit();
                                    }

                                    jumpToMainActivity();
                                } else {
                                    Log.e("jia", "cache=" + fromCache);
                                    // The server's message is shown only for a live response, not
                                    // one served from cache.
                                    if (!fromCache) {
                                        CustomToast.toshow(object.get("result").toString());
                                    }
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }).setErrorCallBack(new ErrorCallBack() {
                // Errors get no extra handling in this screen.
                @Override
                public void error() {
                }
            }).toQuery();

        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // After the default back handling, the whole application is shut down through
        // MyApplication.exit.
        MyApplication.getInstance().exit();
    }

    /**
     * Fetches the server's application list and deletes any local apkDB row whose appId is not in
     * it; it never adds or updates rows. Nothing is deleted unless state is "1" and the local
     * query returns a list. Example: local ids A, B and C with server ids A and C delete only B.
     */
    private void initDBDate() {  //表数据同步处理，服务器没有了就删除数据库的数据
        new QueryMethod()
                .setParamsMap(new ParamsMap() {
                    @Override
                    public Map<String, String> getParam() {
                        Map<String, String> params = new HashMap<String, String>();
                        params.put("modal", "applicationService3");
                        params.put("action", "getApplicationInfo");
                        return params;
                    }
                })
                .setNeedCache(false)
                .setSuccessCallBack(new SuccessCallBack() {
                    @Override
                    public void success(String result, boolean fromCache) {
                        Log.e("jia", "appmall=" + result);

                        try {
                            List<AppMallBean> datas = new ArrayList<AppMallBean>();
                            // The list is freshly created, so clearing it has no effect on the
                            // result.
                            datas.clear();

                            JSONObject object = new JSONObject(result);
                            if (object.get("state").toString().equals("1")) {
                                JSONObject object1 = object.getJSONObject("result");
                                JSONArray appList = object1.getJSONArray("appList");
                                for (int i = 0; i < appList.length(); i++) {
                                    datas.add(gson.fromJson(appList.get(i).toString(), AppMallBean.class));
                                }

                                List<AppMallBean> querys = apkDB.findAll(AppMallBean.class);
                                if (querys != null) {
                                    for (AppMallBean appMallBean : querys) {// 数据库有但服务器已经没有了，就需要删除

                                        // bo becomes true when any server entry has the same appId
                                        // as the local row.
                                        boolean bo = false;
                                        for (AppMallBean appMallBean2 : datas) {
                                            if (appMallBean2.getAppId().equals(appMallBean.getAppId()))
                                                bo = true;
                                        }

                                        if (bo == false) {
                                            apkDB.delete(appMallBean);
                                        }
                                    }
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        } catch (DbException e) {
                            e.printStackTrace();
                        }
                    }
                }).toQuery();
    }

    /**
     * Unlike jumpToLoginActivity, this runs with no delay and falls back to MainActivity for an
     * unknown groupFlag, so a successful login always leaves this screen. It reads the flag that
     * the login callback has just committed, and finish removes the login screen from the back
     * stack.
     */
    public void jumpToMainActivity() {
        String groupFlag = userSPF.getString("groupFlag", "0");
        Intent intent = null;
        if (groupFlag.equals("0")) {
            intent = new Intent(LoginActivity.this, MainActivity.class);
        } else if (groupFlag.equals("1")) {
            intent = new Intent(LoginActivity.this, GroupMainActivity.class);
        } else if (groupFlag.equals("2")) {
            intent = new Intent(LoginActivity.this, IntegratorsMainActivity.class);
        } else {
            intent = new Intent(LoginActivity.this, MainActivity.class);
        }
        intent.putExtra("h5_startUp", h5_startUp);
        intent.putExtra("name_uri", name_uri);
        startActivity(intent);  //传过去
        finish();
    }
}
