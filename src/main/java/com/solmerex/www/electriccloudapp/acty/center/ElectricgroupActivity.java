/*
 * Shows the user's electrician team as a list, plus the user's own name and job title. initDianG
 * fetches the team into alist, which the adapter draws from; pull-to-refresh calls it again.
 * toGeren fetches the profile for the header. Tapping a row marks that member with dp true and
 * clears the member selected before, using two static fields that persist across instances of this
 * screen.
 */
package com.solmerex.www.electriccloudapp.acty.center;

import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.baoyz.widget.PullRefreshLayout;
import com.lib.utils.myutils.app.BaseActivity;
import com.lib.utils.myutils.util.L;
import com.lib.utils.myutils.util.V;
import com.solmerex.www.electriccloudapp.R;
import com.solmerex.www.electriccloudapp.adapter.ElectricgroupAdapter;
import com.solmerex.www.electriccloudapp.entity.Diangt;
import com.solmerex.www.electriccloudapp.entity.Gerenxinxi;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 电工团队
 */

public class ElectricgroupActivity extends BaseActivity {

    private ListView myTeam_lv;
    private ImageView dgt_fanhui;
    private View diangong_cs;
    /**
     * Shared by initDianG, which refills it, and the item click handler, which flips dp flags on
     * its members; it is created in initView.
     */
    private List<Diangt> alist;
    private PullRefreshLayout swipe_refresh_layout;
    private TextView name;
    private TextView zhiwei;
    private ElectricgroupAdapter electricgroupAdapter;
    private LinearLayout myDgt;
    /**
     * Both fields are static; the first-select flag is reset each time the team list is reloaded,
     * so a stale index is never used against a new list.
     */
    private static int selectedPosition = 0;   //选中位置
    private static boolean isFirstSelect = true;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_electricgroup);
        initAll();
        // The success callback uses alist (set in initView) and electricgroupAdapter (set in
        // initData), so both must be non-null before the reply arrives.
        initDianG();
    }

    @Override
    protected void onResume() {
        super.onResume();
        getClassName("ElectricgroupActivity","");
    }

    @Override
    protected void onPause() {
        super.onPause();
        saveOrUpdateClassName("ElectricgroupActivity","");
    }

    private void initDianG() {
        new QueryMethod().
                setParamsMap(new ParamsMap() {
                    @Override
                    public Map<String, String> getParam() {
                        Map<String, String> params = new HashMap();
                        params.put("modal", "UserGroupService");
                        params.put("action", "user_group");
                        return params;
                    }
                }).setNeedCache(true).setSuccessCallBack(new SuccessCallBack() {
            @Override
            public void success(String response, boolean isCache) {
                try {
                    Log.e("jia", "json=" + response);
                    JSONObject json = new JSONObject(response);
                    L.errorLog("json_----=" + json);
                    if (json.get("state").toString().equals("1")) {
                        JSONObject json_ = json.getJSONObject("result");
                        L.errorLog("json_!="+json_);
                        JSONArray json2 = json_.getJSONArray("teamList");
                        // Cleared in place, so the adapter's reference and the click handler see
                        // the same new members.
                        alist.clear();
                        isFirstSelect = true;
                        L.errorLog("JSONArray!="+json2);
                        for (int i = 0; i < json2.length(); i++) {
                            Diangt user = gson.fromJson(json2.get(i).toString(), Diangt.class);
                            alist.add(user);
                        }
                        // The list is handed to the adapter again before notifying, so it redraws
                        // from alist's current contents.
                        electricgroupAdapter.setData(alist);
                        electricgroupAdapter.notifyDataSetChanged();

                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    L.errorLog("解析错误！");
                }finally {
                    // Runs after every success callback, whether parsing succeeded or not, and
                    // hides the pull-to-refresh spinner two seconds later.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            swipe_refresh_layout.setRefreshing(false);
                        }
                    }, 2000);
                }
            }
        }).toQuery();
    }

    @Override
    public void initView() {
        dgt_fanhui = V.f(this, R.id.dgt_fanhui);
        myTeam_lv = V.f(this, R.id.myTeam_lv);
        alist = new ArrayList<>();
        diangong_cs = V.f(this, R.id.diangong_cs);
        swipe_refresh_layout = V.f(this,R.id.swipe_refresh_layout);
        name = V.f(this, R.id.name);
        zhiwei = V.f(this, R.id.zhiwei);
    }

    @Override
    public void initData() {
        electricgroupAdapter = new ElectricgroupAdapter(this, alist, R.layout.electricgroup_item);
        myTeam_lv.setAdapter(electricgroupAdapter);
        // Requested after the adapter is attached; its reply only fills the header text views.
        toGeren();
    }


    /**
     * 个人信息
     */
    private void toGeren() {
        new QueryMethod().
                setParamsMap(new ParamsMap() {
                    @Override
                    public Map<String, String> getParam() {
                        Map<String, String> params = new HashMap();
                        params.put("modal", "UserUserInfoService");
                        params.put("action", "user_userInfo");
                        return params;
                    }
                }).setNeedCache(true).setSuccessCallBack(new SuccessCallBack() {
            @Override
            public void success(String response, boolean isCache) {
                try {
                    Log.e("jia", "json=" + response);
                    JSONObject json = new JSONObject(response);
                    // Name and job title change only on state "1"; otherwise the earlier text
                    // stays.
                    if (json.get("state").toString().equals("1")) {
                        JSONObject json2 = json.getJSONObject("result");
                        Gerenxinxi gerenxinxi = gson.fromJson(json2.toString(), Gerenxinxi.class);
                        L.errorLog("对象 gerenxinxi:" + gerenxinxi);
                        name.setText(gerenxinxi.getUserName());
                        zhiwei.setText(gerenxinxi.getJobTitle());

                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    L.errorLog("解析错误！");
                }
            }
        }).toQuery();
    }

    @Override
    public void initViewData() {
        dgt_fanhui.setOnClickListener(this);
    }

    @Override
    public void initEvent() {


        // Keeps exactly one member with dp true. The first tap after each list load only records
        // its position.
        // Example: with 2 selected, tapping 5 sets item 2 to false, item 5 to true and
        // selectedPosition to 5.
        myTeam_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                if(isFirstSelect){
                    selectedPosition = position;
                    isFirstSelect = false;
                }
                if(selectedPosition!=position){
                    // Uses the stored index against the current alist, so that index has to stay
                    // within the list's size.
                    Diangt object=alist.get(selectedPosition);
                    object.setDp(false);
                    alist.set(selectedPosition, object);
                    selectedPosition=position;
                }
                Diangt object=alist.get(position);
                object.setDp(true);
                alist.set(position, object);
                // Each tap changes at most two rows, but the whole list is pushed to the adapter
                // and redrawn.
                electricgroupAdapter.setData(alist);
                electricgroupAdapter.notifyDataSetChanged();
            }
        });

        swipe_refresh_layout.setOnRefreshListener(new PullRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pulling down runs the team query again; the spinner is cleared by that query's
                // finally block.
                initDianG();
            }
        });

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.dgt_fanhui:
                // Only the back icon is registered with this listener, in initViewData, and it
                // just closes the screen.
                finish();
                break;
        }
    }

}
