/*
 * Shows a company tree as two side-by-side list views and draws a one-day load chart for the units
 * selected in that tree. initData sets up an empty chart, attaches both adapters to showList and
 * requests the tree. When the tree arrives, it is flattened depth-first into singleList, the
 * visible rows are copied into showList, and the curve data for the selected units is requested.
 * When that data arrives, the four value lists are replaced and the chart is rebuilt. Row clicks
 * open or close a branch by rebuilding showList from singleList, while the chart listeners read
 * the value lists, the time labels in xtVals and the max/min fields.
 */
package com.solmerex.www.electriccloudapp.acty.modules;

import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.githubNew.mikephil.charting.charts.LineChart;
import com.githubNew.mikephil.charting.components.XAxis;
import com.githubNew.mikephil.charting.data.Entry;
import com.githubNew.mikephil.charting.data.LineData;
import com.githubNew.mikephil.charting.formatter.ValueFormatter;
import com.githubNew.mikephil.charting.highlight.Highlight;
import com.githubNew.mikephil.charting.listener.ChartTouchListener;
import com.githubNew.mikephil.charting.listener.OnChartGestureListener;
import com.githubNew.mikephil.charting.listener.OnChartValueSelectedListener;
import com.google.gson.reflect.TypeToken;
import com.lib.utils.myutils.app.BaseActivity;
import com.lib.utils.myutils.myviews.ScrollBottomScrollView;
import com.lib.utils.myutils.util.ContentData;
import com.lib.utils.myutils.util.V;
import com.solmerex.www.electriccloudapp.R;
import com.solmerex.www.electriccloudapp.adapter.TreeLeftAdapter;
import com.solmerex.www.electriccloudapp.adapter.TreeRightAdapter;
import com.solmerex.www.electriccloudapp.entity.TreeBean;
import com.solmerex.www.electriccloudapp.entity.TreeSingleBean;
import com.solmerex.www.electriccloudapp.util.CommonMethod;
import com.solmerex.www.electriccloudapp.view.customChartsTools.MyMarkerViewNew;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class PowerDigitalizeActivity extends BaseActivity {
    private LineChart top_line_chart;
    private boolean flag = true;
    /**
     * When true, each chart rebuild in initLineChart starts a 500 ms X and Y animation.
     */
    private boolean isanim = true;
    private Button line_fanhui;
    private MyMarkerViewNew mv;
    /**
     * Time-of-day labels for the x axis, one per index. The x-axis formatter and the
     * value-selected listener both read them by entry index.
     */
    private ArrayList<String> xtVals;
    private ListView leftListView;
    private ListView rightListView;
    private TreeLeftAdapter lAdapter;
    private TreeRightAdapter rAdapter;
    /**
     * Top-level nodes, rebuilt from the server response. It holds exactly one root bean, so level
     * 1 has a single row.
     */
    private List<TreeBean> treeList = new ArrayList<>();
    /**
     * Every tree node in depth-first order (a parent, then its subtree, then its next sibling),
     * whether it is visible or not.
     */
    private List<TreeSingleBean> singleList = new ArrayList<>();
    /**
     * The rows currently shown. This list object is handed to both adapters, so it is cleared and
     * refilled in place instead of being replaced.
     */
    private List<TreeSingleBean> showList = new ArrayList<>();
    public ScrollBottomScrollView right_scrollView;
    /**
     * Bounds of the left y axis. initTopLineData steps these fields while drawing the background
     * bands, so they no longer hold the axis bounds once a rebuild finishes.
     */
    float max = 0, min = 0;
    private RelativeLayout im_rl_left;
    /**
     * The four series are parallel by index with xtVals. Entries are numeric strings, and the
     * markers "-" and "has" or empty strings are skipped when the bounds are computed.
     */
    private List<String> limitList = new ArrayList<>();
    private List<String> powerTodyList = new ArrayList<>();
    private List<String> powerBeforeList = new ArrayList<>();
    private List<String> simulationCurveList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_power_digitalize);
        initAll();
    }

    @Override
    public void initView() {
        top_line_chart = (LineChart) V.f(this, R.id.top_line_chart);
        line_fanhui = (Button) V.f(this, R.id.line_fanhui);
        leftListView = (ListView) V.f(this, R.id.left_container_listview);
        rightListView = (ListView) V.f(this, R.id.right_container_listview);
        right_scrollView = (ScrollBottomScrollView) V.f(this, R.id.right_scrollView);
        im_rl_left = (RelativeLayout) V.f(this, R.id.im_rl_left);
    }

    @Override
    public void initData() {
        // The chart is set up before any data arrives. The value lists are still empty, so the
        // axis minimum is 0 and the x labels fall back to 96 slots of 15 minutes each.
        initTopChart();

        lAdapter = new TreeLeftAdapter(this, showList);
        rAdapter = new TreeRightAdapter(this, showList);

        leftListView.setAdapter(lAdapter);
        rightListView.setAdapter(rAdapter);

        //动态设置listview高度
        ContentData.setListViewHeightBasedOnChildren(leftListView);
        ContentData.setListViewHeightBasedOnChildren(rightListView);
        ContentData.setListViewWidthBasedOnChildren(leftListView);
        // Started last because its success callback uses the adapters and list views prepared
        // above.
        getTreeListData();
    }

    /**
     * Recomputes every row's visibility from the top level down, then copies the visible rows into
     * showList in singleList order. An empty singleList simply leaves showList empty.
     */
    public void addToShowList() {

        int size = singleList.size();
        // Level 1 is always marked visible; deeper levels are shown only beneath open parents.
        setOpenStatus(1, true, 0, size);

        //最终需要显示的项目
        showList.clear();

        for (int i = 0; i < singleList.size(); i++) {
            TreeSingleBean bean = singleList.get(i);
            if (bean.isVisiable()) {
                showList.add(bean);
            }
        }
    }

    /**
     * Flattens the sibling list treeList from index i onward into singleList by recursion. Each
     * node is appended, then its whole subtree at level + 1, then the next sibling at the same
     * level. For a root A whose children are B (with child D) and C, the rows come out as A(1),
     * B(2), D(3), C(2).
     */
    public void addToList(int i, List<TreeBean> treeList, int level, List<Boolean> list) {
        TreeBean bean = treeList.get(i);

        TreeSingleBean items = new TreeSingleBean();

        items.setLevel(level);
        items.setName(bean.getName());
        items.setBean(bean);

        List<Boolean> lines = new ArrayList<>();

        // The incoming list is copied, so that siblings do not see flags added by each other. A
        // null list, as passed for the root, is replaced by an empty one that the root's later
        // siblings also receive.
        if (list != null) {
            lines.addAll(list);
        } else {
            list = new ArrayList<>();
        }

        // Flags whether another sibling follows at this level. The flag is stored on the row and
        // appended to the copy that is passed down to the children.
        int j = i + 1;
        if (j < treeList.size()) {
            lines.add(true);
            items.setHasNextBro(true);
        } else {
            lines.add(false);
            items.setHasNextBro(false);
        }

        // The row keeps the list it was given; the extended copy `lines` goes only to its
        // children.
        items.setLineList(list);
        singleList.add(items);

        // Children are appended before the next sibling, and that order is what keeps a parent's
        // subtree contiguous in singleList.
        if (bean.getChildList() != null && bean.getChildList().size() > 0) {
            items.setHasChild(true);
            addToList(0, bean.getChildList(), level + 1, lines);
        }

        // Each following sibling is reached by a further recursive call instead of a loop, so
        // recursion depth grows with the number of siblings as well as with tree depth.
        if (j < treeList.size()) {
            addToList(j, treeList, level, list);
        }
    }

    public void setFormOnItemClick(AdapterView.OnItemClickListener onItemClickListenerl, AdapterView.OnItemClickListener onItemClickListenerr) {
        leftListView.setOnItemClickListener(onItemClickListenerl);
        rightListView.setOnItemClickListener(onItemClickListenerr);
    }

    /**
     * Only the left list gets an item listener here, while the back area im_rl_left is routed to
     * onClick.
     */
    @Override
    public void initEvent() {
        im_rl_left.setOnClickListener(this);
        //        设置item监听
        AdapterView.OnItemClickListener onItemClickListenerl = new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                int realIndex;
                // The position indexes showList, the rows the left adapter displays, and not the
                // full singleList.
                TreeSingleBean bean = showList.get(position);
                // Rows without children cannot toggle, but clicking them still runs the refresh
                // below.
                if (bean.isHasChild()) {
                    bean.setOpen(!bean.isOpen());
                }
                //真实index
                for (realIndex = 0; realIndex < singleList.size(); realIndex++) {
                    if (singleList.get(realIndex) == bean) break;
                }
                // Visibility is recomputed for the whole tree, so a closed parent hides all its
                // descendants even if they were open before.
                addToShowList();

                rAdapter.setNeedRefreshChart(false);
                lAdapter.notifyDataSetChanged();
                rAdapter.notifyDataSetChanged();

                // The ContentData sizing calls are repeated after every change in row count, in
                // the same way as in initData.
                ContentData.setListViewHeightBasedOnChildren(leftListView);
                ContentData.setListViewHeightBasedOnChildren(rightListView);
                ContentData.setListViewWidthBasedOnChildren(leftListView);
            }
        };

        //设置监听
        leftListView.setOnItemClickListener(onItemClickListenerl);

    }

    //监听实现类
    @Override
    public void onClick(View v) {
        // Only the im_rl_left view finishes the activity; any other id is ignored.
        switch (v.getId()) {
            case R.id.im_rl_left:
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * Walks singleList from startIndex up to endIndex (exclusive) and acts only on rows at exactly
     * `level`; deeper rows are handled by the recursive call. Such a row gets the visibility
     * `open`. If it has children, the rows after it up to getTheLastIndex(i) are either processed
     * one level deeper (when it is open) or all hidden (when it is closed).
     */
    public void setOpenStatus(int level, boolean open, int startIndex, int endIndex) {
        for (int i = startIndex; i < endIndex; i++) {
            TreeSingleBean items = singleList.get(i);
            if (items.getLevel() == level) {
                items.setVisiable(open);
                if (items.isHasChild()) {
                    // The end of the child range is the next row at the same level, or the end of
                    // the list.
                    int closeIndex = getTheLastIndex(i);
                    if (items.isOpen()) {
                        setOpenStatus(level + 1, items.isOpen(), i + 1, closeIndex);
                    } else {
                        // A closed parent hides every row in its range, however deep, without
                        // recursing.
                        for (int j = i + 1; j < closeIndex; j++) {
                            singleList.get(j).setVisiable(false);
                        }
                    }
                }
            }
        }
    }


    /**
     * Returns the index of the first row after `index` that has the same level, or
     * singleList.size() when none follows. For example, with rows A(1), B(2), D(3) and index 1,
     * the loop reaches the last row D without a level-2 match and returns 3. If index is already
     * the last row, the loop does not run and size() - 1 is returned.
     */
    public int getTheLastIndex(int index) {
        int j = singleList.size() - 1;
        TreeSingleBean bean = singleList.get(index);
        for (int i = index + 1; i < singleList.size(); i++) {
            TreeSingleBean items = singleList.get(i);
            if (items.getLevel() == bean.getLevel()) {
                j = i;
                break;
            }
            // On the last row without a match, the result is one past it, so that an exclusive
            // range still covers that row.
            if (i == singleList.size() - 1) {
                j = i + 1;
                break;
            }
        }
        return j;
    }

    //上方折线图

    private void initTopChart() {
        // The marker view is created first, because both the value listener and initLineChart
        // attach or fill this same instance.
        mv = new MyMarkerViewNew(context, R.layout.custom_marker_view);
        addlineClickListener(top_line_chart);

        initLineChart(top_line_chart);
    }

    /**
     * On selection, the entry's x value is truncated to an int index and used to look up the time
     * label and all four series. A list that is too short or holds null at that index shows "-".
     * With 96 slots, for example, index 4 shows the label 01:00.
     */
    private void addlineClickListener(final LineChart line_chart) {
        line_chart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry e, Highlight h) {
                DecimalFormat df = new DecimalFormat("###.0");
                String limitString = "";
                if (limitList != null && limitList.size() > (int) e.getX() && limitList.get((int) e.getX()) != null) {
                    limitString = limitString + limitList.get((int) e.getX());
                } else {
                    limitString = "-";
                }
                String powerTodyString = "";
                if (powerTodyList != null && powerTodyList.size() > (int) e.getX() && powerTodyList.get((int) e.getX()) != null) {
                    powerTodyString = powerTodyString + powerTodyList.get((int) e.getX());
                } else {
                    powerTodyString = "-";
                }
                String powerBeforeString = "";
                if (powerBeforeList != null && powerBeforeList.size() > (int) e.getX() && powerBeforeList.get((int) e.getX()) != null) {
                    powerBeforeString = powerBeforeString + powerBeforeList.get((int) e.getX());
                } else {
                    powerBeforeString = "-";
                }
                String simulationCurveString = "";
                if (simulationCurveList != null && simulationCurveList.size() > (int) e.getX() && simulationCurveList.get((int) e.getX()) != null) {
                    simulationCurveString = simulationCurveString + simulationCurveList.get((int) e.getX());
                } else {
                    simulationCurveString = "-";
                }
                // The description has five lines: the time label, then the limit, today's load,
                // yesterday's load and the simulated load. It is pushed into the marker before
                // refreshContent.
                String des = ((int) e.getX() < xtVals.size() ? xtVals.get((int) e.getX()) : "-") + "\n" + "用电限值:" + limitString + "\n" + "今日负荷:" + powerTodyString + "\n" + "昨日负荷:" + powerBeforeString + "\n" + "模拟关停后负荷:" + simulationCurveString;
                mv.setDate(des);
                mv.refreshContent(e, h);
            }

            @Override
            public void onNothingSelected() {
            }
        });
    }

    /**
     * Configures the chart and its listeners, computes the y-axis bounds from the four series, and
     * then rebuilds the data through initTopLineData. It runs once at startup and again after each
     * curve response.
     */
    private void initLineChart(final LineChart line_chart) {
        line_chart.setDescription(null);
        line_chart.setNoDataText("暂无数据..");
        line_chart.setGridBackgroundColor(getResources().getColor(R.color.transparent));
        line_chart.setDrawGridBackground(false);
        line_chart.setDrawBorders(true);
        line_chart.setBorderColor(getResources().getColor(R.color.grayLine));

        // Both bounds restart at 0 on every call. This undoes the stepping done in initTopLineData
        // and makes sure the range always includes zero.
        max = 0;
        min = 0;
        // Only limitList decides between the automatic maximum and explicit bounds; the other
        // three lists are not checked at this point.
        if (limitList.size() == 0) {
            line_chart.getAxisLeft().resetAxisMaximum();
            line_chart.getAxisLeft().setAxisMinimum(0f);
        } else {
            float max1 = getMaxValue(limitList);
            if (max < max1) {
                max = max1;
            }
            float max2 = getMaxValue(powerTodyList);
            if (max < max2) {
                max = max2;
            }
            float max3 = getMaxValue(powerBeforeList);
            if (max < max3) {
                max = max3;
            }
            float max4 = getMaxValue(simulationCurveList);
            if (max < max4) {
                max = max4;
            }
            // Adds one sixth of headroom above the largest value, so a peak of 600 sets the axis
            // maximum to 700. If every value is negative, max stays 0.
            max = max + max / 6;

            // min becomes the lowest value among the four lists, or 0 if none is negative.
            float min1 = getMinValue(limitList);
            if (min > min1) {
                min = min1;
            }
            float min2 = getMinValue(powerTodyList);
            if (min > min2) {
                min = min2;
            }
            float min3 = getMinValue(powerBeforeList);
            if (min > min3) {
                min = min3;
            }
            float min4 = getMinValue(simulationCurveList);
            if (min > min4) {
                min = min4;
            }

            line_chart.getAxisLeft().setAxisMaximum(max);
            line_chart.getAxisLeft().setAxisMinimum(min);
        }
        //Y轴显示整数
        line_chart.getAxisLeft().setValueFormatter(new ValueFormatter() {
            @Override
            public String getFormattedValue(float value) {
                // Casting to int truncates toward zero, so 123.9 shows as "123" and -0.5 shows as
                // "0".
                return String.valueOf((int) value);
            }
        });

        line_chart.setOnChartGestureListener(new OnChartGestureListener() {
            @Override
            public void onChartGestureStart(MotionEvent me, ChartTouchListener.ChartGesture lastPerformedGesture) {
            }

            @Override
            public void onChartGestureEnd(MotionEvent me, ChartTouchListener.ChartGesture lastPerformedGesture) {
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
                // line_fanhui appears only after a zoom gesture. An alpha of 200 out of 255 makes
                // its background partly transparent.
                line_fanhui.setVisibility(View.VISIBLE);
                line_fanhui.getBackground().setAlpha(200);
            }

            @Override
            public void onChartTranslate(MotionEvent me, float dX, float dY) {
            }
        });
        //返回按钮
        line_fanhui.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Scrolls back to the first x value and resets the zoom, then hides the button
                // until the next zoom.
                line_chart.moveViewToX(0f);
                line_chart.fitScreen();
                line_fanhui.setVisibility(View.GONE);
            }
        });

        //左侧y轴网格
        line_chart.getAxisLeft().setDrawAxisLine(false);
        line_chart.getAxisLeft().setAxisLineColor(getResources().getColor(R.color.grayLine));
        line_chart.getAxisLeft().setGridColor(getResources().getColor(R.color.grayLine));
        line_chart.getAxisLeft().setDrawGridLines(true);

        //隐藏Y轴右侧边线 和 网格
        line_chart.getAxisRight().setEnabled(false);
        line_chart.getAxisRight().setDrawAxisLine(true);
        line_chart.getAxisRight().setDrawGridLines(true);


        //x轴网格
        line_chart.getXAxis().setDrawAxisLine(false);
        line_chart.getXAxis().setDrawGridLines(true);
        line_chart.getXAxis().setGridColor(getResources().getColor(R.color.grayLine));

        line_chart.setTouchEnabled(true);

        line_chart.setDragEnabled(true);
        line_chart.setScaleEnabled(true);
        line_chart.setScaleYEnabled(false);
        line_chart.setPinchZoom(false);

        line_chart.getLegend().setEnabled(false);

        line_chart.getXAxis().setPosition(XAxis.XAxisPosition.BOTTOM);

        CommonMethod.initChart(line_chart);

        line_chart.getAxisLeft().setTextColor(Color.parseColor("#5fc4f5"));
        line_chart.getXAxis().setTextColor(Color.parseColor("#5fc4f5"));
        // Twelve forced labels give eleven equal gaps between min and max, which matches the
        // eleven-part step used for the background bands in initTopLineData.
        line_chart.getAxisLeft().setLabelCount(12, true);
        line_chart.getAxisRight().setLabelCount(4, true);


        line_chart.clear();

        // isanim is never set to false in this class, so every rebuild animates.
        if (isanim) {
            line_chart.animateXY(500, 500);
        }

        line_chart.setMarkerView(mv);
        line_chart.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                float mTouchX = event.getX();
                // Chooses the marker layout from where the touch falls around the screen centre.
                // With windowWidth 1080: x < 510 gives 0, 510 < x < 570 gives 1, and x > 570 gives
                // 2. At exactly 510 or 570, markerType keeps its previous value.
                if (mTouchX < windowWidth / 2 - 30) {
                    ((MyMarkerViewNew) mv).markerType = 0;
                }
                if (mTouchX > windowWidth / 2 - 30 && mTouchX < windowWidth / 2 + 30) {
                    ((MyMarkerViewNew) mv).markerType = 1;
                }
                if (mTouchX > windowWidth / 2 + 30) {
                    ((MyMarkerViewNew) mv).markerType = 2;
                }

                // Returning false leaves the event unconsumed, so the chart still handles the
                // touch itself for highlighting, dragging and zooming.
                return false;
            }
        });
        // Called last, after clear(), so the new data replaces whatever the chart held before.
        initTopLineData(line_chart);
    }

    /**
     * Builds the time labels, the x-axis formatter, the alternating background bands and the four
     * data series, then sets them on the chart. It reads max and min as initLineChart left them,
     * and changes both of them.
     */
    private void initTopLineData(final LineChart line_chart) {
        line_chart.resetTracking();
        ArrayList<String> xVals = new ArrayList<>();
        for (int i = 1; i <= 96; i++) {
            xVals.add("" + i);
        }

        ArrayList<Entry> yVals = new ArrayList<Entry>();
        xtVals = new ArrayList<>();
        xtVals.clear();
        int groupCount = 96;
        int minute = 15;
        // The slot width comes from the number of limit points. 96 points give 15 minutes and 288
        // give 5; integer division means 7 points would give 205 minutes.
        if (limitList != null && limitList.size() > 0) {
            try {
                // The size check above already rules out division by zero.
                minute = 1440 / limitList.size();
                groupCount = limitList.size();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        try {
            Calendar calendar = Calendar.getInstance();
            calendar.set(Calendar.HOUR_OF_DAY, 0);
            calendar.set(Calendar.MINUTE, 0);
            SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
            // Labels start at 00:00 and advance by `minute` per slot, formatted as HH:mm, so 96
            // slots run from 00:00 to 23:45.
            for (int i = 0; i < groupCount; i++) {
                if (i != 0) {
                    calendar.add(Calendar.MINUTE, minute);
                }
                xtVals.add(sdf.format(calendar.getTime()));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        LineData data = new LineData();

        line_chart.getXAxis().setValueFormatter(new ValueFormatter() {
            @Override
            public String getFormattedValue(float value) {
                String key = null;
                try {
                    // An index outside xtVals turns off axis granularity and returns a null label.
                    key = xtVals.get((int) value);
                } catch (IndexOutOfBoundsException e) {
                    line_chart.getXAxis().setGranularityEnabled(false);
                }
                return key;
            }
        });

        // The band step splits the padded range into eleven parts. For example, max 700 and min 0
        // give about 63.6.
        float step = (max - min) / 11;
        int lineColor1, lineColor2;
        lineColor1 = Color.parseColor("#062a81");
        lineColor2 = Color.parseColor("#052676");

        // Adds up to eleven bands from max downward, and stops once max has dropped below 0. Each
        // band is a limitList-sized list, and successive bands alternate between the two colours.
        for (int i = 0; i < 11; i++) {
            if (max < 0) {
                break;
            }
            List<String> dateList = new ArrayList<>();
            for (int j = 0; j < limitList.size(); j++) {
                // Only the first and last entries carry the band value; the middle entries hold
                // the "has" marker string.
                if (j == 0 || j == limitList.size() - 1) {
                    dateList.add("" + max);
                } else {
                    dateList.add("has");
                }
            }
            int color = i % 2 == 0 ? lineColor1 : lineColor2;
            CommonMethod.initChartDateFill(context, data, dateList, color);
            // This lowers the field itself. With max 700 and min 0, bands are added at 700, 636.4
            // and so on down to about 63.6.
            max = max - step;
        }
        // Adds bands from min upward while min ≤ 0. With min 0 this adds a single band at 0, and
        // then min becomes positive and the loop ends.
        for (int i = 0; i < 11; i++) {
            if (min > 0) {
                break;
            }
            List<String> dateList = new ArrayList<>();
            for (int j = 0; j < limitList.size(); j++) {
                if (j == 0 || j == limitList.size() - 1) {
                    dateList.add("" + min);
                } else {
                    dateList.add("has");
                }
            }
            int color = i % 2 == 0 ? lineColor1 : lineColor2;
            CommonMethod.initChartDateFill(context, data, dateList, color);
            min = min + step;
        }
        // The four real series are added after all the bands, in the order limit, today, yesterday
        // and simulated, each with its own colour.
        CommonMethod.initChartDateDotted(context, data, limitList, Color.parseColor("#2affff"));
        CommonMethod.initChartDateNew(context, data, powerTodyList, Color.parseColor("#ffde5d"));
        CommonMethod.initChartDateNew(context, data, powerBeforeList, Color.parseColor("#d42d25"));
        CommonMethod.initChartDateNew(context, data, simulationCurveList, Color.parseColor("#00ff19"));

        line_chart.setData(data);

        line_chart.invalidate();

    }

    /**
     * Returns the largest parseable entry, but never less than 0. Null, "-", "has", empty and
     * unparseable entries are skipped, so ["12.5", "-", "30"] gives 30 and ["-5"] gives 0.
     */
    public float getMaxValue(List<String> strings) {
        float max = 0;
        for (int i = 0; i < strings.size(); i++) {
            String key = strings.get(i);
            // Strings that fail to parse are logged and skipped instead of aborting the scan.
            if (key != null && !key.equals("-") && !key.equals("has") && key.length() != 0) {
                try {
                    float number = Float.parseFloat(key);
                    if (max < number) {
                        max = number;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return max;
    }

    /**
     * Mirrors getMaxValue: returns the smallest parseable entry, but never more than 0. ["12",
     * "-4"] gives -4 and an all-positive list gives 0.
     */
    public float getMinValue(List<String> strings) {
        float min = 0;
        for (int i = 0; i < strings.size(); i++) {
            String key = strings.get(i);
            if (key != null && !key.equals("-") && !key.equals("has") && key.length() != 0) {
                try {
                    float number = Float.parseFloat(key);
                    if (min > number) {
                        min = number;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return min;
    }


    @Override
    public void initViewData() {

    }

    /**
     * Requests the company tree for the stored uid. Only a response whose state is "1" is used;
     * any other state does nothing, and parse errors are logged and swallowed.
     */
    private void getTreeListData() {
        new QueryMethod()
                .setParamsMap(new ParamsMap() {
                    @Override
                    public Map<String, String> getParam() {
                        Map<String, String> map = new HashMap<>();
                        map.put("modal", "plusAdaptation3");
                        map.put("action", "getCompanyTreeAndPower");
                        map.put("uid", userSPF.getString("uid", ""));
                        return map;
                    }
                })
                .setNeedToast(true)
                .setNeedLoading(true)
                .setSuccessCallBack(new SuccessCallBack() {
                    @Override
                    public void success(String content, boolean loading) {
                        JSONObject jsonObject;
                        Log.e("jia", "getCompanyTreeAndPower=" + content);

                        try {
                            jsonObject = new JSONObject(content);
                            // The state is compared as a string, so a numeric 1 and a string "1"
                            // both pass.
                            if (jsonObject.get("state").toString().equals("1")) {
                                JSONObject result = jsonObject.getJSONObject("result");
                                JSONObject typeTree = result.getJSONObject("companyTree");

                                TreeBean bean = gson.fromJson(typeTree.toString(), TreeBean.class);

                                // The single companyTree object becomes the one root of a new
                                // treeList.
                                treeList = new ArrayList<TreeBean>();
                                treeList.add(bean);
                                System.out.println();

                                // The root is flattened at level 1 with no inherited line flags.
                                // singleList is appended to and not cleared here.
                                addToList(0, treeList, 1, null);

                                addToShowList();

                                rAdapter.setNeedRefreshChart(false);
                                lAdapter.notifyDataSetChanged();
                                rAdapter.notifyDataSetChanged();

                                ContentData.setListViewHeightBasedOnChildren(leftListView);
                                ContentData.setListViewHeightBasedOnChildren(rightListView);
                                ContentData.setListViewWidthBasedOnChildren(leftListView);

                                // The chart request comes after flattening, because getCloseId
                                // reads the selection state from singleList.
                                getChartData(true);
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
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
     * Joins the ids of all selected rows with commas, in singleList order, for example "12,15,40".
     * It returns an empty string when nothing is selected or before the tree has loaded.
     */
    public String getCloseId() {
        StringBuffer buffer = new StringBuffer();
        boolean is = true;
        for (int i = 0; i < singleList.size(); i++) {
            TreeSingleBean bean = singleList.get(i);
            if (bean.getBean().getState().isSelected()) {
                // The flag is true only for the first selected row, so the separator goes before
                // every id except the first.
                if (is) {
                    is = false;
                } else {
                    buffer.append(",");
                }
                buffer.append(bean.getBean().getId());
            }
        }
        return buffer.toString();
    }

    /**
     * Fetches the four load curves for the units chosen in the tree. `loading` is passed to
     * setNeedLoading, and a response whose state is "1" triggers a full chart rebuild.
     */
    public void getChartData(final boolean loading) {
        new QueryMethod()
                .setParamsMap(new ParamsMap() {
                    @Override
                    public Map<String, String> getParam() {
                        Map<String, String> map = new HashMap<>();
                        map.put("modal", "plusAdaptation3");
                        map.put("action", "getCompanyPowerCurveForPowerRationing");
                        map.put("uid", userSPF.getString("uid", ""));
                        // The unitIds parameter is the comma-separated id string from getCloseId.
                        map.put("unitIds", getCloseId());
                        return map;
                    }
                })
                .setNeedToast(true)
                .setNeedLoading(loading)
                .setSuccessCallBack(new SuccessCallBack() {
                    @Override
                    public void success(String content, boolean loading) {
                        JSONObject jsonObject;
                        Log.e("jia", "getCompanyTreeAndPower=" + content);

                        try {
                            jsonObject = new JSONObject(content);
                            if (jsonObject.get("state").toString().equals("1")) {
                                JSONObject result = jsonObject.getJSONObject("result");
                                JSONArray limitjson = result.getJSONArray("limitList");
                                JSONArray powerTodyjson = result.getJSONArray("powerTodyList");
                                JSONArray powerBeforejson = result.getJSONArray("powerBeforeList");
                                JSONArray simulationCurvejson = result.getJSONArray("simulationCurveList");

                                // The four fields are replaced by new lists instead of being
                                // filled in place. The listeners read the fields when they fire,
                                // so they pick up the new lists.
                                limitList = gson.fromJson(limitjson.toString(), new TypeToken<List<String>>() {
                                }.getType());
                                powerTodyList = gson.fromJson(powerTodyjson.toString(), new TypeToken<List<String>>() {
                                }.getType());
                                powerBeforeList = gson.fromJson(powerBeforejson.toString(), new TypeToken<List<String>>() {
                                }.getType());
                                simulationCurveList = gson.fromJson(simulationCurvejson.toString(), new TypeToken<List<String>>() {
                                }.getType());

                                System.out.println();

                                // The rebuild recomputes the axis bounds, the time labels and the
                                // bands from the new lists.
                                initLineChart(top_line_chart);

                            }

                        } catch (Exception e) {
                            e.printStackTrace();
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

}
