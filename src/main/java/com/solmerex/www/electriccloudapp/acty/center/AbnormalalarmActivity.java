/*
 * Shows the current user's abnormal alarm records from a local xUtils database (jsonDB) and keeps
 * that store in step with the server. On create and on either pull-to-refresh, refreshYichang
 * queries the server with caching enabled and inserts records whose id is not stored yet. Both the
 * success and the error callback then call initYichang, which reloads this uid's rows, sorts them
 * newest first and hands them to the adapter. Tapping a row marks it read in the database and
 * opens a full-screen popup filled from the stored row. The clear button deletes the whole table
 * after confirmation.
 */
package com.solmerex.www.electriccloudapp.acty.center;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.baoyz.widget.PullRefreshLayout;
import com.lib.utils.myutils.app.BaseActivity;
import com.lib.utils.myutils.dialog.ErrorDialog;
import com.lib.utils.myutils.entity.YCdbBean;
import com.lib.utils.myutils.util.L;
import com.lib.utils.myutils.util.V;
import com.solmerex.www.electriccloudapp.R;
import com.solmerex.www.electriccloudapp.adapter.AbnormalalarmAdapter;
import com.solmerex.www.electriccloudapp.entity.YCtimeBean;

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
import org.xutils.ex.DbException;

public class AbnormalalarmActivity extends BaseActivity {
    private ListView yichang_listView;
    private AbnormalalarmAdapter abnormalalarmAdapter;
    /**
     * The list the adapter shows; initYichang replaces it with a database query result, and
     * clearing empties it.
     */
    private List<YCdbBean> alist;
    private ImageView yichang_fanhui;

    private ImageView yichang_qingchu;

    /**
     * myYc is the layout shown when there are no records; both layouts start refreshYichang and
     * both spinners are stopped by initYichang.
     */
    private PullRefreshLayout swipe_refresh_layout, myYc;

    //缓存异常数据
    private List<YCdbBean> yc_Net_Beans = new ArrayList<>();
    //异常列表数据
    private List<YCdbBean> yc_DB_Beans = new ArrayList<>();
    /**
     * Rebound to a freshly inflated popup on every showpop call, so initXiangqing only works after
     * showpop has run.
     */
    private TextView FLMC, SSZD, YCLX, YCXQ, GJXZ;
    /**
     * Root view of the activity content, used as the popup's anchor.
     */
    private View parent;
    private TextView guanbibtn;
    /**
     * Row holding SSZD; hidden when a record has no usable pname.
     */
    LinearLayout sszdlay;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_abnormalalarm);
        initAll();
        initViewData();
        refreshYichang();
    }

    @Override
    protected void onResume() {
        super.onResume();
        getClassName("AbnormalalarmActivity", "");
    }

    @Override
    protected void onPause() {
        super.onPause();
        saveOrUpdateClassName("AbnormalalarmActivity", "");
    }

    //初始化data数据
    private void initYichang() {
        final String uid = userSPF.getString("uid", "");
        // The spinners stop on a fixed 2000 ms delay after each reload, not when the list is
        // actually bound.
        Handler handler = new Handler();
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                swipe_refresh_layout.setRefreshing(false);
                myYc.setRefreshing(false);
            }
        };
        handler.postDelayed(runnable, 2000);
        alist = new ArrayList<>();
        alist.clear();

        try {
            // Replaces the fresh empty list with every stored row for this uid; on DbException
            // alist stays empty, and the null check below covers a null result.
            alist = jsonDB.selector(YCdbBean.class).where("uid", "=", uid).findAll();
        } catch (DbException e) {
            e.printStackTrace();
        }

        Log.e("dev", "yichanginfo=" + gson.toJson(alist));
        if (alist != null && alist.size() > 0) {
            final SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:SS");
            // compare(time2, time) reverses the natural order, so later times come first; with
            // times of 10:00 and 11:00, the 11:00 record is listed above.
            Collections.sort(alist, new Comparator<YCdbBean>() {
                @Override
                public int compare(YCdbBean time, YCdbBean time2) {
                    try {
                        return Long.compare(parseTime(sdf, time2.getTime()), parseTime(sdf, time.getTime()));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return -1;
                }
            });
            abnormalalarmAdapter.setData(alist);
            abnormalalarmAdapter.notifyDataSetChanged();
            // With records, the empty-state layout is hidden; with none, it is shown in their
            // place.
            myYc.setVisibility(View.GONE);
        } else {
            myYc.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Turns a time string into epoch milliseconds. A null or unparsable string yields
     * Long.MIN_VALUE, so such records sink to the bottom of the newest-first sort.
     */
    private static long parseTime(SimpleDateFormat sdf, String time) {
        try {
            return sdf.parse(time).getTime();
        } catch (Exception e) {
            return Long.MIN_VALUE;
        }
    }

    //初始化控件
    @Override
    public void initView() {
        yichang_listView = V.f(this, R.id.yichang_listView);
        // Created here so the adapter built in initData starts with a non-null list.
        alist = new ArrayList<>();
        yichang_fanhui = V.f(this, R.id.yichang_fanhui);
        yichang_qingchu = V.f(this, R.id.yichang_qingchu);
        myYc = V.f(this, R.id.myYc);
        swipe_refresh_layout = V.f(this, R.id.swipe_refresh_layout);


    }

    //初始化控件的数据、适配器的设置等
    @Override
    public void initData() {
        // initData needs the ListView and alist from initView, so initView has to run first.
        abnormalalarmAdapter = new AbnormalalarmAdapter(this, alist, R.layout.abnormalalarm_item);
        yichang_listView.setAdapter(abnormalalarmAdapter);
    }

    //设置控件监听
    @Override
    public void initViewData() {
        yichang_fanhui.setOnClickListener(this);
        yichang_qingchu.setOnClickListener(this);
    }

    @Override
    public void initEvent() {

        // The read flag is stored as "1" and saved before the popup opens, so the adapter row
        // shows it as read at once. The row is written back at the tapped position, which assumes
        // positions match alist indexes. showpop must come before initXiangqing because it binds
        // the popup's text views.
        yichang_listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                YCdbBean yCtime = (YCdbBean) parent.getItemAtPosition(position);
                yCtime.setRead("1");
                Log.e("dev", yCtime.getId() + "," + yCtime.getAbnormalId() + "," + yCtime.getMsg());
                try {
                    jsonDB.saveOrUpdate(yCtime);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                alist.set(position, yCtime);
                abnormalalarmAdapter.setData(alist);
                abnormalalarmAdapter.notifyDataSetChanged();
                showpop();
                initXiangqing(yCtime.getId());
            }
        });

        // Both pull layouts trigger the same server refresh, whether the list is full or empty.
        swipe_refresh_layout.setOnRefreshListener(new PullRefreshLayout.OnRefreshListener() {
            //刷新数据
            @Override
            public void onRefresh() {
                refreshYichang();
            }
        });

        myYc.setOnRefreshListener(new PullRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshYichang();
            }
        });

    }

    /**
     * Fills the popup from the row stored under the tapped id. The pname row is hidden when pname
     * is null or "-", and sta falls back to "无" when empty.
     */
    private void initXiangqing(String zhu) {
        try {
            YCdbBean ybean = jsonDB.findById(YCdbBean.class, zhu);
            FLMC.setText(ybean.getDeviceName());
            if (ybean.getPname() != null && !ybean.getPname().equals("-")) {
                sszdlay.setVisibility(View.VISIBLE);
                SSZD.setText(ybean.getPname());
            } else {
                sszdlay.setVisibility(View.GONE);
            }

            YCLX.setText(ybean.getType());
            // A line break is added after each ASCII and each full-width semicolon, so "A;B" shows
            // as "A;" and "B" on separate lines.
            YCXQ.setText(ybean.getMsg().replace(";", ";\n").replace("；", "；\n"));
            String semail = ybean.getSta();
            semail = ("".equals(semail) ? "无" : semail);
            GJXZ.setText(semail);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * Back finishes the screen; the clear icon asks for confirmation first.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.yichang_fanhui:
                finish();
                break;
            case R.id.yichang_qingchu:
                initYichang_SC();
                break;
        }
    }

    private void initYichang_SC() {
        final ErrorDialog errorDialog = showDialog("您确定要清空所有异常?");
        errorDialog.btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Deletes every YCdbBean row, not only this uid's, then empties the list and
                    // shows myYc as the empty view. On DbException the dialog stays open and the
                    // list is left as it was.
                    jsonDB.delete(YCdbBean.class);
                    if (alist == null) {
                        alist = new ArrayList<>();
                    }
                    alist.clear();
                    abnormalalarmAdapter.setData(alist);
                    abnormalalarmAdapter.notifyDataSetChanged();
                    yichang_listView.setEmptyView(myYc);
                    errorDialog.dismiss();
                } catch (DbException e) {
                    e.printStackTrace();
                }


            }
        });
    }

    /**
     * Inflates a new popup on each call, sized to the full screen and anchored at the top-left of
     * the content root. Being focusable and outside-touchable, with a background set, lets a tap
     * outside or the back key close it as well as the close button.
     */
    private void showpop() {
        LinearLayout linearLayout = (LinearLayout) LayoutInflater.from(AbnormalalarmActivity.this)
                .inflate(R.layout.abnormalalarmpop, null);
        FLMC = V.f(linearLayout, R.id.FLMC);
        SSZD = V.f(linearLayout, R.id.SSZD);
        sszdlay = V.f(linearLayout, R.id.sszdlay);
        YCLX = V.f(linearLayout, R.id.YCLX);
        YCXQ = V.f(linearLayout, R.id.YCXQ);
        GJXZ = V.f(linearLayout, R.id.GJXZ);
        LinearLayout toubu = linearLayout.findViewById(R.id.toubu);
        guanbibtn = toubu.findViewById(R.id.guanbibtn);

        // 获取当前的屏幕尺寸
        parent = ((ViewGroup) this.findViewById(android.R.id.content)).getChildAt(0);
        int screenWidth = getResources().getDisplayMetrics().widthPixels; // 获取屏幕宽度
        int screenHeight = getResources().getDisplayMetrics().heightPixels; // 获取屏幕高度

        // 创建一个弹窗实例并设置宽高以适配所有屏幕
        PopupWindow popupWindow = new PopupWindow(linearLayout, screenWidth, screenHeight);
        popupWindow.setFocusable(true); // 设置弹窗获取焦点，使得点击弹窗外部区域可以关闭弹窗
        popupWindow.setTouchable(true); // 触摸事件传递，点击弹窗内部时可以被弹窗响应
        popupWindow.setOutsideTouchable(true); // 点击弹窗外部区域时，弹窗自动关闭

        // 设置弹窗的背景（半透明）
        popupWindow.setBackgroundDrawable(new ColorDrawable(0x30000000));

        // 获取parent在屏幕上的位置信息
        int[] location = new int[2];
        parent.getLocationOnScreen(location);

        // 在窗口左上角显示弹窗
        popupWindow.showAtLocation(parent, Gravity.NO_GRAVITY, 0, 0);

        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                switch (view.getId()) {
                    case R.id.guanbibtn:
                        popupWindow.dismiss();
                        break;

                    default:
                        break;
                }
            }
        };
        guanbibtn.setOnClickListener(listener);

    }

    /**
     * 获取异常
     */
    private void refreshYichang() {
        // The request carries fuctionId 21305, because a second put on the same HashMap key
        // replaces the 20110 value. An empty time is sent.
        new QueryMethod().setParamsMap(new ParamsMap() {
            @Override
            public Map<String, String> getParam() {
                Map<String, String> map = new HashMap<>();
                map.put("modal", "UserAbnormalService");
                map.put("action", "user_abnormal");
                map.put("fuctionId", "20110");
                map.put("time", "");
                map.put("fuctionId", "21305");
                return map;
            }
        }).setNeedToast(true).setNeedLoading(true).setNeedCache(true).setSuccessCallBack(new SuccessCallBack() {
            // isCache is not checked, so a cached response is merged exactly like a fresh one.
            @Override
            public void success(String json, boolean isCache) {

                try {
                    final String uid = userSPF.getString("uid", "");
                    Log.e("dev", "yichang=" + json);
                    JSONObject jsonObject = new JSONObject(json);
                    L.errorLog("json_----=" + jsonObject);
                    String error = jsonObject.get("state").toString();
                    // Only state "1" is merged; any other state stores nothing and just reloads
                    // the list from the database.
                    if (error.equals("1")) {
                        JSONObject json_ = jsonObject.getJSONObject("result");
                        L.errorLog("json_!=" + json_);
                        JSONArray ja = json_.getJSONArray("abnormalList");
                        L.errorLog("JSONArray!=" + ja);

                        //网络缓存到本地
                        yc_Net_Beans = new ArrayList<>();
                        yc_Net_Beans.clear();
                        // An empty abnormalList array skips the loop and leaves yc_Net_Beans
                        // empty.
                        if (!ja.toString().equals("[]")) {

                            for (int i = 0; i < ja.length(); i++) {
                                JSONObject item = ja.getJSONObject(i);
                                String id = item.optString("lid").toString();
                                id = id == null ? "" : id;
                                String abnormalId = item.optString("did").toString();
                                abnormalId = abnormalId == null ? "" : abnormalId;
                                String abnormalName = item.optString("metername").toString();
                                abnormalName = abnormalName == null ? "" : abnormalName;
                                String sta = item.optString("sta").toString();
                                sta = sta == null ? "无" : sta;
                                String at = item.optString("at").toString();
                                // optString returns "" for a missing key, so a record without
                                // pname stores an empty string.
                                String pname = item.optString("pname");


                                // Alarm type codes 1 to 6 and 8 become readable labels; any other
                                // code, such as "7", is kept as the raw code string.
                                switch (at) {
                                    case "1":
                                        at = "电压越限";
                                        break;
                                    case "2":
                                        at = "电流越限";
                                        break;
                                    case "3":
                                        at = "相序异常";
                                        break;
                                    case "4":
                                        at = "电压回路异常";
                                        break;
                                    case "5":
                                        at = "三相不平衡";
                                        break;
                                    case "6":
                                        at = "电流回路异常";
                                        break;
                                    case "8":
                                        at = "功率越限";
                                        break;
                                }
                                at = at == null ? "" : at;
                                String msg = item.optString("msg").toString();
                                msg = msg == null ? "" : msg;
                                String dt = item.optString("dt").toString();
                                dt = dt == null ? "" : dt;
                                // Every server record is built unread ("0") and tagged with the
                                // current uid.
                                YCdbBean y = new YCdbBean(id, abnormalId, abnormalName, at, dt, "0", msg, sta, uid, pname);
                                yc_Net_Beans.add(y);

                            }
                        }

                        //从本地缓存提取
                        yc_DB_Beans = new ArrayList<>();
                        yc_DB_Beans.clear();
                        try {
                            // Unread rows for this uid are fetched only when the table query
                            // returns non-null; any exception leaves yc_DB_Beans empty.
                            List<YCdbBean> ymds = jsonDB.findAll(YCdbBean.class);
                            if (ymds != null) {
                                yc_DB_Beans = jsonDB.selector(YCdbBean.class).where("read", "=", "0").where("uid", "=", uid).findAll();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        if (yc_Net_Beans != null && yc_Net_Beans.size() > 0) {
                            for (YCdbBean yCtime : yc_Net_Beans) {
                                try {
                                    // Records are matched by id. A new id is saved and added to
                                    // yc_DB_Beans. A stored one keeps its read flag and only gets
                                    // sta filled when its own sta is null, so a record already
                                    // read stays read after a refresh.
                                    YCdbBean bean = jsonDB.findById(YCdbBean.class, yCtime.getId());
                                    if (bean == null) {
                                        yCtime.setUid(uid);
                                        jsonDB.saveOrUpdate(yCtime);
                                        yc_DB_Beans.add(yCtime);
                                    } else {
                                        if (bean.getSta() == null) {
                                            bean.setSta(yCtime.getSta());
                                            jsonDB.update(bean, "sta");
                                        }

                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }

                            try {
                                // A single YCtimeBean row with the fixed id "1" is overwritten
                                // each time, holding the time of the first record in the response.
                                jsonDB.saveOrUpdate(new YCtimeBean("1", yc_Net_Beans.get(0).getTime()));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    L.errorLog("解析错误！");
                }
                // Runs even after a parse error, so the list is still rebuilt from what is stored.
                initYichang();
            }
        }).setErrorCallBack(new ErrorCallBack() {
            @Override
            public void error() {
                // On a failed request the list is shown from the database alone.
                initYichang();
            }
        }).toQuery();
    }

}
