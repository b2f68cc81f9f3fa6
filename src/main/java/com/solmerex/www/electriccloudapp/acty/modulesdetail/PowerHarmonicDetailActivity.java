/*
 * Shows one device's daily harmonic statistics in two parts: a top panel with the highest voltage
 * and current value for phases A, B and C as text and scaled bars, and a two-page ViewPager whose
 * CanShuFragment pages receive the voltage and current lists. The device list is the static
 * PowerHarmonicActivity.galleryBeanList, and the starting device comes from the "position" extra.
 * The search panel, the date picker and pull-to-refresh each change the device or the date and
 * then call getPowerQuality. getPowerQuality builds the request from itemPosition and currtime.
 * Its success callback fills dyMax, dlMax, dyList and dlList, then initTopLayout redraws the panel
 * and each page gets its list. initData uses the views found by initView, so initView has to run
 * first.
 */
package com.solmerex.www.electriccloudapp.acty.modulesdetail;

import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.lib.utils.myutils.adapter.CommonAdapter;
import com.lib.utils.myutils.adapter.ViewHolder;
import com.lib.utils.myutils.app.BaseActivity;
import com.lib.utils.myutils.app.MyApplication;
import com.lib.utils.myutils.myviews.ClearEditText;
import com.lib.utils.myutils.util.V;
import com.solmerex.www.electriccloudapp.R;
import com.solmerex.www.electriccloudapp.acty.modules.PowerHarmonicActivity;
import com.solmerex.www.electriccloudapp.dialog.TimePickDialog;
import com.solmerex.www.electriccloudapp.entity.GalleryBean;
import com.solmerex.www.electriccloudapp.entity.dnzl.CanShuBean;
import com.solmerex.www.electriccloudapp.entity.dnzl.DLMax;
import com.solmerex.www.electriccloudapp.entity.dnzl.DNZLBean;
import com.solmerex.www.electriccloudapp.entity.dnzl.DYMax;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PowerHarmonicDetailActivity extends BaseActivity {
    private ImageView btn_timepick;// 选择日期按钮
    private TextView dy_a, dy_b, dy_c, dl_a, dl_b, dl_c, a_title, a_title_2,
            b_title, b_title_2, c_title, c_title_2;
    private View dy_a_v, dy_b_v, dy_c_v, dl_a_v, dl_b_v, dl_c_v;
    private LinearLayout dy_layout, dl_layout, t_layout, btn_visible, btn_gone;
    private ListView search_list;
    private CommonAdapter<GalleryBean> search_Adapter;
	private List<GalleryBean> search_strs = new ArrayList<>();
	private List<GalleryBean> glist = new ArrayList<>();
    private ClearEditText search_txt;
    /**
     * Gate for pull-to-refresh, returned by checkCanDoRefresh; it starts true and is set true
     * again on every touch of t_layout.
     */
    public boolean flag = true;
    /**
     * Date picked in the dialog, built as year + month + day; while it is null or empty,
     * getPowerQuality asks for yesterday instead.
     */
    private String currtime = null;
    public List<GalleryBean> mlist = new ArrayList<>();
    private LinearLayout linear_time;
    private TextView time, my_txt, mall_txt,gallery_name;
    private TranslateAnimation animation;//动画
    private LinearLayout anim_layout;//动画
    private TextView cancel_search;
    private LinearLayout my_search;
    private ImageView show_search;//搜索显示
    /**
     * Index of the current device in both mlist and glist; the two lists share indices because
     * initGallery copies mlist in order.
     */
    private int itemPosition;//选定的相册
    private PtrFrameLayout swipe_refresh_layout;
    private int t_layout_height;
    private ViewPager mViewPager;
    /**
     * Page the pager showed last; onPageSelected reads it to choose the animation start point and
     * only then overwrites it.
     */
    private int currentItem = 0;
    /**
     * Gap around each tab used to place the sliding indicator; it is computed in initView from
     * windowWidth and bmWidth.
     */
    private int offSet;
    private int bmWidth;

    private DNZLBean dnzlBean;
    private DYMax dyMax;
    private DLMax dlMax;
    private List<CanShuBean> dyList=new ArrayList<>();
    private List<CanShuBean> dlList=new ArrayList<>();
    private String year, month, day;
    private List<Fragment> pages = new ArrayList<>();
    private SectionsPagerAdapter mSectionsPagerAdapter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_power_quality);
        // getInt returns 0 when the "position" key is absent, so the first device is shown by
        // default.
        itemPosition = getIntent().getExtras().getInt("position");
		// Assigns the same list object held by PowerHarmonicActivity rather than a copy, so this
		// screen uses that screen's device order.
		mlist = PowerHarmonicActivity.galleryBeanList;
        initAll();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reads under the same key string that onPause saves, so the two calls stay paired.
        getClassName("PowerQualityActivity", "");
    }

    @Override
    public void onPause() {
        super.onPause();
        saveOrUpdateClassName("PowerQualityActivity", "");
    }

	/**
	 * Rebuilds glist as new GalleryBean objects holding each device's id, name and favour, in
	 * mlist order, and labels gallery_name with the device at itemPosition; if itemPosition is
	 * outside mlist, the label is left unchanged.
	 */
	private void initGallery() {
		glist.clear();
		for (int i = 0; i < mlist.size(); i++) {
			GalleryBean g = mlist.get(i);
			GalleryBean gg = new GalleryBean(g.getDevcie_id(),g.getDevcie_name(),g.getDevcie_favour());
			glist.add(gg);
			if (itemPosition == i){
				gallery_name.setText(g.getDevcie_name());
			}
		}
	}

    @Override
    public void initView() {
        initTitleBar(R.id.ala_toolBar);
        ala_toolBar.rightIV.setImageResource(R.mipmap.btn_dhl_fhzy);
        ala_toolBar.rightIV.setVisibility(View.VISIBLE);
        ala_toolBar.rightIV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MyApplication.getInstance().closeOhterActivity("MainActivity");
            }
        });
        my_search = V.f(this, R.id.my_search);
        show_search = V.f(this, R.id.show_search);
        cancel_search = V.f(this, R.id.cancel_search);
        search_txt = V.f(this, R.id.search_txt);
        search_list = V.f(this, R.id.search_list);
        gallery_name = V.f(this, R.id.gallery_name);
        linear_time = V.f(this, R.id.linear_time);
        mViewPager = (ViewPager) findViewById(R.id.container);
        anim_layout = V.f(this, R.id.anim_layout);
        // 动画图片的宽高
        bmWidth = anim_layout.getMeasuredWidth();
        offSet = (windowWidth - bmWidth * 2) / 4;
        mViewPager.requestFocus();
        my_txt = V.f(this, R.id.my_txt);
        mall_txt = V.f(this, R.id.mall_txt);
        swipe_refresh_layout = (PtrFrameLayout) V.f(this, R.id.swipe_refresh_layout);
        dy_layout = V.f(this, R.id.dy_layout);
        dl_layout = V.f(this, R.id.dl_layout);
        t_layout = V.f(this, R.id.t_layout);
        btn_timepick = V.f(this, R.id.btn_timepick);
        time = V.f(this, R.id.time);
        btn_visible = V.f(this, R.id.btn_visible);
        btn_gone = V.f(this, R.id.btn_gone);
        // 代表柱状图
        dy_a = V.f(this, R.id.dy_a);
        dy_b = V.f(this, R.id.dy_b);
        dy_c = V.f(this, R.id.dy_c);
        dl_a = V.f(this, R.id.dl_a);
        dl_b = V.f(this, R.id.dl_b);
        dl_c = V.f(this, R.id.dl_c);
        dy_a_v = V.f(this, R.id.dy_a_v);
        dy_b_v = V.f(this, R.id.dy_b_v);
        dy_c_v = V.f(this, R.id.dy_c_v);
        dl_a_v = V.f(this, R.id.dl_a_v);
        dl_b_v = V.f(this, R.id.dl_b_v);
        dl_c_v = V.f(this, R.id.dl_c_v);
        a_title = V.f(this, R.id.a_title);
        b_title = V.f(this, R.id.b_title);
        c_title = V.f(this, R.id.c_title);
        a_title_2 = V.f(this, R.id.a_title_2);
        b_title_2 = V.f(this, R.id.b_title_2);
        c_title_2 = V.f(this, R.id.c_title_2);
    }

    @Override
    public void initData() {

        // 24 * 3600 * 1000 = 86,400,000 ms fits in an int, so the subtraction gives this moment
        // one day earlier and the label shows yesterday's date.
        SimpleDateFormat simdf = new SimpleDateFormat("yyyy-MM-dd");
        Date d1 = new Date(System.currentTimeMillis()-(24*3600*1000));
        String time1 = simdf.format(d1);

        time.setText(time1);
        try {
            String newTime = String.valueOf(time1);
            // The yyyy-MM-dd text splits on "-" into three parts; these strings later seed the
            // date picker through Integer.valueOf.
            String[] split = newTime.split("-");
            year = split[0];
            month = split[1];
            day = split[2];
        } catch (Exception e) {
            e.printStackTrace();
        }

		// Has to run after initView has found gallery_name, which it labels with the starting
		// device.
		initGallery();
        // 搜索的Adapter
        search_Adapter = new CommonAdapter<GalleryBean>(context,
                search_strs, R.layout.search_item) {

            @Override
            public void convert(ViewHolder helper, GalleryBean item) {
                helper.setText(R.id.title, item.getDevcie_name());
                helper.getConvertView().setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {

						// Tapping a search result closes the overlay, re-enables the toolbar,
						// clears the query and hides the keyboard before switching device.
						ala_toolBar.setClickable(true);
						search_txt.setText("");
						my_search.setVisibility(View.GONE);

						// ++++++++++++++隐藏虚拟键盘
						InputMethodManager im = (InputMethodManager) getSystemService(PowerHarmonicDetailActivity.this.INPUT_METHOD_SERVICE);
						IBinder iBinder = search_txt.getWindowToken();
						im.hideSoftInputFromWindow(iBinder, 0);
						// ++++++++++++++隐藏虚拟键盘
						GalleryBean g = item;
						// Matches by device id rather than by position, because search_strs holds
						// only the filtered subset and its indices differ from glist's.
						for (int i = 0; i < glist.size(); i++) {
							if (g.getDevcie_id().equals(glist.get(i).getDevcie_id())) {
								gallery_name.setText(g.getDevcie_name());
								itemPosition = i;
								break;
							}
						}
                        // Reloads data for the device just picked; if no id matched, itemPosition
                        // is unchanged and the old device is queried again.
                        getPowerQuality();
                    }
                });
            }
        };
        search_list.setAdapter(search_Adapter);
        // 通过代码去给ViewPager指定Adapter
        CanShuFragment dyFragment = new CanShuFragment(0);
        CanShuFragment dlFragment = new CanShuFragment(1);
        pages = new ArrayList<>();
        pages.add(dyFragment);
        pages.add(dlFragment);
        mSectionsPagerAdapter = new SectionsPagerAdapter(getSupportFragmentManager());
        mViewPager.setAdapter(mSectionsPagerAdapter);
        // Lets the pull-to-refresh layout ignore horizontal drags, so swiping between pager pages
        // does not start a refresh.
        swipe_refresh_layout.disableWhenHorizontalMove(true);
        // 下拉刷新
        swipe_refresh_layout.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // A pull starts a refresh only while flag is true.
                return flag;
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // The indicator closes after a fixed 1500 ms, whether or not the query has
                // answered by then.
                getPowerQuality();
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        swipe_refresh_layout.refreshComplete();
                    }
                }, 1500);

            }
        });

        // Returns false so the touch still goes on to t_layout's children; its only effect is to
        // re-enable refresh.
        t_layout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                flag = true;
                return false;
            }
        });
        // First load; currtime is still null here, so yesterday is requested.
        getPowerQuality();
    }

    @Override
    public void initEvent() {
        gallery_name.setOnClickListener(this);
        show_search.setOnClickListener(this);
        cancel_search.setOnClickListener(this);
        // 点击搜索后监听之--搜索框改变时回调此方法
        search_txt.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Each keystroke rebuilds search_strs from glist with a case-sensitive substring
                // match. An empty query would match every name, but afterTextChanged then hides
                // the list.
                search_list.setVisibility(View.VISIBLE);
                search_strs.clear();
                search_Adapter.notifyDataSetChanged();
                for (GalleryBean gb : glist) {
                    String name = gb.getDevcie_name();
                    // Every match re-sets the adapter data and notifies it, so the list grows one
                    // row at a time as the loop runs.
                    if (name.contains(s)) {
                        search_strs.add(gb);
                        search_Adapter.setData(search_strs);
                        search_Adapter.notifyDataSetChanged();
                    }
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Hides the result list once the field is emptied, for example after a result tap
                // calls setText("").
                if (search_txt.getText().toString().equals("")) {
                    search_list.setVisibility(View.GONE);
                }
            }
        });
        // 实现页卡滑动监听器
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageSelected(int currentPage) {
                // 动态设置后面红色条的移动
                switch (currentPage) {
                    // Moving from page 1 to page 0 slides the indicator from offSet * 2 + bmWidth
                    // back to 0, and the selected tab text turns blue and bold while the other
                    // turns grey.
                    case 0:
                        if (currentItem == 1) {
                            animation = new TranslateAnimation(
                                    offSet * 2 + bmWidth, 0, 0, 0);
                        } else if (currentItem == 2) {
                            animation = new TranslateAnimation(
                                    offSet * 4 + bmWidth * 2, 0, 0, 0);
                        }
                        my_txt.setTextColor(getResources().getColor(R.color.lightTBblue));
                        my_txt.getPaint().setFakeBoldText(true);
                        mall_txt.setTextColor(getResources().getColor(R.color.textGrey));
                        break;
                    case 1:
                        if (currentItem == 0) {
                            // Moving from page 0 to page 1 slides the indicator from 0 to offSet *
                            // 2 + bmWidth, the 540 px of the initView example.
                            animation = new TranslateAnimation(0, offSet * 2 + bmWidth, 0, 0);
                        } else if (currentItem == 2) {
                            animation = new TranslateAnimation(offSet * 4 + bmWidth * 2,
                                    offSet * 2 + bmWidth, 0, 0);
                        }
                        my_txt.setTextColor(getResources().getColor(R.color.textGrey));
                        my_txt.getPaint().setFakeBoldText(false);
                        mall_txt.setTextColor(getResources().getColor(R.color.lightTBblue));
                        break;
                }
                // Stored only after the switch, because the switch needs the previous page to
                // choose where the slide starts.
                currentItem = currentPage;
                animation.setDuration(300);
                animation.setFillAfter(true);// True:图片停在动画结束位置
                anim_layout.startAnimation(animation);
            }
        });
        dy_layout.setOnClickListener(this);
        dl_layout.setOnClickListener(this);
        linear_time.setOnClickListener(this);
        btn_visible.setOnClickListener(this);
        btn_gone.setOnClickListener(this);
    }

    @Override
    public void initViewData() {

    }

    /**
     * Sends one query for the device at itemPosition and the chosen day; the request asks for a
     * toast and a loading indicator, and the error callback does nothing.
     */
    public void getPowerQuality() {
        new QueryMethod().setParamsMap(new ParamsMap() {
            @Override
            public Map<String, String> getParam() {
                Map<String, String> params = new HashMap<>();
                SimpleDateFormat simdf = new SimpleDateFormat("yyyyMMdd");
                Date d1 = new Date(System.currentTimeMillis()-(24*3600*1000));
                String date = simdf.format(d1);
                // Checks both null and empty because currtime is null until a date is picked;
                // dashes are removed so both branches send a date without separators.
                if ("".equals(currtime) || currtime == null) {
                    params.put("Time", date);
                } else {
                    params.put("Time", currtime.replace("-", ""));
                }
                // itemPosition indexes mlist directly, so it has to stay within mlist's size.
                params.put("ID", mlist.get(itemPosition).getDevcie_id());
                params.put("modal", "PlusAdaptation");
                params.put("action", "getMeterELecPowerData");
                params.put("fuctionId", "20402");
                return params;
            }
        }).setNeedToast(true).setNeedLoading(true).setSuccessCallBack(new SuccessCallBack() {

            @Override
            public void success(String result, boolean isCallBack) {
                Log.e("jia", "air=" + result);
                // A null, empty or "{}" response, a state other than "1", or a JSONException
                // leaves the previous data on screen.
                if (null != result) {
                    if (!"".equals(result) && !"{}".equals(result)) {
                        try {
                            JSONObject json = new JSONObject(result);
                            if (json.get("state").toString().equals("1")) {
                                JSONObject jsonObject = json.getJSONObject("result");
                                // Gson maps the "result" object onto DNZLBean, whose getters then
                                // supply the two max objects and the two lists.
                                dnzlBean = gson.fromJson(jsonObject.toString(), DNZLBean.class);
                                dyMax = dnzlBean.getDyMax();
                                dlMax = dnzlBean.getDlMax();
                                dyList = dnzlBean.getDyList();
                                dlList = dnzlBean.getDlList();
                                // The panel is redrawn before the pages get their lists; dyList
                                // goes to page 0 and dlList to page 1, the order in which initData
                                // filled pages.
                                initTopLayout();
                                if (dyMax != null)
                                    Log.e("jia", "dnzlbean" + dnzlBean.getDyMax().getA() + "," + dnzlBean.getDyMax().getAtime());
                                ((CanShuFragment) pages.get(0)).initData(dyList);
                                ((CanShuFragment) pages.get(1)).initData(dlList);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }).setErrorCallBack(new ErrorCallBack() {
            @Override
            public void error() {

            }
        }).toQuery();
    }

    //初始化数据
    private void initTopLayout() {
        // Each block is skipped when its max object is null, so that half of the panel keeps what
        // it showed before.
        if (dyMax != null) {
            //电压谐波
            String aTime = "--";
            // The time label is the part after the first space, so a value like "date HH:mm:ss"
            // shows "HH:mm:ss"; null, empty or "-" leaves "--".
            String atime = dyMax.getAtime();
            if (atime != null) {
                if (!atime.equals("")) {
                    if (!atime.equals("-")) {
                        aTime = atime.split(" ")[1];
                    }
                }
            }

            // The leading newline puts the value on a second line, under the time, in the same
            // TextView.
            String a = "\n--";
            String da = dyMax.getA();
            if (da != null) {
                if (!da.equals("")) {
                    if (!da.equals("-")) {
                        a = "\n" + da + "%";

                        //高度
                        Double da1 = Double.valueOf(da);
                        // Bar height is value * sum * scaleHeight: values under 1 use 300 and
                        // others 30, so 0.5 gives 150 and 2.5 gives 75 before scaling, while 0.99
                        // gives 297 and 1.0 gives 30.
                        int sum;
                        if (da1 < 1) {
                            sum = 300;
                        } else {
                            sum = 30;
                        }
						// Width is a fixed 40 scaled by scaleWidth; the new LayoutParams has no
						// margins, so any margins from the layout file are replaced.
						dy_a_v.setLayoutParams(new LinearLayout.LayoutParams(
								(int) (40 * scaleWidth), (int) (da1 * sum * scaleHeight)));
                        dy_a_v.setVisibility(View.VISIBLE);
                        a_title.setVisibility(View.VISIBLE);
                    } else {
                        dy_a_v.setVisibility(View.GONE);
                        a_title.setVisibility(View.GONE);
                    }
                } else {
                    dy_a_v.setVisibility(View.GONE);
                    a_title.setVisibility(View.GONE);
                }
            } else {
                dy_a_v.setVisibility(View.GONE);
                a_title.setVisibility(View.GONE);
            }
            // Joins time and value, for example "HH:mm:ss\n2.5%", or "--\n--" when neither is
            // available.
            dy_a.setText(aTime + a);
            // This check overrides the visibility set above: a value of "0", "0.0" or "0.00" still
            // gets a bar of height 0, but its title is hidden.
            if (a.equals("\n--") || a.equals("\n0%") || a.equals("\n0.0%") || a.equals("\n0.00%")) {
                a_title.setVisibility(View.GONE);
            } else {
                a_title.setVisibility(View.VISIBLE);
            }

            // Phase B repeats the phase A steps with dyMax's B time and value and the dy_b views.
            String bTime = "--";
            String btime = dyMax.getBtime();
            if (btime != null) {
                if (!btime.equals("")) {
                    if (!btime.equals("-")) {
                        bTime = btime.split(" ")[1];
                    }
                }
            }

            String b = "\n--";
            String db = dyMax.getB();
            if (db != null) {
                if (!db.equals("")) {
                    if (!db.equals("-")) {
                        b = "\n" + db + "%";


                        Double db1 = Double.valueOf(db);
                        int sum;
                        if (db1 < 1) {
                            sum = 300;
                        } else {
                            sum = 30;
                        }
						dy_b_v.setLayoutParams(new LinearLayout.LayoutParams(
								(int) (40 * scaleWidth), (int) (db1 * sum * scaleHeight)));
                        dy_b_v.setVisibility(View.VISIBLE);
                        b_title.setVisibility(View.VISIBLE);
                    } else {
                        dy_b_v.setVisibility(View.GONE);
                        b_title.setVisibility(View.GONE);
                    }
                } else {
                    dy_b_v.setVisibility(View.GONE);
                    b_title.setVisibility(View.GONE);
                }
            } else {
                dy_b_v.setVisibility(View.GONE);
                b_title.setVisibility(View.GONE);
            }
            dy_b.setText(bTime + b);
            if (b.equals("\n--") || b.equals("\n0%") || b.equals("\n0.0%") || b.equals("\n0.00%")) {
                b_title.setVisibility(View.GONE);
            } else {
                b_title.setVisibility(View.VISIBLE);
            }


            // Phase C repeats the same steps with dyMax's C time and value and the dy_c views.
            String cTime = "--";
            String ctime = dyMax.getCtime();
            if (ctime != null) {
                if (!ctime.equals("")) {
                    if (!ctime.equals("-")) {
                        cTime = ctime.split(" ")[1];
                    }
                }
            }

            String c = "\n--";
            String dc = dyMax.getC();
            if (dc != null) {
                if (!dc.equals("")) {
                    if (!dc.equals("-")) {
                        c = "\n" + dc + "%";


                        Double dc1 = Double.valueOf(dc);
                        int sum;
                        if (dc1 < 1) {
                            sum = 300;
                        } else {
                            sum = 30;
                        }
						dy_c_v.setLayoutParams(new LinearLayout.LayoutParams(
								(int) (40 * scaleWidth), (int) (dc1 * sum * scaleHeight)));
                        dy_c_v.setVisibility(View.VISIBLE);
                        c_title.setVisibility(View.VISIBLE);
                    } else {
                        dy_c_v.setVisibility(View.GONE);
                        c_title.setVisibility(View.GONE);
                    }
                } else {
                    dy_c_v.setVisibility(View.GONE);
                    c_title.setVisibility(View.GONE);
                }
            } else {
                dy_c_v.setVisibility(View.GONE);
                c_title.setVisibility(View.GONE);
            }
            dy_c.setText(cTime + c);
            if (c.equals("\n--") || c.equals("\n0%") || c.equals("\n0.0%") || c.equals("\n0.00%")) {
                c_title.setVisibility(View.GONE);
            } else {
                c_title.setVisibility(View.VISIBLE);
            }
        }
        // The current block mirrors the voltage block but reads dlMax through getATime-style
        // getters, suffixes values with "A" instead of "%", and drives the dl_*_v bars and the
        // *_title_2 views.
        if (dlMax != null) {
            //电流谐波
            String aTime = "--";
            String atime = dlMax.getATime();
            if (atime != null) {
                if (!atime.equals("")) {
                    if (!atime.equals("-")) {
                        aTime = atime.split(" ")[1];
                    }
                }
            }
            String a = "\n--";
            String da = dlMax.getA();
            if (da != null) {
                if (!da.equals("")) {
                    if (!da.equals("-")) {
                        // The same 300/30 height rule as voltage applies, so a current of 0.5 gets
                        // a taller bar than a current of 2.
                        a = "\n" + da + "A";


                        Double da1 = Double.valueOf(da);
                        int sum;
                        if (da1 < 1) {
                            sum = 300;
                        } else {
                            sum = 30;
                        }
						dl_a_v.setLayoutParams(new LinearLayout.LayoutParams(
								(int) (40 * scaleWidth), (int) (da1 * sum * scaleHeight)));
                        dl_a_v.setVisibility(View.VISIBLE);
                        a_title_2.setVisibility(View.VISIBLE);
                    } else {
                        dl_a_v.setVisibility(View.GONE);
                        a_title_2.setVisibility(View.GONE);
                    }
                } else {
                    dl_a_v.setVisibility(View.GONE);
                    a_title_2.setVisibility(View.GONE);
                }
            } else {
                dl_a_v.setVisibility(View.GONE);
                a_title_2.setVisibility(View.GONE);
            }
            dl_a.setText(aTime + a);
            // Same zero check as for voltage, but with the "A" suffix.
            if (a.equals("\n--") || a.equals("\n0.00A") || a.equals("\n0.0A") || a.equals("\n0A")) {
                a_title_2.setVisibility(View.GONE);
            } else {
                a_title_2.setVisibility(View.VISIBLE);
            }


            String bTime = "--";
            String btime = dlMax.getBTime();
            if (btime != null) {
                if (!btime.equals("")) {
                    if (!btime.equals("-")) {
                        bTime = btime.split(" ")[1];
                    }
                }
            }

            String b = "\n--";
            String db = dlMax.getB();
            if (db != null) {
                if (!db.equals("")) {
                    if (!db.equals("-")) {
                        b = "\n" + db + "A";


                        Double db1 = Double.valueOf(db);
                        int sum;
                        if (db1 < 1) {
                            sum = 300;
                        } else {
                            sum = 30;
                        }
						dl_b_v.setLayoutParams(new LinearLayout.LayoutParams(
								(int) (40 * scaleWidth), (int) (db1 * sum * scaleHeight)));
                        dl_b_v.setVisibility(View.VISIBLE);
                        b_title_2.setVisibility(View.VISIBLE);
                    } else {
                        dl_b_v.setVisibility(View.GONE);
                        b_title_2.setVisibility(View.GONE);
                    }
                } else {
                    dl_b_v.setVisibility(View.GONE);
                    b_title_2.setVisibility(View.GONE);
                }
            } else {
                dl_b_v.setVisibility(View.GONE);
                b_title_2.setVisibility(View.GONE);
            }
            dl_b.setText(bTime + b);
            if (b.equals("\n--") || b.equals("\n0.00A") || b.equals("\n0.0A") || b.equals("\n0A")) {
                b_title_2.setVisibility(View.GONE);
            } else {
                b_title_2.setVisibility(View.VISIBLE);
            }
            String cTime = "--";
            String ctime = dlMax.getCTime();
            if (ctime != null) {
                if (!ctime.equals("")) {
                    if (!ctime.equals("-")) {
                        cTime = ctime.split(" ")[1];
                    }
                }
            }

            String c = "\n--";
            String dc = dlMax.getC();
            if (dc != null) {
                if (!dc.equals("")) {
                    if (!dc.equals("-")) {
                        c = "\n" + dc + "A";

                        Double dc1 = Double.valueOf(dc);
                        int sum;
                        if (dc1 < 1) {
                            sum = 300;
                        } else {
                            sum = 30;
                        }
						dl_c_v.setLayoutParams(new LinearLayout.LayoutParams(
								(int) (40 * scaleWidth), (int) (dc1 * sum * scaleHeight)));
                        dl_c_v.setVisibility(View.VISIBLE);
                        c_title_2.setVisibility(View.VISIBLE);
                    } else {
                        dl_c_v.setVisibility(View.GONE);
                        c_title_2.setVisibility(View.GONE);
                    }
                } else {
                    dl_c_v.setVisibility(View.GONE);
                    c_title_2.setVisibility(View.GONE);
                }
            } else {
                dl_c_v.setVisibility(View.GONE);
                c_title_2.setVisibility(View.GONE);
            }
            dl_c.setText(cTime + c);
            if (c.equals("\n--") || c.equals("\n0.00A") || c.equals("\n0.0A") || c.equals("\n0A")) {
                c_title_2.setVisibility(View.GONE);
            } else {
                c_title_2.setVisibility(View.VISIBLE);
            }
        }
    }

    /*******************
     * 监听事件
     ********************/
    @Override
    public void onClick(View v) {
        // Most of these views had this activity set as their click listener in initEvent; taps on
        // the device name and on the search icon both open the search overlay.
        switch (v.getId()) {
            case R.id.gallery_name:
			case R.id.show_search:
                // The toolbar stays unclickable while the overlay is open; the cancel branch and a
                // result tap make it clickable again.
                ala_toolBar.setClickable(false);
                my_search.setVisibility(View.VISIBLE);
                search_txt.requestFocus();
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                // SHOW_FORCED opens the keyboard for search_txt right after it takes focus.
                imm.showSoftInput(search_txt,  InputMethodManager.SHOW_FORCED);
                break;
            case R.id.btn_visible:
                t_layout.setVisibility(View.VISIBLE);
                btn_visible.setVisibility(View.GONE);
                break;
            // Closes the overlay without changing the device or the query text.
            case R.id.cancel_search:

                ala_toolBar.setClickable(true);
                my_search.setVisibility(View.GONE);
                // ++++++++++++++隐藏虚拟键盘
                InputMethodManager imm_c = (InputMethodManager) getSystemService(
                        PowerHarmonicDetailActivity.this.INPUT_METHOD_SERVICE);
                IBinder iBinder_c = search_txt.getWindowToken();
                imm_c.hideSoftInputFromWindow(iBinder_c, 0);
                break;
            case R.id.btn_gone:
            t_layout.setVisibility(View.GONE);
            btn_visible.setVisibility(View.VISIBLE);
            break;
            case R.id.dy_layout:
            mViewPager.setCurrentItem(0);
            break;
            case R.id.dl_layout:
            mViewPager.setCurrentItem(1);
            break;
            // Opens a date picker; the OK button stores the new date and reloads the data.
            case R.id.linear_time:
                final TimePickDialog timePickDialog = new TimePickDialog(context, R.style.MyDialog, true, scaleWidth, scaleHeight);
                timePickDialog.show();
                // Integer.valueOf needs year, month and day to hold numbers, which initData's
                // split or an earlier OK sets; the dialog opens on the date last used.
                timePickDialog.setDate(Integer.valueOf(year), Integer.valueOf(month), Integer.valueOf(day));
                timePickDialog.setOKOnclickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The label is built with dashes, the same form initData writes.
                        String timeText = timePickDialog.getYear() + "-" +
                                timePickDialog.getMonth() + "-" + timePickDialog.getDay();
                        year = timePickDialog.getYear();
                        month = timePickDialog.getMonth();
                        day = timePickDialog.getDay();
                        time.setText(timeText);
                        // Joined without separators; getPowerQuality sends it as the Time value
                        // after removing any dashes.
                        currtime = year + month + day;
                        getPowerQuality();
                        timePickDialog.dismiss();
                    }
                });
                // Runs as soon as the dialog opens, reloading the current date before any choice;
                // the OK handler then queries again with the new date.
                getPowerQuality();
                break;
        }
    }

    /**
     * Serves fragments from the outer pages list, so the pager shows the same objects that
     * getPowerQuality fills.
     */
    public class SectionsPagerAdapter extends FragmentPagerAdapter {

        public SectionsPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            Fragment page = null;

            // Returns the fragment prepared in initData when it is present; only an empty slot
            // reaches the code below.
            if (pages.size() > position) {
                page = pages.get(position);
                if (page != null) {
                    return page;
                }
            }

            // Pads pages with nulls so that set(position) stays in range; slot 0 is left null,
            // while slot 1 gets a plain empty Fragment.
            while (position >= pages.size())
                pages.add(null);

            switch (position) {
                case 0:
                    break;
                case 1:
                    page = new Fragment();
                    break;
                case 2:
                    page = new Fragment();
                    break;
            }

            pages.set(position, page);
            return page;
        }

        @Override
        public int getCount() {
            // Two pages, matching the two fragments added in initData.
            return 2;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Page 0 is titled as voltage harmonic statistics and page 1 as current harmonic
            // statistics.
            switch (position) {
                case 0:
                    return "电压谐波统计数据";
                case 1:
                case 2:
                    return "电流谐波统计数据";
            }
            return null;
        }
    }
}
