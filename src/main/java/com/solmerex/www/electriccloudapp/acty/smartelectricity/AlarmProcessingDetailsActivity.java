/*
 * Screen that only inflates the alarm processing details layout and then calls initAll. Every
 * BaseActivity hook it overrides is empty, so it shows static content and ignores clicks.
 */
package com.solmerex.www.electriccloudapp.acty.smartelectricity;

import android.os.Bundle;
import android.view.View;

import com.lib.utils.myutils.app.BaseActivity;
import com.solmerex.www.electriccloudapp.R;

public class AlarmProcessingDetailsActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_alarm_processing_details_activity);

        initAll();
    }

    @Override
    public void initView() {

    }

    @Override
    public void initViewData() {

    }

    @Override
    public void initEvent() {

    }

    @Override
    public void initData() {

    }

    @Override
    public void onClick(View v) {

    }
}
