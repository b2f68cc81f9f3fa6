/*
 * Placeholder screen that only shows the "name" extra as its toolbar title.
 */
package com.solmerex.www.electriccloudapp.acty.modules;

import android.os.Bundle;
import android.view.View;

import com.lib.utils.myutils.app.BaseActivity;
import com.lib.utils.myutils.myviews.titlebar.MyToolbar;
import com.lib.utils.myutils.util.V;
import com.solmerex.www.electriccloudapp.R;

public class NotDoneActivity extends BaseActivity {
    private MyToolbar ala_toolBar;
    private String titleName = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_not_done);

        // Looked up before initAll so the toolbar exists when initView sets its title.
        ala_toolBar = (MyToolbar) V.f(this, R.id.ala_toolBar);

        initAll();
    }

    @Override
    public void initView() {
        // Needs extras with a "name" string; a missing key gives a null title.
        titleName = getIntent().getExtras().getString("name");
        ala_toolBar.titleTV.setText(titleName);
    }

    @Override
    public void initData() {

    }

    @Override
    public void initEvent() {

    }

    @Override
    public void initViewData() {

    }

    @Override
    public void onClick(View v) {
    }
}
