/*
 * Shows counts of abnormal records per category for a date range picked with two date dialogs, and
 * opens a detail screen for a tapped row. On start it sets the range to three days before today
 * through today, binds the adapter to eList and runs a first query. The query button checks the
 * range held in timeBegin and timeEnd, then getListHttp sends the two label texts as the range. A
 * good reply refills eList in place, and the adapter shares that list. The TimeData fields serve
 * the checks, while the label texts serve requests and the detail screen, so the picker callbacks
 * update both together.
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

import com.google.gson.reflect.TypeToken;
import com.lib.utils.myutils.app.BaseActivity;
import com.lib.utils.myutils.util.CustomToast;
import com.lib.utils.myutils.util.V;
import com.solmerex.www.electriccloudapp.R;
import com.solmerex.www.electriccloudapp.dialog.TimePickDialog;
import com.solmerex.www.electriccloudapp.entity.TimeData;
import com.solmerex.www.electriccloudapp.util.CommonMethod;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ExceptionListActivity extends BaseActivity {
    private ImageView iv_time_begin, iv_time_end;
    private TextView tv_time_begin, tv_time_end;
    private Button btn_query;
    private LinearLayout linear_time_begin, linear_time_end;
    private TimePickDialog timePickDialog_begin, timePickDialog_end;
    /**
     * The three TimeData objects hold year, month and day as strings. timeNow is set once when the
     * screen starts and is the upper limit for the end date.
     */
    private TimeData timeBegin = new TimeData(), timeEnd = new TimeData(), timeNow = new TimeData();
    private ListView list_exception;
    private ExceptionAdapter adapter;
    /**
     * This is the same list instance the adapter holds. It is only cleared and refilled, never
     * replaced, so the adapter needs only notifyDataSetChanged to see new rows.
     */
    private List<Ebean> eList = new ArrayList<Ebean>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before any view is looked up, or every lookup below finds
        // nothing.
        setContentView(R.layout.activity_exception_list);
        iv_time_begin = V.f(this, R.id.iv_time_begin);
        iv_time_end = V.f(this, R.id.iv_time_end);
        tv_time_begin = V.f(this, R.id.tv_time_begin);
        tv_time_end = V.f(this, R.id.tv_time_end);
        btn_query = V.f(this, R.id.btn_query);
        linear_time_begin = V.f(this, R.id.linear_time_begin);
        linear_time_end = V.f(this, R.id.linear_time_end);
        list_exception = V.f(this, R.id.list_exception);
        initAll();
    }

    @Override
    public void initView() {
        timePickDialog_begin = new TimePickDialog(this, R.style.MyDialog, true, scaleWidth, scaleHeight);
        timePickDialog_end = new TimePickDialog(this, R.style.MyDialog, true, scaleWidth, scaleHeight);
    }

    @Override
    public void initData() {
        initDefaultTime();
        adapter = new ExceptionAdapter(this, eList);
        list_exception.setAdapter(adapter);
        getListHttp();
    }


    /**
     * Fills timeEnd and timeNow with today, then moves the same Calendar back to fill timeBegin.
     * Both labels are written here so the first query in initData has a range to send.
     */
    public void initDefaultTime() {
        Calendar c = Calendar.getInstance();
        // Calendar.MONTH counts from zero, so one is added to get a 1 to 12 month.
        int month = c.get(Calendar.MONTH) + 1;
        int year = c.get(Calendar.YEAR);
        int day = c.get(Calendar.DAY_OF_MONTH);
        timeEnd.setYear("" + year);
        timeEnd.setMonth("" + month);
        timeEnd.setDay("" + day);

        timeNow.setYear("" + year);
        timeNow.setMonth("" + month);
        timeNow.setDay("" + day);
        // default range starts three days before today
        c.set(Calendar.DAY_OF_MONTH, day - 3);
        // A lenient Calendar rolls a day below one back into the previous month. For example, on
        // March 2 of a non-leap year, day -1 gives February 27, so month and year are read again
        // after the set.
        month = c.get(Calendar.MONTH) + 1;
        year = c.get(Calendar.YEAR);
        day = c.get(Calendar.DAY_OF_MONTH);
        timeBegin.setYear("" + year);
        timeBegin.setMonth("" + month);
        timeBegin.setDay("" + day);
        tv_time_begin.setText(year + "-" + CommonMethod.addZero("" + month) + "-" + CommonMethod.addZero("" + day));
        // The end label is built from timeEnd, while the begin label above is built from the
        // locals of the shifted date.
        tv_time_end.setText(timeEnd.getYear() + "-" + CommonMethod.addZero("" + timeEnd.getMonth()) + "-" + CommonMethod.addZero("" + timeEnd.getDay()));
    }

    @Override
    public void initEvent() {
        linear_time_begin.setOnClickListener(this);
        linear_time_end.setOnClickListener(this);
        btn_query.setOnClickListener(this);
        list_exception.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes eList directly, which is safe because the adapter reads
                // that same list.
                Ebean e = eList.get(position);

                Intent in = new Intent();
                in.setClass(ExceptionListActivity.this, ExceptionInfoActivity.class);
                in.putExtra("type", e.getAid());
                // The detail screen gets the row's aId as "type" and the range as the labels
                // currently show it. That range may differ from the one last queried if a date was
                // changed without pressing query.
                in.putExtra("sdt", tv_time_begin.getText().toString());
                in.putExtra("edt", tv_time_end.getText().toString());
                startActivity(in);

            }
        });
    }

    @Override
    public void initViewData() {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.linear_time_begin:
                // A new OK listener is set each time the dialog opens. The dialog is seeded from
                // timeBegin, so it reopens at the last chosen date. Integer.valueOf throws if a
                // stored part is not numeric.
                timePickDialog_begin.show();
                timePickDialog_begin.setDate(Integer.valueOf(timeBegin.getYear()), Integer.valueOf(timeBegin.getMonth()), Integer.valueOf(timeBegin.getDay()));
                timePickDialog_begin.setOKOnclickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        String dataStr;
                        timeBegin.setYear(timePickDialog_begin.getYear());
                        timeBegin.setMonth(timePickDialog_begin.getMonth());
                        timeBegin.setDay(timePickDialog_begin.getDay());

                        // The label is set from the dialog values as they are, without the addZero
                        // padding used for the default dates.
                        dataStr = timeBegin.getYear() + "-" + timeBegin.getMonth() + "-" + timeBegin.getDay();
                        tv_time_begin.setText(dataStr);
                        timePickDialog_begin.dismiss();
                    }
                });
                break;
            case R.id.linear_time_end:
                timePickDialog_end.show();
                timePickDialog_end.setDate(Integer.valueOf(timeEnd.getYear()), Integer.valueOf(timeEnd.getMonth()), Integer.valueOf(timeEnd.getDay()));
                timePickDialog_end.setOKOnclickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        String dataStr;
                        timeEnd.setYear(timePickDialog_end.getYear());
                        timeEnd.setMonth(timePickDialog_end.getMonth());
                        timeEnd.setDay(timePickDialog_end.getDay());

                        dataStr = timeEnd.getYear() + "-" + timeEnd.getMonth() + "-" + timeEnd.getDay() + "";
                        tv_time_end.setText(dataStr);
                        timePickDialog_end.dismiss();
                    }
                });
                break;
            case R.id.btn_query:
                // The checks run in order and the first failure stops the query. The begin date
                // may not come after the end date, and the end date may not come after today. The
                // range may span at most 31 days as differentMoreThanDays counts them. For
                // example, a begin date of the 1st and an end date of the 20th pass, as long as
                // the 20th is not later than today.
                if (1 == timeBegin.CompareData(timeEnd)) {
                    toastMy.toshow("开始时间不能晚于结束时间");
                    return;
                }
                if (1 == timeEnd.CompareData(timeNow)) {
                    toastMy.toshow("时间不能晚于当前时间");
                    return;
                }
                if (timeBegin.differentMoreThanDays(timeEnd) > 31) {
                    toastMy.toshow("最长支持一个月");
                    return;
                }

                getListHttp();
                break;

        }
    }


    /**
     * The parameter map is built in a callback, so the range texts are read from the labels when
     * the request builds its parameters, not when this method is called.
     */
    public void getListHttp() {
        QueryMethod queryMethod = new QueryMethod();
        queryMethod.setParamsMap(new ParamsMap() {
            @Override
            public Map<String, String> getParam() {
                Map<String, String> map = new HashMap<String, String>();
                map.put("modal", "UserAbnormalService");
                map.put("action", "count_user_abnormal");
                map.put("companyId", userSPF.getString("uid", ""));
                // The range sent is the label text, not the TimeData fields, so the labels must
                // match the chosen dates.
                map.put("sTime", tv_time_begin.getText().toString());
                map.put("eTime", tv_time_end.getText().toString());
                return map;
            }
        });
        queryMethod.setNeedToast(true).setNeedLoading(true).setNeedCache(true).setSuccessCallBack(new SuccessCallBack() {
            @Override
            public void success(String json, boolean isCache) {
                try {
                    Log.e("choosePage", "choosePage=" + json);
                    JSONObject myJsonObject = new JSONObject(json);
                    // The list is changed only when state is "1". On any other state, or on a
                    // JSONException, the rows already shown stay unchanged.
                    if (myJsonObject.get("state").toString().equals("1")) {
                        JSONArray jsonArray = myJsonObject.getJSONObject("result").getJSONArray("countAbnormal");
                        // The list is cleared only after result.countAbnormal is found, so a reply
                        // missing it throws before any rows are removed.
                        eList.clear();
                        // Gson fills Ebean by field name, so each element of countAbnormal needs
                        // the keys aId, at and count.
                        List<Ebean> datas = gson.fromJson(jsonArray.toString(), new TypeToken<List<Ebean>>() {
                        }.getType());
                        eList.addAll(datas);
                        adapter.notifyDataSetChanged();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }).setErrorCallBack(new ErrorCallBack() {
            @Override
            public void error() {
                Log.e("choosePage", "error");
            }
        }).toQuery();
    }


    /**
     * One row of the reply: aId is passed to the detail screen, at is shown as the row title and
     * count as its value. It is Serializable, but this screen only puts its aId into the Intent.
     */
    class Ebean implements Serializable {
        private String aId;
        private String at;
        private String count;

        public String getAid() {
            return aId;
        }

        public void setAid(String deviceId) {
            this.aId = deviceId;
        }

        public String getAt() {
            return at;
        }

        public void setAt(String deviceName) {
            this.at = deviceName;
        }

        public String getCount() {
            return count;
        }

        public void setCount(String sumEnerge) {
            this.count = sumEnerge;
        }
    }

    class ExceptionAdapter extends BaseAdapter {

        private Context context;
        private List<Ebean> list;

        public ExceptionAdapter(Context context, List<Ebean> list) {
            this.context = context;
            this.list = list;
        }

        /**
         * This swaps the backing list without telling the ListView. A caller must call
         * notifyDataSetChanged after it, and eList then no longer feeds the adapter.
         */
        public void setDate(List<Ebean> list) {
            this.list = list;
        }

        @Override
        public int getCount() {
            // A null list is treated as empty, so the ListView asks for no rows.
            if (null != list) {
                return list.size();
            } else {
                return 0;
            }
        }

        @Override
        public Object getItem(int position) {
            if (null != list) {
                return list.get(position);
            } else {
                return null;
            }
        }

        @Override
        public long getItemId(int position) {
            // The row position is used as its id, so ids change whenever the list is refilled.
            return position;
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {
            ViewHold holder;
            Ebean e = list.get(position);
            // A recycled row already carries its ViewHold in its tag, so inflating and
            // findViewById run only for new rows. The inflate call passes no parent.
            if (view == null) {
                holder = new ViewHold();
                view = LayoutInflater.from(context).inflate(R.layout.adapter_exception_list, null);
                holder.t_title = V.f(view, R.id.t_title);
                holder.t_value = V.f(view, R.id.t_value);
                view.setTag(holder);
            } else {
                holder = (ViewHold) view.getTag();
            }
            holder.t_title.setText(e.getAt());
            holder.t_value.setText(e.getCount());
            return view;
        }

        class ViewHold {
            TextView t_title;
            TextView t_value;
        }
    }
}
