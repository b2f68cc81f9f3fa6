/*
 * Lists mall apps fetched from the server under three tabs and takes each row through download,
 * plugin install, launch and uninstall. toQuery loads and sorts the list into ListAdapter. Binding
 * a row derives its button label from AppFragment's task map and its downloaded and installed item
 * lists, and records the row's views in proMap by app id. Download listeners, the holder's refresh
 * and install threads report by posting coded messages to the static handler and to
 * MyAppFragment.handler; initHandler's callback finds the row through proMap and updates it.
 * Clicks branch on the label text, so the label also serves as the row's state.
 */
package com.solmerex.www.electriccloudapp.fragment.appfragment;

import android.content.Intent;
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
import com.lib.utils.myutils.util.DataCleanManager;
import com.lib.utils.myutils.util.DeviceUtils;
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
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.ex.DbException;

/**
 * Must be attached to a MainActivity, since onCreateView casts getActivity to it. Shares its
 * handler and selected tab with other code through static fields.
 */
public class AppMallFragment extends Fragment implements View.OnClickListener {
    /**
     * Set from getActivity in onCreateView. Every database, download manager, dialog and query
     * call goes through it, so none of the methods work before a view has been created.
     */
    private MainActivity mainActivity = null;
    private TextView btn_all, btn_down, btn_new;
    private RecyclerView mylistView;
    /**
     * Holds the list that alist points to after setData. onClick sorts that list through this
     * adapter.
     */
    public ListAdapter mAdapter;
    /**
     * Holds the last list from the server. The adapter is given this same list object, so clearing
     * or sorting it changes what the adapter shows. The 1111 branch searches it by id to find the
     * app to install.
     */
    private List<AppMallBean> alist = new ArrayList<>();
    /**
     * Cached fragment returned by newInstance. onCreateView also sets it to itself.
     */
    private static AppMallFragment instance;
    private LinearLayout no_data;
    /**
     * initHandler replaces this on the thread that creates the view, which is the main thread, so
     * messages posted from download callbacks and install threads are handled there. Until then it
     * is a plain Handler whose default handleMessage ignores messages.
     */
    public static Handler handler = new Handler();
    /**
     * Selected tab as set in onClick: 0 for btn_all, 1 for btn_down, 2 for btn_new. toQuery sends
     * the same number as the type parameter.
     */
    public static int type = 0;
    /**
     * Persisted download states read back from jsonDB when the view is created. If the read fails,
     * the empty list from this initializer stays.
     */
    private List<SaveDownState> saveDownStates = new ArrayList<>();
    /**
     * Maps an app id to the views of the row last bound for it. onBindViewHolder fills it, and a
     * new server list clears it. Handler messages for an id with no entry are dropped, so an app
     * whose row was never bound shows no progress.
     */
    private Map<String, ProgressBean> proMap = new HashMap<>();
    /**
     * Last bean found by the 1111 branch of the handler. The 1107 and 1108 branches use its id,
     * not the message's id, to stop and forget a task.
     */
    private AppMallBean appMallBean = null;
    /**
     * Mirrors setUserVisibleHint. The parameter builder in toQuery reads it.
     */
    private boolean isFragmentVisible = false;
    /**
     * True until toQuery builds its first parameter map.
     */
    private boolean isFirst = true;

    /**
     * Returns the cached fragment and creates one only when none is cached. After SetInstanceNull,
     * the next call builds a new fragment.
     */
    public static AppMallFragment newInstance() {
        if (instance == null) {
            instance = new AppMallFragment();
        }
        return instance;
    }

    /**
     * Drops the cached fragment so that newInstance creates a fresh one. onCreateView sets the
     * field again whenever a view is created.
     */
    public static void SetInstanceNull() {
        instance = null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Points the static field at whichever fragment created a view last, including one not
        // made through newInstance.
        instance = this;
        mainActivity = (MainActivity) getActivity();
        View view = inflater.inflate(R.layout.fragment_app_mall, container, false);
        btn_all = V.f(view, R.id.btn_all);
        btn_down = V.f(view, R.id.btn_down);
        btn_new = V.f(view, R.id.btn_new);
        mylistView = V.f(view, R.id.mylistView);
        no_data = V.f(view, R.id.no_data);
        // A failed read is logged, and the empty list from the field initializer is kept.
        try {
            saveDownStates = mainActivity.jsonDB.findAll(SaveDownState.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        mAdapter = new ListAdapter();
        mylistView.setHasFixedSize(true);
        mylistView.setAdapter(mAdapter);

        LinearLayoutManager layoutManager = new LinearLayoutManager(mainActivity);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mylistView.setLayoutManager(layoutManager);
        mylistView.setItemAnimator(new DefaultItemAnimator());
        btn_all.setOnClickListener(this);
        btn_down.setOnClickListener(this);
        btn_new.setOnClickListener(this);
        // initHandler runs after the adapter is built, and its callback works on this fragment's
        // proMap and alist. fitScreen needs the tab views found above.
        initHandler();
        fitScreen();
        return view;
    }

    /**
     * Installs a new static handler on the calling thread's looper, with a callback that updates
     * one row per message. msg.obj must be a SaveDownState whose id selects the row in proMap, and
     * msg.what picks the action. Returning false lets Handler's own handleMessage run afterwards,
     * and that method does nothing here.
     */
    public void initHandler() {
        handler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                SaveDownState saveDownState = (SaveDownState) msg.obj;
                ProgressBean progressBean = proMap.get(saveDownState.getId());
                // Messages for ids with no bound row are ignored entirely, whatever their code.
                if (progressBean != null) {
                    Button btm = progressBean.getBtn();
                    LinearLayout progress_layout = progressBean.getProgress_layout();
                    ProgressBar progress_Bar = progressBean.getProgress_Bar();
                    TextView progress_txt = progressBean.getProgress_txt();
                    Button btn_del = progressBean.getBtn_del();
                    // Every handled message first hides the row's delete button. Only
                    // onBindViewHolder shows it again.
                    btn_del.setVisibility(View.GONE);
                    switch (msg.what) {
                        // Sent on cancel, on a stop after cancel and on a failed download, so the
                        // row returns to the download label with the bar hidden.
                        case 1102://进度条重置
                            progress_Bar.setProgress(0);
                            progress_layout.setVisibility(View.GONE);
                            btm.setText("下载");
                            break;
                        case 1099://下载
                            btm.setText("下载");
                            break;
                        // Sent by refresh on a download ERROR. It zeroes the bar but leaves the
                        // progress layout visible, unlike 1102.
                        case 1109:
                            progress_Bar.setProgress(0);
                            progress_layout.setVisibility(View.VISIBLE);
                            btm.setText("下载");
                            break;
                        case 1100://正在安装
                            btm.setText("安装中");
                            break;
                        case 1101://安装成功
                            btm.setText("卸载");
                            // After a successful install, sends 12111 to AppFragment.allhandler so
                            // that fragment can react to the change.
                            AppFragment.allhandler.sendEmptyMessage(12111);
                            break;
                        case 1107://安装失败
                            mainActivity.toShowError(mainActivity, "安装失败!下载过程中出错，请重新下载！");
                            btm.setText("下载");
                            try {
                                // Stops and forgets the task of the app remembered in appMallBean.
                                // A missing task or a null field is caught and only logged.
                                mainActivity.downloadTaskManager.pauseDownload(AppFragment.downList.get(appMallBean.getAppId()));
                                mainActivity.downloadTaskManager.deleteDownloadTask(AppFragment.downList.get(appMallBean.getAppId()));
                                AppFragment.downList.remove(AppFragment.downList.get(appMallBean.getAppId()));
                                AppFragment.downListListener.remove(AppFragment.downListListener.get(appMallBean.getAppId()));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            break;
                        case 1108://取消
                            btm.setText("下载");
                            btn_del.setVisibility(View.GONE);
                            try {
                                // Same teardown as the failure branch, keyed by the remembered
                                // appMallBean, after the row is reset to 下载.
                                mainActivity.downloadTaskManager.pauseDownload(AppFragment.downList.get(appMallBean.getAppId()));
                                mainActivity.downloadTaskManager.deleteDownloadTask(AppFragment.downList.get(appMallBean.getAppId()));
                                AppFragment.downList.remove(AppFragment.downList.get(appMallBean.getAppId()));
                                AppFragment.downListListener.remove(AppFragment.downListListener.get(appMallBean.getAppId()));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            break;
                        case 1103:
                            // arg1 carries a download state value and arg2 the numeric app id.
                            // uploadUI uses arg1 only.
                            uploadUI(saveDownState, progressBean, msg.arg1, msg.arg2);
                            break;
                        case 1111:
                            // Install step after a finished download. It does nothing unless the
                            // plugin manager is connected. It then finds the bean for the
                            // message's id, remembers it in appMallBean and starts doInstall on a
                            // worker thread.
                            btm.setText("安装");
                            try {
                                if (PluginManager.getInstance().isConnected()) {
                                    AppMallBean found = null;
                                    // Linear search over the current list. If ids are duplicated,
                                    // the last match wins.
                                    for (int i = 0; i < alist.size(); i++) {
                                        if (alist.get(i).getAppId().equals(saveDownState.getId())) {
                                            found = alist.get(i);
                                        }
                                    }
                                    if (found != null) {
                                        appMallBean = found;
                                        final AppMallBean bean = found;
                                        // If the plugin is not installed, doInstall runs at once.
                                        // Otherwise the installed package is deleted first. Either
                                        // way doInstall runs on a new thread so this UI-thread
                                        // callback is not blocked, and MyAppFragment receives 1100
                                        // for the same id.
                                        if (PluginManager.getInstance().getPackageInfo(bean.getAndroidName(), 0) == null) {
                                            new Thread() {
                                                @Override
                                                public void run() {
                                                    doInstall(bean, saveDownState.getId());
                                                }
                                            }.start();
                                            btm.setText("安装中");
                                            Message obtain = Message.obtain();
                                            obtain.what = 1100;
                                            obtain.obj = new SaveDownState(saveDownState.getId(), -1, -1);
                                            MyAppFragment.handler.sendMessage(obtain);
                                        } else {
                                            // The installed plugin is removed before the reinstall
                                            // thread starts.
                                            if (PluginManager.getInstance().getPackageInfo(bean.getAndroidName(), 0) != null) {
                                                PluginManager.getInstance().deletePackage(bean.getAndroidName(), 0);
                                                new Thread() {
                                                    @Override
                                                    public void run() {
                                                        doInstall(bean, saveDownState.getId());
                                                    }
                                                }.start();
                                                btm.setText("安装中");
                                                Message obtain = Message.obtain();
                                                obtain.what = 1100;
                                                obtain.obj = new SaveDownState(saveDownState.getId(), -1, -1);
                                                MyAppFragment.handler.sendMessage(obtain);
                                            }
                                        }
                                    }
                                }
                            } catch (RemoteException e) {
                                e.printStackTrace();
                            }

                            break;
                        // Shows a retry toast and puts the label back to 下载.
                        case 1112:
                            mainActivity.toastMy.toshow("下载失败,请重试!");
                            btm.setText("下载");
                            break;
                    }
                }
                return false;
            }
        });
    }

    /**
     * Applies a progress report to one row. When AppFragment.downList holds a task for the id, a
     * cur of 100 means the download is finished. Otherwise isDown, the message's arg1, chooses
     * between showing progress for STARTED and resetting for STOPPED. With no task, the row is
     * reset and leftover registrations are removed. Any exception is logged and leaves the row as
     * far as it got.
     */
    private void uploadUI(SaveDownState saveDownState, ProgressBean progressBean, int isDown, int num) {
        try {
            Button btm = progressBean.getBtn();
            LinearLayout progress_layout = progressBean.getProgress_layout();
            ProgressBar progress_Bar = progressBean.getProgress_Bar();
            TextView progress_txt = progressBean.getProgress_txt();
            Button btn_del = progressBean.getBtn_del();
            btn_del.setVisibility(View.GONE);
            // If the lookup fails, down stays null and the reset branch at the end runs.
            DownloadTask down = null;
            try {
                down = AppFragment.downList.get(saveDownState.getId());
            } catch (Exception e) {
                e.printStackTrace();
            }
            Log.e("jia", "r1=" + saveDownState.getId() + "," + progressBean.getId() + "," + saveDownState.getCur());
            if (down != null) {
                // The completion check comes before the state check, so a report of 100 finishes
                // the row whatever arg1 says.
                if (saveDownState.getCur() == 100) {
                    //下载完成
                    progress_Bar.setProgress(0);
                    btm.setText("安装");
                    progress_layout.setVisibility(View.INVISIBLE);
                    progress_layout.setVisibility(View.GONE);
                    progress_Bar.setProgress(0);
                    // Clears the global downloading flag that refresh sets while progress is above
                    // zero.
                    AppFragment.isdownload = false;
                    try {
                        // Removes the persisted state row that refresh writes. A database error is
                        // logged and the flow continues.
                        mainActivity.jsonDB.delete(new SaveDownState(saveDownState.getId(), 100, saveDownState.getCur()));
                    } catch (DbException e) {
                        e.printStackTrace();
                    }
                    // The label ends as 安装中, because the 安装 set above is overwritten before the
                    // row is redrawn.
                    btm.setText("安装中");
                    // Queues 1111 for MyAppFragment and then for this fragment. Here that branch
                    // finds the bean and starts doInstall, so a finished download installs without
                    // a tap. A separate Message is built for each handler because a Message can be
                    // queued only once.
                    Message obtain = Message.obtain();
                    obtain.what = 1111;
                    obtain.obj = new SaveDownState(saveDownState.getId(), -1, -1);
                    MyAppFragment.handler.sendMessage(obtain);
                    Message obtain1 = Message.obtain();
                    obtain1.what = 1111;
                    obtain1.obj = new SaveDownState(saveDownState.getId(), -1, -1);
                    handler.sendMessage(obtain1);
                    try {
                        // The task is unregistered after the install messages are queued. The 1111
                        // branch does not look the task up.
                        AppFragment.downLoadTask.remove(down);
                        mainActivity.downloadTaskManager.pauseDownload(AppFragment.downList.get(saveDownState.getId()));
                        mainActivity.downloadTaskManager.deleteDownloadTask(AppFragment.downList.get(saveDownState.getId()));
                        AppFragment.downList.remove(saveDownState.getId());
                        AppFragment.downListListener.remove(saveDownState.getId());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Returns so that the state branches below cannot reset a row just marked as
                    // installing.
                    return;
                }
                if (isDown == DownloadState.STARTED.value()) {
                    btm.setText("取消");
                    // The layout is reopened only while the bar is below 100.
                    if (progress_Bar.getProgress() != 100) {
                        progress_layout.setVisibility(View.VISIBLE);
                    }
                    // Keeps the bar from moving backwards. With the bar at 40, a late report of 30
                    // is ignored. A report of 45 sets max and progress and shows 45%.
                    if (saveDownState.getCur() >= progress_Bar.getProgress()) {
                        progress_Bar.setMax(saveDownState.getMax());
                        progress_Bar.setProgress(saveDownState.getCur());
                        progress_txt.setText(saveDownState.getCur() + "%");
                    }
                } else if (isDown == DownloadState.STOPPED.value()) {
                    btm.setText("下载");
                    progress_Bar.setProgress(0);
                    progress_layout.setVisibility(View.GONE);
                    try {
                        AppFragment.downLoadTask.remove(down);
                        mainActivity.downloadTaskManager.pauseDownload(AppFragment.downList.get(saveDownState.getId()));
                        mainActivity.downloadTaskManager.deleteDownloadTask(AppFragment.downList.get(saveDownState.getId()));
                        AppFragment.downList.remove(saveDownState.getId());
                        AppFragment.downListListener.remove(saveDownState.getId());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } else {
                // Only a 取消 label is reverted. 安装, 卸载 or 更新 stay, so a stray progress message
                // cannot hide those actions.
                String s = btm.getText().toString();
                if (s.equals("取消")) {
                    btm.setText("下载");
                }
                progress_Bar.setProgress(0);
                progress_layout.setVisibility(View.GONE);
                try {
                    // The cleanup calls run even when no task was found. Any failure is logged.
                    AppFragment.downLoadTask.remove(down);
                    mainActivity.downloadTaskManager.pauseDownload(AppFragment.downList.get(saveDownState.getId()));
                    mainActivity.downloadTaskManager.deleteDownloadTask(AppFragment.downList.get(saveDownState.getId()));
                    AppFragment.downList.remove(saveDownState.getId());
                    AppFragment.downListListener.remove(saveDownState.getId());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Switches tabs. queryByType starts an asynchronous reload, then the list currently shown is
     * re-sorted by AppMallBean's natural order. The fresh server result is sorted again when it
     * arrives in toQuery.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_all:
                queryByType(0);
                // The static type is stored after the query call. toQuery uses its own parameter,
                // not this field.
                type = 0;
                break;
            case R.id.btn_down:
                queryByType(1);
                type = 1;
                break;
            case R.id.btn_new:
                queryByType(2);
                type = 2;
                break;
        }
        // Skipped when no list has been loaded yet or the list is empty.
        if (mAdapter.getData() != null) {
            if (mAdapter.getData().size() > 0) {
                Collections.sort(mAdapter.getData());
                mAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Does nothing when the fragment is not added, because the tab views and mainActivity would
     * not be usable then. Resets all three tab colors to #525964 so that toQuery can highlight
     * one. Exceptions from starting the query are logged.
     */
    public void queryByType(int type) {
        if (this.isAdded()) {
            btn_all.setTextColor(Color.parseColor("#525964"));
            btn_down.setTextColor(Color.parseColor("#525964"));
            btn_new.setTextColor(Color.parseColor("#525964"));
            try {
                toQuery(type);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Highlights the chosen tab with #009fe8 and requests the app list for that type. A value
     * other than 0, 1 or 2 leaves every tab unhighlighted but is still sent. The loading indicator
     * and toasts appear only when mainActivity.isAPPPage() is true at request time, and caching is
     * off.
     */
    public void toQuery(final int type) {
        switch (type) {
            case 0:
                btn_all.setTextColor(Color.parseColor("#009fe8"));
                break;
            case 1:
                btn_down.setTextColor(Color.parseColor("#009fe8"));
                break;
            case 2:
                btn_new.setTextColor(Color.parseColor("#009fe8"));
                break;
        }
        mainActivity.fQuery().setParamsMap(new BaseActivity.ParamsMap() {
            @Override
            public Map<String, String> getParam() {
                Map<String, String> params = new HashMap<>();
                params.put("modal", "applicationService3");
                params.put("action", "getApplicationInfo");
                params.put("type", type + "");
                if (isFragmentVisible || isFirst) {
                    params.put("fuctionId", "20900");
                    isFirst = false;
                }
                params.put("fuctionId", "21002");
                return params;
            }
        }).setNeedCache(false).
                setNeedLoading(mainActivity.isAPPPage()).
                setNeedToast(mainActivity.isAPPPage()).setSuccessCallBack(new BaseActivity.SuccessCallBack() {
            @Override
            public void success(String result, boolean isNetWork) {
                Log.e("jia", "appmall=" + result);
                try {
                    // no_data is hidden first and shown again in finally if nothing was parsed. A
                    // state other than "1" or malformed JSON therefore ends with the empty view,
                    // because alist was cleared first.
                    no_data.setVisibility(View.GONE);
                    // The adapter holds this same list, so clearing it also empties the adapter's
                    // data until the list is refilled and notified.
                    alist.clear();
                    JSONObject jsonObject = new JSONObject(result);
                    if (jsonObject.get("state").toString().equals("1")) {
                        JSONObject jsonObject1 = jsonObject.getJSONObject("result");
                        JSONArray arr = jsonObject1.getJSONArray("appList");
                        for (int i = 0; i < arr.length(); i++) {
                            // Each element is mapped with the shared Gson. A Gson parse error is
                            // not a JSONException, so it is not caught here, but the finally block
                            // still runs.
                            AppMallBean bean = BaseActivity.gson.fromJson(arr.get(i).toString(), AppMallBean.class);
                            alist.add(bean);
                        }
                        // Rows register their views again when they are rebound after
                        // notifyDataSetChanged, so old entries are cleared first.
                        proMap.clear();
                        Collections.sort((alist));
                        mAdapter.setData(alist);
                        mAdapter.notifyDataSetChanged();
                        // Recomputes MainActivity's update count from the new list.
                        setNeedUpdateNum();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } finally {
                    if (alist.size() > 0) {
                    } else {
                        no_data.setVisibility(View.VISIBLE);
                    }
                }
            }
        }).toQuery();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            isFragmentVisible = true;
        } else {
            isFragmentVisible = false;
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

    /**
     * Binds AppMallBean rows. It keeps every bound name view so a row tap can reset all names
     * before highlighting one.
     */
    public class ListAdapter extends RecyclerView.Adapter {
        private List<AppMallBean> listItems;
        /**
         * Grows by one view per bind, including rebinds of recycled holders. Only setData empties
         * it.
         */
        private List<TextView> namelist = new ArrayList<>();

        /**
         * Keeps the caller's list object rather than a copy, so later changes to alist appear
         * here.
         */
        public void setData(List<AppMallBean> list) {
            this.listItems = list;
            namelist.clear();
        }

        public List<AppMallBean> getData() {
            return listItems;
        }

        public ListAdapter() {
        }

        @Override
        public int getItemCount() {
            // A null list, before the first load, counts as empty.
            return listItems != null ? listItems.size() : 0;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            View view = inflater.inflate(R.layout.app_mall_item, parent, false);
            MyViewHolder viewHolder = new MyViewHolder(view);
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            final AppMallBean appMallBean = listItems.get(position);
            final MyViewHolder myViewHolder = (MyViewHolder) holder;
            DownloadInfo downloadInfo = null;
            // The app id is parsed as a long, so ids must be numeric strings. The label is the id
            // itself, which refresh uses as the SaveDownState key.
            downloadInfo = new DownloadInfo(Long.valueOf(appMallBean.getAppId()), appMallBean.getAppUrl(), appMallBean.getAppId(), ContentData.BASE_SUBJECT_APKS + "/" + appMallBean.getAppName() + ".apk", false, false);
            // setDate calls refresh, which may persist state and post 1103 messages right away.
            // Those messages are handled after this bind returns, when the row is already in
            // proMap.
            myViewHolder.setDate(downloadInfo);
            TextView superscript = myViewHolder.superscript;
            // Rank badge numbered from 1. Only the first row gets the xl_jb_ls background.
            superscript.setText((position + 1) + "");
            if (position == 0) {
                superscript.setBackgroundResource(R.mipmap.xl_jb_ls);
            } else {
                superscript.setBackgroundResource(R.mipmap.xl_jb_hs);
            }
            // Even positions get the tinted background and odd positions white, which gives
            // alternating stripes.
            if (position % 2 == 0) {
                myViewHolder.layout_bg.setBackgroundColor(Color.parseColor("#f5f7f9"));
            } else {
                myViewHolder.layout_bg.setBackgroundColor(Color.parseColor("#ffffff"));
            }
            //底线
            myViewHolder.btm_line.setVisibility(View.GONE);
            // alist is the list handed to setData, so the bottom line shows only on the last row.
            if (position == alist.size() - 1) {
                myViewHolder.btm_line.setVisibility(View.VISIBLE);
            }
            final DownloadInfo finalDownloadInfo = downloadInfo;
            final Button btn = myViewHolder.btn;
            DownloadTask task = null;
            try {
                task = AppFragment.downList.get(appMallBean.getAppId());
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Only a task in DOWNLOADING or INITIALIZE state counts as running. Any other state
            // leaves the label at 下载.
            if (task != null) {
                if (task.getDownloadState() == com.zxt.download2.DownloadState.DOWNLOADING ||
                        task.getDownloadState() == com.zxt.download2.DownloadState.INITIALIZE) {
                    btn.setText("取消");
                    myViewHolder.progress_layout.setVisibility(View.VISIBLE);
                } else {
                    btn.setText("下载");
                }
            } else {
                btn.setText("下载");
            }
            try {
                // Matches a downloaded APK by its trimmed title. For example, a downloaded 1.0
                // against server version 1.1 ends as 下载 with the bar zeroed. The same version ends
                // as 安装.
                for (int i = 0; i < AppFragment.apkitems.size(); i++) {
                    if (AppFragment.apkitems.get(i) != null) {
                        if (AppFragment.apkitems.get(i).title.toString().trim().equals(appMallBean.getAppName())) {
                            if (!btn.getText().equals("取消")) {
                                btn.setText("安装");
                            }
                            if (!AppFragment.apkitems.get(i).versionName.equals(appMallBean.getAppVersion())) {
                                myViewHolder.progress_Bar.setProgress(0);
                                if (!btn.getText().equals("取消")) {
                                    btn.setText("下载");
                                }
                            }
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            final Button btn_del = myViewHolder.btn_del;
            btn_del.setVisibility(View.GONE);
            try {
                // Installed plugins override the APK result. The same version gives 卸载. A
                // different version gives 更新 and shows the delete button, so the user can either
                // update or remove the app.
                for (int i = 0; i < AppFragment.installeditems.size(); i++) {
                    if (AppFragment.installeditems.get(i) != null) {
                        if (AppFragment.installeditems.get(i).title.toString().trim().equals(appMallBean.getAppName().trim())) {
                            if (!btn.getText().equals("取消")) {
                                btn.setText("卸载");
                            }
                            if (!AppFragment.installeditems.get(i).versionName.equals(appMallBean.getAppVersion())) {
                                myViewHolder.progress_Bar.setProgress(0);
                                if (!btn.getText().equals("取消")) {
                                    btn.setText("更新");
                                }
                                btn_del.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            final LinearLayout progress_layout = myViewHolder.progress_layout;
            final ProgressBar progress_Bar = myViewHolder.progress_Bar;
            final TextView progress_txt = myViewHolder.progress_txt;
            // The progress area is kept only for a running download. INVISIBLE keeps its space
            // until the checks below decide.
            if (!btn.getText().equals("取消")) {
                progress_layout.setVisibility(View.INVISIBLE);
            }
            // A partial progress from the DownloadInfo, between 1 and 99, is shown against a max
            // of 100. For example, 37 shows 37%.
            if (finalDownloadInfo.getProgress() != 0 && finalDownloadInfo.getProgress() != 100) {
                progress_layout.setVisibility(View.VISIBLE);
                if (!btn.getText().equals("取消")) {
                    btn.setText("下载");
                }
                progress_Bar.setMax(100);
                progress_Bar.setProgress(finalDownloadInfo.getProgress());
                progress_txt.setText(finalDownloadInfo.getProgress() + "%");
            }
            // A zero bar collapses the area completely with GONE.
            if (progress_Bar.getProgress() == 0) {
                progress_layout.setVisibility(View.GONE);
            }
            // Asks for confirmation, then removes the app: server uninstall, local record, plugin
            // package and APK file. It then resets the row found in proMap and notifies
            // AppFragment with 12111. Unlike the 卸载 branch of MyOnClickListener, it stops no
            // download and clears no cache. Any exception is logged and leaves the dialog open.
            btn_del.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final ErrorDialog errorDialog = mainActivity.showDialog("您确定要卸载此插件吗?");
                    errorDialog.btn_ok.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            try {
                                UnInstall(appMallBean.getAppId());
                                try {
                                    mainActivity.apkDB.delete(appMallBean);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                PluginManager.getInstance().deletePackage(appMallBean.getAndroidName(), 0);
                                File apkFile = getApkFile(appMallBean.getAppName());
                                if (apkFile != null) {
                                    DataCleanManager.deleteFile(apkFile);
                                }
                                // The row is looked up again through proMap, so the views changed
                                // are the ones currently registered for this id.
                                ProgressBean progressBean = proMap.get(appMallBean.getAppId());
                                Button btm = progressBean.getBtn();
                                final Button btn_del = progressBean.getBtn_del();
                                btm.setText("下载");
                                btn_del.setVisibility(View.GONE);
                                AppFragment.allhandler.sendEmptyMessage(12111);
                                try {
                                    AppFragment.iList.remove(appMallBean);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                errorDialog.dismiss();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }
            });
            // Registered before the click listener is attached, so handler messages and the
            // button's listener work on the same view bundle. A rebind replaces the entry for this
            // id.
            ProgressBean progressBean = new ProgressBean(appMallBean.getAppId(), btn, progress_layout, progress_Bar, progress_txt, btn_del);
            proMap.put(appMallBean.getAppId(), progressBean);
            btn.setOnClickListener(new MyOnClickListener(myViewHolder, finalDownloadInfo, appMallBean, progressBean));
            mainActivity.NetWorkImageView(appMallBean.getAppIcon(), myViewHolder.icon, R.mipmap.ic_launcher, R.mipmap.ic_launcher);
            myViewHolder.name.setText(appMallBean.getAppName());
            myViewHolder.intro.setText(appMallBean.getAppIntrol());
            myViewHolder.size.setText("大小:" + appMallBean.getAppSize() + "M");
            myViewHolder.updateTime.setText("更新时间:" + appMallBean.getUpdateTime());
            myViewHolder.instalNum.setText("下载量:" + appMallBean.getInstalNum());
            myViewHolder.edition.setText("V" + appMallBean.getAppVersion());
            // Each bind appends the name view, so the list can hold the same view more than once.
            namelist.add(myViewHolder.name);
            // Opens the app only when it is installed, meaning the label is 卸载 or the delete
            // button is visible. Once MainActivity.cjonclick is set here, further row taps return
            // at once, and this fragment never resets the flag.
            myViewHolder.layout_bg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        Intent intent;

                        Log.e("jia", "name=" + appMallBean.getAndroidName());
                        if (MainActivity.cjonclick) {
                            return;
                        }
                        initTextColor();
                        myViewHolder.name.setTextColor(Color.parseColor("#009fe8"));
                        int sdk = Build.VERSION.SDK_INT;
                        if (myViewHolder.btn.getText().toString().equals("卸载") || myViewHolder.btn_del.getVisibility() == View.VISIBLE) {
                            Log.e("jw", appMallBean.getAndroidName());
                            MainActivity.cjonclick = true;
                            // appType "124" opens WisdomTopNewActivity. "123" and every other type
                            // open AirConditionerControlActivityNew with the stored uid, or an
                            // empty string when none is saved.
                            if ("123".equals(appMallBean.getAppType())) {
                                intent = new Intent(getActivity(),
                                        AirConditionerControlActivityNew.class);
                                intent.putExtra("uid",
                                        mainActivity.userSPF.getString("uid", ""));
                                startActivity(intent);
                            } else if ("124".equals(appMallBean.getAppType())) {
                                intent = new Intent(getActivity(),
                                        WisdomTopNewActivity.class);
                                startActivity(intent);
                            } else {
                                intent = new Intent(getActivity(),
                                        AirConditionerControlActivityNew.class);
                                intent.putExtra("uid",
                                        mainActivity.userSPF.getString("uid", ""));
                                startActivity(intent);
                            }

                            ((MainActivity) getActivity()).saveOrUpdateClassName
                                    ("MainActivity", ((MainActivity) getActivity()).item);
                            ((MainActivity) getActivity()).item = "-1";
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            // The bar is zeroed after everything above, so a bind does not keep the progress it
            // set earlier. The next 1103 message for this id restores live progress.
            progress_Bar.setProgress(0);
            String s1 = btn.getText().toString();
            // A 下载 label also collapses the progress area.
            if (s1.equals("下载")) {
                progress_Bar.setProgress(0);
                progress_layout.setVisibility(View.GONE);
            }
        }

        /**
         * Resets every name view seen so far to the default #525964 before the tapped row is
         * highlighted.
         */
        private void initTextColor() {
            for (int i = 0; i < namelist.size(); i++) {
                namelist.get(i).setTextColor(Color.parseColor("#525964"));
            }
        }

        /**
         * Receives callbacks from the download library as a DownloadViewHolder. Every callback
         * re-reads downloadInfo through refresh.
         */
        public class MyViewHolder extends DownloadViewHolder {
            TextView name;
            TextView size;
            TextView intro;
            TextView updateTime;
            TextView instalNum, edition;
            TextView superscript;
            TextView progress_txt;
            Button btn, btn_del;
            ImageView icon;
            LinearLayout layout_bg;
            LinearLayout progress_layout;
            ProgressBar progress_Bar;
            View btm_line;

            /**
             * Binds a new DownloadInfo to the holder and updates the row from it at once.
             */
            public void setDate(DownloadInfo info) {
                setDownloadInfo(info);
                refresh();
            }

            public MyViewHolder(View view) {
                super(view);
                layout_bg = V.f(view, R.id.layout_bg);
                progress_layout = V.f(view, R.id.progress_layout);
                progress_Bar = V.f(view, R.id.progress_Bar);
                name = V.f(view, R.id.name);
                intro = V.f(view, R.id.intro);
                size = V.f(view, R.id.tv_item_size);
                progress_txt = V.f(view, R.id.progress_txt);
                icon = V.f(view, R.id.icon);
                btn = V.f(view, R.id.btn);
                btm_line = V.f(view, R.id.btm_line);
                btn_del = V.f(view, R.id.del);
                superscript = V.f(view, R.id.superscript);
                updateTime = V.f(view, R.id.tv_item_update_time);
                instalNum = V.f(view, R.id.tv_item_instal_num);
                edition = V.f(view, R.id.tv_item_edition);
            }

            @Override
            public void update(DownloadInfo info) {
                // Lets the base class take the new info before the row is redrawn from it.
                super.update(info);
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
             * 根据下载状态设置界面显示
             */
            public void refresh() {
                // Each refresh stores the current progress in jsonDB under the label, which is the
                // app id. Database errors are logged.
                try {
                    mainActivity.jsonDB.saveOrUpdate(new SaveDownState(downloadInfo.getLabel(), 100, downloadInfo.getProgress()));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Positive progress is shown directly and forwarded as a 1103 message to both
                // handlers, with arg1 left at its default 0. It also sets the global downloading
                // flag.
                if (downloadInfo.getProgress() > 0) {
                    btn_del.setVisibility(View.GONE);
                    progress_layout.setVisibility(View.VISIBLE);
                    progress_Bar.setProgress(downloadInfo.getProgress());
                    progress_txt.setText(downloadInfo.getProgress() + "%");

                    Message obtain = Message.obtain();
                    obtain.what = 1103;
                    obtain.obj = new SaveDownState(downloadInfo.getLabel(), 100, downloadInfo.getProgress());
                    MyAppFragment.handler.sendMessage(obtain);
                    Message obtain3 = Message.obtain();
                    obtain3.what = 1103;
                    obtain3.obj = new SaveDownState(downloadInfo.getLabel(), 100, downloadInfo.getProgress());
                    handler.sendMessage(obtain3);
                    AppFragment.isdownload = true;
                }
                // The label then follows the state. WAITING and STARTED give 取消, while STOPPED and
                // any other unlisted state give 下载.
                DownloadState state = downloadInfo.getState();
                switch (state) {
                    case WAITING:
                    case STARTED:
                        btn.setText("取消");
                        break;
                    case ERROR:
                        // A failed download shows an error, sends 1109 to MyAppFragment only, and
                        // resets this row itself.
                        mainActivity.toShowError(mainActivity, "下载失败,请重试!");
                        Message obtain = Message.obtain();
                        obtain.what = 1109;

                        obtain.obj = new SaveDownState(downloadInfo.getLabel(), -1, -1);
                        MyAppFragment.handler.sendMessage(obtain);
                        progress_Bar.setProgress(0);
                        progress_layout.setVisibility(View.GONE);
                        btn.setText("下载");
                        break;
                    case STOPPED:
                        btn.setText("下载");
                        break;
                    case FINISHED:
                        // A finished download clears the bar and the saved state. It then reports
                        // 100 to both handlers, which leads uploadUI to queue the install when a
                        // task is still registered.
                        progress_layout.setVisibility(View.GONE);
                        progress_Bar.setProgress(0);
                        AppFragment.isdownload = false;
                        try {
                            mainActivity.jsonDB.delete(new SaveDownState(downloadInfo.getLabel(), 100, downloadInfo.getProgress()));
                        } catch (DbException e) {
                            e.printStackTrace();
                        }
                        Log.e("jia", "++++++++++++++++++++++下载完成++++++++++++++++++++");
                        Message obtain1 = Message.obtain();
                        obtain1.what = 1103;
                        obtain1.obj = new SaveDownState(downloadInfo.getLabel(), 100, 100);
                        MyAppFragment.handler.sendMessage(obtain1);
                        Message obtain2 = Message.obtain();
                        obtain2.what = 1103;
                        obtain2.obj = new SaveDownState(downloadInfo.getLabel(), 100, 100);
                        handler.sendMessage(obtain2);
                        break;
                    default:
                        btn.setText("下载");
                        break;
                }
            }
        }
    }

    /**
     * Acts on the row button according to its current label. 卸载 removes the app after
     * confirmation, 安装 installs the downloaded APK, 更新, 下载 and 继续 start a fresh download, and 取消
     * stops it. Holds the holder, download info, bean and view bundle from the bind that created
     * it.
     */
    private class MyOnClickListener implements View.OnClickListener {
        private ListAdapter.MyViewHolder myViewHolder;
        private DownloadInfo downloadInfo;
        private AppMallBean appMallBean;
        private ProgressBean progressBean;

        public MyOnClickListener(ListAdapter.MyViewHolder myViewHolder, DownloadInfo downloadInfo, AppMallBean appMallBean, ProgressBean progressBean) {
            this.myViewHolder = myViewHolder;
            this.downloadInfo = downloadInfo;
            this.appMallBean = appMallBean;
            this.progressBean = progressBean;
        }

        @Override
        public void onClick(View v) {
            Button btn = (Button) v;
            String s = btn.getText().toString();
            if (s.equals("卸载")) {
                final ErrorDialog errorDialog = mainActivity.showDialog("您确定要卸载此插件吗?");
                errorDialog.btn_ok.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            // The server-side removal is fired first, and its result only produces
                            // a toast. The local removal below goes ahead regardless.
                            UnInstall(appMallBean.getAppId());
                            try {
                                mainActivity.apkDB.delete(appMallBean);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            // Only the app named 配用电监测 has its own database, and that database is
                            // dropped on uninstall.
                            if (appMallBean.getAppName().equals("配用电监测")) {
                                try {
                                    mainActivity.pydjcDB.dropDb();
                                } catch (DbException e) {
                                    e.printStackTrace();
                                }
                            }
                            // Caches are cleared and any download for this id is stopped and
                            // unregistered. A missing task is logged.
                            try {
                                DataCleanManager.cleanExternalCache(mainActivity);
                                DataCleanManager.cleanInternalCache(mainActivity);
                                mainActivity.downloadTaskManager.pauseDownload(AppFragment.downList.get(appMallBean.getAppId()));
                                mainActivity.downloadTaskManager.deleteDownloadTask(AppFragment.downList.get(appMallBean.getAppId()));
                                AppFragment.downList.remove(appMallBean.getAppId());
                                AppFragment.downListListener.remove(appMallBean.getAppId());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            // Only RemoteException is caught by the surrounding try. If it is
                            // thrown here, the remaining steps are skipped and the dialog stays
                            // open.
                            PluginManager.getInstance().deletePackage(appMallBean.getAndroidName(), 0);
                            File apkFile = getApkFile(appMallBean.getAppName());
                            if (apkFile != null) {
                                DataCleanManager.deleteFile(apkFile);
                            }
                            DataCleanManager.cleanExternalCache(mainActivity);
                            DataCleanManager.cleanInternalCache(mainActivity);

                            // btn is the clicked view. 1099 lets MyAppFragment reset its copy of
                            // the row, and 12111 notifies AppFragment.
                            btn.setText("下载");
                            Message obtain = Message.obtain();
                            obtain.what = 1099;
                            obtain.obj = new SaveDownState(appMallBean.getAppId(), -1, -1);
                            MyAppFragment.handler.sendMessage(obtain);
                            AppFragment.allhandler.sendEmptyMessage(12111);
                            errorDialog.dismiss();
                        } catch (RemoteException e) {
                            e.printStackTrace();
                        }
                    }
                });
            } else if (s.equals("安装")) {
                try {
                    // The click does nothing unless the plugin manager is connected.
                    if (PluginManager.getInstance().isConnected()) {
                        // If the plugin is not installed, doInstall runs on a worker thread and
                        // the label shows 安装中 until 1101 or 1107 arrives. If it is already
                        // installed, the label goes straight to 卸载.
                        if (PluginManager.getInstance().getPackageInfo(appMallBean.getAndroidName(), 0) == null) {
                            new Thread() {
                                @Override
                                public void run() {
                                    doInstall(appMallBean, appMallBean.getAppId());
                                }
                            }.start();
                            btn.setText("安装中");
                            Message obtain = Message.obtain();
                            obtain.what = 1100;
                            obtain.obj = new SaveDownState(appMallBean.getAppId(), -1, -1);
                            MyAppFragment.handler.sendMessage(obtain);
                        } else {
                            btn.setText("卸载");
                            Message obtain = Message.obtain();
                            obtain.what = 1100;
                            obtain.obj = new SaveDownState(appMallBean.getAppId(), -1, -1);
                            MyAppFragment.handler.sendMessage(obtain);
                        }
                    }
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            } else if (s.equals("更新") || s.equals("下载") || s.equals("继续")) {
                try {
                    // Checks run in order: network, a non-empty URL, and an APK path that stays
                    // inside the APK directory. Each failure shows a toast and returns before
                    // anything is changed.
                    if (!ContentData.isNetWorkAvailable(mainActivity)) {
                        mainActivity.toastMy.toshow("请您检查网络是否正常!");
                        return;
                    }
                    if (appMallBean.getAppUrl().equals("")) {
                        mainActivity.toastMy.toshow("下载失败，请您尝试刷新页面!");
                        return;
                    }
                    final File apkFile = getApkFile(appMallBean.getAppName());
                    if (apkFile == null) {
                        mainActivity.toastMy.toshow("下载失败，请您尝试刷新页面!");
                        return;
                    }
                    // The existing plugin and the old APK are removed so the new download and
                    // install start from nothing. A failed file delete is only logged.
                    if (PluginManager.getInstance().getPackageInfo(appMallBean.getAndroidName(), 0) != null) {
                        PluginManager.getInstance().deletePackage(appMallBean.getAndroidName(), 0);
                    }
                    try {
                        DataCleanManager.deleteFile(apkFile);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Clears the cancel flag, so onDownloadStop resets the UI only if the 取消
                    // branch sets the flag later.
                    AppFragment.isclick = false;
                    final String appid = appMallBean.getAppId();
                    // The target is BASE_SUBJECT_APKS/<app name>.apk, the same path getApkFile
                    // resolves during install.
                    DownloadTask downloadTask = new DownloadTask(appMallBean.getAppUrl(), ContentData.BASE_SUBJECT_APKS, appMallBean.getAppName() + ".apk", appMallBean.getAppName() + ".apk", null);
                    downloadTask.setDownloadState(com.zxt.download2.DownloadState.DOWNLOADING);
                    Log.e("jia", "downloadTask=" + mainActivity.downloadTaskManager.getDownloadingTask().size());
                    DownloadListener downloadListener = new DownloadListener() {
                        @Override
                        public void onDownloadProgress(int finishedSize, int currentSize, int segmentId) {
                            Log.e("jia", appid + "totalSize=" + currentSize + "finishedSize=" + finishedSize);
                            // Integer percentage. For example, finishedSize 3145728 against
                            // currentSize 12582912 gives 314572800 / 12582912 = 25.
                            int bfbsdsd = finishedSize * 100 / currentSize;
                            Message obtain = Message.obtain();
                            obtain.what = 1103;
                            obtain.arg1 = DownloadState.STARTED.value();
                            obtain.obj = new SaveDownState(appid, 100, bfbsdsd);
                            // arg2 parses the app id as an int, so a non-numeric id throws here.
                            obtain.arg2 = Integer.valueOf(appid);
                            handler.sendMessage(obtain);
                            Message obtain1 = Message.obtain();
                            obtain1.what = 1103;
                            obtain1.arg1 = DownloadState.STARTED.value();
                            obtain1.obj = new SaveDownState(appid, 100, bfbsdsd);
                            obtain1.arg2 = Integer.valueOf(appid);
                            MyAppFragment.handler.sendMessage(obtain1);
                        }

                        @Override
                        public void onDownloadStart() {
                            Log.e("jia", "开始,appid=" + appid);
                            Message obtain = Message.obtain();
                            obtain.what = 1103;
                            obtain.arg1 = DownloadState.STARTED.value();
                            // A start is reported as 1% so the bar and the 取消 label appear before
                            // real progress arrives.
                            obtain.obj = new SaveDownState(appid, 100, 1);
                            obtain.arg2 = Integer.valueOf(appid);
                            handler.sendMessage(obtain);
                            Message obtain1 = Message.obtain();
                            obtain1.what = 1103;
                            obtain1.arg1 = DownloadState.STARTED.value();
                            obtain1.obj = new SaveDownState(appid, 100, 1);
                            obtain1.arg2 = Integer.valueOf(appid);
                            MyAppFragment.handler.sendMessage(obtain1);
                        }

                        @Override
                        public void onDownloadPause() {
                            Log.e("jia", "暂停,appid=" + appid);
                        }

                        @Override
                        public void onDownloadStop() {
                            Log.e("jia", "停止,appid=" + appid + "isclick=" + AppFragment.isclick);
                            // Only a stop caused by the 取消 branch, with isclick true, resets both
                            // UIs. The flag is then cleared, so a later stop is ignored.
                            if (AppFragment.isclick) {
                                Message obtain = Message.obtain();
                                obtain.what = 1102;
                                obtain.obj = new SaveDownState(appid, -1, -1);
                                handler.sendMessage(obtain);
                                Message obtain1 = Message.obtain();
                                obtain1.what = 1102;
                                obtain1.obj = new SaveDownState(appid, -1, -1);
                                MyAppFragment.handler.sendMessage(obtain1);
                                AppFragment.isclick = false;
                            }
                        }

                        @Override
                        public void onDownloadFinish(String s) {
                            Log.e("jia", "下载完成s=" + s + "id=" + appid);

                            // Reports 100 with STARTED so that uploadUI's completion branch runs
                            // and queues the install.
                            Message obtain = Message.obtain();
                            obtain.what = 1103;
                            obtain.obj = new SaveDownState(appid, 100, 100);
                            obtain.arg2 = Integer.valueOf(appid);
                            obtain.arg1 = DownloadState.STARTED.value();
                            handler.sendMessage(obtain);
                            Message obtain1 = Message.obtain();
                            obtain1.what = 1103;
                            obtain1.obj = new SaveDownState(appid, 100, 100);
                            obtain1.arg1 = DownloadState.STARTED.value();
                            obtain1.arg2 = Integer.valueOf(appid);
                            MyAppFragment.handler.sendMessage(obtain1);
                        }

                        @Override
                        public void onDownloadFail() {
                            Log.e("jia", "下载失败,appid=" + appid);
                            // The error dialog is posted to the UI thread. The reset messages go
                            // through the handlers, which deliver on their own looper thread.
                            mainActivity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        mainActivity.toShowError(mainActivity, "下载失败,请重试!");
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            });
                            Message obtain = Message.obtain();
                            obtain.what = 1102;
                            obtain.obj = new SaveDownState(appid, -1, -1);
                            handler.sendMessage(obtain);
                            Message obtain1 = Message.obtain();
                            obtain1.what = 1102;
                            obtain1.obj = new SaveDownState(appid, -1, -1);
                            MyAppFragment.handler.sendMessage(obtain1);
                        }
                    };
                    Log.e("jia", "startDownload");
                    try {
                        // Any failure while deleting a previous matching task is logged and does
                        // not prevent the new task from starting.
                        mainActivity.downloadTaskManager.deleteDownloadTask(downloadTask);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    mainActivity.downloadTaskManager.registerListener(downloadTask, downloadListener);
                    mainActivity.downloadTaskManager.startDownload(downloadTask);
                    // Registered in AppFragment's maps by app id only after starting. The bind,
                    // handler and cancel code look the task and listener up there.
                    AppFragment.downList.put(appid, downloadTask);
                    AppFragment.downListListener.put(appid, downloadListener);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Runs after the download is started and also after any exception above, but not
                // after the early returns. It sends MyAppFragment a zero 1103 and shows 取消.
                Message obtain = Message.obtain();
                obtain.what = 1103;
                obtain.obj = new SaveDownState(appMallBean.getAppId(), 0, 0);
                MyAppFragment.handler.sendMessage(obtain);
                btn.setText("取消");
            } else if (s.equals("取消")) {
                // isclick is set before stopping so that onDownloadStop resets the UI, and both
                // handlers also receive 1102 at once. The task is then stopped and forgotten, the
                // local record removed and AppFragment notified with 12111. The first failure
                // skips the remaining steps.
                btn.setText("下载");
                AppFragment.isclick = true;
                Message obtain = Message.obtain();
                obtain.what = 1102;
                obtain.obj = new SaveDownState(appMallBean.getAppId(), -1, -1);
                handler.sendMessage(obtain);
                Message obtain1 = Message.obtain();
                obtain1.what = 1102;
                obtain1.obj = new SaveDownState(appMallBean.getAppId(), -1, -1);
                MyAppFragment.handler.sendMessage(obtain1);
                try {
                    mainActivity.downloadTaskManager.pauseDownload(AppFragment.downList.get(appMallBean.getAppId()));
                    mainActivity.downloadTaskManager.deleteDownloadTask(AppFragment.downList.get(appMallBean.getAppId()));
                    AppFragment.downList.remove(appMallBean.getAppId());
                    AppFragment.downListListener.remove(appMallBean.getAppId());
                    mainActivity.apkDB.delete(appMallBean);
                    AppFragment.iList.remove(appMallBean);
                    AppFragment.allhandler.sendEmptyMessage(12111);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Builds BASE_SUBJECT_APKS/<appName>.apk and returns it only if its canonical path lies
     * strictly inside the canonical base directory. A name such as "../other" resolves outside and
     * yields null, and so does an IOException. Callers treat null as a failure.
     */
    private File getApkFile(String appName) {
        File base = new File(ContentData.BASE_SUBJECT_APKS);
        File file = new File(ContentData.BASE_SUBJECT_APKS + "/" + appName + ".apk");
        try {
            if (file.getCanonicalPath().startsWith(base.getCanonicalPath() + File.separator)) {
                return file;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Runs on a worker thread. Success here means the APK file exists: the bean is saved to apkDB
     * and 1101 goes to both handlers. Otherwise the file is deleted if present and 1107 is sent.
     * Either way, the user_addApp request for the id is then started from the UI thread.
     */
    private void doInstall(final AppMallBean appMallBean, String appid) {
        try {
            File apkFile = getApkFile(appMallBean.getAppName());
            if (apkFile != null && apkFile.exists()) {
                try {
                    mainActivity.apkDB.saveOrUpdate(appMallBean);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                sucInstall(appMallBean.getAppId());
            } else {
                if (apkFile != null) {
                    DataCleanManager.deleteFile(apkFile);
                }
                failInstall(appMallBean.getAppId());
            }
        } catch (Exception e1) {
            // Any exception counts as a failed install. The APK is removed so the next attempt
            // downloads it again.
            e1.printStackTrace();
            File apkFile = getApkFile(appMallBean.getAppName());
            if (apkFile != null) {
                DataCleanManager.deleteFile(apkFile);
            }
            failInstall(appMallBean.getAppId());
        }
        mainActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mainActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mainActivity.fQuery().setParamsMap(new BaseActivity.ParamsMap() {
                            @Override
                            public Map<String, String> getParam() {
                                Map<String, String> params = new HashMap<>();
                                params.put("modal", "AddUserAppService");
                                params.put("action", "user_addApp");
                                params.put("appId", appid);
                                params.put("fuctionId", "21002");
                                return params;
                            }
                        }).setNeedCache(false).setSuccessCallBack(new BaseActivity.SuccessCallBack() {
                            @Override
                            public void success(String result, boolean isNetWork) {
                                try {
                                    Log.e("jia", "isdown=" + result);
                                    JSONObject obj = new JSONObject(result);
                                    if (obj.get("state").toString().equals("1")) {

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
                });
            }
        });
    }

    /**
     * Sends 1101 for the id to MyAppFragment first and then to this fragment. Each handler gets
     * its own Message, because a Message can be queued only once.
     */
    private void sucInstall(String id) {
        Message obtain = Message.obtain();
        obtain.what = 1101;
        obtain.obj = new SaveDownState(id, -1, -1);
        MyAppFragment.handler.sendMessage(obtain);
        Message obtain1 = Message.obtain();
        obtain1.what = 1101;
        obtain1.obj = new SaveDownState(id, -1, -1);
        handler.sendMessage(obtain1);
    }

    /**
     * Sends 1107 for the id to both handlers. In this fragment, that branch shows the failure and
     * stops the remembered app's task.
     */
    private void failInstall(String id) {
        Message obtain = Message.obtain();
        obtain.what = 1107;
        obtain.obj = new SaveDownState(id, -1, -1);
        MyAppFragment.handler.sendMessage(obtain);
        Message obtain1 = Message.obtain();
        obtain1.what = 1107;
        obtain1.obj = new SaveDownState(id, -1, -1);
        handler.sendMessage(obtain1);
    }

    int size = 0;

    private void downloadMethod() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                while (true) {
                    Log.e("jia", "nimeisiez=" + AppFragment.downList.size() + "size=" + size);
                    if (AppFragment.downList.size() > 0) {
                        List<DownloadTask> arr = new ArrayList<>();
                        for (Map.Entry<String, DownloadTask> mapEntry : AppFragment.downList.entrySet()) {
                            arr.add(mapEntry.getValue());
                        }
                        try {
                            Thread.sleep(500);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        if (size == AppFragment.downList.size()) {
                            size = 0;
                        }
                        for (int i = 0; i < AppFragment.downList.size(); i++) {
                            if (size == i) {
                                Log.e("jia", "downsizepa=" + arr.get(i));
                                mainActivity.downloadTaskManager.pauseDownload(arr.get(i));
                            }
                        }
                        try {
                            Thread.sleep(500);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        for (int i = 0; i < AppFragment.downList.size(); i++) {
                            if (size == i) {
                                Log.e("jia", "downsizestart=" + arr.get(i));
                                mainActivity.downloadTaskManager.startDownload(arr.get(i));
                            }
                        }
                        size++;
                    }
                }
            }
        }).start();
    }

    /**
     * Sends the user_deleteApp request for the id. Only a state of "1" produces the 卸载完成 toast.
     * Other states are ignored, and JSON errors are logged.
     */
    private void UnInstall(final String appId) {
        mainActivity.fQuery().setParamsMap(new BaseActivity.ParamsMap() {
            @Override
            public Map<String, String> getParam() {
                Map<String, String> params = new HashMap<>();
                params.put("modal", "DeleteAppService");
                params.put("action", "user_deleteApp");
                params.put("appId", appId);
                params.put("fuctionId", "21002");
                return params;
            }
        }).setNeedCache(false).setSuccessCallBack(new BaseActivity.SuccessCallBack() {
            @Override
            public void success(String result, boolean isNetWork) {
                try {
                    Log.e("jia", "isdown=" + result);
                    JSONObject obj = new JSONObject(result);
                    if (obj.get("state").toString().equals("1")) {
                        mainActivity.toastMy.toshow("卸载完成");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }).toQuery();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Pushes the number of installed apps that need an update to MainActivity.
     */
    public void setNeedUpdateNum() {
        int needUpdateNum = getNeedUpdateNum();
        mainActivity.setNeedUpdateNum(needUpdateNum);
    }

    /**
     * Counts list entries that have an installed item with the same trimmed name but a different
     * version. The break counts each entry once even if several installed items match. For
     * example, a list of A 1.1 and B 2.0 with installed A 1.0 and B 2.0 gives 1. An exception
     * returns the count reached so far.
     */
    public int getNeedUpdateNum() {
        int num = 0;
        try {
            for (int i = 0; i < alist.size(); i++) {
                AppMallBean bean = alist.get(i);
                for (int j = 0; j < AppFragment.installeditems.size(); j++) {
                    if (AppFragment.installeditems.get(j).title.toString().trim().equals(bean.getAppName().trim()) &&
                            !AppFragment.installeditems.get(j).versionName.equals(bean.getAppVersion())) {
                        num++;
                        break;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return num;
    }

    /**
     * On displays narrower than 350dp, the three tab labels drop to 14sp. Wider screens keep the
     * layout's size.
     */
    private void fitScreen() {
        int width = DeviceUtils.getmDisplayMetricsBean().getWidthDP();
        if (width < 350) {
            btn_all.setTextSize(14);
            btn_down.setTextSize(14);
            btn_new.setTextSize(14);
        }
    }
}
