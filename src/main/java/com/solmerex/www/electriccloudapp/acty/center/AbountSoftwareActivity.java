/*
 * Shows a screen with a title bar and one line with the app name and version. The title comes from
 * the "title" intent extra, and the bar's left button closes the screen.
 */
package com.solmerex.www.electriccloudapp.acty.center;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.lib.utils.myutils.app.BaseActivity;
import com.lib.utils.myutils.util.V;
import com.solmerex.www.electriccloudapp.R;

/** 关于软件: 软件名称与版本 */
public class AbountSoftwareActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is set before initAll so the views that initTitleBar and V.f look up already
        // exist.
        setContentView(R.layout.activity_abount_software);
        initAll();
    }

    @Override
    public void initView() {
        initTitleBar(R.id.ala_toolBar);
        // A missing "title" extra gives null, which the TextView shows as empty text.
        ala_toolBar.titleTV.setText(getIntent().getStringExtra("title"));
        ((TextView) V.f(this, R.id.tv_version)).setText(getString(R.string.app_name) + " V" + versionName);
    }

    @Override
    public void initData() {
    }

    @Override
    public void initViewData() {
    }

    @Override
    public void initEvent() {
        ala_toolBar.im_rl_left.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only the title bar's left button has this listener, so any click that reaches here
        // closes the screen.
        finish();
    }
}
