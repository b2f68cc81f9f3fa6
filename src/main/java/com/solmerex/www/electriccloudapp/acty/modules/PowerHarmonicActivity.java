/*
 * Shows one day of harmonic readings per monitoring point in a scrollable table and lets the user
 * change the point, change the day or pull to refresh. Each of those paths ends in getData, which
 * sends the selected day and point as request parameters. On success it parses result.harmonicList
 * into powerHarmonicBeanList and passes it to setElectricityData, which rebuilds the table rows
 * and the static galleryBeanList in the same order. Clicking a row opens the detail screen with
 * that row's index. monitoringPointBean and timeRealTime are the shared state that every query
 * reads.
 */
package com.solmerex.www.electriccloudapp.acty.modules;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.lib.utils.myutils.app.BaseActivity;
import com.lib.utils.myutils.util.L;
import com.lib.utils.myutils.util.V;
import com.solmerex.www.electriccloudapp.R;
import com.solmerex.www.electriccloudapp.acty.electricstructure.ElectricStructureActivity;
import com.solmerex.www.electriccloudapp.acty.modulesdetail.PowerHarmonicDetailActivity;
import com.solmerex.www.electriccloudapp.dialog.TimePickDialog;
import com.solmerex.www.electriccloudapp.entity.GalleryBean;
import com.solmerex.www.electriccloudapp.entity.MonitoringPointBean;
import com.solmerex.www.electriccloudapp.entity.PowerHarmonicBean;
import com.solmerex.www.electriccloudapp.entity.TimeData;
import com.solmerex.www.electriccloudapp.util.CommonMethod;
import com.solmerex.www.electriccloudapp.view.slideForm.SlideForm;
import com.solmerex.www.electriccloudapp.view.slideForm.SlideFormBean;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class PowerHarmonicActivity extends BaseActivity {

    /**
     * Public and static, so it outlives this screen. It is cleared and refilled on every
     * setElectricityData call, and entries are appended in table-row order, so index i here
     * matches the row position sent to the detail screen.
     */
    public static List<GalleryBean> galleryBeanList = new ArrayList<GalleryBean>();
    private TextView tv_name_transformer;
    private ImageView iv_pick_transformer;
    private ImageView iv_timepick;
    private PtrClassicFrameLayout swipe_refresh_layout;
    private TextView tv_timepick;
    private MonitoringPointBean monitoringPointBean;
    /**
     * Set in initViewData to the day before today. It changes only when a picked date passes the
     * check, and getData sends it as both start and end date.
     */
    private TimeData timeRealTime;//年月日，实时数据时间
    private FrameLayout fl_slide_form;//滑动表格
    /**
     * Today's date, set once in initViewData; the date picker rejects any date after it.
     */
    private TimeData timeNow;
    private SlideForm slideForm;
    TimePickDialog timePickDialog;

    /**
     * Holds the beans from the latest successful response; it is cleared before each parse.
     */
    private List<PowerHarmonicBean> powerHarmonicBeanList = new ArrayList<PowerHarmonicBean>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_power_harmonic);

        // slideForm must exist before setElectricityData runs, because initView calls it.
        slideForm = new SlideForm(this,R.layout.layout_power_harmonic_slideform_right_tab,
                "layout_power_harmonic_slideform_right_tab",7,"监测点");
        fl_slide_form = (FrameLayout) findViewById(R.id.fl_slide_form);
        fl_slide_form.addView(slideForm);
        // Both listeners do the same thing, so a click in either part of the form opens the detail
        // screen with the clicked row's index.
        slideForm.setFormOnItemClick(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                intent.setClass(PowerHarmonicActivity.this, PowerHarmonicDetailActivity.class);
                intent.putExtra("position",position);
                startActivity(intent);
            }
        }, new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                intent.setClass(PowerHarmonicActivity.this, PowerHarmonicDetailActivity.class);
                intent.putExtra("position",position);
                startActivity(intent);
            }
        });

        initAll();
        // If a selection was saved under key "1", it replaces the default point that initView
        // built, and it also replaces the label; otherwise getData(null) falls back to the user's
        // uid.
        HashMap<String,String> map = getLastSelector("1");
        if(map != null){
            // Any key missing from the map reaches the bean as null.
            monitoringPointBean = new MonitoringPointBean(map.get("id"),
                    map.get("name"),map.get("ut"),map.get("showAllFlg"),map.get("showFollowFlg"));
            //刷新数据
            getData(monitoringPointBean);
            tv_name_transformer.setText(map.get("name"));

        }else{
            getData(null);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }
    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void initView() {
        //toolbar
        initTitleBar(R.id.ala_toolBar);
        ala_toolBar.rightIV.setVisibility(View.VISIBLE);
        ala_toolBar.titleTV.setTextSize(17);
        ala_toolBar.titleTV.setText("谐波");

        tv_name_transformer = (TextView) V.f(this,R.id.tv_name_transformer);
        iv_pick_transformer = (ImageView) V.f(this,R.id.iv_pick_transformer);
        swipe_refresh_layout = (PtrClassicFrameLayout) V.f(this,R.id.swipe_refresh_layout);
        tv_timepick = (TextView) V.f(this,R.id.tv_timepick);
        iv_timepick = (ImageView) V.f(this,R.id.iv_timepick);

        // The dialog is created once and reused on every open of the date picker.
        timePickDialog = new TimePickDialog(this,R.style.MyDialog,true,scaleWidth,scaleHeight);

        //默认初始值
        final String uid = userSPF.getString("uid","");
        // These defaults match getData's null branch: the user's uid as id, ut "1", showAllFlg "0"
        // and the focus switch. A missing preference gives an empty string.
        final String userCompany = userSPF.getString("userCompany","");
        tv_name_transformer.setText(userCompany);
        monitoringPointBean = new MonitoringPointBean(uid,userCompany,"1","0",getFocusSwitch());
        // Called with null, it shows an empty table before any response arrives.
        setElectricityData(null);

    }

    @Override
    public void initViewData() {
        Calendar c = Calendar.getInstance();
        //年份
        int year = c.get(Calendar.YEAR);
        //月份
        int month = c.get(Calendar.MONTH)+1;
        //日期
        int day = c.get(Calendar.DAY_OF_MONTH);

        TimeData timeData = new TimeData();
        timeData.setYear(year+"");
        timeData.setMonth(CommonMethod.addZero(month+""));
        timeData.setDay(CommonMethod.addZero(day+""));
        // The label and the queries use the day before today, not today.
        timeRealTime = timeData.getDayBefore();

        // Kept as a separate instance from timeData, so comparisons against today are unaffected
        // by timeRealTime.
        timeNow = new TimeData();
        timeNow.setYear(year+"");
        timeNow.setMonth(CommonMethod.addZero(month+""));
        timeNow.setDay(CommonMethod.addZero(day+""));

        //数值控件显示
        tv_timepick.setText(timeRealTime.getYear()+"-"+timeRealTime.getMonth()+"-"+timeRealTime.getDay());
    }

    @Override
    public void initEvent() {
        tv_timepick.setOnClickListener(this);
        iv_timepick.setOnClickListener(this);
        iv_pick_transformer.setOnClickListener(this);
        tv_name_transformer.setOnClickListener(this);
        // Stops a horizontal swipe across the table from starting a pull-to-refresh.
        swipe_refresh_layout.disableWhenHorizontalMove(true);

        //设置下拉
        swipe_refresh_layout.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View header, View content) {
                // After the form reports a click, a pull is allowed only when its scroll view can
                // no longer scroll up; otherwise a pull is always allowed.
                if(slideForm.isClicked()){
                    return PtrDefaultHandler.checkContentCanBePulledDown(frame, slideForm.getScrollView(), content);

                }else{
                    return true;
                }
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                  // Re-queries the current point and day. The pull indicator is stopped in the
                  // success callback, the error callback or errorHandler.
                  getData(monitoringPointBean);

            }
        });
    }

    @Override
    public void initData() {

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_name_transformer:
            case R.id.iv_pick_transformer:
                // Opens the point picker with the current selection. Only result code 11 is
                // handled in onActivityResult, and request code 2 is not checked there.
                Intent intent = new Intent(this,ElectricStructureActivity.class);
                intent.putExtra("showtype","1");
                intent.putExtra("id",monitoringPointBean.getDid());
                intent.putExtra("name",monitoringPointBean.getName());
                intent.putExtra("ut",monitoringPointBean.getUt());
                intent.putExtra("showAllFlg",monitoringPointBean.getShowAllFlg());
                startActivityForResult(intent,2);
                break;
            case R.id.tv_timepick:
            case R.id.iv_timepick:
                // Each open replaces the OK listener, so only one handler is active at a time.
                // Integer.valueOf turns a stored month such as "03" into 3 for the picker.
                timePickDialog.show();
                timePickDialog.setDate(Integer.valueOf(timeRealTime.getYear()), Integer.valueOf(timeRealTime.getMonth()),Integer.valueOf(timeRealTime.getDay()));

                timePickDialog.setOKOnclickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        TimeData timeData = new TimeData();
                        timeData.setYear(timePickDialog.getYear());
                        timeData.setMonth(timePickDialog.getMonth());
                        timeData.setDay(timePickDialog.getDay());
                        timePickDialog.dismiss();

                        // A result of 1 means the picked date is after today. Then no query runs
                        // and timeRealTime and the label keep the previous date.
                        if(1 == timeData.CompareData(timeNow)) {
                            toastMy.toshow("时间不能晚于当前时间");
                            return;
                        }
                        timeRealTime = timeData;
                        tv_timepick.setText(timeRealTime.getYear() + "-" + timeRealTime.getMonth() + "-" + timeRealTime.getDay());
                        //刷新数据
                        getData(monitoringPointBean);
                    }
                });
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any other result code, including a cancelled picker, leaves the selection and the table
        // unchanged. With code 11, data and its extras must be present.
        if(resultCode == 11){
            Bundle bundle = data.getExtras();
            String id = bundle.getString("id");
            String name = bundle.getString("name");
            String ut = bundle.getString("ut");
            String showAllFlg = data.getStringExtra("showAllFlg");
            String showFollowFlg = data.getStringExtra("showFollowFlg");

            tv_name_transformer.setText(name);
            // Replacing the field means later pulls and date changes query this new point.
            monitoringPointBean = new MonitoringPointBean(id,name,ut,showAllFlg,showFollowFlg);
            getData(monitoringPointBean);
        }
    }


    /**
     * 获取具体查询对象
     */
    @Override
    public QueryMethod fQuery() {
        // A new query object is built for every getData call.
        return new QueryMethod();
    }

    /**
     * The parameter hides the field; callers pass the field or null.
     */
    public void getData(final MonitoringPointBean monitoringPointBean){
        fQuery().setParamsMap(new ParamsMap() {
            @Override
            public Map<String, String> getParam() {
                Map<String, String> map = new HashMap<String, String>();
                map.put("modal", "plusAdaptation3");
                map.put("action", "getDeviceHarmonicInfo");
                map.put("fuctionId", "20401");
                // sdt and edt hold the same year-month-day string, so each query covers a single
                // day. Both are read from timeRealTime at the moment getParam runs.
                map.put("sdt",timeRealTime.getYear()+"-"+timeRealTime.getMonth()+"-"+timeRealTime.getDay());
                map.put("edt",timeRealTime.getYear()+"-"+timeRealTime.getMonth()+"-"+timeRealTime.getDay());
                map.put("cnt","0");
                // A null point sends the same defaults that initView builds.
                if(monitoringPointBean == null) {
                    map.put("id", userSPF.getString("uid",""));
                    map.put("ut", "1");
                    map.put("showAllFlg", "0");
                    map.put("showFollowFlg",getFocusSwitch());
                }else{
                    map.put("id",monitoringPointBean.getDid());
                    map.put("ut",monitoringPointBean.getUt());
                    map.put("showAllFlg",monitoringPointBean.getShowAllFlg());
                    map.put("showFollowFlg",monitoringPointBean.getShowFollowFlg());
                }
                return map;
            }
        })
                .setNeedToast(true)
                .setNeedLoading(true)
                .setNeedCache(true)
                .setSuccessCallBack(new SuccessCallBack() {
                    @Override
                    public void success(String response, boolean isFromCache) {
                        // The pull indicator stops before parsing, so it stops whether or not the
                        // response turns out to be valid.
                        if (swipe_refresh_layout.isRefreshing()) {
                            swipe_refresh_layout.refreshComplete();
                        }
                        Log.e("jia", "home=" + response);
                        // For a null response nothing else happens, and the table keeps its
                        // previous rows. isFromCache is ignored, so cached and fresh responses
                        // fill the table in the same way.
                        if (response != null) {
                            try {
                                JSONObject jsonObject = new JSONObject(response);
                                // Only state "1" is read as success. Any other state, or any
                                // exception while parsing, goes to errorHandler, which empties the
                                // table.
                                if(jsonObject.get("state").toString().equals("1")){
                                    JSONArray array = jsonObject.getJSONObject("result").getJSONArray("harmonicList");
                                    // The list is cleared first so rows do not pile up across
                                    // queries. If an element fails partway, the exception path
                                    // still shows an empty table.
                                    powerHarmonicBeanList.clear();
                                    for(int i=0;i<array.length();i++) {
                                        JSONObject object = array.getJSONObject(i);
                                        // Each array element is re-serialised and mapped onto a
                                        // PowerHarmonicBean by gson.
                                        PowerHarmonicBean bean = gson.fromJson(object.toString(), PowerHarmonicBean.class);
                                        powerHarmonicBeanList.add(bean);
                                    }
                                    setElectricityData(powerHarmonicBeanList);
                                }else{
                                    errorHandler();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                L.errorLog("home_page 数据获取失败！");
                                errorHandler();
                            }
                        }
                    }
                })
                .setErrorCallBack(new ErrorCallBack() {
                    @Override
                    public void error() {
                        // Unlike errorHandler, a failed request only stops the pull indicator and
                        // leaves the previous table rows on screen.
                        if (swipe_refresh_layout.isRefreshing()) {
                            swipe_refresh_layout.refreshComplete();
                        }
                    }
                })
                .toQuery();
    }
    private void errorHandler(){
        if (swipe_refresh_layout.isRefreshing()) {
            swipe_refresh_layout.refreshComplete();
        }

        // Passing null clears every row, so a bad response never leaves stale data on screen.
        setElectricityData(null);
    }
    private void setElectricityData(List<PowerHarmonicBean> powerHarmonicBeanList){

        //设置跟随按钮
        slideForm.setIfNeedShowMyFollow(true);


        //数据绑定
        slideForm.List.clear();
        galleryBeanList.clear();
        if(null != powerHarmonicBeanList && powerHarmonicBeanList.size() != 0) {
            for (int i = 0; i < powerHarmonicBeanList.size(); i++) {
                PowerHarmonicBean elecBean = powerHarmonicBeanList.get(i);
                // Each row has eight cells, in this order: name, hmo, the three vmaxr values, then
                // the three cmax values.
                List<String> temp = new ArrayList<String>();
                temp.add(elecBean.getName());
                temp.add(elecBean.getHmo());
                temp.add(elecBean.getVmaxru());
                temp.add(elecBean.getVmaxrv());
                temp.add(elecBean.getVmaxrw());
                temp.add(elecBean.getCmaxu());
                temp.add(elecBean.getCmaxv());
                temp.add(elecBean.getCmaxw());
                // A row is marked as followed only when its follow flag is exactly "1".
                galleryBeanList.add(new GalleryBean(elecBean.getDid(),elecBean.getName(),elecBean.getFollowFlg()));
                slideForm.List.add(new SlideFormBean(temp,elecBean.getFollowFlg().equals("1")));
            }

        }
        // Called after the rows are filled, so the form takes the new contents.
        slideForm.setData();

        fl_slide_form.setVisibility(View.VISIBLE);
    }
}
