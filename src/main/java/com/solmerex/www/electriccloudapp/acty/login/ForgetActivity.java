/*
 * Drives a password-reset screen: the user enters a phone number, requests a verification code,
 * then submits that code with a new password typed twice. onClick routes taps: the code label
 * calls getCode, whose success callback stores the server's Forget result and starts a 60-second
 * countdown through setButtonSend. The submit button checks the inputs against that stored result
 * and the number kept in tel, then forgetPwd sends tel and pwd and closes the screen when the
 * server reports success. The countdown runs on a background thread that writes codeText and posts
 * changeTextRunnable through handler to update the label, while isSceond blocks new code requests
 * until it ends. onDestroy interrupts that thread and drops pending label updates.
 */
package com.solmerex.www.electriccloudapp.acty.login;

import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.lib.utils.myutils.app.BaseActivity;
import com.lib.utils.myutils.util.ContentData;
import com.lib.utils.myutils.util.ToastUtil;
import com.lib.utils.myutils.util.V;
import com.solmerex.www.electriccloudapp.R;
import com.solmerex.www.electriccloudapp.entity.Forget;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ForgetActivity extends BaseActivity {
    /**
     * True while a countdown runs; onClick and setButtonSend both check it to refuse another code
     * request, and the timer thread sets it back to false when the count reaches zero.
     */
    private boolean isSceond = false;
    /**
     * Written by the timer thread and read on the main thread by changeTextRunnable.
     */
    private String codeText = "";
    private TextView t_code;
    private EditText e_code, e_tel, e_pwd, e_pwd1;
    private Button b_commit;
    private Handler handler = new Handler();
    private changeTextRunnable runnable = new changeTextRunnable();
    private int second;
    private Thread timeThread;
    /**
     * Result of the last successful code request; it stays null until then, so submit rejects
     * every code before a request has succeeded.
     */
    private Forget forget;
    /**
     * Number the code was requested for; forgetPwd sends this value rather than re-reading the
     * input field.
     */
    private String tel = "";
    private String pwd = "";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget);
        initAll();
    }

    @Override
    protected void onDestroy() {
        // Interrupting makes Thread.sleep throw InterruptedException, which ends the timer loop;
        // removing callbacks drops a label update that is already queued.
        if (timeThread != null) {
            timeThread.interrupt();
        }
        handler.removeCallbacks(runnable);
        super.onDestroy();
    }
    @Override
    public void initView() {
        initTitleBar(R.id.ala_toolBar);
        e_tel = (EditText) V.f(this, R.id.e_tel);
        e_code = (EditText) V.f(this, R.id.e_code);
        e_pwd = (EditText) V.f(this, R.id.e_pwd);
        e_pwd1 = (EditText) V.f(this, R.id.e_pwd1);
        t_code = (TextView) V.f(this, R.id.t_code);
        b_commit = (Button) V.f(this, R.id.b_commit);
    }

    @Override
    public void initViewData() {

    }

    @Override
    public void initEvent() {
        t_code.setOnClickListener(this);
        b_commit.setOnClickListener(this);
    }

    @Override
    public void initData() {

    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.t_code:
                // tel is updated on every tap, even when the countdown then skips the request.
                tel = e_tel.getText().toString();
                if (tel == null || tel.length() == 0) {
                    ToastUtil.show(this, "请输入手机号");
                    return;
                }
                if (!isSceond) {
                    getCode(tel);
                }
                break;
            case R.id.b_commit:
                String phone = e_tel.getText().toString();
                String code = e_code.getText().toString();
                String password = e_pwd.getText().toString();
                String password1 = e_pwd1.getText().toString();
                // Checks run in order and each failure shows one toast and returns, so only the
                // first problem found is reported.
                if (phone == null || phone.length() == 0) {
                    ToastUtil.show(this, "请输入手机号");
                    return;
                }
                if (code == null || code.length() == 0) {
                    ToastUtil.show(this, "请输入验证码");
                    return;
                }
                if (password == null || password.length() == 0) {
                    ToastUtil.show(this, "请输入密码");
                    return;
                }
                if (!ContentData.isHighPassword(password)) {//检验是否是高安全密码
                    ToastUtil.showLong(this, "密码大小写字母、数字以及特殊字符混合使用，至少使用其中的3种字符，且长度不少于8位");
                    return;
                }
                if (password1 == null || password1.length() == 0) {
                    ToastUtil.show(this, "请输入确认密码");
                    return;
                }
                // the code was requested for this.tel; a changed number needs a new code
                if (!phone.equals(this.tel)) {
                    ToastUtil.show(this, "手机号码有变，请重新获取验证码");
                    return;
                }
                // The typed code must equal the verifiCd from the stored Forget result; no server
                // call is made to check it.
                if (forget == null || !code.equals(forget.getVerifiCd())) {
                    ToastUtil.show(this, "验证码错误");
                    return;
                }
                if (!password.equals(password1)) {
                    ToastUtil.show(this, "输入密码不一致");
                    return;
                }
                // Stored in a field because the ParamsMap in forgetPwd reads tel and pwd when it
                // builds the request.
                pwd = password;
                forgetPwd();
                break;
        }
    }

    /**
     * Sends action getUpdPwdVerifiCd with the number as userName; on state "1" it parses "result"
     * into a Forget, starts the countdown when cd is "1" and toasts msg, while other states are
     * only logged and JSON errors are printed.
     */
    private void getCode(final String tel) {
        QueryMethod method = new QueryMethod();
        method.setParamsMap(new ParamsMap() {
            @Override
            public Map<String, String> getParam() {
                Map<String, String> map = new HashMap<>();
                map.put("modal", "loginService3");
                map.put("action", "getUpdPwdVerifiCd");
                map.put("userName", tel);
                return map;
            }
        }).setNeedToast(true).setSuccessCallBack(new SuccessCallBack() {
            @Override
            public void success(String json, boolean islogin) {
                try {
                    Log.e("getUpdPwdVerifiCd", "json=" + json);
                    JSONObject obj = new JSONObject(json);
                    if (obj.get("state").toString().equals("1")) {
                        JSONObject object = obj.getJSONObject("result");
                        forget = gson.fromJson(object.toString(), Forget.class);
                        // forget is kept even when cd is not "1", so submit compares against
                        // whatever verifiCd that reply carried.
                        if (forget.getCd().equals("1")) {
                            setButtonSend();
                        }
                        ToastUtil.show(ForgetActivity.this, forget.getMsg());
                    } else {
                        Log.e("jia", "getUpdPwdVerifiCd=" + islogin);
                    }
                } catch ( JSONException e) {
                    e.printStackTrace();
                }
            }
        }).setErrorCallBack(new ErrorCallBack() {
            @Override
            public void error() {
                Log.e("getUpdPwdVerifiCd", "failed");
            }
        }).toQuery();
    }

    /**
     * Sends action setPwd with tel and pwd and shows loading; with state "1" it toasts the
     * server's msg, and finishes only when cd is "1", so any other cd leaves the screen open for
     * another try.
     */
    public void forgetPwd() {
        QueryMethod method = new QueryMethod();
        method.setParamsMap(new ParamsMap() {
            @Override
            public Map<String, String> getParam() {
                Map<String, String> map = new HashMap<>();
                map.put("modal", "loginService3");
                map.put("action", "setPwd");
                map.put("userName", tel);
                map.put("pwd", pwd);
                return map;
            }
        }).setNeedLoading(true).setNeedToast(true).setSuccessCallBack(new SuccessCallBack() {
            @Override
            public void success(String json, boolean islogin) {
                try {
                    Log.e("setPwd", "json=" + json);
                    JSONObject obj = new JSONObject(json);
                    if (obj.get("state").toString().equals("1")) {
                        JSONObject jsonObject = obj.getJSONObject("result");
                        String cd = jsonObject.getString("cd");
                        String msg = jsonObject.getString("msg");
                        ToastUtil.show(ForgetActivity.this, msg);
                        if (cd.equals("1")) {
                            finish();
                        }
                    } else {
                        Log.e("jia", "getUpdPwdVerifiCd=" + islogin);
                    }
                } catch ( JSONException e) {
                    e.printStackTrace();
                }
            }
        }).setErrorCallBack(new ErrorCallBack() {
            @Override
            public void error() {
                Log.e("setPwd", "failed");
            }
        }).toQuery();
    }

    /**
     * Posted through handler so the label is changed on the main thread, since Android views must
     * not be touched from the timer thread.
     */
    class changeTextRunnable implements Runnable {
        @Override
        public void run() {
            t_code.setText(codeText);
        }
    }

    public void setButtonSend() {
        // A second call during a running countdown returns here, so only one timer thread exists
        // at a time.
        if (isSceond) {
            return;
        }
        second = 60;
        isSceond = true;
        timeThread = new Thread(new Runnable() {
            @Override
            public void run() {
                // Trace: second starts at 60 and the label shows "60秒", then "59秒" down to "1秒";
                // at 0 the label text is reset and isSceond cleared, then second becomes -1 and
                // the loop ends, giving 61 updates about one second apart.
                while (second >= 0) {
                    try {
                        if (second > 0) {
                            codeText = second + "秒";
                        } else {
                            codeText = "获取验证码";
                            isSceond = false;
                        }
                        // The same runnable is posted each time and reads codeText only when it
                        // runs, so a late update shows the newest text.
                        handler.post(runnable);
                        second--;
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        return;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        timeThread.start();
    }
}
