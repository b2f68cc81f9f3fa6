/*
 * Shows a management screen. The toolbar title is built from the stored company name and the
 * extras of the launching intent. One HomeNewFragment is hosted in the linear_fragment container,
 * with those extras passed on as arguments. onCreate binds the toolbar before initAll, and
 * initView writes the title into it, so the toolbar must be bound first. Another object registers
 * a Handler through setHandler, and activity results with code 2151 become a Message for that
 * Handler, while callHome offers to dial a stored phone number.
 */
package com.solmerex.www.electriccloudapp.acty;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.lib.utils.myutils.app.BaseActivity;
import com.lib.utils.myutils.dialog.ErrorDialog;
import com.lib.utils.myutils.myviews.titlebar.MyToolbar;
import com.lib.utils.myutils.util.V;
import com.solmerex.www.electriccloudapp.R;
import com.solmerex.www.electriccloudapp.fragment.homepage.HomeNewFragment;

public class TopMainActivity extends BaseActivity {
    private LinearLayout linear_fragment;
    /**
     * Filled from the intent extras in initView; dtype picks the title wording and, with type, is
     * handed to the fragment as an argument.
     */
    public String type, dtype, name, unit;
    private MyToolbar ala_toolBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_top_main);
        ala_toolBar = V.f(this, R.id.ala_toolBar);

        initAll();
    }

    //初始化data数据
    @Override
    public void initData() {
    }

    //初始化控件
    @Override
    public void initView() {
        type = getIntent().getStringExtra("type");
        dtype = getIntent().getStringExtra("dtype");
        name = getIntent().getStringExtra("name");
        unit = getIntent().getStringExtra("unit");
        String company = userSPF.getString("userCompany", "");
        // A null or empty dtype gives electricity, "0" gives water and "2" gives gas with the name
        // in brackets; any other dtype gives "用"+name+"管理" when unit is non-empty, else the
        // bracketed gas form. For example dtype "5", name "热", unit "t" gives company + "·用热管理".
        if (dtype != null) {
            if (dtype.length() == 0) {
                ala_toolBar.titleTV.setText(company + "·用电管理");
            } else if (dtype.equals("0")) {
                ala_toolBar.titleTV.setText(company + "·用水管理");
            } else if (dtype.equals("2")) {
                ala_toolBar.titleTV.setText(company + "·用气管理(" + name + ")");
            } else {
                if (unit != null && unit.length() > 0) {
                    ala_toolBar.titleTV.setText(company + "·用" + name + "管理");
                } else {
                    ala_toolBar.titleTV.setText(company + "·用气管理(" + name + ")");
                }
            }
        } else {
            ala_toolBar.titleTV.setText(company + "·用电管理");
        }
        linear_fragment = V.f(this, R.id.linear_fragment);
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        HomeNewFragment homeFragment = new HomeNewFragment();
        Bundle bundle = new Bundle();
        // The keys cross over: the fragment's "type" argument carries dtype, and "thingType"
        // carries the type extra.
        bundle.putString("type", dtype);
        bundle.putString("thingType", type);
        homeFragment.setArguments(bundle);
        // The fragment is added only when the container is empty, so one the FragmentManager
        // restored after recreation is not joined by a second copy; otherwise the begun
        // transaction is never committed.
        if (fm.findFragmentById(R.id.linear_fragment) == null) {
            transaction.add(R.id.linear_fragment, homeFragment);
            transaction.commit();
        }
    }

    //初始化控件的数据、适配器的设置等
    @Override
    public void initViewData() {
    }

    //设置控件监听
    @Override
    public void initEvent() {
    }

    //设置控件点击事件
    @Override
    public void onClick(View v) {
    }

    /**
     * Each call hands back a new QueryMethod.
     */
    @Override
    public QueryMethod fQuery() {
        return new QueryMethod();
    }

    /**
     * Reads the number saved under "phone", passes it to showDialog and relabels the OK button as
     * the call action.
     */
    public void callHome() {
        final String phone = baseSPF.getString("phone", "");
        final ErrorDialog errorDialog = showDialog(phone);
        errorDialog.de_title.getPaint().setFakeBoldText(true); //加粗
        errorDialog.btn_ok.setText("呼叫");
        errorDialog.btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    //用intent启动拨打电话
                    Intent intent = new Intent();
                    // ACTION_CALL dials at once and needs the CALL_PHONE permission; without it
                    // startActivity throws a SecurityException, the catch shows the settings hint,
                    // and the dialog is dismissed on both paths. An empty number leaves the intent
                    // with no data.
                    intent.setAction(Intent.ACTION_CALL);
                    if (phone != null && !phone.equals("")) {
                        intent.setData(Uri.parse("tel:" + phone));
                    }
                    startActivity(intent);
                    errorDialog.dismiss();
                } catch (Exception e) {
                    Toast.makeText(TopMainActivity.this, "请到设置界面设置拨号权限", Toast.LENGTH_SHORT).show();
                    errorDialog.dismiss();
                }
            }
        });
    }

    /**
     * 获取数据返回的信息
     *
     * @param requestCode
     * @param resultCode
     * @param data
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only resultCode 2151 is acted on, whatever the requestCode; the code is forwarded
        // unchanged as the Message's what.
        Log.e("dev", "requestCode=" + requestCode);
        if (resultCode == 2151) {
            refreshFragment1(resultCode);
        }
    }

    /**
     * Set through setHandler; refreshFragment1 sends to it with no null check, so it must be
     * registered before a 2151 result arrives.
     */
    private Handler mHandler;

    public void setHandler(Handler mHandler) {
        this.mHandler = mHandler;
    }

    /**
     * 刷新碎片1
     *
     * @param girlId 消息的what值
     */
    public void refreshFragment1(int girlId) {
        // Builds a Message whose what is the given id, for example 2151 from onActivityResult, and
        // sends it to the registered Handler.
        Message message = new Message();
        message.what = girlId;
        mHandler.sendMessage(message);
    }

}
