/*
 * Shows hazard warning records in a sliding table, loading them from one of two server queries
 * picked by the "type" intent extra. initData reads the extras, then getFormData or getData posts
 * a request; each success callback checks the nested "state" and "cd" flags, parses "list" into
 * formList with Gson and hands it to setElectricityData. setElectricityData rebuilds every table
 * row from formList, and "type" also decides which two record fields fill the last two columns.
 * Both initData and setElectricityData need the views created in initView (the toolbar and the
 * table).
 */
package com.solmerex.www.electriccloudapp.acty.wisdom;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

import com.google.gson.reflect.TypeToken;
import com.lib.utils.myutils.app.BaseActivity;
import com.lib.utils.myutils.myviews.titlebar.MyToolbar;
import com.lib.utils.myutils.util.CustomToast;
import com.lib.utils.myutils.util.L;
import com.lib.utils.myutils.util.V;
import com.solmerex.www.electriccloudapp.R;
import com.solmerex.www.electriccloudapp.entity.TrouForm;
import com.solmerex.www.electriccloudapp.view.slideForm.SlideForm;
import com.solmerex.www.electriccloudapp.view.slideForm.SlideFormBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class HiddenTroubleActivity extends BaseActivity {
    private SlideForm slideForm; // 滑动表格
    private FrameLayout fl_slide_form, fl_text;
    private MyToolbar ala_toolBar;
    /**
     * 1 means the monthly query with name/type columns; 2 means getData with dname/warningType
     * columns; any other value runs getData but shows name/type columns.
     */
    private int type = 1;//用于判断跳转从那个界面跳转
    /**
     * Shared by both success callbacks, which clear and refill it before rendering.
     */
    private List<TrouForm> formList = new ArrayList<TrouForm>();
    /**
     * Read from the extras in initData; a missing extra stays null and is placed into the request
     * map as is.
     */
    private String unitArea, dt, solveStatus, warningType;//跳转时传递的数据

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hidden_trouble);
        initAll();
    }

    @Override
    public void initView() {
        // The table is created once here and added to the frame; setElectricityData only refills
        // its rows.
        slideForm = new SlideForm(HiddenTroubleActivity.this, R.layout.form_hidden_trouble, "form_hidden_trouble",
                4, "序号", false);
        fl_slide_form = (FrameLayout) findViewById(R.id.fl_slide_form);
        fl_slide_form.addView(slideForm);
        ala_toolBar = V.f(HiddenTroubleActivity.this, R.id.ala_toolBar);
    }

    @Override
    public void initViewData() {

    }

    @Override
    public void initData() {
        // A missing "type" extra falls back to 1, so the monthly query runs.
        type = getIntent().getExtras().getInt("type", 1);
        unitArea = getIntent().getExtras().getString("unitArea");
        dt = getIntent().getExtras().getString("dt");
        solveStatus = getIntent().getExtras().getString("solveStatus");
        warningType = getIntent().getExtras().getString("warningType");
        if (type == 1) {//根据类型获取不同的数据
            getFormData();
        } else {
            getData();
        }
        // The title changes only when a "name" extra is given; otherwise the toolbar keeps its
        // layout title.
        String name = getIntent().getStringExtra("name");
        if (name != null)
            ala_toolBar.titleTV.setText(name);
    }

    @Override
    public void initEvent() {

    }

    @Override
    public void onClick(View view) {

    }

    /**
     * 获取当月新增预警表格数据
     */
    public void getFormData() {
        // Monthly query filtered by dt and unitArea; loading indicator, toast and cache are all
        // enabled.
        fQuery().setParamsMap(new ParamsMap() {

            @Override
            public Map<String, String> getParam() {
                Map<String, String> map = new HashMap<String, String>();
                map.put("modal", "plusAdaptation4");
                map.put("action", "getMonthNewWarningList");
                map.put("uid", userSPF.getString("uid", ""));
                map.put("dt", dt);
                map.put("unitArea", unitArea);
                return map;
            }
        }).setNeedToast(true).setNeedLoading(true).setNeedCache(true).setSuccessCallBack(new SuccessCallBack() {

            @Override
            public void success(String resultStr, boolean isNoData) {
                Log.e("jia", "getWarningList=" + resultStr);
                if (resultStr != null) {
                    try {
                        JSONObject jsonObject = new JSONObject(resultStr);
                        // If "state" is not "1", the response is ignored without notice; if "cd"
                        // is not "1", the server's "msg" is shown as a toast instead.
                        if (jsonObject.get("state").toString().equals("1")) {
                            JSONObject object0 = jsonObject.getJSONObject("result");
                            if (object0.get("cd").toString().equals("1")) {
                                // Clearing first keeps a later response from appending to rows
                                // from an earlier one.
                                formList.clear();
                                // The anonymous TypeToken subclass keeps the generic type, so Gson
                                // builds a List of TrouForm rather than raw maps.
                                List<TrouForm> list = gson.fromJson(object0.getJSONArray("list").toString(), new TypeToken<List<TrouForm>>() {
                                }.getType());
                                //添加数据
                                formList.addAll(list);
                                setElectricityData(formList);
                            } else {
                                String errMsg = object0.optString("msg");
                                CustomToast.toshow(errMsg);
                            }
                        }

                    } catch (Exception e) {
                        // Any parse failure, such as a missing "state" key or a non-array "list",
                        // is only logged, and the table keeps its previous rows.
                        e.printStackTrace();
                        L.errorLog("home_page 数据获取失败！");
                    }
                }
            }
        }).setErrorCallBack(new ErrorCallBack() {

            // Request errors are ignored here, so the table is left as it was.
            @Override
            public void error() {
            }
        }).toQuery();
    }

    /**
     * 获取隐患数据
     */
    public void getData() {
        fQuery().setParamsMap(new ParamsMap() {

            @Override
            public Map<String, String> getParam() {
                Map<String, String> map = new HashMap<String, String>();
                map.put("modal", "plusAdaptation4");
                map.put("action", "getWarningList");
                map.put("uid", userSPF.getString("uid", ""));
                // Asks for a single day: sdt and edt are both dt, page 0 with up to 1000 records,
                // and an empty id.
                map.put("id", "");
                map.put("dtType", "1");
                map.put("page", "0");
                map.put("limit", "1000");
                map.put("sdt", dt);
                map.put("edt", dt);
                map.put("solveStatus", solveStatus);
                map.put("warningType", warningType);
                return map;
            }
        }).setNeedToast(true).setNeedLoading(true).setNeedCache(true).setSuccessCallBack(new SuccessCallBack() {

            @Override
            public void success(String resultStr, boolean isNoData) {
                Log.e("jia", "getDangerTrend=" + resultStr);
                if (resultStr != null) {
                    try {
                        JSONObject jsonObject = new JSONObject(resultStr);
                        if (jsonObject.get("state").toString().equals("1")) {
                            JSONObject object0 = jsonObject.getJSONObject("result");
                            if (object0.get("cd").toString().equals("1")) {
                                formList.clear();
                                List<TrouForm> list = gson.fromJson(object0.getJSONArray("list").toString(), new TypeToken<List<TrouForm>>() {
                                }.getType());
                                //添加数据
                                formList.addAll(list);
                                setElectricityData(formList);
                            } else {
                                String errMsg = object0.optString("msg");
                                CustomToast.toshow(errMsg);
                            }
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                        L.errorLog("home_page 数据获取失败！");
                    }
                }
            }
        }).setErrorCallBack(new ErrorCallBack() {
            // Failures are ignored, as in getFormData.
            @Override
            public void error() {
            }
        }).toQuery();
    }

    /**
     * 设置表格数据
     */
    private void setElectricityData(List<TrouForm> formList) {
        //设置数据
        slideForm.List.clear();
        // Rows are rebuilt from scratch; with a null or empty list, setData below still runs and
        // the table ends up empty.
        slideForm.setSupportLayoutAdjust(false);
        if (formList != null && formList.size() != 0) {

            // Each row has five strings: a 1-based index, dt, unitArea, then two type-dependent
            // fields. For example, the third record gets index "3".
            for (int i = 0; i < formList.size(); i++) {
                TrouForm tForm = formList.get(i);
                List<String> mList = new ArrayList<>();
                mList.add((i + 1) + "");
                mList.add(tForm.getDt());
                mList.add(tForm.getUnitArea());
                // Only type 2 uses dname and warningType; type 1 and every other value use name
                // and type.
                if (type == 2) {
                    mList.add(tForm.getDname());
                    mList.add(tForm.getWarningType());
                } else {
                    mList.add(tForm.getName());
                    mList.add(tForm.getType());
                }
                slideForm.List.add(new SlideFormBean(mList));
            }
        }
        // Runs even with no rows, so old data is removed; the frame is then made visible.
        slideForm.setData();
        fl_slide_form.setVisibility(View.VISIBLE);
    }
}
