/*
 * Shows a profile form that lets the user bind or unbind a phone number, with a server-issued
 * verification code as the check. toGeren fills the form from the server, and initViewData reads
 * the local BindPhoneBean record to decide whether the confirm button reads 绑定 or 解绑. onClick uses
 * that label to choose between bind and unBind. getYZM stores the code returned by the server in
 * phomez and starts a 30-second countdown thread. The countdown shares flag, time and yznflag with
 * the UI thread. bind and unBind compare the typed code with phomez before calling the server,
 * then update SharedPreferences and the local databases.
 */
package com.solmerex.www.electriccloudapp.acty.center;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lib.utils.myutils.app.BaseActivity;
import com.lib.utils.myutils.entity.BindPhoneBean;
import com.lib.utils.myutils.entity.CJUserBean;
import com.lib.utils.myutils.util.L;
import com.lib.utils.myutils.util.V;
import com.solmerex.www.electriccloudapp.R;
import com.solmerex.www.electriccloudapp.dialog.TimePickDialog;
import com.solmerex.www.electriccloudapp.entity.PersonInfo;
import com.solmerex.www.electriccloudapp.entity.TimeData;
import com.solmerex.www.electriccloudapp.service.RegistYZMService;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.ex.DbException;

/**
 * 用户绑定手机
 */
public class BindPhoneActivity extends BaseActivity {
    private LinearLayout sendLayout;
    private ImageView back;
    private TextView sendYZM;
    private Button confirm;
    /**
     * Read by the countdown thread and written by the UI thread (onDestroy), hence volatile; the
     * loop in changeText runs while it is true.
     */
    private volatile boolean flag;
    /**
     * Seconds left in the countdown; changeText sets it to 30 and the worker thread decrements it
     * once per sleep.
     */
    private int time;
    private BindPhoneBean bindPhoneBean;

    /**
     * Gates the send-code click: it becomes false when a code request succeeds and true again only
     * when setYZMText receives 0.
     */
    private boolean yznflag = true;
    /**
     * Code from the last successful code response; bind and unBind require the typed code to equal
     * it exactly, and a new request clears it first.
     */
    private String phomez = "";
    /**
     * These form snapshots are filled by bind() and read later by the parameter map in bindPhone,
     * so they must be set before that request runs.
     */
    private String nameStr = "";
    private String birthdayStr = "";
    private String emailStr = "";
    private String departmentStr = "";
    private String jobStr = "";
    private String phoneStr = "";
    private String yzmStr = "";

    private EditText et_name, et_department, et_email, et_job, et_phone;
    private TextView et_birthday;
    private TextView tv_verification_code;

    TimePickDialog timePickDialog_realtime;//时间控件


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_phone);
        initAll();
    }

    @Override
    protected void onDestroy() {
        // Clearing flag ends the countdown loop after its current sleep, so the thread stops
        // posting label updates once the screen is gone.
        flag = false;
        super.onDestroy();
    }


    @Override
    public void initView() {
        sendLayout = V.f(this, R.id.aeLLYZM);
        back = V.f(this, R.id.mima_fanhui);
        sendYZM = V.f(this, R.id.tv_act_bind_phone_yzm);
        confirm = V.f(this, R.id.btn_act_bind_phone_confirm);

        et_name = V.f(this, R.id.et_name);
        et_birthday = V.f(this, R.id.et_birthday);
        et_email = V.f(this, R.id.et_email);
        et_department = V.f(this, R.id.et_department);
        et_job = V.f(this, R.id.et_job);
        et_phone = V.f(this, R.id.et_phone);

        tv_verification_code = V.f(this, R.id.tv_verification_code);

        timePickDialog_realtime = new TimePickDialog(this, R.style.MyDialog, true, scaleWidth, scaleHeight,1950);

    }

    @Override
    public void initData() {
        // Loads the profile first; initViewData may then switch the phone field and button into
        // unbind mode if a local bind record exists.
        toGeren();
        yznflag = true;
    }

    @Override
    public void initViewData() {
        try {
            // The local bind record is keyed by the "userid" preference; if the lookup throws,
            // bindPhoneBean stays null and the screen remains in bind mode.
            bindPhoneBean = bindPhoneDB.findById(BindPhoneBean.class, userSPF.getString("userid",""));
        } catch (DbException e) {
            e.printStackTrace();
        }
        if (bindPhoneBean != null) {
            // A stored non-empty phone locks the field and sets the label to 解绑, which is what
            // makes the confirm click take the unbind path.
            if (bindPhoneBean.getPhone() != null && !"".equals(bindPhoneBean.getPhone())) {
                et_phone.setText(bindPhoneBean.getPhone());
                et_phone.setEnabled(false);
                confirm.setText("解绑");
            }
        }
    }

    @Override
    public void initEvent() {
        back.setOnClickListener(this);
        confirm.setOnClickListener(this);
        sendYZM.setOnClickListener(this);
        et_birthday.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_act_bind_phone_confirm:
                // The current label selects the action. While a request is running, the label is
                // 绑定中。。。 or 解绑中。。。, which matches neither branch, and the button is unclickable
                // anyway.
                String btnTxt = confirm.getText().toString().trim();
                stopService(new Intent(this, RegistYZMService.class));
                if ("绑定".equals(btnTxt)) {
                    bind();
                } else if ("解绑".equals(btnTxt)) {
                    unBind();
                }

                break;
            case R.id.et_birthday:
                // Each open resets the picker to 1970-1-1 and replaces the OK listener. The OK
                // listener writes year-month-day without padding, so picks of 1985, 3 and 7 would
                // show as "1985-3-7".
                timePickDialog_realtime.show();
                timePickDialog_realtime.setDate(1970,1,1);
                timePickDialog_realtime.setOKOnclickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        TimeData timeData = new TimeData();
                        timeData.setYear(timePickDialog_realtime.getYear());
                        timeData.setMonth(timePickDialog_realtime.getMonth());
                        timeData.setDay(timePickDialog_realtime.getDay());
                        et_birthday.setText(timeData.getYear()+"-"+timeData.getMonth()+"-"+timeData.getDay());
                        timePickDialog_realtime.dismiss();
                        //方向随传感器
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
                    }
                });


                break;
            case R.id.mima_fanhui:

                finish();
                break;
            case R.id.tv_act_bind_phone_yzm:

                // Clicks during a countdown are ignored because yznflag is false. Otherwise, an
                // empty phone shows an error, and a non-empty one is recorded and any earlier code
                // is discarded before requesting a new one.
                if (yznflag) {
                    String phone = et_phone.getText().toString().trim();
                    if ("".equals(phone)) {
                        toShowError(context, "请填写手机号");
                        return;
                    }
                    phoneStr = phone;
                    phomez = "";
                    getYZM(phone);
                }
                break;

            default:
                break;
        }
    }


    private void toGeren() {
        // Requests the profile with caching enabled, so success may receive a cached response
        // (isCache). Only state "1" fills the form; parse failures are logged and the form is left
        // as it was.
        new BaseActivity.QueryMethod()
                .setParamsMap(new BaseActivity.ParamsMap() {
                    @Override
                    public Map<String, String> getParam() {
                        Map<String, String> map = new HashMap<String, String>();
                        map.put("modal", "userService3");
                        map.put("action", "getUserInfo");
                        map.put("fuctionId", "21303");
                        return map;
                    }
                }).setNeedCache(true)
                .setSuccessCallBack(new BaseActivity.SuccessCallBack() {
                    @Override
                    public void success(String json, boolean isCache) {
                        try {
                            Log.e("jia", "json=" + json);
                            JSONObject jsonObject = new JSONObject(json);
                            // Comparing through toString accepts the state as either the number 1
                            // or the string "1".
                            if (jsonObject.get("state").toString().equals("1")) {
                                JSONObject rg = jsonObject.getJSONObject("result");
                                PersonInfo p = gson.fromJson(rg.toString(), PersonInfo.class);
                                setUserInfo(p);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            L.errorLog("解析错误！");
                        }
                    }
                }).toQuery();
    }

    /**
     * The server uses "-" for an empty value, which becomes an empty field. Each getter's result
     * is called with equals, so every field of p must be non-null.
     */
    private void setUserInfo(PersonInfo p) {
        if (p != null){
            if (p.getUserName().equals("-")){
                et_name.setText("");
            } else {
                et_name.setText(p.getUserName());
            }
            if (p.getBirthday().equals("-")){
                et_birthday.setText("");
            } else {
                et_birthday.setText(p.getBirthday());
            }
            if (p.getUserEmail().equals("-")){
                et_email.setText("");
            } else {
                et_email.setText(p.getUserEmail());
            }
            if (p.getDepartment().equals("-")){
                et_department.setText("");
            } else {
                et_department.setText(p.getDepartment());
            }
            if (p.getJob().equals("-")){
                et_job.setText("");
            } else {
                et_job.setText(p.getJob());
            }
            if (p.getPhone().equals("-")){
                et_phone.setText("");
            } else {
                et_phone.setText(p.getPhone());
            }
        }
    }

    private void getYZM(final String phone) {
        // Requests a code for the given phone without caching. On state "1", it stores the
        // returned code, starts the countdown and disables the button. Otherwise it shows the
        // server's message.
        new BaseActivity.QueryMethod()
                .setParamsMap(new BaseActivity.ParamsMap() {
                    @Override
                    public Map<String, String> getParam() {
                        Map<String, String> map = new HashMap<String, String>();
                        map.put("modal", "VerificationCodeService");
                        map.put("action", "experience_verificationCode");
                        map.put("phoneNum", phone);
                        map.put("orgId", "0");
                        map.put("fuctionId", "21303");

                        return map;
                    }
                }).setNeedCache(false)
                .setSuccessCallBack(new BaseActivity.SuccessCallBack() {
                    @Override
                    public void success(String json_string, boolean isCache) {
                        // 响应中含验证码，不记录内容
                        Log.e("jia", "json_string received");
                        try {
                            JSONObject jsonObject = new JSONObject(json_string);

                            if (jsonObject.get("state").toString().equals("1")) {
                                JSONObject rObject = jsonObject.getJSONObject("result");
                                String code=rObject.getString("code");
                                phomez = code;
                                changeText();
                                sendYZM.setClickable(false);
                                yznflag = false;
                            } else {
                                String error = "";
                                // The error text is preferred; if it is empty, the result value is
                                // shown instead. A missing "error" key throws JSONException, which
                                // is only printed.
                                if (!jsonObject.get("error").toString().equals("")) {
                                    error = jsonObject.get("error").toString();

                                }
                                if (error.equals("")) {
                                    error = jsonObject.get("result").toString();
                                }
                                toShowError(context, error);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }).toQuery();
    }

    /**
     * 修改发送短信按钮文字
     */
    private void changeText() {
        // Worked timing: the worker posts 30s, sleeps, posts 29s, and so on down to 1s. When time
        // reaches 0, it clears flag and posts 0, which restores the label and re-enables sending
        // after about 30 seconds.
        time = 30;
        flag = true;

        new Thread(new Runnable() {
            @Override
            public void run() {
                Log.e("eventbus", "Start register service ");
                while (flag) {
                    try {
                        if (time > 0) {
                            // The field value is passed as an argument because the posted Runnable
                            // runs later, after time may already have been decremented.
                            setYZMText(time);
                            Thread.sleep(1000);
                            time -= 1;
                        } else {
                            flag = false;
                            setYZMText(time);
                        }
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }).start();
    }

    /**
     * Runs on the UI thread. The time parameter shadows the field, and 0 is the signal that
     * restores the button and yznflag.
     */
    public void setYZMText(final int time) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (time == 0) {
                    sendYZM.setText("获取验证码");
                    sendYZM.setClickable(true);
                    yznflag = true;
                } else {
                    sendYZM.setText(time + "s");
                }
            }
        });
    }

    private void bind() {

        // Each value is trimmed and kept in a field, because bindPhone's parameter map reads these
        // fields rather than its arguments.
        nameStr = et_name.getText().toString().trim();
        birthdayStr = et_birthday.getText().toString().trim();
        emailStr = et_email.getText().toString().trim();
        departmentStr = et_department.getText().toString().trim();
        jobStr = et_job.getText().toString().trim();
        phoneStr = et_phone.getText().toString().trim();
        // 验证码
        yzmStr = tv_verification_code.getText().toString().trim();

        // Checks run in this order and stop at the first failure, so only one message is shown per
        // press.
        if ("".equals(nameStr)) {
            toShowError(context, "请填写姓名");
            return;
        }
        if ("".equals(birthdayStr)) {
            toShowError(context, "请填写生日");
            return;
        }
        if ("".equals(emailStr)) {
            toShowError(context, "请填写邮箱");
            return;
        }
        if ("".equals(departmentStr)) {
            toShowError(context, "请填写部门");
            return;
        }
        if ("".equals(jobStr)) {
            toShowError(context, "请填写职务");
            return;
        }
        if ("".equals(phoneStr)) {
            toShowError(context, "请填写手机号码");
            return;
        }
        if (yzmStr.length() == 0) {
            toShowError(context, "请输入验证码");
            return;
        }
        // The typed code must match the code from the server exactly. For example, if a new
        // request cleared phomez and has not yet answered, any typed code fails here.
        if (yzmStr.length() > 0 && !phomez.equals(yzmStr)) {
            toShowError(context, "验证码错误");
            return;
        }
        // name and phone are used only for the local BindPhoneBean; the server request takes the
        // field snapshots.
        bindPhone(phoneStr, nameStr);

    }

    private void unBind() {
        // Unlike bind, the phone is not checked for emptiness; only the code is validated before
        // the request.
        String phone = et_phone.getText().toString().trim();
        String yzm = tv_verification_code.getText().toString().trim();
        if (yzm.length() == 0) {
            toShowError(context, "请输入验证码");
            return;
        }
        if (yzm.length() > 0 && !phomez.equals(yzm)) {
            toShowError(context, "验证码错误");
            return;
        }
        unBindPhone(phone);
    }

    private void bindPhone(final String phone, final String name) {
        // Disabled and relabelled until the response arrives; success always restores 绑定 before
        // checking the state.
        confirm.setClickable(false);
        confirm.setText("绑定中。。。");
        new BaseActivity.QueryMethod()
                .setParamsMap(new BaseActivity.ParamsMap() {
                    @Override
                    public Map<String, String> getParam() {
                        Map<String, String> map = new HashMap<String, String>();
                        map.put("modal", "userService3");
                        map.put("action", "setUserInfo");
                        map.put("name", nameStr);
                        map.put("birthday", birthdayStr);
                        map.put("email", emailStr);
                        map.put("department", departmentStr);
                        map.put("job", jobStr);
                        map.put("phone", phoneStr);
                        map.put("fuctionId", "21303");
                        return map;
                    }
                }).setNeedCache(false)
                .setSuccessCallBack(new BaseActivity.SuccessCallBack() {
                    @Override
                    public void success(String json, boolean isCache) {
                        Log.e("bindCallback", json);
                        confirm.setClickable(true);
                        confirm.setText("绑定");
                        try {
                            JSONObject jsonObject = new JSONObject(json);
                            // The result is parsed as an object before the state is checked, so a
                            // result that is not a JSON object goes straight to the catch with no
                            // toast.
                            JSONObject rg = new JSONObject(jsonObject.get("result").toString());
                            // Accepts the state as the string "1" or anything getInt reads as 1. A
                            // non-numeric string other than "1" makes getInt throw into the catch.
                            if ("1".equals(jsonObject.get("state")) || (1 == jsonObject.getInt("state"))) {
                                confirm.setText("解绑");
                                tv_verification_code.setText("");
                                Toast.makeText(BindPhoneActivity.this, rg.get("msg").toString(), Toast.LENGTH_SHORT).show();
                                // commit writes synchronously, so the new number is stored before
                                // the user record and local bind record are updated.
                                userSPF.edit().putString("phnum", phoneStr).commit();
                                try {
                                    // Updates the phnum column of the user record with id "1". Any
                                    // exception, such as a missing record, is caught and ignored
                                    // so the bind flow continues.
                                    CJUserBean userBean = userDB.findById(CJUserBean.class, "1");
                                    userBean.setPhnum(phoneStr);
                                    userDB.update(userBean, "phnum");
                                } catch (Exception ex){
                                }

                                    // This record, keyed by userid, is what initViewData reads
                                    // next time to open in unbind mode. The finally block closes
                                    // the screen even if the save fails.
                                    BindPhoneBean bindPhone = new BindPhoneBean(userSPF.getString("userid",""), name, phone);
                                    try {
                                        bindPhoneDB.saveOrUpdate(bindPhone);
                                    } catch (DbException e) {
                                        e.printStackTrace();
                                    } finally {
                                        finish();
                                    }


                            } else if ("0".equals(jsonObject.get("state"))) {
                                // Matches only when state is the string "0"; any other state
                                // leaves the screen open with no message.
                                Toast.makeText(BindPhoneActivity.this, rg.get("msg").toString(), Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            L.errorLog("解析错误！");
                        }
                    }
                }).toQuery();
    }

    /**
     * 解绑手机
     */
    public void unBindPhone(final String phoneStr) {
        // The phoneStr parameter shadows the field of the same name, so the request sends the
        // value unBind read from the phone field.
        confirm.setClickable(false);
        confirm.setText("解绑中。。。");
        new BaseActivity.QueryMethod()
                .setParamsMap(new BaseActivity.ParamsMap() {
                    @Override
                    public Map<String, String> getParam() {
                        Map<String, String> map = new HashMap<String, String>();
                        map.put("modal", "UserBindService");
                        map.put("action", "RemoveUserBand");
                        map.put("phnum", phoneStr);
                        map.put("fuctionId", "21303");
                        return map;
                    }
                }).setNeedCache(false)
                .setSuccessCallBack(new BaseActivity.SuccessCallBack() {
                    @Override
                    public void success(String json, boolean isCache) {
                        Log.e("bindCallback", json);
                        confirm.setClickable(true);
                        confirm.setText("绑定");
                        try {
                            JSONObject jsonObject = new JSONObject(json);
                            if ("1".equals(jsonObject.get("state").toString())) {

                                // On success, the phone field is unlocked and the local bind
                                // record is deleted, so the next visit opens in bind mode.
                                et_phone.setText("");
                                et_phone.setEnabled(true);
                                confirm.setText("绑定");
                                    try {
                                        bindPhoneDB.deleteById(BindPhoneBean.class,userSPF.getString("userid",""));
                                    } catch (DbException e) {
                                        e.printStackTrace();
                                    }

                                Toast.makeText(BindPhoneActivity.this, "解绑成功", Toast.LENGTH_SHORT).show();
                            } else if ("0".equals(jsonObject.get("state"))) {
                                Toast.makeText(BindPhoneActivity.this, "解绑失败", Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            L.errorLog("解析错误！");
                        } finally {
                            // Runs on every outcome, including parse errors, so the service is
                            // stopped and the screen closes whether or not the unbind worked.
                            Intent intent2 = new Intent(BindPhoneActivity.this, RegistYZMService.class);
                            stopService(intent2);
                            finish();
                        }
                    }
                }).toQuery();

    }

}
