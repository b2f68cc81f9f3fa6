/*
 * Shows electrical monitoring for one chosen station: a row of summary counts (total, temperature,
 * load, smoke, current) above a table of monitoring points, which can be filtered by type and by a
 * search name. initData reads the user id and the last chosen station from userSPF. getMonitorInfo
 * fills the counters and getMonitorList fills the SlideForm table; both run on start and on
 * pull-to-refresh. The type popup only stores type_f, so the list is requested again only by the
 * query button, a refresh or a new station choice. Station choices from ChoosePowerActivity are
 * written back to userSPF, so later launches reuse them.
 */
package com.solmerex.www.electriccloudapp.acty.smartelectricity;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lib.utils.myutils.app.BaseActivity;
import com.lib.utils.myutils.util.CustomToast;
import com.lib.utils.myutils.util.V;
import com.solmerex.www.electriccloudapp.R;
import com.solmerex.www.electriccloudapp.acty.modules.ChoosePowerActivity;
import com.solmerex.www.electriccloudapp.entity.PopItem;
import com.solmerex.www.electriccloudapp.entity.PopView;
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

@SuppressWarnings("all")
public class MonitoringManagementActivity extends BaseActivity implements PopView.Poplistenner {

    private PtrClassicFrameLayout swipe_refresh_layout;
    private FrameLayout fl_slide_form;
    private EditText searchtext;
    private Button btn_query;
    private TextView t_point;
    private ImageView img_chose;
    private TextView tv_choose;
    /**
     * Type id sent with every list request; the empty string is the "全部" (all) choice from pop0,
     * and "0" to "3" pick one type.
     */
    private String type_f="";
    private SlideForm slideForm;
    private TextView allNum;
    private TextView temperatureNum;
    private TextView loadNum;
    private TextView smokeNum;
    private TextView currentNum;
    private LinearLayout linear_station;
    /**
     * uid keys both requests, while id names the station whose points are listed.
     */
    private String uid;
    private String id;
    private String name;
    /**
     * Passed to ChoosePowerActivity as its "viewList" extra and stored as "viewListpower"; this
     * class never reads what it holds.
     */
    private String viewList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_monitoring_management);
        initAll();
    }

    @Override
    public void initView() {
        allNum = V.f(this, R.id.all_num);
        temperatureNum = V.f(this, R.id.temperature_num);
        loadNum = V.f(this, R.id.load_num);
        smokeNum = V.f(this, R.id.smoke_num);
        currentNum = V.f(this, R.id.current_num);
        linear_station = V.f(this, R.id.linear_station);
        searchtext = V.f(this, R.id.searchtext);
        btn_query = V.f(this, R.id.btn_query);
        img_chose = V.f(this, R.id.img_chose);
        tv_choose = V.f(this, R.id.tv_choose);
        swipe_refresh_layout = V.f(this, R.id.swipe_refresh_layout);
        t_point = V.f(this, R.id.t_point);
        // The table that getMonitorList fills. It is built in code and added to fl_slide_form
        // rather than declared in the layout.
        slideForm = new SlideForm(this, R.layout.layout_monitoring_management_tab, "layout_monitoring_management_tab",
                4, "序号", false);
        fl_slide_form = (FrameLayout)findViewById(R.id.fl_slide_form);
        fl_slide_form.addView(slideForm);
    }

    @Override
    public void initData() {
        uid = userSPF.getString("uid", "");
        String userCompany = userSPF.getString("userCompany", "");
        // The station falls back to the user's own uid and the title falls back to the company
        // name until a station has been chosen once.
        id = userSPF.getString("idpower", userSPF.getString("uid", ""));
        name = userSPF.getString("namepower", userCompany);
        viewList = userSPF.getString("viewListpower", "");
        t_point.setText(name);
    }

    @Override
    public void initViewData() {
        getMonitorInfo();
        getMonitorList(type_f, searchtext.getText().toString());
    }

    @Override
    public void initEvent() {
        tv_choose.setOnClickListener(this);
        img_chose.setOnClickListener(this);
        btn_query.setOnClickListener(this);
        linear_station.setOnClickListener(this);
        // Stops horizontal swipes on the table from starting a pull-to-refresh.
        swipe_refresh_layout.disableWhenHorizontalMove(true);
        swipe_refresh_layout.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // While slideForm.isClicked() is true, a pull refreshes only when the table's
                // scroll view is already at its top, so pulling down first scrolls the table;
                // otherwise a pull always refreshes.
                if (slideForm.isClicked()) {
                    return PtrDefaultHandler.checkContentCanBePulledDown(frame, slideForm.getScrollView(), header);
                } else {
                    return true;
                }
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // A refresh reloads both the counters and the list, using the current filter and
                // search text.
                getMonitorInfo();
                getMonitorList(type_f, searchtext.getText().toString());
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.linear_station:
                Intent intent = new Intent();
                intent.setClass(MonitoringManagementActivity.this
                        , ChoosePowerActivity.class);
                intent.putExtra("viewList", viewList);
                // The result comes back in onActivityResult, which checks only the result code and
                // ignores this request code.
                startActivityForResult(intent, 0x181);
                break;
            case R.id.btn_query:
                getMonitorList(type_f, searchtext.getText().toString());
                break;
            case R.id.img_chose:
            case R.id.tv_choose:
                pop0();
                break;
        }
    }

    private PopupWindow pop_port;

    /**
     * Builds a fresh five-item type filter and shows it under the arrow, replacing any earlier
     * pop_port. Each PopItem pairs a label with the type id that clickBack later copies into
     * type_f, for example "负荷" → "1".
     */
    public void pop0() {
        List<PopItem> entitys = new ArrayList<>();
        entitys.add(new PopItem("全部", ""));
        entitys.add(new PopItem("剩余电流", "0"));
        entitys.add(new PopItem("负荷", "1"));
        entitys.add(new PopItem("温度", "2"));
        entitys.add(new PopItem("烟感", "3"));
        PopView listViewLayout = new PopView(this, entitys, 1, 5);
        pop_port = new PopupWindow(listViewLayout.customView, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        pop_port.setTouchable(true);
        pop_port.setFocusable(true);
        // With outside touch enabled and a background drawable set, a tap outside the popup
        // dismisses it.
        pop_port.setBackgroundDrawable(new BitmapDrawable());
        pop_port.setOutsideTouchable(true);
        pop_port.showAsDropDown(img_chose);
        // The arrow points up while the popup is open, and the dismiss listener turns it back down
        // however the popup closes.
        img_chose.setImageResource(R.mipmap.up_arrow);
        pop_port.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                img_chose.setImageResource(R.mipmap.down_arrow);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Only result code 9456 carries a new station (id, name, viewList); any other result
        // leaves the current station unchanged.
        if (resultCode == 9456) {
            id = intent.getStringExtra("id");
            name = intent.getStringExtra("name");
            viewList = intent.getStringExtra("viewList");
            // Each value is saved under its own key so that initData picks up the same station on
            // the next launch.
            userSPF.edit().putString("idpower", id).commit();
            userSPF.edit().putString("namepower", name).commit();
            userSPF.edit().putString("viewListpower", viewList).commit();
            t_point.setText(name);
            // Only the list is reloaded, because getMonitorInfo sends just uid and does not depend
            // on the station.
            getMonitorList(type_f, searchtext.getText().toString());
        }
    }

    public void getMonitorInfo() {
        fQuery().setParamsMap(new ParamsMap() {
            public Map<String, String> getParam() {
                Map<String, String> hashMap = new HashMap<String, String>();
                hashMap.put("modal", "plusAdaptation4");
                hashMap.put("action", "getMonitorInfo");
                hashMap.put("uid", uid);
                return hashMap;
            }
        }).setNeedToast(true).setNeedLoading(true).setNeedCache(true).setSuccessCallBack(new SuccessCallBack() {
            @Override
            public void success(String str, boolean fromNetCache) {
                // The refresh indicator is closed before parsing, so the list or counters update
                // after the spinner has stopped.
                if (swipe_refresh_layout.isRefreshing()) {
                    swipe_refresh_layout.refreshComplete();
                }
                Log.e("jia", "home=" + str);
                if (str != null) {
                    try {
                        JSONObject obj = new JSONObject(str);
                        // The counters are applied only when both the outer "state" and
                        // result."cd" equal "1". A different cd shows the server's msg as a toast;
                        // a different state or any parsing exception goes to errorHandler. A null
                        // body does nothing.
                        if (obj.get("state").toString().equals("1")) {
                            JSONObject objresult = obj.getJSONObject("result");
                            if (objresult.get("cd").toString().equals("1")) {
                                JSONObject objresult1 = obj.getJSONObject("result");
                                // Gson maps the whole result object onto MonitorInfoBean, so the
                                // counter values come from fields of result itself.
                                MonitorInfoBean monitorInfoBean = new Gson().fromJson(objresult1.toString(),
                                        MonitorInfoBean.class);
                                setElectricityData(monitorInfoBean);
                            } else {
                                CustomToast.toshow(objresult.get("msg").toString());
                            }
                        } else {
                            errorHandler();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        errorHandler();
                    }
                }
            }
        }).setErrorCallBack(new ErrorCallBack() {
            @Override
            public void error() {
                if (swipe_refresh_layout.isRefreshing()) {
                    swipe_refresh_layout.refreshComplete();
                }
            }
        }).toQuery();
    }

    /**
     * Here name is the search text, which hides the station-name field inside this method, so the
     * "name" parameter sent below is the search text. The request asks for page 1 with limit
     * 10000, meaning all matching points in one response.
     */
    public void getMonitorList(String type, String name) {
        errorHandleSwitch();
        fQuery().setParamsMap(new ParamsMap() {
            public Map<String, String> getParam() {
                Map<String, String> hashMap = new HashMap<String, String>();
                hashMap.put("modal", "plusAdaptation4");
                hashMap.put("action", "getMonitorList");
                hashMap.put("uid", uid);
                hashMap.put("id", id);
                hashMap.put("page", "1");
                hashMap.put("limit", "10000");
                hashMap.put("type", type);
                hashMap.put("name", name);
                return hashMap;
            }
        }).setNeedToast(true).setNeedLoading(true).setNeedCache(true).setSuccessCallBack(new SuccessCallBack() {
            @Override
            public void success(String str, boolean fromNetCache) {
                if (swipe_refresh_layout.isRefreshing()) {
                    swipe_refresh_layout.refreshComplete();
                }
                Log.e("jia", "home=" + str);
                if (str != null) {
                    try {
                        JSONObject obj = new JSONObject(str);
                        if (obj.get("state").toString().equals("1")) {
                            JSONObject objresult = obj.getJSONObject("result");
                            if (objresult.get("cd").toString().equals("1")) {
                                // The rows come from result.list; each element is mapped by Gson
                                // onto one MonitorBean.
                                JSONArray jsonObject_alarmData = obj.getJSONObject("result").getJSONArray("list");
                                List<MonitorBean> monitorBean = gson.fromJson(jsonObject_alarmData.toString(),
                                        new TypeToken<List<MonitorBean>>() {
                                        }.getType());
                                setElectricityData(monitorBean);
                            } else {
                                CustomToast.toshow(objresult.get("msg").toString());
                            }

                        } else {
                            errorHandler();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        errorHandler();
                    }
                }
            }
        }).setErrorCallBack(new ErrorCallBack() {
            @Override
            public void error() {
                if (swipe_refresh_layout.isRefreshing()) {
                    swipe_refresh_layout.refreshComplete();
                }
            }
        }).toQuery();
    }

    /**
     * 填充展示的数据
     *
     * @param monitorData
     */
    private void setElectricityData(List<MonitorBean> monitorData) {
        // The old rows are always cleared, so a null or empty list still calls setData and the
        // table shows no rows.
        slideForm.List.clear();
        slideForm.setSupportLayoutAdjust(false);
        if (monitorData != null && monitorData.size() != 0) {
            for (int i = 0; i < monitorData.size(); i++) {
                MonitorBean monitor = monitorData.get(i);
                List<String> data = new ArrayList<>();
                // Each row has five columns in this order: index, name, type name, unit area,
                // warning type. The column order must match the table layout's header.
                data.add(monitor.getIndex());
                data.add(monitor.getName());
                data.add(monitor.getTypeName());
                data.add(monitor.getUnitArea());
                data.add(monitor.getWarningType());
                slideForm.List.add(new SlideFormBean(data));
            }
        }
        slideForm.setData();
    }

    /**
     * Chosen by argument type over the List overload. It copies the five counters straight into
     * their TextViews, with no formatting.
     */
    private void setElectricityData(MonitorInfoBean monitorInfoBean) {
        allNum.setText(monitorInfoBean.getAllNum());
        temperatureNum.setText(monitorInfoBean.getTemperatureNum());
        loadNum.setText(monitorInfoBean.getLoadNum());
        smokeNum.setText(monitorInfoBean.getSmokeNum());
        currentNum.setText(monitorInfoBean.getCurrentNum());
    }

    /**
     * Like errorHandler, this only closes the pull-to-refresh indicator if it is showing.
     * getMonitorList calls it before every request.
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

    @Override
    public void clickBack(PopItem entity, int typeView) {
        if (pop_port != null && pop_port.isShowing()) {
            pop_port.dismiss();
        }
        type_f = entity.getId();
        tv_choose.setText(entity.getName());
    }

}
