/*
 * Lists the user's points history with a total on top. onCreate calls initJifen, which queries the
 * score service for page 1. On state "1" it sets the total, rebuilds alist from scoreList and
 * notifies PointListAdapter, which holds that same list. Pulling the PullRefreshLayout runs
 * initJifen again, and each success callback, whether or not parsing succeeds, turns the spinner
 * off two seconds later.
 */
package com.solmerex.www.electriccloudapp.acty.center;

import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.baoyz.widget.PullRefreshLayout;
import com.lib.utils.myutils.app.BaseActivity;
import com.lib.utils.myutils.util.L;
import com.lib.utils.myutils.util.V;
import com.solmerex.www.electriccloudapp.R;
import com.solmerex.www.electriccloudapp.entity.Myjifen;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MypointsActivity extends BaseActivity {
    private RecyclerView jifen_lv;
    /**
     * This list is shared with the adapter. It is created in initView and refilled in place, and
     * setData hands back this same reference.
     */
    private List<Myjifen> alist;
    private PointListAdapter mypointsAdapter;

    private ImageView jifen_fanhui;
    private TextView tol_score;
    private PullRefreshLayout swipe_refresh_layout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mypoints);
        initAll();
        initJifen();

    }

    @Override
    public void initView() {
        jifen_lv = V.f(this, R.id.jifen_lv);
        alist = new ArrayList<>();
        jifen_fanhui = V.f(this, R.id.jifen_fanhui);
        tol_score = V.f(this, R.id.tol_score);
        swipe_refresh_layout = V.f(this, R.id.swipe_refresh_layout);

    }

    @Override
    public void initData() {

        // The adapter keeps the alist reference it is given, so initView must have created the
        // list before this runs.
        mypointsAdapter = new PointListAdapter(alist);
        // setHasFixedSize tells RecyclerView that adapter changes do not alter the list's own
        // size.
        jifen_lv.setHasFixedSize(true);
        jifen_lv.setAdapter(mypointsAdapter);
        LinearLayoutManager llm = new LinearLayoutManager(context);
        llm.setOrientation(LinearLayoutManager.VERTICAL);
        jifen_lv.setLayoutManager(llm);
        jifen_lv.setItemAnimator(new DefaultItemAnimator());

    }

    @Override
    public void initViewData() {
        jifen_fanhui.setOnClickListener(this);
    }

    @Override
    public void initEvent() {
        swipe_refresh_layout.setOnRefreshListener(new PullRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                initJifen();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.jifen_fanhui:
                finish();
                break;
        }
    }

    private void initJifen() {
        new QueryMethod()
                .setParamsMap(new ParamsMap() {
                    @Override
                    public Map<String, String> getParam() {
                        Map<String, String> params = new HashMap<>();
                        params.put("modal", "UserScoreService");
                        params.put("action", "user_score");
                        // Only page 1 is requested, with num as the page size, so each load
                        // replaces the list with that single page.
                        params.put("page", "1");
                        params.put("num", "10000000");
                        return params;
                    }
                })
                .setNeedToast(true)
                .setNeedLoading(true)
                .setNeedCache(true)
                .setSuccessCallBack(new SuccessCallBack() {
                    @Override
                    public void success(String json, boolean fromCache) {

                        try {
                            Log.e("jia", "json=" + json);
                            JSONObject jsonObject = new JSONObject(json);
                            L.errorLog("json_----=" + jsonObject);
                            String s = jsonObject.get("state").toString();
                            if (s.equals("1")) {
                                JSONObject json_ = jsonObject.getJSONObject("result");
                                L.errorLog("json_!=" + json_);
                                tol_score.setText(json_.get("scoreTol").toString());
                                JSONArray jsonarray = json_.getJSONArray("scoreList");
                                L.errorLog("JSONArray!=" + jsonarray);
                                // Clearing before the loop makes a refresh replace the rows
                                // instead of appending a second copy.
                                alist.clear();
                                for (int i = 0; i < jsonarray.length(); i++) {
                                    Myjifen myjifen = gson.fromJson(jsonarray.get(i).toString(), Myjifen.class);
                                    alist.add(myjifen);
                                    L.errorLog("对象 myjifen:" + myjifen);
                                }
                                // setData receives the same list, so notifyDataSetChanged is the
                                // call that makes RecyclerView rebind the rows.
                                mypointsAdapter.setData(alist);
                                mypointsAdapter.notifyDataSetChanged();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            L.errorLog("解析错误！");
                        } finally {
                            // This runs in finally so the spinner stops even when the JSON fails
                            // to parse. The 2000 ms delay keeps the spinner visible briefly after
                            // the response.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    swipe_refresh_layout.setRefreshing(false);
                                }
                            }, 2000);

                        }
                    }
                }).toQuery();
    }

    public class PointListAdapter extends RecyclerView.Adapter<PointListAdapter.MyViewHolder> {
        List<Myjifen> mListData;

        public PointListAdapter(List<Myjifen> mListData) {
            this.mListData = mListData;
        }

        public void setData(List<Myjifen> mListData) {
            this.mListData = mListData;
        }

        @Override
        public PointListAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.mypoints_item, parent, false);
            MyViewHolder myViewHolder = new MyViewHolder(view);
            return myViewHolder;
        }

        @Override
        public void onBindViewHolder(PointListAdapter.MyViewHolder holder, int position) {
            Myjifen parse = mListData.get(position);
            holder.tx_scoreNum.setText(parse.getScoreNum());
            holder.tx_source.setText(parse.getSource());
            holder.tx_time.setText(parse.getTime());
            // Rows alternate by position: even rows such as 0, 2 and 4 get grays_bg, and odd rows
            // get white.
            if (position % 2 == 0) {
                holder.bg_layout.setBackgroundColor(getResources().getColor(R.color.grays_bg));
            } else {
                holder.bg_layout.setBackgroundColor(getResources().getColor(R.color.white));
            }
        }

        @Override
        public int getItemCount() {
            // A null list counts as empty.
            return mListData == null ? 0 : mListData.size();
        }

        class MyViewHolder extends RecyclerView.ViewHolder {
            TextView tx_scoreNum;
            TextView tx_source;
            TextView tx_time;
            LinearLayout bg_layout;

            public MyViewHolder(View itemView) {
                super(itemView);
                bg_layout = V.f(itemView, R.id.bg_layout);
                tx_scoreNum = V.f(itemView, R.id.tx_scoreNum);
                tx_source = V.f(itemView, R.id.tx_source);
                tx_time = V.f(itemView, R.id.tx_time);
            }
        }
    }

}
