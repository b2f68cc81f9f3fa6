/*
 * Shows the user's total score and score history in a list inside a NestedScrollView that supports
 * pull-to-refresh. initView builds the refresh header and the scroll listener that shows or hides
 * a pinned top bar. initData binds the adapter to alist and loads the data. initEvent links the
 * pull gesture to the same load. Each successful load clears and refills alist, the adapter's
 * shared backing list, then updates the total. The load's finally block then shows mySb when the
 * list is empty and closes the refresh header two seconds later.
 */
package com.solmerex.www.electriccloudapp.acty.center;

import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import com.lib.utils.myutils.adapter.CommonAdapter;
import com.lib.utils.myutils.adapter.ViewHolder;
import com.lib.utils.myutils.app.BaseActivity;
import com.lib.utils.myutils.myviews.RefreshListView;
import com.lib.utils.myutils.util.L;
import com.lib.utils.myutils.util.V;
import com.solmerex.www.electriccloudapp.R;
import com.solmerex.www.electriccloudapp.entity.Myjifen;
import com.solmerex.www.electriccloudapp.util.CommonMethod;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;
import in.srain.cube.views.ptr.header.MaterialHeader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyScoreActivity extends BaseActivity {

    private RefreshListView jifen_lv;
    /**
     * Backing list passed to the adapter; initJifen clears and refills it, and its size alone
     * decides whether mySb is shown.
     */
    private List<Myjifen> alist = new ArrayList<>();
    private TextView tol_score;
    private CommonAdapter<Myjifen> mypointsAdapter;
    private LinearLayout mySb;
    private NestedScrollView mScrollView;
    private LinearLayout my_view_top;
    private LinearLayout my_view;
    private PtrFrameLayout swipe_refresh_layout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_score);
        initAll();
    }

    @Override
    public void initView() {
        initTitleBar(R.id.ala_toolBar);
        swipe_refresh_layout = (PtrFrameLayout) V.f(this, R.id.swipe_refresh_layout);
        // 下拉刷新
        MaterialHeader header = new MaterialHeader(context);
        int[] colors = getResources().getIntArray(R.array.google_colors);
        header.setColorSchemeColors(colors);
        // -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height.
        header.setLayoutParams(new PtrFrameLayout.LayoutParams(-1, -2));
        // Top and bottom padding come from dp2px, so 35dp at density 3.0 is 105 pixels.
        header.setPadding(0, MyScoreActivity.dp2px(35), 0, MyScoreActivity.dp2px(10));
        header.setPtrFrameLayout(swipe_refresh_layout);

        // The header stays in its loading state for at least 1000 ms and takes 1500 ms to close.
        swipe_refresh_layout.setLoadingMinTime(1000);
        swipe_refresh_layout.setDurationToCloseHeader(1500);
        swipe_refresh_layout.setHeaderView(header);
        swipe_refresh_layout.addPtrUIHandler(header);
        //end 下拉刷新


        tol_score = (TextView) V.f(this, R.id.tol_score);
        jifen_lv = ((RefreshListView) V.f(this, R.id.jifen_lv));
        mScrollView = ((NestedScrollView) V.f(this, R.id.mScrollView));
        my_view_top = ((LinearLayout) V.f(this, R.id.my_view_top));
        my_view = ((LinearLayout) V.f(this, R.id.my_view));
        mScrollView.smoothScrollTo(0, 2);
        mScrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            // With my_view at y=400 and scaleHeight at 2, the threshold is 420, so scrollY 420 or
            // more shows my_view_top and any smaller value hides it again.
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // 滚动高度大于我的积分view的y坐标后显示头部布局
                if (scrollY >= my_view.getY() + (int) (scaleHeight * 10)) {
                    my_view_top.setVisibility(View.VISIBLE);
                } else {
                    my_view_top.setVisibility(View.GONE);
                }
            }
        });

        mySb = ((LinearLayout) V.f(this, R.id.mySb));

    }

    @Override
    protected void onResume() {
        super.onResume();
        getClassName("MyScoreActivity", "");
    }

    @Override
    protected void onPause() {
        super.onPause();
        saveOrUpdateClassName("MyScoreActivity", "");
    }

    //下拉刷新
    public static int dp2px(float dpValue) {
        // Uses the system display density, not this activity's resources, and adds 0.5 before
        // truncating to round: 35dp at density 1.5 gives 52.5 + 0.5 = 53 pixels.
        final float scale = Resources.getSystem().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    @Override
    public void initData() {

        // convert runs for each visible row and writes the score, source and time of the Myjifen
        // at that position.
        mypointsAdapter = new CommonAdapter<Myjifen>(context, alist, R.layout.mypoints_item) {
            public void convert(ViewHolder helper, Myjifen item) {

                LinearLayout mjf_layout = (LinearLayout) helper.getView(R.id.bg_layout);
                TextView tx_scoreNum = (TextView) helper.getView(R.id.tx_scoreNum);
                TextView tx_source = (TextView) helper.getView(R.id.tx_source);
                TextView tx_time = (TextView) helper.getView(R.id.tx_time);

                tx_scoreNum.setText(item.getScoreNum());
                tx_source.setText(item.getSource());
                tx_time.setText(item.getTime());


                // 偶数位置的item添加背景
                if (helper.getPosition() % 2 != 0) {
                    // getPosition is zero-based, so rows 0, 2 and 4 get grays_bg and rows 1, 3 and
                    // 5 get white, which gives alternating row colours.
                    mjf_layout.setBackgroundColor(getResources().getColor(R.color.white));
                } else {
                    mjf_layout.setBackgroundColor(getResources().getColor(R.color.grays_bg));
                }

            }
        };
        jifen_lv.setAdapter(mypointsAdapter);
        initJifen();
    }

    private void initJifen() {
        new QueryMethod()
                .setParamsMap(() -> {
                    Map<String, String> aMap = new HashMap<>();
                    aMap.put("modal", "UserScoreService");
                    aMap.put("action", "user_score");
                    aMap.put("page", "1");
                    // Asks for page 1 with a page size of 10000000, so one request returns the
                    // whole history.
                    aMap.put("num", "10000000");
                    aMap.put("fuctionId", "21304");
                    return aMap;
                })
                .setNeedToast(true).setNeedLoading(true)
                .setNeedCache(true)
                .setSuccessCallBack((json, isCache) -> {
                    JSONObject paresString = null;
                    try {
                        Log.e("jia", "json=" + json);
                        paresString = new JSONObject(json);
                        L.errorLog("json_----=" + paresString);
                        // A state other than "1" leaves alist and the total unchanged, but the
                        // finally block still runs.
                        if (paresString.get("state").toString().equals("1")) {
                            paresString = paresString.getJSONObject("result");
                            L.errorLog("json_!=" + paresString);
                            tol_score.setText(paresString.get("scoreTol").toString());
                            JSONArray jsonArray = paresString.getJSONArray("scoreList");
                            L.errorLog("JSONArray!=" + jsonArray);
                            // Clearing before the loop keeps a refresh from adding the same rows
                            // twice.
                            alist.clear();
                            for (int i = 0; i < jsonArray.length(); i++) {
                                // Each array element is turned back into a JSON string and parsed
                                // by Gson into one Myjifen.
                                Myjifen myjifen = gson.fromJson(jsonArray.get(i).toString(), Myjifen.class);
                                alist.add(myjifen);
                                L.errorLog("对象 myjifen:" + myjifen);
                            }

                            mypointsAdapter.setData(alist);
                            mypointsAdapter.notifyDataSetChanged();

                            // Called after notifyDataSetChanged, so it sees the new rows.
                            CommonMethod.setListViewHeightBasedOnChildren(jifen_lv);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        L.errorLog("解析错误！");
                    } finally {
                        // Runs after success, after a failed state and after a parse error, so the
                        // empty-state view always matches whatever alist holds at that point.
                        if (alist.size() > 0) {
                            mySb.setVisibility(View.GONE);
                        } else {
                            mySb.setVisibility(View.VISIBLE);
                        }
                        // The Handler posts to the looper of the thread that runs this callback,
                        // and refreshComplete runs 2000 ms later whichever way the load ended.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                swipe_refresh_layout.refreshComplete();
                            }
                        }, 2000);
                    }
                }).toQuery();

    }

    @Override
    public void initEvent() {
//下拉刷新数据
        swipe_refresh_layout.disableWhenHorizontalMove(true);
        swipe_refresh_layout.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Checks mScrollView rather than the content view, so a pull starts a refresh only
                // when the scroll view cannot scroll further up.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, mScrollView, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // A pull reloads through initJifen, which replaces the list and later closes the
                // header from its finally block.
                initJifen();
            }
        });
    }

    @Override
    public void initViewData() {

    }

    @Override
    public void onClick(View v) {

    }
}
