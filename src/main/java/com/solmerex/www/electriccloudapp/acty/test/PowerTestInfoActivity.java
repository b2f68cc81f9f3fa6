/*
 * Shows the detail items of an electricity exam as one flat list. initData takes the PowerTest
 * passed as the "bean" extra. It flattens each group's items into infoList, linking every item to
 * its group, and only then binds infoList to the adapter.
 */
package com.solmerex.www.electriccloudapp.acty.test;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.lib.utils.myutils.app.BaseActivity;
import com.lib.utils.myutils.util.V;
import com.solmerex.www.electriccloudapp.R;
import com.solmerex.www.electriccloudapp.adapter.PowerTestInfoAdapter;
import com.solmerex.www.electriccloudapp.entity.PowerTest;
import com.solmerex.www.electriccloudapp.entity.PowerTestInfo;
import com.solmerex.www.electriccloudapp.entity.PowerTestInfoList;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能描述：用电适应性测试信息
 */

public class PowerTestInfoActivity extends BaseActivity {


    private ListView list_info;
    private PowerTestInfoAdapter adapter;
    private List<PowerTestInfoList> infoList = new ArrayList<>();
    private PowerTest powerTest;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_power_test_info);
        initAll();
    }

    @Override
    public void initView() {
        list_info = V.f(this, R.id.list_info);

    }

    @Override
    public void initData() {
        // This is null when the starting screen had no result yet. The getList call then throws,
        // and the catch leaves infoList empty.
        powerTest = (PowerTest) getIntent().getSerializableExtra("bean");
        try {
            infoList.clear();
            List<PowerTestInfo> list = powerTest.getList();
            // Each group gets its position as a string type, and each item gets a reference to its
            // group. Example: group A with two items and group B with one give infoList [A0, A1,
            // B0], with A of type "0" and B of type "1".
            for (int i = 0; i < list.size(); i++) {
                PowerTestInfo powerTestInfo = list.get(i);
                powerTestInfo.setType(i+"");
                List<PowerTestInfoList> itemList = powerTestInfo.getItemList();
                for (int j = 0; j < itemList.size(); j++) {
                    PowerTestInfoList powerTestInfoList = itemList.get(j);
                    powerTestInfoList.setParent(powerTestInfo);
                    infoList.add(powerTestInfoList);
                }
            }
        } catch (Exception e) {
            // Any exception stops the flattening but keeps the items added so far, and the adapter
            // is still set below.
            e.printStackTrace();
        }

        adapter = new PowerTestInfoAdapter(this,infoList);
        list_info.setAdapter(adapter);


    }

    @Override
    public void initEvent() {

    }

    @Override
    public void initViewData() {

    }

    @Override
    public void onClick(View view) {

    }

}
