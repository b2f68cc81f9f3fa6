/*
 * Shows one day of readings for a single device as one of four types, chosen by the "showtype"
 * extra: power factor, voltage, current or temperature. The type code (0 to 3) held in type drives
 * the axis units, the marker text, the bottom table headers and the Type parameter sent to the
 * server. For the current device and date it runs three independent queries: getTableDate fills
 * glysListNoSumBean and rebuilds both line charts, getListDate fills the slide form, and initBtm
 * fetches the bottom statistics list into mylist. Changing the device through search, the date
 * through the picker, or pulling to refresh all rerun the same three queries.
 */
package com.solmerex.www.electriccloudapp.acty.modulesdetail;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.githubNew.mikephil.charting.charts.LineChart;
import com.githubNew.mikephil.charting.components.XAxis;
import com.githubNew.mikephil.charting.components.YAxis;
import com.githubNew.mikephil.charting.data.Entry;
import com.githubNew.mikephil.charting.data.LineData;
import com.githubNew.mikephil.charting.formatter.ValueFormatter;
import com.githubNew.mikephil.charting.highlight.Highlight;
import com.githubNew.mikephil.charting.listener.ChartTouchListener;
import com.githubNew.mikephil.charting.listener.OnChartGestureListener;
import com.githubNew.mikephil.charting.listener.OnChartValueSelectedListener;
import com.lib.utils.myutils.adapter.CommonAdapter;
import com.lib.utils.myutils.adapter.ViewHolder;
import com.lib.utils.myutils.app.BaseActivity;
import com.lib.utils.myutils.app.MyApplication;
import com.lib.utils.myutils.myviews.ClearEditText;
import com.lib.utils.myutils.util.V;
import com.solmerex.www.electriccloudapp.R;
import com.solmerex.www.electriccloudapp.acty.modules.PointPowerFactorActivity;
import com.solmerex.www.electriccloudapp.dialog.TimePickDialog;
import com.solmerex.www.electriccloudapp.entity.ElectricBean;
import com.solmerex.www.electriccloudapp.entity.GLYSBean;
import com.solmerex.www.electriccloudapp.entity.GLYSListNoSumBean;
import com.solmerex.www.electriccloudapp.entity.GalleryBean;
import com.solmerex.www.electriccloudapp.entity.OtherBean;
import com.solmerex.www.electriccloudapp.entity.PowerNum;
import com.solmerex.www.electriccloudapp.util.CommonMethod;
import com.solmerex.www.electriccloudapp.view.VerticalTextView;
import com.solmerex.www.electriccloudapp.view.customChartsTools.MyMarkerViewNew;
import com.solmerex.www.electriccloudapp.view.slideForm.SlideForm;
import com.solmerex.www.electriccloudapp.view.slideForm.SlideFormBean;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.text.DecimalFormat;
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
 * Screen for one device's daily readings; the device is the entry at itemPosition in mlist, and
 * the day is held as the strings year, month and day.
 */
public class ElectricActivity extends BaseActivity {
    private LinearLayout linear_time;
    private FrameLayout t_layout;
    private FrameLayout fl_slide_form;
    private SlideForm slideForm;
    /**
     * Number of days in the month built from year and month, computed by initDay through
     * Calendar.getActualMaximum.
     */
    private int num = 0;
    /**
     * Copies of the devices in mlist, kept in the same order so that an index found here can also
     * be used as an index into mlist.
     */
    private List<GalleryBean> glist = new ArrayList<>();
    /**
     * Devices from glist whose names contain the current search text; this is the list the search
     * adapter shows.
     */
    private List<GalleryBean> search_strs = new ArrayList<>();
    /**
     * Rows for the slide form parsed by getListDate; each response clears and refills this list.
     */
    private List<PowerNum> elist = new ArrayList<>();
    private LineChart top_line_chart, top_line2_chart;
    /**
     * Set to false by a touch on mylist and to true by a touch on the header, the bottom title or
     * the top chart.
     */
    private boolean flag = true;
    private TextView gallery_name, btm_title, title_time, table_name;
    private LinearLayout my_search, glys_title, other_title;
    private ImageView show_search, btn_timepick;
    private TextView cancel_search;
    private ClearEditText search_txt;
    private ListView search_list;
    private PtrFrameLayout swipe_refresh_layout;
    private RecyclerView mylist;
    private CommonAdapter<GalleryBean> search_Adapter;
    private TextView time;
    private LinearLayout small_chart, big_chart;
    private Button line_fanhui, line2_fanhui;
    private Calendar c;
    private VerticalTextView txt_dw, txt_dw2;
    /**
     * Numeric form of the reading type: 0 power factor, 1 voltage, 2 current, 3 temperature; set
     * in initView to match actytype from onCreate.
     */
    private int type;
    /**
     * Series of readings for the charts. Lists A, B and C feed the three coloured lines, and Sum
     * is drawn only for type 0; a successful getTableDate replaces the whole bean.
     */
    private GLYSListNoSumBean glysListNoSumBean = new GLYSListNoSumBean();
    private GLYSBean glysBean = new GLYSBean();
    private OtherBean otherBean = new OtherBean();
    private ListAdapter mAdapter;
    /**
     * Devices the screen can switch between. itemPosition indexes this list, and every query reads
     * the device id from it.
     */
    public List<GalleryBean> mlist = new ArrayList<>();
    /**
     * The 96 quarter-hour labels, rebuilt by initTopLineData; both the X axis formatter and the
     * marker text index into it with a chart entry's x value.
     */
    private ArrayList<String> xtVals;
    /**
     * Single marker view shared by both charts; initTopChart replaces it, and each selection
     * listener writes the tooltip text into it.
     */
    private MyMarkerViewNew mv;
    private TextView chartU, chartV, chartW, titleU, titleV, titleW, chartUBig, chartVBig, chartWBig;
    /**
     * Index of the shown device in mlist and glist; it comes from the "position" extra and is
     * changed by the search result click.
     */
    private int itemPosition;
    /**
     * Date parts kept as zero-padded strings, so they can be joined straight into the "yyyyMMdd"
     * and "yyyy-MM-dd" query parameters; initData overwrites the "01" defaults with today's date.
     */
    private String month = "01", day = "01";
    private String year;
    private String showTypeStr;
    /**
     * Whether the charts animate when next rebuilt; getTableDate sets it to the isSuccess flag of
     * its callback before it rebuilds the charts.
     */
    private boolean isanim = true;
    private LinearLayout zong_title, zong;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_electric_detail);
        Intent intent = getIntent();
        Bundle extras = intent.getExtras();
        // The "showtype" string selects the whole behaviour of the screen; each comparison below
        // and in initView must use exactly these four literals.
        showTypeStr = extras.getString("showtype");
        // Index of the starting device in the device list; it is read before initAll so that
        // initGallery and the first queries can use it.
        itemPosition = extras.getInt("position");
        // Power factor (功率因数) is the only branch that takes the device list from
        // PointPowerFactorActivity's static galleryBeanList; it copies the reference, not the
        // elements.
        if (showTypeStr.equals("功率因数")) {
            actytype = "0";
            mlist = PointPowerFactorActivity.galleryBeanList;
        } else if (showTypeStr.equals("电压")) {
            actytype = "1";
        } else if (showTypeStr.equals("电流")) {
            actytype = "2";
        } else if (showTypeStr.equals("温度")) {
            actytype = "3";
        }
        // Runs the base class setup; the overridden initView, initData and initEvent below depend
        // on showTypeStr and itemPosition being set first.
        initAll();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Passes the same "0" to "3" code that onCreate put into actytype, paired with the
        // saveOrUpdateClassName call in onPause.
        if (showTypeStr.equals("功率因数")) {
            getClassName("ElectricActivity", "0");
        } else if (showTypeStr.equals("电压")) {
            getClassName("ElectricActivity", "1");
        } else if (showTypeStr.equals("电流")) {
            getClassName("ElectricActivity", "2");
        } else if (showTypeStr.equals("温度")) {
            getClassName("ElectricActivity", "3");
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Mirrors onResume, so the same class name and type code are passed on both sides of the
        // lifecycle.
        if (showTypeStr.equals("功率因数")) {
            saveOrUpdateClassName("ElectricActivity", "0");
        } else if (showTypeStr.equals("电压")) {
            saveOrUpdateClassName("ElectricActivity", "1");
        } else if (showTypeStr.equals("电流")) {
            saveOrUpdateClassName("ElectricActivity", "2");
        } else if (showTypeStr.equals("温度")) {
            saveOrUpdateClassName("ElectricActivity", "3");
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Orientation 2 is Configuration.ORIENTATION_LANDSCAPE and 1 is ORIENTATION_PORTRAIT;
        // landscape shows only the large chart block, and portrait shows only the small one.
        if (this.getResources().getConfiguration().orientation == 2) {
            Log.e("jia", "横屏");
            small_chart.setVisibility(View.GONE);
            big_chart.setVisibility(View.VISIBLE);
        } else if (this.getResources().getConfiguration().orientation == 1) {
            Log.e("jia", "竖屏");
            small_chart.setVisibility(View.VISIBLE);
            big_chart.setVisibility(View.GONE);
        }
    }

    @Override
    public void initView() {
        initTitleBar(R.id.ala_toolBar);
        // The title is the type string followed by 详情, e.g. 电压详情 for voltage.
        ala_toolBar.titleTV.setText(showTypeStr + "详情");
        ala_toolBar.rightIV.setImageResource(R.mipmap.btn_dhl_fhzy);
        ala_toolBar.rightIV.setVisibility(View.VISIBLE);
        ala_toolBar.rightIV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The right toolbar icon passes "MainActivity" to closeOhterActivity on the
                // application instance.
                MyApplication.getInstance().closeOhterActivity("MainActivity");
            }
        });

        t_layout = (FrameLayout) V.f(this, R.id.t_layout);
        txt_dw = (VerticalTextView) V.f(this, R.id.txt_dw);
        txt_dw2 = (VerticalTextView) V.f(this, R.id.txt_dw2);
        title_time = (TextView) V.f(this, R.id.title_time);
        table_name = (TextView) V.f(this, R.id.table_name);
        zong_title = (LinearLayout) V.f(this, R.id.zong_title);
        chartU = (TextView) V.f(this, R.id.tv_chart_u);
        chartV = (TextView) V.f(this, R.id.tv_chart_v);
        chartW = (TextView) V.f(this, R.id.tv_chart_w);
        titleU = (TextView) V.f(this, R.id.tv_title_u);
        titleV = (TextView) V.f(this, R.id.tv_title_v);
        titleW = (TextView) V.f(this, R.id.tv_title_w);
        linear_time=(LinearLayout) V.f(this, R.id.linear_time);
        chartUBig = (TextView) V.f(this, R.id.tv_chart_u_big);
        chartVBig = (TextView) V.f(this, R.id.tv_chart_v_big);
        chartWBig = (TextView) V.f(this, R.id.tv_chart_w_big);

        // Voltage uses the combined phase and line labels Uu/Uuv, Uv and Uw/Uwv. Every other type
        // uses U, V and W, with 相 added in the table headers; the same labels appear in the marker
        // text built in addlineClickListener.
        if (showTypeStr.equals("电压")) {
            chartU.setText("Uu/Uuv");
            chartV.setText("Uv");
            chartW.setText("Uw/Uwv");

            chartUBig.setText("Uu/Uuv");
            chartVBig.setText("Uv");
            chartWBig.setText("Uw/Uwv");

            titleU.setText("Uu/Uuv");
            titleV.setText("Uv");
            titleW.setText("Uw/Uwv");
        } else {
            chartU.setText("U");
            chartV.setText("V");
            chartW.setText("W");

            chartUBig.setText("U");
            chartVBig.setText("V");
            chartWBig.setText("W");

            titleU.setText("U相");
            titleV.setText("V相");
            titleW.setText("W相");
        }

        // type is set here, after the labels, and getTableDate and the other queries read it;
        // power factor hides the unit labels and shows the total column instead.
        if (showTypeStr.equals("功率因数")) {
            type = 0;
            txt_dw.setVisibility(View.GONE);
            txt_dw2.setVisibility(View.GONE);
            zong_title.setVisibility(View.VISIBLE);
        } else if (showTypeStr.equals("电压")) {
            type = 1;
            txt_dw.setText("电压(V)");
            // The label size is scaled by the base class's scaleWidth and truncated to int, e.g.
            // 22 * 1.5 gives 33; the landscape label uses 25.
            txt_dw.setTextSize((int) (22 * scaleWidth));
            txt_dw2.setText("电压(V)");
            txt_dw2.setTextSize((int) (25 * scaleWidth));
            zong_title.setVisibility(View.GONE);
        } else if (showTypeStr.equals("电流")) {
            type = 2;
            txt_dw.setText("电流(A)");
            txt_dw.setTextSize((int) (22 * scaleWidth));
            txt_dw2.setText("电流(A)");
            txt_dw2.setTextSize((int) (25 * scaleWidth));
            zong_title.setVisibility(View.GONE);
        } else if (showTypeStr.equals("温度")) {
            type = 3;
            txt_dw.setText("温度(℃)");
            txt_dw.setTextSize((int) (22 * scaleWidth));
            txt_dw2.setText("温度(℃)");
            txt_dw2.setTextSize((int) (25 * scaleWidth));
            zong_title.setVisibility(View.GONE);
        }

        btn_timepick = (ImageView) V.f(this, R.id.btn_timepick);
        top_line_chart = (LineChart) V.f(this, R.id.top_line_chart);
        top_line2_chart = (LineChart) V.f(this, R.id.top_line2_chart);
        small_chart = (LinearLayout) V.f(this, R.id.small_chart);
        big_chart = (LinearLayout) V.f(this, R.id.big_chart);
        swipe_refresh_layout = (PtrFrameLayout) V.f(this, R.id.swipe_refresh_layout);
        // Stops pull-to-refresh from starting during a horizontal drag, so sideways scrolling of
        // the charts and the slide form is not taken as a refresh.
        swipe_refresh_layout.disableWhenHorizontalMove(true);
        time = (TextView) V.f(this, R.id.time);
        my_search = (LinearLayout) V.f(this, R.id.my_search);
        show_search = (ImageView) V.f(this, R.id.show_search);
        cancel_search = (TextView) V.f(this, R.id.cancel_search);
        search_txt = (ClearEditText) V.f(this, R.id.search_txt);
        search_list = (ListView) V.f(this, R.id.search_list);
        gallery_name = (TextView) V.f(this, R.id.gallery_name);
        btm_title = (TextView) V.f(this, R.id.btm_title);
        glys_title = (LinearLayout) V.f(this, R.id.glys_title);
        other_title = (LinearLayout) V.f(this, R.id.other_title);
        mylist = (RecyclerView) V.f(this, R.id.mylist);
        zong = (LinearLayout) V.f(this, R.id.zong);
        line_fanhui = (Button) V.f(this, R.id.line_fanhui);
        line2_fanhui = (Button) V.f(this, R.id.line2_fanhui);
        // initForm has to run before setPowerData because it creates slideForm; passing null shows
        // the form with no rows until getListDate answers.
        initForm();
        setPowerData(null);
    }

    @Override
    public void initData() {
        // The Calendar is kept in c and reused by initDay.
        c = Calendar.getInstance();
        year = String.valueOf(c.get(Calendar.YEAR));

        // Builds glist from mlist and sets the device name label, so it relies on gallery_name
        // having been found in initView.
        initGallery();
        search_Adapter = new CommonAdapter<GalleryBean>(context, search_strs, R.layout.search_item) {
            @Override
            public void convert(ViewHolder helper, final GalleryBean item) {
                helper.setText(R.id.title, item.getDevcie_name());
                helper.getConvertView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Picking a search result reverses what onClick did to open the search:
                        // the toolbar becomes clickable again, the text is cleared, the panel is
                        // hidden and the keyboard is closed.
                        ala_toolBar.setClickable(true);
                        GalleryBean temp = item;
                        search_txt.setText("");
                        my_search.setVisibility(View.GONE);
                        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(search_txt.getWindowToken(), 0);
                        // Matches the picked item by device id, not by object, and uses its index
                        // in glist as the new itemPosition; this index is valid for mlist only
                        // because initGallery copies mlist in order.
                        for (int i = 0; i < glist.size(); i++) {
                            if (temp.getDevcie_id().equals(glist.get(i).getDevcie_id())) {
                                gallery_name.setText(temp.getDevcie_name());
                                itemPosition = i;
                                // Reloads the chart data, the slide form and the bottom list for
                                // the new device, using the date already selected.
                                getTableDate();
                                getListDate();
                                initBtm();
                                table_name.setText(temp.getDevcie_name() + "•" + showTypeStr + "详情");
                            }
                        }
                    }
                });
            }
        };
        search_list.setAdapter(search_Adapter);
        mylist.setHasFixedSize(true);
        // 使用线性布局
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        mylist.setLayoutManager(manager);
        mylist.setItemAnimator(new DefaultItemAnimator());

        // This runs before the date below is parsed, so num is computed from the current year with
        // the default month "01"; the picker's OK handler calls initDay again with the chosen
        // month.
        initDay();

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Date curDate = new Date(System.currentTimeMillis());//获取当前时间
        // Today's date formatted as "yyyy-MM-dd", e.g. "2024-03-07"; splitting on "-" gives year
        // "2024", month "03" and day "07", and these go into the query parameters.
        String str = sdf.format(curDate);
        time.setText(str);

        try {
            String[] temp = str.split("-");
            year = temp[0];
            month = temp[1];
            day = temp[2];
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Shown as e.g. 2024年03月07日.
        title_time.setText(year + "年" + month + "月" + day + "日");
        // The table header reads "<device name>•<type>详情", the same form the search click writes.
        table_name.setText(mlist.get(itemPosition).getDevcie_name() + "•" + showTypeStr + "详情");
        // The first load of all three sections; the same three calls are made on refresh, on
        // search selection and on a date change.
        getTableDate();
        getListDate();
        initBtm();
    }

    private void initDay() {
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyyMM");
            // Joins year and month as "yyyyMM", e.g. "202402". getActualMaximum(DAY_OF_MONTH) then
            // gives 29, because 2024 is a leap year. A parse failure is only printed, and num
            // keeps its previous value.
            Date date = sdf.parse(year + month);
            c.setTime(date);
            num = c.getActualMaximum(Calendar.DAY_OF_MONTH);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initGallery() {
        glist.clear();
        for (int i = 0; i < mlist.size(); i++) {
            GalleryBean temp = mlist.get(i);
            // A new GalleryBean is built from the id, name and favour values, so changes to glist
            // entries do not reach mlist.
            GalleryBean tempBean = new GalleryBean(temp.getDevcie_id(), temp.getDevcie_name(), temp.getDevcie_favour());
            glist.add(tempBean);
            // Only the entry at itemPosition sets the device name label; if itemPosition is
            // outside mlist the label is left as it was.
            if (itemPosition == i) {
                gallery_name.setText(temp.getDevcie_name());
            }
        }
    }

    @Override
    public void initEvent() {
        linear_time.setOnClickListener(this);
        swipe_refresh_layout.setPtrHandler(new PtrHandler() {//定义下拉刷新是否可用
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // While slideForm reports isClicked, a pull only starts a refresh when the form's
                // own scroll view can be pulled down, meaning it is scrolled to the top; otherwise
                // a pull always refreshes.
                if (slideForm.isClicked()) {
                    return PtrDefaultHandler.checkContentCanBePulledDown(frame, slideForm.getScrollView(), header);
                }
                return true;
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                getTableDate();
                getListDate();
                initBtm();
                // The indicator is closed after a fixed 1500 ms, whether or not the three queries
                // have answered by then.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        swipe_refresh_layout.refreshComplete();
                    }
                }, 1500);
            }
        });
        gallery_name.setOnClickListener(this);
        show_search.setOnClickListener(this);
        cancel_search.setOnClickListener(this);
        search_txt.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                // Filtering runs on every change; an empty string is contained in every name, so
                // clearing the text matches all devices, and afterTextChanged then hides the list.
                search_list.setVisibility(View.VISIBLE);
                search_strs.clear();
                for (GalleryBean gallery : glist) {
                    // A plain case-sensitive substring match on the device name; each match
                    // replaces the adapter's data and notifies it, and the final notify also
                    // refreshes the list when nothing matches.
                    if (gallery.getDevcie_name().contains(s)) {
                        search_strs.add(gallery);
                        search_Adapter.setData(search_strs);
                        search_Adapter.notifyDataSetChanged();
                    }
                }
                search_Adapter.notifyDataSetChanged();
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (String.valueOf(search_txt.getText()).equals("")) {
                    search_list.setVisibility(View.GONE);
                }
            }
        });
        t_layout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Each touch listener here returns false, so the touch still goes on to the view's
                // normal handling.
                flag = true;
                return false;
            }
        });
        btm_title.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                flag = true;
                return false;
            }
        });
        mylist.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // A touch on the bottom list sets flag to false; the header, the bottom title and
                // the top chart set it back to true.
                flag = false;

                return false;
            }
        });
        top_line_chart.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                flag = true;
                return false;
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Tapping the device name and tapping the search icon both open the search panel,
            // block toolbar clicks and force the keyboard onto search_txt.
            case R.id.gallery_name:
            case R.id.show_search:
                ala_toolBar.setClickable(false);
                my_search.setVisibility(View.VISIBLE);
                search_txt.requestFocus();
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(search_txt, InputMethodManager.SHOW_FORCED);
                break;
            // Closes the panel without changing the device; the search text and the filtered list
            // are left as they are.
            case R.id.cancel_search:
                ala_toolBar.setClickable(true);
                my_search.setVisibility(View.GONE);

                InputMethodManager imm1 = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm1.hideSoftInputFromWindow(search_txt.getWindowToken(), 0);
                break;
            case R.id.linear_time:
                // The dialog opens on the current date; Integer.valueOf turns "03" into 3, so the
                // zero-padded strings are accepted.
                final TimePickDialog timePickDialog = new TimePickDialog(context, R.style.MyDialog, true, scaleWidth, scaleHeight);
                timePickDialog.show();
                timePickDialog.setDate(Integer.valueOf(year), Integer.valueOf(month), Integer.valueOf(day));
                timePickDialog.setOKOnclickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The displayed text is joined from the dialog's own year, month and day
                        // strings with "-"; the same strings then replace the fields that the
                        // queries read.
                        String timeTxt = timePickDialog.getYear() + "-" + timePickDialog.getMonth() + "-" + timePickDialog.getDay();
                        time.setText(timeTxt);
                        year = timePickDialog.getYear();
                        month = timePickDialog.getMonth();
                        day = timePickDialog.getDay();
                        // Recomputes num for the new month before the three reloads.
                        initDay();
                        getTableDate();
                        getListDate();
                        initBtm();
                        title_time.setText(year + "年" + month + "月" + day + "日");
                        timePickDialog.dismiss();
                    }
                });
                break;
        }
    }

    private void initTopChart() {
        // A new marker view is made on every rebuild and shared by both charts, so the selection
        // listeners and setMarkerView in initLineChart must all run after this line.
        mv = new MyMarkerViewNew(context, R.layout.custom_marker_view);
        addlineClickListener(top_line_chart);
        addlineClickListener(top_line2_chart);

        initLineChart(top_line_chart);
        initLineChart(top_line2_chart);
    }

    private void addlineClickListener(LineChart chart) {
        chart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry e, Highlight highlight) {
                String dataU = "-", dataV = "-", dataW = "-", dataSum = "-";
                DecimalFormat df = new DecimalFormat("###.0");
                // The selected entry's x value, cast to int, is the quarter-hour index. Each
                // series gives its value only if the list exists, is long enough and holds a
                // non-null element at that index; otherwise the field keeps "-".
                if (glysListNoSumBean.getDataListA() != null && glysListNoSumBean.getDataListA().size() > (int) e.getX() && glysListNoSumBean.getDataListA().get((int) e.getX()) != null) {
                    dataU = "" + glysListNoSumBean.getDataListA().get((int) e.getX());
                }
                if (glysListNoSumBean.getDataListB() != null && glysListNoSumBean.getDataListB().size() > (int) e.getX() && glysListNoSumBean.getDataListB().get((int) e.getX()) != null) {
                    dataV = "" + glysListNoSumBean.getDataListB().get((int) e.getX());
                }
                if (glysListNoSumBean.getDataListC() != null && glysListNoSumBean.getDataListC().size() > (int) e.getX() && glysListNoSumBean.getDataListC().get((int) e.getX()) != null) {
                    dataW = "" + glysListNoSumBean.getDataListC().get((int) e.getX());
                }
                if (glysListNoSumBean.getDataListSum() != null && glysListNoSumBean.getDataListSum().size() > (int) e.getX() && glysListNoSumBean.getDataListSum().get((int) e.getX()) != null) {
                    dataSum = "" + glysListNoSumBean.getDataListSum().get((int) e.getX());
                }
                String tempPx = "";
                if (type == 0) {
                    // Tooltip for power factor, e.g. x 5 gives "1:15" followed by lines for U, V,
                    // W and the total (总); the other types add their unit (V, A or ℃) and leave
                    // out the total.
                    tempPx = xtVals.get((int) e.getX()) + "\nU:" + dataU + "\nV:" + dataV + "\nW:" + dataW + "\n总:" + dataSum;
                } else if (type == 1) {
                    tempPx = xtVals.get((int) e.getX()) + "\nUu/Uuv:" + dataU + "V\nUv:" + dataV + "V\nUw/Uwv:" + dataW + "V";
                } else if (type == 2) {
                    tempPx = xtVals.get((int) e.getX()) + "\nU:" + dataU + "A\nV:" + dataV + "A\nW:" + dataW + "A";
                } else if (type == 3) {
                    tempPx = xtVals.get((int) e.getX()) + "\nU:" + dataU + "℃\nV:" + dataV + "℃\nW:" + dataW + "℃";
                }
                // Hands the text to the shared marker and asks it to refresh for this entry and
                // highlight.
                mv.setDate(tempPx);
                mv.refreshContent(e, highlight);
            }

            @Override
            public void onNothingSelected() {
            }
        });
    }

    private void initLineChart(final LineChart line_chart) {
        // 顶部简介 默认隐藏
        line_chart.setDescription(null);
        line_chart.setNoDataText("暂无数据..");
        line_chart.setBackgroundColor(getResources().getColor(R.color.white));
        line_chart.setGridBackgroundColor(getResources().getColor(R.color.transparent));
        line_chart.setDrawGridBackground(false);
        line_chart.setDrawBorders(true);
        line_chart.getAxisLeft().setLabelCount(4, true);
        line_chart.getAxisRight().setLabelCount(4, true);
        line_chart.setBorderColor(getResources().getColor(R.color.grayLine));
        // Power factor uses a fixed left axis from 0 to 1; the other types keep a minimum of 0,
        // let the chart pick the maximum, and show the labels as truncated integers, e.g. 231.7 is
        // shown as 231.
        if (type == 0) {
            line_chart.getAxisLeft().setAxisMaxValue(1f);
            line_chart.getAxisLeft().setAxisMinValue(0f);
        } else {
            line_chart.getAxisLeft().resetAxisMaximum();
            line_chart.getAxisLeft().setAxisMinimum(0f);
            line_chart.getAxisLeft().setValueFormatter(new ValueFormatter() {
                @Override
                public String getFormattedValue(float value) {
                    return String.valueOf((int) value);
                }
            });
        }
        // Each chart has its own reset button: a scale gesture shows it at alpha 200 of 255, and a
        // click scrolls to x 0, calls fitScreen to undo the zoom and hides the button again.
        if (line_chart == top_line_chart) {
            line_chart.setOnChartGestureListener(new OnChartGestureListener() {
                @Override
                public void onChartGestureStart(MotionEvent event, ChartTouchListener.ChartGesture lastPerformedGesture) {

                }

                @Override
                public void onChartGestureEnd(MotionEvent event, ChartTouchListener.ChartGesture lastPerformedGesture) {

                }

                @Override
                public void onChartLongPressed(MotionEvent me) {

                }

                @Override
                public void onChartDoubleTapped(MotionEvent me) {

                }

                @Override
                public void onChartSingleTapped(MotionEvent me) {

                }

                @Override
                public void onChartFling(MotionEvent me1, MotionEvent me2, float velocityX, float velocityY) {

                }

                @Override
                public void onChartScale(MotionEvent me, float scaleX, float scaleY) {
                    line_fanhui.setVisibility(View.VISIBLE);
                    line_fanhui.getBackground().setAlpha(200);
                }

                @Override
                public void onChartTranslate(MotionEvent me, float dX, float dY) {

                }
            });
            line_fanhui.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    line_chart.moveViewToX(0);
                    line_chart.fitScreen();
                    line_fanhui.setVisibility(View.GONE);
                }
            });
        } else {
            line_chart.setOnChartGestureListener(new OnChartGestureListener() {
                @Override
                public void onChartGestureStart(MotionEvent event, ChartTouchListener.ChartGesture lastPerformedGesture) {

                }

                @Override
                public void onChartGestureEnd(MotionEvent event, ChartTouchListener.ChartGesture lastPerformedGesture) {

                }

                @Override
                public void onChartLongPressed(MotionEvent me) {

                }

                @Override
                public void onChartDoubleTapped(MotionEvent me) {

                }

                @Override
                public void onChartSingleTapped(MotionEvent me) {

                }

                @Override
                public void onChartFling(MotionEvent me1, MotionEvent me2, float velocityX, float velocityY) {

                }

                @Override
                public void onChartScale(MotionEvent me, float scaleX, float scaleY) {
                    line2_fanhui.setVisibility(View.VISIBLE);
                    line2_fanhui.getBackground().setAlpha(200);
                }

                @Override
                public void onChartTranslate(MotionEvent me, float dX, float dY) {

                }
            });
            line2_fanhui.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    line_chart.moveViewToX(0);
                    line_chart.fitScreen();
                    line2_fanhui.setVisibility(View.GONE);
                }
            });
        }
        line_chart.getAxisLeft().setDrawAxisLine(true);
        line_chart.getAxisLeft().setPosition(YAxis.YAxisLabelPosition.INSIDE_CHART);
        line_chart.getAxisLeft().setAxisLineColor(getResources().getColor(R.color.grayLine));
        line_chart.getAxisLeft().setGridColor(getResources().getColor(R.color.grayLine));
        line_chart.getAxisLeft().setDrawGridLines(true);

        line_chart.getAxisRight().setEnabled(false);
        line_chart.getAxisRight().setDrawAxisLine(true);
        line_chart.getAxisRight().setDrawGridLines(true);

        line_chart.getXAxis().setDrawAxisLine(true);
        line_chart.getXAxis().setDrawGridLines(true);
        line_chart.getXAxis().setGridColor(getResources().getColor(R.color.grayLine));

        line_chart.setTouchEnabled(true);
        line_chart.setDragEnabled(true);
        line_chart.setScaleEnabled(true);
        // Only horizontal zoom is allowed, so a pinch changes the visible time range while the
        // value axis stays the same.
        line_chart.setScaleYEnabled(false);
        line_chart.setPinchZoom(false);
        line_chart.getLegend().setEnabled(false);
        line_chart.getXAxis().setPosition(XAxis.XAxisPosition.BOTTOM);
        CommonMethod.initChart(line_chart);
        // Clears the chart's old data before the animation and the new data set from
        // initTopLineData.
        line_chart.clear();
        if (isanim) {
            line_chart.animateXY(500, 500);
        }
        line_chart.setMarkerView(mv);
        line_chart.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Picks the marker layout from where the finger is: left of windowWidth/2 - 30
                // gives 0, the middle band gives 1, and right of windowWidth/2 + 30 gives 2. For a
                // width of 1080 the limits are 510 and 570; x exactly at 510 or 570 keeps the
                // previous markerType. Returning false lets the chart handle the touch as usual.
                float x = event.getX();
                if (x < windowWidth / 2 - 30) {
                    ((MyMarkerViewNew) mv).markerType = 0;
                }
                if (x > windowWidth / 2 - 30 && x < windowWidth / 2 + 30) {
                    ((MyMarkerViewNew) mv).markerType = 1;
                }
                if (x > windowWidth / 2 + 30) {
                    ((MyMarkerViewNew) mv).markerType = 2;
                }
                return false;
            }
        });
        // Loads the series last, after the axes, gestures and marker are set up.
        initTopLineData(line_chart);
    }

    private void initTopLineData(final LineChart line_chart) {
        // Clears the chart's touch tracking state before the new data goes in.
        line_chart.resetTracking();
        ArrayList<String> xVals = new ArrayList<>();
        for (int i = 1; i <= 96; i++) {
            xVals.add(i + "");
        }
        if (type == 0) {
            // With all four power-factor lists empty the left axis is set to 0 to 3, and with any
            // data it is fixed at 0 to 1. For the other types, empty A, B and C give 0 to 4, and
            // any data gives an automatic maximum with a minimum of 0. These checks call size() on
            // each list directly.
            if (glysListNoSumBean.getDataListA().size() == 0 && glysListNoSumBean.getDataListB().size() == 0 && glysListNoSumBean.getDataListC().size() == 0 && glysListNoSumBean.getDataListSum().size() == 0) {
                line_chart.getAxisLeft().setAxisMaxValue(3f);
                line_chart.getAxisLeft().setAxisMinValue(0f);
            } else {
                line_chart.getAxisLeft().setAxisMaxValue(1f);
                line_chart.getAxisLeft().setAxisMinValue(0f);
            }
        } else {
            if (glysListNoSumBean.getDataListA().size() == 0 && glysListNoSumBean.getDataListB().size() == 0 && glysListNoSumBean.getDataListC().size() == 0) {
                line_chart.getAxisLeft().setAxisMaxValue(4f);
                line_chart.getAxisLeft().setAxisMinValue(0f);
            } else {
                line_chart.getAxisLeft().resetAxisMaximum();
                line_chart.getAxisLeft().setAxisMinimum(0f);
            }
        }

        List<Double> maxList = new ArrayList<>();
        xtVals = new ArrayList<>();
        xtVals.clear();
        // 一天96个点, 每15分钟一个
        for (int i = 0; i < 24; i++) {
            String tempStr = "";
            for (int j = 0; j < 4; j++) {
                switch (j) {
                    case 0:
                        tempStr = i + ":00";
                        break;
                    case 1:
                        tempStr = i + ":15";
                        break;
                    case 2:
                        tempStr = i + ":30";
                        break;
                    case 3:
                        tempStr = i + ":45";
                        break;
                }
                xtVals.add(tempStr);
            }
        }
        LineData datas = new LineData();
        line_chart.getXAxis().setValueFormatter(new ValueFormatter() {
            @Override
            public String getFormattedValue(float value) {
                String month;
                try {
                    // Converts an axis position into a time label. A position outside the 96
                    // labels turns granularity off and returns null, so no text is drawn for that
                    // position.
                    month = xtVals.get((int) value);
                } catch (IndexOutOfBoundsException e) {
                    line_chart.getXAxis().setGranularityEnabled(false);
                    month = null;
                }
                return month;
            }
        });
        //添加三项数据
        CommonMethod.initChartDateNew(context, datas, glysListNoSumBean.getDataListA(), Color.YELLOW);
        // The series colours are A yellow, B green and C red; the grey sum series is added only
        // for power factor.
        CommonMethod.initChartDateNew(context, datas, glysListNoSumBean.getDataListB(), Color.GREEN);
        CommonMethod.initChartDateNew(context, datas, glysListNoSumBean.getDataListC(), Color.RED);
        if (type == 0) {
            CommonMethod.initChartDateNew(context, datas, glysListNoSumBean.getDataListSum(), getResources().getColor(R.color.gray3));
        }
        line_chart.setData(datas);
        line_chart.invalidate();
    }


    private void initTitle() {
        // Hides both table header rows, so initBtm can show just the one that fits the current
        // type.
        glys_title.setVisibility(View.GONE);
        other_title.setVisibility(View.GONE);
    }

    private void initBtm() {
        initTitle();
        Log.e("jia", "" + "type=" + type);
        // Power factor shows the total column and the interval-time header and loads getGLYSData;
        // the other three types hide the total column, set their own title, show the three-phase
        // header and load getOhterData with the Type code.
        switch (type) {
            case 0:
                zong.setVisibility(View.VISIBLE);
                btm_title.setText("日功率因数区段累计时间");
                glys_title.setVisibility(View.VISIBLE);
                getGLYSData();
                break;
            case 1:
                zong.setVisibility(View.GONE);
                btm_title.setText("电压统计数据");
                other_title.setVisibility(View.VISIBLE);
                getOhterData();
                break;
            case 2:
                zong.setVisibility(View.GONE);
                btm_title.setText("电流统计数据");
                other_title.setVisibility(View.VISIBLE);
                getOhterData();
                break;
            case 3:
                zong.setVisibility(View.GONE);
                btm_title.setText("温度统计数据");
                other_title.setVisibility(View.VISIBLE);
                getOhterData();
                break;
        }
    }

    /**
     * Adapter for the bottom statistics list. Each row holds either a GLYSBean or an OtherBean,
     * and the activity's type decides which one is read, so the list must be built by the loader
     * that matches the current type.
     */
    public class ListAdapter extends RecyclerView.Adapter<ListAdapter.MyViewHolder> {
        List<ElectricBean> mListData;

        public ListAdapter(List<ElectricBean> mListData) {
            this.mListData = mListData;
        }

        /**
         * Only swaps the list reference; the caller has to notify the adapter for the change to
         * show.
         */
        public void setData(List<ElectricBean> mListData) {
            this.mListData = mListData;
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.elect_item, parent, false);
            MyViewHolder holder = new MyViewHolder(view);
            return holder;
        }

        @Override
        public void onBindViewHolder(final MyViewHolder holder, int position) {
            final ElectricBean temp = mListData.get(position);
            // For power factor only the name and one value are shown. A value that contains a
            // space, '-' and ':' is taken as date and time, and only the part after the first
            // space is shown, e.g. "2024-03-07 12:30" shows "12:30". Any other non-empty value
            // other than "-" is shown as it is, and everything else shows "-".
            if (type == 0) {
                holder.glys_layout.setVisibility(View.VISIBLE);
                holder.other_layout.setVisibility(View.GONE);
                holder.glys_title.setText(temp.getGlysBean().getName());
                if (temp.getGlysBean().getData() != null && temp.getGlysBean().getData().contains(" ") && temp.getGlysBean().getData().contains("-") && temp.getGlysBean().getData().contains(":")) {
                    String[] s2 = temp.getGlysBean().getData().split(" ");
                    holder.glys_info.setText(s2[1]);
                } else {
                    if (temp != null && temp.getGlysBean() != null && temp.getGlysBean().getData() != null && !temp.getGlysBean().getData().equals("") && !temp.getGlysBean().getData().equals("-"))
                        holder.glys_info.setText(temp.getGlysBean().getData());
                    else holder.glys_info.setText("-");
                }
            } else {
                holder.glys_layout.setVisibility(View.GONE);
                holder.other_layout.setVisibility(View.VISIBLE);
                holder.other_title.setText(temp.getOtherBean().getName());

                // These calls set the raw A, B and C values first; the checks below then replace
                // each one with its time part, the same value, or "-", using the same date and
                // time rule as the power-factor branch.
                holder.other_a.setText(temp.getOtherBean().getA());
                holder.other_b.setText(temp.getOtherBean().getB());
                holder.other_c.setText(temp.getOtherBean().getC());

                if (temp.getOtherBean().getA() != null && temp.getOtherBean().getA().contains(" ") && temp.getOtherBean().getA().contains("-") && temp.getOtherBean().getA().contains(":")) {
                    String[] s2 = temp.getOtherBean().getA().split(" ");
                    holder.other_a.setText(s2[1]);
                } else {
                    if (temp != null && temp.getOtherBean() != null && temp.getOtherBean().getA() != null && !temp.getOtherBean().getA().equals("") && !temp.getOtherBean().getA().equals("-"))
                        holder.other_a.setText(temp.getOtherBean().getA());
                    else holder.other_a.setText("-");
                }
                if (temp.getOtherBean().getB() != null && temp.getOtherBean().getB().contains(" ") && temp.getOtherBean().getB().contains("-") && temp.getOtherBean().getB().contains(":")) {
                    String[] s2 = temp.getOtherBean().getB().split(" ");
                    holder.other_b.setText(s2[1]);
                } else {
                    if (temp != null && temp.getOtherBean() != null && temp.getOtherBean().getB() != null && !temp.getOtherBean().getB().equals("") && !temp.getOtherBean().getB().equals("-"))
                        holder.other_b.setText(temp.getOtherBean().getB());
                    else holder.other_b.setText("-");
                }
                if (temp.getOtherBean().getC() != null && temp.getOtherBean().getC().contains(" ") && temp.getOtherBean().getC().contains("-") && temp.getOtherBean().getC().contains(":")) {
                    String[] s2 = temp.getOtherBean().getC().split(" ");
                    holder.other_c.setText(s2[1]);
                } else {
                    if (temp != null && temp.getOtherBean() != null && temp.getOtherBean().getC() != null && !temp.getOtherBean().getC().equals("") && !temp.getOtherBean().getC().equals("-"))
                        holder.other_c.setText(temp.getOtherBean().getC());
                    else holder.other_c.setText("-");
                }
            }
        }

        @Override
        public int getItemCount() {
            // A null list counts as an empty list.
            return mListData == null ? 0 : mListData.size();
        }

        class MyViewHolder extends RecyclerView.ViewHolder {
            LinearLayout glys_layout, other_layout;
            TextView glys_title, glys_info, other_title, other_a, other_b, other_c;

            public MyViewHolder(View view) {
                super(view);
                glys_layout = (LinearLayout) V.f(view, R.id.glys_layout);
                other_layout = (LinearLayout) V.f(view, R.id.other_layout);
                glys_title = (TextView) V.f(view, R.id.glys_title);
                glys_info = (TextView) V.f(view, R.id.glys_info);
                other_title = (TextView) V.f(view, R.id.other_title);
                other_a = (TextView) V.f(view, R.id.other_a);
                other_b = (TextView) V.f(view, R.id.other_b);
                other_c = (TextView) V.f(view, R.id.other_c);
            }
        }

    }

    private void getTableDate() {
        QueryMethod tableMethod = new QueryMethod();
        tableMethod.setParamsMap(new ParamsMap() {
            @Override
            public Map<String, String> getParam() {
                Map<String, String> map = new HashMap<>();
                // Request for the chart series: device ID, Time as "yyyyMMdd" (e.g. "20240307")
                // and Type as the 0 to 3 code.
                map.put("modal", "PlusAdaptation");
                map.put("action", "getMeterPowerYinShuData");
                map.put("fuctionId", "20310");
                map.put("ID", mlist.get(itemPosition).getDevcie_id());
                map.put("Time", year + month + day);
                map.put("Type", String.valueOf(type));
                return map;
            }
        }).setNeedToast(true).setNeedLoading(true).setSuccessCallBack(new SuccessCallBack() {
            @Override
            public void success(String returnStr, boolean isSuccess) {
                // isanim takes this callback's success flag, so the charts animate only when the
                // query reports success.
                isanim = isSuccess;
                Log.e("jia", "dd上半部=" + returnStr);
                try {
                    JSONObject object = new JSONObject(returnStr);
                    String msg = object.get("state").toString();
                    if (msg.equals("1")) {
                        JSONObject result = object.getJSONObject("result");
                        String json = result.toString();
                        // Only a state of "1" replaces the chart bean. initTopChart then runs for
                        // any state, so on any other state the charts are redrawn from the
                        // previous data.
                        glysListNoSumBean = gson.fromJson(json, GLYSListNoSumBean.class);
                    }
                    initTopChart();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }).toQuery();
    }

    private void getListDate() {
        QueryMethod listMethod = new QueryMethod();
        listMethod.setParamsMap(new ParamsMap() {
            @Override
            public Map<String, String> getParam() {
                Map<String, String> map = new HashMap<>();
                map.put("modal", "plusAdaptation3");
                map.put("action", "getDevicePowerDtl");
                map.put("fuctionId", "20310");
                map.put("did", mlist.get(itemPosition).getDevcie_id());
                // This query sends the date with hyphens, e.g. "2024-03-07", and the device id as
                // "did".
                map.put("date", year + "-" + month + "-" + day);
                return map;
            }
        }).setNeedToast(true).setNeedLoading(true).setSuccessCallBack(new SuccessCallBack() {
            @Override
            public void success(String returnStr, boolean isSuccess) {
                Log.e("jia", "dd下半部=" + returnStr);
                try {
                    JSONObject object = new JSONObject(returnStr);
                    String msg = object.get("state").toString();
                    if (msg.equals("1")) {
                        JSONObject result = object.getJSONObject("result");
                        JSONArray powerList = result.getJSONArray("powerList");
                        // elist is cleared only when state is "1", so on another state
                        // setPowerData shows the rows from the previous response again.
                        elist.clear();
                        for (int i = 0; i < powerList.length(); i++) {
                            String json = powerList.get(i).toString();
                            PowerNum jsonBean = gson.fromJson(json, PowerNum.class);
                            elist.add(jsonBean);
                        }
                    }
                    setPowerData(elist);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }).toQuery();
    }

    public void initForm() {
        fl_slide_form = (FrameLayout) V.f(this, R.id.fl_slide_form);
        // The form layout, the "form_point_num" key, the count 4, the false flag and the "项目"
        // header are passed to SlideForm's constructor as they are.
        slideForm = new SlideForm(this, R.layout.form_byq_num, "form_point_num", 4, false, "项目");
        fl_slide_form.addView(slideForm);
    }

    private void setPowerData(List<PowerNum> list) {
        // Rebuilds the form from scratch each time. Each PowerNum becomes one row of five strings
        // in the order name, T, U, V, W; a null or empty list leaves the form with no rows, but it
        // is still made visible.
        slideForm.List.clear();
        slideForm.setIfNeedShowMyFollow(false);
        slideForm.setSupportLayoutAdjust(false);
        if (list != null && list.size() != 0) {
            for (int i = 0; i < list.size(); i++) {
                PowerNum pt = list.get(i);
                List<String> l = new ArrayList<>();
                l.add(pt.getName());
                l.add(pt.getT());
                l.add(pt.getU());
                l.add(pt.getV());
                l.add(pt.getW());
                slideForm.List.add(new SlideFormBean(l));
            }
        }
        slideForm.setData();
        fl_slide_form.setVisibility(View.VISIBLE);
    }

    private void getGLYSData() {
        new QueryMethod().setParamsMap(new ParamsMap() {
            @Override
            public Map<String, String> getParam() {
                Map<String, String> map = new HashMap<>();
                map.put("modal", "PlusAdaptation");
                map.put("action", "getMeterPowerYinShuQuDuanData");
                // Request for power-factor interval data: device ID and Time as "yyyyMMdd", with
                // no Type parameter.
                map.put("ID", mlist.get(itemPosition).getDevcie_id());
                map.put("Time", year + month + day);
                return map;
            }
        }).setNeedToast(true).setNeedLoading(true).setSuccessCallBack(new SuccessCallBack() {
            @Override
            public void success(String result, boolean isAnim) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    if (jsonObject.get("state").toString().equals("1")) {
                        JSONArray array = jsonObject.getJSONObject("result").getJSONArray("dataList");
                        List<ElectricBean> list = new ArrayList<>();
                        for (int i = 0; i < array.length(); i++) {
                            // Each dataList element becomes an ElectricBean with only the GLYSBean
                            // filled in, which is the half that onBindViewHolder reads when type
                            // is 0.
                            list.add(new ElectricBean(gson.fromJson(array.get(i).toString(), GLYSBean.class), null));
                        }
                        // Each successful response puts a new adapter in place; on any state other
                        // than "1" the old list is left on screen.
                        mAdapter = new ListAdapter(list);
                        mylist.setAdapter(mAdapter);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }).toQuery();
    }

    private void getOhterData() {
        new QueryMethod().setParamsMap(new ParamsMap() {
            @Override
            public Map<String, String> getParam() {
                Map<String, String> map = new HashMap<>();
                map.put("modal", "PlusAdaptation");
                map.put("action", "getMeterIVPListData");
                // Request for voltage, current or temperature statistics: device ID, Time as
                // "yyyyMMdd" and Type as the 1 to 3 code.
                map.put("ID", mlist.get(itemPosition).getDevcie_id());
                map.put("Time", year + month + day);
                map.put("Type", String.valueOf(type));
                return map;
            }
        }).setNeedToast(true).setNeedLoading(true).setSuccessCallBack(new SuccessCallBack() {
            @Override
            public void success(String result, boolean isAnim) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    if (jsonObject.get("state").toString().equals("1")) {
                        JSONArray array = jsonObject.getJSONObject("result").getJSONArray("dataList");
                        List<ElectricBean> list = new ArrayList<>();
                        for (int i = 0; i < array.length(); i++) {
                            // Only the OtherBean half is filled in, which is the half
                            // onBindViewHolder reads for any type other than 0.
                            list.add(new ElectricBean(null, gson.fromJson(array.get(i).toString(), OtherBean.class)));
                        }
                        mAdapter = new ListAdapter(list);
                        mylist.setAdapter(mAdapter);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }).toQuery();
    }

    @Override
    public void initViewData() {

    }
}
