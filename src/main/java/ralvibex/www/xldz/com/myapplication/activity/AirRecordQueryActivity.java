/*
 * Shows air-conditioner run records as a two-part table: a left list of names and a right,
 * horizontally scrollable table of detail rows whose header and body scroll together. The time
 * range starts as the last 24 hours and can be changed with two picker dialogs, and a search bar
 * adds a room-name keyword. Each change resets pageNo to 1 and calls jlList(0), which replaces
 * every list, while reaching the bottom of right_sc calls jlList(1), which appends the next page.
 * The static AirConditionerControlActivityNew.machineType picks the container, adapter and bean
 * list used: WindMachine or VRV versus the hot-recovery branch, and the same test is repeated in
 * initView, initData and jlList. A toolbar menu popup, drawn over a full-screen background popup,
 * opens three other screens.
 */
package ralvibex.www.xldz.com.myapplication.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.lib.utils.myutils.myviews.ClearEditText;
import com.lib.utils.myutils.myviews.RefreshListView;
import com.lib.utils.myutils.myviews.ScrollBottomScrollView;
import com.lib.utils.myutils.util.ContentData;
import com.lib.utils.myutils.util.DeviceUtils;
import com.lib.utils.myutils.util.V;

import ralvibex.www.xldz.com.myapplication.R;
import ralvibex.www.xldz.com.myapplication.adpter.HotRecoveryRecordRightAdapter;
import ralvibex.www.xldz.com.myapplication.adpter.RecordLeftAdapter;
import ralvibex.www.xldz.com.myapplication.adpter.WindMachineRecordRightAdapter;
import ralvibex.www.xldz.com.myapplication.dialog.TimePickDialog;
import ralvibex.www.xldz.com.myapplication.entity.HotRecoveryRecordRightBean;
import ralvibex.www.xldz.com.myapplication.entity.WindMachineRecordRightBean;
import ralvibex.www.xldz.com.myapplication.uitls.Contants;
import ralvibex.www.xldz.com.myapplication.view.SyncHorizontalScrollView;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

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

/**
 * 描述：空调-运行记录
 */

public class AirRecordQueryActivity extends CommonHeadBaseActivity implements View.OnClickListener {


    private LinearLayout leftContainerView;
    /**
     * Name column; row i matches row i of the active right-hand list because both are filled from
     * the same parsed list in one loop.
     */
    private RefreshListView leftListView;

    /**
     * Linked with contentHorsv in initViewData so that scrolling the header row scrolls the body,
     * and the reverse.
     */
    private SyncHorizontalScrollView titleHorsv;
    private SyncHorizontalScrollView contentHorsv;
    private RefreshListView rightListView;
    private RecordLeftAdapter myLeftAdapter;
    /**
     * Shared with myLeftAdapter through setDate; it is cleared on a replacing load and appended to
     * on a paging load.
     */
    private List<String> leftlList = new ArrayList<String>();
    /**
     * Full-screen window shown under the menu popup; a tap on it closes both windows.
     */
    private PopupWindow backgroundPopWindow;
    private HotRecoveryRecordRightAdapter hotRecoveryRecordRightAdapter;
    private WindMachineRecordRightAdapter windMachineRecordRightAdapter;

    /**
     * Only one of these two lists is ever filled, depending on machineType; the other stays empty.
     */
    private List<WindMachineRecordRightBean> windMachineRecordRightBeanList = new ArrayList<>();
    private List<HotRecoveryRecordRightBean> hotRecoveryRecordRightBeanList = new ArrayList<>();

    private TextView tv_select1, tv_select2, tv_select3;
    private PopupWindow popupwindow;
    private RelativeLayout noData;

    /**
     * qq shows the end of the range and qx the start, both without seconds.
     */
    private TextView qq, qx;
    //年月日 时分秒
    private String year, month, day, min, sed;
    /**
     * Values handed to the end picker's setDate1; as in the start set, min1 holds the hour and
     * sed1 the minute.
     */
    private String year1, month1, day1, min1, sed1;
    private String endTime;
    /**
     * Sent as "sdt" and "edt"; both start in yyyy-MM-dd HH:mm:ss form, and picker results always
     * end in ":00".
     */
    private String startTime;
    private Calendar c;

    private LinearLayout img_layout;
    /**
     * Static gate for pull-to-refresh: set true when a touch lands on img_layout and false when
     * the refresh layout cancels a touch, and checkCanDoRefresh returns it.
     */
    public static boolean jlflag = false;
    private ImageView show_search;

    private ScrollBottomScrollView right_sc;
    /**
     * The server's "size" value as text; null until the first good response, so paging is blocked
     * until then.
     */
    private String iTotalRecords;
    /**
     * 1-based page number; the request offset is (pageNo - 1) * pageSize, so page 3 starts at row
     * 40.
     */
    private int pageNo = 1;
    private int pageSize = 20;
    private PtrFrameLayout swipe_refresh_layout;
    private ClearEditText search_txt;
    private LinearLayout my_search;
    private TextView cancel_search;
    private LinearLayout btn_cancel;
    /**
     * Null until the search field changes; jlList turns null into "" before sending it.
     */
    private String searchStr;

    private LinearLayout right_windmachind_container;//风机盘管右侧列表容器
    private LinearLayout right_hotrecovery_container;//热回收右侧列表容器

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.air_record_query);
        initAll();
    }

    @Override
    public void onResume() {
        super.onResume();
        getClassName("AirRecordQueryActivity", "");
    }

    @Override
    public void onPause() {
        super.onPause();
        saveOrUpdateClassName("AirRecordQueryActivity", "");
    }

    @Override
    public void initView() {
        super.initView();
        qx = (TextView) findViewById(R.id.qx);
        qx.setOnClickListener(this);
        qq = (TextView) findViewById(R.id.qq);
        qq.setOnClickListener(this);
        right_sc = (ScrollBottomScrollView) findViewById(R.id.right_sc);
        img_layout = (LinearLayout) findViewById(R.id.img_layout);
        //风机盘管 或者 新风风机右侧容器
        right_windmachind_container = (LinearLayout) findViewById(R.id.right_windmachind_container);
        //热回收右侧容器
        right_hotrecovery_container = (LinearLayout) findViewById(R.id.right_hotrecovery_container);

        // WindMachine and VRV share the first container; every other type uses the hot-recovery
        // container.
        if (AirConditionerControlActivityNew.machineType == Contants.WindMachine || Contants.VRV == AirConditionerControlActivityNew.machineType) {//风机盘管 或者 新风风机
            right_windmachind_container.setVisibility(View.VISIBLE);
            right_hotrecovery_container.setVisibility(View.GONE);
        } else {//热回收
            right_windmachind_container.setVisibility(View.GONE);
            right_hotrecovery_container.setVisibility(View.VISIBLE);
        }
        noData = (RelativeLayout) findViewById(R.id.noData);
        show_search = (ImageView) V.f(this, R.id.show_search);
        show_search.setOnClickListener(this);
        my_search = (LinearLayout) findViewById(R.id.my_search);
        cancel_search = (TextView) V.f(this, R.id.cancel_search);
        cancel_search.setOnClickListener(this);
        btn_cancel = (LinearLayout) V.f(this, R.id.btn_cancel);
        btn_cancel.setOnClickListener(this);
        search_txt = (ClearEditText) V.f(this, R.id.search_txt);

        initTitleBar(R.id.ala_toolBar);
        ala_toolBar.rightIV.setImageResource(R.mipmap.btn_dhl_cd);
        ala_toolBar.rightIV.setVisibility(View.VISIBLE);
        ala_toolBar.rightIV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // popupwindow is created in initData, so this listener relies on initData having
                // run before the first tap.
                if (popupwindow.isShowing()) {
                    popupwindow.dismiss();
                } else {

                    // The background is shown first so the menu lands above it; the negative
                    // offset of 30 scaled pixels lifts the menu onto the icon.
                    backgroundPopWindow.showAtLocation(ala_toolBar.rightIV, Gravity.NO_GRAVITY, 0, 0);
                    popupwindow.showAsDropDown(ala_toolBar.rightIV, 0, -(int) (DeviceUtils.scaleHeight * 30));
                }
            }
        });

        leftContainerView = (LinearLayout) V.f(this, R.id.left_container);
        leftListView = (RefreshListView) V.f(this, R.id.left_container_listview);
        rightListView = (RefreshListView) V.f(this, R.id.right_container_listview);

        titleHorsv = (SyncHorizontalScrollView) V.f(this, R.id.title_horsv);
        contentHorsv = (SyncHorizontalScrollView) V.f(this, R.id.content_horsv);
        swipe_refresh_layout = (PtrFrameLayout) V.f(this, R.id.swipe_refresh_layout);

        // Built here so it exists before the toolbar icon can be tapped.
        initBackgroundPopWindow();

    }

    @Override
    public void initData() {
        super.initData();
        //初始化 时间现实控件（时间选择器）
        c = Calendar.getInstance();
        year = String.valueOf(c.get(Calendar.YEAR));
        month = String.valueOf(c.get(Calendar.MONTH) + 1);
        day = String.valueOf(c.get(Calendar.DATE));
        // The start picker opens at today's date at 00:00; min and sed hold the hour and the
        // minute.
        min = "00";
        sed = "00";
        year1 = String.valueOf(c.get(Calendar.YEAR));
        month1 = String.valueOf(c.get(Calendar.MONTH) + 1);
        day1 = String.valueOf(c.get(Calendar.DATE));
        //小时
        min1 = String.valueOf(c.get(Calendar.HOUR_OF_DAY));
        sed1 = String.valueOf(c.get(Calendar.MINUTE));
        //初始化 当前时间和前一天时间
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date myDate = new Date();
        endTime = sdf.format(myDate);
        Calendar ca = Calendar.getInstance();
        int day = -1;
        ca.add(Calendar.DATE, day);//取当前日期的前一天
        startTime = sdf.format(ca.getTime());
        qx.setText(deleteSecond(startTime));
        qq.setText(deleteSecond(endTime));
        leftContainerView.setBackgroundColor(Color.WHITE);
        myLeftAdapter = new RecordLeftAdapter(AirRecordQueryActivity.this, leftlList);
        leftListView.setAdapter(myLeftAdapter);
        ContentData.setListViewHeightBasedOnChildren(leftListView);
        if (AirConditionerControlActivityNew.machineType == Contants.WindMachine||Contants.VRV == AirConditionerControlActivityNew.machineType) {//风机盘管  或者 新风风机
            // Created with no data; jlList hands over the bean list through setDate after each
            // response.
            windMachineRecordRightAdapter = new WindMachineRecordRightAdapter(AirRecordQueryActivity.this, null);
            rightListView.setAdapter(windMachineRecordRightAdapter);

        } else {//热回收
            hotRecoveryRecordRightAdapter = new HotRecoveryRecordRightAdapter(AirRecordQueryActivity.this, null);
            rightListView.setAdapter(hotRecoveryRecordRightAdapter);
        }

        ContentData.setListViewHeightBasedOnChildren(rightListView);

        //更多弹出窗口
        View layout = getLayoutInflater().inflate(R.layout.popview_itemkt, null, false);
        tv_select1 = (TextView) V.f(layout, R.id.tv_select1);
        tv_select1.setText("空调监控");
        tv_select2 = (TextView) V.f(layout, R.id.tv_select2);
        tv_select2.setText("方案查询");
        tv_select3 = (TextView) V.f(layout, R.id.tv_select3);
        tv_select3.setText("效果分析");

        // Menu size is 280 by 350 units scaled to the screen.
        popupwindow = new PopupWindow(layout, (int) (280 * DeviceUtils.scaleWidth), (int) (350 * DeviceUtils.scaleHeight));
        tv_select1.setOnClickListener(this);
        tv_select2.setOnClickListener(this);
        tv_select3.setOnClickListener(this);
        initMyData();
        // First load, in replace mode, for the default range and an empty keyword.
        jlList(0);
    }

    private void initRecordData() {

    }

    /**
     * 初始化底部数据
     */
    private void initMyData() {

        ContentData.setListViewHeightBasedOnChildren(leftListView);
        ContentData.setListViewHeightBasedOnChildren(rightListView);


        // Both listeners return false, so they consume no touch and scrolling still reaches the
        // lists and their parents.
        leftListView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View arg0, MotionEvent arg1) {

                return false;
            }
        });

        rightListView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });


    }

    @Override
    public void initViewData() {
        //同步显示内容以及标题
        titleHorsv.setScrollView(contentHorsv);
        // Each view is given the other, which makes the sync work in both directions.
        contentHorsv.setScrollView(titleHorsv);
    }

    @Override
    public void initEvent() {
        //列表图片一行
        img_layout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning false leaves img_layout's normal touch handling in place; only the
                // flag is set.
                jlflag = true;
                return false;
            }
        });
        //事件拦截
        swipe_refresh_layout.setOnMyViewCancelTouchListener(new PtrFrameLayout.OnMyViewCancelTouchListener() {
            @Override
            public void onMyViewCancelTouch() {
                jlflag = false;
            }
        });
        // Horizontal swipes across the table then move the columns instead of starting a
        // pull-to-refresh.
        swipe_refresh_layout.disableWhenHorizontalMove(true);
        swipe_refresh_layout.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                return jlflag;
            }

            @Override
            public void onRefreshBegin(final PtrFrameLayout frame) {
                // The header is hidden after 100 ms whatever the request is doing; the list itself
                // updates when jlList's callback runs.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        swipe_refresh_layout.refreshComplete();
                    }
                }, 100);
                // The page must be reset before jlList(0), because the offset is computed from
                // pageNo inside the request.
                pageNo = 1;
                jlList(0);
            }
        });

        right_sc.setScrollBottomListener(new ScrollBottomScrollView.ScrollBottomListener() {
            @Override
            public void scrollBottom() {
                rightListView.showload();
                // With size "45" and pageSize 20, page 1 loads page 2 (20 < 45), then page 3 at
                // offset 40 (40 < 45); after that 60 is not below 45 and loading stops. size must
                // be a plain integer string for Integer.valueOf.
                if (iTotalRecords != null && Integer.valueOf(iTotalRecords) > pageNo * pageSize) {
                    pageNo++;
                    jlList(1);
                } else {
                    rightListView.loadComplete();
                }
            }
        });

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.qx) {
            final TimePickDialog timePickDialog = new TimePickDialog(context, com.lib.utils.myutils.R.style.MyDialog, true, true, true, DeviceUtils.scaleWidth, DeviceUtils.scaleHeight);
            timePickDialog.show();
            // The picker opens at the last confirmed start values, which are kept as strings and
            // parsed here.
            timePickDialog.setDate1(Integer.valueOf(year), Integer.valueOf(month), Integer.valueOf(day), Integer.valueOf(min), Integer.valueOf(sed));
            timePickDialog.setOKOnclickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Seconds are fixed at "00"; the other parts are the picker's strings joined
                    // without reformatting.
                    startTime = timePickDialog.getYear() + "-" + timePickDialog.getMonth() + "-" + timePickDialog.getDay() + " " + timePickDialog.getHour() + ":" + timePickDialog.getMinute() + ":" + "00";
                    qx.setText(deleteSecond(startTime));
                    pageNo = 1;
                    // jlList reads only startTime, so the start fields below can be stored after
                    // the query is started.
                    jlList(0);
                    timePickDialog.dismiss();
                    // Saved so that the next opening of the start picker shows this choice.
                    year = timePickDialog.getYear();
                    month = timePickDialog.getMonth();
                    day = timePickDialog.getDay();
                    min = timePickDialog.getHour();
                    sed = timePickDialog.getMinute();
                }
            });
        } else if (id == R.id.qq) {
            final TimePickDialog timePickDialog1 = new TimePickDialog(context, com.lib.utils.myutils.R.style.MyDialog, true, true, true, DeviceUtils.scaleWidth, DeviceUtils.scaleHeight);
            timePickDialog1.show();
            timePickDialog1.setDate1(Integer.valueOf(year1), Integer.valueOf(month1), Integer.valueOf(day1), Integer.valueOf(min1), Integer.valueOf(sed1));
            timePickDialog1.setOKOnclickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    endTime = timePickDialog1.getYear() + "-" + timePickDialog1.getMonth() + "-" + timePickDialog1.getDay() + " " + timePickDialog1.getHour() + ":" + timePickDialog1.getMinute() + ":" + "00";
                    qq.setText(deleteSecond(endTime));
                    pageNo = 1;
                    jlList(0);
                    timePickDialog1.dismiss();
                    // Saved so that the next opening of the end picker shows this choice.
                    year1 = timePickDialog1.getYear();
                    month1 = timePickDialog1.getMonth();
                    day1 = timePickDialog1.getDay();
                    min1 = timePickDialog1.getHour();
                    sed1 = timePickDialog1.getMinute();
                }
            });
        } else if (id == R.id.show_search) {
            // The toolbar stays unclickable while the search bar is open; cancel and confirm make
            // it clickable again.
            ala_toolBar.setClickable(false);
            my_search.setVisibility(View.VISIBLE);
            search_txt.addTextChangedListener(watcher);
            search_txt.requestFocus();
            // Clearing the field runs the watcher added just above, which sets searchStr to "" and
            // switches the side button to cancel mode.
            search_txt.setText(null);
            ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(search_txt, InputMethodManager.SHOW_FORCED);
        } else if (id == R.id.btn_cancel) {
            // Closes the search bar without changing searchStr or reloading the list.
            ala_toolBar.setClickable(true);
            my_search.setVisibility(View.GONE);
            ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(search_txt.getWindowToken(), 0);
        } else if (id == R.id.tv_select1) {
            // Each menu entry opens its screen and closes both popups, so the background window is
            // not left on screen.
            startActivity(new Intent(this, AirConditionerControlActivityNew.class));
            popupwindow.dismiss();
            backgroundPopWindow.dismiss();
        } else if (id == R.id.tv_select2) {
            startActivity(new Intent(this, SchemeQueryActivity.class));
            popupwindow.dismiss();
            backgroundPopWindow.dismiss();
        } else if (id == R.id.tv_select3) {
            startActivity(new Intent(this, EffectAnalysisActivity.class));
            popupwindow.dismiss();
            backgroundPopWindow.dismiss();
        }
    }

    //运行记录列表数据
    //开始时间、结束时间、查询关键字
    public void jlList(final int numflag) {
        // numflag 1 appends the next page; any other value clears all lists first and shows the
        // new result.
        new QueryMethod().setParamsMap(new ParamsMap() {
            @Override
            public Map<String, String> getParam() {
                // A null or empty keyword is sent as "", which the request passes as roomName.
                if ("".equals(searchStr) || searchStr == null) {
                    searchStr = "";
                }
                Map<String, String> mParams = new HashMap<>();
                mParams.put("modal", "centerAirConService");
                mParams.put("action", "getRecordData");
                mParams.put("sdt", startTime); //开始时间
                mParams.put("edt", endTime);   //结束时间
                mParams.put("roomName", searchStr); //查询关键字
                // Row offset of the page, e.g. pageNo 2 with pageSize 20 gives 20.
                mParams.put("displayStart", String.valueOf((pageNo - 1) * pageSize));  //起始条数
                mParams.put("displaySize", String.valueOf(pageSize));  //每页显示条数
                // The same type value that chooses the containers and adapters, sent as text.
                mParams.put("airType",AirConditionerControlActivityNew.machineType+"");//0：风机盘管，1：新风风机，其他：热回收
                return mParams;
            }
        }).setNeedLoading(true).setNeedToast(true).setSuccessCallBack(new SuccessCallBack() {
            @Override
            public void success(String resonseBody, boolean hasData) {
                Log.e("ktapp", "air1=" + resonseBody);
                try {
                    // The body nests as result, then data, holding size and dataList; each level
                    // is turned to text and parsed again, so it reads the same whether the server
                    // sends a nested object or a JSON string.
                    JSONObject jsonObject = new JSONObject(resonseBody);
                    String result = jsonObject.get("result").toString();
                    String data = new JSONObject(result).get("data").toString();
                    JSONObject jsonObject11 = new JSONObject(data);
                    iTotalRecords = jsonObject11.get("size").toString();
                    JSONArray  jsonArray=(JSONArray) jsonObject11.get("dataList");
                    // Lists are cleared only after size and dataList have parsed, so a malformed
                    // body leaves the shown rows in place.
                    if (numflag != 1) {
                        //清空数据
                        leftlList.clear();
                        windMachineRecordRightBeanList.clear();
                        hotRecoveryRecordRightBeanList.clear();
                    }
                    List<WindMachineRecordRightBean> windMachineRecordRightBeanListTemp = new ArrayList<>();
                    List<HotRecoveryRecordRightBean> hotRecoveryRecordRightBeanListTemp = new ArrayList<>();
                    // noData follows the row count of this response alone.
                    if (jsonArray.length() == 0) {//没有数据
                        noData.setVisibility(View.VISIBLE);
                        rightListView.loadComplete();
                    } else {//有数据
                        noData.setVisibility(View.GONE);
                        rightListView.loadComplete();
                        if (AirConditionerControlActivityNew.machineType ==Contants.WindMachine||Contants.VRV == AirConditionerControlActivityNew.machineType) {//风机盘管 或者新风风机
                            // gson turns the whole array into the bean type that matches
                            // machineType; the other temp list stays empty.
                            windMachineRecordRightBeanListTemp = gson.fromJson(jsonArray.toString(), new TypeToken<List<WindMachineRecordRightBean>>() {
                            }.getType());
                        } else {//热回收
                            hotRecoveryRecordRightBeanListTemp = gson.fromJson(jsonArray.toString(), new TypeToken<List<HotRecoveryRecordRightBean>>() {
                            }.getType());
                        }
                    }
                    if (AirConditionerControlActivityNew.machineType ==Contants.WindMachine||Contants.VRV == AirConditionerControlActivityNew.machineType) {//风机盘管 或者新风风机
                        // Names and beans are added in the same order, which keeps the left and
                        // right rows aligned.
                        for (int i = 0; i < windMachineRecordRightBeanListTemp.size(); i++) {
                            leftlList.add(windMachineRecordRightBeanListTemp.get(i).getName());
                            windMachineRecordRightBeanList.add(windMachineRecordRightBeanListTemp.get(i));
                        }
                    } else {//热回收
                        for (int i = 0; i < hotRecoveryRecordRightBeanListTemp.size(); i++) {
                            leftlList.add(hotRecoveryRecordRightBeanListTemp.get(i).getName());
                            hotRecoveryRecordRightBeanList.add(hotRecoveryRecordRightBeanListTemp.get(i));
                        }
                    }
                    // The adapter gets the full list held by this activity, with earlier pages
                    // included when appending.
                    if (AirConditionerControlActivityNew.machineType ==Contants.WindMachine||Contants.VRV == AirConditionerControlActivityNew.machineType) {//风机盘管 或者新风风机
                        windMachineRecordRightAdapter.setDate(windMachineRecordRightBeanList);
                        ContentData.setListViewHeightBasedOnChildren(rightListView);
                        windMachineRecordRightAdapter.notifyDataSetChanged();
                    } else {
                        hotRecoveryRecordRightAdapter.setDate(hotRecoveryRecordRightBeanList);
                        ContentData.setListViewHeightBasedOnChildren(rightListView);
                        hotRecoveryRecordRightAdapter.notifyDataSetChanged();
                    }
                    //左边列表数据
                    myLeftAdapter.setDate(leftlList);
                    ContentData.setListViewHeightBasedOnChildren(leftListView);
                    myLeftAdapter.notifyDataSetChanged();
                } catch (JSONException e) {
                    e.printStackTrace();
                    // On a failed append the page number is rolled back, so the next scroll to the
                    // bottom asks for the same page again.
                    if (numflag == 1) {
                        pageNo--;
                        rightListView.loadComplete();
                    }
                }

            }
        }).setErrorCallBack(new ErrorCallBack() {
            @Override
            public void error() {
                // A failed request is handled the same way: only paging rolls back; a replacing
                // load leaves the lists as they were.
                if (numflag == 1) {
                    pageNo--;
                    rightListView.loadComplete();
                }
            }
        }).toQuery();
    }

    //背景PopupWindow
    public void initBackgroundPopWindow() {

        // Plain view that fills the background popup so that any tap outside the menu closes both
        // windows.
        View background = new View(this);
        background.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Null and isShowing checks let this run whichever window is currently open.
                if (backgroundPopWindow != null && backgroundPopWindow.isShowing())
                    backgroundPopWindow.dismiss();
                if (popupwindow != null && popupwindow.isShowing())
                    popupwindow.dismiss();
            }
        });
        // MATCH_PARENT in both directions makes the background cover the whole window.
        backgroundPopWindow = new PopupWindow(background, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * 搜索查询的监听事件
     */
    private TextWatcher watcher = new TextWatcher() {

        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        public void afterTextChanged(Editable s) {
            // searchStr follows the field on every change, so even without confirming, the next
            // time or refresh query uses the text last typed.
            searchStr = search_txt.getText().toString();
            if (searchStr.length() > 0) {//输入框有输入数据
                cancel_search.setText("确认");
                // The static groups and childs of AirSearchActivity are emptied whenever the text
                // is non-empty.
                AirSearchActivity.groups.clear();
                AirSearchActivity.childs.clear();
                // A new listener is set on every change, replacing the one set before.
                cancel_search.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Rechecked at click time because the label may have changed to cancel
                        // since this listener was set.
                        if (cancel_search.getText().toString().equals("确认")) {//判断是确认搜索还是取消

                            ala_toolBar.setClickable(true);
                            my_search.setVisibility(View.GONE);
                            ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(search_txt.getWindowToken(), 0);
                            searchStr = search_txt.getText().toString();
                            //开启模糊查询
                            pageNo = 1;
                            jlList(0);
                        }
                    }
                });
            } else {
                // Empty text turns the button into a plain close; searchStr is already "" here, so
                // later loads run unfiltered.
                cancel_search.setText("取消");
                cancel_search.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ala_toolBar.setClickable(true);
                        my_search.setVisibility(View.GONE);
                        ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(search_txt.getWindowToken(), 0);
                    }
                });
            }
        }
    };

    /**
     * 去掉秒
     */
    public String deleteSecond(String fullDate) {
        // Splits on ':' and removes the last piece plus the colon before it; "x 08:30:00" loses
        // ":00" and gives "x 08:30". The input needs at least one colon, otherwise the substring
        // end becomes -1 and substring throws.
        String[] strTime = fullDate.split(":");
        int length = strTime[strTime.length - 1].length();
        String da = fullDate.substring(0, fullDate.length() - length - 1);
        return da;
    }

}
