/*
 * Shows a system self-test: the time of the last check, summary counts, and check entries that the
 * user filters through a popup menu. Tapping inspect sends two requests: one fills the time line,
 * and the other is parsed by Gson into a SystemCheckListBean for setViewData. setViewData reveals
 * the result area, sorts the entries into six lists by type and status, builds six popup items and
 * shows the first list. Picking an item calls clickBack, which swaps the adapter's list and
 * rewrites the heading, count and colour. The menu and clickBack read fields that only setViewData
 * fills.
 */
package com.solmerex.www.electriccloudapp.acty.systemselftest;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lib.utils.myutils.app.BaseActivity;
import com.lib.utils.myutils.util.CustomToast;
import com.lib.utils.myutils.util.V;
import com.solmerex.www.electriccloudapp.R;
import com.solmerex.www.electriccloudapp.entity.PopItem;
import com.solmerex.www.electriccloudapp.entity.PopView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SystemSelfTestActivity extends BaseActivity implements PopView.Poplistenner {

    /**
     * Heading row for the list: do_with_tv holds the check name, num_tv its count and do_tv the
     * online or offline suffix. setViewData and clickBack always rewrite all three together.
     */
    private TextView last_Check_Time, total_num, online_num, online_percent, offline_num,
            do_with_tv, do_tv, num_tv;

    private Button inspect;

    private LinearLayout layout;

    private ListView list_view;

    private ImageView img_do_with;

    private SystemCheckBeanAdapter systemCheckBeanAdapter;

    private PopupWindow pop_port;

    private List<PopItem> list;

    /**
     * Six lists built by setViewData, one pair per check type 1, 2 or 3. Each _off list holds
     * entries with status 0, and each _on list holds entries with any other status.
     */
    private List<SystemCheckBean>
            overTemperature_off, overTemperature_on,
            overload_off, overload_on,
            leakage_off, leakage_on;

    /**
     * Last parsed result, kept so clickBack can read the count that matches the chosen list.
     */
    private SystemCheckListBean systemCheckListBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_system_self_test);
        initAll();

    }

    @Override
    public void initView() {
        last_Check_Time = V.f(this, R.id.last_check_time);
        total_num = V.f(this, R.id.total_num);
        online_num = V.f(this, R.id.online_num);
        online_percent = V.f(this, R.id.online_percent);
        offline_num = V.f(this, R.id.offline_num);
        inspect = V.f(this, R.id.inspect);
        layout = V.f(this, R.id.layout);
        img_do_with = V.f(this, R.id.img_do_with);
        list_view = V.f(this, R.id.list_view);
        do_with_tv = V.f(this, R.id.do_with_tv);
        do_tv = V.f(this, R.id.do_tv);
        num_tv = V.f(this, R.id.num_tv);
        // The result area stays hidden until setViewData has data to show.
        layout.setVisibility(View.GONE);
    }

    @Override
    public void initData() {
        systemCheckBeanAdapter = new SystemCheckBeanAdapter(this);
        // The adapter starts with no list, so the ListView shows no rows until setViewData runs.
        list_view.setAdapter(systemCheckBeanAdapter);
        list_view.setDividerHeight(0);

    }

    @Override
    public void initViewData() {
        getLastCheckTime();
    }

    @Override
    public void initEvent() {
        // Both views share this activity's onClick, which branches on the view id.
        inspect.setOnClickListener(this);
        img_do_with.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.inspect:
                // Refreshes the time line and reloads the full check list. Each reply updates only
                // its own views, in its own callback.
                getLastCheckTime();
                getSystemCheckList();
                break;
            case R.id.img_do_with:
                pop0();
                break;
        }
    }

    /**
     * 创建PopupWindow
     */
    public void pop0() {
        // Builds the menu from list, which holds the six items made by the latest setViewData.
        PopView view = new PopView(this, list, 1, 5);

        //参数1:contentView   指定PopupWindow的内容
        //参数2:width         指定PopupWindow的宽度
        //参数3:height        指定PopupWindow的高度
        int height = ViewGroup.LayoutParams.WRAP_CONTENT;
        // A new window is created on each tap and stored in pop_port, so clickBack can close the
        // one currently shown.
        pop_port = new PopupWindow(view.customView, ViewGroup.LayoutParams.WRAP_CONTENT, height);
        //设置PopupWindow可触摸
        pop_port.setTouchable(true);
        //设置PopupWindow可获取焦点
        pop_port.setFocusable(true);
        //设置PopupWindow的背景
        pop_port.setBackgroundDrawable(new BitmapDrawable());
        //点击外部可关闭PopupWindow
        pop_port.setOutsideTouchable(true);
        //显示PopupWindow
        pop_port.showAsDropDown(img_do_with);
        // The up arrow marks the open menu. The dismiss listener below turns it back to down
        // whether the menu closes from an outside tap or from clickBack.
        img_do_with.setImageResource(R.mipmap.up_arrow);

        //PopupWindow消失时恢复箭头
        pop_port.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                img_do_with.setImageResource(R.mipmap.down_arrow);
            }
        });

    }


    /**
     * Requests the last check time. The time is shown only if the reply has state "1" and a result
     * object with cd "1". Any other cd shows the result's msg as a toast, and any other state does
     * nothing.
     */
    private void getLastCheckTime() {
        fQuery().setParamsMap(new ParamsMap() {
            @Override
            public Map<String, String> getParam() {
                Map<String, String> params = new HashMap<>();
                params.put("modal", "plusAdaptation4");
                params.put("action", "getLastCheckTime");
                return params;
            }
        }).setNeedToast(true)
                .setNeedLoading(false)
                .setNeedCache(true)
                .setSuccessCallBack(new SuccessCallBack() {
                    @Override
                    public void success(String result, boolean isCacheData) {
                        Log.e("jia", "home="+result);
                        // A missing key or malformed JSON throws inside this try, so the error is
                        // only printed and the time line keeps its old text.
                        try {
                            if (result != null) {
                                JSONObject jsonObject = new JSONObject(result);
                                String state = jsonObject.get("state").toString();
                                if (state.equals("1")) {
                                    JSONObject object = jsonObject.getJSONObject("result");
                                    String cd = object.get("cd").toString();
                                    if (cd.equals("1")) {
                                        last_Check_Time.setText("上次检测时间：" + object.get("lastCheckTime").toString()
                                        );
                                    } else {
                                        CustomToast.toshow(object.get("msg").toString());
                                    }
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }).setErrorCallBack(new ErrorCallBack() {
            @Override
            public void error() {

            }
        }).toQuery();
    }

    /**
     * Requests the full check list. On state "1" the result object is turned back into a string so
     * Gson can map it onto SystemCheckListBean by field name, and setViewData then fills the
     * screen.
     */
    private void getSystemCheckList() {
        new QueryMethod()
                .setParamsMap(new ParamsMap() {
                    @Override
                    public Map<String, String> getParam() {
                        Map<String, String> params = new HashMap<>();
                        params.put("modal", "plusAdaptation4");
                        params.put("action", "getSystemCheckList");
                        return params;
                    }
                }).setNeedToast(true)
                .setNeedLoading(true)
                .setNeedCache(true)
                .setSuccessCallBack(new SuccessCallBack() {
                    @Override
                    public void success(String result, boolean isCacheData) {
                        try {
                            Log.e("jia", "getHomeInfo=" + result);
                            // Malformed JSON or a missing state key throws JSONException, which is
                            // only printed. A state other than "1" is ignored.
                            JSONObject jsonObject = new JSONObject(result);
                            String state = jsonObject.get("state").toString();
                            if (state.equals("1")) {
                                JSONObject object = jsonObject.getJSONObject("result");
                                Gson gson = new Gson();
                                // Any exception from mapping or from setViewData is printed and
                                // stops the update at the point where it was thrown.
                                try {

                                    systemCheckListBean = gson.fromJson(object.toString(), SystemCheckListBean.class);
                                    setViewData(systemCheckListBean);

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }).setErrorCallBack(new ErrorCallBack() {
            @Override
            public void error() {
                Log.e("jia", "数据错误");

            }
        }).toQuery();
    }

    /**
     * Fills the screen from one parsed result. Every list is recreated first, so a second inspect
     * does not add to the lists from the first.
     */
    private void setViewData(SystemCheckListBean systemCheckListBean) {
        layout.setVisibility(View.VISIBLE);
        total_num.setText(systemCheckListBean.getTotalNum());
        online_num.setText(systemCheckListBean.getOnlineNum());
        online_percent.setText(systemCheckListBean.getOnlinePercent());
        offline_num.setText(systemCheckListBean.getOfflineNum());

        overTemperature_on = new ArrayList<>();
        overTemperature_off = new ArrayList<>();

        overload_on = new ArrayList<>();
        overload_off = new ArrayList<>();

        leakage_on = new ArrayList<>();
        leakage_off = new ArrayList<>();
        // Entries are split by type: 1 goes to overTemperature, 2 to overload and 3 to leakage,
        // and any other type is left out. Within a type, status "0" goes to the _off list and any
        // other status to _on. For example, an entry with type 2 and status 1 lands in
        // overload_on.
        for (SystemCheckBean systemCheckBean : systemCheckListBean.getList()) {
            if (systemCheckBean.getType().equals("1")) {
                if (systemCheckBean.getStatus().equals("0")) {
                    overTemperature_off.add(systemCheckBean);
                } else {
                    overTemperature_on.add(systemCheckBean);
                }
            } else if (systemCheckBean.getType().equals("2")) {
                if (systemCheckBean.getStatus().equals("0")) {
                    overload_off.add(systemCheckBean);
                } else {
                    overload_on.add(systemCheckBean);
                }
            } else if (systemCheckBean.getType().equals("3")) {
                if (systemCheckBean.getStatus().equals("0")) {
                    leakage_off.add(systemCheckBean);
                } else {
                    leakage_on.add(systemCheckBean);
                }
            }
        }
        // The six items are built in a fixed order, and their ids "0" to "5" are the keys
        // clickBack switches on. The first three take the getOffline…Num counts and the last three
        // take the getOnline…Num counts.
        list = new ArrayList<>();
        // Each label joins the check name, the count string as received and the device-state
        // suffix. For example, an offline Cw count of 4 gives 超温检测4项(设备不在线).
        PopItem popItem1 = new PopItem("超温检测" + systemCheckListBean.getOfflineCwNum() + "项(设备不在线)", "0");
        list.add(popItem1);
        PopItem popItem2 = new PopItem("过载检测" + systemCheckListBean.getOfflineGzNum() + "项(设备不在线)", "1");
        list.add(popItem2);
        PopItem popItem3 = new PopItem("漏电检测" + systemCheckListBean.getOfflineLdNum() + "项(设备不在线)", "2");
        list.add(popItem3);
        PopItem popItem4 = new PopItem("超温检测-共" + systemCheckListBean.getOnlineCwNum() + "项(设备在线)", "3");
        list.add(popItem4);
        PopItem popItem5 = new PopItem("过载检测-共" + systemCheckListBean.getOnlineGzNum() + "项(设备在线)", "4");
        list.add(popItem5);
        PopItem popItem6 = new PopItem("漏电检测-共" + systemCheckListBean.getOnlineLdNum() + "项(设备在线)", "5");
        list.add(popItem6);

        // Starts on the offline over-temperature list, which matches item "0". The count is shown
        // in num_red, the colour clickBack uses for every offline choice.
        do_with_tv.setText("超温检测");
        num_tv.setText(systemCheckListBean.getOfflineCwNum());
        num_tv.setTextColor(getResources().getColor(R.color.num_red));
        do_tv.setText("项(设备不在线)");
        systemCheckBeanAdapter.setSystemCheckBeans(overTemperature_off);
    }

    @Override
    public void clickBack(PopItem item, int pos) {
        if (pop_port != null && pop_port.isShowing()) {
            pop_port.dismiss();
        }
        // Ids 0 to 2 show offline lists, with the count in num_red and the offline suffix. Ids 3
        // to 5 show online lists, with the count in pointpower1 and a 共 heading. Any other id only
        // closes the menu.
        switch (item.getId()) {
            // 超温检测，
            case "0":
                systemCheckBeanAdapter.setSystemCheckBeans(overTemperature_off);
                do_with_tv.setText("超温检测");
                num_tv.setText(systemCheckListBean.getOfflineCwNum());
                num_tv.setTextColor(getResources().getColor(R.color.num_red));
                do_tv.setText("项(设备不在线)");
                break;

            case "1":
                systemCheckBeanAdapter.setSystemCheckBeans(overload_off);
                do_with_tv.setText("过载检测");
                num_tv.setText(systemCheckListBean.getOfflineGzNum());
                num_tv.setTextColor(getResources().getColor(R.color.num_red));
                do_tv.setText("项(设备不在线)");
                break;

            case "2":
                systemCheckBeanAdapter.setSystemCheckBeans(leakage_off);
                do_with_tv.setText("漏电检测");
                num_tv.setText(systemCheckListBean.getOfflineLdNum());
                num_tv.setTextColor(getResources().getColor(R.color.num_red));
                do_tv.setText("项(设备不在线)");
                break;

            case "3":
                systemCheckBeanAdapter.setSystemCheckBeans(overTemperature_on);
                do_with_tv.setText("超温检测-共");
                num_tv.setText(systemCheckListBean.getOnlineCwNum());
                num_tv.setTextColor(getResources().getColor(R.color.pointpower1));
                do_tv.setText("项(设备在线)");
                break;

            case "4":
                systemCheckBeanAdapter.setSystemCheckBeans(overload_on);
                do_with_tv.setText("过载检测-共");
                num_tv.setText(systemCheckListBean.getOnlineGzNum());
                num_tv.setTextColor(getResources().getColor(R.color.pointpower1));
                do_tv.setText("项(设备在线)");
                break;

            case "5":
                systemCheckBeanAdapter.setSystemCheckBeans(leakage_on);
                do_with_tv.setText("漏电检测-共");
                num_tv.setText(systemCheckListBean.getOnlineLdNum());
                num_tv.setTextColor(getResources().getColor(R.color.pointpower1));
                do_tv.setText("项(设备在线)");
                break;
        }


    }
}
