/*
 * Shows a static package screen whose only action is its back arrow.
 */
package com.solmerex.www.electriccloudapp.acty.center;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.lib.utils.myutils.app.BaseActivity;
import com.lib.utils.myutils.util.V;
import com.solmerex.www.electriccloudapp.R;
import com.solmerex.www.electriccloudapp.acty.MainActivity;

//我的套餐
public class PackageActivity extends BaseActivity {
    private ImageView taocan_fanhui;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_package);
        initAll();
    }
    @Override
    public void initView() {
        taocan_fanhui=V.f(this,R.id.taocan_fanhui);
    }

    @Override
    public void initData() {

    }

    @Override
    public void initViewData() {
        taocan_fanhui.setOnClickListener(this);
    }

    @Override
    public void initEvent() {

    }

    @Override
    public void onClick(View v) {
    switch(v.getId()){
        case R.id.taocan_fanhui:
            // The back buttons in MyinformationActivity and MypointsActivity call finish(), but
            // this one opens MainActivity with a plain Intent and leaves this screen on the back
            // stack.
            startActivity(new Intent(this,MainActivity.class));
            break;
    }
    }
}
