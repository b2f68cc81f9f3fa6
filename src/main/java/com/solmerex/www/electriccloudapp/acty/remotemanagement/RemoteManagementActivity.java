/*
 * Lists remote-management devices for one selected station in a SlideForm table. The rows come
 * from a single request, sent by getRemoteManageList with the station id and the search box text.
 * The station id, name and viewList are read first from saved preferences; when
 * ChoosePowerActivity returns result code 9456 they are replaced and saved again. The query runs
 * from initViewData, from the query button and on pull-to-refresh. setElectricityData turns its
 * JSON reply into RemoteManageBean rows, and each outcome ends any running refresh.
 * getRemoteManageList reads id and searchtext, so the views and saved values must be set up before
 * it runs.
 */
package com.solmerex.www.electriccloudapp.acty.remotemanagement;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.lib.utils.myutils.app.BaseActivity;
import com.lib.utils.myutils.util.CustomToast;
import com.lib.utils.myutils.util.V;
import com.solmerex.www.electriccloudapp.R;
import com.solmerex.www.electriccloudapp.acty.modules.ChoosePowerActivity;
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

import org.json.JSONObject;

public class RemoteManagementActivity extends BaseActivity {

    private LinearLayout linear_station;
    private EditText searchtext;
    private Button btn_query;
    private PtrClassicFrameLayout swipe_refresh_layout;
    private TextView t_point;

    private SlideForm slideForm;
    private FrameLayout fl_slide_form;
    private String id;
    private String name;
    /**
     * Passed unchanged to ChoosePowerActivity and back into preferences; this class never reads
     * its content.
     */
    private String viewList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_remote_management);
        initAll();
    }

    @Override
    public void initView() {
        linear_station = V.f(this, R.id.linear_station);
        searchtext = V.f(this,R.id.searchtext);
        btn_query = V.f(this, R.id.btn_query);
        swipe_refresh_layout = V.f(this,R.id.swipe_refresh_layout);
        t_point = V.f(this,R.id.t_point);

        slideForm = new SlideForm(this, R.layout.layout_remote_management_tab, "layout_remote_management_tab", 5, "序号", false);
        fl_slide_form = (FrameLayout) findViewById(R.id.fl_slide_form);
        fl_slide_form.addView(slideForm);
    }

    @Override
    public void initData() {
        // A saved selection takes priority. Without one, id falls back to "uid" and name to
        // "userCompany", and each becomes an empty string if that key is missing too.
        id = userSPF.getString("idpower", userSPF.getString("uid", ""));
        name = userSPF.getString("namepower", userSPF.getString("userCompany", ""));
        viewList = userSPF.getString("viewListpower", "");
        t_point.setText(name);
    }

    @Override
    public void initViewData() {
        getRemoteManageList();
    }

    @Override
    public void initEvent() {
        btn_query.setOnClickListener(RemoteManagementActivity.this);
        linear_station.setOnClickListener(RemoteManagementActivity.this);

        // Horizontal drags do not start a refresh, so the table can be swiped sideways.
        swipe_refresh_layout.disableWhenHorizontalMove(true);
        swipe_refresh_layout.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // When the form reports it was clicked, a pull refreshes only if the library check
                // finds its scroll view can be pulled down; otherwise any pull may refresh.
                if (slideForm.isClicked()) {
                    return PtrDefaultHandler.checkContentCanBePulledDown(frame, slideForm.getScrollView(), header);
                } else {
                    return true;
                }
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                getRemoteManageList();
            }
        });

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.btn_query:
                getRemoteManageList();
                break;
            case R.id.linear_station:
                Intent intent = new Intent();
                intent.setClass(this, ChoosePowerActivity.class);
                intent.putExtra("viewList", viewList);
                // Request code 0x181 (385) is not checked on return; onActivityResult looks only
                // at the result code.
                startActivityForResult(intent, 0x181);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any activity that returns result code 9456 lands here, whatever the request code. The
        // three values are stored under the keys initData reads, so the choice outlasts a restart.
        // The list is not reloaded here, so the new id applies from the next query or refresh.
        switch (resultCode) {
            case 9456:
                id = data.getStringExtra("id");
                name = data.getStringExtra("name");
                viewList = data.getStringExtra("viewList");
                userSPF.edit().putString("idpower", id).commit();
                userSPF.edit().putString("namepower", name).commit();
                userSPF.edit().putString("viewListpower", viewList).commit();
                t_point.setText(name);
                break;
        }
    }

    /**
     * Ends any running refresh, then asks for up to 10000 rows on page 1 in a single request. The
     * name filter is the search box text at the moment the request is sent, so an empty box sends
     * an empty name.
     */
    public void getRemoteManageList() {
        errorHandleSwitch();
        fQuery().setParamsMap(new ParamsMap() {
            @Override
            public Map<String, String> getParam() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("modal", "plusAdaptation4");
                params.put("action", "getRemoteManageList");
                params.put("id", id);
                params.put("name", searchtext.getText().toString());
                params.put("page", "1");
                params.put("limit", "10000");
                return params;
            }
        }).setNeedToast(true).setNeedLoading(true).setNeedCache(true).setSuccessCallBack(new SuccessCallBack() {
            @Override
            public void success(String url, boolean isForOne) {
                if (swipe_refresh_layout.isRefreshing()) {
                    swipe_refresh_layout.refreshComplete();
                }
                Log.e("jia", "home=" + url);
                // The string named url is parsed as the JSON reply, and a null reply leaves the
                // table unchanged. Rows are replaced only when both state and result.cd equal "1".
                // A cd other than "1" shows the reply's msg and keeps the old rows. A state other
                // than "1" only ends the refresh.
                if ((url != null)) {
                    JSONObject j = null;
                    try {
                        j = new JSONObject(url);
                        if (j.get("state").toString().equals("1")) {
                            JSONObject result = j.getJSONObject("result");
                            if ((result.get("cd").toString().equals("1")) ) {
                                List<RemoteManageBean> electricityList = null;
                                electricityList = gson.fromJson(j.getJSONObject("result").getJSONArray("list").toString(), new TypeToken<List<RemoteManageBean>>() {
                                }.getType());
                                setElectricityData(electricityList);
                            } else {
                                CustomToast.toshow(result.get("msg").toString());
                            }
                        } else {
                            errorHandler();
                        }
                    } catch (Exception e) {
                        // Missing keys or bad JSON end here. The old rows are cleared and the user
                        // is told the data could not be read.
                        e.printStackTrace();
                        errorHandler();
                        setElectricityData(null);
                        CustomToast.toshow("数据解析失败");
                    }
                }
            }
        }).setErrorCallBack(new ErrorCallBack() {
            @Override
            public void error() {
                // A failed request only ends the refresh; the rows from the last success stay.
                if (swipe_refresh_layout.isRefreshing()) {
                    swipe_refresh_layout.refreshComplete();
                }
            }
        }).toQuery();
    }

    /**
     * Rebuilds the form's rows from scratch, and null or empty input leaves it with no rows. Each
     * row holds six strings in a fixed order: index, device name, device id, analog id, area and
     * state.
     */
    private void setElectricityData(List<RemoteManageBean> electricityList) {
        slideForm.List.clear();
        slideForm.setSupportLayoutAdjust(false);
        if (electricityList == null || electricityList.size() == 0) {
            slideForm.setData();
            return;
        }
        for (int i = 0; i < electricityList.size(); i++) {
            RemoteManageBean mElectricityBean = electricityList.get(i);
            List<String> List = new ArrayList<>();
            List.add(mElectricityBean.getIndex());
            List.add(mElectricityBean.getDeviceName());
            List.add(mElectricityBean.getDeviceId());
            List.add(mElectricityBean.getAnalogId());
            List.add(mElectricityBean.getArea());
            List.add(mElectricityBean.getState());//按照标创建的数组
            slideForm.List.add(new SlideFormBean(List));
        }
        slideForm.setData();
    }


    /**
     * Has the same body as errorHandler and closes the refresh header if it is showing. It is
     * called when a query starts, so a refresh begun by a pull is closed as soon as the request is
     * sent.
     */
    private void errorHandleSwitch() {
        if (swipe_refresh_layout.isRefreshing()) {
            swipe_refresh_layout.refreshComplete();
        }
    }

    private void errorHandler() {
        if (swipe_refresh_layout.isRefreshing()) {
            swipe_refresh_layout.refreshComplete();
        }
    }
}
