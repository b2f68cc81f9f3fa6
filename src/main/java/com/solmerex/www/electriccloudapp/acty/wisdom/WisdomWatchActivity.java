/*
 * Lists the cameras bound to the current user. initData binds WisdomWatchAdapter to watchList and
 * calls getWatchList, whose success callback replaces the list contents with the parsed list array
 * and refreshes the adapter. gotoVideo loads the access token stored in userSPF by
 * WisdomTopNewActivity.getAccessToken, sets it on the EzvizApplication SDK and opens the camera
 * list with the given device id.
 */
package com.solmerex.www.electriccloudapp.acty.wisdom;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.google.gson.reflect.TypeToken;
import com.lib.utils.myutils.app.BaseActivity;
import com.lib.utils.myutils.util.V;
import com.morgoo.helper.Log;
import com.videogo.EzvizApplication;
import com.videogo.ui.cameralist.EZCameraListActivity;
import com.solmerex.www.electriccloudapp.R;
import com.solmerex.www.electriccloudapp.adapter.WisdomWatchAdapter;
import com.solmerex.www.electriccloudapp.entity.WisdomWatch;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description: 视频监控页面
 */
public class WisdomWatchActivity extends BaseActivity {

    private ListView list_watch;
    /**
     * Shared by reference with adapter; getWatchList clears and refills this instance in place.
     */
    private List<WisdomWatch> watchList = new ArrayList<>();
    private WisdomWatchAdapter adapter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wisdom_watch);
        initAll();
    }

    @Override
    public void initView() {
        list_watch = (ListView) V.f(this, R.id.list_watch);
    }

    @Override
    public void initData() {
        // Uses list_watch, so initView must already have run. The adapter must exist before
        // getWatchList, because its callback calls notifyDataSetChanged on it.
        adapter = new WisdomWatchAdapter(this, watchList);
        list_watch.setAdapter(adapter);
        getWatchList();
    }

    @Override
    public void initViewData() {
    }

    @Override
    public void initEvent() {
        list_watch.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            }
        });
    }

    /**
     * 跳转到摄像头列表
     * @param deviceId
     */
    public void gotoVideo(String deviceId) {
        // Reads the token that WisdomTopNewActivity.getAccessToken saved; the default applies when
        // none was stored.
        String accessToken=userSPF.getString("accessToken","");
        EzvizApplication.getOpenSDK().setAccessToken(accessToken);
        Intent intent = new Intent(context, EZCameraListActivity.class);
        // FLAG_ACTIVITY_NEW_TASK lets context start the activity even when it is not an Activity
        // instance.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("deviceid",deviceId);
        context.startActivity(intent);
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * 根据当前用户id获取摄像头列表
     */
    private void getWatchList() {
        new QueryMethod()
                .setParamsMap(new ParamsMap() {
                    @Override
                    public Map<String, String> getParam() {
                        Map<String, String> params = new HashMap<>();
                        params.put("modal", "plusAdaptation4");
                        params.put("action", "getCameraList");
                        params.put("uid",userSPF.getString("uid",""));
                        return params;
                    }
                })
                .setNeedToast(true)
                .setNeedLoading(true)
                .setSuccessCallBack(new SuccessCallBack() {
                    @Override
                    public void success(String json, boolean isCache) {
                        // 响应可能含有appid和secret，不输出内容
                        Log.e("jia", "getCameraList");
                        try {
                            JSONObject resObj = new JSONObject(json);
                            // On any state other than "1", the reply's err_msg is toasted;
                            // optString gives an empty string when the field is missing.
                            if (resObj.get("state").toString().equals("1")) {
                                JSONObject res = resObj.getJSONObject("result");
                                JSONArray list = res.getJSONArray("list");
                                // Cleared only after result and list were found, so a reply
                                // lacking them throws above and keeps the old rows.
                                watchList.clear();
                                // The anonymous TypeToken subclass carries the generic
                                // List<WisdomWatch> type to Gson, which erasure would otherwise
                                // lose.
                                List<WisdomWatch> dList = gson.fromJson(list.toString(), new TypeToken<List<WisdomWatch>>() {
                                }.getType());
                                watchList.addAll(dList);
                                adapter.notifyDataSetChanged();
                            } else {
                                String msg = resObj.optString("err_msg");
                                toastMy.toshow(msg);
                            }
                        } catch (JSONException e) {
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
