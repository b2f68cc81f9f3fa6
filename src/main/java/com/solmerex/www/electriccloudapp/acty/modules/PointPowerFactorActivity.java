/*
 * Shows a table of power-factor readings for monitoring points and lets the user choose which
 * point the table covers. onCreate builds a SlideForm, restores the last saved selection into
 * monitoringPointBean and requests data. On success, getData turns indicationList into
 * PointPowerFactorBean objects, and setElectricityData writes them into the form rows and the
 * static galleryBeanList. The point picker returns through onActivityResult with result code 11,
 * which replaces monitoringPointBean and reloads. Pull-to-refresh, picker launch and picker return
 * all read monitoringPointBean, so that field is the shared current selection.
 */
package com.solmerex.www.electriccloudapp.acty.modules;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.lib.utils.myutils.app.BaseActivity;
import com.lib.utils.myutils.util.L;
import com.lib.utils.myutils.util.V;
import com.solmerex.www.electriccloudapp.R;
import com.solmerex.www.electriccloudapp.acty.electricstructure.ElectricStructureActivity;
import com.solmerex.www.electriccloudapp.acty.modulesdetail.ElectricActivity;
import com.solmerex.www.electriccloudapp.entity.GalleryBean;
import com.solmerex.www.electriccloudapp.entity.MonitoringPointBean;
import com.solmerex.www.electriccloudapp.entity.PointPowerFactorBean;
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
import org.json.JSONObject;

/**
 * 监测点 功率因数
 */

public class PointPowerFactorActivity extends BaseActivity {

    /**
     * Container for the SlideForm; setElectricityData makes it visible on every render, even when
     * there are no rows.
     */
    private FrameLayout fl_slide_form;
    private SlideForm slideForm;
    /**
     * Last parsed response; each getData that gets state "1" clears and refills it before
     * rendering.
     */
    private List<PointPowerFactorBean> pointPowerFactorBeanList = new ArrayList<PointPowerFactorBean>();
    /**
     * Public and static, and rebuilt in the same loop and order as the form rows, so the position
     * of a clicked row is also the index of that row's entry here.
     */
    public static List<GalleryBean> galleryBeanList = new ArrayList<GalleryBean>();
    private ImageView iv_pick_transformer;
    private TextView tv_name_transformer;
    /**
     * Current selection. Its did, ut, showAllFlg, showFollowFlg and showDemandFlg become the
     * request parameters, and the picker starts from its values.
     */
    private com.solmerex.www.electriccloudapp.entity.MonitoringPointBean monitoringPointBean;
    private PtrClassicFrameLayout swipe_refresh_layout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_point_power_factor);

        // The form is built and attached before initAll() because initView calls
        // setElectricityData, which writes into slideForm and fl_slide_form.
        slideForm = new SlideForm(PointPowerFactorActivity.this, R.layout.layout_point_power_factor_slideform_right_tab, "layout_point_power_factor_slideform_right_tab", 5,"监测点");
        fl_slide_form = (FrameLayout) findViewById(R.id.fl_slide_form);
        fl_slide_form.addView(slideForm);
        // Both listeners open the same detail screen with showtype "功率因数" and the tapped row
        // position, which lines up with the index into galleryBeanList.
        slideForm.setFormOnItemClick(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                intent.setClass(PointPowerFactorActivity.this, ElectricActivity.class);
                intent.putExtra("showtype","功率因数");
                intent.putExtra("position", position);
                startActivity(intent);
            }
        },new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                intent.setClass(PointPowerFactorActivity.this, ElectricActivity.class);
                intent.putExtra("showtype","功率因数");
                intent.putExtra("position", position);
                startActivity(intent);
            }
        });


        initAll();

        // A saved selection, when present, replaces the company-level default bean that initView
        // built. Without one, getData(null) queries with default parameters taken from userSPF.
        HashMap<String,String> map = getLastSelector("1");
        if (map!=null){
            monitoringPointBean = new com.solmerex.www.electriccloudapp.entity.MonitoringPointBean(map.get("id"),map.get("name"),map.get("ut"),map.get("showAllFlg"),map.get("showFollowFlg"),map.get("showDemandFlg"));
            getData(monitoringPointBean);
            tv_name_transformer.setText(map.get("name"));
        }else {
            getData(null);
        }
    }
    @Override
    public void initView() {
        initTitleBar(R.id.ala_toolBar);
        ala_toolBar.rightIV.setVisibility(View.VISIBLE);
        ala_toolBar.titleTV.setTextSize(17);
        ala_toolBar.titleTV.setText("监测点·功率因数");
        tv_name_transformer = (TextView) V.f(this, R.id.tv_name_transformer);
        iv_pick_transformer = (ImageView) V.f(this, R.id.iv_pick_transformer);
        swipe_refresh_layout = (PtrClassicFrameLayout) V.f(this, R.id.swipe_refresh_layout);
        // The default selection is the user's own uid with ut "1" and showAllFlg "0", labelled
        // with userCompany.
        String uid = userSPF.getString("uid", "");
        String name = userSPF.getString("userCompany", "");
        tv_name_transformer.setText(name);
        monitoringPointBean = new com.solmerex.www.electriccloudapp.entity.MonitoringPointBean(uid, name, "1", "0",getFocusSwitch(),getDemandFlg());
        // Renders an empty table right away so the form is visible before the first response
        // arrives.
        setElectricityData(null);
    }

    @Override
    public void initEvent() {
        iv_pick_transformer.setOnClickListener(this);
        tv_name_transformer.setOnClickListener(this);
        // Horizontal drags are left to the sliding form instead of starting a pull-down refresh.
        swipe_refresh_layout.disableWhenHorizontalMove(true);
        swipe_refresh_layout.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout ptrFrameLayout, View content, View header) {
                // When slideForm reports isClicked, a pull refreshes only if its scroll view
                // cannot scroll further up; otherwise any pull refreshes.
                if (slideForm.isClicked()){
                    return PtrDefaultHandler.checkContentCanBePulledDown(ptrFrameLayout, slideForm.getScrollView(), header);
                }else {
                    return true;
                }
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout ptrFrameLayout) {
                // Reuses the current selection, so a refresh after picking a point queries that
                // point rather than the default.
                getData(monitoringPointBean);
            }
        });
    }

    @Override
    public void initViewData() {}

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_pick_transformer:
            case R.id.tv_name_transformer:
                // Opens the point picker seeded with the current selection. The follow and demand
                // flags are not sent, but onActivityResult reads them back.
                Intent intent = new Intent(PointPowerFactorActivity.this, ElectricStructureActivity.class);
                intent.putExtra("showtype","1");
                intent.putExtra("id",monitoringPointBean.getDid());
                intent.putExtra("name",monitoringPointBean.getName());
                intent.putExtra("ut",monitoringPointBean.getUt());
                intent.putExtra("showAllFlg",monitoringPointBean.getShowAllFlg());
                startActivityForResult(intent,2);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only result code 11 is acted on, whatever the request code; any other result leaves the
        // selection and the table unchanged.
        if (resultCode == 11){
            Bundle bundle = data.getExtras();
            String id = bundle.getString("id");
            String name = bundle.getString("name");
            String ut = bundle.getString("ut");
            String showAllFlg = data.getStringExtra("showAllFlg");
            String showFollowFlg = data.getStringExtra("showFollowFlg");
            String showDemandFlg = data.getStringExtra("showDemandFlg");
            tv_name_transformer.setText(name);
            // The new bean replaces monitoringPointBean, so later refreshes and picker launches
            // use it.
            monitoringPointBean = new com.solmerex.www.electriccloudapp.entity.MonitoringPointBean(id, name, ut, showAllFlg,showFollowFlg,showDemandFlg);
            getData(monitoringPointBean);
        }
    }

    @Override
    public QueryMethod fQuery() {
        return new QueryMethod();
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
    public void initData() {

    }
    /**
     * Builds the request from bean, or from userSPF defaults when bean is null, and renders the
     * parsed rows. A state of "1" fills the table. Any other state, or a parse exception, goes to
     * errorHandler, which empties the table. A network error only ends the refresh and keeps the
     * current rows.
     */
    public void getData(final com.solmerex.www.electriccloudapp.entity.MonitoringPointBean bean){
        fQuery()
                .setParamsMap(new ParamsMap(){
                    @Override
                    public Map<String, String> getParam() {
                        Map<String, String> map = new HashMap<String, String>();
                        map.put("modal", "plusAdaptation3");
                        map.put("action", "getDeviceRealPowerInfo");
                        map.put("fuctionId", "20309");
                        if (bean==null){

                            map.put("id", userSPF.getString("uid", ""));
                            map.put("ut", "1");
                            map.put("showAllFlg", "0");
                            map.put("showFollowFlg",getFocusSwitch());
                            map.put("showDemandFlg",getDemandFlg());
                        }else {

                            map.put("id", bean.getDid());
                            map.put("ut", bean.getUt());
                            map.put("showAllFlg", bean.getShowAllFlg());
                            map.put("showFollowFlg", bean.getShowFollowFlg());
                            map.put("showDemandFlg",bean.getShowDemandFlg());
                        }
                        return map;
                    }
                })
                .setNeedToast(true)                                                                                // 需要Toast动画
                .setNeedLoading(true)                                                                              // 需要Loading动画
                .setNeedCache(true)
                .setSuccessCallBack(new SuccessCallBack() {
                    @Override
                    public void success(String response, boolean cache) {
                        Log.e("jia", "home=" + response);
                        if (response != null) {
                            try {
                                JSONObject jreturn = new JSONObject(response);
                                if (jreturn.get("state").toString().equals("1")) {
                                    JSONObject result = jreturn.getJSONObject("result");
                                    // Cleared only once state is "1". On other states this list
                                    // keeps its old contents, even though errorHandler empties the
                                    // table.
                                    pointPowerFactorBeanList.clear();
                                    JSONArray indicationList = result.getJSONArray("indicationList");
                                    for (int i=0;i<indicationList.length();i++){
                                        JSONObject o = indicationList.getJSONObject(i);
                                        // Gson maps each array element field by field onto a
                                        // PointPowerFactorBean.
                                        PointPowerFactorBean flowInfo = gson.fromJson(o.toString(), PointPowerFactorBean.class);
                                        pointPowerFactorBeanList.add(flowInfo);
                                    }
                                    setElectricityData(pointPowerFactorBeanList);
                                    // Ends the pull-to-refresh animation only when a pull started
                                    // this query; loads from onCreate or from the picker have no
                                    // refresh in progress.
                                    if (swipe_refresh_layout.isRefreshing()) {
                                        swipe_refresh_layout.refreshComplete();
                                    }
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
                })
                .setErrorCallBack(new ErrorCallBack() {
                    @Override
                    public void error() {
                        // On a network error the table keeps its previous rows; only the refresh
                        // indicator is stopped.
                        if (swipe_refresh_layout.isRefreshing()) {
                            swipe_refresh_layout.refreshComplete();
                        }
                    }
                })
                .toQuery();
    }
    /**
     * Ends any running refresh and renders an empty table.
     */
    private void errorHandler() {

        if (swipe_refresh_layout.isRefreshing()) {
            swipe_refresh_layout.refreshComplete();
        }
        setElectricityData(null);
    }
    /**
     * Rebuilds slideForm.List and galleryBeanList from scratch. A null or empty list leaves both
     * empty, and setData then shows the form with no rows.
     */
    private void setElectricityData(List<PointPowerFactorBean> pointPowerFactorBeanList) {
        slideForm.setIfNeedShowMyFollow(true);
        slideForm.setIfNeedShowDemandFlg(true);
        slideForm.List.clear();
        galleryBeanList.clear();
        if (pointPowerFactorBeanList==null||pointPowerFactorBeanList.size()==0){

        }else {
            for (int i=0 ; i<pointPowerFactorBeanList.size() ; i++){
                PointPowerFactorBean pointPowerFactorBean = pointPowerFactorBeanList.get(i);
                // Each row has six cells in this order: name, t, u, v, w and the formatted dt
                // time.
                List<String> list = new ArrayList<String>();
                list.add(pointPowerFactorBean.getName());
                list.add(pointPowerFactorBean.getT());
                list.add(pointPowerFactorBean.getU());
                list.add(pointPowerFactorBean.getV());
                list.add(pointPowerFactorBean.getW());
                list.add(CommonMethod.formatDate(pointPowerFactorBean.getDt()));
                galleryBeanList.add(new GalleryBean(pointPowerFactorBean.getDid(),pointPowerFactorBean.getName(),pointPowerFactorBean.getFollowFlg()));
                // A flag is true only for the exact string "1". For example, followFlg "1" with
                // demandFlg "0" gives a row marked followed but not demand.
                SlideFormBean slideFormBean = new SlideFormBean(list,pointPowerFactorBean.getFollowFlg().equals("1"),pointPowerFactorBean.getDemandFlg().equals("1"));
                slideForm.List.add(slideFormBean);
            }
        }
        slideForm.setData();
        fl_slide_form.setVisibility(View.VISIBLE);
    }
}
