/*
 * Shows the user's own apps: toQueryDate keeps the apps from mainActivity.apkDB whose appId also
 * appears in mainActivity.jsonDB, and ListAdapter draws one row per app with an action button. The
 * button's text is the only record of each row's state, and MyOnClickListener picks download,
 * cancel, install or uninstall from it. Download listeners, view-holder callbacks and the install
 * helpers post numbered messages carrying a SaveDownState to the static handler. initHandler's
 * callback then finds the row's widgets through proMap by appId. Most of these messages are also
 * posted to AppMallFragment.handler. Both screens share AppFragment's static collections
 * (downList, downListListener, downLoadTask, iList).
 */
package com.solmerex.www.electriccloudapp.fragment.appfragment;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.RemoteException;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lib.utils.myutils.app.BaseActivity;
import com.lib.utils.myutils.dialog.ErrorDialog;
import com.lib.utils.myutils.mdownload.DownloadInfo;
import com.lib.utils.myutils.mdownload.DownloadState;
import com.lib.utils.myutils.mdownload.DownloadViewHolder;
import com.lib.utils.myutils.util.ContentData;
import com.lib.utils.myutils.util.CustomToast;
import com.lib.utils.myutils.util.DataCleanManager;
import com.lib.utils.myutils.util.V;
import com.morgoo.droidplugin.pm.PluginManager;
import com.solmerex.www.electriccloudapp.R;
import com.solmerex.www.electriccloudapp.acty.MainActivity;
import com.solmerex.www.electriccloudapp.acty.wisdom.WisdomTopNewActivity;
import com.solmerex.www.electriccloudapp.entity.apk.AppMallBean;
import com.solmerex.www.electriccloudapp.entity.apk.ProgressBean;
import com.solmerex.www.electriccloudapp.entity.apk.SaveDownState;
import com.zxt.download2.DownloadListener;
import com.zxt.download2.DownloadTask;

import ralvibex.www.xldz.com.myapplication.activity.AirConditionerControlActivityNew;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.ex.DbException;

/**
 * @类功能描述：我的app
 */
public class MyAppFragment extends Fragment implements View.OnClickListener {
    /**
     * Cached fragment returned by newInstance. onCreateView repoints it at whichever instance is
     * actually showing, and SetInstanceNull clears it.
     */
    private static MyAppFragment instance;
    /**
     * Set in onCreateView by casting the host, so this fragment must be hosted by MainActivity; it
     * stays null until then.
     */
    private MainActivity mainActivity = null;            // 获取到主界面Activity
    private RecyclerView mylistView;                              // 下载的品列表
    /**
     * Rows currently shown. toQueryDate rebuilds it in place, and the adapter is handed this same
     * list object, so clearing it here also empties what the adapter reads.
     */
    public List<AppMallBean> alist = new ArrayList<AppMallBean>();        // app应用数组
    public ListAdapter mAdapter;                                // app应用适配器
    private LinearLayout no_data;
    /**
     * Filled from jsonDB when the view is created; if that query throws, the previous value
     * (initially an empty list) is kept.
     */
    private List<SaveDownState> saveDownStates = new ArrayList<>();
    /**
     * Static so download listeners and other screens can post to MyAppFragment.handler. Before
     * initHandler runs, and again after onDestroy, it is a plain Handler whose messages have no
     * effect on this list.
     */
    public static Handler handler = new Handler();
    /**
     * appId to the widgets of that app's bound row. onBindViewHolder fills it and toQueryDate
     * clears it. A message for an appId with no entry is ignored by the handler callback.
     */
    public Map<String, ProgressBean> proMap = new HashMap<String, ProgressBean>();
    private AppMallBean appMallBean = null;

    /**
     * Returns the cached fragment, creating one on the first call or after SetInstanceNull.
     */
    public static MyAppFragment newInstance() {
        if (instance == null) instance = new MyAppFragment();
        return instance;
    }

    /**
     * Makes the next newInstance call build a fresh fragment.
     */
    public static void SetInstanceNull() {
        instance = null;
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Points the singleton at this instance even when the framework, not newInstance, created
        // it, so static users reach the fragment on screen.
        instance = MyAppFragment.this;
        // All later database, toast, dialog and download calls go through this reference.
        mainActivity = (MainActivity) getActivity();
        View view = inflater.inflate(R.layout.fragment_my_app, container, false);
        // 查找控件
        mylistView = (RecyclerView) V.f(view, R.id.mylistView);
        no_data = (LinearLayout) V.f(view, R.id.no_data);
        // Errors are only logged, so a failed read leaves saveDownStates at its previous value.
        try {
            saveDownStates = mainActivity.jsonDB.findAll(SaveDownState.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The adapter must exist before toQueryDate runs, because toQueryDate only pushes data and
        // toggles the empty view when mAdapter is non-null.
        mAdapter = new ListAdapter();
        // Tells RecyclerView that adapter changes never change its own size, so it can skip a full
        // relayout when rows change.
        mylistView.setHasFixedSize(true);
        mylistView.setAdapter(mAdapter);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mainActivity);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mylistView.setLayoutManager(layoutManager);
        mylistView.setItemAnimator(new DefaultItemAnimator());
        // Fills alist and proMap indirectly: notifyDataSetChanged makes the rows bind, and each
        // bind registers its widgets in proMap.
        toQueryDate();//加载从数据库中取出来的App
        // Replaces the static handler only after the adapter exists, because its callback reads
        // proMap and alist.
        initHandler();// 加载handler
        return view;
    }

    /**
     * 更改服务状态下载的进度
     */
    public void initHandler() {
        // Built during onCreateView on the main thread, so messages posted from download threads
        // are handled on the UI thread where touching the row widgets is allowed.
        handler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg2) {
                // Every sender in this document puts a SaveDownState whose id is the appId into
                // obj; a message with a null obj would throw at state.getId().
                final SaveDownState state = (SaveDownState) msg2.obj;
                ProgressBean pBean = proMap.get(state.getId());
                // Only rows currently bound are updated; messages for apps not in this list fall
                // through and are dropped.
                if (pBean != null) {
                    final ProgressBean progressBean = pBean;
                    final Button btn = progressBean.getBtn();
                    final LinearLayout progress_layout = progressBean.getProgress_layout();
                    final ProgressBar progress_Bar = progressBean.getProgress_Bar();
                    final Button btn_del = progressBean.getBtn_del();
                    // The delete button is hidden for every code, including codes the switch does
                    // not list.
                    btn_del.setVisibility(View.GONE);
                    switch (msg2.what) {
                        // Code 1099 follows an uninstall. Reloading the list removes the app,
                        // because its apkDB record is gone and the join in toQueryDate no longer
                        // matches it.
                        case 1099:// 卸载后刷新列表
                            btn.setText("下载");
                            toQueryDate();
                            break;
                        // Code 1103 is progress or completion. arg1 carries a DownloadState value
                        // and arg2 the numeric appId; refresh posts 1103 without setting either,
                        // so both arrive as 0.
                        case 1103:// 进度更新
                            uploadUI(state, progressBean, msg2.arg1, msg2.arg2);
                            break;
                        case 1111:// 安装
                            btn.setText("安装");
                            break;
                        // Code 1100 marks an install that has been started on a worker thread.
                        case 1100:// 安装中
                            btn.setText("安装中");
                            break;
                        case 1101:// 卸载
                            btn.setText("卸载");
                            break;
                        // Code 1102 is posted on cancel, failure and a user-requested stop; it
                        // returns the row to its idle look.
                        case 1102:// 取消
                            btn.setText("下载");
                            progress_Bar.setProgress(0);
                            progress_layout.setVisibility(View.GONE);
                            break;
                        case 1108:
                            btn.setText("下载");
                            btn_del.setVisibility(View.GONE);
                            break;
                        // Code 1109 follows a download error reported by refresh. It shows an
                        // empty bar rather than hiding it.
                        case 1109:// 刷新
                            progress_Bar.setProgress(0);
                            progress_layout.setVisibility(View.VISIBLE);
                            btn.setText("下载");
                            break;
                        // Code 1112 is a failed download. The partly written file is deleted so
                        // the next attempt starts clean.
                        case 1112:// 错误
                            mainActivity.toastMy.toshow("下载失败,请重试!");
                            btn.setText("下载");
                            String apkName = "";
                            // Path is BASE_SUBJECT_APKS + "/" + appName + ".apk". For example, app
                            // "Meter" gives BASE_SUBJECT_APKS/Meter.apk. If several beans share
                            // the id, the last match wins. If none matches, apkName stays empty
                            // and nothing is deleted.
                            for (AppMallBean appMallBean2 : alist) {
                                if (appMallBean2.getAppId().equals(state.getId())) {
                                    apkName = ContentData.BASE_SUBJECT_APKS + "/" + appMallBean2.getAppName() + ".apk";
                                }
                            }
                            if (!apkName.equals("")) {
                                File file = new File(apkName);
                                if (file.exists()) {
                                    DataCleanManager.deleteFile(file);
                                }
                            }
                            break;
                        case 1107:// 安装失败
                            btn.setText("下载");
                            break;
                    }
                }
                // Returning false lets Handler.handleMessage run as well; for this plain Handler
                // it does nothing.
                return false;
            }
        });
    }


    /**
     * 修改集合中的bean状态
     * 修改可以在集合中的View UI状态
     */
    private synchronized void uploadUI(final SaveDownState state, final ProgressBean progressBean, int what, int id) {
        try {
            final Button btn = progressBean.getBtn();
            final LinearLayout progress_layout = progressBean.getProgress_layout();
            final ProgressBar progress_Bar = progressBean.getProgress_Bar();
            final TextView progress_txt = progressBean.getProgress_txt();
            final Button btn_del = progressBean.getBtn_del();
            btn_del.setVisibility(View.GONE);
            // A missing task means no download is tracked for this app, so the final else branch
            // resets the row.
            DownloadTask downloadTask = AppFragment.downList.get(state.getId());
            Log.e("jia", downloadTask + ",r2=" + state.getId() + "," + progressBean.getId() + "," + state.getCur());
            if (downloadTask != null) {
                // Completion path. onDownloadFinish and refresh's FINISHED case both post cur 100,
                // so either one lands here while the task is still listed.
                if (state.getCur() >= 100) {// 进度100并且选中的是当前进度线程需要改变UI
                    progress_Bar.setProgress(0);
                    btn.setText("安装");
                    progress_layout.setVisibility(View.INVISIBLE);
                    progress_layout.setVisibility(View.GONE);
                    progress_Bar.setProgress(0);
                    // Clears the shared flag that refresh sets to true while any progress is above
                    // 0.
                    AppFragment.isdownload = false;
                    try {
                        // Removes the progress record that refresh keeps writing with saveOrUpdate
                        // for this label.
                        mainActivity.jsonDB.delete(new SaveDownState(state.getId(),
                                100, state.getCur()));
                    } catch (DbException e) {
                        e.printStackTrace();
                    }
                    Log.e("jia", "++++++++++++++++++++++下载完成");
                    // The button text is set again through queued 1111 messages, which the handler
                    // processes after this call returns.
                    Message message = new Message();
                    message.what = 1111;
                    message.obj = new SaveDownState(state.getId(), -1, -1);
                    handler.sendMessage(message);
                    Message message2 = new Message();
                    message2.what = 1111;
                    message2.obj = new SaveDownState(state.getId(), -1, -1);
                    handler.sendMessage(message2);
                    try {
                        // Iterates over a snapshot array so entries can be removed from
                        // downLoadTask inside the loop. The keys are the DownloadInfo objects put
                        // there by onBindViewHolder, whose label is the appId.
                        for (Object key : AppFragment.downLoadTask.keySet().toArray()) {
                            if (key instanceof DownloadInfo && state.getId().equals(((DownloadInfo) key).getLabel()))
                                AppFragment.downLoadTask.remove(key);
                        }
                        // Pauses and then deletes the finished task in the manager so it stops
                        // reporting progress. Failures are only logged.
                        mainActivity.downloadTaskManager.pauseDownload(AppFragment.downList.get(state.getId()));
                        mainActivity.downloadTaskManager.deleteDownloadTask(AppFragment.downList.get(state.getId()));
                        // The downList entry stays: AppMallFragment starts the install only while it is there, then removes it.
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    // Only the STARTED value of arg1 shows progress; any other value with a task
                    // present and cur below 100 leaves the row untouched.
                    if (what == DownloadState.STARTED.value()) {
                        btn.setText("取消");
                        if (progress_Bar.getProgress() != 100) {
                            progress_layout.setVisibility(View.VISIBLE);
                        }
                        // Progress only moves forward: with the bar at 40, a late message carrying
                        // 35 is ignored. The cancel and error codes reset the bar to 0, so a fresh
                        // download starts from zero.
                        if (state.getCur() >= progress_Bar.getProgress()) {
                            progress_Bar.setMax(state.getMax());
                            progress_Bar.setProgress(state.getCur());
                            progress_txt.setText(state.getCur() + "%");
                        }
                    } else if (what == DownloadState.STOPPED.value()) {
                        // When arg2 names the same app as the state, the row is left as it is;
                        // only a mismatched id resets it.
                        if (state.getId().equals(id + "")) {
                            return;
                        }
                        btn.setText("下载");
                        progress_Bar.setProgress(0);
                        progress_layout.setVisibility(View.GONE);
                    }
                }
            } else {
                // Without a task, only a stale "取消" is turned back into "下载". The texts "安装", "卸载"
                // and "更新" survive, but the progress area is always hidden.
                if (btn.getText().toString().equals("取消"))
                    btn.setText("下载");
                progress_Bar.setProgress(0);
                progress_layout.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 集合填充app应用数据
     */
    public void toQueryDate() {
        try {
            List<AppMallBean> apkDblist = mainActivity.apkDB.findAll(AppMallBean.class);
            List<AppMallBean> appMallList = mainActivity.jsonDB.findAll(AppMallBean.class);
            // If either query returns null, alist keeps its old rows, but proMap is still cleared
            // and the adapter is still refreshed below.
            if (apkDblist != null && appMallList != null) {
                alist.clear();
                for (AppMallBean apkdb : apkDblist) {
                    for (AppMallBean bean : appMallList) {
                        if (bean.getAppId().equals(apkdb.getAppId()))
                            alist.add(apkdb);
                    }
                }
            }
            // Dropping the stored widgets is safe only because notifyDataSetChanged makes every
            // visible row bind again and put its entry back.
            proMap.clear();
            if (mAdapter != null) {
                mAdapter.setData(alist);
                mAdapter.notifyDataSetChanged();
                // The empty-state view is shown exactly when no app survived the join.
                if (alist.size() > 0)
                    no_data.setVisibility(View.GONE);
                else no_data.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            // no_data is null before onCreateView has run, hence the check.
            e.printStackTrace();
            if (no_data != null)
                no_data.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onClick(View v) {
        v.getId();
    }

    /**
     * 安装app
     *
     * @param appMallBean app应用安装
     */
    private void doInstall(final AppMallBean appMallBean, final String appid) {
        try {
            String filePath = ContentData.BASE_SUBJECT_APKS + "/" + appMallBean.getAppName() + ".apk";
            File apkFile = new File(filePath);
            if (apkFile.exists()) {
                try {
                    // The apkDB record is what makes toQueryDate list this app; a save error is
                    // only logged and the install still counts as successful.
                    mainActivity.apkDB.saveOrUpdate(appMallBean);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                sucInstall(appMallBean.getAppId());
            } else {
                // The file is missing on this path, so the delete is a no-op guard before
                // reporting failure.
                DataCleanManager.deleteFile(new File(ContentData.BASE_SUBJECT_APKS + "/" + appMallBean.getAppName() + ".apk"));
                failInstall(appMallBean.getAppId());
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Any exception during the check is treated like a missing file: the apk path is
            // cleaned and failure is reported.
            DataCleanManager.deleteFile(new File(ContentData.BASE_SUBJECT_APKS + "/" + appMallBean.getAppName() + ".apk"));
            failInstall(appMallBean.getAppId());
        }
        // The request parameters name the service, action, appId and function id. It is built with
        // no cache, and the error callback does nothing.
        mainActivity.fQuery().setParamsMap(new BaseActivity.ParamsMap() {
            @Override
            public Map<String, String> getParam() {
                Map<String, String> params = new HashMap<>();
                params.put("modal", "AddUserAppService");
                params.put("action", "user_addApp");
                params.put("appId", appid);
                params.put("fuctionId", "21001");
                return params;
            }
        }).setNeedCache(false).setSuccessCallBack(new BaseActivity.SuccessCallBack() {
            @Override
            public void success(String result, boolean isCache) {
                try {
                    Log.e("jia", "isdown=" + result);
                    // The reply is expected to be a JSON object with a "state" field; a parse
                    // error is only logged.
                    JSONObject jsonObject1 = new JSONObject(result);
                    String is = jsonObject1.get("state").toString();
                    if (is.equals("1")) {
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
     * 安装app 安装成功。
     */
    private void sucInstall(String id) {
        // Code 1101 turns the button into "卸载" on both lists, which marks the app as installed.
        Message message2 = new Message();
        message2.what = 1101;
        message2.obj = new SaveDownState(id, -1, -1);
        AppMallFragment.handler.sendMessage(message2);
        Message message = new Message();
        message.what = 1101;
        message.obj = new SaveDownState(id, -1, -1);
        handler.sendMessage(message);
    }

    /**
     * 安装app 安装失败。
     */
    private void failInstall(String id) {
        // Code 1107 puts the button back to "下载" on both lists so the user can download again.
        Message message2 = new Message();
        message2.what = 1107;
        message2.obj = new SaveDownState(id, -1, -1);
        AppMallFragment.handler.sendMessage(message2);

        Message message = new Message();
        message.what = 1107;
        message.obj = new SaveDownState(id, -1, -1);
        handler.sendMessage(message);
    }

    /**
     * 卸载app
     *
     * @param appId app应用的ID
     */
    private void UnInstall(final String appId) {
        mainActivity.fQuery().setParamsMap(new BaseActivity.ParamsMap() {
            @Override
            public Map<String, String> getParam() {
                Map<String, String> params = new HashMap<>();
                params.put("modal", "DeleteAppService");
                params.put("action", "user_deleteApp");
                params.put("appId", appId);
                params.put("fuctionId", "21001");
                return params;
            }
        }).setNeedCache(false).setSuccessCallBack(new BaseActivity.SuccessCallBack() {
            @Override
            public void success(String result, boolean isCache) {
                try {
                    Log.e("jia", "isdown=" + result);
                    JSONObject jsonObject1 = new JSONObject(result);
                    String is = jsonObject1.get("state").toString();
                    if (is.equals("1"))
                        mainActivity.toastMy.toshow("卸载完成");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }).toQuery();
    }

    /**
     * 初始化列表
     */
    public class ListAdapter extends RecyclerView.Adapter {
        private List<AppMallBean> listItems;
        /**
         * Name views of bound rows, kept so a tap can grey them all before highlighting one. Each
         * bind appends, so a recycled view can be listed more than once until setData clears the
         * list.
         */
        private List<TextView> namelist = new ArrayList<TextView>();

        public ListAdapter() {
        }

        /**
         * Keeps the caller's list itself rather than a copy; toQueryDate relies on this by passing
         * alist.
         */
        public void setData(List<AppMallBean> items) {
            this.listItems = items;
            namelist.clear();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext()).inflate(
                    R.layout.app_mall_item, parent, false);
            return new MyViewHolder(v);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder1, final int position) {
            // Binding order matters: the download state sets the text first, then apkitems, then
            // installeditems. Each later step overwrites the text unless it is "取消". The resulting
            // priority is "取消", then "更新" or "卸载", then "安装", then "下载".
            final AppMallBean map = listItems.get(position);
            final MyViewHolder holder = (MyViewHolder) holder1;
            // The numeric id comes from Long.valueOf(appId), so a non-numeric appId throws and
            // aborts the bind. The label is the appId itself and the file path is
            // BASE_SUBJECT_APKS/appName.apk; for example, appId "42" and name "Meter" give id 42
            // and .../Meter.apk.
            final DownloadInfo downloadInfo = new DownloadInfo(Long.valueOf(map.getAppId()), map.getAppUrl(), map.getAppId(), ContentData.BASE_SUBJECT_APKS + "/" + map.getAppName() + ".apk", false, false);
            // setDate calls refresh at once, so every bind also writes a progress record to jsonDB
            // and may post progress messages.
            holder.setDate(downloadInfo);// 服务状态
            // Rank badge shows a 1-based position; for example, position 0 shows "1".
            holder.superscript.setText(position + 1 + "");
            // 设置排名
            if (position == 0) {
                holder.superscript.setBackgroundResource(R.mipmap.xl_jb_ls);
            } else {
                holder.superscript.setBackgroundResource(R.mipmap.xl_jb_hs);
            }
            // Even positions are white and odd positions light grey, giving striped rows.
            if (position % 2 == 0) {
                holder.layout_bg.setBackgroundColor(Color.parseColor("#ffffff"));
            } else {
                holder.layout_bg.setBackgroundColor(Color.parseColor("#f5f7f9"));
            }
            holder.btm_line.setVisibility(View.GONE);
            // Only the last row shows the bottom divider. alist is compared here because, after
            // toQueryDate, it is the same list as listItems.
            if (position == alist.size() - 1) {
                holder.btm_line.setVisibility(View.VISIBLE);
            }
            final Button btn = holder.btn;
            // 状态控制
            DownloadTask downloadTask = null;
            try {
                downloadTask = AppFragment.downList.get(map.getAppId());
            } catch (Exception e1) {
                e1.printStackTrace();
            }
            // Only a task in the DOWNLOADING state counts as active; a paused or finished task
            // falls to the idle text.
            if (downloadTask != null && downloadTask.getDownloadState() == com.zxt.download2.DownloadState.DOWNLOADING) {
                btn.setText("取消");
                holder.progress_layout.setVisibility(View.VISIBLE);
            } else {
                btn.setText("下载");
                // Hides the shared update-all button; a later row with an outdated installed
                // version may show it again.
                AppFragment.btn_upload.setVisibility(View.GONE);
            }

            try {
                // A matching downloaded apk gives "安装" if its version equals the app's version;
                // otherwise "下载" with the bar reset. Null titles are replaced with "" first so
                // trim cannot fail on them.
                for (int i = 0; i < AppFragment.apkitems.size(); i++) {
                    if (AppFragment.apkitems.get(i) != null && AppFragment.apkitems.get(i).title == null) {
                        AppFragment.apkitems.get(i).title = "";
                    }
                    if (AppFragment.apkitems.get(i) != null && AppFragment.apkitems.get(i).title.toString().trim().equals(map.getAppName())) {
                        if (!btn.getText().equals("取消"))
                            btn.setText("安装");
                        if (!AppFragment.apkitems.get(i).versionName.equals(map.getAppVersion())) {
                            if (!btn.getText().equals("取消"))
                                btn.setText("下载");
                            holder.progress_Bar.setProgress(0);
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            final Button btn_del = holder.btn_del;
            btn_del.setVisibility(View.GONE);
            try {
                // A matching installed package gives "卸载". A version mismatch instead gives "更新",
                // shows the delete button and queues the app in AppFragment.iList. The app is
                // removed from iList before it is added, so repeated binds do not duplicate it.
                for (int i = 0; i < AppFragment.installeditems.size(); i++) {
                    if (AppFragment.installeditems.get(i) != null && AppFragment.installeditems.get(i).title == null) {
                        AppFragment.installeditems.get(i).title = "";
                    }
                    if (AppFragment.installeditems.get(i) != null && AppFragment.installeditems.get(i).title.toString().trim().equals(map.getAppName().trim())) {
                        if (!btn.getText().equals("取消"))
                            btn.setText("卸载");

                        if (!AppFragment.installeditems.get(i).versionName.equals(map.getAppVersion())) {
                            if (!btn.getText().equals("取消"))
                                btn.setText("更新");
                            holder.progress_Bar.setProgress(0);
                            btn_del.setVisibility(View.VISIBLE);
                            try {
                                AppFragment.iList.remove(map);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            AppFragment.iList.add(map);
                            // The update-all button is shown only while the shared pager is on its
                            // first page.
                            if (AppFragment.myviewpager.getCurrentItem() == 0) {
                                AppFragment.btn_upload.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Rows that still need a download are registered with their holder in
            // AppFragment.downLoadTask; the completion path in uploadUI removes them again by
            // label.
            if (btn.getText().toString().equals("下载") || btn.getText().toString().equals("继续") || btn.getText().toString().equals("更新")) {
                AppFragment.downLoadTask.put(downloadInfo, holder);// 添加状态监控
            }
            final LinearLayout progress_layout = holder.progress_layout;//进度布局
            final ProgressBar progress_Bar = holder.progress_Bar;//进度条
            final TextView progress_txt = holder.progress_txt;//进度百分比

            // INVISIBLE keeps the progress area's space in the row; it stays visible only while
            // "取消" is shown.
            if (!btn.getText().equals("取消"))
                progress_layout.setVisibility(View.INVISIBLE);
            // Restores a mid-download percentage (1 to 99) held by downloadInfo. A row that is not
            // cancelling is shown as "下载".
            if (downloadInfo.getProgress() != 0 && (downloadInfo.getProgress() != 100)) {
                progress_layout.setVisibility(View.VISIBLE);
                if (!btn.getText().equals("取消"))
                    btn.setText("下载");
                progress_Bar.setMax(100);
                progress_Bar.setProgress(downloadInfo.getProgress());
                progress_txt.setText(downloadInfo.getProgress() + "%");
            }

            // Delete button: after confirmation it tells the server, drops the apkDB record,
            // removes the plugin package and the apk file, resets the row's button and notifies
            // AppFragment.allhandler. Any exception is only logged, and it leaves the dialog open.
            btn_del.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final ErrorDialog dialog = mainActivity.showDialog("您确定要卸载此插件吗?");
                    dialog.btn_ok.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v1) {
                            try {
                                UnInstall(map.getAppId());
                                try {
                                    mainActivity.apkDB.delete(map);
                                } catch (Exception e1) {
                                    e1.printStackTrace();
                                }
                                PluginManager.getInstance().deletePackage(map.getAndroidName(), 0);
                                DataCleanManager.deleteFile(new File(ContentData.BASE_SUBJECT_APKS + "/" + map.getAppName() + ".apk"));
                                // The row's widgets are looked up through proMap by appId; if the
                                // entry is missing, the exception falls to the catch below before
                                // dismiss runs.
                                ProgressBean progressBean2 = proMap.get(map.getAppId());
                                progressBean2.getBtn().setText("下载");
                                v1.setVisibility(View.GONE);
                                AppFragment.allhandler.sendEmptyMessage(12111);
                                try {
                                    AppFragment.iList.remove(map);
                                } catch (Exception e1) {
                                    e1.printStackTrace();
                                }
                                dialog.dismiss();
                            } catch (Exception e1) {
                                e1.printStackTrace();
                            }
                        }
                    });
                }
            });
            // Captures this row's widgets for the handler. Each bind replaces the entry, so the
            // most recent bind for an appId receives that app's messages.
            final ProgressBean bean = new ProgressBean(map.getAppId(), btn, progress_layout, progress_Bar, progress_txt, btn_del);
            proMap.put(map.getAppId(), bean);
            // The listener keeps this bind's bean and widgets, so it acts on the app the row
            // showed when it was last bound.
            btn.setOnClickListener(new MyOnClickListener(position, holder, downloadInfo, map, bean));
            // Loads the icon into the row, with ic_launcher passed as both fallback images.
            mainActivity.NetWorkImageView(map.getAppIcon(), holder.icon, R.mipmap.ic_launcher, R.mipmap.ic_launcher);
            holder.name.setText(map.getAppName());
            holder.intro.setText(map.getAppIntrol());
            holder.size.setText("大小:" + map.getAppSize() + "M");
            holder.updateTime.setText("更新时间:" + map.getUpdateTime());
            holder.instalNum.setText("下载量:" + map.getInstalNum());
            holder.edition.setText("V" + map.getAppVersion());
            // The update time is given zero margins, and the size and download-count fields are
            // hidden in this list.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            params.setMargins(0, 0, 0, 0);//4个参数按顺序分别是左上右下
            holder.updateTime.setLayoutParams(params);
            holder.size.setVisibility(View.GONE);
            holder.instalNum.setVisibility(View.GONE);
            namelist.add(holder.name);
            // Row tap: highlights the tapped name, then opens the app only when it is installed
            // ("卸載" text) or has its delete button shown. MainActivity.cjonclick is set before
            // starting the activity, so further taps return early while it stays true.
            holder.layout_bg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        if (MainActivity.cjonclick) {
                            return;
                        }
                        initTextColor();
                        holder.name.setTextColor(Color.parseColor("#009fe8"));
                        int currentapiVersion = Build.VERSION.SDK_INT;
                        if (holder.btn.getText().toString().equals("卸载") || holder.btn_del.getVisibility() == View.VISIBLE) {//解决多次点击问题
                            MainActivity.cjonclick = true;
                            // Type "124" opens WisdomTopNewActivity. Type "123" and every other
                            // type open AirConditionerControlActivityNew with the stored uid.
                            if ("123".equals(map.getAppType())) {
                                Intent intent1 = new Intent(getActivity(), AirConditionerControlActivityNew.class);
                                intent1.putExtra("uid", mainActivity.userSPF.getString("uid", ""));
                                startActivity(intent1);
                            } else if ("124".equals(map.getAppType())) {
                                Intent intent1 = new Intent(getActivity(), WisdomTopNewActivity.class);
                                startActivity(intent1);
                            } else {
                                Intent intent1 = new Intent(getActivity(), AirConditionerControlActivityNew.class);
                                intent1.putExtra("uid", mainActivity.userSPF.getString("uid", ""));
                                startActivity(intent1);
                            }
                            ((MainActivity) getActivity()).saveOrUpdateClassName("MainActivity", ((MainActivity) getActivity()).item);
                            ((MainActivity) getActivity()).item = "-1";
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            // The bar is zeroed at the end of every bind, so progress shown after binding comes
            // from later refresh or handler messages; rows left at "下载" also hide the progress
            // area.
            progress_Bar.setProgress(0);
            if (btn.getText().equals("下载")) {
                progress_Bar.setProgress(0);
                progress_layout.setVisibility(View.GONE);
            }
        }

        /**
         * Resets every remembered name to the default grey so only the tapped row stays
         * highlighted.
         */
        private void initTextColor() {
            Iterator it = namelist.iterator();
            while (it.hasNext()) {
                TextView name = (TextView) it.next();
                name.setTextColor(Color.parseColor("#525964"));
            }
        }

        @Override
        public int getItemCount() {
            // Zero until setData supplies a list.
            if (listItems != null)
                return listItems.size();
            else
                return 0;
        }

        /**
         * 列表view
         */
        public class MyViewHolder extends DownloadViewHolder {
            TextView name, intro, size, progress_txt, superscript, updateTime, instalNum, edition;
            ImageView icon;
            Button btn, btn_del;
            LinearLayout progress_layout, layout_bg;
            ProgressBar progress_Bar;
            View btm_line;

            /**
             * Must be called on each bind, because refresh reads the downloadInfo stored here.
             */
            public void setDate(final DownloadInfo downloadInfo) {
                setDownloadInfo(downloadInfo);
                refresh();
            }

            public MyViewHolder(View itemView) {
                super(itemView);
                //找到控件
                layout_bg = (LinearLayout) V.f(itemView, R.id.layout_bg);
                progress_layout = (LinearLayout) V.f(itemView, R.id.progress_layout);//进度
                progress_Bar = (ProgressBar) V.f(itemView, R.id.progress_Bar);//进度条
                name = (TextView) V.f(itemView, R.id.name);//标题
                intro = (TextView) V.f(itemView, R.id.intro);//简介
                size = (TextView) V.f(itemView, R.id.tv_item_size);// 大小
                progress_txt = (TextView) V.f(itemView, R.id.progress_txt);//进度百分比
                icon = (ImageView) V.f(itemView, R.id.icon);//图标
                btn = (Button) V.f(itemView, R.id.btn);//更新 下载 安装
                btm_line = V.f(itemView, R.id.btm_line);//底部的线
                btn_del = (Button) V.f(itemView, R.id.del);//卸载
                superscript = (TextView) V.f(itemView, R.id.superscript);//排名图标
                updateTime = (TextView) V.f(itemView, R.id.tv_item_update_time);// 更新时间
                instalNum = (TextView) V.f(itemView, R.id.tv_item_instal_num);// 下载量
                edition = (TextView) V.f(itemView, R.id.tv_item_edition);// 版本
            }

            @Override
            public void update(DownloadInfo downloadInfo) {
                super.update(downloadInfo);
                refresh();
            }

            @Override
            public void onWaiting() {
                refresh();
            }

            @Override
            public void onStarted() {
                refresh();
            }

            @Override
            public void onLoading(long total, long current) {
                refresh();
            }

            @Override
            public void onSuccess(File result) {
                refresh();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                refresh();
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
                refresh();
            }

            /**
             * Rewrites the row from downloadInfo. It saves the progress to jsonDB under the label,
             * and when progress is above 0 it shows the bar and posts 1103 to both screens. It
             * then sets the button text from the state; ERROR and FINISHED also tear down the task
             * or clear the record.
             */
            public void refresh() {
                progress_layout.setVisibility(View.GONE);
                try {
                    mainActivity.jsonDB.saveOrUpdate(new SaveDownState(downloadInfo.getLabel(),
                            100, downloadInfo.getProgress()));//保存下载状态
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // These 1103 messages carry no arg1 or arg2; in uploadUI they do anything only if
                // cur is 100 or more, or if one of the DownloadState values is 0.
                if (downloadInfo.getProgress() > 0) {
                    btn_del.setVisibility(View.GONE);
                    progress_layout.setVisibility(View.VISIBLE);
                    progress_Bar.setProgress(downloadInfo.getProgress());
                    progress_txt.setText(downloadInfo.getProgress() + "%");
                    Message message2 = new Message();
                    message2.what = 1103;
                    message2.obj = new SaveDownState(downloadInfo.getLabel(), 100, downloadInfo.getProgress());
                    AppMallFragment.handler.sendMessage(message2);

                    Message message = new Message();
                    message.what = 1103;
                    message.obj = new SaveDownState(downloadInfo.getLabel(), 100, downloadInfo.getProgress());
                    MyAppFragment.handler.sendMessage(message);
                    AppFragment.isdownload = true;
                }
                DownloadState state1 = downloadInfo.getState();
                switch (state1) {
                    // Waiting and running downloads both show "取消", so a click on either cancels
                    // it.
                    case WAITING:
                    case STARTED://下载中
                        btn.setText("取消");
                        break;
                    case ERROR://下载错误。
                        // On error the task is paused, deleted and removed from downList. A later
                        // "下载" click then builds a new task rather than reusing this one.
                        mainActivity.toShowError(mainActivity, "下载失败,请重试!");
                        Message message4 = new Message();
                        message4.what = 1109;
                        message4.obj = new SaveDownState(downloadInfo.getLabel(), -1, -1);
                        AppMallFragment.handler.sendMessage(message4);
                        progress_Bar.setProgress(0);
                        progress_layout.setVisibility(View.GONE);
                        try {
                            mainActivity.downloadTaskManager.pauseDownload(AppFragment.downList.get(downloadInfo.getLabel()));
                            mainActivity.downloadTaskManager.deleteDownloadTask(AppFragment.downList.get(downloadInfo.getLabel()));
                            AppFragment.downList.remove(downloadInfo.getLabel());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        btn.setText("下载");
                        break;
                    // Clears the shared flag and the saved record, then posts cur 100; uploadUI
                    // runs its completion path only while downList still holds the task.
                    case FINISHED://下载完成。
                        progress_layout.setVisibility(View.GONE);//隐藏布局
                        progress_layout.setVisibility(View.GONE);//隐藏布局
                        progress_Bar.setProgress(0);
                        AppFragment.isdownload = false;
                        try {
                            mainActivity.jsonDB.delete(new SaveDownState(downloadInfo.getLabel(),
                                    100, downloadInfo.getProgress()));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        Message message2 = new Message();
                        message2.what = 1103;
                        message2.obj = new SaveDownState(downloadInfo.getLabel(), 100, 100);
                        MyAppFragment.handler.sendMessage(message2);

                        Message message = new Message();
                        message.what = 1103;
                        message.obj = new SaveDownState(downloadInfo.getLabel(), 100, 100);
                        MyAppFragment.handler.sendMessage(message);
                        break;
                    case STOPPED://下载停止。
                        btn.setText("下载");
                        break;
                    default:// 其他状态
                        btn.setText("下载");
                        break;
                }
            }
        }

        /**
         * 下载按钮的点击事件
         */
        private class MyOnClickListener implements View.OnClickListener {
            private int postion;
            private MyViewHolder myViewHolder;
            private AppMallBean appMallBean;
            private DownloadInfo downloadInfo;
            private ProgressBean progressBean;

            public MyOnClickListener(int postion, MyViewHolder myViewHolder, DownloadInfo downloadInfo, AppMallBean appMallBean, ProgressBean progressBean) {
                this.postion = postion;
                this.myViewHolder = myViewHolder;
                this.downloadInfo = downloadInfo;
                this.appMallBean = appMallBean;
                this.progressBean = progressBean;
            }

            @Override
            public void onClick(View v) {
                Button btn = (Button) v;
                String bainame = btn.getText().toString();
                // Uninstall: after confirmation it notifies the server and removes the apkDB
                // record, plugin package, apk file, caches and any tracked download. It then
                // reloads this list and tells the store list (1099) and AppFragment (12111).
                if (bainame.equals("卸载")) {
                    final ErrorDialog dialog = mainActivity.showDialog("您确定要卸载此插件吗?");
                    dialog.btn_ok.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v1) {
                            try {
                                UnInstall(appMallBean.getAppId());
                                try {
                                    mainActivity.apkDB.delete(appMallBean);
                                } catch (Exception e1) {
                                    e1.printStackTrace();
                                }
                                // For the app with exactly this name, the pydjcDB database is
                                // dropped as well.
                                if (appMallBean.getAppName().equals("配用电监测")) {
                                    try {
                                        mainActivity.pydjcDB.dropDb();
                                    } catch (DbException e) {
                                        e.printStackTrace();
                                    }
                                }
                                try {
                                    DataCleanManager.cleanExternalCache(mainActivity);
                                    DataCleanManager.cleanInternalCache(mainActivity);
                                    mainActivity.downloadTaskManager.pauseDownload(AppFragment.downList.get(appMallBean.getAppId()));
                                    mainActivity.downloadTaskManager.deleteDownloadTask(AppFragment.downList.get(appMallBean.getAppId()));
                                    AppFragment.downList.remove(appMallBean.getAppId());
                                } catch (Exception e1) {
                                    e1.printStackTrace();
                                }
                                PluginManager.getInstance().deletePackage(appMallBean.getAndroidName(), 0);
                                DataCleanManager.deleteFile(new File(ContentData.BASE_SUBJECT_APKS + "/" + appMallBean.getAppName() + ".apk"));
                                // Reloading after the apkDB delete drops this app from the join,
                                // so its row disappears.
                                toQueryDate();
                                btn.setText("下载");
                                Message message2 = new Message();
                                message2.what = 1099;
                                message2.obj = new SaveDownState(appMallBean.getAppId(), -1, -1);
                                AppMallFragment.handler.sendMessage(message2);
                                AppFragment.allhandler.sendEmptyMessage(12111);
                                dialog.dismiss();
                            } catch (RemoteException e1) {
                                e1.printStackTrace();
                            }
                        }
                    });
                } else if (bainame.equals("安装")) {
                    try {
                        // Nothing happens while PluginManager is not connected. When the package
                        // is missing, doInstall runs on a new thread so the click handler does not
                        // wait on it.
                        if (PluginManager.getInstance().isConnected()) {//获取是否已经安装成功
                            PackageInfo packageInfo = PluginManager.getInstance().getPackageInfo(appMallBean.getAndroidName(), 0);
                            if (packageInfo == null) {
                                new Thread() {
                                    @Override
                                    public void run() {
                                        doInstall(appMallBean, appMallBean.getAppId());// 安装
                                    }
                                }.start();
                                btn.setText("安装中");
                                Message message2 = new Message();
                                message2.what = 1100;
                                message2.obj = new SaveDownState(appMallBean.getAppId(), -1, -1);
                                AppMallFragment.handler.sendMessage(message2);
                            } else {
                                // The package already exists, so the row goes straight to "卸载".
                                // The store list still receives code 1100, the same code the
                                // install path sends.
                                btn.setText("卸载");
                                Message message2 = new Message();
                                message2.what = 1100;
                                message2.obj = new SaveDownState(appMallBean.getAppId(), -1, -1);
                                AppMallFragment.handler.sendMessage(message2);
                            }
                        }
                    } catch (RemoteException e2) {
                        e2.printStackTrace();
                    }
                } else if (bainame.equals("更新") || bainame.equals("下载") || bainame.equals("继续")) {
                    try {
                        // Stops before touching any files when there is no network or the bean has
                        // an empty download URL.
                        boolean conn = ContentData.isNetWorkAvailable(mainActivity);
                        if (!conn) {
                            mainActivity.toastMy.toshow("请您检查网络是否正常!");
                            return;
                        }
                        if (appMallBean.getAppUrl().equals("")) {
                            mainActivity.toastMy.toshow("下载失败，请您尝试刷新页面!");
                            return;
                        }
                        // An older installed copy and the old apk file are removed first, so the
                        // new file is not mixed with the previous one.
                        boolean isLoad = PluginManager.getInstance().getPackageInfo(appMallBean.getAndroidName(), 0) != null;// 获取是否已经安装成功
                        if (isLoad) {//删除以前的
                            PluginManager.getInstance().deletePackage(appMallBean.getAndroidName(), 0);
                        }
                        try {
                            DataCleanManager.deleteFile(new File(ContentData.BASE_SUBJECT_APKS + "/" + appMallBean.getAppName() + ".apk"));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        final String appid = appMallBean.getAppId();
                        // Arguments are URL, target directory, file name, and the same file name
                        // again as the task identifier.
                        DownloadTask downloadTask = new DownloadTask(appMallBean.getAppUrl(),
                                ContentData.BASE_SUBJECT_APKS, // 文件存储的目录
                                appMallBean.getAppName() + ".apk", // 保存的文件名称
                                appMallBean.getAppName() + ".apk", // 下载文件标识
                                null);
                        // Marked DOWNLOADING up front so a rebind during the download shows "取消"
                        // for this row.
                        downloadTask.setDownloadState(com.zxt.download2.DownloadState.DOWNLOADING);
                        Log.e("jia", "downloadTask=" + mainActivity.downloadTaskManager.getDownloadingTask().size());
                        final DownloadTask finalDownloadTask = downloadTask;
                        final DownloadListener listener = new DownloadListener() {
                            @Override
                            public void onDownloadStart() {//开始
                                Log.e("jia", "开始,appid=" + appid);
                                // 初始化进度百分比
                                Message message2 = new Message();
                                message2.what = 1103;
                                message2.arg1 = DownloadState.STARTED.value();
                                // arg2 needs a numeric appId; Integer.valueOf throws for anything
                                // else. Start posts cur 1, so the bar appears at 1%.
                                message2.arg2 = Integer.valueOf(appid);
                                SaveDownState downState = new SaveDownState(appid, 100, 1);
                                message2.obj = downState;
                                MyAppFragment.handler.sendMessage(message2);

                                Message message3 = new Message();
                                message3.what = 1103;
                                message3.arg1 = DownloadState.STARTED.value();
                                message3.obj = downState;
                                message3.arg2 = Integer.valueOf(appid);
                                AppMallFragment.handler.sendMessage(message3);
                            }

                            @Override
                            public void onDownloadFinish(String s) {// 完成
                                Log.e("jia", "下载完成s=" + s + "id=" + appid);
                                Message message = new Message();
                                message.what = 1103;
                                message.arg1 = DownloadState.STARTED.value();
                                // cur 100 sends uploadUI down its completion path on both screens.
                                message.obj = new SaveDownState(appid, 100, 100);
                                message.arg2 = Integer.valueOf(appid);
                                MyAppFragment.handler.sendMessage(message);

                                Message message2 = new Message();
                                message2.what = 1103;
                                message2.arg1 = DownloadState.STARTED.value();
                                message2.obj = message.obj;
                                message2.arg2 = Integer.valueOf(appid);
                                AppMallFragment.handler.sendMessage(message2);
                            }

                            @Override
                            public void onDownloadPause() {//暂停.
                                Log.e("jia", "暂停,appid=" + appid);
                            }

                            @Override
                            public void onDownloadProgress(int finishedSize, int totalSize, int c) {// 进度
                                Log.e("jia", appid + "totalSize=" + totalSize + "finishedSize=" + finishedSize);
                                // Multiplies as long before dividing: 30,000,000 of 60,000,000
                                // bytes gives 3,000,000,000 / 60,000,000 = 50. An int product
                                // would overflow once finishedSize exceeds 21,474,836. A totalSize
                                // of 0 yields 0.
                                final int j = totalSize > 0 ? (int) ((finishedSize * 100L) / totalSize) : 0;
                                Message message = new Message();
                                message.what = 1103;
                                message.arg1 = DownloadState.STARTED.value();
                                SaveDownState downState = new SaveDownState(appid, 100, j);
                                message.obj = downState;
                                message.arg2 = Integer.valueOf(appid);
                                MyAppFragment.handler.sendMessage(message);

                                Message message2 = new Message();
                                message2.what = 1103;
                                message2.arg1 = DownloadState.STARTED.value();
                                message2.obj = downState;
                                message2.arg2 = Integer.valueOf(appid);
                                AppMallFragment.handler.sendMessage(message2);
                            }

                            @Override
                            public void onDownloadFail() {// 失败
                                Log.e("jia", "下载失败,appid=" + appid);
                                mainActivity.toShowError(mainActivity, "下载失败,请重试!");
                                // The button is reset here as well as through the 1102 messages,
                                // which also reset the bar and hide the progress area.
                                btn.setText("下载");
                                Message message = new Message();
                                message.what = 1102;
                                message.obj = new SaveDownState(appid, -1, -1);
                                MyAppFragment.handler.sendMessage(message);

                                Message message2 = new Message();
                                message2.what = 1102;
                                message2.obj = new SaveDownState(appid, -1, -1);
                                AppMallFragment.handler.sendMessage(message2);
                            }

                            @Override
                            public void onDownloadStop() {
                                Log.e("jia", "停止,appid=" + appid + "isclick=" + AppFragment.isclick);
                                // AppFragment.isclick is set by the "取消" click before the task is
                                // stopped, which separates a user cancel from any other stop. The
                                // flag is cleared after one use.
                                if (AppFragment.isclick) {
                                    Message message 	= new Message();
                                    message.what 		= 1102;
                                    message.obj 		= new SaveDownState(appid, -1, -1);
                                    MyAppFragment.handler.sendMessage(message);

                                    Message message2 		= new Message();
                                    message2.what 		= 1102;
                                    message2.obj 	 	= new SaveDownState(appid, -1, -1);
                                    AppMallFragment.handler.sendMessage(message2);
                                    AppFragment.isclick = false;
                                } else {// 非手动取消时稍后重新开始下载
                                    // Waits 200 ms, then restarts only if downList still holds the
                                    // task. It deletes and re-registers the stored listener before
                                    // starting, so the restarted download reports through the same
                                    // callbacks.
                                    new Thread(new Runnable() {
                                        @Override
                                        public void run() {
                                            try {
                                                Thread.sleep(200);
                                            } catch (InterruptedException e3) {
                                                e3.printStackTrace();
                                            }
                                            if (AppFragment.downList.get(appid) != null) {
                                                mainActivity.downloadTaskManager.deleteDownloadTask(AppFragment.downList.get(appMallBean.getAppId()));
                                                mainActivity.downloadTaskManager.registerListener(finalDownloadTask, AppFragment.downListListener.get(appid));
                                                mainActivity.downloadTaskManager.startDownload(AppFragment.downList.get(appid));
                                            }
                                        }
                                    }).start();
                                }
                            }
                        };
                        try {
                            // Clears a previous task for the same download from the manager before
                            // registering the new one; failures are only logged.
                            mainActivity.downloadTaskManager.deleteDownloadTask(downloadTask);
                        } catch (Exception e3) {
                            e3.printStackTrace();
                        }
                        mainActivity.downloadTaskManager.registerListener(downloadTask, listener);
                        mainActivity.downloadTaskManager.startDownload(downloadTask);
                        // The task and listener are recorded after the start, keyed by appId. A
                        // repeated download for the same app replaces both entries, which the
                        // restart logic and cancel path read.
                        AppFragment.downList.put(appid, downloadTask);
                        AppFragment.downListListener.put(appid, listener);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Posted even if the setup above threw, so the store list shows the start and
                    // this button shows "取消" in every case past the early returns.
                    Message message2 = new Message();
                    message2.what = 1103;
                    message2.obj = new SaveDownState(appMallBean.getAppId(), 0, 0);
                    AppMallFragment.handler.sendMessage(message2);
                    btn.setText("取消");
                } else if (bainame.equals("取消")) {
                    btn.setText("下载");
                    // The flag must be set before the task is stopped so that onDownloadStop
                    // treats this stop as manual and does not restart it.
                    AppFragment.isclick = true;
                    Message message 	= new Message();
                    message.what 		= 1102;
                    message.obj 		= new SaveDownState(appMallBean.getAppId(), -1, -1);
                    MyAppFragment.handler.sendMessage(message);

                    Message message2 	= new Message();
                    message2.what 		= 1102;
                    message2.obj 		= new SaveDownState(appMallBean.getAppId(), -1, -1);
                    AppMallFragment.handler.sendMessage(message2);
                    try {
                        // Removing the downList entry means a later stop callback finds no task,
                        // and onBindViewHolder shows "下载". The apkDB record and iList entry are
                        // dropped too, and AppFragment is notified with 12111.
                        mainActivity.downloadTaskManager.pauseDownload(AppFragment.downList.get(appMallBean.getAppId()));
                        mainActivity.downloadTaskManager.deleteDownloadTask(AppFragment.downList.get(appMallBean.getAppId()));
                        AppFragment.downList.remove(appMallBean.getAppId());
                        mainActivity.apkDB.delete(appMallBean);
                        AppFragment.iList.remove(appMallBean);
                        AppFragment.allhandler.sendEmptyMessage(12111);
                    } catch (Exception e4) {
                        e4.printStackTrace();
                    }
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops queued messages so no pending update reaches this fragment's views after
        // destruction.
        handler.removeCallbacksAndMessages(null);
        // Download listeners may still post to MyAppFragment.handler; after this they reach a
        // plain Handler that ignores them until initHandler runs again.
        handler = new Handler();
    }
}
