/*
 * Shows a dashboard of feature tiles, three summary panels and a warning list, and fills them from
 * a server summary each time the screen resumes. getData sends a request through the inherited
 * fQuery builder. On success it parses the response into wisdomBean, warnNum and troubleList,
 * refreshes both adapters, then writes the text fields through initValue. Grid taps route by tile
 * title to other screens. Each summary panel opens the hidden-danger warning screen with its own
 * query_type extra.
 */
package com.solmerex.www.electriccloudapp.acty.wisdom;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lib.utils.myutils.app.BaseActivity;
import com.lib.utils.myutils.util.CustomToast;
import com.lib.utils.myutils.util.L;
import com.lib.utils.myutils.util.V;
import com.solmerex.www.electriccloudapp.R;
import com.solmerex.www.electriccloudapp.acty.remotemanagement.RemoteManagementActivity;
import com.solmerex.www.electriccloudapp.acty.smartelectricity.HiddenDangerWarningActivity;
import com.solmerex.www.electriccloudapp.acty.smartelectricity.MonitoringManagementActivity;
import com.solmerex.www.electriccloudapp.acty.systemselftest.SystemSelfTestActivity;
import com.solmerex.www.electriccloudapp.adapter.TroubleAdapter;
import com.solmerex.www.electriccloudapp.adapter.WisdomAdapter;
import com.solmerex.www.electriccloudapp.entity.TroubleBean;
import com.solmerex.www.electriccloudapp.entity.WisdomBean;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 智能化
 */
public class WisdomTopActivity extends BaseActivity {


    /**
     * Click targets for the three summary panels; onClick tells them apart by view id and sends
     * "1", "2" or "3" as query_type.
     */
    private RelativeLayout layout_t_d, layout_d_c, layout_s_d;//上部件

    /**
     * Stays null until the first successful response; initValue dereferences it, so initValue must
     * only run after a parse has assigned it.
     */
    private WisdomBean wisdomBean;

    private TextView t_protect_day, t_info1, t_info2, t_info3;

    private GridView grid_top;
    private ListView list_trouble;
    private WisdomAdapter gridAdapter;
    private TroubleAdapter listAdapter;

    /**
     * Each constant is both a grid label and a switch key in onItemClick, so editing one string
     * changes the shown text and its routing together. SPJK and YDBG have no case, so tapping
     * those tiles does nothing.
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
     * The list order sets the tile positions. Routing matches on the title text, not the index, so
     * reordering only moves tiles.
     */
    private List<String> topList = new ArrayList<>(Arrays.asList(YHGJ, YHQS, SJFX, JCGL, SPJK, XTZJ, YDBG, YKGL));

    /**
     * The same list object is handed to TroubleAdapter. Responses clear and refill it in place;
     * assigning a new list here would leave the adapter showing the old one.
     */
    private List<TroubleBean> troubleList = new ArrayList<>();


    /**
     * Total warning count parsed from getAllNum. It falls back to 0 when that value cannot be
     * parsed as an int.
     */
    public int warnNum = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wisdom_top);
        initAll();
    }

    @Override
    public void initView() {

        grid_top = V.f(this, R.id.grid_top);
        list_trouble = V.f(this, R.id.list_trouble);

        t_protect_day = V.f(this, R.id.t_protect_day);
        t_info1 = V.f(this, R.id.t_info1);
        t_info2 = V.f(this, R.id.t_info2);
        t_info3 = V.f(this, R.id.t_info3);
        layout_t_d = V.f(this, R.id.layout_t_d);
        layout_d_c = V.f(this, R.id.layout_d_c);
        layout_s_d = V.f(this, R.id.layout_s_d);

        // windowWidth comes from the base class and is passed so the adapter can size tiles to the
        // screen.
        gridAdapter = new WisdomAdapter(this, topList, windowWidth);
        grid_top.setAdapter(gridAdapter);

        listAdapter = new TroubleAdapter(this, troubleList);
        list_trouble.setAdapter(listAdapter);
    }

    private boolean isFirst = true;

    @Override
    protected void onResume() {
        super.onResume();
        // The first resume shows the loading indicator. Later resumes, such as returning from a
        // child screen, refresh without it.
        if (isFirst) {
            getData(true);
            isFirst = false;
        } else {
            getData(false);
        }

    }

    @Override
    public void initEvent() {
        layout_t_d.setOnClickListener(this);
        layout_d_c.setOnClickListener(this);
        layout_s_d.setOnClickListener(this);
        grid_top.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                String title = topList.get(position);


                Intent intent = new Intent();
                // Java switches on strings by equals(); the constants are compile-time final
                // strings, so they can serve as case labels.
                switch (title) {
                    case YHGJ://隐患告警
                        intent.setClass(WisdomTopActivity.this, HiddenDangerWarningActivity.class);
                        startActivity(intent);
                        break;
                    case YHQS://隐患趋势
                        intent.setClass(WisdomTopActivity.this, TroubleActivity.class);
                        startActivity(intent);
                        break;
                    case SJFX://数据分析
                        intent.setClass(WisdomTopActivity.this, DataThinkActivity.class);
                        startActivity(intent);
                        break;
                    case JCGL://监测管理
                        intent.setClass(WisdomTopActivity.this, MonitoringManagementActivity.class);
                        startActivity(intent);
                        break;
                    case XTZJ://系统自检
                        intent.setClass(WisdomTopActivity.this, SystemSelfTestActivity.class);
                        startActivity(intent);
                        break;
                    case YKGL://遥控管理
                        intent.setClass(WisdomTopActivity.this, RemoteManagementActivity.class);
                        startActivity(intent);
                        break;

                    default:
                        break;
                }


            }
        });

    }

    @Override
    public void initData() {

    }

    @Override
    public void initViewData() {

    }


    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        // An unmatched id adds no extra but still opens the warning screen. For example, tapping
        // layout_d_c sends query_type "2".
        switch (v.getId()) {
            case R.id.layout_t_d:
                intent.putExtra("query_type", "1");
                break;
            case R.id.layout_d_c:
                intent.putExtra("query_type", "2");
                break;
            case R.id.layout_s_d:
                intent.putExtra("query_type", "3");
                break;
            default:
                break;
        }
        // The target class is set after the switch, so every panel opens the same screen and
        // differs only in the extra.
        intent.setClass(this, HiddenDangerWarningActivity.class);
        startActivity(intent);
    }


    /**
     * 界面赋值
     */
    public void initValue() {
        //实时保护你的公司100天
        t_protect_day.setText("实时保护你的公司" + wisdomBean.getDefendDays() + "天");
        t_info1.setText(wisdomBean.getTodayNum());
        t_info2.setText(wisdomBean.getUntreatedNum());
        t_info3.setText(wisdomBean.getTrend());

    }


    /**
     * 网络请求 顶部数据
     */
    public void getData(boolean isLoad) {
        // The request is identified only by the modal and action parameters built here.
        fQuery().setParamsMap(new ParamsMap() {
            @Override
            public Map<String, String> getParam() {
                Map<String, String> map = new HashMap<>();
                map.put("modal", "plusAdaptation4");
                map.put("action", "getTotalInfo");
                return map;
            }
        }).setNeedToast(true)
                .setNeedLoading(isLoad)
                .setNeedCache(true).setSuccessCallBack(new SuccessCallBack() {
            @Override
            public void success(String result, boolean isCache) {
                Log.e("jia", "getTotalInfo=" + result);
                JSONObject mJsonObject;
                try {
                    mJsonObject = new JSONObject(result);
                    // Only state "1" is processed. Any other state falls through silently, with no
                    // toast from this handler.
                    String code = mJsonObject.get("state").toString();
                    if (code.equals("1")) {
                        mJsonObject = mJsonObject.getJSONObject("result");
                        // cd "1" means the action succeeded. Otherwise the server's msg text is
                        // shown as a toast.
                        if (mJsonObject.get("cd").toString().equals("1")) {//接口请求动作成功
                            // The list is cleared before parsing. If a later step throws, the
                            // outer catch still notifies the adapter, so the view matches the
                            // emptied list.
                            troubleList.clear();
                            wisdomBean = gson.fromJson(mJsonObject.toString(), WisdomBean.class);//解析顶部数据
                            try{
                                // For example, "12" gives 12, while an empty or non-numeric value
                                // throws and resets warnNum to 0 instead of aborting the update.
                                warnNum = Integer.parseInt(wisdomBean.getAllNum());
                            }catch (Exception e){
                                e.printStackTrace();
                                warnNum = 0;
                            }
                            troubleList.addAll(wisdomBean.getWarningList());

                            listAdapter.notifyDataSetChanged();
                            gridAdapter.notifyDataSetChanged();
                            // Runs last, after wisdomBean has been assigned, so the text fields
                            // use the fresh values.
                            initValue();
                        } else {
                            String msg = mJsonObject.optString("msg");
                            CustomToast.toshow(msg);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    listAdapter.notifyDataSetChanged();
                    L.errorLog("home_page 数据获取失败！");
                }
            }
        }).setErrorCallBack(new ErrorCallBack() {
            @Override
            public void error() {
                // Network failures are only logged; the screen keeps whatever data it last showed.
                L.errorLog("home_page 数据获取失败！");
            }
        }).toQuery();
    }
}
