/*
 * Lists the expert advice files for one electricity exam and downloads the advice document to
 * local storage. initData reads the exam rid from the intent, binds filesList to the adapter,
 * fetches the list with getData, and builds the save folder and file paths from the stored uid and
 * company name. Pressing b_word asks the server for the document URL. startDownload then shows a
 * progress dialog and runs downloadApkThread, which writes the file and reports through mHandler.
 * The worker thread and the handler share progress, total and cancelDownLoad. The handler updates
 * the dialog, offers actions on the finished file, or deletes the partial file on failure or
 * cancel.
 */
package com.solmerex.www.electriccloudapp.acty.test;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lib.utils.myutils.app.BaseActivity;
import com.lib.utils.myutils.util.ContentData;
import com.lib.utils.myutils.util.CustomToast;
import com.lib.utils.myutils.util.L;
import com.lib.utils.myutils.util.V;
import com.solmerex.www.electriccloudapp.R;
import com.solmerex.www.electriccloudapp.adapter.PowerTestFilesAdapter;
import com.solmerex.www.electriccloudapp.dialog.BottomDialog;
import com.solmerex.www.electriccloudapp.dialog.CommonProgressDialog;
import com.solmerex.www.electriccloudapp.entity.ExlsURL;
import com.solmerex.www.electriccloudapp.entity.PowerTestFiles;
import com.solmerex.www.electriccloudapp.util.CallOtherOpeanFile;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功能描述：用电适应性测试建议文件
 */

public class PowerTestFilesActivity extends BaseActivity {


    ListView list_files;
    private PowerTestFilesAdapter adapter;
    private List<PowerTestFiles> filesList = new ArrayList<>();
    private Button b_word;
    private String rid;
    /**
     * mSavePath is the base folder, and path1 is the per-user subfolder that the download is
     * written into.
     */
    private String mSavePath,path1;
    /**
     * exlsName is the bare file name without folder or extension, used by the thread and by the
     * delete calls. exlsName1 is the full path of the same file, used to open it after the
     * download.
     */
    private String exlsName,exlsName1;
    /**
     * Written by the download thread and read by mHandler. progress is the number of bytes
     * received so far. total is the Content-Length, and keeps its earlier value (0 at first) when
     * the server sends none.
     */
    private int progress,total;
    /**
     * Message codes that the download thread sends to mHandler.
     */
    private static final int DOWNLOAD = 1;
    private static final int DOWNLOAD_FINISH = 2;
    private static final int DOWNLOAD_FIAL = 3;
	private static final int DOWNLOAD_CANCEL = 4;
    private CommonProgressDialog mDownloadDialog;
    private String compId,compName;
	/**
	 * Set by the dialog's cancel listener and polled by the download loop after each read. It is
	 * cleared again in startDownload and when the loop acts on it.
	 */
	private boolean cancelDownLoad = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_power_test_files);
        initAll();
    }

    @Override
    public void initView() {
		list_files = V.f(this, R.id.list_files);
        b_word = V.f(this, R.id.b_word);

	}

    @Override
    public void initData() {
        // rid must be set before getData runs, because its parameter map reads this field.
        rid = getIntent().getStringExtra("rid");
        adapter = new PowerTestFilesAdapter(this,filesList);
        list_files.setAdapter(adapter);
        getData();
        compId = userSPF.getString("uid","");
        compName = userSPF.getString("userCompany","");
        mSavePath = ContentData.BASE_SUBJECT;
        // Example: for uid "42" the folder is ContentData.BASE_SUBJECT + "/exl42". The document is
        // saved there as "用电体检专家建议_" + company name + ".doc", the same path the thread builds from
        // path1 and exlsName.
        path1 = mSavePath + "/exl"+compId;
        exlsName1 = path1 + "/用电体检专家建议_"+compName+".doc";
        exlsName = "用电体检专家建议_"+compName;
    }

	@Override
	public void initEvent() {
        b_word.setOnClickListener(this);
	}

    @Override
    public void initViewData() {

    }

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
            case R.id.b_word:
                //下载doc文档
                getDownloadPDFURL(true);
                break;
            default:
			break;
		}
	}

    /**
     * Requests action getElecExamSuggestDoc for the current uid and rid, with caching off. The
     * flag controls both the query's toast and its loading indicator. Only a top-level state of
     * "1" continues: result is parsed into ExlsURL and the download of its url starts. Any other
     * state is dropped without a message, and a JSONException is only logged.
     */
    public void getDownloadPDFURL(final boolean needToastAndLoading){
        new QueryMethod().setParamsMap(new ParamsMap() {
            @Override
            public Map<String, String> getParam() {
                Map<String, String> map = new HashMap<String, String>();
                map.put("modal", "plusAdaptation3");
                map.put("action", "getElecExamSuggestDoc");
                map.put("uid", userSPF.getString("uid",""));
                map.put("rid",rid);
                return map;
            }
        }).setNeedCache(false)
                .setNeedToast(needToastAndLoading)
                .setNeedLoading(needToastAndLoading)
                .setSuccessCallBack(new SuccessCallBack() {
                    @Override
                    public void success(String result, boolean needCache) {
                        JSONObject jsonObject;
                        try {
                            jsonObject = new JSONObject(result);
                            L.errorLog("getElecExamSuggestDoc="+jsonObject);
                            if ("1".equals(jsonObject.get("state").toString())) {
                                JSONObject jsonObject1 = jsonObject.getJSONObject("result");
                                ExlsURL exlsURL = new Gson().fromJson(jsonObject1.toString(), ExlsURL.class);
                                System.out.println("");
                                startDownload(exlsURL.getUrl());
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            L.errorLog("解析错误！");
                        }
                    }
                })
                .toQuery();
    }

    /**
     * Builds a new dialog on each call. Its cancel listener only raises cancelDownLoad and closes
     * the dialog, and the thread sees the flag at its next loop pass. The flag is reset after
     * show, so a cancel left over from an earlier download does not stop this one.
     */
    private void startDownload(final String downloadUrl) {
        mDownloadDialog = new CommonProgressDialog(context , R.style.AlertDialog);
        mDownloadDialog.setCanceledOnTouchOutside(true);
        mDownloadDialog.setCancelable(true);
        mDownloadDialog.setOnCancelListener(new CommonProgressDialog.OnCancelListener() {
            @Override
            public void cancel() {
                cancelDownLoad = true;
                mDownloadDialog.dismiss();
            }
        });
        mDownloadDialog.show();
        cancelDownLoad = false;
        // 启动新线程下载文件
        new downloadApkThread("DOWN", downloadUrl, path1).start();
    }

	/**
	 * Ignores whether File.delete succeeded and always returns 1, so a missing file causes no
	 * error here.
	 */
	public int deleteFileByPath(String filePath){
		File file = new File(filePath);
		file.delete();
		return 1;
	}

    /**
     * Downloads one URL into the folder given as path, names the file from exlsName, and reports
     * progress and the outcome to mHandler.
     */
    private class downloadApkThread extends Thread {
        private String downUrl,path;

        public downloadApkThread(String str, String url, String path) {
            super(str);
            this.downUrl = url;
            this.path = path;
        }

        @Override
        public void run() {
            HttpURLConnection conn = null;
            InputStream inputStream = null;
            FileOutputStream os = null;
            // All the work happens only while external storage is mounted. Otherwise the method
            // returns without sending any message and leaves the dialog as it is.
            try {
                // 判断SD卡是否已挂载
                if (Environment.getExternalStorageState().equals(
                        Environment.MEDIA_MOUNTED)) {
                    URL url = new URL(downUrl);
                    // 创建连接
                    conn = (HttpURLConnection) url
                            .openConnection();
                    conn.setRequestMethod("GET");
                    conn.setConnectTimeout(30 * 1000);
                    conn.setReadTimeout(30 * 1000);
                    // Requesting identity encoding keeps the body uncompressed, so the
                    // Content-Length can match the bytes actually read and the progress ratio
                    // holds.
                    conn.setRequestProperty("Accept-Encoding", "identity");
                    if (conn.getResponseCode() == 200) {
                        // getContentLength returns -1 when the length is unknown, and in that case
                        // the field total is not overwritten.
                        int total = conn.getContentLength();
                        if (-1 != total){
                            PowerTestFilesActivity.this.total = total;
                        }
                        inputStream = conn.getInputStream();
                        File file1 = new File(path);
                        if (!file1.exists()) {
                            // mkdir creates only the last folder level, so the mSavePath folder
                            // has to exist already.
                            file1.mkdir();
                        }
                        File file = new File(path+"/"+exlsName+".doc");
                        // 创建字节流
                        os = new FileOutputStream(file);
                        // 写入到文件中
                        int count = 0;
                        byte[] buffer = new byte[1024];
                        // Each pass reads up to 1024 bytes and posts DOWNLOAD, including the final
                        // pass whose read returns -1. Example: a 2048-byte body read in two full
                        // chunks gives reads of 1024, 1024 and -1. That sends DOWNLOAD with
                        // progress 1024, 2048 and 2048, then DOWNLOAD_FINISH.
                        while (true) {
                            int len = inputStream.read(buffer);
                            if (len > 0) {
                                count += len;
                            }
                            progress = count;
                            mHandler.sendEmptyMessage(DOWNLOAD);
                            // End of stream is checked before cancel, so a cancel raised during
                            // the last read still finishes normally.
                            if (len < 0) {
                                mHandler.sendEmptyMessage(DOWNLOAD_FINISH);
                                break;
                            }else if(cancelDownLoad){
								cancelDownLoad = false;
								mDownloadDialog.dismiss();
								mHandler.sendEmptyMessage(DOWNLOAD_CANCEL);
								break;
							}
                            os.write(buffer, 0, len);
                            if (len == -1){
                                break;
                            }
                        }
                        os.close();
                        inputStream.close();
                    } else {
                        //弹出下载失败
                        PowerTestFilesActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // A non-200 status is handled on the UI thread: the dialog closes,
                                // the target path is deleted and a failure toast is shown. No
                                // handler message is sent.
                                mDownloadDialog.dismiss();
                                deleteFileByPath(path+"/"+exlsName+".doc");
                                Toast.makeText(context,"下载失败",Toast.LENGTH_SHORT).show();
                            }
                        });

                    }
                }
            } catch (Exception e) {
                // Any exception, such as a bad URL, a timeout or a write error, posts
                // DOWNLOAD_FIAL, and the handler then deletes the partial file.
                e.printStackTrace();
                mHandler.sendEmptyMessage(DOWNLOAD_FIAL);
                mDownloadDialog.dismiss();
            } finally {
                // Closing again here releases the streams and the connection when an exception
                // skipped the closes above. Calling close a second time on a stream that is
                // already closed is allowed.
                try {
                    if (os != null) {
                        os.close();
                    }
                } catch (IOException ignored) {
                }
                try {
                    if (inputStream != null) {
                        inputStream.close();
                    }
                } catch (IOException ignored) {
                }
                if (conn != null) {
                    conn.disconnect();
                }
            }
        }
    }


    /**
     * The no-argument Handler binds to the looper of the thread that creates it. Since it is built
     * as the activity is constructed, its messages run on the main thread, where they may update
     * the dialog.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case DOWNLOAD:
                    // Max is set on every progress message, because total is only known once the
                    // thread has read the response headers.
                    mDownloadDialog.setMax(total);
                    mDownloadDialog.setProgress(progress);
                    mDownloadDialog.setTvProgress(total , progress);
                    break;
                case DOWNLOAD_FINISH:
                    mDownloadDialog.dismiss();
                    // 打开文件
                    File file = new File(exlsName1);
                    openStyle(file);
                    break;
                case DOWNLOAD_FIAL:
                    deleteFileByPath(path1+"/"+exlsName+".doc");
                    Toast.makeText(context,"下载失败",Toast.LENGTH_SHORT).show();
                    break;
				case DOWNLOAD_CANCEL:
					deleteFileByPath(path1+"/"+exlsName+".doc");
					Toast.makeText(context,"下载已取消",Toast.LENGTH_SHORT).show();
					break;
            }
        };
    };
    /**
     * Built once on first use and then reused. openStyle registers its click listeners again on
     * each call, so they act on the latest file.
     */
    BottomDialog btm;
    private void openStyle(final File file) {
        if (btm==null) {
            btm = new BottomDialog(this , R.layout.dialog_view , WindowManager.LayoutParams.MATCH_PARENT , WindowManager.LayoutParams.WRAP_CONTENT);
        }
        btm.showGuiJi();
        btm.setOnClickListener(R.id.t_3, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                btm.dismiss();
                CallOtherOpeanFile.openFile(PowerTestFilesActivity.this,file);
            }
        });
        btm.setOnClickListener(R.id.t_6, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                btm.dismiss();
                // Shares the file through ACTION_SEND, using a file Uri and the MIME type that
                // CallOtherOpeanFile derives from the file. The chooser lets the user pick the
                // target app.
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
                intent.setType(CallOtherOpeanFile.getMIMEType(file));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                context.startActivity(Intent.createChooser(intent, "分享文件"));
            }
        });
        btm.setOnClickListener(R.id.t_4, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                btm.dismiss();
            }
        });
        btm.show();
    }

    /**
     * Requests action getElecExamSuggest for the current uid and rid. On state "1" and result.cd
     * "1", it refills the same filesList object given to the adapter in initData with result.list,
     * then notifies the adapter. Otherwise the result's msg or the top-level err_msg is shown. A
     * JSONException is only printed.
     */
    private void getData(){
        new QueryMethod().setParamsMap(new ParamsMap() {
            @Override
            public Map<String, String> getParam() {
                Map<String, String> map = new HashMap<>();
                map.put("modal", "plusAdaptation3");
                map.put("action", "getElecExamSuggest");
                map.put("uid",userSPF.getString("uid",""));
                map.put("rid",rid);
                return map;
            }
        }).setNeedToast(true).setNeedLoading(true).setSuccessCallBack(new SuccessCallBack() {
            @Override
            public void success(String response, boolean needCache) {
                Log.e("jia","getElecExamSuggest="+response);
                try {
                    JSONObject jsonObject=new JSONObject(response);
                    if ("1".equals(jsonObject.get("state").toString())) {
                        JSONObject jsonObject1 = jsonObject.getJSONObject("result");
                        if( "1".equals(jsonObject1.get("cd").toString())){
                            JSONArray jsonArray = jsonObject1.getJSONArray("list");
                            filesList.clear();
                            // The TypeToken supplies the generic List<PowerTestFiles> type, which
                            // a plain class literal cannot carry.
                            List<PowerTestFiles> filesList1 = gson.fromJson(jsonArray.toString(), new TypeToken<List<PowerTestFiles>>() {}.getType());
                            filesList.addAll(filesList1);
                            adapter.notifyDataSetChanged();
                        } else{
                            String msg=jsonObject1.optString("msg");
                            CustomToast.toshow(msg);
                        }
                    } else{
                        String msg=jsonObject.optString("err_msg");
                        CustomToast.toshow(msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        }).setErrorCallBack(new ErrorCallBack() {
            @Override
            public void error() {
            }
        }).toQuery();
    }

}
