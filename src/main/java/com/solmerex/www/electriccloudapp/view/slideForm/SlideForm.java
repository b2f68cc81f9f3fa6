/*
 * Builds a two-pane table view: a fixed left list, and a right list that scrolls sideways under a
 * header that scrolls with it. Callers fill the public List field and call setData(), which shows
 * the first page of rows in both adapters. Scrolling to the bottom grows the page count and
 * reloads. Tapping a header icon sorts a copy of the visible rows (sortList) by that column, with
 * a comparator that works out each column's value type once. A left-title or iv_0 tap switches the
 * right pane between two width weights.
 */
package com.solmerex.www.electriccloudapp.view.slideForm;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.RelativeSizeSpan;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.lib.utils.myutils.entity.DisplayMetricsBean;
import com.lib.utils.myutils.myviews.ScrollBottomScrollView;
import com.lib.utils.myutils.myviews.ScrollViewCustom;
import com.lib.utils.myutils.util.ContentData;
import com.lib.utils.myutils.util.DeviceUtils;
import com.lib.utils.myutils.util.MResource;
import com.lib.utils.myutils.util.V;
import com.solmerex.www.electriccloudapp.R;
import com.solmerex.www.electriccloudapp.util.CommonMethod;
import com.solmerex.www.electriccloudapp.view.SyncHorizontalScrollView;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * 侧滑表格的操作，通过二种类型的listview分别来实现
 */
public class SlideForm extends LinearLayout implements View.OnClickListener {

    private View rootView;
    private LinearLayout right_title_container;
    private ImageView sortImage0;
    /**
     * The two horizontal scroll views are linked to each other in initView, so header and content
     * columns stay aligned while scrolling.
     */
    private SyncHorizontalScrollView titleHorsv, contentHorsv;
    private FrameLayout slide_data, slide_nodata;
    private FrameLayout left_title_container;
    private TextView left_titel_name;
    private ImageView left_img;
    private ImageView right_img;
    private ListView leftListView, rightListView;
    private SlideFormLeftAdapter LeftAdapter;

    public ScrollBottomScrollView getScrollView() {
        return right_scrollView;
    }

    public ScrollBottomScrollView right_scrollView;
    private SlideFormRightAdapter RightAdapter;
    private boolean bShowMyFollow = false;
    private boolean bShowDemandFlg = false;
    private ImageView iv_0;
    private boolean bNeedExtend = true;       //exception，默认需要展开

    private int right_size = 0;

    /**
     * Source rows for setData(); only the first page * pagenum entries are shown at a time.
     */
    public List<SlideFormBean> List = new ArrayList<>();
    //排序表
    public List<SlideFormBean> sortList = new ArrayList<>();

    //数据类型
    private Map<Integer, Integer> contentType = new HashMap<>();
    /**
     * Column index to 1 marks columns whose Chinese characters are stripped before comparing; set
     * through setChineseColumn.
     */
    private Map<Integer, Integer> isChineseType = new HashMap<>();
    /**
     * Type codes returned by checkContentType, cached per column in contentType and switched on in
     * getOrder as 0, 1, 2 and 3.
     */
    private int NUMBER = 0;
    private int CHINESE = 1;
    private int ENGLISH = 2;
    private int DATE = 3;

    private boolean showOrder = true;

    /**
     * sortIndex is the 1-based header position last tapped; sortMode is 0 unsorted, 1 for the
     * reversed-argument comparison and 2 for the natural one.
     */
    private int sortIndex = 0;
    private int sortMode = 0;

    private boolean isClicked = false;//防多次点击表格排序某一列时

    /**
     * Holds either 3 or 1, the layout weight given to both horizontal scroll views; onClick
     * switches between them.
     */
    private int LayoutParamType = 3;
    private boolean isSupportLayoutAdjust = true;//是否支持表格布局调整：可根据LayoutParamType区分当前状态

    /**
     * Rows shown = page * pagenum, e.g. page 2 with 20 per page shows up to 40 rows.
     */
    private int page = 1;//第一页为1
    private int pagenum = 20;//每页显示数量
    private boolean isFirstShowScrollBottom = true; //是否是刚刚加载 拉到底
    /**
     * Set true while setDataImp runs; the bottom-scroll listener does nothing until it is false
     * again.
     */
    private boolean isloading = true;//true:不能加载更多，false:可以加载更多


    //数据列中同时也显示预警图标
    private boolean isSupportWarm = false;

    /**
     * cmp is used for type 1 columns and cmp_eng for types 2 and 3.
     */
    Collator cmp = Collator.getInstance(Locale.CHINA);
    Collator cmp_eng = Collator.getInstance(Locale.ENGLISH);

    /**
     * 右侧container表格的形式，2代表默认显示两个列，否则距离需要重新调整
     */
    private int itemNumber;
    /**
     * Entry 0 is the iv_0 layout toggle; entries 1..itemNumber are the header sort icons, so a
     * list position doubles as the column index passed to sort().
     */
    private List<ImageView> sortImageList;
    private List<TextView> titleViewList = new ArrayList<>();

    private String layoutStr;
    private int layoutResource;
    private Context context;
    private String leftTitle;

    private List<Boolean> clickList;//当右侧某一列被置为clicked的则rightAdaptor重置对应view的bool为true

    /**
     * Each constructor pre-fills clickList with itemNumber false values before initView, so
     * setColumnClick accepts columns 0 to itemNumber - 1.
     */
    public SlideForm(Context context, int layoutResource, String layoutStr, int itemNumber, String leftTitle) {
        super(context);
        this.context = context;
        this.layoutResource = layoutResource;
        this.layoutStr = layoutStr;
        this.itemNumber = itemNumber;
        this.leftTitle = leftTitle;
        sortImageList = new ArrayList<>();

        this.clickList = new ArrayList<>(itemNumber);
        for (int i = 0; i < itemNumber; i++) {
            clickList.add(false);
        }
        initView();
    }

    //exception构造函数，加增加一个参数默认不需要展开
    public SlideForm(Context context, int layoutResource, String layoutStr, int itemNumber, String leftTitle, boolean bNeedExtend) {
        super(context);
        this.context = context;
        this.layoutResource = layoutResource;
        this.layoutStr = layoutStr;
        this.itemNumber = itemNumber;
        this.leftTitle = leftTitle;
        sortImageList = new ArrayList<>();

        // Passing false hides iv_0 in initView.
        this.bNeedExtend = bNeedExtend;

        this.clickList = new ArrayList<>(itemNumber);
        for (int i = 0; i < itemNumber; i++) {
            clickList.add(false);
        }
        initView();
    }

    /**
     * With showOrder false the header sort icons are made INVISIBLE but keep their click
     * listeners.
     */
    public SlideForm(Context context, int layoutResource, String layoutStr, int itemNumber, boolean showOrder, String leftTitle) {
        super(context);
        this.context = context;
        this.layoutResource = layoutResource;
        this.layoutStr = layoutStr;
        this.itemNumber = itemNumber;
        this.leftTitle = leftTitle;
        sortImageList = new ArrayList<>();
        this.showOrder = showOrder;

        this.clickList = new ArrayList<>(itemNumber);
        for (int i = 0; i < itemNumber; i++) {
            clickList.add(false);
        }
        initView();
    }

    /**
     * Inflates slide_form into this view, wires both adapters, and adds one inflated header layout
     * to the right title container. The header layout must contain views named iv_1..iv_N and
     * tv_1..tv_N for N = itemNumber. Also installs the bottom-scroll paging listener and the edge
     * listeners that show or hide the left and right arrows.
     */
    public void initView() {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        rootView = inflater.inflate(R.layout.slide_form, this);
        right_title_container = (LinearLayout) findViewById(R.id.right_title_container);
        titleHorsv = (SyncHorizontalScrollView) findViewById(R.id.title_horsv);
        contentHorsv = (SyncHorizontalScrollView) findViewById(R.id.content_horsv);
        slide_nodata = (FrameLayout) findViewById(R.id.slide_nodata);
        slide_data = (FrameLayout) findViewById(R.id.slide_data);
        left_title_container = (FrameLayout) findViewById(R.id.left_title_container);
        left_titel_name = (TextView) findViewById(R.id.left_titel_name);
        left_img = (ImageView) V.f(this, R.id.left_img);
        right_img = (ImageView) V.f(this, R.id.right_img);
        right_scrollView = (ScrollBottomScrollView) findViewById(R.id.right_scrollView);

        if (leftTitle != "")
            left_titel_name.setText(leftTitle);

        // Each scroll view is handed the other, which keeps the header and the content scrolled
        // together.
        titleHorsv.setScrollView(contentHorsv);
        contentHorsv.setScrollView(titleHorsv);
        leftListView = (ListView) findViewById(R.id.left_container_listview);
        rightListView = (ListView) findViewById(R.id.right_container_listview);
        LeftAdapter = new SlideFormLeftAdapter(context, null);
        RightAdapter = new SlideFormRightAdapter(context, null, layoutResource, itemNumber);

        leftListView.setAdapter(LeftAdapter);
        rightListView.setAdapter(RightAdapter);

        View title_layout = inflater.inflate(MResource.getLayoutIdByName(context, layoutStr), null);
        // For exactly two columns each header cell gets a fixed width: with the 360 dp fallback,
        // 360 / 4 * 3 = 270 dp, split into two 135 dp cells, then converted to pixels.
        if (itemNumber == 2) {
            DisplayMetricsBean metricsBean = DeviceUtils.getmDisplayMetricsBean();
            int screenWidth = 360;
            if (metricsBean != null) {
                screenWidth = metricsBean.getWidthDP();
            }
            int size_all = (screenWidth / 4 * 3);
            int size = size_all / 2;
            LinearLayout ll_1 = (LinearLayout) title_layout.findViewById(R.id.ll_1);
            ll_1.setLayoutParams(new LinearLayout.LayoutParams(CommonMethod.dp2px(context, size), LayoutParams.MATCH_PARENT));
            LinearLayout ll_2 = (LinearLayout) title_layout.findViewById(R.id.ll_2);
            ll_2.setLayoutParams(new LinearLayout.LayoutParams(CommonMethod.dp2px(context, size), LayoutParams.MATCH_PARENT));
        }
        right_title_container.addView(title_layout);
        sortImage0 = (ImageView) V.f(rootView, R.id.iv_0);
        sortImage0.setOnClickListener(this);

        sortImageList.add(sortImage0);

        // Lookups are by generated resource name, so i = 0 fetches iv_1 and tv_1.
        for (int i = 0; i < itemNumber; i++) {
            //表头排序的image
            ImageView sortImage = (ImageView) V.f(title_layout, MResource.getIdByName(context, "iv_" + (i + 1)));
            if (showOrder) {
                sortImage.setVisibility(View.VISIBLE);
            } else {
                sortImage.setVisibility(View.INVISIBLE);
            }
            sortImage.setOnClickListener(this);
            sortImageList.add(sortImage);

            TextView title_view = (TextView) V.f(title_layout, MResource.getIdByName(context, "tv_" + (i + 1)));
            titleViewList.add(title_view);
        }
        // iv_0 is found again from this view; it is the same icon already stored as sortImage0.
        iv_0 = (ImageView) findViewById(R.id.iv_0);

        if (bNeedExtend) {//exception需要展开
            iv_0.setVisibility(View.VISIBLE);
        } else {
            iv_0.setVisibility(View.INVISIBLE);
        }

        left_title_container.setOnClickListener(this);//展开/收缩所绑定的事件
        // Arrows are only used with three or more columns; the table starts scrolled fully left,
        // so only left_img shows at first.
        if (itemNumber >= 3) {
            //展示左右的箭头，可以滑动调整
            left_img.setVisibility(VISIBLE);
            right_img.setVisibility(GONE);
        } else {
            //不展示箭头
            left_img.setVisibility(GONE);
            right_img.setVisibility(GONE);
        }

        //滑动到底端加载更多
        right_scrollView.setScrollBottomListener(new ScrollBottomScrollView.ScrollBottomListener() {
            @Override
            public void scrollBottom() {
                //正在加载时不处理
                if (!isloading) {
                    // With 20 per page and 45 rows: page 1 (20 > 45 false) moves to page 2, page 2
                    // (40 > 45 false) moves to page 3, which shows all 45; after that 60 > 45
                    // reports the last page.
                    if (page * pagenum > List.size()) {
                        //当前为最后一页
                        if (isFirstShowScrollBottom) {
                            isFirstShowScrollBottom = false;
                        } else {
                            isFirstShowScrollBottom = true;
                            Toast.makeText(context, "当前为最后一页", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        //当前不为最后一页
                        isFirstShowScrollBottom = true;
                        // Blocks further bottom events until setDataImp finishes. setDataImp
                        // clears sortList, and sortAgain then rebuilds and re-sorts it with the
                        // sort column and mode kept.
                        isloading = true;
                        page++;
                        //重新加载
                        setDataNoChangeSortMode();
                        sortAgain();//重新进行排序更新
                    }
                }
            }
        });


        contentHorsv.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning false leaves the touch to the scroll view's own handling; the scroller
                // task is only started on finger lift.
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    //当列数为两列的时候不需要进行轮询
                    if (itemNumber >= 3) {
                        //每次抬起手，重新开始监听
                        contentHorsv.startScrollerTask();
                    }
                }
                return false;
            }
        });

        // The edge callbacks keep the arrows matching the scroll position: at the left edge only
        // left_img shows, at the right edge only right_img, and in between both.
        contentHorsv.setOnScrollStopListner(new ScrollViewCustom.OnScrollStopListner() {
            @Override
            public void onScrollToLeftEdge() {
                //当列数为两列的时候不需要进行轮询
                if (itemNumber >= 3) {
                    //滑动到了最左侧，右方向能移动
                    left_img.setVisibility(VISIBLE);
                    right_img.setVisibility(GONE);
                }
            }

            @Override
            public void onScrollToRightEdge() {
                //当列数为两列的时候不需要进行轮询
                if (itemNumber >= 3) {
                    //滑动到了最右侧，左方向能移动
                    left_img.setVisibility(GONE);
                    right_img.setVisibility(VISIBLE);
                }
            }

            @Override
            public void onScrollStoped() {

            }

            @Override
            public void onScrollToMiddle() {
                //当列数为两列的时候不需要进行轮询
                if (itemNumber >= 3) {
                    left_img.setVisibility(VISIBLE);
                    right_img.setVisibility(VISIBLE);
                }
            }
        });
    }

    public void setSupportWarm(boolean isSupportWarm) {
        this.isSupportWarm = isSupportWarm;
    }


    //设置第N列是中文，默认为中文码排序
    public void setChineseColumn(int column) {
        // Any column index is accepted; only the entry equal to 1 is checked, in getOrder.
        isChineseType.put(column, 1);
    }

    public void setSupportLayoutAdjust(boolean isSupportLayoutAdjust) {
        this.isSupportLayoutAdjust = isSupportLayoutAdjust;
    }

    //设置表格数据，不改变arrow指示
    public void setDataNoChangeSortMode() {
        // Keeps sortMode and sortIndex, so the arrow icons keep their current state.
        setDataImp();
    }

    //设置表格数据，排序状态归零
    public void setData() {
        // Resets only sortMode; sortIndex stays, but initImg then shows no active icon.
        sortMode = 0;//表格重新加载，排序状态归零
        setDataImp();
    }

    public void setItemClickListener(SlideFormRightAdapter.OnItemClickListener onItemClickListener) {
        RightAdapter.setItemClickListener(onItemClickListener);
    }

    /**
     * 设置某列点击效果
     *
     * @param column
     * @return
     */
    public SlideForm setColumnClick(int column) {
        // Marks column as clickable in the local list only; nothing reaches the adapter until
        // commitColumnClick. The column must lie in 0..itemNumber-1.
        clickList.set(column, true);
        return this;
    }

    /**
     * 设置点击效果后提交
     *
     * @return
     */
    public SlideForm commitColumnClick() {
        // Hands the whole clickList to the right adapter; call it after the setColumnClick chain.
        RightAdapter.setClickList(clickList);
        return this;
    }


    /**
     * Shows List in both adapters, at most page * pagenum rows, and clears sortList so the next
     * changeData rebuilds it from the new rows.
     */
    private void setDataImp() {
        isloading = true;

        if (isSupportLayoutAdjust) {
            sortImage0.setVisibility(VISIBLE);
        } else {
            sortImage0.setVisibility(GONE);
        }
        // With null or empty data it returns before isloading is cleared, so bottom-scroll loading
        // stays off until non-empty data is set.
        if (List == null || List.size() == 0) {
            slide_nodata.setVisibility(View.VISIBLE);
            slide_data.setVisibility(View.GONE);
            return;
        }

        slide_nodata.setVisibility(View.GONE);
        slide_data.setVisibility(View.VISIBLE);
        // subList returns views onto List, so the adapters see the first page * pagenum rows, e.g.
        // 20 of 45.
        if (page * pagenum < List.size()) {
            LeftAdapter.setDate(List.subList(0, page * pagenum), bShowMyFollow, isSupportLayoutAdjust, bShowDemandFlg);
            RightAdapter.setDate(List.subList(0, page * pagenum), isSupportWarm);
        } else {
            LeftAdapter.setDate(List, bShowMyFollow, isSupportLayoutAdjust, bShowDemandFlg);
            RightAdapter.setDate(List, isSupportWarm);
        }
        //清空重新批量加载
        sortList.clear();

        // Redraws the sort icons from the current sortMode before the adapters refresh.
        initImg();
        LeftAdapter.notifyDataSetChanged();
        RightAdapter.notifyDataSetChanged();

        // Both lists are resized to their full content height, because vertical scrolling is done
        // by right_scrollView and not by the ListViews.
        ContentData.setListViewHeightBasedOnChildren(leftListView);
        ContentData.setListViewHeightBasedOnChildren(rightListView);
        isloading = false;
    }

    /**
     * Unlike setData(), this ignores the List field and shows the given rows directly, with
     * sorting reset.
     */
    public void setData(List<SlideFormBean> data) {
        sortMode = 0;// 表格重新加载，排序状态归零
        this.showData(data);
    }

    /**
     * Shared display step for setData(List) and changeData. It passes rows to both adapters and
     * resizes the lists, but never switches slide_nodata, and it calls the left adapter overload
     * without the demand flag.
     */
    public void showData(List<SlideFormBean> data) {
        LeftAdapter.setDate(data, bShowMyFollow, isSupportLayoutAdjust);
        RightAdapter.setDate(data, isSupportWarm);

        initImg();
        LeftAdapter.notifyDataSetChanged();
        RightAdapter.notifyDataSetChanged();
        //更新表格数据显示
        invalidate();

        ContentData.setListViewHeightBasedOnChildren(leftListView);
        ContentData.setListViewHeightBasedOnChildren(rightListView);
        slide_data.setVisibility(View.VISIBLE);
    }

    /**
     * 设置是否需要显示我的关注项
     *
     * @param b
     */
    public void setIfNeedShowMyFollow(boolean b) {
        bShowMyFollow = b;
    }

    /**
     * 设置是否需要显示需求项目
     *
     * @param b
     */
    public void setIfNeedShowDemandFlg(boolean b) {
        bShowDemandFlg = b;
    }

    @Override
    public void onClick(View v) {
        // Header taps only change the layout when adjustment is enabled; otherwise a tap on iv_0
        // or the left title falls through to the loop below, which starts at 1 and so ignores
        // iv_0.
        if (isSupportLayoutAdjust && (v.getId() == R.id.left_title_container || v.getId() == R.id.iv_0)) {
            // Weight 3 gives the right pane three times the share of weight 1; the arrow icon and
            // left_img margin change with it.
            if (LayoutParamType == 1) {
                LayoutParamType = 3;
                iv_0.setImageDrawable(getResources().getDrawable(R.mipmap.ico_jt_r));
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) left_img.getLayoutParams();
                layoutParams.leftMargin = CommonMethod.dp2px(context, 100);
                left_img.setLayoutParams(layoutParams);

                titleHorsv.setLayoutParams(new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 3));
                contentHorsv.setLayoutParams(new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 3));

            } else if (LayoutParamType == 3) {
                LayoutParamType = 1;
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) left_img.getLayoutParams();
                //获得屏幕大小，调整表头信息层次
                DisplayMetrics displayMetrics = new DisplayMetrics();
                WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
                wm.getDefaultDisplay().getMetrics(displayMetrics);
                // Margin is half the screen width in pixels plus 30 pixels, unlike the 100 dp used
                // in the other state.
                layoutParams.leftMargin = displayMetrics.widthPixels / 2 + 30;
                left_img.setLayoutParams(layoutParams);

                iv_0.setImageDrawable(getResources().getDrawable(R.mipmap.ico_jt_l));
                titleHorsv.setLayoutParams(new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
                contentHorsv.setLayoutParams(new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1));

            }
            return;
        }
        // Matches the tapped view by id against header icons 1..itemNumber and sorts by that
        // position.
        for (int i = 1; i < sortImageList.size(); i++) {

            ImageView sortImage = sortImageList.get(i);
            if (v.getId() == sortImage.getId()) {
                Log.e("sortForm", "The click image is: " + i);
                sort(i);
                return;
            }
        }
    }

    /**
     * True between a finger-down and finger-up inside this view, as set by dispatchTouchEvent.
     */
    public boolean isClicked() {
        return isClicked;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only records the press state; the event is always passed on to the superclass.
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                this.isClicked = true;
                break;
            case MotionEvent.ACTION_MOVE:
                Log.d("2", "*************");
                break;
            case MotionEvent.ACTION_UP:
                this.isClicked = false;
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * 重新对列表进行排列（上拉加载的时候就需要将数据往后面添加）
     */
    public void sortAgain() {
        // Re-applies the current sort column and mode, e.g. after a new page has been loaded.
        changeData(sortIndex);
    }

    /**
     * Tapping the same column cycles sortMode 1 → 2 → 0 → 1. A different column starts at mode 1.
     * For example, three taps on column 2 give modes 1, 2, then 0, and mode 0 shows List unsorted.
     */
    public void sort(int index) {
        if (index == sortIndex) {
            sortMode++;
            if (sortMode == 3) sortMode = 0;
        } else {
            sortIndex = index;
            sortMode = 1;
        }
        initImg();
        changeData(sortIndex);
    }

    /**
     * Resets every header icon to btn_bg_px_f, then gives the icon at sortIndex btn_bg_px_x for
     * mode 1 or btn_bg_px_d for mode 2; mode 0 leaves all reset.
     */
    private void initImg() {
        for (int i = 1; i < sortImageList.size(); i++) {
            sortImageList.get(i).setImageResource(R.mipmap.btn_bg_px_f);
        }
        if (sortMode == 1) {
            sortImageList.get(sortIndex).setImageResource(R.mipmap.btn_bg_px_x);
        } else if (sortMode == 2) {
            sortImageList.get(sortIndex).setImageResource(R.mipmap.btn_bg_px_d);
        }

    }

    /**
     * Sorts the visible rows by column index and shows them, or shows the unsorted page when
     * sortMode is 0.
     */
    private void changeData(final int index) {
        //排序表为空时才重新填充
        if (sortList.size() == 0) {
            // sortList is filled only when empty. Each row is tagged with its position before
            // sorting, and getSortIndex later maps a displayed row back to that position.
            if (page * pagenum < List.size()) {
                sortList.addAll(List.subList(0, page * pagenum));
            } else {
                sortList.addAll(List);
            }
            for (int i = 0; i < sortList.size(); i++) {
                sortList.get(i).setIndex(i);
            }
        }
        // Mode 0 shows rows straight from List, so an earlier sorted order in sortList is not
        // used.
        if (sortMode == 0) {
            if (page * pagenum < List.size()) {
                showData(List.subList(0, page * pagenum));
            } else {
                showData(List);
            }
            return;
        }

        // Collections.sort can throw IllegalArgumentException when comparisons are inconsistent;
        // getOrder returns 0 on errors, so this can happen. The list is then shown in whatever
        // order it holds.
        try {
            Collections.sort(sortList, new Comparator<SlideFormBean>() {

                @Override
                public int compare(SlideFormBean item1, SlideFormBean item2) {
                    return getOrder(index, item1, item2);
                }

            });
            showData(sortList);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            showData(sortList);
        }
    }


    /**
     * Maps a displayed row position to the row's position before sorting. Before any sort has
     * filled sortList, the position is returned unchanged.
     */
    public int getSortIndex(int index) {
        if (sortList.size() != 0) {
            return sortList.get(index).getIndex();
        }
        return index;
    }

    /**
     * Compares the column values of two rows as strings. The result is reversed for mode 1,
     * natural for mode 2, and 0 in mode 0. Rows holding "-" sort last in mode 1 and first in mode
     * 2.
     */
    private int getOrder(int index, SlideFormBean item1, SlideFormBean item2) {
        Integer type = contentType.get(index);
        String data1 = (String) item1.getData().get(index);
        String data2 = (String) item2.getData().get(index);
        //如果设置了中文排序，则删除中文字符
        if (isChineseType.get(index) != null && isChineseType.get(index) == 1) {
            // Stripping happens before type detection, so a column such as "12万" can be detected
            // and compared as the number 12.
            data1 = deleteCNChar(data1);
            data2 = deleteCNChar(data2);
        }

        // A column's type is decided once, from the first non-"-" value compared, and kept in
        // contentType; nothing in this class clears it, so it stays for later loads.
        if (type == null) {
            //“-”不参与类型判断
            if (((String) item1.getData().get(index)).equals("-")) {
                if (((String) item2.getData().get(index)).equals("-"))
                    return 0;
                type = checkContentType(data2);
                contentType.put(index, type);
            } else {
                type = checkContentType(data1);
                contentType.put(index, type);
            }
        }
        // "-" cells never reach the typed comparison; two of them count as equal.
        if (data1.equals("-") && data2.equals("-")) {
            return 0;
        } else if (data1.equals("-")) {
            if (sortMode == 1) {
                return 1;
            } else {
                return -1;
            }
        } else if (data2.equals("-")) {
            if (sortMode == 1) {
                return -1;
            } else {
                return 1;
            }
        } else {
            try {
                // Any exception inside the switch, such as a NumberFormatException from a
                // non-numeric cell in a NUMBER column, makes the pair equal.
                switch (type) {
                    // Types 3 and 2 compare the same way, with the English collator; type 1 uses
                    // the Chinese-locale collator.
                    case 3:
                        if (sortMode == 1) {
                            if (cmp_eng.compare(data2, data1) > 0) {
                                return 1;
                            } else if (cmp_eng.compare(data2, data1) < 0) {
                                return -1;
                            }
                        } else if (sortMode == 2) {
                            if (cmp_eng.compare(data1, data2) > 0) {
                                return 1;
                            } else if (cmp_eng.compare(data1, data2) < 0) {
                                return -1;
                            }
                        }
                        break;
                    case 2:
                        if (sortMode == 1) {
                            if (cmp_eng.compare(data2, data1) > 0) {
                                return 1;
                            } else if (cmp_eng.compare(data2, data1) < 0) {
                                return -1;
                            }
                        } else if (sortMode == 2) {
                            if (cmp_eng.compare(data1, data2) > 0) {
                                return 1;
                            } else if (cmp_eng.compare(data1, data2) < 0) {
                                return -1;
                            }
                        }
                        break;
                    case 1:
                        if (sortMode == 1) {
                            if (cmp.compare(data2, data1) > 0) {
                                return 1;
                            } else if (cmp.compare(data2, data1) < 0) {
                                return -1;
                            }
                        } else if (sortMode == 2) {
                            if (cmp.compare(data1, data2) > 0) {
                                return 1;
                            } else if (cmp.compare(data1, data2) < 0) {
                                return -1;
                            }
                        }
                        break;
                    case 0:
                        // Empty or "-" values count as 0, so with values "5" and "12", mode 1 puts
                        // 12 first and mode 2 puts 5 first.
                        if (sortMode == 1) {
                            return Double.valueOf(initNum(data2)).compareTo(Double.valueOf(initNum(data1)));
                        } else if (sortMode == 2) {
                            return Double.valueOf(initNum(data1)).compareTo(Double.valueOf(initNum(data2)));
                        }
                        break;
                    default:
                        // Never reached with the four codes above; unknown types leave rows equal.
                        return 0;
                }
            } catch (Exception e) {
                //比较出错时视为相等，不参与排序
                e.printStackTrace();
                return 0;
            }
        }
        return 0;
    }

    /**
     * Maps null, "" and "-" to "0" so Double.valueOf can parse them.
     */
    private String initNum(String s) {
        if (s == null || s.equals("") || s.equals("-")) {
            return "0";
        }
        return s;
    }

    /**
     * Checks run in a fixed order, and the first match wins. Any "-" means DATE ("a-b" → 3).
     * Chinese text is 1, letters only ("abc", and also "") are 2, and everything else is NUMBER
     * ("12.5" → 0).
     */
    private int checkContentType(String data) {
        if (-1 != data.indexOf("-")) {
            return DATE;
        }
        if (isChinese(data) || isChinese1(data))
            return CHINESE;
        // Both remaining branches yield NUMBER, so the isNumeric test does not change the result.
        if (data.matches("[a-zA-Z]*")) {
            return ENGLISH;
        }
        if (isNumeric(data)) {
            return NUMBER;
        }

        return NUMBER;
    }

    /**
     * True when every character is a digit or '.', so "1.2.3" and "" both pass.
     */
    public static boolean isNumeric(String str) {
        for (int i = 0; i < str.length(); i++) {
            if (!Character.isDigit(str.charAt(i)) && str.charAt(i) != '.') {
                return false;
            }
        }
        return true;
    }

    /**
     * Encodes each character alone with the platform default charset, and returns true at the
     * first two-byte result whose bytes fall inside the tested ranges.
     */
    public boolean isChinese(String str) {
        char[] chars = str.toCharArray();
        boolean isGB2312 = false;
        for (int i = 0; i < chars.length; i++) {
            byte[] bytes = ("" + chars[i]).getBytes();
            if (bytes.length == 2) {
                int[] ints = new int[2];
                ints[0] = bytes[0] & 0xff;
                ints[1] = bytes[1] & 0xff;
                if (ints[0] >= 0x81 && ints[0] <= 0xFE && ints[1] >= 0x40 && ints[1] <= 0xFE) {
                    isGB2312 = true;
                    break;
                }
            }
        }
        return isGB2312;
    }


    /**
     * True when any character passes isChineseChar, which means any character needing more than
     * one UTF-8 byte, i.e. any non-ASCII character such as 'é'.
     */
    public boolean isChinese1(String strName) {
        char[] ch = strName.toCharArray();
        boolean isHaveChinese = false;
        for (int i = 0; i < ch.length; i++) {
            char c = ch[i];
            if (isChineseChar(c)) {
                isHaveChinese = true;
                break;
            }
        }
        return isHaveChinese;
    }

    /**
     * Returns false if encoding throws; any character outside ASCII gives more than one UTF-8
     * byte.
     */
    public static boolean isChineseChar(char c) {
        try {
            return String.valueOf(c).getBytes("UTF-8").length > 1;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    // 判断是否为中文字符
    public static boolean checkCNChar(char ch) {
        // Tests the char value against the two closed ranges given.
        return (ch >= 19968 && ch <= 40869) || (ch >= 63744 && ch <= 64045);
    }

    /**
     * 去掉字符串中的中文字符
     *
     * @param s
     * @return 去掉中文字符后的字符串
     */
    public static String deleteCNChar(String s) {
        // Characters that are dropped leave a zero char in their slot. trim() removes such slots
        // only at the ends, together with spaces.
        char[] chars = s.toCharArray();
        char[] newchars = new char[chars.length];
        for (int i = 0, len = chars.length; i < len; i++) {
            char ch1 = chars[i];
            if (!checkCNChar(ch1)) {
                newchars[i] = ch1;
            }
        }
        return new String(newchars).trim();
    }


    /**
     * 设置左右Item的点击事件
     *
     * @param l1
     * @param l2
     */
    public void setFormOnItemClick(AdapterView.OnItemClickListener l1, AdapterView.OnItemClickListener l2) {
        // l1 handles left-list rows and l2 handles right-list rows.
        leftListView.setOnItemClickListener(l1);
        rightListView.setOnItemClickListener(l2);
    }

    /**
     * 设置对应的表头文字
     *
     * @param text
     */
    public void setTitleText(String[] text) {
        // Title strings come in pairs per column: text[2i] at normal size, then text[2i+1] at 0.7
        // size. With four strings and three columns, only the first two columns are set before it
        // returns.
        try {
            for (int i = 0; i < itemNumber; i++) {
                TextView title_view = titleViewList.get(i);
                //比如tab0对应text[0]，text[1]
                if (i * 2 >= text.length) return;
                if (i * 2 + 1 >= text.length) return;
                String first = text[i * 2];
                String second = text[i * 2 + 1];

                SpannableString spannableString = new SpannableString(first + second);
                // The span covers only the second string, from first.length() to the combined
                // length.
                spannableString.setSpan(new RelativeSizeSpan(0.7f), first.length(), first.length() + second.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                title_view.setText(spannableString);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void setLeftTitle(String text) {
        left_titel_name.setText(text);
    }

    //显示序号
    public boolean isShowOrder() {
        return showOrder;
    }

    /**
     * 设置是否显示序号
     *
     * @param showOrder
     */
    public void setShowOrder(boolean showOrder) {
        this.showOrder = showOrder;
    }

    /**
     * 返回控件根视图
     *
     * @param id
     * @return
     */
    public View getViewFromRootView(int id) {
        // Searches the inflated slide_form tree, so only ids inside this view are found.
        return rootView.findViewById(id);
    }

}
