/*
 * Shows one tab page of the parent HomeNewFragment's home screen: a header banner, an optional
 * two-figure summary panel and a list of menu entries. The "index" argument picks which entry of
 * the parent's topList, child list and bannerList this page uses. onCreateView binds the adapter
 * to the parent's child list and either requests banner data through the host BaseActivity's query
 * builder or renders the Banner the parent already holds. getBanner writes each parsed result back
 * into the parent's bannerList, and showHeaderData then fills the header and the summary panel
 * according to the tab's ac code. Row taps go through jumpFromCode, which maps a code to an
 * activity launch or a page switch, while onResume and onPause start and pause the header.
 */
package com.solmerex.www.electriccloudapp.fragment.homepage;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.google.gson.Gson;
import com.lib.utils.myutils.app.BaseActivity;
import com.solmerex.www.electriccloudapp.R;
import com.solmerex.www.electriccloudapp.acty.IntervalBatteryActivity;
import com.solmerex.www.electriccloudapp.acty.MainActivity;
import com.solmerex.www.electriccloudapp.acty.TopMainActivity;
import com.solmerex.www.electriccloudapp.acty.center.AbnormalalarmActivity;
import com.solmerex.www.electriccloudapp.acty.center.BindPhoneActivity;
import com.solmerex.www.electriccloudapp.acty.center.DownEXCELActivity;
import com.solmerex.www.electriccloudapp.acty.center.ExceptionListActivity;
import com.solmerex.www.electriccloudapp.acty.center.ExceptionNewListActivity;
import com.solmerex.www.electriccloudapp.acty.center.ModifypasswordActivity;
import com.solmerex.www.electriccloudapp.acty.modules.ElectricNumBaseActivity;
import com.solmerex.www.electriccloudapp.acty.modules.NotDoneActivity;
import com.solmerex.www.electriccloudapp.acty.modules.OrderPowerActivity;
import com.solmerex.www.electriccloudapp.acty.modules.PointCableTemperatureActivity;
import com.solmerex.www.electriccloudapp.acty.modules.PointIndicatingValueActivity;
import com.solmerex.www.electriccloudapp.acty.modules.PointLoadActivity;
import com.solmerex.www.electriccloudapp.acty.modules.PointPowerActivity;
import com.solmerex.www.electriccloudapp.acty.modules.PointPowerFactorActivity;
import com.solmerex.www.electriccloudapp.acty.modules.PointStreamActivity;
import com.solmerex.www.electriccloudapp.acty.modules.PointVoltageActivity;
import com.solmerex.www.electriccloudapp.acty.modules.PowerHarmonicActivity;
import com.solmerex.www.electriccloudapp.acty.modules.PowerVoltageDevActivity;
import com.solmerex.www.electriccloudapp.acty.modules.ReportInfoActivity;
import com.solmerex.www.electriccloudapp.acty.modules.TotalElectricityActivity;
import com.solmerex.www.electriccloudapp.acty.modules.TotalLoadActivity;
import com.solmerex.www.electriccloudapp.acty.modules.TotalMaxDemandElectricityActivity;
import com.solmerex.www.electriccloudapp.acty.modules.TransformerEconomicActivity;
import com.solmerex.www.electriccloudapp.acty.modules.TransformerElectricityActivity;
import com.solmerex.www.electriccloudapp.acty.modules.TransformerLoadActivity;
import com.solmerex.www.electriccloudapp.acty.modules.TransformerOperationActivity;
import com.solmerex.www.electriccloudapp.acty.modules.TransformerTemperatureActivity;
import com.solmerex.www.electriccloudapp.acty.modules.WaterDataActivity;
import com.solmerex.www.electriccloudapp.acty.newdata.NewTransformerOperationActivity;
import com.solmerex.www.electriccloudapp.acty.test.PowerTestActivity;
import com.solmerex.www.electriccloudapp.acty.total.TotalWaterActivity;
import com.solmerex.www.electriccloudapp.acty.wateruse.WaterTotalLoadActivity;
import com.solmerex.www.electriccloudapp.adapter.TopAdatper;
import com.solmerex.www.electriccloudapp.entity.Banner;
import com.solmerex.www.electriccloudapp.entity.ChooseTopChild;
import com.solmerex.www.electriccloudapp.entity.homepage.BannerList;
import com.solmerex.www.electriccloudapp.view.HeaderView;

import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class  TopFragment extends Fragment {
    private BaseActivity activity;
    /**
     * Only read and written through getIndex and setIndex; the page's position in the parent is
     * fragIndex, not this field.
     */
    private int index = 0;
    /**
     * Position taken from the "index" argument; it indexes the parent's topList, bannerList and
     * getChildListByIndex together, so those three must line up for a given tab.
     */
    private int fragIndex;
    /**
     * Static, so every TopFragment shares one value and the most recent onCreateView decides it
     * for all of them; the static jumpFromCode reads it too. An empty or null value makes the
     * second summary cell visible.
     */
    private static String index_type = "";
    private TopAdatper adapter;//适配器
    private ListView list_top;//列表
    private LinearLayout linear_header;//头部 展示信息
    private ConvenientBanner convenientBanner;//轮播图
    /**
     * Filled by setValue with each banner item's image, at the same positions as urls and
     * ballList.
     */
    private List<String> ids = new ArrayList<>();//储存url
    private List<String> urls = new ArrayList<>();//储存连接
    public HeaderView header;//头部
    private View rootView;
    private View headerView;//头部界面
    /**
     * setValue uses this as the right margin after each indicator dot.
     */
    private int ballMagin;//球控件之间间隔
    /**
     * setValue uses this as both width and height of each indicator dot.
     */
    private int ballWidth;//球控件宽度
    /**
     * Dot views in banner order; setValue gives the first one the chosen drawable.
     */
    private List<View> ballList = new ArrayList<View>();
    /**
     * setValue returns at once while this is null, leaving ids, urls and ballList as they were.
     */
    private LinearLayout linear_ball;
    private TextView t_title1;
    private TextView t_title2;
    private TextView t_value1;
    private TextView t_value2;
    private TextView t_unit1;
    private TextView t_unit2;
    private LinearLayout linear_1;
    private LinearLayout linear_2;
    private int scrolledX;
    private int scrolledY;
    /**
     * Set in onCreateView from getParentFragment(); getBanner, setBanner and showHeaderData all
     * read the parent's lists through it, so they need onCreateView to have run first.
     */
    private HomeNewFragment father;

    public TopFragment() {

    }


    /**
     * Expects arguments holding "index" (and optionally "index_type") and a HomeNewFragment
     * parent; without arguments getInt throws, and another parent type fails the cast.
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Bundle args = getArguments();
        father = (HomeNewFragment) getParentFragment();
        // The adapter survives view recreation, so a returning page keeps the same adapter object
        // and only refreshes its data below.
        if (adapter == null) {
            adapter = new TopAdatper(getContext());
        }
        fragIndex = args.getInt("index");
        index_type = args.getString("index_type", "");
        Log.e("topPage" + fragIndex, "onCreateView---------------------------------------------");

        adapter.list = father.getChildListByIndex(fragIndex);

        // The inflated view is cached, so a recreated view reuses the same layout tree; the
        // findViewById calls below still run each time to rebind the fields.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.linear_top, container, false);
        }

        list_top = rootView.findViewById(R.id.list_top);//界面
        header = rootView.findViewById(R.id.header);

        t_value1 = rootView.findViewById(R.id.t_value1);
        t_value2 = rootView.findViewById(R.id.t_value2);
        t_unit1 = rootView.findViewById(R.id.t_unit1);
        t_unit2 = rootView.findViewById(R.id.t_unit2);
        t_title1 = rootView.findViewById(R.id.t_title1);
        t_title2 = rootView.findViewById(R.id.t_title2);
        linear_1 = rootView.findViewById(R.id.linear_1);
        linear_2 = rootView.findViewById(R.id.linear_2);
        linear_header = rootView.findViewById(R.id.linear_header);
        if (adapter == null) {
            adapter = new TopAdatper(getContext(), father.getChildListByIndex(fragIndex));
        } else {
            // Reloads the parent's current child list for this tab and redraws, so changes the
            // parent made while the view was gone become visible.
            adapter.setDate(father.getChildListByIndex(fragIndex));
            adapter.notifyDataSetChanged();
        }
        header.setSize();
        list_top.setOnItemClickListener(new AdapterView.OnItemClickListener() {//点击事件
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The row id, cast to int, indexes the parent's child list for this tab; the
                // entry's ac goes to jumpFromCode as the code and its prn as the name shown by the
                // fallback page.
                ChooseTopChild topChild = father.getChildListByIndex(fragIndex).get((int) id);
                jumpFromCode(getContext(), topChild.getAc(), topChild.getPrn());
            }
        });
        list_top.setAdapter(adapter);
        // 没有轮播数据时请求，否则直接展示
        try {
            // Requests when the parent has no banner list, when it is too short for this tab (size
            // 2 with fragIndex 2 fails the size check), or when this tab's Banner has a null or
            // empty item list. isFirst becomes false only on this path, which lets later
            // visibility changes re-request.
            if ((father.bannerList == null || father.bannerList.size() <= fragIndex) || (father.bannerList.get(fragIndex).getBannerList()==null ||father.bannerList.get(fragIndex).getBannerList().size() == 0)) {
                getBanner(fragIndex);
                isFirst = false;
            }else{
                // Cached data exists, so the header is drawn without a network round trip.
                if (father.bannerList != null && father.bannerList.size() > fragIndex) {
                    Banner banner = father.bannerList.get(fragIndex);
                    if(banner!=null){
                        showHeaderData(banner);
                    }
                }
            }
        } catch (Exception e) {
            // Any failure here, such as a null Banner in the parent's list, is printed and the
            // view is still returned.
            e.printStackTrace();
        }
        return rootView;

    }

    /**
     * Stores the host as the BaseActivity that getBanner queries through; any host other than
     * MainActivity is cast to TopMainActivity, so other hosts throw here.
     */
    @Override
    public void onAttach(@NonNull Activity activity) {
        super.onAttach(activity);

        //适配主页面， 进入二级页面时，使用topmainactivity跳转
        if (getActivity() instanceof MainActivity) {
            this.activity = (MainActivity) activity;
        } else {
            this.activity = (TopMainActivity) activity;
        }
    }

    //获取轮播图
    public void getBanner(final int index) {
        // Today's date in year-month-day form, used as both start and end, so the request covers a
        // single day.
        final String dateStr = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        // Before onAttach there is no host to query through, so the call does nothing;
        // setUserVisibleHint can reach this early.
        if (activity == null)
            return;
        activity.fQuery().setParamsMap(new BaseActivity.ParamsMap() {
            @Override
            public Map<String, String> getParam() {
                Map<String, String> map = new HashMap<>();
                map.put("modal", "appMenuService");
                map.put("action", "getAdvertBannerInfo");
                map.put("ac", father.topList.get(index).getAc());
                map.put("sdt", dateStr);
                map.put("edt", dateStr);
                if (activity instanceof TopMainActivity) {
                    map.put("type", ((TopMainActivity) activity).dtype);
                } else {
                    map.put("type", "");
                }

                return map;
            }
        }).setNeedToast(true).setNeedCache(true).setSuccessCallBack(new BaseActivity.SuccessCallBack() {
            @Override
            public void success(String result, boolean tag) {
                try {
                    Log.e("jia", "getAdvertBannerInfo=" + result);
                    JSONObject object = new JSONObject(result);
                    if (object.get("state").toString().equals("1")) {
                        JSONObject resultObject = object.getJSONObject("result");
                        Gson gson = new Gson();


                        try {
                            Banner banner = gson.fromJson(resultObject.toString(), Banner.class);
                            // set replaces an existing slot, so the parent's list must already be
                            // longer than index; otherwise set throws, the empty catch takes it,
                            // and the header is not redrawn.
                            father.bannerList.set(index, banner);
                            // setBanner renders the fragIndex entry, which is the slot just
                            // written whenever getBanner was called with fragIndex, as every shown
                            // caller does.
                            setBanner();

                        } catch (Exception e) {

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
     * Renders the parent's Banner for this tab; a missing slot throws from get.
     */
    public void setBanner() {
        showHeaderData(father.bannerList.get(fragIndex));

    }

    /**
     * Always passes the banner items to the header, then chooses the summary panel by the tab's ac
     * code; the panel is shown for the matched codes and hidden with GONE, taking no space, for
     * every other code.
     */
    public void showHeaderData(Banner banner) {

        //更新ui
        header.setStatus(banner.getBannerList());
        // For tab 20100 there is no summary panel; instead the list row with ac 20117 takes the
        // banner's last score as prn and its description as ad, so a tap on that row passes the
        // score to jumpFromCode as the name.
        if (father.topList.get(fragIndex).getAc().equals("20100")) {
            for (int i = 0; i < adapter.list.size(); i++) {
                ChooseTopChild child = adapter.list.get(i);
                if (child.getAc().equals("20117")) {
                    child.setPrn(banner.getLastExamScore());
                    child.setAd(banner.getLastExamDesc());
                }
            }
            adapter.notifyDataSetChanged();
        } else if (father.topList.get(fragIndex).getAc().equals("20200")) {
            // Tab 20200 shows the banner's rc and tfn, with units kVA and a count unit; both cells
            // get listeners that do nothing on tap.
            linear_header.setVisibility(View.VISIBLE);
            t_title1.setText("主变容量");
            t_title2.setText("主变台数");
            t_value1.setText(banner.getRc());
            t_value2.setText(banner.getTfn());
            t_unit1.setText("kVA");
            t_unit2.setText("台");
            linear_1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });
            linear_2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });
        } else if (father.topList.get(fragIndex).getAc().equals("20300")) {
            linear_header.setVisibility(View.VISIBLE);
            // The second cell, which opens ExceptionListActivity on tap, is shown only when
            // index_type is empty; INVISIBLE still keeps its space so the first cell does not
            // move.
            if (index_type==null||index_type.length() == 0) {
                linear_2.setVisibility(View.VISIBLE);
            } else {
                linear_2.setVisibility(View.INVISIBLE);
            }
            t_title1.setText("监测分路");
            t_title2.setText("异常报警");
            t_value1.setText(banner.getMeterCnt());
            t_value2.setText(banner.getWarnCnt());
            t_unit1.setText("路");
            t_unit2.setText("起");
            linear_1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });
            linear_2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    intent.setClass(getContext(), ExceptionListActivity.class);
                    getContext().startActivity(intent);
                }
            });
        } else if (father.topList.get(fragIndex).getAc().equals("30100")||father.topList.get(fragIndex).getAc().equals("31100")) {
            // Tabs 30100 and 31100 share one layout, showing meterSum and conversion.
            linear_header.setVisibility(View.VISIBLE);
            t_title1.setText("总表数量");
            t_title2.setText("标煤折算");
            t_value1.setText(banner.getMeterSum());
            t_value2.setText(banner.getConversion());
            t_unit1.setText("个");
            t_unit2.setText("吨");
            linear_1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });
            linear_2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });
        } else if (father.topList.get(fragIndex).getAc().equals("30200")||father.topList.get(fragIndex).getAc().equals("31200")) {
            linear_header.setVisibility(View.VISIBLE);
            // Both sub-branches set the same two titles, so tabs 30200 and 31200 look alike apart
            // from the data.
            if (father.topList.get(fragIndex).getAc().equals("30200")) {
                t_title1.setText("监测分路");
                t_title2.setText("异常报警");
            } else {
                t_title1.setText("监测分路");
                t_title2.setText("异常报警");
            }
            // Same rule as tab 20300: the second cell shows only for an empty index_type.
            if (index_type==null||index_type.length() == 0) {
                linear_2.setVisibility(View.VISIBLE);
            } else {
                linear_2.setVisibility(View.INVISIBLE);
            }
            t_value1.setText(banner.getWaterOrGasCnt());
            t_value2.setText(banner.getWaterOrGasWarnCnt());
            t_unit1.setText("个");
            t_unit2.setText("个");
            linear_1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });
            linear_2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Forwards the shared index_type so the opened list knows which kind of data
                    // it is listing.
                    Intent intent = new Intent();
                    intent.setClass(getContext(), ExceptionNewListActivity.class);
                    intent.putExtra("index_type", index_type);
                    getContext().startActivity(intent);

                }
            });
        } else {
            // Any other ac code hides the whole summary panel.
            linear_header.setVisibility(View.GONE);
        }
    }

    /**
     * Pauses the header while the page is not in front; header is null if onCreateView has not
     * run.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (header != null) {
            header.zanting();
        }
    }

    /**
     * Re-requests the banner on every resume so returning to the page refreshes it; together with
     * onCreateView and setUserVisibleHint, one appearance can trigger more than one request.
     */
    @Override
    public void onResume() {
        super.onResume();
        try {
            getBanner(fragIndex);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (header != null) {
            header.kaishi();
        }

    }

    /**
     * 点击item后跳转
     *
     * @param context
     * @param code
     * @param name
     */
    public static void jumpFromCode(Context context, String code, String name) {
        // One Intent is shared by most cases; a null code throws from the switch on a String.
        // Codes without a case land on NotDoneActivity with the given name.
        Intent intent = new Intent();
        switch (code) {
            case "20101":
                intent.setClass(context, TotalElectricityActivity.class);
                context.startActivity(intent);
                break;
            case "20102"://总负荷
                intent.setClass(context, TotalLoadActivity.class);
                context.startActivity(intent);
                break;
            case "20103"://最大/最大需量
                intent.setClass(context, TotalMaxDemandElectricityActivity.class);
                context.startActivity(intent);
                break;
            case "20404":
                intent.setClass(context, TransformerOperationActivity.class);
                context.startActivity(intent);
                break;
            case "20202":
                intent.setClass(context, NewTransformerOperationActivity.class);
                context.startActivity(intent);
                break;
            case "20104":
                intent.setClass(context, ElectricNumBaseActivity.class);
                context.startActivity(intent);
                break;
            case "20311":
                intent.setClass(context, PointCableTemperatureActivity.class);
                context.startActivity(intent);
                break;
            case "20110":
                intent.setClass(context, ExceptionListActivity.class);
                context.startActivity(intent);
                break;
            // Codes 30103 and 31103 both open ExceptionNewListActivity with the shared static
            // index_type.
            case "30103":
                intent.setClass(context, ExceptionNewListActivity.class);
                intent.putExtra("index_type", index_type);
                context.startActivity(intent);
                break;
            case "31103":
                intent.setClass(context, ExceptionNewListActivity.class);
                intent.putExtra("index_type", index_type);
                context.startActivity(intent);
                break;
            case "20203":
                intent.setClass(context, TransformerElectricityActivity.class);
                context.startActivity(intent);
                break;
            case "20204":
                intent.setClass(context, TransformerEconomicActivity.class);
                context.startActivity(intent);
                break;
            case "20301":
                intent.setClass(context, PointPowerActivity.class);
                context.startActivity(intent);
                break;
            case "20303":
                intent.setClass(context, PointLoadActivity.class);
                context.startActivity(intent);
                break;
            case "20305":
                intent.setClass(context, PointVoltageActivity.class);
                context.startActivity(intent);
                break;
            case "20307":
                intent.setClass(context, PointStreamActivity.class);
                context.startActivity(intent);
                break;
            case "20309":
                intent.setClass(context, PointPowerFactorActivity.class);
                context.startActivity(intent);
                break;
            case "20313":
                intent.setClass(context, PointIndicatingValueActivity.class);
                context.startActivity(intent);
                break;

            case "20401":
                intent.setClass(context, PowerHarmonicActivity.class);
                context.startActivity(intent);
                break;
            case "20117":
                intent.setClass(context, PowerTestActivity.class);
                context.startActivity(intent);
                break;
            // Six report codes share one activity, told apart by passing the code itself as
            // "reportType"; for example 20602 opens ReportInfoActivity with reportType "20602".
            case "20500":
            case "20501":
            case "20502":
            case "20601":
            case "20602":
            case "20603":
                intent.setClass(context, ReportInfoActivity.class);
                intent.putExtra("reportType", code);
                context.startActivity(intent);
                break;
            case "20403"://电压偏差
                intent.setClass(context, PowerVoltageDevActivity.class);
                context.startActivity(intent);
                break;
            case "20107"://序用电量
                intent.setClass(context, OrderPowerActivity.class);
                context.startActivity(intent);
                break;
            case "20207"://变压器温度
                intent.setClass(context, TransformerTemperatureActivity.class);
                context.startActivity(intent);
                break;
            case "20201":
                intent.setClass(context, TransformerLoadActivity.class);
                context.startActivity(intent);
                break;
            // Opens WaterTotalLoadActivity with only index_type; case 31102 below adds the host's
            // type, name and unit when the context is a TopMainActivity.
            case "30102":
                intent.setClass(context, WaterTotalLoadActivity.class);
                intent.putExtra("index_type", index_type);
                context.startActivity(intent);
                break;
            case "31102":
                intent.setClass(context, WaterTotalLoadActivity.class);
                intent.putExtra("index_type", index_type);
                if (context instanceof TopMainActivity) {
                    intent.putExtra("type",((TopMainActivity) context).type);
                    intent.putExtra("name",((TopMainActivity) context).name);
                    intent.putExtra("unit",((TopMainActivity) context).unit);
                }
                context.startActivity(intent);
                break;
            // The extras come from the host only when the context is a TopMainActivity; from any
            // other context the activity starts without them.
            case "30101"://用水总用量
                intent.setClass(context, TotalWaterActivity.class);
                if (context instanceof TopMainActivity) {
                    intent.putExtra("type",((TopMainActivity) context).type);
                    intent.putExtra("dtype",((TopMainActivity) context).dtype);
                    intent.putExtra("name",((TopMainActivity) context).name);
                    intent.putExtra("unit",((TopMainActivity) context).unit);
                }
                context.startActivity(intent);
                break;
            case "31101"://用气总用量
                intent.setClass(context, TotalWaterActivity.class);
                if (context instanceof TopMainActivity) {
                    intent.putExtra("type",((TopMainActivity) context).type);
                    intent.putExtra("dtype",((TopMainActivity) context).dtype);
                    intent.putExtra("name",((TopMainActivity) context).name);
                    intent.putExtra("unit",((TopMainActivity) context).unit);
                }
                context.startActivity(intent);
                break;
            // A fixed dtype of "0" is sent, with no other extras.
            case "30201"://当日用水量
                intent.setClass(context, WaterDataActivity.class);
                intent.putExtra("dtype","0");
                context.startActivity(intent);
                break;
            // The context is cast to TopMainActivity with no check, so this code may only be sent
            // from that activity.
            case "31201"://当日用气量
                intent.setClass(context, WaterDataActivity.class);
                intent.putExtra("dtype",((TopMainActivity) context).dtype);
                intent.putExtra("type",((TopMainActivity) context).type);
                intent.putExtra("name",((TopMainActivity) context).name);
                intent.putExtra("unit",((TopMainActivity) context).unit);
                context.startActivity(intent);
                break;
            // Codes 21000, 21500 and 21300 switch MainActivity to pages 1, 2 and 3; from any other
            // context nothing happens and no activity starts.
            case "21000":
                try {
                    if (context instanceof MainActivity) {
                        ((MainActivity) context).setPage(1);
                    }
                } catch (Exception e) {

                }
                break;
            case "21500":
                try {

                    if (context instanceof MainActivity) {
                        ((MainActivity) context).setPage(2);
                    }
                } catch (Exception e) {

                }
                break;
            case "21300":
                try {
                    if (context instanceof MainActivity) {
                        ((MainActivity) context).setPage(3);
                    }
                } catch (Exception e) {

                }
                break;
            // Asks whichever host is active to call home; a context that is neither activity fails
            // the cast and the empty catch takes it.
            case "20701":
                try {
                    if (context instanceof MainActivity) {
                        ((MainActivity) context).callHome();
                    } else {
                        ((TopMainActivity) context).callHome();
                    }
                } catch (Exception e) {

                }
                break;
            case "20314":

                intent.setClass(context, IntervalBatteryActivity.class);
                context.startActivity(intent);
                break;
            case "21310":

                // Uses its own Intent and passes a fixed "name" extra to ModifypasswordActivity.
                Intent intent1 = new Intent(context, ModifypasswordActivity.class);
                intent1.putExtra("name", "lch");
                context.startActivity(intent1);
                break;
            // Codes 21314 and 21303 both open BindPhoneActivity.
            case "21314":
                context.startActivity(new Intent(context, BindPhoneActivity.class));
                break;
            case "21303":
                intent.setClass(context, BindPhoneActivity.class);
                context.startActivity(intent);
                break;
            case "21305":
                intent.setClass(context, AbnormalalarmActivity.class);
                context.startActivity(intent);
                break;
            case "20604"://下载
                intent.setClass(context, DownEXCELActivity.class);
                context.startActivity(intent);
                break;
            // Any code not listed falls back to a placeholder page, with the given name as its
            // title extra.
            default:
                intent.setClass(context, NotDoneActivity.class);
                intent.putExtra("name", name);
                context.startActivity(intent);
                break;
        }


    }


    /**
     * Returns the value last stored by setIndex, 0 until then; fragIndex is unaffected.
     */
    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    //初始化liner_ball和id url集合
    public void setValue(List<BannerList> list) {
        // Rebuilds the banner indicator row from the given items: clears ids, urls, ballList and
        // the row's views, then per item stores its image and url and adds a square dot. With 3
        // items the row gets 3 dots and only the first uses ball_choose; an empty list leaves the
        // row empty.
        if (linear_ball == null) {
            return;
        }
        ballList.clear();
        ids.clear();
        urls.clear();
        linear_ball.removeAllViews();
        for (int i = 0; i < list.size(); i++) {
            ids.add(list.get(i).getBannerImage());
            urls.add(list.get(i).getBannerUrl());
            ImageView imageView = new ImageView(getContext());
            // Each dot is ballWidth square with ballMagin to its right, so the row width is count
            // times (ballWidth + ballMagin).
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ballWidth, ballWidth);
            params.setMargins(0, 0, ballMagin, 0);
            imageView.setLayoutParams(params);
            if (i == 0) {
                imageView.setImageBitmap(readBitMap(getContext(), R.drawable.ball_choose));
            } else {
                imageView.setImageBitmap(readBitMap(getContext(), R.drawable.ball_not_choose));
            }
            linear_ball.addView(imageView);
            ballList.add(imageView);
        }
    }

    /**
     * True until onCreateView issues a banner request because the parent had no data for this tab;
     * while it stays true, visibility changes do not request.
     */
    private boolean isFirst = true;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        //切换fragment可见时请求一次
        if (isVisibleToUser) {
            try {
                if (!isFirst) {
                    getBanner(fragIndex);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    //获取资源
    public static Bitmap readBitMap(Context context, int resId) {
        BitmapFactory.Options opt = new BitmapFactory.Options();
        opt.inPreferredConfig = Bitmap.Config.RGB_565;
        opt.inPurgeable = true;
        opt.inInputShareable = true;
        // 获取资源图片
        InputStream is = context.getResources().openRawResource(resId);
        try {
            return BitmapFactory.decodeStream(is, null, opt);
        } finally {
            try {
                is.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    public void ting() {


    }

    /**
     * Pauses the header before the fragment is torn down, then logs the page index.
     */
    @Override
    public void onDestroy() {
        if (header != null) {
            header.zanting();
        }
        Log.e("topPage" + fragIndex, "onDestroy---------------------------------------------");
        super.onDestroy();
    }
}
