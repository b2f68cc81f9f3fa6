package com.solmerex.www.electriccloudapp.acty.modules;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lib.utils.myutils.app.BaseActivity;
import com.lib.utils.myutils.app.MyApplication;
import com.lib.utils.myutils.util.V;
import com.solmerex.www.electriccloudapp.R;
import com.solmerex.www.electriccloudapp.entity.ReportInfoBean;
import com.solmerex.www.electriccloudapp.util.ToolsCommonMethod;
import com.solmerex.www.electriccloudapp.view.NoDataView;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class ReportInfoActivity extends BaseActivity {

    private NoDataView noDataView;
    private PtrFrameLayout swipe_refresh_layout;
    /**
     * This same list instance is handed to the adapter, so clearing and refilling it in
     * getReportList changes what the adapter shows. setListData only asks for a redraw.
     */
    private List<ReportInfoBean> reportInfoBeanList = new ArrayList<>();
    private ListAdapter mAdapter;
    private RecyclerView mylist;
    private String reportType;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_report_info);
        // Must be present and non-null: initView and getReportList both switch on it, and a switch
        // on a null String throws. A code not listed below leaves the title unset and sends
        // neither reportType nor fuctionId.
        reportType = this.getIntent().getExtras().getString("reportType");
        initAll();
    }


    @Override
    public void onResume() {
        super.onResume();
        getClassName("ReportInfoActivity", "0");
    }

    public void onPause() {
        super.onPause();
        saveOrUpdateClassName("ReportInfoActivity", "0");
    }

    @Override
    public void initView() {
        initTitleBar(R.id.ala_toolBar);

        switch (reportType) {
            case "20500":
                ala_toolBar.titleTV.setText("用电报告");
                break;
            case "20501":
                ala_toolBar.titleTV.setText("用电简报");
                break;
            case "20502":
                ala_toolBar.titleTV.setText("专项报告");
                break;
            case "20601":
                ala_toolBar.titleTV.setText("直购电");
                break;
            case "20602":
                ala_toolBar.titleTV.setText("需求响应");
                break;
            case "20603":
                ala_toolBar.titleTV.setText("其他新业务介绍");
                break;
        }

        ala_toolBar.rightIV.setVisibility(View.VISIBLE);
        ala_toolBar.rightIV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyApplication.getInstance().closeOhterActivity("MainActivity");
            }
        });

        noDataView = V.f(this,R.id.noDataView);

        //刷新头部
        swipe_refresh_layout = V.f(this, R.id.swipe_refresh_layout);
        ToolsCommonMethod.initRefreshHead(context, swipe_refresh_layout);
        // Keeps horizontal finger movement from starting a pull-to-refresh.
        swipe_refresh_layout.disableWhenHorizontalMove(true);

        mylist = V.f(this, R.id.mylist);

    }

    @Override
    public void initData() {
        //适配器初始化
        mAdapter = new ListAdapter(this.reportInfoBeanList);
        mylist.setHasFixedSize(true);
        mylist.setAdapter(mAdapter);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mylist.setLayoutManager(layoutManager);
        mylist.setItemAnimator(new DefaultItemAnimator());
        // The list starts visible and the empty view hidden until the first response decides which
        // to show.
        mylist.setVisibility(View.VISIBLE);
        noDataView.setVisibility(View.GONE);
        getReportList();
    }

    @Override
    public void initViewData() {}

    @Override
    public void initEvent() {

        swipe_refresh_layout.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                getReportList();
                // Ends the refresh animation after 1500 ms whether or not the request has
                // answered. The callbacks below also end it if it is still running.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        swipe_refresh_layout.refreshComplete();
                    }
                }, 1500);
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Pulling to refresh is allowed whatever the list's scroll position.
                return true;
            }
        });

    }

    @Override
    public void onClick(View view) {
        switch ((view.getId())) {
           default:
               break;
        }
    }

    private void setListData(){

        // An empty result hides the list and shows the empty view instead of an empty
        // RecyclerView.
        if (reportInfoBeanList == null || reportInfoBeanList.size() == 0) {
            mylist.setVisibility(View.GONE);
            noDataView.setVisibility(View.VISIBLE);

        } else {
            mAdapter.setData(reportInfoBeanList);
            mAdapter.notifyDataSetChanged();
            mylist.setVisibility(View.VISIBLE);
            noDataView.setVisibility(View.GONE);
        }

    }

    /**
     * Result code 10 is the signal to handle here; the request code is not checked. Every row
     * whose fileId matches is marked read ("1") when the opened screen reports isFileOpen, then
     * the list is redrawn.
     */
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if(resultCode == 10){
            Bundle bundle = data.getExtras();
            String fileId = bundle.getString("fileId");
            Boolean isFileOpen = bundle.getBoolean("isFileOpen");
            if(reportInfoBeanList != null && reportInfoBeanList.size() != 0){
                for(int i =0;i<reportInfoBeanList.size();i++){
                    if(reportInfoBeanList.get(i).getFileId().equals(fileId)){
                        if(isFileOpen){
                             reportInfoBeanList.get(i).setIsRead("1");
                             setListData();
                        }
                    }
                }
            }

        }
    }


    public class ListAdapter extends RecyclerView.Adapter<ListAdapter.MyViewHolder> {

        List<ReportInfoBean> mListData;

        /**
         * Keeps the caller's list by reference rather than copying it.
         */
        public ListAdapter(List<ReportInfoBean> list) {
            mListData = list;
        }

        public void setData(List<ReportInfoBean> list) {
            mListData = list;
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.report_info_item, parent, false);
            return new MyViewHolder(view);
        }


        @Override
        public void onBindViewHolder(MyViewHolder holder, int position) {

            ReportInfoBean data = mListData.get(position);
            holder.name.setText( data.getName());
            if(data.getIsRead().equals("1")){
                holder.name.setTextColor(getResources().getColor(R.color.huise));
            }
            String date = data.getDate();
            holder.date.setText(date);
            // A type containing "doc" or "word" gets the Word icon, and one containing "pdf" gets
            // the PDF icon. Every other type, including unknown ones, falls through to the Excel
            // icon.
            if(data.getType().contains("doc")||data.getType().contains("word")){
                // Only "0" counts as unread for the icon, while the name is greyed only for "1".
                // Any other value shows the read icon with the name's colour left untouched.
                if(data.getIsRead().equals("0")){
                    holder.iv_file_type.setImageResource(R.mipmap.word_unread);
                }else{
                    holder.iv_file_type.setImageResource(R.mipmap.word_read);
                }
            }else if(data.getType().contains("pdf")) {
                if (data.getIsRead().equals("0")) {
                    holder.iv_file_type.setImageResource(R.mipmap.pdf_unread);
                } else {
                    holder.iv_file_type.setImageResource(R.mipmap.pdf_read);
                }
            }else{
                if (data.getIsRead().equals("0")) {
                    holder.iv_file_type.setImageResource(R.mipmap.excel_unread);
                } else {
                    holder.iv_file_type.setImageResource(R.mipmap.excel_read);
                }
            }
        }

        @Override
        public int getItemCount() {
            // A null list is shown as zero rows instead of throwing.
            return mListData == null ? 0 : mListData.size();
        }


        class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
            TextView name;
            TextView date;
            ImageView iv_file_type;

            public MyViewHolder(View itemView) {
                super(itemView);

                name = V.f(itemView, R.id.name);
                date = V.f(itemView, R.id.date);
                iv_file_type = V.f(itemView, R.id.iv_file_type);
                itemView.setOnClickListener(this);
            }

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ReportInfoActivity.this,ReportOpenActivity.class);
                // The position is read at click time, so the extras describe the row currently
                // bound to this holder.
                intent.putExtra("url",mListData.get(getPosition()).getUrl());
                intent.putExtra("name",mListData.get(getPosition()).getName());
                intent.putExtra("type",mListData.get(getPosition()).getType());
                intent.putExtra("fileId",mListData.get(getPosition()).getFileId());
                // Request code 2; the reply arrives in onActivityResult, which acts on result code
                // 10.
                startActivityForResult(intent, 2);
            }
        }
    }

    private void getReportList() {
        new QueryMethod().setParamsMap(new ParamsMap() {
            @Override
            public Map<String, String> getParam() {
                Map<String, String> map = new HashMap();
                map.put("modal", "archiveAdaptation");
                map.put("action", "getReportInfo");
                // Each screen code maps to a server reportType, e.g. "20500" → "0" through "20603"
                // → "5". fuctionId repeats the screen code unchanged.
                switch (reportType) {
                    case "20500":
                        map.put("reportType", "0");
                        map.put("fuctionId", "20500");
                        break;
                    case "20501":
                        map.put("reportType", "1");
                        map.put("fuctionId", "20501");
                        break;
                    case "20502":
                        map.put("reportType", "2");
                        map.put("fuctionId", "20502");
                        break;
                    case "20601":
                        map.put("reportType", "3");
                        map.put("fuctionId", "20601");
                        break;
                    case "20602":
                        map.put("reportType", "4");
                        map.put("fuctionId", "20602");
                        break;
                    case "20603":
                        map.put("reportType", "5");
                        map.put("fuctionId", "20603");
                        break;
                }
                return map;
            }
        })
                .setNeedToast(true)
                .setNeedLoading(true)
                .setNeedCache(false)
                .setSuccessCallBack(new SuccessCallBack() {
                    @Override
                    public void success(String result, boolean isCache) {
                        Log.e("jia", "getReportList=" + result);
                        if (swipe_refresh_layout.isRefreshing()) {
                            swipe_refresh_layout.refreshComplete();
                        }
                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            // "state" equal to "1" is treated as success. Any other value, or a
                            // parse exception, hides the empty view and keeps the current list.
                            if (jsonObject.get("state").toString().equals("1")) {
                                JSONObject msgObject = jsonObject.getJSONObject("result");
                                // Cleared only after state "1" is confirmed, so a failed or
                                // malformed response leaves the previous items on screen. Full
                                // replacement also keeps a pull-to-refresh from duplicating rows.
                                reportInfoBeanList.clear();
                                JSONArray jsonArray = msgObject.getJSONArray("list");
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject jay = jsonArray.getJSONObject(i);
                                    ReportInfoBean reportInfoBean = gson.fromJson(jay.toString(), ReportInfoBean.class);
                                    reportInfoBeanList.add(reportInfoBean);
                                }
                                setListData();
                            } else {
                                if (swipe_refresh_layout.isRefreshing()) {
                                    swipe_refresh_layout.refreshComplete();
                                }
                                noDataView.setVisibility(View.GONE);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            if (swipe_refresh_layout.isRefreshing()) {
                                swipe_refresh_layout.refreshComplete();
                            }
                            noDataView.setVisibility(View.GONE);
                        }
                    }
                })
                .setErrorCallBack(new ErrorCallBack() {
                    @Override
                    public void error() {
                        if (swipe_refresh_layout.isRefreshing()) {
                            swipe_refresh_layout.refreshComplete();
                        }
                    }
                })
                .toQuery();
    }
}
