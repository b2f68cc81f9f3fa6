/*
 * Drives the smart home screen. A grid of eight feature labels and several fixed panels each route
 * to another screen, while a summary request fills the header views, an alarm badge and a warning
 * list. onResume calls getData every time the screen becomes visible. The success callback parses
 * the reply into wisdomBean and refills troubleList in place, so the already-bound
 * TroubleNewAdapter sees the change. It then calls initValue, which reads wisdomBean and so may
 * only run after it is set. The video-monitoring entry first fetches camera credentials, hands
 * them to EzvizApplication, requests an access token and opens the camera list.
 */
package com.solmerex.www.electriccloudapp.acty.wisdom;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lib.utils.myutils.app.BaseActivity;
import com.lib.utils.myutils.app.MyApplication;
import com.lib.utils.myutils.util.L;
import com.lib.utils.myutils.util.V;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.videogo.EzvizApplication;
import com.videogo.ui.cameralist.EZCameraListActivity;
import com.solmerex.www.electriccloudapp.R;
import com.solmerex.www.electriccloudapp.acty.remotemanagement.RemoteManagementActivity;
import com.solmerex.www.electriccloudapp.acty.smartelectricity.HiddenDangerWarningActivity;
import com.solmerex.www.electriccloudapp.acty.smartelectricity.MonitoringManagementActivity;
import com.solmerex.www.electriccloudapp.acty.systemselftest.SystemSelfTestActivity;
import com.solmerex.www.electriccloudapp.adapter.TroubleNewAdapter;
import com.solmerex.www.electriccloudapp.adapter.WisdomNewAdapter;
import com.solmerex.www.electriccloudapp.entity.TroubleBean;
import com.solmerex.www.electriccloudapp.entity.WisdomBean;
import com.solmerex.www.electriccloudapp.view.WrapContentListView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description: 智慧首页
 */
public class WisdomTopNewActivity extends BaseActivity {
    private RelativeLayout layout_t_d, layout_d_c, layout_s_d;
    private RelativeLayout linear_day2, linear_day3;
    private LinearLayout linear_day1;

    private GridView grid_top;
    private TextView t_info1, t_info2, t_info3, t_up_down;
    private TextView t_left1_num;
    private ImageView img_up_down;
    private TextView t_protect_day;
    private LinearLayout linear_top_l, linear_top_r;
    private LinearLayout linear_top1, linear_top2, linear_top3, linear_top4, linear_top5, linear_top6;
    private RelativeLayout relative_gis;

    /**
     * These labels are both the grid's display text and the case keys in the item click handler;
     * being final fields with literal values makes them constants usable as switch labels.
     * Changing a label's text changes both what is shown and what the handler matches.
     */
    private final String YHGJ = "隐患告警";
    private final String YHQS = "隐患趋势";
    private final String SJFX = "数据分析";
    private final String JCGL = "监测管理";
    private final String SPJK = "视频监控";
    private final String XTZJ = "系统自检";
    private final String YDBG = "月度报告";
    private final String YKGL = "遥控管理";
    /**
     * List order is grid order. onItemClick resolves a tap with topList.get(position), so position
     * 0 is YHGJ and position 4 is SPJK, which goes through getCamersList.
     */
    private List<String> topList = new ArrayList(Arrays.asList(
            YHGJ, YHQS, SJFX, JCGL, SPJK, XTZJ, YDBG, YKGL));


    /**
     * Shared by reference with listAdapter. getData clears and refills this same instance rather
     * than assigning a new list, which keeps the adapter pointing at live data.
     */
    private List<TroubleBean> troubleList = new ArrayList<>();
    private WisdomNewAdapter gridAdapter;
    private TroubleNewAdapter listAdapter;
    /**
     * Null until the first accepted getTotalInfo reply; initValue dereferences it without a check.
     */
    private WisdomBean wisdomBean;
    private WrapContentListView list_trouble;
    /**
     * Alarm total from the last accepted reply. It is shown on t_left1_num when above zero and
     * reset to 0 when the count text cannot be parsed.
     */
    public int warnNum = 0;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wisdom_top_new);
        initAll();
    }

    @Override
    public void initView() {
        grid_top = (GridView) V.f(this, R.id.grid_top);
        // 隐患整改
        list_trouble = (WrapContentListView) V.f(this, R.id.list_trouble);
        t_protect_day = (TextView) V.f(this, R.id.t_protect_day);
        // 今日1 今日2 今日3
        linear_day1 = (LinearLayout) V.f(this, R.id.linear_day1);
        linear_day2 = (RelativeLayout) V.f(this, R.id.linear_day2);
        linear_day3 = (RelativeLayout) V.f(this, R.id.linear_day3);
        // 隐患信息1 2 3
        t_info1 = (TextView) V.f(this, R.id.t_info1);
        t_info2 = (TextView) V.f(this, R.id.t_info2);
        t_info3 = (TextView) V.f(this, R.id.t_info3);
        // 提升 下降
        img_up_down = (ImageView) V.f(this, R.id.img_up_down);
        t_up_down = (TextView) V.f(this, R.id.t_up_down);
        layout_t_d = (RelativeLayout) V.f(this, R.id.layout_t_d);
        layout_d_c = (RelativeLayout) V.f(this, R.id.layout_d_c);
        layout_s_d = (RelativeLayout) V.f(this, R.id.layout_s_d);
        // 告警
        t_left1_num = (TextView) V.f(this, R.id.t_left1_num);
        linear_top_l = (LinearLayout) V.f(this, R.id.linear_top_l);
        linear_top_r = (LinearLayout) V.f(this, R.id.linear_top_r);
        linear_top1 = (LinearLayout) V.f(this, R.id.linear_top1);
        linear_top2 = (LinearLayout) V.f(this, R.id.linear_top2);
        linear_top3 = (LinearLayout) V.f(this, R.id.linear_top3);
        linear_top4 = (LinearLayout) V.f(this, R.id.linear_top4);
        linear_top5 = (LinearLayout) V.f(this, R.id.linear_top5);
        linear_top6 = (LinearLayout) V.f(this, R.id.linear_top6);
        relative_gis = (RelativeLayout) V.f(this, R.id.relative_gis);

        // The adapter receives the same topList instance that the click handler indexes, so
        // displayed positions and routing agree.
        gridAdapter = new WisdomNewAdapter(this, topList, windowWidth);
        grid_top.setAdapter(gridAdapter);

        // Bound to the still-empty troubleList; rows appear once getData fills it and calls
        // notifyDataSetChanged.
        listAdapter = new TroubleNewAdapter(this, troubleList);
        list_trouble.setAdapter(listAdapter);
    }


    @Override  //  首次进入显示加载框，之后刷新不显示。
    protected void onResume() {
        super.onResume();
        // Each resume refetches the summary, including returning from a screen opened here, so
        // counts stay current; isFirst only controls the loading dialog.
        if (isFirst) {
            getData(true);
            isFirst = false;
        } else {
            getData(false);
        }
    }

    // 是否首次加载
    private boolean isFirst = true;

    @Override
    public void initData() {
    }

    @Override
    public void initViewData() {

    }

    @Override
    public void initEvent() {
        // The activity itself is the listener for these panels, and onClick dispatches on the view
        // id.
        linear_day1.setOnClickListener(this);
        linear_day2.setOnClickListener(this);
        linear_day3.setOnClickListener(this);

        layout_t_d.setOnClickListener(this);
        layout_d_c.setOnClickListener(this);
        layout_s_d.setOnClickListener(this);

        linear_top_l.setOnClickListener(this);
        linear_top_r.setOnClickListener(this);

        linear_top1.setOnClickListener(this);
        linear_top2.setOnClickListener(this);
        linear_top3.setOnClickListener(this);
        linear_top4.setOnClickListener(this);
        linear_top5.setOnClickListener(this);
        linear_top6.setOnClickListener(this);

        relative_gis.setOnClickListener(this);

        // Grid taps are routed by label text rather than by index, so reordering topList changes
        // layout but not where each label leads.
        grid_top.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String name = topList.get(position);
                Intent intent = new Intent();
                switch (name) {
                    case YHGJ:
                        intent.setClass(WisdomTopNewActivity.this, HiddenDangerWarningActivity.class);
                        startActivity(intent);
                        break;
                    case YHQS:
                        intent.setClass(WisdomTopNewActivity.this, TroubleActivity.class);
                        startActivity(intent);
                        break;
                    case SJFX:
                        intent.setClass(WisdomTopNewActivity.this, DataThinkActivity.class);
                        startActivity(intent);
                        break;
                    case JCGL:
                        intent.setClass(WisdomTopNewActivity.this, MonitoringManagementActivity.class);
                        startActivity(intent);
                        break;
                    case XTZJ:
                        intent.setClass(WisdomTopNewActivity.this, SystemSelfTestActivity.class);
                        startActivity(intent);
                        break;
                    case YDBG:
                        intent.setClass(WisdomTopNewActivity.this, MonthReportActivity.class);
                        startActivity(intent);
                        break;
                    case YKGL:
                        intent.setClass(WisdomTopNewActivity.this, RemoteManagementActivity.class);
                        startActivity(intent);
                        break;
                    // Video monitoring starts no screen directly; the camera list opens only after
                    // the credential request in getCamersList succeeds.
                    case SPJK:
                        getCamersList();
                        break;
                    default:
                        break;
                }
            }
        });
    }

    /**
     * The fixed panels mirror the grid routing: linear_top_l and linear_top_r and linear_top1
     * through linear_top6 reach the same destinations as the matching grid labels, with
     * linear_top3 going through getCamersList.
     */
    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.linear_top_l:// 隐患告警
                intent.setClass(this, HiddenDangerWarningActivity.class);
                startActivity(intent);
                break;
            case R.id.linear_top_r:// 隐患趋势
                intent.setClass(this, TroubleActivity.class);
                startActivity(intent);
                break;

            case R.id.linear_top1:// 数据分析
                intent.setClass(this, DataThinkActivity.class);
                startActivity(intent);
                break;
            case R.id.linear_top2:// 监测管理
                intent.setClass(this, MonitoringManagementActivity.class);
                startActivity(intent);
                break;
            case R.id.linear_top3:// 视频监控
                getCamersList();
                break;
            case R.id.linear_top4:// 系统自检
                intent.setClass(this, SystemSelfTestActivity.class);
                startActivity(intent);
                break;
            case R.id.linear_top5:// 月度报告
                intent.setClass(this, MonthReportActivity.class);
                startActivity(intent);
                break;
            case R.id.linear_top6: // 遥控管理
                intent.setClass(this, RemoteManagementActivity.class);
                startActivity(intent);
                break;


            // The three day panels open the same warning screen and differ only in the query_type
            // extra: linear_day1 sends "3", linear_day2 sends "1" and linear_day3 sends "2".
            case R.id.linear_day1:
                intent.putExtra("query_type", "3");
                intent.setClass(this, HiddenDangerWarningActivity.class);
                startActivity(intent);
                break;
            case R.id.linear_day2:
                intent.putExtra("query_type", "1");
                intent.setClass(this, HiddenDangerWarningActivity.class);
                startActivity(intent);
                break;
            case R.id.linear_day3:
                intent.putExtra("query_type", "2");
                intent.setClass(this, HiddenDangerWarningActivity.class);
                startActivity(intent);
                break;

            case R.id.layout_t_d:
                intent.putExtra("query_type", "1");
                break;

            case R.id.layout_d_c:
                intent.putExtra("query_type", "2");
                break;
            case R.id.layout_s_d:
                intent.putExtra("query_type", "3");
                break;
        }
    }


    /**
     * Requests camera credentials for the current user, with uid read from userSPF and defaulting
     * to an empty string, with the cache, login and toast options turned off. Because the error
     * callback is empty, a failed request leaves the screen unchanged with no message.
     */
    private void getCamersList() {
        new QueryMethod()
                .setParamsMap(new ParamsMap() {
                    @Override
                    public Map<String, String> getParam() {
                        Map<String, String> params = new HashMap<>();
                        params.put("modal", "plusAdaptation4");
                        params.put("action", "getCameraList");
                        params.put("uid", userSPF.getString("uid", ""));
                        return params;
                    }
                })
                .setNeedCache(false)
                .setNeedLogin(false)
                .setNeedToast(false)
                .setSuccessCallBack(new SuccessCallBack() {
                    @Override
                    public void success(String json, boolean isCache) {
                        try {
                            try {
                                // 响应含有appid和secret，不输出内容
                                Log.e("eCloud", "user_login_new");

                                JSONObject resObj = new JSONObject(json);
                                // Only state "1" proceeds; any other state, or a reply without
                                // result, appid or secret, ends in the JSONException catch or does
                                // nothing.
                                if (resObj.get("state").toString().equals("1")) {
                                    JSONObject jsonObject = resObj.getJSONObject("result");
                                    String appid = jsonObject.getString("appid");
                                    String secret = jsonObject.getString("secret");
                                    // Credentials are stored on EzvizApplication before
                                    // getAccessToken runs. That request is asynchronous, so the
                                    // camera list below may start before the token arrives.
                                    EzvizApplication.setIdSecret(appid, secret);
                                    getAccessToken();
                                    try {
                                        // An exception from SDK initialisation or from starting
                                        // the screen is printed and swallowed, so the tap then has
                                        // no visible effect.
                                        EzvizApplication.initSDKwithKEY(MyApplication.getInstance(), appid, secret);
                                        Intent intent = new Intent();
                                        intent.setClass(WisdomTopNewActivity.this, EZCameraListActivity.class);
                                        startActivity(intent);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        } catch (Throwable e) {
                            throw e;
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
     * Posts EzvizApplication.AppKey and Secret to EzOpenUrl. A JSON reply with code "200" yields
     * data.accessToken, which is saved in userSPF, where WisdomWatchActivity.gotoVideo reads it,
     * and is set on the open SDK. Other codes, parse errors and transport failures are ignored.
     */
    public void getAccessToken() {
        com.loopj.android.http.RequestParams params = new com.loopj.android.http.RequestParams();
        params.add("appKey", EzvizApplication.AppKey);
        params.add("appSecret", EzvizApplication.Secret);
        AsyncHttpClient client = new AsyncHttpClient();
        client.post(EzvizApplication.EzOpenUrl, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                // The String constructor without a charset decodes the body with the platform
                // default charset.
                String tokenStr = new String(responseBody);
                try {
                    JSONObject jsonObject = new JSONObject(tokenStr);
                    if (jsonObject.get("code").toString().equals("200")) {
                        String res = jsonObject.get("data").toString();
                        String AccessToken = new JSONObject(res).getString("accessToken");
                        // commit writes the preference synchronously before the token is passed to
                        // the SDK.
                        userSPF.edit().putString("accessToken", AccessToken).commit();
                        EzvizApplication.getOpenSDK().setAccessToken(AccessToken);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
            }
        });
    }


    /**
     * Copies wisdomBean's text fields into the header views. The trend text chooses the icon and
     * colour: the rising value shows the up icon in 0xFFFF6666; the normal value shows the normal
     * icon in 0xFF66CC00; any other text, including an unexpected one, gets the down icon in the
     * same green. A null trend throws here, and getData's outer catch absorbs it.
     */
    public void initValue() {
        t_protect_day.setText(wisdomBean.getDefendDays());
        t_info1.setText(wisdomBean.getTodayNum());
        t_info2.setText(wisdomBean.getUntreatedNum());
        if (wisdomBean.getTrend().equals("上升")) {
            img_up_down.setImageResource(R.mipmap.wisdom_up);
            t_up_down.setTextColor(0xFFFF6666);
            t_up_down.setText(wisdomBean.getTrend());
        } else if (wisdomBean.getTrend().equals("正常")) {
            img_up_down.setImageResource(R.mipmap.wisdom_normal);
            t_up_down.setTextColor(0xFF66CC00);
            t_up_down.setText(wisdomBean.getTrend());
        } else {
            img_up_down.setImageResource(R.mipmap.wisdom_down);
            t_up_down.setTextColor(0xFF66CC00);
            t_up_down.setText(wisdomBean.getTrend());
        }
        t_info3.setText(wisdomBean.getTrend());
    }

    /**
     * 获取数据
     */
    public void getData(boolean needLoading) {
        // Fetches the summary with caching on. The isCache flag is ignored in the callback, so a
        // cached reply is applied exactly like a live one.
        fQuery().setParamsMap(new ParamsMap() {
            @Override
            public Map<String, String> getParam() {
                Map<String, String> params = new HashMap<>();
                params.put("modal", "plusAdaptation4");
                params.put("action", "getTotalInfo");
                return params;
            }
        }).setNeedToast(true)
                .setNeedLoading(needLoading)
                .setNeedCache(true)
                .setSuccessCallBack(new SuccessCallBack() {
                    @Override
                    public void success(String data, boolean isCache) {
                        try {
                            Log.e("jia", "getTotalInfo=" + data);
                            JSONObject object = new JSONObject(data);
                            // There are two success levels: state "1" on the envelope and cd "1"
                            // inside result. A result with another cd shows its msg as a toast,
                            // while an envelope with another state is dropped silently.
                            if (object.get("state").toString().equals("1")) {
                                JSONObject result = object.getJSONObject("result");
                                if (result.get("cd").toString().equals("1")) {
                                    // Cleared only after both checks pass, so a rejected reply
                                    // keeps the previous rows on screen.
                                    troubleList.clear();
                                    wisdomBean = gson.fromJson(result.toString(), WisdomBean.class);
                                    // 消息数量
                                    try {
                                        // getAllNum is parsed from text. For example, "5" shows
                                        // the badge with 5, and "0" hides it. Non-numeric text
                                        // lands in the catch below, which zeroes warnNum but
                                        // leaves the badge as it was.
                                        warnNum = Integer.parseInt(wisdomBean.getAllNum());
                                        if (warnNum > 0) {
                                            t_left1_num.setVisibility(View.VISIBLE);
                                            t_left1_num.setText("" + ((WisdomTopNewActivity) context).warnNum);
                                        } else {
                                            t_left1_num.setVisibility(View.GONE);
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        warnNum = 0;
                                    }
                                    // If getWarningList returns null, addAll throws. The outer
                                    // catch then refreshes the adapter over the already-cleared
                                    // list, leaving it empty, and initValue is skipped.
                                    troubleList.addAll(wisdomBean.getWarningList());
                                    listAdapter.notifyDataSetChanged();
                                    gridAdapter.notifyDataSetChanged();
                                    initValue();
                                } else {
                                    String msg = result.optString("msg");
                                    toastMy.toshow(msg);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            // Notifying here keeps the list view in step with troubleList, which
                            // may already have been cleared when the failure hit.
                            listAdapter.notifyDataSetChanged();
                            L.errorLog("home_page 数据获取失败！");
                        }
                    }
                }).setErrorCallBack(new ErrorCallBack() {
            @Override
            public void error() {
                // Request-level failures are only logged, and previously shown values stay on
                // screen.
                L.errorLog("home_page 数据获取失败！");
            }
        }).toQuery();
    }


}
