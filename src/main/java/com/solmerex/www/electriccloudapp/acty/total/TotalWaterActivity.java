/*
 * Shows a month-by-month table of total water or gas use over a chosen month range, fetched from a
 * server. onCreate reads dtype, name and unit from the Intent, picks the form layout and title by
 * dtype, mounts the SlideForm, then loads data. The month pickers set the begin and end TimeData
 * fields, which are checked against timeNow before a query. getData sends them as year-month
 * strings, and every success or failure path ends in setElectricityData, which rebuilds the table
 * rows. Pull-to-refresh reruns getData, and each finished request stops the refresh spinner.
 */
package com.solmerex.www.electriccloudapp.acty.total;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lib.utils.myutils.app.BaseActivity;
import com.lib.utils.myutils.myviews.titlebar.MyToolbar;
import com.lib.utils.myutils.util.L;
import com.lib.utils.myutils.util.V;
import com.solmerex.www.electriccloudapp.R;
import com.solmerex.www.electriccloudapp.acty.electricstructure.ElectricStructureActivity;
import com.solmerex.www.electriccloudapp.dialog.TimePickDialog;
import com.solmerex.www.electriccloudapp.entity.ElectircityProportionList;
import com.solmerex.www.electriccloudapp.entity.TimeData;
import com.solmerex.www.electriccloudapp.entity.TotalWaterBean;
import com.solmerex.www.electriccloudapp.util.CommonMethod;
import com.solmerex.www.electriccloudapp.view.slideForm.SlideForm;
import com.solmerex.www.electriccloudapp.view.slideForm.SlideFormBean;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class TotalWaterActivity extends BaseActivity {

    private MyToolbar ala_toolBar;

    private TimeData timeBegin = new TimeData();
    private TimeData timeEnd = new TimeData();
    /**
     * Current year and month, set once in initViewData; the query button uses it as the upper
     * limit for the end month.
     */
    private TimeData timeNow = new TimeData();
    TimePickDialog timePickDialog_begin;
    TimePickDialog timePickDialog_end;
    private TextView tv_time_begin;
    private TextView tv_time_end;
    private ImageView iv_time_begin;
    private ImageView iv_time_end;

    private ElectircityProportionList electircityProportionList = new ElectircityProportionList();
    private List<TotalWaterBean> electricitySurveyBeanList = new ArrayList<TotalWaterBean>();
    ArrayList<String> proportionList = new ArrayList<>();

    private SlideForm slideForm;
    private FrameLayout fl_slide_form;//表格容器
    private PtrClassicFrameLayout swipe_refresh_layout;

    private Calendar calendar;//日历

    private Button btn_query;

    private LinearLayout ll_elec_landscape;

    public String type;
    public String dtype;//类型，0总用水量，否则总用气量
    public String name;
    public String unit;//单位

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_total_water);
        type = getIntent().getStringExtra("type");
        dtype = getIntent().getStringExtra("dtype");
        name = getIntent().getStringExtra("name");
        unit = getIntent().getStringExtra("unit");
        ala_toolBar = V.f(this, R.id.ala_toolBar);

        // Any dtype other than "0" gets the gas layout and title. The SlideForm is built with
        // three value columns and a first column headed by month, matching the four cells per row
        // that setElectricityData adds.
        if (dtype.equals("0")) {
            ala_toolBar.titleTV.setText("总用水量");
            slideForm = new SlideForm(TotalWaterActivity.this, R.layout.form_total_water,
                    "form_total_water", 3, "月份", false);
        } else {
            ala_toolBar.titleTV.setText("总用气量");
            slideForm = new SlideForm(TotalWaterActivity.this, R.layout.form_total_gas,
                    "form_total_gas", 3, "月份", false);
        }

        // A non-empty unit replaces the title with one built from the name extra, so the title
        // chosen by dtype above is overwritten.
        if (unit != null && unit.length() > 0) {
            ala_toolBar.titleTV.setText("总用" + name + "量");
        }

        fl_slide_form = (FrameLayout) findViewById(R.id.fl_slide_form);

        // slideForm and fl_slide_form must both exist before initViewData runs, because its
        // setElectricityData call clears the form's rows and changes the container's visibility.
        fl_slide_form.addView(slideForm);

        initAll();
        getLastSelector("0");

        // The header cells are relabelled only after the form is mounted and initialised. A lookup
        // or cast failure is only printed, so the default headers from the layout stay.
        if (unit != null && unit.length() > 0) {
            try {
                ((TextView) slideForm.getViewFromRootView(R.id.tv_1)).setText("总用" + name + "量" + unit);
                ((TextView) slideForm.getViewFromRootView(R.id.tv_2)).setText("最大用" + name + "量" + unit);
                ((TextView) slideForm.getViewFromRootView(R.id.tv_3)).setText("最大用" + name + "量发生时间");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        getData();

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
        iv_time_begin = V.f(this, R.id.iv_time_begin);
        iv_time_end = V.f(this, R.id.iv_time_end);
        tv_time_begin = V.f(this, R.id.tv_time_begin);
        tv_time_end = V.f(this, R.id.tv_time_end);

        ll_elec_landscape = V.f(this, R.id.ll_elec_landscape);

        swipe_refresh_layout = V.f(this, R.id.swipe_refresh_layout);

        btn_query = V.f(this, R.id.btn_query);

        // Both pickers are built with the scaleWidth and scaleHeight values supplied by the base
        // activity; the listener for the OK button is attached on each open in onClick.
        timePickDialog_begin = new TimePickDialog(TotalWaterActivity.this, R.style.MyDialog, false, scaleWidth, scaleHeight);
        timePickDialog_end = new TimePickDialog(TotalWaterActivity.this, R.style.MyDialog, false, scaleWidth, scaleHeight);
    }

    @Override
    public void initViewData() {

        Calendar calendar = Calendar.getInstance();

        // Calendar.MONTH is zero-based, so in March this gives 2 + 1 = 3. The default range then
        // runs from January of this year to the current month, and timeNow is set to that same
        // month.
        int month = calendar.get(Calendar.MONTH) + 1;
        int year = calendar.get(Calendar.YEAR);
        timeBegin.setYear(year + "");
        timeBegin.setMonth("01");
        timeEnd.setYear(year + "");
        timeEnd.setMonth(CommonMethod.addZero(month + ""));
        timeNow.setYear(year + "");
        timeNow.setMonth(CommonMethod.addZero(month + ""));
        tv_time_begin.setText(year + "-" + "01");
        tv_time_end.setText(year + "-" + CommonMethod.addZero(month + ""));

        // Renders an empty table so the form is laid out and visible before the first response
        // arrives.
        setElectricityData(null);
    }

    @Override
    public void initEvent() {
        iv_time_begin.setOnClickListener(this);
        iv_time_end.setOnClickListener(this);

        tv_time_begin.setOnClickListener(this);
        tv_time_end.setOnClickListener(this);

        btn_query.setOnClickListener(this);

        // Horizontal drags scroll the sliding form sideways, so they must not start a
        // pull-to-refresh.
        swipe_refresh_layout.disableWhenHorizontalMove(true);
        swipe_refresh_layout.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // After the form has been clicked, a pull refreshes only when its scroll view is
                // already at the top; otherwise a pull always refreshes.
                if (slideForm.isClicked()) {
                    return PtrDefaultHandler.checkContentCanBePulledDown(frame, slideForm.getScrollView(), header);
                }
                return true;
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                getData();
            }
        });
    }


    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.iv_time_begin:
            case R.id.tv_time_begin:

                timePickDialog_begin.show();
                // The picker opens on the currently stored begin year and month, with
                // Integer.valueOf turning a month string such as "03" into 3. A new OK listener
                // replaces the old one on each open, so it always writes back into timeBegin.
                timePickDialog_begin.setDate(Integer.valueOf(timeBegin.getYear()), Integer.valueOf(timeBegin.getMonth()), 0);
                timePickDialog_begin.setOKOnclickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        timeBegin.setYear(timePickDialog_begin.getYear());
                        timeBegin.setMonth(timePickDialog_begin.getMonth());

                        String s = timeBegin.getYear() + "-" + timeBegin.getMonth();
                        tv_time_begin.setText(s);
                        timePickDialog_begin.dismiss();
                    }
                });

                break;
            case R.id.iv_time_end:
            case R.id.tv_time_end:
                timePickDialog_end.show();
                // Same flow as the begin picker, but it writes the choice into timeEnd and
                // tv_time_end.
                timePickDialog_end.setDate(Integer.valueOf(timeEnd.getYear()), Integer.valueOf(timeEnd.getMonth()), 0);
                timePickDialog_end.setOKOnclickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        timeEnd.setYear(timePickDialog_end.getYear());
                        timeEnd.setMonth(timePickDialog_end.getMonth());

                        String s = timeEnd.getYear() + "-" + timeEnd.getMonth();
                        tv_time_end.setText(s);
                        timePickDialog_end.dismiss();
                    }
                });

                break;
            case R.id.iv_pick_transformer:
            case R.id.tv_name_transformer:

                intent = new Intent(this, ElectricStructureActivity.class);
                intent.putExtra("showtype", "0");
                // Request code 2; onActivityResult looks only at the result code, not this value.
                startActivityForResult(intent, 2);
                break;

            case R.id.btn_query:
                // CompareData returning 1 is treated as the receiver month being later than the
                // argument. The checks run in order, so only the first failing rule is shown:
                // start after end, end after the current month, then a span over twelve months.
                if (1 == timeBegin.CompareData(timeEnd)) {
                    toastMy.toshow("开始时间不能晚于结束时间");
                } else if (1 == timeEnd.CompareData(timeNow)) {
                    toastMy.toshow("时间不能晚于当前时间");
                } else if (timeBegin.isDifMoreThanOneYear(timeEnd)) {
                    toastMy.toshow("最长支持12个月");
                } else {
                    getData();
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only result code 11 is handled: the id and name extras are read into locals, and the
        // activity's name field and the query parameters are left as they were.
        switch (resultCode) {
            case 11:

                Bundle b = data.getExtras();
                String id = b.getString("id");
                String name = b.getString("name");
                break;

            default:
                break;
        }
    }

    @Override
    public void initData() {

    }

    @Override
    public QueryMethod fQuery() {
        // A fresh QueryMethod is returned on each call, so the settings chained on it in getData
        // apply to that single request.
        return new QueryMethod();
    }

    /**
     * 访问接口获取数据
     */
    public void getData() {

        // Clearing the list up front means the error callback, which renders this list, shows an
        // empty table rather than rows from an earlier range.
        electricitySurveyBeanList.clear();
        fQuery().setParamsMap(new ParamsMap() {
            @Override
            public Map<String, String> getParam() {
                Map<String, String> params = new HashMap<>();
                params.put("modal", "plusAdaptation3");
                params.put("action", "getWaterOrGasTotalDosage");
                // sdt and edt carry the stored year and month strings joined by a dash, and id
                // carries dtype, so the server tells water from gas by the same value that chose
                // the layout.
                params.put("sdt", timeBegin.getYear() + "-" + timeBegin.getMonth());
                params.put("edt", timeEnd.getYear() + "-" + timeEnd.getMonth());
                params.put("id", dtype);
                return params;
            }
        }).setNeedToast(true).setNeedLoading(true).setNeedCache(true).setSuccessCallBack(new SuccessCallBack() {
            @Override
            public void success(String res, boolean isShowJumpTip) {

                // The spinner is stopped whether the request came from pull-to-refresh or the
                // query button; isRefreshing guards the button case.
                if (swipe_refresh_layout.isRefreshing()) {
                    swipe_refresh_layout.refreshComplete();
                }

                Log.e("jia", "home=" + res);
                if (res != null) {

                    try {
                        JSONObject jsonObject = new JSONObject(res);

                        // Rows are built only when both the outer state and the inner result cd
                        // equal "1"; each list element is mapped onto a TotalWaterBean through
                        // gson.
                        if (jsonObject.get("state").toString().equals("1")) {
                            electricitySurveyBeanList.clear();

                            JSONObject result = jsonObject.getJSONObject("result");

                            if (result.get("cd").toString().equals("1")) {
                                JSONArray ja = result.getJSONArray("list");
                                for (int i = 0; i < ja.length(); i++) {
                                    JSONObject jo = ja.getJSONObject(i);
                                    TotalWaterBean electricitySumBean = gson.fromJson(jo.toString(), TotalWaterBean.class);
                                    electricitySurveyBeanList.add(electricitySumBean);
                                }

                                setElectricityData(electricitySurveyBeanList);
                            } else {
                                // On a cd other than "1" the server's msg is shown and the list,
                                // cleared above, is rendered, so the table is emptied.
                                String failReason = result.optString("msg");
                                toastMy.toshow(failReason);
                                setElectricityData(electricitySurveyBeanList);
                            }

                        } else {
                            // errorHandler already renders an empty table; the following call
                            // renders the list, which was cleared at the start of getData and
                            // stays empty on this path, so the result is the same.
                            errorHandler();
                            setElectricityData(electricitySurveyBeanList);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        L.errorLog("home_page 数据获取失败！");
                        errorHandler();
                        // A parse failure partway through the loop can leave some rows in the
                        // list, so it is cleared before rendering to keep a partial table off
                        // screen.
                        electricitySurveyBeanList.clear();
                        setElectricityData(electricitySurveyBeanList);
                    }

                } else {
                    errorHandler();
                    setElectricityData(electricitySurveyBeanList);
                }

            }
        }).setErrorCallBack(new ErrorCallBack() {
            @Override
            public void error() {
                if (swipe_refresh_layout.isRefreshing()) {
                    swipe_refresh_layout.refreshComplete();
                }
                // Network failure shows the list as it was cleared at the start of getData, giving
                // an empty table.
                setElectricityData(electricitySurveyBeanList);
            }
        }).toQuery();
    }

    /**
     * 错误处理
     */
    private void errorHandler() {
        if (swipe_refresh_layout.isRefreshing()) {
            swipe_refresh_layout.refreshComplete();
        }
        // Passing null takes the empty branch of setElectricityData, which clears all rows but
        // still redraws the form.
        setElectricityData(null);
    }

    /**
     * 设置表格数据
     */
    private void setElectricityData(List<TotalWaterBean> electricitySurveyBeanList) {

        // Rows are rebuilt from scratch on every call, so repeated calls never stack duplicate
        // rows.
        slideForm.List.clear();

        slideForm.setSupportLayoutAdjust(false);

        // Null and empty input both leave the form with no rows; setData still runs below so the
        // old rows disappear from the screen.
        if (electricitySurveyBeanList != null && electricitySurveyBeanList.size() != 0) {

            for (int i = 0; i < electricitySurveyBeanList.size(); i++) {
                TotalWaterBean bean = electricitySurveyBeanList.get(i);
                List<String> everyItemRowData = new ArrayList<String>();
                // Cell order must match the form columns: month, total, maximum, then when the
                // maximum occurred.
                everyItemRowData.add(bean.getDt());
                everyItemRowData.add(bean.getSum());
                everyItemRowData.add(bean.getMax());
                everyItemRowData.add(bean.getMaxDt());

                SlideFormBean slideFormBean = new SlideFormBean(everyItemRowData);
                slideForm.List.add(slideFormBean);
            }

        }

        slideForm.setData();

        // Shown after every render, including empty ones, so the container is visible even when a
        // request fails.
        fl_slide_form.setVisibility(View.VISIBLE);
    }

    private void setProportionData(ElectircityProportionList electircityProportionList) {

    }

}
