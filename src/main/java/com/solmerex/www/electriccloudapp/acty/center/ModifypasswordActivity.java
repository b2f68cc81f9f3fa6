/*
 * Lets the signed-in user change their password and shows their name and job title from the server
 * profile. initData requests the profile, and the success callback fills the name and job title
 * labels. Tapping queren runs initMima, which checks the input and picks the request action by the
 * stored groupFlag. On a success state it clears the stored user preferences, sets
 * SetActivity.needClose and finishes. Both requests go through QueryMethod, and their callbacks
 * parse the JSON reply by its state field.
 */
package com.solmerex.www.electriccloudapp.acty.center;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.lib.utils.myutils.app.BaseActivity;
import com.lib.utils.myutils.util.ContentData;
import com.lib.utils.myutils.util.L;
import com.lib.utils.myutils.util.ToastUtil;
import com.lib.utils.myutils.util.V;
import com.solmerex.www.electriccloudapp.R;
import com.solmerex.www.electriccloudapp.entity.Gerenxinxi;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Describe: 修改密码页面
 */
public class ModifypasswordActivity extends BaseActivity {
    /**
     * Roles follow their use: mima_fanhui closes the screen, queren submits, old_zh holds the old
     * password, et_zh the new one and et_mima its repeat.
     */
    private ImageView mima_fanhui;
    private Button queren;
    private EditText et_zh;
    private EditText et_mima;
    private TextView name, zhiwei;
    private EditText old_zh;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modifypassword);
        initAll();
    }

    @Override
    protected void onResume() {
        super.onResume();
        getClassName("ModifypasswordActivity", "");
    }

    @Override
    protected void onPause() {
        super.onPause();
        saveOrUpdateClassName("ModifypasswordActivity", "");
    }

    @Override
    public void initView() {
        mima_fanhui = ((ImageView) V.f(this, R.id.mima_fanhui));
        queren = ((Button) V.f(this, R.id.queren));
        et_zh = ((EditText) V.f(this, R.id.et_zh));
        et_mima = ((EditText) V.f(this, R.id.et_mima));
        name = ((TextView) V.f(this, R.id.name));
        zhiwei = ((TextView) V.f(this, R.id.zhiwei));
        old_zh = ((EditText) V.f(this, R.id.old_zh));
        // Puts the stored username in place first, or an empty string when none is saved, so the
        // label is filled before toGeren's reply can overwrite it.
        name.setText(userSPF.getString("username", ""));
    }

    @Override
    public void initData() {
        toGeren();
    }

    private void toGeren() {
        new QueryMethod()
                .setParamsMap(() -> {
                    Map<String, String> aMap = new HashMap<>();
                    aMap.put("modal", "UserUserInfoService");
                    aMap.put("action", "user_userInfo");
                    return aMap;
                })
                .setNeedCache(true)
                .setSuccessCallBack((json, isCache) -> {
                    JSONObject paresString = null;
                    try {
                        Log.e("jia", "json=" + json);
                        paresString = new JSONObject(json);
                        // state is read through get().toString(), so a numeric 1 and a string "1"
                        // both pass; any other state leaves both labels as they were.
                        if (paresString.get("state").toString().equals("1")) {
                            paresString = paresString.getJSONObject("result");
                            // Gson maps the result object onto Gerenxinxi, whose getters give the
                            // two label texts.
                            Gerenxinxi gerenxinxi = gson.fromJson(paresString.toString(), Gerenxinxi.class);
                            L.errorLog("对象 gerenxinxi:" + gerenxinxi);
                            name.setText(gerenxinxi.getUserName());
                            zhiwei.setText(gerenxinxi.getJobTitle());
                        }
                    } catch (JSONException e) {
                        // A malformed reply or a missing key is only logged, and the screen keeps
                        // its earlier text.
                        e.printStackTrace();
                        L.errorLog("解析错误！");
                    }

                }).toQuery();

    }

    @Override
    public void initViewData() {
        mima_fanhui.setOnClickListener(this);
        queren.setOnClickListener(this);
    }

    @Override
    public void initEvent() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.mima_fanhui:
                finish();
                break;
            case R.id.queren:
                initMima();
                break;
        }
    }

    /**
     * 修改密码
     */
    private void initMima() {
        // The checks run as old empty, new empty, strength, then match, and the first failure
        // shows its message and returns, so a request is sent only when all four pass.
        if (old_zh.getText().toString().equals("")) {
            toShowError(context, "请输入旧密码");
            return;
        }
        if (et_zh.getText().toString().equals("")) {
            toShowError(context, "请输入新密码");
            return;
        }

        // Only the new password in et_zh is checked for strength; the old one is sent as typed.
        if (!ContentData.isHighPassword(et_zh.getText().toString())) {
            ToastUtil.showLong(this, "密码大小写字母、数字以及特殊字符混合使用，至少使用其中的3种字符，且长度不少于8位");
            return;
        }
        // Once this passes, et_mima equals et_zh, so sending et_mima as pwd below sends the new
        // password.
        if (!et_mima.getText().toString().equals(et_zh.getText().toString())) {
            toShowError(context, "两次输入的密码不一致");
            return;
        }
        QueryMethod queryMethod = new QueryMethod();
        // groupFlag "2" selects the user_SetBackWebPwd action, and any other value, including an
        // absent flag read as "", selects user_resetPwd; the other parameters are the same in both
        // maps.
        if (userSPF.getString("groupFlag", "").equals("2")) {
            queryMethod.setParamsMap(() -> {
                Map<String, String> aMap = new HashMap<>();
                aMap.put("modal", "userResetPwdService3");
                aMap.put("action", "user_SetBackWebPwd");
                aMap.put("ypwd", old_zh.getText().toString());
                aMap.put("pwd", et_mima.getText().toString());
                aMap.put("fuctionId", "21310");
                return aMap;
            });
        } else {
            queryMethod.setParamsMap(() -> {
                Map<String, String> aMap = new HashMap<>();
                aMap.put("modal", "userResetPwdService3");
                aMap.put("action", "user_resetPwd");
                aMap.put("ypwd", old_zh.getText().toString());
                aMap.put("pwd", et_mima.getText().toString());
                aMap.put("fuctionId", "21310");
                return aMap;
            });
        }

        queryMethod.setNeedCache(true)
                .setSuccessCallBack((json, isCache) -> {
                    JSONObject paresString = null;
                    try {
                        Log.e("jia", "json=" + json);
                        paresString = new JSONObject(json);
                        L.errorLog("json_----=" + paresString);
                        if (paresString.get("state").toString().equals("1")) {
                            Toast.makeText(ModifypasswordActivity.this, "密码修改成功", Toast.LENGTH_LONG).show();
                            // Every stored user preference is cleared, not only the password, and
                            // commit writes it at once, before the flag is set and the screen
                            // closes.
                            userSPF.edit().clear().commit();
                            SetActivity.needClose = true;
                            ModifypasswordActivity.this.finish();
                        } else {
                            // Any other state shows the server's error text; if the reply has no
                            // error key, getString throws and the catch below only logs it.
                            toShowError(context, paresString.getString("error"));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        L.errorLog("解析错误！");
                    }

                }).toQuery();
    }
}
