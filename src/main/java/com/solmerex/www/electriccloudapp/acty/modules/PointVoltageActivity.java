/*
 * Shows a table of real-time voltage readings for the monitoring points under a chosen grid node,
 * and lets the user change that node, refresh the table and open a row's detail screen. On create
 * it builds the sliding form, restores the last saved selection from preferences and sends the
 * first request. A new selection comes back from the structure picker through onActivityResult,
 * and pulling down also re-sends the request. Each reply is parsed into the public static
 * voltageList and rendered row by row. A row click passes only the row's position to the detail
 * screen.
 */
package com.solmerex.www.electriccloudapp.acty.modules;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.lib.utils.myutils.app.BaseActivity;
import com.lib.utils.myutils.util.V;
import com.solmerex.www.electriccloudapp.R;
import com.solmerex.www.electriccloudapp.acty.electricstructure.ElectricStructureActivity;
import com.solmerex.www.electriccloudapp.acty.modulesdetail.VoltageInfoActivity;
import com.solmerex.www.electriccloudapp.entity.PointVoltage;
import com.solmerex.www.electriccloudapp.util.CommonMethod;
import com.solmerex.www.electriccloudapp.view.slideForm.SlideForm;
import com.solmerex.www.electriccloudapp.view.slideForm.SlideFormBean;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @describe：实时电压---监测点页面
 */
public class PointVoltageActivity extends BaseActivity {

    private TextView t_date;//时间
    private TextView t_point;//监测点
    private LinearLayout linear_choose;

    private SlideForm slideForm;
    /**
     * Shared by every instance. It is replaced only by a successful reply, so the error path
     * redraws whatever the last good reply held, or an empty table before any reply.
     */
    public static List<PointVoltage> voltageList = new ArrayList<>();

    private LinearLayout no_data;
    private FrameLayout fl_slide_form;
    private Button line_fanhui;
    private PtrClassicFrameLayout swipe_refresh_layout;

    /**
     * These selection fields are sent as request parameters and forwarded to the picker. All are
     * strings because they move through intent extras and the request map unchanged.
     */
    private String pointName = "";//监测点名称
    private String pointId = "";//监测点id
    private String ut = "";
    private int status;
    private String showAllFlg = "";
    private String showFollowFlg = "";
    private String showDemandFlg = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_point_voltage);

        // The form must exist before any reply arrives, since setVoltageData returns early while
        // slideForm is null.
        initForm();
        initAll();
        setDataAsLasttime();
    }

    /**
     * Starts from defaults: the user's own uid, ut "1" and showAllFlg "0". It then overrides them
     * with the selection saved under key "1", if any. Both branches end by requesting data.
     */
    private void setDataAsLasttime() {
        pointId = userSPF.getString("uid", "");
        ut = "1";
        showAllFlg = "0";
        showFollowFlg = getFocusSwitch();
        showDemandFlg = getDemandFlg();
        // The company name is shown as the default label until a saved selection replaces it.
        pointName = userSPF.getString("userCompany", "");//默认集团
        t_point.setText(pointName);
        //上次选择的电网
        HashMap<String, String> lastSelectorMap = getLastSelector("1");
        // A saved map missing a key gives null for that field. If pointId ends up null or empty,
        // getPowerList falls back to the defaults instead.
        if (lastSelectorMap != null) {
            pointName = lastSelectorMap.get("name");
            pointId = lastSelectorMap.get("id");
            ut = lastSelectorMap.get("ut");
            showAllFlg = lastSelectorMap.get("showAllFlg");
            showFollowFlg = lastSelectorMap.get("showFollowFlg");
            showDemandFlg = lastSelectorMap.get("showDemandFlg");
            t_point.setText(pointName);
            getPowerList();
        } else {
            getPowerList();
        }
    }

    @Override
    public void initView() {
        t_date = (TextView) V.f(PointVoltageActivity.this, R.id.t_date);
        t_point = (TextView) V.f(PointVoltageActivity.this, R.id.t_point);
        linear_choose = (LinearLayout) V.f(PointVoltageActivity.this, R.id.linear_choose);


        swipe_refresh_layout = (PtrClassicFrameLayout) V.f(PointVoltageActivity.this, R.id.swipe_refresh_layout);

    }

    @Override
    public void initViewData() {

    }

    @Override
    public void initEvent() {
        linear_choose.setOnClickListener(PointVoltageActivity.this);
        // Keeps sideways swipes on the form's columns from being taken as a pull-to-refresh.
        swipe_refresh_layout.disableWhenHorizontalMove(true);
        swipe_refresh_layout.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // When the form reports isClicked, a pull refreshes only if its scroll view is
                // already at the top. Otherwise pulling is always allowed.
                if (slideForm.isClicked()) {
                    return PtrDefaultHandler.checkContentCanBePulledDown(frame, slideForm.getScrollView(), header);
                }
                return true;
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                getPowerList();
            }
        });
    }

    @Override
    public void initData() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.linear_choose:
                // The picker receives the current selection so it can open on it. Its reply is
                // handled by result code in onActivityResult.
                Intent point_intent = new Intent(PointVoltageActivity.this, ElectricStructureActivity.class);
                point_intent.putExtra("showtype", "1");
                point_intent.putExtra("id", pointId);
                point_intent.putExtra("name", pointName);
                point_intent.putExtra("ut", ut);
                point_intent.putExtra("showAllFlg", showAllFlg);
                PointVoltageActivity.this.startActivityForResult(point_intent, 385);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 11 carries a new selection, and the request code is not checked. Any
        // other result leaves the current selection and table as they are.
        if (resultCode == 11) {
            pointName = data.getStringExtra("name");
            pointId = data.getStringExtra("id");
            ut = data.getStringExtra("ut");
            showAllFlg = data.getStringExtra("showAllFlg");
            showFollowFlg = data.getStringExtra("showFollowFlg");
            showDemandFlg = data.getStringExtra("showDemandFlg");
            t_point.setText(pointName);
            getPowerList();
        }
    }


    /**
     * 实时电压
     */
    private void getPowerList() {
        // The request always names the same module, action and function id. Only the selection
        // fields vary. Loading and toast display are turned on for every call, including
        // pull-to-refresh.
        QueryMethod queryMethod = new QueryMethod()
                .setParamsMap(new ParamsMap() {
                    @Override
                    public Map<String, String> getParam() {
                        Map<String, String> map = new HashMap<>();
                        map.put("modal", "plusAdaptation3");
                        map.put("action", "getDeviceRealVoltageInfo");
                        map.put("fuctionId", "20305");
                        // An empty pointId, for example before any uid was stored, sends the same
                        // defaults that setDataAsLasttime starts from. This way the request never
                        // goes out without an id key.
                        if (pointId != null && pointId.length() != 0) {
                            map.put("id", pointId);
                            map.put("ut", ut);
                            map.put("showAllFlg", showAllFlg);
                            map.put("showFollowFlg", showFollowFlg);
                            map.put("showDemandFlg", showDemandFlg);
                        } else {
                            try {
                                map.put("id", userSPF.getString("uid", ""));
                                map.put("ut", "1");
                                map.put("showAllFlg", "0");
                                map.put("showFollowFlg", getFocusSwitch());
                                map.put("showDemandFlg", getDemandFlg());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        return map;
                    }
                }).setNeedToast(true)
                .setNeedLoading(true)
                .setSuccessCallBack(new SuccessCallBack() {
                    @Override
                    public void success(String result, boolean isCache) {
                        // The refresh header is closed before parsing in both callbacks. A reply
                        // that fails to parse therefore still ends the spinner.
                        if (swipe_refresh_layout.isRefreshing()) {
                            swipe_refresh_layout.refreshComplete();
                        }
                        Log.e("jia", "getDeviceRealVoltageInfo=" + result);
                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            // Only state "1" updates the table. A reply with any other state
                            // leaves both voltageList and the rows as they were.
                            if (jsonObject.get("state").toString().equals("1")) {
                                JSONObject jsonObject1 = jsonObject.getJSONObject
                                        ("result");
                                JSONArray jsonArray = jsonObject1.getJSONArray("voltageList");
                                // Gson maps each element of voltageList onto PointVoltage. The
                                // static list is replaced, not appended to.
                                voltageList = gson.fromJson(jsonArray.toString(), new TypeToken<List<PointVoltage>>() {
                                }.getType());
                                setVoltageData(voltageList);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                })
                .setErrorCallBack(new ErrorCallBack() {
                    @Override
                    public void error() {
                        if (swipe_refresh_layout.isRefreshing()) {
                            swipe_refresh_layout.refreshComplete();
                        }
                        // A failed request redraws the previous list, so the form is still shown
                        // and stays consistent with voltageList.
                        setVoltageData(voltageList);
                    }
                });
        queryMethod.toQuery();
    }

    /**
     * Turns each PointVoltage into one row of five strings: name, U, V, W and the formatted dt. A
     * follow or demand flag is set only when its field equals "1". For example, followFlg "0" and
     * demandFlg "1" give a row marked for demand only.
     */
    private void setVoltageData(List<PointVoltage> list) {
        if (slideForm == null) {
            return;
        }
        slideForm.setIfNeedShowMyFollow(true);
        slideForm.setIfNeedShowDemandFlg(true);
        // The old rows are cleared first so repeated refreshes do not pile up. An empty or null
        // list leaves the table empty but still visible.
        slideForm.List.clear();
        if (list == null || list.size() == 0) {
        } else {
            for (int i = 0; i < list.size(); i++) {
                PointVoltage pointVoltagePerL = list.get(i);
                List<String> temp = new ArrayList<String>();
                temp.add(pointVoltagePerL.getName());
                temp.add(pointVoltagePerL.getU());
                temp.add(pointVoltagePerL.getV());
                temp.add(pointVoltagePerL.getW());
                temp.add(CommonMethod.formatDate(pointVoltagePerL.getDt()));
                slideForm.List.add(new SlideFormBean(temp, pointVoltagePerL.getFollowFlg().equals("1"), pointVoltagePerL.getDemandFlg().equals("1")));
            }
        }
        // Rows are added in list order. A clicked position therefore matches the same index in
        // voltageList.
        slideForm.setData();
        fl_slide_form.setVisibility(View.VISIBLE);
    }

    public void initForm() {
        // These views are looked up here rather than in initView because the form is built before
        // the other views are bound.
        fl_slide_form = (FrameLayout) V.f(PointVoltageActivity.this, R.id.fl_slide_form);
        no_data = (LinearLayout) V.f(PointVoltageActivity.this, R.id.no_data);

        slideForm = new SlideForm(PointVoltageActivity.this, R.layout.form_point_voltage, "form_point_voltage", 4, "监测点");
        fl_slide_form.addView(slideForm);
        // Both listeners behave the same way, so a click on either part of the form opens the
        // detail screen for the same row position.
        slideForm.setFormOnItemClick(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                intent.setClass(PointVoltageActivity.this, VoltageInfoActivity.class);
                intent.putExtra("index", position);
                startActivity(intent);
            }
        }, new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                intent.setClass(PointVoltageActivity.this, VoltageInfoActivity.class);
                intent.putExtra("index", position);
                startActivity(intent);
            }
        });
    }

    /**
     * Only delegates to the base class.
     */
    @Override
    public void finish() {
        super.finish();
    }
}
