/*
 * Shows the air-conditioner schemes returned by the server in an expandable list. A menu button in
 * the toolbar opens a drop-down to other screens over a full-screen backing popup. The list is
 * loaded once during setup and again on each pull-to-refresh. The static faflag decides whether a
 * pull may start: a touch on img_layout sets it and the refresh layout's cancel callback clears
 * it. The request's success and error callbacks both end the pull, so the refresh indicator never
 * stays open after a reply.
 */
package ralvibex.www.xldz.com.myapplication.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.lib.utils.myutils.util.DeviceUtils;
import com.lib.utils.myutils.util.V;

import com.lib.utils.myutils.app.BaseActivity;
import ralvibex.www.xldz.com.myapplication.R;
import ralvibex.www.xldz.com.myapplication.adpter.SchemeQueryAdapter;
import ralvibex.www.xldz.com.myapplication.entity.OriginalSchemeBean;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 空调方案查询界面
 * 右上角菜单可跳转到其他界面
 */
public class SchemeQueryActivity extends CommonHeadBaseActivity implements View.OnClickListener {


    /**
     * Gets a new SchemeQueryAdapter on every successful load in getSchemeList.
     */
    ExpandableListView mainlistview = null;
    private LinearLayout list_layout;
    private TextView tv_select1, tv_select2, tv_select3;
    private PopupWindow popupwindow;
    private LinearLayout img_layout;
    private RelativeLayout noData;
    private PopupWindow backgroundPopWindow;
    private PtrFrameLayout swipe_refresh_layout;
    /**
     * Static, so the value is shared by all instances and kept between visits; it is read by
     * checkCanDoRefresh.
     */
    public static boolean faflag = true;
    private SchemeQueryAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.air_conditioner_control_detail);

        initAll();

    }

    @Override
    public void onResume() {
        super.onResume();
        // Passes this screen's name and an empty string; saveOrUpdateClassName in onPause uses the
        // same pair.
        getClassName("SchemeQueryActivity", "");
    }

    @Override
    public void onPause() {
        super.onPause();

        saveOrUpdateClassName("SchemeQueryActivity", "");
    }

    @Override
    public void initView() {
        super.initView();
        initTitleBar(R.id.ala_toolBar);
        ala_toolBar.rightIV.setImageResource(R.mipmap.btn_dhl_cd);
        ala_toolBar.rightIV.setVisibility(View.VISIBLE);
        // Toggles the drop-down menu; popupwindow is built in initData, so this only works once
        // initData has run.
        ala_toolBar.rightIV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (popupwindow.isShowing()) {
                    popupwindow.dismiss();
                } else {
                    // The full-screen backing popup is shown first and the menu second, so the
                    // menu window sits on top of it and a tap anywhere else hits the backing view.
                    backgroundPopWindow.showAtLocation(ala_toolBar.rightIV, Gravity.NO_GRAVITY, 0, 0);
                    // Places the menu under the button, pulled up by 30 scaled height units so it
                    // overlaps the toolbar.
                    popupwindow.showAsDropDown(ala_toolBar.rightIV, 0, -(int) (DeviceUtils.scaleHeight * 30));
                }
            }
        });

        mainlistview = (ExpandableListView) findViewById(R.id.main_expandablelistview);
        mainlistview.setGroupIndicator(null);
        noData = (RelativeLayout) findViewById(R.id.noData);
        list_layout = (LinearLayout) findViewById(R.id.list_layout);
        // Uses the library helper V.f to find the view by id, as with the other lookups.
        swipe_refresh_layout = V.f(this, R.id.swipe_refresh_layout);
        initBackgroundPopWindow();
    }

    @Override
    public void initData() {
        super.initData();
        // Starts the first load before the menu views are built; the reply arrives later through
        // the callbacks.
        getSchemeList();
        View viewPop = getLayoutInflater().inflate(R.layout.popview_itemkt, null, false);
        img_layout = (LinearLayout) findViewById(R.id.img_layout);
        list_layout = (LinearLayout) findViewById(R.id.list_layout);

        tv_select1 = V.f(viewPop, R.id.tv_select1);
        tv_select1.setText("空调监控");
        tv_select2 = V.f(viewPop, R.id.tv_select2);
        tv_select2.setText("记录查询");
        tv_select3 = V.f(viewPop, R.id.tv_select3);
        tv_select3.setText("效果分析");
        // Sizes the menu from the device scale factors, 280 by 350 scaled units.
        popupwindow = new PopupWindow(viewPop,
                (int) (DeviceUtils.scaleWidth * 280),
                (int) (DeviceUtils.scaleHeight * 350));
        tv_select1.setOnClickListener(this);
        tv_select2.setOnClickListener(this);
        tv_select3.setOnClickListener(this);


    }

    @Override
    public void initEvent() {
        // Assumes img_layout was already looked up in initData; returning false leaves the touch
        // to be handled normally.
        img_layout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                faflag = true;
                return false;
            }
        });

        // Clears faflag when the refresh layout reports a cancelled touch, so checkCanDoRefresh
        // refuses a pull until img_layout is touched again.
        swipe_refresh_layout.setOnMyViewCancelTouchListener(new PtrFrameLayout.OnMyViewCancelTouchListener() {
            @Override
            public void onMyViewCancelTouch() {
                faflag = false;
            }
        });

        // Horizontal drags are not taken as a pull.
        swipe_refresh_layout.disableWhenHorizontalMove(true);
        swipe_refresh_layout.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                return faflag;//此处可以配置可下拉刷新状态
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // The list is requested again after 100 ms. The success and error callbacks of
                // getSchemeList call refreshComplete, which ends the pull.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        getSchemeList();
                    }
                }, 100);
            }
        });
    }

    @Override
    public void initViewData() {
    }

    @Override
    public void onClick(View v) {

        // Any tap on a menu entry first removes the backing popup; each case then starts its
        // screen and closes the menu.
        backgroundPopWindow.dismiss();
        switch (v.getId()) {
            case R.id.tv_select1:
                startActivity(new Intent(this, AirConditionerControlActivityNew.class));
                popupwindow.dismiss();
                break;
            case R.id.tv_select2:
                startActivity(new Intent(this, AirRecordQueryActivity.class));
                popupwindow.dismiss();
                break;
            case R.id.tv_select3:
                startActivity(new Intent(this, EffectAnalysisActivity.class));
                popupwindow.dismiss();

                break;

            default:
                break;
        }
    }

    public void getSchemeList() {

        // Builds one request: parameters, loading and toast flags, then callbacks, and toQuery
        // sends it.
        QueryMethod queryMethod = new QueryMethod();
        queryMethod.setParamsMap(new ParamsMap() {

            @Override
            public Map<String, String> getParam() {
                // 查询时需要用到的参数

                Map<String, String> paramMap = new HashMap<>();
                paramMap.put("modal", "centerAirConService");
                paramMap.put("action", "getAirMode");
                // Reads the air-conditioner type from the static field of
                // AirConditionerControlActivityNew, so the list follows whatever type that screen
                // last set.
                paramMap.put("airType", AirConditionerControlActivityNew.machineType + "");

                return paramMap;
            }
        }).setNeedLoading(true).setNeedToast(true).setSuccessCallBack(new SuccessCallBack() {
            @Override
            public void success(String result, boolean isLast) {
                // Ends the pull before parsing, so the indicator closes even when the parse below
                // fails.
                swipe_refresh_layout.refreshComplete();
                Log.e("ktapp", "air=" + result);
                JSONObject objTotal = null;
                try {
                    // The reply is read in two steps, for example {"result":{"dataList":[...]}};
                    // "result" is turned back into text and parsed again, so it may arrive either
                    // as a nested object or as a JSON string.
                    objTotal = new JSONObject(result);
                    String result1 = objTotal.get("result").toString();
                    JSONObject objTotal1 = new JSONObject(result1);
                    Object dataList = objTotal1.get("dataList");
                    // Gson turns the dataList array into OriginalSchemeBean objects through the
                    // TypeToken list type.
                    List<OriginalSchemeBean> list = gson.fromJson(dataList.toString(), new TypeToken<List<OriginalSchemeBean>>() {
                    }.getType());
                    // A new adapter replaces the old one on each success; on a JSONException the
                    // previous list stays on screen.
                    adapter = new SchemeQueryAdapter(SchemeQueryActivity.this, list);
                    mainlistview.setAdapter(adapter);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }).setErrorCallBack(new ErrorCallBack() {
            @Override
            public void error() {
                swipe_refresh_layout.refreshComplete();
            }
        }).toQuery();

    }


    /**
     * Builds the transparent full-screen popup shown behind the menu; tapping it closes both
     * windows, and null checks guard against either popup being absent.
     */
    public void initBackgroundPopWindow() {
        View background = new View(this);
        background.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (backgroundPopWindow != null && backgroundPopWindow.isShowing()) {
                    backgroundPopWindow.dismiss();
                }
                if (popupwindow != null && popupwindow.isShowing()) {
                    popupwindow.dismiss();
                }
            }
        });
        backgroundPopWindow = new PopupWindow(background, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();

    }
}
