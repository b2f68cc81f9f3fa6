/*
 * Shows an ExpandableListView backed by ExpandableListViewAdapter, with the first group open on
 * start. Group and child click listeners both return false, so the list keeps its default expand
 * and collapse behaviour, and child taps are only logged. The back icon sends the user to
 * MainActivity.
 */
package com.solmerex.www.electriccloudapp.acty.center;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;

import com.lib.utils.myutils.app.BaseActivity;
import com.lib.utils.myutils.util.V;
import com.solmerex.www.electriccloudapp.R;
import com.solmerex.www.electriccloudapp.acty.MainActivity;
import com.solmerex.www.electriccloudapp.adapter.ExpandableListViewAdapter;

/**
 * 用电费用
 */

public class ElectricfeesActivity extends BaseActivity {

    private ImageView qiye_fanhui;
    ExpandableListView mExpandableListView;
    ExpandableListViewAdapter mExpandableListViewAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_electricfees);
        initAll();
    }

    @Override
    public void initView() {
        mExpandableListView = V.f(this, R.id.expandableListView);
        mExpandableListViewAdapter=new ExpandableListViewAdapter(this);
        mExpandableListView.setAdapter(mExpandableListViewAdapter);
        // Opens group 0 as soon as the adapter is attached, so the adapter is expected to supply
        // at least one group.
        mExpandableListView.expandGroup(0);
        qiye_fanhui = V.f(this, R.id.qiye_fanhui);
    }

    @Override
    public void initData() {
        mExpandableListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener(){

            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                // Returning false leaves the tap unconsumed, so the widget still expands or
                // collapses the group itself.
                return false;
            }
        });

        mExpandableListView.setOnChildClickListener(new  ExpandableListView. OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                Log.e("hefeng","ExpandableListView ChildClickListener groupPosition="+groupPosition
                        +"||childPosition="+childPosition);
                // Not consuming the event lets the list's default child handling continue after
                // the log line.
                return false;
            }
        });

    }

    @Override
    public void initViewData() {
        // Routes the back icon's taps to onClick below.
        qiye_fanhui.setOnClickListener(this);

    }

    private void openAll() {
        int count = mExpandableListView.getCount();
        for (int i = 0; i < count; i++) {
            mExpandableListView.expandGroup(i);
        }
    }

    @Override
    public void initEvent() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.qiye_fanhui:
                // Starts MainActivity as a new screen rather than finishing this one, so this
                // activity stays on the back stack.
                startActivity(new Intent(ElectricfeesActivity.this, MainActivity.class));
        }
    }
}
