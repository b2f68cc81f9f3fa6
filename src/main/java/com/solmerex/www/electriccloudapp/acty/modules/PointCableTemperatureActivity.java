/*
 * Lists cable temperatures per monitoring point for the currently selected scope in a sliding
 * table, and opens a detail screen when a row is tapped. The scope is held in monitoringPointBean.
 * initView first seeds it from the stored user id and company, and onCreate then overrides it with
 * the last saved selector when one exists. onActivityResult updates it after the structure picker
 * returns. Every path ends in getData, which requests data for that scope and hands the parsed
 * rows to setSlideFormData. setSlideFormData fills the table and, in the same order, the static
 * galleryBeanList, so a tapped row's position lines up with that list.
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
import com.solmerex.www.electriccloudapp.acty.modulesdetail.PointCableTempDetailActivity;
import com.solmerex.www.electriccloudapp.entity.GalleryBean;
import com.solmerex.www.electriccloudapp.entity.MonitoringPointBean;
import com.solmerex.www.electriccloudapp.entity.PointCableTemBean;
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
 * Activity that shows cable temperature readings for the selected monitoring scope and refreshes
 * them on pull or on a new selection.
 */
public class PointCableTemperatureActivity extends BaseActivity {

    private TextView tv_name_transformer;
    private ImageView iv_pick_transformer;
    private SlideForm slideForm;
    private FrameLayout fl_slide_form;
    private PtrClassicFrameLayout swipe_refresh_layout;
    /**
     * Static and rebuilt on every render, one entry per table row in row order, so its contents
     * change with each response.
     */
    public static List<GalleryBean> galleryBeanList = new ArrayList<>();
    private List<PointCableTemBean> pointCableTemBeanList = new ArrayList<>();
    /**
     * Scope used for refreshes and passed to the picker; it is replaced rather than edited when
     * the selection changes.
     */
    private MonitoringPointBean monitoringPointBean;/*主界面选择栏当前选中信息*/

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_point_cable_templature);
        // The form is created and attached before initAll because initView already calls
        // setSlideFormData, which uses slideForm and fl_slide_form.
        slideForm = new SlideForm(this, R.layout.layout_point_cable_temperature_slideform_right_tab, "layout_point_cable_temperature_slideform_right_tab",4, "监测点");
        fl_slide_form = (FrameLayout) this.findViewById(R.id.fl_slide_form);
        fl_slide_form.addView(slideForm);
        // Both item listeners do the same thing: open the detail screen with the tapped row's
        // position as "index".
        slideForm.setFormOnItemClick(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                intent.setClass(PointCableTemperatureActivity.this, PointCableTempDetailActivity.class);
                intent.putExtra("index", position);
                startActivity(intent);
            }
        }, new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                intent.setClass(PointCableTemperatureActivity.this, PointCableTempDetailActivity.class);
                intent.putExtra("index", position);
                startActivity(intent);
            }
        });

        initAll();
        // A saved selector takes priority over the user-level default set in initView; without
        // one, getData(null) falls back to values from preferences.
        HashMap<String, String> lastSelector = getLastSelector("1");
        if (null != lastSelector) {
            monitoringPointBean = new MonitoringPointBean(lastSelector.get("id"), lastSelector.get("name"), lastSelector.get("ut"), lastSelector.get("showAllFlg"), lastSelector.get("showFollowFlg"),lastSelector.get("showDemandFlg"));
            getData(monitoringPointBean);
            tv_name_transformer.setText(lastSelector.get("name"));
        } else {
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
    public void initView() {
        initTitleBar(R.id.ala_toolBar);
        ala_toolBar.rightIV.setVisibility(View.VISIBLE);
        ala_toolBar.titleTV.setTextSize(17);
        ala_toolBar.titleTV.setText("监测点·电缆温度");

        tv_name_transformer = (TextView) V.f(this, R.id.tv_name_transformer);
        iv_pick_transformer = (ImageView) V.f(this, R.id.iv_pick_transformer);

        swipe_refresh_layout = (PtrClassicFrameLayout) V.f(this, R.id.swipe_refresh_layout);

        String uid = userSPF.getString("uid", "");
        String userCompany = userSPF.getString("userCompany", "");
        tv_name_transformer.setText(userCompany);
        // Default scope built from the stored uid and company before any saved selection is
        // applied.
        monitoringPointBean = new MonitoringPointBean(uid, userCompany, "1", "0", getFocusSwitch());
        // Draws an empty table until the first response arrives.
        setSlideFormData(null);
    }

    @Override
    public void initData() {

    }

    @Override
    public void initEvent() {
        iv_pick_transformer.setOnClickListener(this);
        tv_name_transformer.setOnClickListener(this);
        swipe_refresh_layout.disableWhenHorizontalMove(true);
        swipe_refresh_layout.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // While the form reports isClicked, a pull only refreshes if its scroll view is at
                // the top; otherwise any pull refreshes.
                if (slideForm.isClicked())
                    return PtrDefaultHandler.checkContentCanBePulledDown(frame, slideForm.getScrollView(), header);
                else
                    return true;
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Refreshes with the current scope, so a pull repeats the last selection.
                getData(monitoringPointBean);
            }
        });
    }

    @Override
    public void initViewData() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_pick_transformer:
            case R.id.tv_name_transformer:
                // Opens the structure picker with the current scope and request code 2; the result
                // returns through onActivityResult.
                Intent intent = new Intent(this, ElectricStructureActivity.class);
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
        // Only result code 11 changes the scope; the request code is not checked, so any screen
        // returning 11 updates it.
        if (resultCode == 11) {
            Bundle b = data.getExtras();
            String id = b.getString("id");
            String name = b.getString("name");
            String ut = b.getString("ut");
            // These flags come from the same intent extras as the Bundle values above, read
            // through a different accessor.
            String showAllFlg = data.getStringExtra("showAllFlg");
            String showFollowFlg = data.getStringExtra("showFollowFlg");
            String showDemandFlg = data.getStringExtra("showDemandFlg");
            tv_name_transformer.setText(name);
            monitoringPointBean = new MonitoringPointBean(id, name, ut, showAllFlg, showFollowFlg, showDemandFlg);
            getData(monitoringPointBean);
        }
    }

    @Override
    public BaseActivity.QueryMethod fQuery(){
        return  new BaseActivity.QueryMethod();
    }

    /**
     * The parameter shadows the field. With null it sends the stored uid, ut "1", showAllFlg "0"
     * and the current focus and demand switches; otherwise it sends the bean's values.
     */
    public void getData(final MonitoringPointBean monitoringPointBean) {
        fQuery().setParamsMap(new ParamsMap() {
                    @Override
                    public Map<String, String> getParam() {
                        Map<String, String> params = new HashMap<>();
                        params.put("modal", "plusAdaptation3");
                        params.put("action", "getDeviceRealTemInfo");
                        params.put("fuctionId", "20311");
                        if (null == monitoringPointBean) {
                            params.put("id", userSPF.getString("uid", ""));
                            params.put("ut", "1");
                            params.put("showAllFlg", "0");
                            params.put("showFollowFlg", getFocusSwitch());
                            params.put("showDemandFlg", getDemandFlg());
                        } else {
                            params.put("id", monitoringPointBean.getDid());
                            params.put("ut", monitoringPointBean.getUt());
                            params.put("showAllFlg", monitoringPointBean.getShowAllFlg());
                            params.put("showFollowFlg", monitoringPointBean.getShowFollowFlg());
                            params.put("showDemandFlg", monitoringPointBean.getShowDemandFlg());
                        }
                        return params;
                    }
                })
                .setNeedToast(true)
                .setNeedLoading(true)
                .setNeedCache(true)
                .setSuccessCallBack(new SuccessCallBack() {
                    @Override
                    public void success(String json, boolean Cache) {
                        Log.e("jia", "home=" + json);
                        // A null payload is ignored entirely, leaving both the table and any
                        // refresh spinner as they are.
                        if (null != json) {
                            try {
                                JSONObject object = new JSONObject(json);
                                if (object.get("state").toString().equals("1")) {
                                    JSONObject s = object.getJSONObject("result");
                                    // The list is cleared before parsing so it holds only this
                                    // response. Each temList element is parsed on its own into a
                                    // PointCableTemBean.
                                    pointCableTemBeanList.clear();

                                    JSONArray array = s.getJSONArray("temList");
                                    for (int i = 0; i < array.length(); i ++) {
                                        JSONObject o = array.getJSONObject(i);
                                        PointCableTemBean item = gson.fromJson(o.toString(), PointCableTemBean.class);
                                        pointCableTemBeanList.add(item);
                                    }
                                    setSlideFormData(pointCableTemBeanList);
                                    // The refresh ends only after the table has been redrawn.
                                    if (swipe_refresh_layout.isRefreshing())
                                        swipe_refresh_layout.refreshComplete();
                                } else {
                                    // Any state other than "1", and any parse exception below,
                                    // clears the table through errorHandler.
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
                        if (swipe_refresh_layout.isRefreshing())
                            swipe_refresh_layout.refreshComplete();
                    }
                }).toQuery();
    }

    /**
     * Shared failure path: stops a running refresh and renders an empty table.
     */
    private void errorHandler() {
        if (swipe_refresh_layout.isRefreshing())
            swipe_refresh_layout.refreshComplete();
        setSlideFormData(null);
    }

    /**
     * Rebuilds both the table rows and galleryBeanList from data; null or empty input leaves both
     * empty. Each row gets name, U, V, W and time columns, and follow and demand marks are true
     * only when the flag equals "1".
     */
    private void setSlideFormData(List<PointCableTemBean> data) {
        slideForm.setIfNeedShowMyFollow(true);
        slideForm.setIfNeedShowDemandFlg(true);
        slideForm.List.clear();
        galleryBeanList.clear();
        if (null != data && 0 != data.size()) {
            for (int i = 0; i < data.size(); i++) {
                PointCableTemBean item = data.get(i);
                List<String> dataItem = new ArrayList<>();
                dataItem.add(item.getName());
                dataItem.add(item.getU());
                dataItem.add(item.getV());
                dataItem.add(item.getW());
                dataItem.add(item.getDt());
                galleryBeanList.add(new GalleryBean(item.getDid(), item.getName(), item.getFollowFlg()));
                slideForm.List.add(new SlideFormBean(dataItem, item.getFollowFlg().equals("1"),item.getDemandFlg().equals("1")));
            }
        }
        slideForm.setData();
        fl_slide_form.setVisibility(View.VISIBLE);
    }
}
