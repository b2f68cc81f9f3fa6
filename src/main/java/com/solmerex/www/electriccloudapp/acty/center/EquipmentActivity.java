/*
 * Shows the user's devices in a vertical list with a total count and an empty-state view. Every
 * load goes through initShebei: onCreate and pull-to-refresh pass an empty name, and the search
 * button passes the typed text. Its success callback parses the JSON reply, refills the shared
 * alist, hands it to the adapter and toggles the empty view. initView must run before initData,
 * because the adapter is built around alist and attached to shebei_lv, and both are set in
 * initView.
 */
package com.solmerex.www.electriccloudapp.acty.center;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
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
import com.solmerex.www.electriccloudapp.acty.MainActivity;
import com.solmerex.www.electriccloudapp.entity.Shebei;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 设备管理
 */
public class EquipmentActivity extends BaseActivity {

    /**
     * Created once in initView and never replaced. The adapter is constructed with this same
     * object, and every reload clears and refills it in place.
     */
    private List<Shebei> alist;            //设备集合
    private RecyclerView shebei_lv;
    private ImageView img_ret;
    private EditText ed;
    private Button btn_search;
    private LinearLayout mySb;
    private TextView num;
    /**
     * An inner class of this activity, so it can reach getResources for the row colors.
     */
    private EquipmentListAdapter myequipmentAdapter;
    private PullRefreshLayout swipe_refresh_layout;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_equipment);
        initAll();
        // Starts the first load once the views exist. The empty name asks for the plain list.
        initShebei("");
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Paired with saveOrUpdateClassName in onPause. Both pass the same class-name string and
        // an empty second argument.
        getClassName("EquipmentActivity", "");
    }


    @Override
    protected void onPause() {
        super.onPause();
        saveOrUpdateClassName("EquipmentActivity", "");
    }


    /**
     * Builds a request for page 1 with up to 10 entries and the given device_name, then installs a
     * callback that updates the list and views. Callers pass an empty name for the plain list.
     */
    private void initShebei(final String name) {
        new QueryMethod().setParamsMap(new ParamsMap() {
            @Override
            public Map<String, String> getParam() {
                Map<String, String> map = new HashMap();
                map.put("modal", "UserDeviceService");
                map.put("action", "user_deviceList");
                map.put("page", "1");
                map.put("num", "10");
                map.put("device_name", name);
                return map;
            }
        }).setNeedToast(true).setNeedLoading(true).setNeedCache(true).setSuccessCallBack(new SuccessCallBack() {
            @Override
            public void success(String json, boolean cache) {
                try {
                    Log.e("jia", "json=" + json);
                    JSONObject response = new JSONObject(json);
                    L.errorLog("json_----=" + response);
                    // Only a state of "1" updates the count and the list. Any other reply leaves
                    // alist as it was, though the finally block still runs.
                    if (response.get("state").toString().equals("1")) {
                        JSONObject result = response.getJSONObject("result");
                        L.errorLog("json_!=" + result);
                        // The header shows the server's count field, not alist's size, so it can
                        // be larger than the 10 rows one page holds.
                        num.setText("共计" + result.get("count").toString() + "个设备");
                        JSONArray deviceList = result.getJSONArray("deviceList");


                        L.errorLog("JSONArray!=" + deviceList);

                        // Cleared before refilling, so a new search or refresh replaces the rows
                        // instead of appending to them.
                        alist.clear();
                        for (int i = 0; i < deviceList.length(); i++) {
                            // Each array element is turned back into text and mapped onto Shebei
                            // by gson.
                            Shebei shebei = gson.fromJson(deviceList.get(i).toString(), Shebei.class);
                            L.errorLog("对象 shebei:" + shebei);
                            alist.add(shebei);
                        }
                        Log.e("jia", "size=" + alist.size());
                        // setData passes alist again, which is the object the adapter already
                        // holds, so notifyDataSetChanged is what makes the rows redraw.
                        myequipmentAdapter.setData(alist);
                        myequipmentAdapter.notifyDataSetChanged();


                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    L.errorLog("解析错误！");
                } finally {
                    // Runs after a success, a non-"1" state or a parse error alike. With zero
                    // devices the empty-state view shows; otherwise it is hidden.
                    if (alist.size() > 0) {
                        mySb.setVisibility(View.GONE);
                    } else {
                        mySb.setVisibility(View.VISIBLE);
                    }
                    //延迟2秒设置刷新完成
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


    /**
     * Looks up every view and creates alist. initData and initEvent read these fields, so this has
     * to run first.
     */
    @Override
    public void initView() {
        shebei_lv = (RecyclerView) V.f(EquipmentActivity.this, R.id.shebei_lv);
        alist = new ArrayList<>();
        img_ret = V.f(EquipmentActivity.this, R.id.img_ret);
        ed = V.f(EquipmentActivity.this, R.id.ed);
        btn_search = V.f(EquipmentActivity.this, R.id.btn_search);
        mySb = V.f(EquipmentActivity.this, R.id.mySb);
        num = V.f(EquipmentActivity.this, R.id.num);
        swipe_refresh_layout = V.f(EquipmentActivity.this, R.id.swipe_refresh_layout);
    }


    @Override
    public void initData() {
        myequipmentAdapter = new EquipmentListAdapter(alist);
        shebei_lv.setHasFixedSize(false);  //设置recyclerView数据的尺寸是否变化
        shebei_lv.setAdapter(myequipmentAdapter);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        shebei_lv.setLayoutManager(layoutManager);
        shebei_lv.setItemAnimator(new DefaultItemAnimator());
    }


    @Override
    public void initEvent() {
        // Both buttons route to this activity's onClick.
        btn_search.setOnClickListener(this);
        img_ret.setOnClickListener(this);

        swipe_refresh_layout.setOnRefreshListener(new PullRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Reloads with an empty name, so a refresh also drops any search filter that was
                // active.
                initShebei("");                //刷新整个界面
            }
        });
    }


    @Override
    public void initViewData() {

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_search:
                //设备名称
                initShebei(ed.getText().toString());
                break;
            case R.id.img_ret:
                // Starts MainActivity on top without finishing this activity.
                startActivity(new Intent(EquipmentActivity.this, MainActivity.class));
                break;
            default:
                break;
        }
    }


    /**
     * Binds each Shebei in mListData to an equipment_item row. It reads the list it was given at
     * construction or through setData, and getItemCount treats a null list as empty.
     */
    private class EquipmentListAdapter extends RecyclerView.Adapter<EquipmentListAdapter.MyViewHolder> {

        List<Shebei> mListData;

        public EquipmentListAdapter(List<Shebei> mListData) {
            this.mListData = mListData;
        }

        public void setData(List<Shebei> data) {
            mListData = data;
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.equipment_item, viewGroup, false);
            MyViewHolder holder = new MyViewHolder(itemView);
            return holder;
        }

        @Override
        public void onBindViewHolder(MyViewHolder viewHolder, int position) {
            Shebei shebei = mListData.get(position);
            viewHolder.TextView_num.setText(shebei.getDevice_id());
            viewHolder.TextView_name.setText(shebei.getDevice_name());
            viewHolder.TextView_time.setText(shebei.getDevice_time());
            // Alternates row backgrounds: odd positions are white and even positions gray, so rows
            // 0, 1 and 2 get gray, white, gray.
            if (position % 2 != 0) {
                viewHolder.Lin_1.setBackgroundColor(getResources().getColor(R.color.white));
            } else {
                viewHolder.Lin_1.setBackgroundColor(getResources().getColor(R.color.grays_bg));
            }
            // A state of exactly "0" picks the xl_sbgl_kg_k image; any other value picks
            // xl_sbgl_kg_g.
            if (shebei.getDevice_state().equals("0")) {
                System.out.println(" off ");
                viewHolder.TextView_dp.setImageResource(R.mipmap.xl_sbgl_kg_k);
            } else {
                System.out.println("  on  ");
                viewHolder.TextView_dp.setImageResource(R.mipmap.xl_sbgl_kg_g);
            }
        }

        @Override
        public int getItemCount() {
            return mListData == null ? 0 : mListData.size();
        }


        /**
         * Holds one row's views, looked up once when the holder is created, so binding only sets
         * their contents.
         */
        public class MyViewHolder extends RecyclerView.ViewHolder {
            TextView TextView_num;
            TextView TextView_name;
            TextView TextView_time;
            ImageView TextView_dp;
            LinearLayout Lin_1;

            public MyViewHolder(View itemView) {
                super(itemView);
                Lin_1 = V.f(itemView, R.id.Lin_1);
                TextView_num = V.f(itemView, R.id.TextView_num);
                TextView_name = V.f(itemView, R.id.TextView_name);
                TextView_time = V.f(itemView, R.id.TextView_time);
                TextView_dp = V.f(itemView, R.id.TextView_dp);
            }
        }
    }
}
