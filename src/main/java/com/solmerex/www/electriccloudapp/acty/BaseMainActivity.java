/*
 * Base activity that asks the server for the newest app version, offers an update dialog,
 * downloads the package on a background thread and opens the system installer. It can also fetch
 * an application list and store each entry in the local database. checkVersion compares dotted
 * version strings part by part. When the server's version is newer, it stores downUrl and an
 * estimated total, then calls showDialog. The positive button creates the progress dialog and
 * starts downloadApkThread. That thread shares total, progress, mSavePath and cancelUpdate with
 * the UI and reports through mHandler messages, and DOWNLOAD_FINISH leads to installApk.
 */
package com.solmerex.www.electriccloudapp.acty;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.lib.utils.myutils.app.BaseActivity;
import com.lib.utils.myutils.app.MyApplication;
import com.lib.utils.myutils.util.ContentData;
import com.lib.utils.myutils.util.L;
import com.lib.utils.myutils.util.StringUtils;
import com.solmerex.www.electriccloudapp.R;
import com.solmerex.www.electriccloudapp.dialog.CommonProgressDialog;
import com.solmerex.www.electriccloudapp.dialog.UpdateDialog;
import com.solmerex.www.electriccloudapp.entity.Set_gengxin;
import com.solmerex.www.electriccloudapp.entity.apk.AppMallBean;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.ex.DbException;

public class BaseMainActivity extends BaseActivity {
    /**
     * Set by checkVersion before the dialog is shown, and read by the download thread as the
     * address to fetch.
     */
    private String downUrl;
    /**
     * Created only when the user accepts the update, and read by every handler message and by the
     * thread, so downloads must start after it exists.
     */
    private CommonProgressDialog mDownloadDialog;
    /**
     * Volatile because the cancel listener writes it on the UI thread while the download thread
     * polls it once per chunk. The thread resets it to false after acting on it, so the next
     * download starts uncancelled.
     */
    private volatile boolean cancelUpdate = false;
    /**
     * Assigned by the download thread once external storage is confirmed mounted. The handler's
     * finish, fail and cancel cases build the package path from it.
     */
    private String mSavePath;
    /**
     * Running byte count written by the download thread and shown by the DOWNLOAD case of the
     * handler.
     */
    private int progress;

    /**
     * Message codes posted by the download thread and dispatched in mHandler.
     */
    private static final int DOWNLOAD = 1;
    private static final int DOWNLOAD_FINISH = 2;
    private static final int DOWNLOAD_FIAL = 3;
    private static final int DOWNLOAD_CANCEL = 4;
    /**
     * Expected package size in bytes. It is first estimated from the advertised size in MB and
     * later replaced by Content-Length when the server sends one.
     */
    private int total;

    /**
     * Created by a field initializer, so it binds to the looper of the thread that builds the
     * activity, the main thread. Dialog and toast work requested from the download thread
     * therefore runs there.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case DOWNLOAD:
                    // Max is reapplied on each update because total can change from the MB
                    // estimate to the real Content-Length after the response arrives.
                    mDownloadDialog.setMax(total);
                    mDownloadDialog.setProgress(progress);
                    mDownloadDialog.setTvProgress(total, progress);
                    break;
                case DOWNLOAD_FINISH:
                    mDownloadDialog.dismiss();
                    installApk();
                    break;
                case DOWNLOAD_FIAL:
                    // On failure the partial file at the fixed download name is removed so no
                    // incomplete package is left behind.
                    deleteFileByPath(mSavePath + "/demo_app.apk");
                    Toast.makeText(context, "下载失败", Toast.LENGTH_SHORT).show();
                    break;
                case DOWNLOAD_CANCEL:
                    deleteFileByPath(mSavePath + "/demo_app.apk");
                    Toast.makeText(context, "下载已取消", Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    };

    public void checkVersion() {
        // The application-wide flag is cleared before the request is sent, so only one check runs
        // until something sets it again, even if this request fails.
        if (MyApplication.isNeedUpdateCheck) {
            MyApplication.isNeedUpdateCheck = false;
            new QueryMethod().setParamsMap(new ParamsMap() {
                @Override
                public Map<String, String> getParam() {
                    Map<String, String> parameter = new HashMap<>();
                    parameter.put("modal", "VersionCheckService");
                    parameter.put("action", "jcsVersionCheck");
                    parameter.put("apptype", "0");
                    return parameter;
                }
            }).setNeedCache(false).setSuccessCallBack(new SuccessCallBack() {
                @Override
                public void success(String response, boolean isCache) {
                    JSONObject json = null;
                    try {
                        json = new JSONObject(response);
                        L.errorLog("json_----=" + json);
                        String state = json.get("state").toString();
                        // Only a state of "1" is treated as success; any other state ends the
                        // callback silently.
                        if (state.equals("1")) {
                            JSONObject jsonresult = json.getJSONObject("result");
                            L.errorLog("json_!=" + jsonresult);

                            Set_gengxin set_gengxin = gson.fromJson(jsonresult.toString(), Set_gengxin.class);
                            L.errorLog("对象 set_gengxin:" + set_gengxin);

                            String code = set_gengxin.getCode();
                            // No version code in the result means there is nothing to compare, so
                            // no dialog appears.
                            if (code == null || "".equals(code)) return;
                            // Pattern.quote is needed because split takes a regex, where a bare
                            // "." would match every character.
                            String[] oldStr = versionName.split(Pattern.quote("."));
                            String[] newStr = code.split(Pattern.quote("."));
                            boolean isSmallVersion = false;
                            // Missing parts count as 0. For example, "1.2" against "1.2.1" matches
                            // on 1 and 2, then 0 < 1 marks an update. "1.10" against "1.9" stops
                            // at 10 > 9 with no update, and equal versions leave the flag false.
                            for (int i = 0; i < Math.max(oldStr.length, newStr.length); i++) {
                                int oldPart = i < oldStr.length ? StringUtils.toInt(oldStr[i]) : 0;
                                int newPart = i < newStr.length ? StringUtils.toInt(newStr[i]) : 0;
                                if (oldPart < newPart) {
                                    isSmallVersion = true;
                                    break;
                                } else if (oldPart > newPart) {
                                    isSmallVersion = false;
                                    break;
                                }
                            }
                            if (isSmallVersion) {
                                // Advertised size is in MB and truncated before scaling. For
                                // example, "12.5" becomes 12, and 12 * 1024 * 1024 = 12582912
                                // bytes.
                                total = Float.valueOf(set_gengxin.getSize()).intValue() * 1024 * 1024;
                                downUrl = set_gengxin.getDownUrl();
                                // The raw size string is passed on, and showDialog appends the
                                // "MB" unit.
                                showDialog(code, set_gengxin.getSize(), set_gengxin.getDest());
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        L.errorLog("解析错误！");
                    }
                }
            }).toQuery();
        }
    }

    @Override
    public void initView() {
    }

    @Override
    public void initData() {
    }

    @Override
    public void initEvent() {
    }

    @Override
    public void initViewData() {
    }

    @Override
    public void onClick(View view) {
    }


    /**
     * 安装APK文件
     */
    private void installApk() {
        // Removes a package with another fixed name from the same base folder, then installs the
        // downloaded file only if it exists; a missing file returns without any message.
        deleteFileByPath(ContentData.BASE_SUBJECT_APKS+"/app-release.apk");
        File apkfile = new File(mSavePath + "/demo_app.apk");
        if (!apkfile.exists()) {
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Intent i = new Intent(Intent.ACTION_VIEW);
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            i.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            Uri contentUri = FileProvider.getUriForFile(this, getApplicationInfo().packageName + ".fileprovider", apkfile);
            i.setDataAndType(contentUri, "application/vnd.android.package-archive");
            startActivity(i);
        } else {
            Intent i = new Intent(Intent.ACTION_VIEW);
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            i.setDataAndType(Uri.parse("file://" + apkfile.toString()),
                    "application/vnd.android.package-archive");
            startActivity(i);
        }
    }

    /**
     * Ignores whether the delete succeeded or the file existed and always returns 1.
     */
    public int deleteFileByPath(String mSavePath) {
        File file = new File(mSavePath);
        file.delete();
        return 1;
    }

    /**
     * 更新弹出框
     */
    @SuppressWarnings("deprecation")
    public void showDialog(String version, String appSize, String appDescribe) {
        UpdateDialog.Builder builder = new UpdateDialog.Builder(this);
        // Size is shown with an "MB" suffix next to the version code and the release description.
        builder.setMessage(version, appSize + "MB", appDescribe);
        builder.setTitle("版本更新");
        builder.setPositiveButton("立即更新", new DialogInterface.OnClickListener() { //确定按钮
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // The progress dialog cannot be closed by back or outside touch, so the only way
                // to stop the download is its own cancel listener, which sets cancelUpdate.
                mDownloadDialog = new CommonProgressDialog(BaseMainActivity.this.context, R.style.AlertDialog);
                mDownloadDialog.setCanceledOnTouchOutside(false);
                mDownloadDialog.setCancelable(false);
                mDownloadDialog.setOnCancelListener(new CommonProgressDialog.OnCancelListener() {
                    @Override
                    public void cancel() {
                        cancelUpdate = true;
                    }
                });

                mDownloadDialog.show();
                // The thread starts after the dialog is shown, so the first DOWNLOAD message finds
                // a live dialog.
                new downloadApkThread().start();
                dialog.dismiss();
            }
        });

        builder.setNegativeButton("稍后再说", new DialogInterface.OnClickListener() { //取消按钮
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        UpdateDialog dialog = builder.create();
        // Outside touch is disabled, so the user must choose one of the two buttons.
        dialog.setCanceledOnTouchOutside(false);

        dialog.show();
    }

    /**
     * Streams the package from downUrl into a fixed file name under the base apk folder and
     * reports progress, finish, cancel or failure through mHandler.
     */
    private class downloadApkThread extends Thread {
        @Override
        public void run() {
            try {
                // The download runs only when external storage is mounted.
                if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                    mSavePath = ContentData.BASE_SUBJECT_APKS;
                    URL url = new URL(downUrl);
                    HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                    InputStream is = null;
                    FileOutputStream fos = null;
                    try {
                    conn.setRequestMethod("GET");
                    conn.setConnectTimeout(10000);
                    // Connect timeout is 10 s and read timeout 5 s. A stall beyond 5 s throws and
                    // lands in the outer catch as a failure.
                    conn.setReadTimeout(5000);
                    // Requesting identity encoding keeps the server from compressing the body, so
                    // Content-Length matches the bytes actually read and progress lines up with
                    // total.
                    conn.setRequestProperty("Accept-Encoding", "identity");
                    int code = conn.getResponseCode();
                    if (code == 200) {
                        int responseByte = conn.getContentLength();
                        // Content-Length is -1 when unknown, and the MB estimate from checkVersion
                        // is kept in that case.
                        if (-1 != responseByte) {
                            total = responseByte;
                        }
                        is = conn.getInputStream();
                        File file = new File(mSavePath);
                        if (!file.exists()) {
                            // mkdir creates only the last folder of the path, not missing parents.
                            file.mkdir();
                        }
                        File apkFile = new File(mSavePath + "/demo_app.apk");
                        fos = new FileOutputStream(apkFile);
                        int count = 0;
                        byte[] buffer = new byte[1024];
                        int len = 0;
                        // Each read fills at most 1024 bytes and posts a progress update. A return
                        // of -1 marks end of stream, which posts DOWNLOAD_FINISH and, through the
                        // handler, installApk. Cancellation is checked once per chunk before
                        // writing.
                        while (true) {
                            len = is.read(buffer);
                            count += len;
                            progress = count;
                            mHandler.sendEmptyMessage(DOWNLOAD);
                            if (len < 0) {
                                mHandler.sendEmptyMessage(DOWNLOAD_FINISH);
                                break;
                            }
                            if (cancelUpdate) {
                                cancelUpdate = false;
                                mDownloadDialog.dismiss();
                                // The handler deletes the partial file and tells the user the
                                // download was cancelled.
                                mHandler.sendEmptyMessage(DOWNLOAD_CANCEL);
                                break;
                            }
                            fos.write(buffer, 0, len);
                            if (len == -1) break;
                        }
                        fos.close();
                        is.close();
                    } else {
                        // Any status other than 200 closes the progress dialog and removes any
                        // file at the target path.
                        mDownloadDialog.dismiss();
                        deleteFileByPath(mSavePath + "/demo_app.apk");
                        Toast.makeText(context, "下载失败", Toast.LENGTH_SHORT).show();
                    }
                    } finally {
                        // Streams are closed again here and close errors are swallowed, so the
                        // early closes above and these never mask each other. The connection is
                        // always released.
                        if (fos != null) {
                            try { fos.close(); } catch (Exception ignored) { }
                        }
                        if (is != null) {
                            try { is.close(); } catch (Exception ignored) { }
                        }
                        conn.disconnect();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                // Any exception, such as a bad URL, an I/O error or a timeout, posts
                // DOWNLOAD_FIAL, which deletes the partial file and shows a failure toast.
                mHandler.sendEmptyMessage(DOWNLOAD_FIAL);
                mDownloadDialog.dismiss();
            }
        }
    }

    /**
     * 查询应用信息
     */
    public void toQueryApplication() {
        // Requests the application list; on state "1" it converts each appList element to an
        // AppMallBean and saves or updates it in jsonDB.
        new QueryMethod().setParamsMap(new ParamsMap() {
            @Override
            public Map<String, String> getParam() {
                Map<String, String> parameter = new HashMap<>();
                parameter.put("modal", "applicationService3");
                parameter.put("action", "getApplicationInfo");
                parameter.put("type", "0");
                return parameter;
            }
        }).setNeedCache(false).setSuccessCallBack(new SuccessCallBack() {
            @Override
            public void success(String response, boolean isCache) {
                Log.e("jia", "appmall22=" + response);
                JSONObject json = null;
                try {
                    json = new JSONObject(response);
                    String state = json.get("state").toString();
                    if (state.equals("1")) {
                        JSONObject jsonresult = json.getJSONObject("result");
                        JSONArray jsonarray = jsonresult.getJSONArray("appList");
                        List<AppMallBean> appMallBeans = new ArrayList<>();

                        for (int i = 0; i < jsonarray.length(); i++) {
                            AppMallBean set_gengxin_bean = null;
                            set_gengxin_bean = gson.fromJson(jsonarray.get(i).toString(), AppMallBean.class);
                            appMallBeans.add(set_gengxin_bean);
                            // A failed save for one entry is logged and the loop continues with
                            // the remaining entries.
                            try {
                                jsonDB.saveOrUpdate(set_gengxin_bean);
                            } catch (DbException e) {
                                e.printStackTrace();
                            }
                        }
                        try {
                            // Logs the database name and the stored row count after all saves.
                            Log.e("jia", jsonDB.getDaoConfig().getDbName() + "+++++++++++++appMallBeans2222++++++++++++" + jsonDB.findAll(AppMallBean.class).size());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }).toQuery();
    }
}
