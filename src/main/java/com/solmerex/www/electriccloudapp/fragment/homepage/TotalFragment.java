/*
 * Shows a home-page energy summary: it asks the server for totals through the host MainActivity's
 * query builder, parses the reply into a TotalBean with Gson and fills the text views, a cost
 * list, the gas and non-gas selectors and a pie chart from it. onCreateView binds every view and
 * then calls getTotalInfo, whose success callback stores totalBean and calls initValue, which ends
 * in showChart and getPieData. Taps go through onClick, which either starts another activity with
 * type, id and name extras or opens a PopView popup whose choice comes back through clickBack. The
 * cached gas and non-gas ids written by clickBack are read again by initValue, so a chosen entry
 * is kept across refreshes.
 */
package com.solmerex.www.electriccloudapp.fragment.homepage;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.githubNew.mikephil.charting.charts.PieChart;
import com.githubNew.mikephil.charting.components.Description;
import com.githubNew.mikephil.charting.components.Legend;
import com.githubNew.mikephil.charting.data.Entry;
import com.githubNew.mikephil.charting.data.PieData;
import com.githubNew.mikephil.charting.data.PieDataSet;
import com.githubNew.mikephil.charting.data.PieEntry;
import com.githubNew.mikephil.charting.formatter.PercentFormatter;
import com.githubNew.mikephil.charting.highlight.Highlight;
import com.githubNew.mikephil.charting.listener.OnChartValueSelectedListener;
import com.google.gson.Gson;
import com.lib.utils.myutils.app.BaseActivity;
import com.lib.utils.myutils.util.ToastUtil;
import com.lib.utils.myutils.util.V;
import com.solmerex.www.electriccloudapp.R;
import com.solmerex.www.electriccloudapp.acty.MainActivity;
import com.solmerex.www.electriccloudapp.acty.TopMainActivity;
import com.solmerex.www.electriccloudapp.acty.center.ExceptionListNewActivity;
import com.solmerex.www.electriccloudapp.acty.conversionAnalysis.ConversionAnalysisActivity;
import com.solmerex.www.electriccloudapp.acty.total.TotalElectricActivity;
import com.solmerex.www.electriccloudapp.adapter.CircleAdapter;
import com.solmerex.www.electriccloudapp.entity.CostBean;
import com.solmerex.www.electriccloudapp.entity.PopItem;
import com.solmerex.www.electriccloudapp.entity.PopView;
import com.solmerex.www.electriccloudapp.entity.TotalBean;
import com.solmerex.www.electriccloudapp.entity.TotalGasBean;
import com.solmerex.www.electriccloudapp.util.CommonMethod;
import com.solmerex.www.electriccloudapp.view.customChartsTools.MyMarkerViewNew;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Also acts as the PopView listener, so a choice in the gas popup comes back to clickBack with the
 * type that pop_gas passed in.
 */
public class TotalFragment extends Fragment implements View.OnClickListener, PopView.Poplistenner {
    private TextView t_exception1, t_exception2, t_exception3, t_exception4, t_exception5, t_exception6;
    private RelativeLayout relative_coal_1, relative_coal_2, relative_ton_1, relative_ton_2;
    private TextView t_eletric_1, t_eletric_2, t_water_1, t_water_2, t_fire_1, t_fire_2, t_stream_1, t_stream_2;
    private TextView t_coal_1, t_coal_2, t_ton_1, t_ton_2, t_title_ton;
    private ImageView ud_left_1, ud_left_2, ud_right_1, ud_right_2;
    private TextView tv_elec_1, tv_elec_2, tv_elec_3, tv_elec_4, tv_elec_5;
    private TextView t_title_gas, t_title_nogas, t_price;
    private ImageView img_gas_down, img_stream_down;
    private LinearLayout linear_electric, linear_water, linear_gas, linear_nogas;
    private ListView list_circle;
    private LinearLayout linear_look1, linear_look2, linear_look3, linear_look4;
    private LinearLayout rootLayout1;
    private LinearLayout rootLayout2;

    private View mView;

    /**
     * Holds one shared fragment: newInstance reuses it until SetInstanceNull clears it, and
     * onCreateView resets it to whichever object last built a view.
     */
    private static TotalFragment instance = null;

    public static TotalFragment newInstance() {
        if (instance == null) {
            instance = new TotalFragment();
        }
        return instance;
    }

    public static void SetInstanceNull() {
        instance = null;
    }

    /**
     * Set to false by the first visible call of setUserVisibleHint; that call does not fetch, and
     * each later visible call does.
     */
    boolean isFirst = true;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        instance = this;
        // The host must be a MainActivity, or this cast throws ClassCastException; the reference
        // is later used for queries, the marker view, the popup and the toast.
        mainActivity = (MainActivity) getActivity();
        View view = inflater.inflate(R.layout.fragment_total, viewGroup, false);

        mPieChart = (PieChart) view.findViewById(R.id.spread_pie_chart);
        t_exception1 = V.f(view, R.id.t_exception1);
        t_exception2 = V.f(view, R.id.t_exception2);
        t_exception3 = V.f(view, R.id.t_exception3);
        t_exception4 = V.f(view, R.id.t_exception4);
        t_exception5 = V.f(view, R.id.t_exception5);
        t_exception6 = V.f(view, R.id.t_exception6);
        relative_coal_1 = V.f(view, R.id.relative_coal_1);
        relative_coal_2 = V.f(view, R.id.relative_coal_2);
        relative_ton_1 = V.f(view, R.id.relative_ton_1);
        relative_ton_2 = V.f(view, R.id.relative_ton_2);
        linear_look1 = V.f(view, R.id.linear_look1);
        linear_look2 = V.f(view, R.id.linear_look2);
        linear_look3 = V.f(view, R.id.linear_look3);
        linear_look4 = V.f(view, R.id.linear_look4);
        linear_look1.setOnClickListener(this);
        linear_look2.setOnClickListener(this);
        linear_look3.setOnClickListener(this);
        linear_look4.setOnClickListener(this);
        t_price = V.f(view, R.id.t_price);
        t_title_ton = V.f(view, R.id.t_title_ton);
        t_eletric_1 = V.f(view, R.id.t_eletric_1);
        t_eletric_2 = V.f(view, R.id.t_eletric_2);
        t_water_1 = V.f(view, R.id.t_water_1);
        t_water_2 = V.f(view, R.id.t_water_2);
        t_fire_1 = V.f(view, R.id.t_fire_1);
        t_fire_2 = V.f(view, R.id.t_fire_2);
        t_stream_1 = V.f(view, R.id.t_stream_1);
        t_stream_2 = V.f(view, R.id.t_stream_2);
        t_coal_1 = V.f(view, R.id.t_coal_1);
        t_coal_2 = V.f(view, R.id.t_coal_2);
        t_ton_1 = V.f(view, R.id.t_ton_1);
        t_ton_2 = V.f(view, R.id.t_ton_2);
        ud_left_1 = V.f(view, R.id.ud_left_1);
        ud_left_2 = V.f(view, R.id.ud_left_2);
        ud_right_1 = V.f(view, R.id.ud_right_1);
        ud_right_2 = V.f(view, R.id.ud_right_2);
        tv_elec_1 = V.f(view, R.id.tv_elec_1);
        tv_elec_2 = V.f(view, R.id.tv_elec_2);
        tv_elec_3 = V.f(view, R.id.tv_elec_3);
        tv_elec_4 = V.f(view, R.id.tv_elec_4);
        tv_elec_5 = V.f(view, R.id.tv_elec_5);
        t_title_gas = V.f(view, R.id.t_title_gas);
        t_title_nogas = V.f(view, R.id.t_title_nogas);
        t_title_gas.setOnClickListener(this);
        t_title_nogas.setOnClickListener(this);
        list_circle = V.f(view, R.id.list_circle);
        linear_electric = V.f(view, R.id.linear_electric);
        linear_electric.setOnClickListener(this);
        linear_water = V.f(view, R.id.linear_water);
        linear_water.setOnClickListener(this);
        linear_gas = V.f(view, R.id.linear_gas);
        linear_gas.setOnClickListener(this);
        linear_nogas = V.f(view, R.id.linear_nogas);
        linear_nogas.setOnClickListener(this);
        img_gas_down = V.f(view, R.id.img_gas_down);
        img_stream_down = V.f(view, R.id.img_stream_down);
        img_gas_down.setOnClickListener(this);
        img_stream_down.setOnClickListener(this);
        relative_coal_1.setOnClickListener(this);
        relative_coal_2.setOnClickListener(this);
        relative_ton_1.setOnClickListener(this);
        relative_ton_2.setOnClickListener(this);

        // The two root layouts open the abnormal-event list for today and for yesterday through
        // onClick.
        rootLayout1 = V.f(view,R.id.root_layout_1);
        rootLayout1.setOnClickListener(this);
        rootLayout2 = V.f(view,R.id.root_layout_2);
        rootLayout2.setOnClickListener(this);
        initClick();

        mView = view;

        // Runs only after every view is bound, because the success path goes on to initValue,
        // which writes to all of these fields.
        getTotalInfo();

        return view;
    }

    private void initClick() {
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            if (isFirst) {
                isFirst = false;
            } else {
                getTotalInfo();
            }
        }
    }

    /**
     * Re-requests the totals every time it is called, with no isFirst check.
     */
    public void doResume() {
        getTotalInfo();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden) {
            System.out.print("");
        } else {
            System.out.print("");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Calls the host's isAnyUserid only while this page is the visible one.
        if (getUserVisibleHint())
            mainActivity.isAnyUserid();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        int i1 = v.getId();
        if (i1 == R.id.img_gas_down || i1 == R.id.t_title_gas) {
            // Before the first successful load, totalBean is null, so taps on the selector title
            // or arrow do nothing.
            if (totalBean != null) {
                pop_gas(totalBean.getGasList(), img_gas_down, t_title_gas, 1);
            }

        } else if (i1 == R.id.img_stream_down || i1 == R.id.t_title_nogas) {
            if (totalBean != null) {
                pop_gas(totalBean.getNonGasList(), img_stream_down, t_title_nogas, 2);
            }

        } else if (i1 == R.id.linear_electric) {
            intent = new Intent();
            intent.setClass(getActivity(), TotalElectricActivity.class);
            intent.putExtra("type", 3);
            startActivity(intent);
        } else if (i1 == R.id.linear_gas) {
            intent = new Intent();
            intent.setClass(getActivity(), TotalElectricActivity.class);
            intent.putExtra("type", 1);
            // gasId and gasName are "" until initValue or clickBack sets them, so a tap before
            // loading sends empty extras.
            intent.putExtra("id", gasId);
            intent.putExtra("name", gasName);
            startActivity(intent);
        } else if (i1 == R.id.linear_look1) {
            intent = new Intent();
            intent.setClass(getActivity(), TopMainActivity.class);
            // TopMainActivity is given "" for the overall list, "0" for the second card, and the
            // selected gas or non-gas id for the last two.
            intent.putExtra("type", "");
            intent.putExtra("name", "");
            startActivity(intent);
        } else if (i1 == R.id.linear_look2) {
            intent = new Intent();
            intent.setClass(getActivity(), TopMainActivity.class);
            intent.putExtra("type", "0");
            intent.putExtra("name", "");
            startActivity(intent);
        } else if (i1 == R.id.linear_look3) {
            if (totalBean != null) {
                // Only opens when the gas list has at least one entry, since otherwise gasId was
                // never set from it.
                if (totalBean.getGasList() != null && totalBean.getGasList().size() > 0) {
                    intent = new Intent();
                    intent.setClass(getActivity(), TopMainActivity.class);
                    intent.putExtra("type", gasId);
                    intent.putExtra("name", gasName);
                    startActivity(intent);
                }
            }
        } else if (i1 == R.id.linear_look4) {
            if (totalBean != null) {
                if (totalBean.getNonGasList() != null && totalBean.getNonGasList().size() > 0) {
                    intent = new Intent();
                    intent.setClass(getActivity(), TopMainActivity.class);
                    intent.putExtra("type", nogasId);
                    intent.putExtra("name", nogasName);
                    startActivity(intent);
                }
            }
        } else if (i1 == R.id.linear_nogas) {
            intent = new Intent();
            intent.setClass(getActivity(), TotalElectricActivity.class);
            intent.putExtra("type", 2);
            intent.putExtra("id", nogasId);
            intent.putExtra("name", nogasName);
            startActivity(intent);
        } else if (i1 == R.id.linear_water) {
            intent = new Intent();
            intent.setClass(getActivity(), TotalElectricActivity.class);
            intent.putExtra("type", 0);
            startActivity(intent);
        } else if (i1 == R.id.relative_coal_1) {
            // The four conversion cards differ only in the "type" string, "0" to "3", in the order
            // coal 1, coal 2, ton 1, ton 2.
            intent = new Intent();
            intent.setClass(getActivity(), ConversionAnalysisActivity.class);
            intent.putExtra("type", "0");
            startActivity(intent);
        } else if (i1 == R.id.relative_coal_2) {
            intent = new Intent();
            intent.setClass(getActivity(), ConversionAnalysisActivity.class);
            intent.putExtra("type", "1");
            startActivity(intent);
        } else if (i1 == R.id.relative_ton_1) {
            intent = new Intent();
            intent.setClass(getActivity(), ConversionAnalysisActivity.class);
            intent.putExtra("type", "2");
            startActivity(intent);
        } else if (i1 == R.id.relative_ton_2) {
            intent = new Intent();
            intent.setClass(getActivity(), ConversionAnalysisActivity.class);
            intent.putExtra("type", "3");
            startActivity(intent);
        } else if (i1 == R.id.root_layout_1) {
            // Passes "today" or "yesterday" under integrated_energy_date, so the list screen opens
            // on the matching day.
            intent = new Intent(getActivity(), ExceptionListNewActivity.class);
            intent.putExtra("integrated_energy_date", "today");
            startActivity(intent);
        } else if (i1 == R.id.root_layout_2) {
            intent = new Intent(getActivity(), ExceptionListNewActivity.class);
            intent.putExtra("integrated_energy_date", "yesterday");
            startActivity(intent);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Reconfigures the chart on every call from initValue: a hole of radius 60 inside a 64 ring,
     * no slice text, no rotation, legend hidden, and a one-second animation. It then installs the
     * marker, touch and selection listeners and finally loads the data.
     */
    private void showChart(PieChart pieChart) {
        pieChart.setHoleRadius(60f);                     //半径
        pieChart.setTransparentCircleRadius(64f);               // 半透明圈
        Description description = new Description();
        description.setPosition(CommonMethod.dp2px(getActivity(), 600), CommonMethod.dp2px(getActivity(), 300));
        description.setText("构成分析");
        description.setTextSize(30);
        pieChart.setDescription(description);
        pieChart.setDrawSliceText(false);
        pieChart.setDrawHoleEnabled(true);
        pieChart.setRotationAngle(0);                     // 初始旋转角度
        pieChart.setRotationEnabled(false);                // 禁止手动旋转
        pieChart.setUsePercentValues(false);              //不显示成百分比
        // 获得图例
        Legend mLegend = pieChart.getLegend();
        mLegend.setEnabled(false);
        mLegend.setXEntrySpace(7f);
        mLegend.setYEntrySpace(5f);
        mLegend.setTextSize(20f);
        pieChart.animateXY(1000, 1000);  //设置动画
        //模拟标签
        if (mv == null) {
            mv = new MyMarkerViewNew(mainActivity, R.layout.custom_marker_view);
        }
        pieChart.setMarkerView(mv);
        // 按触摸位置(左/中/右)设置标签的显示方式
        pieChart.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                float x = event.getX();
                if (x < mainActivity.windowWidth / 2 - 30) {
                    mv.markerType = 0;
                }
                if (x > mainActivity.windowWidth / 2 - 30 && x < mainActivity.windowWidth / 2 + 30) {
                    mv.markerType = 1;
                }
                if (x > mainActivity.windowWidth / 2 + 30) {
                    mv.markerType = 2;
                }
                // Returning false leaves the touch to the chart itself, so selecting a slice still
                // works.
                return false;
            }
        });
        //点击事件，点击后改变对应的值
        addPieChartClickListener(pieChart, mv);
        getPieData(pieChart);
    }

    private MyMarkerViewNew mv;

    // 点击事件
    private void addPieChartClickListener(final PieChart pieChart, final MyMarkerViewNew mv) {
        // Fills the marker when a slice is picked. It depends on the slice data holding the index
        // that getPieData gave it into the cost list.
        pieChart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry e, Highlight h) {
                PieEntry pieEntry = (PieEntry) e;
                // Builds "name:cost" plus a newline and the 占比 share, all read from the same
                // CostBean via the entry's index, e.g. index 1 gives the second cost item's
                // fields.
                String content = totalBean.getCostList().get((Integer) (pieEntry.getData())).getName()
                        + ":" + totalBean.getCostList().get((Integer) (pieEntry.getData())).getCost() + "\n占比:" + totalBean.getCostList().get((Integer) (pieEntry.getData())).getCostPercent();
                mv.setDate(content);
                mv.refreshContent(e, h);
            }

            @Override
            public void onNothingSelected() {

            }
        });
    }

    private PieChart mPieChart;
    //饼图配色
    private int[] colorsArray = new int[]{-1090181, -12473352, -8458511, -610944, -404089, -3145445, -612829, -464868, -7645398,
            -8465631, -12487419, -4386847, -7335170, -11955998, -11476030, -4658810, -12031278, -16739521, -1739903,
            -5131855, -16727064, -4823940, -6891086, -3503013, -240337};

    /**
     * 添加饼状图数据
     *
     */
    private PieData getPieData(PieChart mPieChart) {
        ArrayList<String> labels = new ArrayList();
        java.util.List<Integer> colorP = new ArrayList<Integer>();
        ArrayList<PieEntry> list = new ArrayList<PieEntry>();
        labels.clear();
        list.clear();
        colorP.clear();
        ArrayList<Integer> colors = new ArrayList<>();
        try {
            // Any exception, such as a null cost list or a null name, ends the loop silently. Only
            // the slices added before it are charted, and for a null list that means none.
            for (int i = 0; i < totalBean.getCostList().size(); i++) {
                List<CostBean> data = totalBean.getCostList();
                colors.add(getColorByName(data.get(i).getName()));
                // Storing i as the entry data is what lets onValueSelected find the CostBean
                // again; a cost that does not parse becomes a zero-sized slice.
                PieEntry pieEntry = new PieEntry(getStrInt(data.get(i).getCost()), i);
                list.add(pieEntry);
                labels.add(CommonMethod.keep2Decimal(getStrInt(data.get(i).getCost())) + "%" + "  " + data.get(i).getName());
            }
        } catch (Exception e) {

        }

        PieDataSet pieDataSet = new PieDataSet(list, "");

        //饼状图的边距
        pieDataSet.setSliceSpace(0f);
        //设置颜色
        pieDataSet.setColors(colors);

        int i = getResources().getDisplayMetrics().densityDpi;
        PieData pieData = new PieData(pieDataSet);
        // Values are not drawn on the slices and percent mode is off, so only the marker shows the
        // numbers.
        pieData.setValueFormatter(new PercentFormatter());
        pieData.setDrawValues(false);
        mPieChart.setData(pieData);
        // Needed after setData so the chart recomputes with the new data set.
        mPieChart.notifyDataSetChanged();

        return pieData;
    }

    /**
     * Parses a string to float and returns 0 on any failure, including null. So "12.5" gives 12.5
     * and "abc" gives 0.
     */
    public float getStrInt(String str) {
        float result = 0;
        try {
            result = Float.parseFloat(str);
        } catch (Exception e) {
        }
        return result;
    }

    /**
     * Gives an opaque ARGB colour by exact name. "电" gets 0xff1d90ff and "水" gets 0xff24c924.
     * "天然气" and "氢气" keep the default 0xffff9966, and any other name gets 0xffffcc32. A null name
     * throws NullPointerException.
     */
    public int getColorByName(String name) {
        int color = 0xffff9966;
        if (name.equals("电")) {
            color = 0xff1d90ff;
        } else if (name.equals("水")) {
            color = 0xff24c924;
        } else if (!name.equals("天然气") && !name.equals("氢气")) {
            color = 0xffffcc32;
        }
        return color;
    }

    /**
     * Divides count by the sum of the five cost totals, each parsed with getStrInt, and truncates
     * to an int percent. Count 25 over a sum of 200 gives 12.5, then 12. With a zero sum, count 0
     * gives NaN, which casts to 0, and a positive count gives Infinity, which casts to
     * Integer.MAX_VALUE.
     */
    public int getPercent(int count) {
        double all = getStrInt(totalBean.getWaterCost()) + getStrInt(totalBean.getElecCost()) + getStrInt(
                totalBean.getGasCost()) + getStrInt(totalBean.getNonGasCost()) + getStrInt(totalBean.getOtherCost());
        return (int) ((double) count / (double) all * 100);
    }

    /**
     * The last successfully parsed reply. onClick, the pie listener, getPieData and clickBack all
     * read it, and it stays null until the first success.
     */
    private TotalBean totalBean = null;

    /**
     * Posts modal plusAdaptation3 and action getTotalData without a loading indicator, with
     * toasts, and with caching on. The success callback may get cached data (isCache) and handles
     * it the same way as fresh data.
     */
    public void getTotalInfo() {
        mainActivity.fQuery().setParamsMap(new BaseActivity.ParamsMap() {
            @Override
            public Map<String, String> getParam() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("modal", "plusAdaptation3");
                params.put("action", "getTotalData");
                return params;
            }
        }).setNeedToast(true).setNeedLoading(false).setNeedCache(true).setSuccessCallBack(new BaseActivity.SuccessCallBack() {
            @Override
            public void success(String data, boolean isCache) {
                try {
                    Log.e("jia", "getTotalData=" + data);
                    JSONObject jsonObject = new JSONObject(data);
                    // Only a state of "1" is used; any other state leaves the old data on screen.
                    // A missing state key throws JSONException, which is caught below.
                    if (jsonObject.get("state").toString().equals("1")) {
                        jsonObject = jsonObject.getJSONObject("result");
                        Gson gson = new Gson();
                        try {
                            // The service phone is stored in baseSPF under "phone" with a
                            // synchronous commit before the bean is kept. A parse or render
                            // failure is only logged.
                            TotalBean bean = gson.fromJson(jsonObject.toString(), TotalBean.class);
                            ((MainActivity) getActivity()).baseSPF.edit().putString("phone", bean.getServicePhone()).commit();
                            // totalBean is assigned before initValue, so if rendering throws
                            // partway, the click handlers still see the new bean.
                            totalBean = bean;
                            initValue(totalBean);
                        } catch (Exception e) {
                            Log.e("jia", "getTotalData failed", e);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }).setErrorCallBack(new BaseActivity.ErrorCallBack() {
            @Override
            public void error() {
            }
        }).toQuery();
    }

    /**
     * Writes the bean's strings into the views, picks the gas and non-gas entries, then draws the
     * chart. The views must already be bound by onCreateView.
     */
    public void initValue(TotalBean totalBean) {
        t_exception1.setText(totalBean.getTodayAbnormal());
        t_exception2.setText(totalBean.getYesterdayAbnormal());
        t_exception3.setText(totalBean.getWaterAbnormal());
        t_exception4.setText(totalBean.getGasAbnormal());
        t_exception5.setText(totalBean.getElecAbnormal());
        t_exception6.setText(totalBean.getNonGasAbnormal());
        try {
            // The cost list adapter is wrapped in its own try, so a failure there does not stop
            // the rest of the values being set.
            CircleAdapter circleAdapter = new CircleAdapter(getActivity(), totalBean.getCostList());
            list_circle.setAdapter(circleAdapter);
        } catch (Exception e) {
            e.printStackTrace();
        }
        t_eletric_1.setText(totalBean.getElecCurMonth());
        t_eletric_2.setText(totalBean.getElecLastMonth());
        t_water_1.setText(totalBean.getWaterCurMonth());
        t_water_2.setText(totalBean.getWaterLastMonth());
        t_coal_1.setText(totalBean.getElecConversion());
        t_coal_2.setText(totalBean.getWaterConversion());
        t_ton_1.setText(totalBean.getGasConversion());
        t_ton_2.setText(totalBean.getNonGasConversion());
        t_title_ton.setText(totalBean.getTotalConversion());
        t_price.setText(totalBean.getTotalCost());

        //燃气
        int gasIsHave = getChooseIndex(totalBean.getGasList(), gasCacheId);
        // getChooseIndex returns 0 when nothing matches, so an empty list fails the size check and
        // the gas labels, id and name keep their earlier values.
        if (totalBean.getGasList() != null && totalBean.getGasList().size() > gasIsHave) {
            t_fire_1.setText(totalBean.getGasList().get(gasIsHave).getCurMonth());
            t_fire_2.setText(totalBean.getGasList().get(gasIsHave).getLastMonth());
            gasId = totalBean.getGasList().get(gasIsHave).getId();
            gasName = totalBean.getGasList().get(gasIsHave).getName();
            t_title_gas.setText(gasName);
        }

        //非燃气
        int nogasIsHave = getChooseIndex(totalBean.getNonGasList(), nogasCacheId);
        // Same selection as for gas, keyed by nogasCacheId, which clickBack sets.
        if (totalBean.getNonGasList() != null && totalBean.getNonGasList().size() > nogasIsHave) {
            t_stream_1.setText(totalBean.getNonGasList().get(nogasIsHave).getCurMonth());
            t_stream_2.setText(totalBean.getNonGasList().get(nogasIsHave).getLastMonth());
            nogasId = totalBean.getNonGasList().get(nogasIsHave).getId();
            nogasName = totalBean.getNonGasList().get(nogasIsHave).getName();
            t_title_nogas.setText(nogasName);
        }
        //构成分析
        showChart(mPieChart);
    }

    /**
     * Returns the index of the first entry whose id equals id, or 0 when id or list is null or no
     * entry matches. For ids [a, b, c], "b" gives 1, while "z" or null gives 0.
     */
    public int getChooseIndex(List<TotalGasBean> list, String id) {
        if (id != null && list != null) {
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i).getId().equals(id))
                    return i;
            }
        }
        return 0;
    }

    /**
     * Ids the user picked in the popups; initValue uses them to keep that choice after a refresh.
     * They are null until the first pick.
     */
    private String gasCacheId;
    private String nogasCacheId;
    /**
     * The most recent popup; clickBack and the long-click handler dismiss through this field.
     */
    private PopupWindow pop_gas;
    private MainActivity mainActivity = null;

    /**
     * Lists each entry's name and id in a drop-down under view2 and swaps the arrow image while it
     * is open. An empty or null list only shows a toast. type (1 gas, 2 non-gas) is handed back
     * with the pick in clickBack.
     */
    public void pop_gas(List<TotalGasBean> list, final ImageView view, View view2, final int type) {
        if (list != null && list.size() != 0) {
            List<PopItem> dataList = new ArrayList<>();
            for (int i = 0; i < list.size(); i++) {
                TotalGasBean gasBean = list.get(i);
                dataList.add(new PopItem(gasBean.getName(), gasBean.getId()));
            }
            // Passing this registers the fragment as the pick listener, and the type given here is
            // the one clickBack branches on.
            PopView popView = new PopView(mainActivity, dataList, type, 3, this);
            pop_gas = new PopupWindow(popView.customView, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            pop_gas.setTouchable(true);
            pop_gas.setFocusable(true);
            // The background drawable together with outside-touchable and focusable lets a tap
            // outside the popup close it.
            pop_gas.setBackgroundDrawable(new BitmapDrawable());
            pop_gas.setOutsideTouchable(true);
            // A long press on an item closes the popup without making a choice.
            popView.getListView().setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
                @Override
                public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                    if (pop_gas != null && pop_gas.isShowing())
                        pop_gas.dismiss();
                    return true;
                }
            });
            pop_gas.showAsDropDown(view2);
            // The arrow points up while the popup is open; the dismiss listener turns it back down
            // however the popup closes.
            view.setImageResource(R.mipmap.up_arrow);
            pop_gas.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    view.setImageResource(R.mipmap.down_arrow);
                }
            });
        } else {
            ToastUtil.show(mainActivity, "暂无数据");
        }
    }

    /**
     * Called by PopView with the picked item. It closes the popup, then copies the matching
     * entry's months, id and name into the gas (type 1) or non-gas (type 2) card. An id with no
     * match only closes the popup.
     */
    @Override
    public void clickBack(PopItem values, int type) {
        if (type == 1) {
            if (pop_gas != null && pop_gas.isShowing()) {
                pop_gas.dismiss();
            }

            // Matches by id, not position, so the pick still resolves if the list order changed.
            // The first matching entry wins.
            for (int i = 0; i < totalBean.getGasList().size(); i++) {
                if (totalBean.getGasList().get(i).getId().equals(values.getId())) {
                    t_fire_1.setText(totalBean.getGasList().get(i).getCurMonth());
                    t_fire_2.setText(totalBean.getGasList().get(i).getLastMonth());
                    // Saving the cache id is what makes the next initValue select this entry again
                    // instead of index 0.
                    gasCacheId = totalBean.getGasList().get(i).getId();
                    gasId = totalBean.getGasList().get(i).getId();
                    gasName = totalBean.getGasList().get(i).getName();
                    t_title_gas.setText(gasName);
                    break;
                }
            }

        } else if (type == 2) {
            if (pop_gas != null && pop_gas.isShowing()) {
                pop_gas.dismiss();
            }

            for (int i = 0; i < totalBean.getNonGasList().size(); i++) {
                if (totalBean.getNonGasList().get(i).getId().equals(values.getId())) {
                    t_stream_1.setText(totalBean.getNonGasList().get(i).getCurMonth());
                    t_stream_2.setText(totalBean.getNonGasList().get(i).getLastMonth());
                    nogasCacheId = totalBean.getNonGasList().get(i).getId();
                    nogasId = totalBean.getNonGasList().get(i).getId();
                    nogasName = totalBean.getNonGasList().get(i).getName();
                    t_title_nogas.setText(nogasName);
                    break;
                }
            }
        }
    }

    /**
     * The selected ids and names sent as extras by onClick. They start as "" and are set by
     * initValue or clickBack.
     */
    private String gasId = "";
    private String gasName = "";
    private String nogasId = "";
    private String nogasName = "";
}
