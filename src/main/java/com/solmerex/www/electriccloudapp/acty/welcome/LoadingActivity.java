/*
 * Splash screen that routes the user to the right home screen after a one-second delay. onCreate
 * first copies any login values passed in as extras into userSPF. When all four are present it
 * also asks the server for the user's company details through toQiye, and then calls initAll. The
 * initData override here marks the first start as handled, clears the stored XWFXBean rows and
 * schedules jumpToLoginActivity. That delayed task starts push if enabled, picks the Login, Main,
 * Group or Integrators screen from userid and groupFlag, forwards the H5 link values and finishes
 * this screen.
 */
package com.solmerex.www.electriccloudapp.acty.welcome;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;

import com.baidu.android.pushservice.PushManager;
import com.lib.utils.myutils.app.BaseActivity;
import com.lib.utils.myutils.entity.XWFXBean;
import com.lib.utils.myutils.util.ContentData;
import com.lib.utils.myutils.util.L;
import com.solmerex.www.electriccloudapp.R;
import com.solmerex.www.electriccloudapp.acty.GroupMainActivity;
import com.solmerex.www.electriccloudapp.acty.IntegratorsMainActivity;
import com.solmerex.www.electriccloudapp.acty.MainActivity;
import com.solmerex.www.electriccloudapp.acty.login.LoginActivity;
import com.solmerex.www.electriccloudapp.entity.Company;
import com.solmerex.www.electriccloudapp.entity.Electricity;
import com.solmerex.www.electriccloudapp.entity.TransformerList;
import com.solmerex.www.electriccloudapp.util.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.ex.DbException;

public class LoadingActivity extends BaseActivity {
    /**
     * Opens the firststart preferences, which WelcomeActy shares and sets isFirst back to true in
     * after a version change.
     */
    private SharedPreferences isFirstSPF; //判断版本号
    private boolean h5_startUp = false;//判断是否从H5唤醒
    private String name_uri = "";//返回跳转的连接
    /**
     * Only ever set to an empty list in initData; what actually gets cleared there is the stored
     * XWFXBean table.
     */
    private List<XWFXBean> xwfxBeans = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_loading);

        // Extras come from WelcomeActy, either as the H5 link pair alone or with the four login
        // values added.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            h5_startUp = bundle.getBoolean("h5_startUp", false);
            name_uri = bundle.getString("name_uri");

            String uid = getIntent().getExtras().getString("uid");
            String userid = getIntent().getExtras().getString("userid");
            String token = getIntent().getExtras().getString("token");
            String groupFlag = getIntent().getExtras().getString("groupFlag");
            // All four values must be present; a partial set writes nothing and skips the company
            // query, leaving whatever login state userSPF already holds. Each commit is
            // synchronous, so the values are in place before jumpToLoginActivity reads userid and
            // groupFlag a second later.
            if (uid != null && userid != null && token != null && groupFlag != null) {
                Log.e("luo", "LoadingActivity getIntent is not null");
                userSPF.edit().putString("uid", uid).commit();
                userSPF.edit().putString("userid", userid).commit();
                userSPF.edit().putString("token", token).commit();
                userSPF.edit().putString("groupFlag", groupFlag).commit();
                // toQiye reads the groupFlag stored just above to choose which uid to send.
                toQiye();
            }
        } else {
            Log.e("luo", "LoadingActivity getIntent is null");
        }
        ContentData.createMKDir("ralviBex");//创建文件夹
        initAll();
    }


    @Override
    protected void onResume() {
        super.onResume();
        getClassName(LoadingActivity.class.getSimpleName(), "");
    }

    @Override
    protected void onPause() {
        super.onPause();
        saveOrUpdateClassName(LoadingActivity.class.getSimpleName(), "");
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void initView() {

    }

    @Override
    public void initData() {
        // isFirst defaults to true, so a fresh install, or a launch right after WelcomeActy
        // flagged a new version, records the current versionName. The flag is then cleared on
        // every run, so the name is written once per such launch.
        isFirstSPF = getSharedPreferences("firststart", MODE_PRIVATE);
        boolean isFirst = isFirstSPF.getBoolean("isFirst", true);
        if (isFirst) {
            isFirstSPF.edit().putString("versionName", getVersionName()).commit();
        }
        isFirstSPF.edit().putBoolean("isFirst", false).commit();

        xwfxBeans = new ArrayList<XWFXBean>();
        xwfxBeans.clear();
        try {
            // Removes every XWFXBean row from userDB; the log after it prints the emptied local
            // list, not the table. Failures are swallowed so that the navigation below still
            // happens.
            userDB.delete(XWFXBean.class);
            Log.e("jia", "statistics=" + gson.toJson(xwfxBeans));
        } catch (DbException e) {
            e.printStackTrace();
        } catch (Exception e) {

        }
        jumpToLoginActivity();
    }

    @Override
    public void initViewData() {

    }

    @Override
    public void initEvent() {

    }

    //查询用户企业信息
    private void toQiye() {
        // Builds a user_detail request whose uid depends on the stored groupFlag: "1" sends
        // groupuid, "2" sends orgid, and any other value, including the default "0", sends no uid
        // at all. When the response has state "1", the transformer list, company and electricity
        // objects are parsed and logged. Only a non-empty company name is kept, in userSPF as
        // userCompany.
        new QueryMethod().setParamsMap(new ParamsMap() {
            @Override
            public Map<String, String> getParam() {
                Map<String, String> map = new HashMap<>();
                map.put("modal", "UserDetailService");
                map.put("action", "user_detail");
                map.put("fuctionId", "21301");
                if (userSPF.getString("groupFlag", "0").equals("1")) {
                    map.put("uid", userSPF.getString("groupuid", "0"));
                } else if (userSPF.getString("groupFlag", "0").equals("2")) {
                    map.put("uid", userSPF.getString("orgid", "0"));
                }
                return map;
            }
        }).setSuccessCallBack(new SuccessCallBack() {
            @Override
            public void success(String result, boolean iscache) {
                try {
                    Log.e("jia", "json=" + result);
                    JSONObject rootObject = new JSONObject(result);
                    if (rootObject.get("state").toString().equals("1")) {
                        JSONArray transformerArray = rootObject.getJSONArray("transformerList");
                        if (transformerArray.length() > 0) {
                            int len = transformerArray.length();
                            for (int i = 0; i < len; i++) {
                                TransformerList transformerList = gson.fromJson(transformerArray.get(i).toString(), TransformerList.class);
                                L.errorLog("对象 sttt:" + transformerList);
                            }
                        }
                        Company company = gson.fromJson(rootObject.getJSONObject("company").toString(), Company.class);
                        L.errorLog("对象 company:" + company);
                        Electricity electricity = gson.fromJson(rootObject.getJSONObject("electricity").toString(), Electricity.class);
                        L.errorLog("对象 electricity:" + electricity);
                        if (!company.getCompanyName().equals("")) {
                            userSPF.edit().putString("userCompany", company.getCompanyName()).commit();
                        }
                    } else {
                        Log.e("jia", "cache=" + iscache);
                        // Error text is shown only for a live response, so a failure served from
                        // cache stays silent.
                        if (!iscache) {
                            showDialog(rootObject.get("result").toString()); //提示弹框
                        }
                    }
                } catch (JSONException e) {
                    // A malformed body is logged and otherwise ignored; routing is scheduled
                    // separately and does not depend on this result.
                    e.printStackTrace();
                    L.errorLog("解析错误！");
                }
            }
        }).toQuery();
    }

    //判断跳转到哪个页面
    private void jumpToLoginActivity() {
        // Waits 1000 ms on a Handler before routing. isPush defaults to true, so push starts
        // unless that preference holds false. An empty userid means no login and leads to
        // LoginActivity. Otherwise groupFlag "0", "1" or "2" selects MainActivity,
        // GroupMainActivity or IntegratorsMainActivity.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                //开启消息推送
                SharedPreferences sharedPreferencesISPush = context.getSharedPreferences("isPush", MODE_PRIVATE);
                boolean isFirst = sharedPreferencesISPush.getBoolean("isPush", true);
                if (isFirst) {
                    PushManager.startWork(getApplicationContext(), 0, Utils.getMetaValue(LoadingActivity.this, "api_key"));
                }
                Intent intent = null;
                String userid = userSPF.getString("userid", ""); //判断是否登录
                if (userid.equals("")) {
                    intent = new Intent(LoadingActivity.this, LoginActivity.class);
                } else {
                    String groupFlag = userSPF.getString("groupFlag", "0");
                    if (groupFlag.equals("0")) {
                        intent = new Intent(LoadingActivity.this, MainActivity.class);
                    } else if (groupFlag.equals("1")) {
                        intent = new Intent(LoadingActivity.this, GroupMainActivity.class);
                    } else if (groupFlag.equals("2")) {
                        intent = new Intent(LoadingActivity.this, IntegratorsMainActivity.class);
                    }
                }
                // The H5 link values are forwarded unchanged so the next screen can open the
                // requested page; finish then removes this screen from the back stack.
                Bundle bundle = new Bundle();
                bundle.putString("name_uri", name_uri);
                bundle.putBoolean("h5_startUp", h5_startUp);
                intent.putExtras(bundle);
                startActivity(intent);
                finish();
            }
        }, 1000);
    }
}
