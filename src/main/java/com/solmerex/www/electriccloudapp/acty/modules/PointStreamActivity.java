/*
 * Shows a table of current readings for a monitoring point and lets the user switch points. The
 * selection lives in six string fields: pointId, pointName, ut, showAllFlg, showFollowFlg and
 * showDemandFlg. They start from userSPF defaults, a saved selection overrides them, and they are
 * replaced when the picker returns result code 11. getPowerList sends these fields, parses
 * currentList into the static streamList and hands it to setStreamData, which rebuilds the
 * SlideForm rows. initForm runs first so slideForm and fl_slide_form exist before any query
 * renders.
 */
package com.solmerex.www.electriccloudapp.acty.modules;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.lib.utils.myutils.app.BaseActivity;
import com.lib.utils.myutils.util.V;
import com.solmerex.www.electriccloudapp.R;
import com.solmerex.www.electriccloudapp.acty.electricstructure.ElectricStructureActivity;
import com.solmerex.www.electriccloudapp.acty.modulesdetail.StreamInfoActivity;
import com.solmerex.www.electriccloudapp.entity.PointStream;
import com.solmerex.www.electriccloudapp.util.CommonMethod;
import com.solmerex.www.electriccloudapp.view.slideForm.SlideForm;
import com.solmerex.www.electriccloudapp.view.slideForm.SlideFormBean;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PointStreamActivity extends BaseActivity {

    private TextView t_point,t_date;
    private LinearLayout linear_choose;
    private FrameLayout fl_slide_form;
    private SlideForm slideForm;
    /**
     * Public and static. Each successful response replaces the whole list, and the position of a
     * tapped row, sent on as "index", follows this list's order.
     */
    public static List<PointStream> streamList = new ArrayList<PointStream>();
    private PtrClassicFrameLayout swipe_refresh_layout;
    private int status;
    /**
     * Empty strings until setDataAsLasttime fills them; an empty pointId makes getPowerList fall
     * back to userSPF defaults.
     */
    private String pointName = "";
    private String pointId = "";
    private String ut = "";
    private String showAllFlg = "";
    private String showFollowFlg = "";
    private String showDemandFlg = "";
    private Button line_fanhui;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_point_stream);
        initForm();
        initAll();
        setDataAsLasttime();
    }

    /**
     * Sets company-level defaults first, then lets a saved selection from getLastSelector("1")
     * replace them; either branch sends exactly one query.
     */
    private void setDataAsLasttime() {
        pointId = userSPF.getString("uid", "");
        ut = "1";
        showAllFlg = "0";
        showFollowFlg = getFocusSwitch();
        showDemandFlg = getDemandFlg();
        pointName = userSPF.getString("userCompany", "");
        t_point.setText(pointName);
        HashMap<String,String> map = getLastSelector("1");
        if (map!=null){
            pointName = map.get("name");
            pointId = map.get("id");
            ut = map.get("ut");
            showAllFlg = map.get("showAllFlg");
            showFollowFlg = map.get("showFollowFlg");
            showDemandFlg = map.get("showDemandFlg");
            t_point.setText(pointName);
            getPowerList();
        }else {
            getPowerList();
        }
    }

    @Override
    public void initView() {
        t_date = (TextView) V.f(this, R.id.t_date);
        t_point = (TextView) V.f(this, R.id.t_point);
        linear_choose = (LinearLayout) V.f(this, R.id.linear_choose);
        swipe_refresh_layout = (PtrClassicFrameLayout) V.f(this, R.id.swipe_refresh_layout);
    }

    @Override
    public void initEvent() {
        linear_choose.setOnClickListener(this);
        // Horizontal drags are left to the sliding form instead of starting a pull-down refresh.
        swipe_refresh_layout.disableWhenHorizontalMove(true);
        swipe_refresh_layout.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout ptrFrameLayout, View content, View header) {
                // When slideForm reports isClicked, a pull refreshes only if its scroll view
                // cannot scroll further up; otherwise any pull refreshes.
                if (slideForm.isClicked()){
                    return PtrDefaultHandler.checkContentCanBePulledDown(ptrFrameLayout, slideForm.getScrollView(), header);
                }else {
                    return true;
                }
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout ptrFrameLayout) {
                // Refreshes with whatever the selection fields currently hold.
                getPowerList();
            }
        });
    }

    @Override
    public void initViewData() {}

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.linear_choose:
                // Opens the point picker with the current selection. The follow and demand flags
                // are read back on return but are not sent.
                Intent intent = new Intent(PointStreamActivity.this, ElectricStructureActivity.class);
                intent.putExtra("showtype","1");
                intent.putExtra("id",pointId);
                intent.putExtra("name",pointName);
                intent.putExtra("ut",ut);
                intent.putExtra("showAllFlg",showAllFlg);
                startActivityForResult(intent,385);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 11 changes the selection; the request code 385 is not checked.
        if (resultCode == 11){
            pointName = data.getStringExtra("name");
            pointId = data.getStringExtra("id");
            ut = data.getStringExtra("ut");
            showAllFlg = data.getStringExtra("showAllFlg");
            showFollowFlg = data.getStringExtra("showFollowFlg");
            showDemandFlg = data.getStringExtra("showDemandFlg");
            t_point.setText(pointName);
            getPowerList();
        }
    }

    @Override
    public void initData() {
    }

    /**
     * Posts the current selection, or userSPF defaults when pointId is null or empty. On state
     * "1", the response's currentList replaces streamList and is rendered; other states leave the
     * table as it is. A network error re-renders whatever streamList already holds.
     */
    private void getPowerList() {
        new QueryMethod()
                .setParamsMap(new ParamsMap() {
                    @Override
                    public Map<String, String> getParam() {
                        Map<String, String> map = new HashMap<String, String>();
                        map.put("modal", "plusAdaptation3");
                        map.put("action", "getDeviceRealCurrentInfo");
                        map.put("fuctionId", "20307");
                        if (pointId == null || pointId.length() == 0) {
                            try {
                                map.put("id", userSPF.getString("uid", ""));
                                map.put("ut", "1");
                                map.put("showAllFlg", "0");
                                map.put("showFollowFlg",getFocusSwitch());
                                map.put("showDemandFlg",getDemandFlg());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            map.put("id", pointId);
                            map.put("ut", ut);
                            map.put("showAllFlg", showAllFlg);
                            map.put("showFollowFlg", showFollowFlg);
                            map.put("showDemandFlg", showDemandFlg);
                        }
                        return map;
                    }
                })
                .setNeedToast(true)                                                                                // 需要Toast动画
                .setNeedLoading(true)                                                                              // 需要Loading动画
                .setSuccessCallBack(new SuccessCallBack() {
                    @Override
                    public void success(String response, boolean cache) {
                        // The refresh indicator stops before parsing, so it ends even when the
                        // state is not "1" or parsing throws.
                        if (swipe_refresh_layout.isRefreshing()) {
                            swipe_refresh_layout.refreshComplete();
                        }
                        Log.e("jia", "getDeviceRealVoltageInfo=" + response);
                        try {
                            JSONObject jreturn = new JSONObject(response);
                            if (jreturn.get("state").toString().equals("1")) {
                                JSONObject result = jreturn.getJSONObject("result");
                                JSONArray currentList = result.getJSONArray("currentList");
                                // TypeToken carries the generic element type, so Gson builds
                                // PointStream objects rather than untyped maps.
                                Type type = new TypeToken<List<PointStream>>() {
                                }.getType();
                                streamList = gson.fromJson(currentList.toString(), type);
                                setStreamData(streamList);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                })
                .setErrorCallBack(new ErrorCallBack() {
                    @Override
                    public void error() {
                        if (swipe_refresh_layout.isRefreshing()) {
                            swipe_refresh_layout.refreshComplete();
                        }
                        // Redraws the last list assigned to streamList, which is an empty table if
                        // nothing has been loaded into it.
                        setStreamData(streamList);
                    }
                })
                .toQuery();
    }
    /**
     * Clears the form rows and rebuilds one row per PointStream; a null or empty list shows the
     * form with no rows.
     */
    private void setStreamData(List<PointStream> list) {
        slideForm.setIfNeedShowMyFollow(true);
        slideForm.setIfNeedShowDemandFlg(true);
        slideForm.List.clear();
        if (list==null||list.size()==0){

        }else {
            for (int i=0 ; i<list.size() ; i++){
                PointStream pointStream = list.get(i);
                // Each row has five cells in this order: name, u, v, w and the formatted dt time.
                List<String> list1 = new ArrayList<String>();
                list1.add(pointStream.getName());
                list1.add(pointStream.getU());
                list1.add(pointStream.getV());
                list1.add(pointStream.getW());
                list1.add(CommonMethod.formatDate(pointStream.getDt()));
                // A flag is true only for the exact string "1". For example, followFlg "0" with
                // demandFlg "1" gives a row not followed but marked demand.
                SlideFormBean slideFormBean = new SlideFormBean(list1,pointStream.getFollowFlg().equals("1"),pointStream.getDemandFlg().equals("1"));
                slideForm.List.add(slideFormBean);
            }
        }
        slideForm.setData();
        fl_slide_form.setVisibility(View.VISIBLE);
    }

    /**
     * Looks up the container through V.f, so setContentView must already have run. Then it creates
     * the form that setStreamData and the refresh check use.
     */
    public void initForm(){
        fl_slide_form = (FrameLayout) V.f(this, R.id.fl_slide_form);
        slideForm = new SlideForm(PointStreamActivity.this, R.layout.form_point_stream, "form_point_stream", 4,"监测点");
        fl_slide_form.addView(slideForm);

        // Both listeners open StreamInfoActivity with the row position as "index", which follows
        // streamList order.
        slideForm.setFormOnItemClick(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                intent.setClass(PointStreamActivity.this, StreamInfoActivity.class);
                intent.putExtra("index", position);
                startActivity(intent);
            }
        }, new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                intent.setClass(PointStreamActivity.this, StreamInfoActivity.class);
                intent.putExtra("index", position);
                startActivity(intent);
            }
        });
    }
    @Override
    public void finish() {
        super.finish();
    }

}
