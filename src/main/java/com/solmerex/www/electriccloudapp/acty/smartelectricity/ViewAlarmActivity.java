/*
 * Shows the details of one alarm passed in as the serializable "warningBean" extra, and closes
 * when the shut button is pressed.
 */
package com.solmerex.www.electriccloudapp.acty.smartelectricity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.lib.utils.myutils.app.BaseActivity;
import com.lib.utils.myutils.util.V;
import com.solmerex.www.electriccloudapp.R;

public class ViewAlarmActivity extends BaseActivity {

    private TextView warningType;
    private TextView dt;
    private TextView unitArea;
    private TextView dname;
    private TextView message;
    private WarningBean warningBean;
    private Button shut;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_alarm);
        initAll();
    }

    @Override
    public void initView() {
        warningType = V.f(this, R.id.warning_type_tv);
        dt = V.f(this, R.id.dt_tv);
        unitArea = V.f(this, R.id.unit_area_tv);
        dname = V.f(this, R.id.dname_tv);
        message = V.f(this, R.id.message_tv);
        shut = V.f(this, R.id.shut);
    }

    @Override
    public void initData() {
        Intent intent = getIntent();
        // If the extra is missing this is null, and initViewData then leaves the layout's own text
        // in place.
        warningBean = (WarningBean)intent.getSerializableExtra("warningBean");
    }

    @Override
    public void initViewData() {
        // This relies on initData having read warningBean and on initView having found the five
        // TextViews. It copies the warning type, time, unit area, device name and message as plain
        // strings.
        if(warningBean != null){
            warningType.setText(warningBean.getWarningType());
            dt.setText(warningBean.getDt());
            unitArea.setText(warningBean.getUnitArea());
            dname.setText(warningBean.getDname());
            message.setText(warningBean.getMessage());
        }
    }

    @Override
    public void initEvent() {
        shut.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.shut:
                // Closing returns to whichever screen started this one. No result is set.
                finish();
                break;
        }
    }
}
