/*
 * Shows a list of abnormal-warning entries for a chosen date range and for a type passed in the
 * launching intent. initData reads the type, sets the range to the last three days up to today,
 * wires the adapter to eList and runs getListHttp at once. The two date pickers write into
 * timeBegin and timeEnd and into their labels. The query button checks the range before calling
 * getListHttp again, which sends the label texts as sTime and eTime and replaces eList when the
 * reply state is "1". Tapping a row opens ExceptionInfoActivity with that entry and the current
 * range.
 */
package com.solmerex.www.electriccloudapp.acty.center;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lib.utils.myutils.app.BaseActivity;
import com.lib.utils.myutils.util.CustomToast;
import com.lib.utils.myutils.util.V;
import com.solmerex.www.electriccloudapp.R;
import com.solmerex.www.electriccloudapp.dialog.TimePickDialog;
import com.solmerex.www.electriccloudapp.entity.TimeData;
import com.solmerex.www.electriccloudapp.util.CommonMethod;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 异常列表
 */
public class ExceptionNewListActivity extends BaseActivity{

    private Button btn_query;
    /**
     * Backing list shared with the adapter by reference; getListHttp clears and refills this same
     * instance so that notifyDataSetChanged shows the new rows.
     */
    private List<ExceptionListNewActivity.Ebean> eList = new ArrayList<>();
    private ImageView iv_time_begin,iv_time_end;
    private LinearLayout linear_time_begin,linear_time_end;
    private TextView tv_time_begin,tv_time_end;
    private TimeData timeBegin=new TimeData();//需要选择的时间（开始）
    private TimeData timeEnd=new TimeData();//需要选择的时间（结束）
    private TimeData timeNow=new TimeData();//当前时间
    private TimePickDialog timePickDialog_begin;//时间器（开始）
    private TimePickDialog timePickDialog_end;//时间器（结束）
    private ExceptionAdapter adapter;
    /**
     * Type from the launch intent, sent as dtype with each query; being static, it is shared by
     * all instances of this activity.
     */
    private static String index_type = "";
    private ListView list_exception;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exception_list);

        iv_time_begin= (ImageView) V.f(this,R.id.iv_time_begin);
        iv_time_end= (ImageView) V.f(this,R.id.iv_time_end);
        tv_time_begin= (TextView) V.f(this,R.id.tv_time_begin);
        tv_time_end= (TextView) V.f(this,R.id.tv_time_end);
        btn_query= (Button) V.f(this,R.id.btn_query);
        linear_time_begin= (LinearLayout) V.f(this,R.id.linear_time_begin);
        linear_time_end= (LinearLayout) V.f(this,R.id.linear_time_end);
        list_exception = (ListView) V.f(this,R.id.list_exception);

        // Views are looked up before initAll runs, so the fields the later setup methods use are
        // already bound.
        initAll();
    }

    @Override
    public void initView() {
        timePickDialog_begin = new TimePickDialog(this, R.style.MyDialog, true, scaleWidth, scaleHeight);
        timePickDialog_end = new TimePickDialog(this, R.style.MyDialog, true, scaleWidth, scaleHeight);
    }

    @Override
    public void initData() {

        // If the extra is absent, getStringExtra returns null and that null is what goes into the
        // dtype parameter.
        index_type = getIntent().getStringExtra("index_type");

        initDefaultTime();
        // The adapter holds eList itself, not a copy, so later changes to eList reach the ListView
        // after notifyDataSetChanged.
        adapter = new ExceptionAdapter(this,eList);
        list_exception.setAdapter(adapter);

        // The first query runs right away with the default three-day range.
        getListHttp();
    }

    @Override
    public void initViewData() {

    }

    /**
     * Fills timeEnd and timeNow with today and timeBegin with the day three days earlier, and
     * writes both ends into the range labels.
     */
    public void initDefaultTime() {
        Calendar calendar = Calendar.getInstance();
        // Calendar.MONTH counts from 0, so 1 is added to get the month as people read it.
        int month = calendar.get(Calendar.MONTH)+1;
        int year = calendar.get(Calendar.YEAR);
        int day = calendar.get(Calendar.DAY_OF_MONTH);

        timeEnd.setYear(""+year);
        timeEnd.setMonth(""+month);
        timeEnd.setDay(""+day);

        timeNow.setYear(""+year);
        timeNow.setMonth(""+month);
        timeNow.setDay(""+day);

        // 默认开始时间为三天前
        calendar.set(Calendar.DAY_OF_MONTH, day-3);
        // Calendar is lenient by default, so a day below 1 rolls back into the previous month: on
        // day 2 of a month after a 28-day February, day-3 is -1, which becomes the 27th of
        // February; month and year are read after the set so they follow that roll.
        int beginMonth = calendar.get(Calendar.MONTH)+1;
        int beginYear = calendar.get(Calendar.YEAR);
        int beginDay = calendar.get(Calendar.DAY_OF_MONTH);
        timeBegin.setYear(""+beginYear);
        timeBegin.setMonth(""+beginMonth);
        timeBegin.setDay(""+beginDay);

        // These labels are the strings later sent as sTime and eTime, so their format is what the
        // server receives.
        tv_time_begin.setText(beginYear+"-"+ CommonMethod.addZero(""+beginMonth)+"-"+CommonMethod.addZero(""+beginDay));
        tv_time_end.setText(year+"-"+CommonMethod.addZero(""+month)+"-"+CommonMethod.addZero(""+day));

    }

    @Override
    public void initEvent() {
        linear_time_begin.setOnClickListener(this);
        linear_time_end.setOnClickListener(this);
        btn_query.setOnClickListener(this);
        list_exception.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                // position indexes eList directly, which lines up with the rows because the
                // adapter shows the same list.
                ExceptionListNewActivity.Ebean _bean = eList.get(position);
                intent.setClass(ExceptionNewListActivity.this, ExceptionInfoActivity.class);
                // The entry's aid goes as "type", the whole entry as Gson JSON under "ebean", and
                // the label texts as the range in "sdt" and "edt".
                intent.putExtra("type", _bean.getAid());
                intent.putExtra("ebean",new Gson().toJson(_bean));
                intent.putExtra("sdt",tv_time_begin.getText().toString());
                intent.putExtra("edt",tv_time_end.getText().toString());
                startActivity(intent);

            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_query:
                //进行选择的时间的判断
                if(1==timeBegin.CompareData(timeEnd)){
                    toastMy.toshow("开始时间不能晚于结束时间");
                    return;
                }
                if(1==timeEnd.CompareData(timeNow)){
                    toastMy.toshow("时间不能晚于当前时间");
                    return;
                }
                // Only a difference above 31 is rejected, so a span of exactly 31 goes through to
                // the query.
                if(timeBegin.differentMoreThanDays(timeEnd)>31){
                    toastMy.toshow("最长支持一个月");
                    return;
                }
                getListHttp();
            break;
            case R.id.linear_time_begin:
                timePickDialog_begin.show();
                // The picker opens at the stored begin date; the TimeData strings are parsed with
                // Integer.valueOf, so they must hold plain digits.
                timePickDialog_begin.setDate(Integer.valueOf(timeBegin.getYear()), Integer.valueOf(timeBegin.getMonth()), Integer.valueOf(timeBegin.getDay()));
                // A new OK listener is set on every tap; it copies the picker's year, month and
                // day into timeBegin and rebuilds the label by joining those three strings with
                // '-'.
                timePickDialog_begin.setOKOnclickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        timeBegin.setYear(timePickDialog_begin.getYear());
                        timeBegin.setMonth(timePickDialog_begin.getMonth());
                        timeBegin.setDay(timePickDialog_begin.getDay());
                        String timeText=timeBegin.getYear()+"-"+timeBegin.getMonth()+"-"+timeBegin.getDay();
                        tv_time_begin.setText(timeText);
                        timePickDialog_begin.dismiss();
                    }
                });
                break;
            case R.id.linear_time_end:

                timePickDialog_end.show();
                // Same flow as the begin picker, applied to timeEnd and tv_time_end; the new range
                // is used only when the query button is pressed.
                timePickDialog_end.setDate(Integer.valueOf(timeEnd.getYear()),Integer.valueOf(timeEnd.getMonth()),Integer.valueOf(timeEnd.getDay()));
                timePickDialog_end.setOKOnclickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        timeEnd.setYear(timePickDialog_end.getYear());
                        timeEnd.setMonth(timePickDialog_end.getMonth());
                        timeEnd.setDay(timePickDialog_end.getDay());
                        String timeText=timeEnd.getYear()+"-"+timeEnd.getMonth()+"-"+timeEnd.getDay();
                        tv_time_end.setText(timeText);
                        timePickDialog_end.dismiss();
                    }
                });
                break;
        }
    }


    /**
     * Sends the query through QueryMethod with toast, loading and cache flags on; the range comes
     * from the label texts, not from the TimeData fields, so both must stay in step.
     */
    public void getListHttp(){
        new QueryMethod().setParamsMap(new ParamsMap() {
            @Override
            public Map<String, String> getParam() {
                Map<String, String> params = new HashMap<>();
                params.put("modal", "plusAdaptation3");
                params.put("action", "getAbnormalWarning");
                params.put("dtype",index_type);
                params.put("sTime",tv_time_begin.getText().toString());
                params.put("eTime",tv_time_end.getText().toString());
                return params;
            }
        }).setNeedToast(true).setNeedLoading(true).setNeedCache(true).setSuccessCallBack(new SuccessCallBack() {
            @Override
            public void success(String s,boolean isCache) {
                JSONObject object;
                try {
                    Log.e("choosePage","choosePage="+s);
                    object = new JSONObject(s);
                    // Only a state of "1" touches the list; any other state leaves the rows shown
                    // as they were.
                    if (object.get("state").toString().equals("1")) {
                        JSONArray jsonArray = object.getJSONObject("result").getJSONArray("list");
                        // Clearing and refilling the same eList keeps the adapter's reference
                        // valid, and notifyDataSetChanged then redraws the rows.
                        eList.clear();
                        List<ExceptionListNewActivity.Ebean> list = gson.fromJson(jsonArray.toString(), new TypeToken<List<ExceptionListNewActivity.Ebean>>(){}.getType());
                        eList.addAll(list);
                        adapter.notifyDataSetChanged();
                    }

                } catch (JSONException e) {
                    // A JSONException from parsing or from a missing result or list key is raised
                    // before eList is cleared, so the old rows stay.
                    e.printStackTrace();
                }
            }
        }).setErrorCallBack(new ErrorCallBack() {
            @Override
            public void error() {
                // Failures are only logged; the list keeps its previous contents.
                Log.e("choosePage","error");

            }
        }).toQuery();
    }

    /**
     * Adapter showing each entry's at as the row title and its count as the row value.
     */
    class ExceptionAdapter extends BaseAdapter {
        private Context context;
        private List<ExceptionListNewActivity.Ebean> list;

        public ExceptionAdapter(Context context,List<ExceptionListNewActivity.Ebean> list)
        {
            this.context=context;
            this.list=list;
        }

        /**
         * Replaces the held reference; afterwards changes made to eList reach this adapter only if
         * that same list was passed in.
         */
        public void setDate(List<ExceptionListNewActivity.Ebean> list){
            this.list=list;
        }

        @Override
        public int getCount() {
            // A null list counts as empty, giving zero rows.
            if (list != null) return list.size();
            return 0;
        }

        @Override
        public Object getItem(int position) {
            if (list != null) return list.get(position);
            return null;
        }

        @Override
        public long getItemId(int position) {

            // The position itself serves as the row id.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHold hold;
            ExceptionListNewActivity.Ebean ebean=list.get(position);
            // Recycled rows reuse the ViewHold kept in their tag, so the V.f lookups happen only
            // when a row is first inflated.
            if (convertView == null) {
                hold = new ViewHold();
                convertView= LayoutInflater.from(context).inflate(R.layout.adapter_exception_list, null);
                hold.t_title= (TextView) V.f(convertView,R.id.t_title);
                hold.t_value= (TextView) V.f(convertView,R.id.t_value);
                convertView.setTag(hold);
            } else hold = (ViewHold) convertView.getTag();
            hold.t_title.setText(ebean.getAt());
            hold.t_value.setText(ebean.getCount());

            return convertView;
        }

        class ViewHold {
            TextView t_title,t_value;
        }

    }

}
