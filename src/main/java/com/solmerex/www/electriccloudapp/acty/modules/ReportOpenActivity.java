/*
 * Shows one document's name and type icon, then either downloads it from the passed URL into a
 * local save directory or, if it is already there, opens it in an external viewer. A download runs
 * on a worker thread that streams the HTTP body into the file and posts progress, finish, failure
 * and cancel messages to mHandler. mHandler updates the progress dialog on the UI thread and
 * deletes the partial file on failure or cancel. getDocFile builds the local path from name,
 * fileId and the URL's extension, and rejects any path that resolves outside the save directory.
 * Opening the file sets isFileOpen and sends a read-state request; Back returns fileId and
 * isFileOpen to the caller.
 */
package com.solmerex.www.electriccloudapp.acty.modules;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.lib.utils.myutils.app.BaseActivity;
import com.lib.utils.myutils.myviews.titlebar.MyToolbar;
import com.lib.utils.myutils.util.ContentData;
import com.lib.utils.myutils.util.CustomToast;
import com.lib.utils.myutils.util.V;
import com.solmerex.www.electriccloudapp.R;
import com.solmerex.www.electriccloudapp.dialog.CommonProgressDialog;
import com.solmerex.www.electriccloudapp.util.ShareMethod;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 下载打开文件活动界面
 */

public class ReportOpenActivity extends BaseActivity {
    private String url;
    private String type;
    private String name;
   private String titleName="";
    private MyToolbar ala_toolBar;
    private TextView tv_name_file;
    private ImageView iv_icon_file;
    private Button bt_download;
    /*
    * 文件类型
    * */
  private  String fileFormate;
    private String  mSavePath;
    private String downUrl;
    private String docAddress;
    /**
     * Set to true by the dialog's cancel listener and checked by the worker thread once per
     * 1024-byte chunk.
     */
    private   boolean cancelUpdate = false;
    private CommonProgressDialog mDownloadDialog;
    private String fileId;
    /**
     * Decides what a click on bt_download does: open docAddress when true, start a download when
     * false.
     */
    private boolean bFileDownloaded;
    private boolean isFileOpen = false;  //是否打开了文件


    /**
     * Message codes the worker thread sends to mHandler.
     */
    private static final int DOWNLOAD = 1;
    private static final int DOWNLOAD_FINISH = 2;
    private static final int DOWNLOAD_FIAL = 3;
    private static final int DOWNLOAD_CANCEL = 4;
    /**
     * Written by the worker thread and read by mHandler: progress is the byte count so far, and
     * total is the Content-Length. total keeps its old value, 0 at first, when the server reports
     * no length.
     */
    private int progress;
    private int total;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_special_report);
        // All four extras must be present: initView calls methods on type and url directly, so a
        // missing "type" or "url" throws there.
        Bundle bundle = getIntent().getExtras();
        name = bundle.getString("name");
        url = bundle.getString("url");
        type = bundle.getString("type");
        fileId = bundle.getString("fileId");
        ala_toolBar=(MyToolbar)V.f(this,R.id.ala_toolBar);
        tv_name_file=(TextView) V.f(this,R.id.tv_name_file);
        bt_download=(Button)V.f(this,R.id.bt_download);
        iv_icon_file=(ImageView)V.f(this,R.id.iv_icon_file);
        initAll();
    }

    @Override
    public void initData() {

    }


    @Override
    public void initView() {
        titleName="文件预览";
        ala_toolBar.titleTV.setText(titleName);
        //右侧按钮

        ala_toolBar.rightTV.setVisibility(View.VISIBLE);
        // The share action passes the remote url, not the local file.
        ala_toolBar.rightTV.setTextColor(getResources().getColor(R.color.lightTBblue));
        ala_toolBar.rightTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                 ShareMethod.toShare(ReportOpenActivity.this,"示例应用&示例应用分享内容",url);
            }
        });
        tv_name_file.setText(name);
        // Matches by substring, so "docx" counts as Word. Any type that is not doc, word or pdf
        // gets the Excel icon; openFile uses the same mapping for the MIME type.
        if (type.contains("doc") || type.contains("word")) {
            iv_icon_file.setImageResource(R.mipmap.word);
        } else if (type.contains("pdf")) {
            iv_icon_file.setImageResource(R.mipmap.pdf);
        } else {
            iv_icon_file.setImageResource(R.mipmap.excel);
        }
        // The extension is whatever follows the last dot of the URL: "…/report.pdf" gives "pdf".
        // With no dot, pos is -1 and the whole URL becomes fileFormate.
        int pos = url.lastIndexOf(".");
         fileFormate = url.substring(pos + 1, url.length());
        mSavePath = ContentData.BASE_SUBJECT_FILES;

          // Must run after mSavePath and fileFormate are set, because getDocFile builds its path
          // from them.
          File file = getDocFile();
          if (file != null && file.exists()) {
              //如果文件已经下载,更改按钮文字.
              bt_download.setText("打开");
              bFileDownloaded = true;
              // Same path formula as getDocFile, e.g. name "A", fileId "7", format "pdf" gives
              // mSavePath + "/A7.pdf".
              docAddress = mSavePath + "/" + name +fileId+ "." + fileFormate;
          }

    }





    @Override
    public void initViewData() {

    }

    @Override
    public void initEvent() {
        bt_download.setOnClickListener(this);
    }



    @Override
    public void onClick(View view) {
        int id = view.getId();
        switch (id){
            case R.id.bt_download:
                if (bFileDownloaded){
                    openFile(docAddress);
                }else {
                    downloadDoc(url);
                }
                break;
        }
    }

    //获取文档保存路径,文件须位于保存目录内
    private File getDocFile() {
        // Resolves both paths canonically and returns the file only if it lies under the save
        // directory. A name with ".." segments that climb out therefore yields null. The separator
        // is appended first so that a sibling such as "files2" does not pass a prefix test against
        // "files". An IOException also yields null.
        File base = new File(mSavePath + "/");
        File file = new File(mSavePath + "/" + name + fileId + "." + fileFormate);
        try {
            String basePath = base.getCanonicalPath();
            if (!basePath.endsWith(File.separator)) {
                basePath = basePath + File.separator;
            }
            if (file.getCanonicalPath().startsWith(basePath)) {
                return file;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    //删除指定路径文件
    public   int deleteFileByPath (String imagePath) {
        // The outcome of delete is not checked; the method returns 1 either way.
        File file = new File(imagePath);
        file.delete();
        return 1;
    }

    //关闭流,忽略关闭异常
    private void closeQuietly(Closeable c) {
        // Used in the worker's finally block. It skips streams that were never opened (for a
        // non-200 response) and closes again those already closed on the success path.
        if (c != null) {
            try {
                c.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 下载文档线程
     */
    private class downloadApkThread extends Thread {
        @Override
        public void run() {
            try {
                // 判断SD卡是否存在，并且是否具有读写权限
                if (Environment.getExternalStorageState().equals(
                        Environment.MEDIA_MOUNTED)) {
                    File apkFile = getDocFile();
                    if (apkFile == null) {
                        throw new IOException("Invalid file name");
                    }
                    URL url = new URL(downUrl);
                    // 创建连接
                    HttpURLConnection conn = (HttpURLConnection) url
                            .openConnection();
                    InputStream is = null;
                    FileOutputStream fos = null;
                    try {
                    conn.setRequestMethod("GET");
                    // Connect waits up to 10 s, each read up to 5 s; a timeout throws and ends in
                    // the failure path.
                    conn.setConnectTimeout(10000);
                    conn.setReadTimeout(5000);
                    conn.setRequestProperty("Accept-Encoding", "*");
                    // 获取文件大小
                    if (conn.getResponseCode() == 200){
                        int length = conn.getContentLength();
                        if (-1 != length){
                            total=length;
                        }
                        // 创建输入流
                        is = conn.getInputStream();

                        File file = new File(mSavePath);
                        // 判断文件目录是否存在
                        if (!file.exists()) {
                            // mkdir creates only the last directory level, so the parent of
                            // mSavePath must already exist.
                            file.mkdir();
                        }
                        // Set before writing so that openFile has the path once DOWNLOAD_FINISH
                        // arrives.
                        docAddress = mSavePath + "/" + name+fileId
                                 + "." + fileFormate;
                        fos = new FileOutputStream(apkFile);

                        int count = 0;
                        // 缓存
                        byte buf[] = new byte[1024];
                        // 写入到文件中
                        do {
                            // read returns -1 at end of stream, which ends the loop with
                            // DOWNLOAD_FINISH. Otherwise progress is the running total: three full
                            // reads give 3072.
                            int numread = is.read(buf);
                            count += numread;
                            // 计算进度条位置

                            if (numread < 0){
                                mHandler.sendEmptyMessage(DOWNLOAD_FINISH);
                                break;
                            }
                            progress = count;

                            // 更新进度
                            mHandler.sendEmptyMessage(DOWNLOAD);
                            // Checked after the progress post and before the write, so the chunk
                            // just read is not saved. The flag is reset so that a later download
                            // starts uncancelled; mHandler then deletes the partial file.
                            if (cancelUpdate) {
                                // 取消下载
                                cancelUpdate=false;
                                mDownloadDialog.dismiss();
                                mHandler.sendEmptyMessage(DOWNLOAD_CANCEL);
                                break;
                            }
                            fos.write(buf, 0, numread);
                        } while (true);

                        // 关闭文件下载流
                        fos.close();
                        is.close();
                    } else {
                        // 下载失败
                        conn.getResponseCode();
                        Log.e("eCloud", "The error code is:"
                                + conn.getResponseCode());
                        mHandler.sendEmptyMessage(DOWNLOAD_FIAL);
                        mDownloadDialog.dismiss();
                    }
                    } finally {
                        closeQuietly(fos);
                        closeQuietly(is);
                        conn.disconnect();
                    }


                } else {
                    throw new IOException("Storage not mounted");
                }
            } catch (Exception e) {
                e.printStackTrace();
                // 下载失败
                mHandler.sendEmptyMessage(DOWNLOAD_FIAL);
                mDownloadDialog.dismiss();
            }
        };
    }
    /**
     * Created as a field while the activity is built on the main thread, so handleMessage runs on
     * the UI thread and may touch views.
     */
    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case DOWNLOAD:
                    // 设置进度条
                    mDownloadDialog.setMax(total);
                    mDownloadDialog.setProgress(progress);
                    mDownloadDialog.setTvProgress(total, progress);
                    break;

                case DOWNLOAD_FINISH:
                    mDownloadDialog.dismiss();
                    bt_download.setText("打开");
                    // Together with docAddress set by the worker, this makes the next button click
                    // open the file instead of downloading it again.
                    bFileDownloaded =true;
                    break;

                case DOWNLOAD_FIAL:
                    // 删除已经下载的文件

                    File failFile = getDocFile();
                    if (failFile != null) {
                        deleteFileByPath(failFile.getPath());
                    }
                    // 下载失败
                    Toast.makeText(context, "下载失败", Toast.LENGTH_SHORT).show();
                    break;

                case DOWNLOAD_CANCEL:
                    // 删除已经下载的文件
                    File cancelFile = getDocFile();
                    if (cancelFile != null) {
                        deleteFileByPath(cancelFile.getPath());
                    }
                    Toast.makeText(context, "下载已取消", Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    };
    /**
     * 下载文档
     */
    private void downloadDoc(String url) {
        // Stored in a field because the worker thread reads downUrl rather than a parameter.
        downUrl = url;
        // 设置取消状态
        cancelUpdate = false;
        // A new dialog is made for each download. It cannot be dismissed by touch or Back, so only
        // its own cancel action sets cancelUpdate.
        mDownloadDialog = new CommonProgressDialog(context, R.style.AlertDialog);
        mDownloadDialog.setCanceledOnTouchOutside(false);
        mDownloadDialog.setCancelable(false);
        mDownloadDialog.setOnCancelListener(new CommonProgressDialog.OnCancelListener() {
            @Override
            public void cancel() {
                // 设置取消状态
                cancelUpdate = true;
            }
        });
        mDownloadDialog.show();
        // 开启文档下载线程
        new downloadApkThread().start();
    }
    //重写物理返回按钮，结束当前Act
    public void onBackPressed() {
        // Result code 10 carries fileId and whether the file was opened, so the caller can update
        // that entry.
        Intent intent = new Intent();
        intent.putExtra("fileId",fileId);
        intent.putExtra("isFileOpen",isFileOpen);
        setResult(10,intent);
        super.onBackPressed();
        finish();
    }

    /**
     * 打开文件
     */
    public void openFile(String path) {
        try {
            // An implicit VIEW intent with a file Uri. If no installed app can handle the MIME
            // type, startActivity throws and the catch shows a toast.
            Intent intent = new Intent("android.intent.action.VIEW");
            intent.addCategory("android.intent.category.DEFAULT");
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            Uri uri = Uri.fromFile(new File(docAddress));
            if (type.contains("doc") || type.contains("word")) {
                intent.setDataAndType(uri, "application/msword");
            } else if (type.contains("pdf")) {
                intent.setDataAndType(uri, "application/pdf");
            } else {
                intent.setDataAndType(uri, "application/vnd.ms-excel");
            }
            startActivity(intent);
            // Reached only when startActivity did not throw, so isFileOpen and the read-state
            // request reflect a successful hand-off.
            isFileOpen=true;
            refreshReportReadState();
        } catch (Exception e) {
            CustomToast.toshow("请下载相应软件打开该文档");
            e.printStackTrace();
        }
    }
    //刷新专报  已读未读状态
    private void refreshReportReadState(){
       // Sends modal, action and fileId with toasts and caching turned off. The success callback
       // only logs and parses the reply, and errors are dropped silently.
       new QueryMethod()
                .setParamsMap(new ParamsMap() {
                    @Override
                    public Map<String, String> getParam() {
                        Map<String, String> map = new HashMap<String, String>();
                        map.put("modal", "archiveAdaptation");
                        map.put("action", "setReportState");
                        map.put("fileId",fileId);

                        return map;
                    }
                })
                .setNeedToast(false)
                .setNeedCache(false)
                .setSuccessCallBack(new SuccessCallBack() {
                    @Override
                    public void success(String respondData, boolean isCacheData) {
                        Log.e("jia", "getReportList=" +respondData);
                        try {
                            JSONObject jsonObject = new JSONObject(respondData);
                            String str = jsonObject.get("state").toString();
                            if (str.equals("1")) {
                               JSONObject result = jsonObject.getJSONObject("result");

                            }
                        } catch (Exception e) {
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
