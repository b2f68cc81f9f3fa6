/*
 * Shows abnormal records for one time range and opens a full-screen detail popup when a row is
 * tapped. initData picks one of two modes from the intent. Without a parsable "ebean" extra it
 * uses ExceptionInfoAdapter over eList and loads through getListHttp. Otherwise it uses
 * ExceptionInfoNewAdapter over aList and loads through getAbnormalWarningDetail with the bean's
 * dtype and aid. The ebean field decides the mode everywhere after that, so the click handler and
 * showpop read from the same list the adapter shows. Each loader refills its list in place, sorts
 * it newest first and switches between the list and the empty-state view.
 */
package com.solmerex.www.electriccloudapp.acty.center;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lib.utils.myutils.app.BaseActivity;
import com.lib.utils.myutils.util.V;
import com.solmerex.www.electriccloudapp.R;
import com.solmerex.www.electriccloudapp.adapter.ExceptionInfoAdapter;
import com.solmerex.www.electriccloudapp.adapter.ExceptionInfoNewAdapter;
import com.solmerex.www.electriccloudapp.entity.ExceptionInfo;
import com.solmerex.www.electriccloudapp.entity.ExceptionInfoNew;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ExceptionInfoActivity extends BaseActivity {

    private ListView list_exception;
    private LinearLayout linear_none;
    private BaseAdapter adapter;
    /**
     * Start and end of the time range. Both are read from the intent and sent by both loaders as
     * sTime and eTime.
     */
    private String sdt, edt;
    private String id, type;
    /**
     * Null unless the intent carried an "ebean" extra that gson turned into an object. Its
     * presence selects the aList and ExceptionInfoNewAdapter mode.
     */
    private ExceptionListNewActivity.Ebean ebean;
    /**
     * Rows for the mode without ebean. The adapter built in initData is given this same object,
     * and getListHttp clears and refills it rather than replacing it.
     */
    private List<ExceptionInfo> eList = new ArrayList<>();
    /**
     * Rows for the ebean mode, refilled in place by getAbnormalWarningDetail.
     */
    private List<ExceptionInfoNew> aList = new ArrayList<ExceptionInfoNew>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exception_info);
        initAll();
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void initView() {
        list_exception = V.f(this, R.id.list_exception);
        linear_none = V.f(this, R.id.linear_none);
    }

    @Override
    public void initData() {
        id = getIntent().getStringExtra("id");
        type = getIntent().getStringExtra("type");
        sdt = getIntent().getStringExtra("sdt");
        edt = getIntent().getStringExtra("edt");
        String ebeanStr = getIntent().getStringExtra("ebean");
        if (!(ebeanStr == null)) {
            ebean = new Gson().fromJson(ebeanStr, ExceptionListNewActivity.Ebean.class);
        }
        // The adapter and loader are chosen together, so each loader's notifyDataSetChanged
        // reaches the adapter built on the list that loader fills.
        if (ebean == null) {
            adapter = new ExceptionInfoAdapter(this, eList);
            getListHttp();
        } else {
            adapter = new ExceptionInfoNewAdapter(this, aList);
            getAbnormalWarningDetail(ebean.getDtype(), ebean.getAid());
        }
        list_exception.setAdapter(adapter);
    }

    @Override
    public void initEvent() {
        list_exception.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes the list that matches the current mode, which is the one the
                // adapter displays. The row is flagged as clicked after the popup opens, and
                // notifyDataSetChanged then redraws the list with that flag set.
                if (ebean == null) {
                    showpop(eList.get(position), "1");
                    eList.get(position).setClick(true);
                } else {
                    showpop(aList.get(position), "2");
                    aList.get(position).setClick(true);
                }
                adapter.notifyDataSetChanged();
            }
        });
    }


    /**
     * Inflates the popup and fills one of its two sections. With str "1", o is cast to
     * ExceptionInfo and layout_root_1 is shown. With any other str, o is cast to ExceptionInfoNew
     * and layout_root_2 is shown. The caller must pass the matching type, because the cast is
     * unchecked.
     */
    private void showpop(Object o, String str) {

        LayoutInflater inflater = LayoutInflater.from(this);
        LinearLayout yView = (LinearLayout) inflater.inflate(R.layout.abnormalalarmpop, null);

        TextView FLMC = V.f(yView, R.id.FLMC);
        TextView SSZD = V.f(yView, R.id.SSZD);
        LinearLayout sszdlay = V.f(yView, R.id.sszdlay);
        TextView YCLX = V.f(yView, R.id.YCLX);
        TextView YCXQ = V.f(yView, R.id.YCXQ);
        TextView GJXZ = V.f(yView, R.id.GJXZ);

        TextView FLMC_1 = V.f(yView, R.id.FLMC_1);
        TextView YCLX_1 = V.f(yView, R.id.YCLX_1);
        TextView YCXQ_1 = V.f(yView, R.id.YCXQ_1);
        TextView FSSJ = V.f(yView, R.id.FSSJ);

        LinearLayout layout_root_1 = V.f(yView, R.id.layout_root_1);
        LinearLayout layout_root_2 = V.f(yView, R.id.layout_root_2);
        if (str.equals("1")) {
            layout_root_1.setVisibility(View.VISIBLE);
            layout_root_2.setVisibility(View.GONE);
        } else {
            layout_root_1.setVisibility(View.GONE);
            layout_root_2.setVisibility(View.VISIBLE);
        }
        if (str.equals("1")) {
            ExceptionInfo p = (ExceptionInfo) o;
            String s = p.getAi();
            // For ai values 1 to 18, 20 and 21 nothing is filled in, so the section shows as
            // inflated. Any other value, such as "19" or "22", fills every field.
            switch (s) {
                case "1":
                case "2":
                case "3":
                case "4":
                case "5":
                case "6":
                case "7":
                case "8":
                case "9":
                case "10":
                case "11":
                case "12":
                case "13":
                case "14":
                case "15":
                case "16":
                case "17":
                case "18":
                case "20":
                case "21":
                    break;
                default:
                    FLMC.setText(p.getName());
                    SSZD.setText(p.getPname());
                    // A parent name of exactly "-" hides its whole row instead of showing a dash.
                    if ("-".equals(p.getPname())) {
                        sszdlay.setVisibility(View.GONE);
                    }
                    YCLX.setText(p.getAt());
                    // Breaks the message after each ASCII ';' and each full-width '；', so "a;b；c"
                    // becomes three lines.
                    YCXQ.setText(p.getMsg().replace(";", ";\n").replace("；", "；\n"));
                    GJXZ.setText(p.getSta());
                    break;
            }

        } else {
            ExceptionInfoNew p = (ExceptionInfoNew) o;
            FLMC_1.setText(p.getName());
            YCLX_1.setText(p.getAt());
            YCXQ_1.setText(p.getMsg().replace(";", ";\n").replace("；", "；\n"));
            // Shows the same ht field that getAbnormalWarningDetail sorts by.
            FSSJ.setText(p.getHt());
        }


        LinearLayout toubu = (LinearLayout) yView.findViewById(R.id.toubu);
        final TextView tv_exit = (TextView) toubu.findViewById(R.id.guanbibtn);
        //获取整个屏幕的根视图，即获取内容视图
        final ViewGroup root = (ViewGroup) findViewById(android.R.id.content);
        View rootView = root.getChildAt(0);
        // The popup is sized to the full screen in pixels and placed at 0,0 below, so it covers
        // the whole activity.
        int width1 = getResources().getDisplayMetrics().widthPixels;
        int heightPixels1 = getResources().getDisplayMetrics().heightPixels;

        //显示一个窗口
        final PopupWindow popupWindow = new PopupWindow(yView, width1, heightPixels1);
        // Focusable lets the back key close the popup. Outside-touchable, together with the
        // background set below, lets a tap outside close it.
        popupWindow.setFocusable(true);//是否聚焦
        popupWindow.setTouchable(true);//是否可点击
        popupWindow.setOutsideTouchable(true);//外部是否可触摸

        //设置背景才能关闭
        ColorDrawable drawable = new ColorDrawable(0x30000000);
        popupWindow.setBackgroundDrawable(drawable);


        //获取根视图在屏幕上的坐标
        int[] location = new int[2];
        rootView.getLocationOnScreen(location);
        // rootView only anchors the popup to this window. With NO_GRAVITY and offsets 0,0, the
        // popup's top-left corner sits at the screen's top-left corner.
        popupWindow.showAtLocation(rootView, Gravity.NO_GRAVITY, 0, 0);

        tv_exit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    default:
                        break;
                }
                // Every tap on the close text dismisses the popup.
                popupWindow.dismiss();
            }
        });
    }


    /**
     * Mode without ebean. Requests the detail list for the stored company uid, the time range and
     * the type, sorts the rows by ht newest first and updates the views. A uid missing from
     * userSPF is sent as an empty string.
     */
    public void getListHttp() {
        new QueryMethod().setParamsMap(new ParamsMap() {
            @Override
            public Map<String, String> getParam() {
                Map<String, String> map = new HashMap<String, String>();
                map.put("modal", "UserAbnormalService");
                map.put("action", "user_abnormal_detail");
                map.put("companyId", userSPF.getString("uid", ""));
                map.put("sTime", sdt);
                map.put("eTime", edt);
                map.put("aType", type);
                return map;
            }
        }).setNeedToast(true).setNeedLoading(true).setNeedCache(true).setSuccessCallBack(new SuccessCallBack() {
            @Override
            public void success(String json, boolean cache) {
                try {
                    Log.e("user_abnormal_detail", "user_abnormal_detail=" + json);
                    JSONObject response = new JSONObject(json);
                    // Only a state of "1" touches eList or the views. Other replies and JSON
                    // errors leave the previous rows on screen.
                    if (response.get("state").toString().equals("1")) {
                        JSONArray data = response.getJSONObject("result").getJSONArray("abnormalList");
                        // Cleared before addAll, so the list holds only this reply's rows and
                        // stays the object the adapter was given.
                        eList.clear();
                        List<ExceptionInfo> exception = gson.fromJson(data.toString(), new TypeToken<List<ExceptionInfo>>() {
                        }.getType());
                        eList.addAll(exception);
                        final SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:SS");
                        // Sorts newest first by comparing o2's time to o1's. A time that fails to
                        // parse sorts last.
                        Collections.sort(eList, new Comparator<ExceptionInfo>() {
                            @Override
                            public int compare(ExceptionInfo o1, ExceptionInfo o2) {
                                try {
                                    return Long.compare(parseTime(sdf, o2.getHt()), parseTime(sdf, o1.getHt()));
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                return -1;
                            }
                        });

                        // notifyDataSetChanged is called only when rows exist. An empty reply just
                        // hides the ListView and shows the empty view.
                        if (eList.size() > 0) {
                            linear_none.setVisibility(View.GONE);
                            list_exception.setVisibility(View.VISIBLE);
                            adapter.notifyDataSetChanged();
                        } else {
                            linear_none.setVisibility(View.VISIBLE);
                            list_exception.setVisibility(View.GONE);
                        }
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }).setErrorCallBack(new ErrorCallBack() {
            @Override
            public void error() {
                // A failed request only logs. Lists and views keep their previous state.
                Log.e("user_abnormal_detail", "error");
            }
        }).toQuery();
    }

    /**
     * Converts a time string to epoch milliseconds using the given pattern. Any failure, including
     * a null string, on which parse throws, returns Long.MIN_VALUE. The descending comparators
     * therefore place such rows after every real time.
     */
    private static long parseTime(SimpleDateFormat sdf, String time) {
        try {
            return sdf.parse(time).getTime();
        } catch (Exception e) {
            return Long.MIN_VALUE;
        }
    }


    /**
     * Mode with ebean. Requests the list for one dtype and aId within the stored time range,
     * replaces aList and sorts it newest first. Unlike getListHttp, it sends no company id or
     * type.
     */
    public void getAbnormalWarningDetail(final String dtype, final String aId) {
        new QueryMethod().setParamsMap(new ParamsMap() {
            @Override
            public Map<String, String> getParam() {
                Map<String, String> map = new HashMap<String, String>();
                map.put("modal", "plusAdaptation3");
                map.put("action", "getAbnormalWarningDetail");
                map.put("sTime", sdt);
                map.put("eTime", edt);
                map.put("dtype", dtype);
                map.put("aId", aId);
                return map;
            }
        }).setNeedToast(true).setNeedLoading(true).setNeedCache(true).setSuccessCallBack(new SuccessCallBack() {
            @Override
            public void success(String json, boolean cache) {
                try {
                    Log.e("plusAdaptation3", "getAbnormalWarningDetail=" + json);
                    JSONObject response = new JSONObject(json);
                    if (response.get("state").toString().equals("1")) {
                        // Rows come from result.list here, not from result.abnormalList as in
                        // getListHttp.
                        JSONArray data = response.getJSONObject("result").getJSONArray("list");
                        aList.clear();
                        List<ExceptionInfoNew> exceptionNw = gson.fromJson(data.toString(), new TypeToken<List<ExceptionInfoNew>>() {
                        }.getType());
                        aList.addAll(exceptionNw);

                        // This pattern reads only year and month from the start of ht, and
                        // DateFormat.parse ignores any text after that. Rows from the same month
                        // therefore compare equal, and because Collections.sort is stable, they
                        // keep the server's order.
                        final SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM");
                        Collections.sort(aList, new Comparator<ExceptionInfoNew>() {
                            @Override
                            public int compare(ExceptionInfoNew o1, ExceptionInfoNew o2) {
                                try {
                                    return Long.compare(parseTime(sdf, o2.getHt()), parseTime(sdf, o1.getHt()));
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                return -1;
                            }
                        });

                        // Same switch as in getListHttp: the adapter is notified only when rows
                        // exist, otherwise the empty view replaces the list.
                        if (aList.size() > 0) {
                            linear_none.setVisibility(View.GONE);
                            list_exception.setVisibility(View.VISIBLE);
                            adapter.notifyDataSetChanged();
                        } else {
                            linear_none.setVisibility(View.VISIBLE);
                            list_exception.setVisibility(View.GONE);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }).setErrorCallBack(new ErrorCallBack() {
            @Override
            public void error() {
                Log.e("user_abnormal_detail", "error");
            }
        }).toQuery();
    }
}
