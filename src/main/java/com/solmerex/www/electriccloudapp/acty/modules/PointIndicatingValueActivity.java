/*
 * Shows a scrollable table of real-time indication values for the monitoring points under a
 * selected node, and lets the user pick another node. The current selection lives in
 * monitoringPointBean: it starts from user preferences or a remembered selector, is replaced when
 * ElectricStructureActivity returns, and is reused by pull-to-refresh. Each selection goes through
 * getData, whose success callback turns the JSON indicationList into beans and hands them to
 * setElectricityData, which rebuilds the SlideForm rows. Network errors end the refresh spinner,
 * and bad states or parse errors also clear the table.
 */
package com.solmerex.www.electriccloudapp.acty.modules;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lib.utils.myutils.app.BaseActivity;
import com.lib.utils.myutils.util.L;
import com.lib.utils.myutils.util.V;
import com.solmerex.www.electriccloudapp.R;
import com.solmerex.www.electriccloudapp.acty.electricstructure.ElectricStructureActivity;
import com.solmerex.www.electriccloudapp.entity.MonitoringPointBean;
import com.solmerex.www.electriccloudapp.entity.PointIndicatingValueBean;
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
import org.json.JSONObject;

public class PointIndicatingValueActivity extends BaseActivity {

    private TextView tv_name_transformer;//变压器名称
    private ImageView iv_pick_transformer;//挑选变压器按钮
    private PtrClassicFrameLayout swipe_refresh_layout;
    private FrameLayout fl_slide_form;
    private LinearLayout no_data;
    private SlideForm slideForm;
    /**
     * Reused for every successful response and cleared before each parse, so rows from an earlier
     * query do not pile up.
     */
    private List<PointIndicatingValueBean> pointIndicatingValueBeanList = new ArrayList<>();
    /**
     * Current selection, read by the picker click handler and by pull-to-refresh; onClick calls
     * its getters directly, so it needs a value before the picker is tapped.
     */
    MonitoringPointBean monitoringPointBean;

    @Override
    public void initData() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_point_indication_value);
        // setElectricityData touches slideForm, fl_slide_form and no_data, so all three are
        // assigned here before initAll runs.
        slideForm = new SlideForm(PointIndicatingValueActivity.this, R.layout.layout_point_indicating_value_slideform_right_tab,
                "layout_point_indicating_value_slideform_right_tab",5, "监测点");
        fl_slide_form = (FrameLayout) findViewById(R.id.fl_slide_form);
        no_data = (LinearLayout) findViewById(R.id.no_data);
        fl_slide_form.addView(slideForm);
        initAll();
        // A remembered selector under key "1" wins over the preference default; its map entries
        // are copied one-to-one into a MonitoringPointBean, and the label shows its name.
        HashMap<String, String> lastSelector = getLastSelector("1");
        if (lastSelector != null) {
            monitoringPointBean = new MonitoringPointBean(lastSelector.get("id"), lastSelector.get("name"),
                    lastSelector.get("ut"), lastSelector.get("showAllFlg"),
                    lastSelector.get("showFollowFlg"), lastSelector.get("showDemandFlg"));
            getData(monitoringPointBean);
            tv_name_transformer.setText(lastSelector.get("name"));
        } else {
            // With no remembered selector the request uses getData's default parameters, and
            // monitoringPointBean keeps whatever initView set.
            getData(null);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void initViewData() {

    }

    @Override
    public void initView() {

        initTitleBar(R.id.ala_toolBar);
        ala_toolBar.rightIV.setVisibility(View.VISIBLE);
        ala_toolBar.titleTV.setTextSize(17);
        ala_toolBar.titleTV.setText("监测点·示值");
        tv_name_transformer = V.f(this, R.id.tv_name_transformer);
        iv_pick_transformer = V.f(this, R.id.iv_pick_transformer);
        swipe_refresh_layout = V.f(this, R.id.swipe_refresh_layout);
        // Default selection is the user's uid and company name from userSPF, ut "1", showAllFlg
        // "0", and the flags from getFocusSwitch and getDemandFlg, the same values getData sends
        // when given null.
        String id = userSPF.getString("uid", "");
        String name = userSPF.getString("userCompany", "");
        tv_name_transformer.setText(name);
        monitoringPointBean = new MonitoringPointBean(id, name, "1", "0", getFocusSwitch(), getDemandFlg());
        // Passing null clears the form but still makes it visible, so the page starts with an
        // empty table rather than the no_data view.
        setElectricityData(null);
    }

    @Override
    public void initEvent() {
        iv_pick_transformer.setOnClickListener(this);
        tv_name_transformer.setOnClickListener(this);
        // Horizontal drags are left to the form's own horizontal scrolling instead of starting a
        // refresh.
        swipe_refresh_layout.disableWhenHorizontalMove(true);
        swipe_refresh_layout.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View scrollUp, View pullDown) {
                // While slideForm reports isClicked, a pull-down refresh is allowed only once the
                // form's scroll view is at its top; otherwise any pull starts a refresh.
                if (slideForm.isClicked()) {
                    return PtrDefaultHandler.checkContentCanBePulledDown(frame, slideForm.getScrollView(), pullDown);
                } else {
                    return true;
                }
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Re-queries with the current selection; a null selection falls back to getData's
                // default parameters.
                if (monitoringPointBean == null) {
                    getData(null);
                } else {
                    getData(monitoringPointBean);
                }
            }
        });
    }


    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.iv_pick_transformer:
            case R.id.tv_name_transformer:
                // Both the icon and the label open the structure picker with showtype "1" and the
                // current selection, so it can start from that node; the request code is 2.
                intent = new Intent(PointIndicatingValueActivity.this, ElectricStructureActivity.class);
                intent.putExtra("showtype", "1");
                intent.putExtra("id", monitoringPointBean.getDid());
                intent.putExtra("name", monitoringPointBean.getName());
                intent.putExtra("ut", monitoringPointBean.getUt());
                intent.putExtra("showAllFlg", monitoringPointBean.getShowAllFlg());
                startActivityForResult(intent, 2);
                break;
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only resultCode 11 is handled, whatever the request code; any other result, such as a
        // cancelled picker, leaves the selection unchanged. id, name and ut come from the extras
        // bundle, and the three flags come from the same extras by key.
        if (resultCode == 11) {
            Bundle bundle = data.getExtras();
            String did = bundle.getString("id");
            String name = bundle.getString("name");
            String ut = bundle.getString("ut");
            String showAllFlg = data.getStringExtra("showAllFlg");
            String showFollowFlg = data.getStringExtra("showFollowFlg");
            String showDemandFlg = data.getStringExtra("showDemandFlg");
            tv_name_transformer.setText(name);
            monitoringPointBean = new MonitoringPointBean(did, name, ut, showAllFlg, showFollowFlg, showDemandFlg);
            getData(monitoringPointBean);
        }
    }

    @Override
    public QueryMethod fQuery() {
        return new QueryMethod();
    }

    /**
     * Builds and sends one query through fQuery. The parameters hold the fixed modal, action and
     * fuctionId, plus either the given bean's id, ut and three flags or the user defaults when the
     * bean is null. Toast, loading and cache are all enabled.
     */
    public void getData(final MonitoringPointBean monitoringPointBean) {
        fQuery()
                .setParamsMap(new ParamsMap() {
                    @Override
                    public Map<String, String> getParam() {
                        Map<String, String> map = new HashMap<>();
                        map.put("modal", "plusAdaptation3");
                        map.put("action", "getDeviceRealIndicationInfo");
                        if (monitoringPointBean != null) {
                            map.put("id", monitoringPointBean.getDid());
                            map.put("ut", monitoringPointBean.getUt());
                            map.put("showAllFlg", monitoringPointBean.getShowAllFlg());
                            map.put("showFollowFlg", monitoringPointBean.getShowFollowFlg());
                            map.put("showDemandFlg", monitoringPointBean.getShowDemandFlg());
                        } else {
                            map.put("id", userSPF.getString("uid", ""));
                            map.put("ut", "1");
                            map.put("showAllFlg", "0");
                            map.put("showFollowFlg", getFocusSwitch());
                            map.put("showDemandFlg", getDemandFlg());
                        }
                        map.put("fuctionId", "20313");
                        return map;
                    }
                })
                .setNeedToast(true)
                .setNeedLoading(true)
                .setNeedCache(true).setSuccessCallBack(new SuccessCallBack() {
            @Override
            public void success(String result, boolean is304) {
                // The refresh spinner is stopped first in every success outcome, so a
                // pull-to-refresh never stays spinning; a null result does nothing more.
                if (swipe_refresh_layout.isRefreshing()) {
                    swipe_refresh_layout.refreshComplete();
                }
                Log.e("jia", "home=" + result);
                if (result != null) {
                    try {
                        JSONObject jo = new JSONObject(result);
                        String state = jo.get("state").toString();
                        // Only state "1" counts as success; any other state, a missing field, or a
                        // JSON or Gson error ends in errorHandler, which empties the table.
                        if (state.equals("1")) {
                            JSONObject resultObj = jo.getJSONObject("result");
                            pointIndicatingValueBeanList.clear();
                            JSONArray indicationList = resultObj.getJSONArray("indicationList");
                            // Each element of result.indicationList is mapped by Gson to one bean
                            // in server order; for example, three objects give three rows.
                            for (int i = 0; i < indicationList.length(); i++) {
                                JSONObject object = indicationList.getJSONObject(i);
                                PointIndicatingValueBean pointIndicatingValueBean =
                                        gson.fromJson(object.toString(), PointIndicatingValueBean.class);
                                pointIndicatingValueBeanList.add(pointIndicatingValueBean);
                            }
                            setElectricityData(pointIndicatingValueBeanList);
                        } else {
                            errorHandler();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        L.errorLog("home_page 数据获取失败！");
                        errorHandler();
                    }
                }
            }
        }).setErrorCallBack(new ErrorCallBack() {
            @Override
            public void error() {
                // A network failure only stops the spinner; the rows from the last successful load
                // stay on screen.
                if (swipe_refresh_layout.isRefreshing()) {
                    swipe_refresh_layout.refreshComplete();
                }
            }
        }).toQuery();
    }

    /**
     * Shared by bad-state and parse failures: it stops the spinner and redraws the form with no
     * rows.
     */
    private void errorHandler() {
        if (swipe_refresh_layout.isRefreshing()) {
            swipe_refresh_layout.refreshComplete();
        }
        setElectricityData(null);
    }

    /**
     * Rebuilds every row of slideForm from scratch: it enables the follow and demand markers,
     * clears slideForm.List, adds one row per bean, then calls setData.
     */
    private void setElectricityData(List<PointIndicatingValueBean> data) {
        slideForm.setIfNeedShowMyFollow(true);
        slideForm.setIfNeedShowDemandFlg(true);
        slideForm.List.clear();
        if (data != null && data.size() != 0) {
            for (int i = 0; i < data.size(); i++) {
                PointIndicatingValueBean indicatingValueBean = data.get(i);
                // Columns run name, fa, ra, fr, rr, dt. A bean with followFlg "1" and demandFlg
                // "0" becomes a row with the follow marker true and the demand marker false; any
                // value other than "1" counts as false.
                List<String> values = new ArrayList<>();
                values.add(indicatingValueBean.getName());
                values.add(indicatingValueBean.getFa());
                values.add(indicatingValueBean.getRa());
                values.add(indicatingValueBean.getFr());
                values.add(indicatingValueBean.getRr());
                values.add(indicatingValueBean.getDt());
                slideForm.List.add(new SlideFormBean(values, indicatingValueBean.getFollowFlg().equals("1")
                        , indicatingValueBean.getDemandFlg().equals("1")));
            }
        }
        slideForm.setData();
        // Runs for null or empty data too, so no_data is hidden and the form is shown even when
        // there are no rows.
        no_data.setVisibility(View.GONE);
        fl_slide_form.setVisibility(View.VISIBLE);
    }
}
