/*
 * Shows a table of meter readings for one day, month or year and lets the user edit and save them.
 * Picking a tab calls setStatus, which records the period in status, puts that period's date
 * string into t_date and calls getCalcgroupData; its response fills the cached list for that tab,
 * and setPowerData draws it into the SlideForm. A row tap aliases powerList to the current tab's
 * list and opens a popup that writes a new value into that list. Save re-aliases powerList and
 * sends its group ids and values, comma-joined in matching order, with the date text from t_date.
 * status, the t_date text and powerList are the state that ties these steps together.
 */
package com.solmerex.www.electriccloudapp.acty.datareporting;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.lib.utils.myutils.app.BaseActivity;
import com.lib.utils.myutils.util.V;
import com.solmerex.www.electriccloudapp.R;
import com.solmerex.www.electriccloudapp.dialog.TimePickDialog;
import com.solmerex.www.electriccloudapp.entity.TimeData;
import com.solmerex.www.electriccloudapp.util.CommonMethod;
import com.solmerex.www.electriccloudapp.view.slideForm.SlideForm;
import com.solmerex.www.electriccloudapp.view.slideForm.SlideFormBean;
import com.solmerex.www.electriccloudapp.view.slideForm.SlideFormRightAdapter;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DataReportingActivity extends BaseActivity implements SlideFormRightAdapter.OnItemClickListener {

    private RelativeLayout relative_1;
    private RelativeLayout relative_2;
    private RelativeLayout relative_3;
    private TextView t_1;
    private TextView t_2;
    private TextView t_3;
    private View line_1;
    private View line_2;
    private View line_3;
    private FrameLayout fl_slide_form;
    private TextView t_date;
    private Button save_btn;
    private Button inquiry_btn;

    /**
     * Default strings are built from yesterday in initData. Day is "yyyy-MM-dd", month "yyyy-MM"
     * and year "yyyy". chooseDate parses them back by splitting on "-", and setStatus copies them
     * into t_date, which the queries send as dataTime.
     */
    private String dayStr;//单位日
    private String monthStr;//单位月
    private String yearStr;//单位年

    /**
     * Set when the user confirms a day (timeDay) or a month (timeMonth) pick. Requests read the
     * strings above, not these objects.
     */
    private TimeData timeDay;//用户选择的时间
    private TimeData timeMonth;//用户选择的时间

    /**
     * Holds yesterday's day number, computed by plain subtraction in initDefaultTime.
     */
    private TimeData timeNowDay;//处理过的当前时间
    /**
     * The upper bound for day picks: a picked day is rejected when CompareData against this
     * returns 1.
     */
    private TimeData timeNowDayNoChange;//实际当前时间
    /**
     * The upper bound for month picks. It has no day set.
     */
    private TimeData timeNowMonth;//当前时间

    private SlideForm slideForm;
    /**
     * One cached list per tab. Each list is replaced by a new Gson-parsed list on every successful
     * query or save for that period, so an older reference no longer sees later results.
     */
    private List<CalcgroupDataBean> dayPowerList = new ArrayList<>();
    private List<CalcgroupDataBean> monthPowerList = new ArrayList<>();
    private List<CalcgroupDataBean> yearPowerList = new ArrayList<>();
    /**
     * An alias to one of the three tab lists, reassigned by getListByStatus, not a copy. Edits
     * through it change the cached tab list directly.
     */
    public List<CalcgroupDataBean> powerList = new ArrayList<>();
    private int status;//筛选的时间类别，1日 2月 3年

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_data_reporting);
        this.initAll();
    }


    @Override
    public void initView() {
        relative_1 = V.f(this, R.id.relative_1);
        relative_2 = V.f(this, R.id.relative_2);
        relative_3 = V.f(this, R.id.relative_3);
        t_1 = V.f(this, R.id.t_1);
        t_2 = V.f(this, R.id.t_2);
        t_3 = V.f(this, R.id.t_3);
        line_1 = V.f(this, R.id.line_1);
        line_2 = V.f(this, R.id.line_2);
        line_3 = V.f(this, R.id.line_3);
        t_date = V.f(this, R.id.t_date);
        save_btn = V.f(this, R.id.save_btn);
        inquiry_btn = V.f(this, R.id.inquiry_btn);

        // initForm must run before setPowerData because setPowerData uses slideForm. Passing null
        // draws an empty table until the first query returns.
        initDefaultTime();
        initForm();
        setPowerData(null);

    }

    private void initDefaultTime() {
        Calendar calendar = Calendar.getInstance();
        int y = calendar.get(Calendar.YEAR);
        int m = calendar.get(Calendar.MONTH) + 1;
        // Yesterday is the day number minus one, with no month rollover. On the first of a month d
        // is 0 and the month stays the same. initData uses Calendar instead, which moves to the
        // last day of the previous month.
        int d = calendar.get(Calendar.DATE) - 1;

        timeDay = new TimeData();
        timeDay.setYear("" + y);
        timeDay.setMonth(CommonMethod.addZero("" + m));
        timeDay.setDay(CommonMethod.addZero("" + d));

        timeNowDay = new TimeData();
        timeNowDay.setYear("" + y);
        timeNowDay.setMonth(CommonMethod.addZero("" + m));
        timeNowDay.setDay(CommonMethod.addZero("" + d));

        timeNowDayNoChange = new TimeData();//实际时间
        timeNowDayNoChange.setYear("" + y);
        timeNowDayNoChange.setMonth(CommonMethod.addZero("" + m));
        // d + 1 restores today's day number, so this object holds the actual date.
        timeNowDayNoChange.setDay(CommonMethod.addZero("" + (d + 1)));

        timeMonth = new TimeData();
        timeMonth.setYear("" + y);
        timeMonth.setMonth(CommonMethod.addZero("" + m));

        timeNowMonth = new TimeData();
        timeNowMonth.setYear("" + y);
        timeNowMonth.setMonth(CommonMethod.addZero("" + m));
    }


    @Override
    public void initData() {
        Calendar calendar = Calendar.getInstance();
        // Setting DATE to one less lets the lenient Calendar roll back across month and year ends.
        // On the first day of a year, yearStr and monthStr therefore name the previous year.
        calendar.set(Calendar.DATE, calendar.get(Calendar.DATE) - 1);//昨天
        Date date = calendar.getTime();
        SimpleDateFormat formatYear = new SimpleDateFormat("yyyy");
        SimpleDateFormat formatMonth = new SimpleDateFormat("yyyy-MM");
        SimpleDateFormat formatDay = new SimpleDateFormat("yyyy-MM-dd");
        yearStr = formatYear.format(date);
        monthStr = formatMonth.format(date);
        dayStr = formatDay.format(date);
    }

    @Override
    public void initEvent() {
        relative_1.setOnClickListener(this);
        relative_2.setOnClickListener(this);
        relative_3.setOnClickListener(this);
        t_date.setOnClickListener(this);
        save_btn.setOnClickListener(this);
        inquiry_btn.setOnClickListener(this);

        // Selecting the day tab here starts the first query. It relies on initData having set
        // dayStr, which setStatus writes into t_date before querying.
        setStatus(1);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.t_date:
                chooseDate();
                break;
            case R.id.relative_1:
                setStatus(1);
                break;
            case R.id.relative_2:
                setStatus(2);
                break;
            case R.id.relative_3:
                setStatus(3);
                break;
            case R.id.save_btn:
                // powerList must point at the shown tab's list before saving, because getGroupIds
                // and getDataValues read powerList.
                getListByStatus();
                saveCalcgroupData();
                break;
            case R.id.inquiry_btn:
                // A query re-sends whatever date t_date currently shows. chooseDate only changes
                // the text; it does not query.
                getCalcgroupData();
                break;
            default:
                break;
        }
    }


    /**
     * Opens a picker matching the current tab. The three constructor calls differ only in their
     * first two boolean flags. The picker is preset from the tab's stored string, and if that
     * string fails to parse it is preset from the current Date.
     */
    public void chooseDate() {
        TimePickDialog timePickDialog;
        if (status == 1) {
            timePickDialog = new TimePickDialog(context, R.style.MyDialog, true, true, true,
                    scaleWidth, scaleHeight, "选择日期");
            timePickDialog.show();
            try {
                // A day string such as "2024-03-05" splits into three parts parsed as 2024, 3 and
                // 5. A month string supplies the first two parts and the day is fixed at 1.
                String[] strings = dayStr.split("-");
                timePickDialog.setDate(Integer.valueOf(strings[0]), Integer.valueOf(strings[1]), Integer.valueOf(strings[2]));
            } catch (Exception e) {
                Date date = new Date();
                timePickDialog.setDate((date.getYear()), (date.getMonth()), (date.getDay()));
            }
        } else if (status == 2) {
            timePickDialog = new TimePickDialog(context, R.style.MyDialog, false, true, true,
                    scaleWidth, scaleHeight, "选择日期");
            timePickDialog.show();
            try {
                String[] strings = monthStr.split("-");
                timePickDialog.setDate(Integer.valueOf(strings[0]), Integer.valueOf(strings[1]), 1);
            } catch (Exception e) {
                Date date = new Date();
                timePickDialog.setDate((date.getYear()), (date.getMonth()), (date.getDay()));
            }
        } else {
            timePickDialog = new TimePickDialog(context, R.style.MyDialog, false, false, true,
                    scaleWidth, scaleHeight, "选择日期");
            timePickDialog.show();
            try {
                timePickDialog.setDate(Integer.valueOf(yearStr), 1, 1);
            } catch (Exception e) {
                Date date = new Date();
                timePickDialog.setDate((date.getYear()), (date.getMonth()), (date.getDay()));
            }
        }

        // The listener reads status when OK is pressed. Rejected picks dismiss the dialog without
        // touching the stored strings or t_date.
        timePickDialog.setOKOnclickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (status == 1) {
                    TimeData m = new TimeData();
                    m.setYear(timePickDialog.getYear());
                    m.setMonth(timePickDialog.getMonth());
                    m.setDay(timePickDialog.getDay());

                    // The candidate date is compared with the actual today, not with yesterday, so
                    // today itself passes this check.
                    if (1 == m.CompareData(timeNowDayNoChange)) {
                        toastMy.toshow("时间不能晚于当前时间");
                        timePickDialog.dismiss();
                        return;
                    }
                    // The new day string is built from the picker's own year, month and day texts.
                    // The split in chooseDate then depends on the picker returning them without
                    // "-" inside.
                    dayStr = timePickDialog.getYear() + "-" + timePickDialog.getMonth() + "-" + timePickDialog.getDay();
                    timeDay.setYear(timePickDialog.getYear());
                    timeDay.setMonth(timePickDialog.getMonth());
                    timeDay.setDay(timePickDialog.getDay());
                    t_date.setText(dayStr);
                } else if (status == 2) {

                    TimeData m = new TimeData();
                    m.setYear(timePickDialog.getYear());
                    m.setMonth(timePickDialog.getMonth());
                    m.setDay(timePickDialog.getDay());

                    // Month picks are checked against the current month object, which has no day,
                    // while the candidate carries the picked day.
                    if (1 == m.CompareData(timeNowMonth)) {
                        toastMy.toshow("时间不能晚于当前时间");
                        timePickDialog.dismiss();
                        return;
                    }
                    monthStr = timePickDialog.getYear() + "-" + timePickDialog.getMonth();

                    timeMonth.setYear(timePickDialog.getYear());
                    timeMonth.setMonth(timePickDialog.getMonth());
                    timeMonth.setDay(timePickDialog.getDay());

                    t_date.setText(monthStr);
                } else {
                    // Year picks are stored without any upper-bound check.
                    yearStr = timePickDialog.getYear();
                    t_date.setText(yearStr);
                }
                timePickDialog.dismiss();
            }
        });
    }


    public void setStatus(int s) {
        // status is set first because getCalcgroupData reads it for statType and keeps it to
        // choose which list its response fills.
        status = s;
        if (s == 1) {
            t_1.setTextColor(getResources().getColor(R.color.lightTBblue));
            t_2.setTextColor(0xff7d7d7d);
            t_3.setTextColor(0xff7d7d7d);

            line_1.setVisibility(View.VISIBLE);
            line_2.setVisibility(View.GONE);
            line_3.setVisibility(View.GONE);

            // t_date must hold the tab's date before getCalcgroupData, because the request sends
            // t_date's text as dataTime.
            t_date.setText(dayStr);
            getCalcgroupData();//获取单位抄表查询
        } else if (s == 2) {
            t_1.setTextColor(0xff7d7d7d);
            t_2.setTextColor(getResources().getColor(R.color.lightTBblue));
            t_3.setTextColor(0xff7d7d7d);

            line_1.setVisibility(View.GONE);
            line_2.setVisibility(View.VISIBLE);
            line_3.setVisibility(View.GONE);

            t_date.setText(monthStr);
            getCalcgroupData();//获取单位抄表查询
        } else {
            t_1.setTextColor(0xff7d7d7d);
            t_2.setTextColor(0xff7d7d7d);
            t_3.setTextColor(getResources().getColor(R.color.lightTBblue));

            line_1.setVisibility(View.GONE);
            line_2.setVisibility(View.GONE);
            line_3.setVisibility(View.VISIBLE);

            t_date.setText(yearStr);
            getCalcgroupData();//获取单位抄表查询
        }
    }


    @Override
    public void initViewData() {

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }


    //获得GroupId
    private String getGroupIds() {
        // Joins the group ids of powerList with commas and no trailing comma. Ids 3 and 7 give
        // "3,7", and an empty list gives an empty string.
        StringBuilder groupIdsBuilder = new StringBuilder();
        for (int i = 0; i < powerList.size(); i++) {
            if (i == powerList.size() - 1) {//最后一组时就不再添加逗号
                groupIdsBuilder.append(powerList.get(i).getGroupId());
            } else {
                groupIdsBuilder.append(powerList.get(i).getGroupId());
                groupIdsBuilder.append(",");
            }
        }
        return groupIdsBuilder.toString();
    }

    //获得DataValues
    private String getDataValues() {
        // Joins the data values in the same order as getGroupIds, so the n-th value pairs with the
        // n-th id. Values 10.5 and 20 give "10.5,20". Any comma inside a value would shift this
        // pairing.
        StringBuilder groupIdsBuilder = new StringBuilder();
        for (int i = 0; i < powerList.size(); i++) {
            if (i == powerList.size() - 1) {//最后一组时就不再添加逗号
                groupIdsBuilder.append(powerList.get(i).getDataValue());
            } else {
                groupIdsBuilder.append(powerList.get(i).getDataValue());
                groupIdsBuilder.append(",");
            }
        }
        return groupIdsBuilder.toString();
    }


    /**
     * 功能描述：保存抄表数据
     */
    private void saveCalcgroupData() {
        // The tab is captured at call time, so a response arriving after a tab switch still
        // refills the list of the period that was saved.
        final int reqStatus = status;
        new QueryMethod()
                .setParamsMap(new ParamsMap() {
                    @Override
                    public Map<String, String> getParam() {
                        Map<String, String> map = new HashMap<>();
                        map.put("modal", "plusUnitAdaption");
                        map.put("action", "saveCalcgroupData");
                        // Falls back to an empty uid when none is stored.
                        map.put("uid", userSPF.getString("uid", "") == null ? "" : userSPF.getString("uid", ""));
                        map.put("groupId", getGroupIds());
                        // dataTime and statType are read when getParam runs. They describe the
                        // period on screen, matching the list that onClick aliased just before.
                        map.put("dataTime", t_date.getText().toString());
                        map.put("statType", status + "");
                        map.put("dataValue", getDataValues());
                        return map;
                    }
                })
                .setNeedToast(true)
                .setNeedLoading(true)
                .setSuccessCallBack(new SuccessCallBack() {
                    @Override
                    public void success(String result_data, boolean if_need_refresh) {
                        try {
                            JSONObject object = new JSONObject(result_data);
                            // Only a state of "1" updates anything. Other states, malformed JSON
                            // and request errors all leave the lists and table as they were.
                            if (object.get("state").toString().equals("1")) {
                                JSONArray array = object.getJSONObject("result")
                                        .getJSONArray("list");
                                // The saved response replaces the list for the period saved and
                                // redraws the form if that period is still current. Values edited
                                // but not returned by the server are not kept.
                                if (reqStatus == 1) {
                                    dayPowerList = gson.fromJson(array.toString(), new TypeToken<List<CalcgroupDataBean>>() {
                                    }.getType());
                                    if (reqStatus == status) setPowerData(dayPowerList);
                                } else if (reqStatus == 2) {
                                    monthPowerList = gson.fromJson(array.toString(), new TypeToken<List<CalcgroupDataBean>>() {
                                    }.getType());
                                    if (reqStatus == status) setPowerData(monthPowerList);
                                } else {
                                    yearPowerList = gson.fromJson(array.toString(), new TypeToken<List<CalcgroupDataBean>>() {
                                    }.getType());
                                    if (reqStatus == status) setPowerData(yearPowerList);
                                }

                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {

                                    }
                                });

                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                })
                .setErrorCallBack(new ErrorCallBack() {
                    @Override
                    public void error() {
                    }
                })
                .toQuery();
    }


    /**
     * 功能描述：查询抄表数据
     */
    private void getCalcgroupData() {
        // Same capture as in saveCalcgroupData. Rapid tab switches can have several requests in
        // flight, and each one fills only its own tab's list.
        final int reqStatus = status;
        new QueryMethod()
                .setParamsMap(new ParamsMap() {
                    @Override
                    public Map<String, String> getParam() {
                        Map<String, String> map = new HashMap<>();
                        map.put("modal", "plusUnitAdaption");
                        map.put("action", "getCalcgroupData");
                        map.put("uid", userSPF.getString("uid", "") == null ? "" : userSPF.getString("uid", ""));
                        // An empty groupId is sent for a query, while a save sends the joined ids.
                        map.put("groupId", "");
                        // The period sent is whatever t_date shows: the tab default after
                        // setStatus, or a picked date.
                        map.put("dataTime", t_date.getText().toString());
                        map.put("statType", status + "");
                        return map;
                    }
                })
                .setNeedToast(true)
                .setNeedLoading(true)
                .setSuccessCallBack(new SuccessCallBack() {
                    @Override
                    public void success(String result_data, boolean if_need_refresh) {
                        try {
                            JSONObject object = new JSONObject(result_data);
                            if (object.get("state").toString().equals("1")) {
                                JSONArray array = object.getJSONObject("result")
                                        .getJSONArray("list");
                                // The status is taken when the request is made. The result goes
                                // to the list of that tab and is shown only if it is still current.
                                if (reqStatus == 1) {
                                    dayPowerList = gson.fromJson(array.toString(), new TypeToken<List<CalcgroupDataBean>>() {
                                    }.getType());
                                    if (reqStatus == status) setPowerData(dayPowerList);
                                } else if (reqStatus == 2) {
                                    monthPowerList = gson.fromJson(array.toString(), new TypeToken<List<CalcgroupDataBean>>() {
                                    }.getType());
                                    if (reqStatus == status) setPowerData(monthPowerList);
                                } else {
                                    yearPowerList = gson.fromJson(array.toString(), new TypeToken<List<CalcgroupDataBean>>() {
                                    }.getType());
                                    if (reqStatus == status) setPowerData(yearPowerList);
                                }

                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {

                                    }
                                });

                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                })
                .setErrorCallBack(new ErrorCallBack() {
                    @Override
                    public void error() {
                    }
                })
                .toQuery();
    }


    /**
     * Points powerList at the current tab's cached list and returns it. It must be called again
     * after any query or save, because those replace the cached list object.
     */
    public List<CalcgroupDataBean> getListByStatus() {
        if (status == 1) {
            return powerList = dayPowerList;
        } else if (status == 2) {
            return powerList = monthPowerList;
        } else {
            return powerList = yearPowerList;
        }
    }


    //设备单位用电
    private void setPowerData(List<CalcgroupDataBean> dataList) {
        // Rebuilds every row from scratch. Passing null or an empty list leaves an empty table but
        // still refreshes and shows it.
        slideForm.List.clear();
        slideForm.setIfNeedShowMyFollow(true);//是否需要显示关注列
        slideForm.setIfNeedShowDemandFlg(true);
        if (dataList != null && dataList.size() != 0) {
            for (int i = 0; i < dataList.size(); i++) {
                CalcgroupDataBean d = dataList.get(i);
                List<String> list = new ArrayList<>();
                // Six values per row, in this order: index, name, previous reading, current
                // reading, unit and input type. The table's column layout depends on this order,
                // and its row order follows dataList, which onItemClick relies on.
                list.add(d.getIndex());//序号
                list.add(d.getName());//名称
                list.add(d.getLastDataValue());//上次示数
                list.add(d.getDataValue());//本次示数
                list.add(d.getUnit());//单位
                list.add(d.getInputType());//类型
                slideForm.List.add(new SlideFormBean(list));
            }

        }
        slideForm.setData();
        fl_slide_form.setVisibility(View.VISIBLE);
    }


    /**
     * 功能描述：初始化表格
     */
    public void initForm() {
        fl_slide_form = V.f(this, R.id.fl_slide_form);
        // Builds the table from the form_data_reporting layout and adds it to the frame.
        // onItemClick receives the table's clicks.
        slideForm = new SlideForm(this, R.layout.form_data_reporting, "form_data_reporting", 5, "序号");
        fl_slide_form.addView(slideForm);
        //点击事件
        slideForm.setColumnClick(2);
        slideForm.commitColumnClick();
        slideForm.setItemClickListener(this);
    }


    @Override
    public void finish() {
        super.finish();
    }


    @Override
    public void onItemClick(int row_position, int column_position) {
        Log.e("row_position--》" + row_position, "column_position--》=" + column_position);

        // Re-aliasing powerList is needed because the tab's cached list may have been replaced by
        // a newer response since the last alias.
        getListByStatus();//item点击前，需要更改list
        showDataDialog(row_position);
    }


    public void showDataDialog(int p) {
        final int pos = p;
        // Inflates the edit popup. It fills the screen and is focusable so the EditText can take
        // input.
        View localView = LayoutInflater.from(context).inflate(R.layout.pop_device_info, null);
        TextView t_title = (TextView) localView.findViewById(R.id.t_title);
        LinearLayout linear_main = V.f(localView, R.id.linear_main);
        final Button b_ok = V.f(localView, R.id.b_ok);
        final Button b_not_ok = V.f(localView, R.id.b_not_ok);
        final EditText e_name = V.f(localView, R.id.e_name);
        // Three actions close the popup: a tap on linear_main, the cancel button, or OK.
        final PopupWindow popWindow = new PopupWindow(localView);
        popWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        popWindow.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        //设置popupwindow表示具体的长和宽
        popWindow.setFocusable(true);
        //设置popupwindow可获取焦点
        linear_main.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popWindow.dismiss();
            }
        });
        b_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String eStr = e_name.getText().toString();
                // Empty input or a lone "." closes without change. Any other text, such as "12.5",
                // is stored as typed.
                if (eStr.length() == 0 || (eStr.length() == 1 && eStr.equals("."))) {
                    popWindow.dismiss();
                    return;
                } else {
                    // The new value is written into the tab's cached list through the powerList
                    // alias and redrawn. It reaches the server only when save is pressed, and it
                    // is lost if a query for that tab returns first.
                    powerList.get(pos).setDataValue(eStr);
                    setPowerData(powerList);
                }
                popWindow.dismiss();
            }
        });
        b_not_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popWindow.dismiss();
            }
        });
        // save_btn serves only as the anchor window for the popup. NO_GRAVITY at offset 0,0 places
        // it at the top-left.
        popWindow.showAtLocation(save_btn, Gravity.NO_GRAVITY, 0, 0);
    }

}
