/*
 * Lets a company user download, open and share its report files: five fixed rows (three .xls and
 * two .pdf) plus a file list the server supplies. Startup builds local paths from the stored
 * company id and name. It marks each row as downloaded or not by checking whether its file exists,
 * then asks the server for the list. A download first sets the shared fields type, exlsName,
 * isDownPDF and fid. A background thread then streams the URL to disk and posts progress, finish,
 * cancel or failure messages to mHandler on the main thread, which refreshes labels and icons.
 * Tapping a downloaded name offers open, share or close in a bottom dialog.
 */
package com.solmerex.www.electriccloudapp.acty.center;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lib.utils.myutils.app.BaseActivity;
import com.lib.utils.myutils.util.ContentData;
import com.lib.utils.myutils.util.L;
import com.lib.utils.myutils.util.ToastUtil;
import com.lib.utils.myutils.util.V;
import com.solmerex.www.electriccloudapp.R;
import com.solmerex.www.electriccloudapp.dialog.BottomDialog;
import com.solmerex.www.electriccloudapp.dialog.CommonProgressDialog;
import com.solmerex.www.electriccloudapp.dialog.TimePickDialog;
import com.solmerex.www.electriccloudapp.entity.DataBean;
import com.solmerex.www.electriccloudapp.entity.ExlsURL;
import com.solmerex.www.electriccloudapp.entity.TimeData;
import com.solmerex.www.electriccloudapp.util.CallOtherOpeanFile;
import com.solmerex.www.electriccloudapp.util.CommonMethod;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DownEXCELActivity extends BaseActivity {
    /**
     * Message codes the download thread posts to mHandler; handleMessage branches on these values.
     */
    private static final int DOWNLOAD = 1;
    private static final int DOWNLOAD_FINISH = 2;
    private static final int DOWNLOAD_FIAL = 3;
    private static final int DOWNLOAD_CANCEL = 4;

    /**
     * Views for the five fixed rows. name_N opens the file, down_N starts the row's action and
     * img_N shows its state; date_5 picks the date sent with the fifth row's request.
     */
    private TextView name_1, name_2, name_3, name_4, name_5, down_1, down_2, down_3, down_4, down_5, date_5;
    private ImageView img_1, img_2, img_3, img_4, img_5;

    /**
     * Year-month-day string built from timeNow; it is sent as the dt parameter when type is 11.
     */
    private String datestr_5;
    /**
     * Folder of the most recent download, set by the thread's constructor so that mHandler can
     * delete the partial file there on failure or cancel.
     */
    private String pathX;
    private TimeData timeNow;
    TimePickDialog timePickDialog;
    private String compId, compName;
    private String mSavePath;
    /**
     * Bytes read so far and the server's content length; the download thread writes them and
     * mHandler reads them for each DOWNLOAD message.
     */
    private int progress, total;
    /**
     * Selects the pdfpath folder and the .pdf extension for the next download, and suppresses the
     * download count report when true.
     */
    private boolean isDownPDF = false;
    /**
     * Raised by the progress dialog's cancel listener and polled by the download thread between
     * reads; the thread resets it when it acts on it.
     */
    private boolean cancelDownLoad = false;
    private CommonProgressDialog mDownloadDialog;
    /**
     * type picks the extension, the server parameter and which fixed row mHandler updates: 1 to 3
     * for the spreadsheet rows, 0 and 11 for the PDF rows, and a list row's own typeId otherwise.
     */
    private String type, path1, path2, path3, pdfpath;
    /**
     * exlsName is the base name, without extension, of the file being downloaded; the numbered
     * names are full paths of the fixed rows' files.
     */
    private String exlsname1, exlsname2, exlsname3, exlsName, pdfname, pdfname_5;
    BottomDialog btm;
    private ListView list_data;
    /**
     * Rows of the server list; getView, the item click and getCount all read from this list.
     */
    private List<DataBean> dataList = new ArrayList<>();
    private DataAdapter adapter;
    /**
     * Server id of the list file being downloaded, reported by sendDownloadNum after a non-PDF
     * download finishes; it stays empty until a list row's download is tapped.
     */
    private String fid = "";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_down_excel);
        initAll();
    }

    /**
     * 初始化默认时间
     */
    private void initDefaultTime() {
        // The dialog is created once here and reused by every tap on date_5. date_5 must already
        // have been found by initView, because the last line of this method writes to it.
        timePickDialog = new TimePickDialog(this, R.style.MyDialog, true, scaleWidth, scaleHeight);
        Calendar calendar = Calendar.getInstance();
        //年
        int curYear = calendar.get(Calendar.YEAR);
        // 月份
        int curMonth = calendar.get(Calendar.MONTH) + 1;//int变量month+1是当前月份
        // 当天的日期
        int curDate = calendar.get(Calendar.DAY_OF_MONTH);

        // The same year-month-day string feeds both the request parameter and the label, so the
        // two stay in step.
        timeNow = new TimeData();
        timeNow.setYear(curYear + "");
        timeNow.setMonth(CommonMethod.addZero(curMonth + ""));
        timeNow.setDay(CommonMethod.addZero(curDate + ""));
        datestr_5 = timeNow.getYear() + "-" + timeNow.getMonth() + "-" + timeNow.getDay();
        date_5.setText("开始时间:" + timeNow.getYear() + "-" + timeNow.getMonth() + "-" + timeNow.getDay());
    }

    @Override
    public void initView() {
        name_1 = V.f(this, R.id.name_1);
        name_2 = V.f(this, R.id.name_2);
        name_3 = V.f(this, R.id.name_3);
        name_4 = V.f(this, R.id.name_4);
        name_5 = V.f(this, R.id.name_5);
        down_1 = V.f(this, R.id.down_1);
        down_2 = V.f(this, R.id.down_2);
        down_3 = V.f(this, R.id.down_3);
        down_4 = V.f(this, R.id.down_4);
        down_5 = V.f(this, R.id.down_5);
        img_1 = V.f(this, R.id.img_1);
        img_2 = V.f(this, R.id.img_2);
        img_3 = V.f(this, R.id.img_3);
        img_4 = V.f(this, R.id.img_4);
        img_5 = V.f(this, R.id.img_5);
        date_5 = V.f(this, R.id.date_5);
        list_data = V.f(this, R.id.list_data);
    }

    @Override
    public void initData() {
        initDefaultTime();
        // Paths depend on the uid and company name stored in userSPF. When either is missing, the
        // empty default is used, so a name then ends in a bare underscore.
        compId = userSPF.getString("uid", "");
        compName = userSPF.getString("userCompany", "");
        mSavePath = ContentData.BASE_SUBJECT;
        // The three spreadsheet folders are identical; compId 12 gives mSavePath/exl12 for all of
        // them. The two PDFs go under mSavePath/pdf12, the same folder startDownload writes to
        // when isDownPDF is set.
        path1 = mSavePath + "/exl" + compId;
        path2 = mSavePath + "/exl" + compId;
        path3 = mSavePath + "/exl" + compId;
        pdfpath = mSavePath + "/pdf" + compId;
        exlsname1 = path1 + "/" + "现场勘查配置表" + "_" + compName + ".xls";
        exlsname2 = path2 + "/" + "设备配置关系表" + "_" + compName + ".xls";
        exlsname3 = path3 + "/" + "设备清单" + "_" + compName + ".xls";
        pdfname = pdfpath + "/" + "合同" + "_" + compName + ".pdf";
        pdfname_5 = pdfpath + "/" + "增补协议" + "_" + compName + ".pdf";

        name_1.setText("现场勘查配置表" + "_" + compName);
        name_2.setText("设备配置关系表" + "_" + compName);
        name_3.setText("设备清单" + "_" + compName);
        name_4.setText("合同" + "_" + compName);
        name_5.setText("增补协议" + "_" + compName);

        // Each fixed row's label and icon reflect only whether its file is on disk at this moment;
        // mHandler updates them again after a download finishes.
        File file1 = new File(exlsname1);
        setImgIcon(file1.exists(), img_1);
        setViewText(file1.exists(), down_1);

        File file2 = new File(exlsname2);
        setImgIcon(file2.exists(), img_2);
        setViewText(file2.exists(), down_2);

        File file3 = new File(exlsname3);
        setImgIcon(file3.exists(), img_3);
        setViewText(file3.exists(), down_3);

        File file4 = new File(pdfname);
        setpdfImgIcon(file4.exists(), img_4);
        setpadViewText(file4.exists(), down_4);

        File file5 = new File(pdfname_5);
        setpdfImgIcon(file5.exists(), img_5);
        setpadViewText(file5.exists(), down_5);

        // The adapter wraps dataList itself, and getDownloadURL later refills it. The true flag
        // shows the loading indicator and toasts for this first request.
        adapter = new DataAdapter(this, dataList);
        list_data.setAdapter(adapter);
        getDownloadURL(true, "1");
    }


    /**
     * Label for a PDF row: download when the file is missing, redownload when it exists.
     */
    private void setpadViewText(boolean b, TextView viewById) {
        if (!b) {
            viewById.setText("下载");
        } else {
            viewById.setText("重下载");
        }
    }


    /**
     * An existing PDF gets pdf_unread and a missing one gets pdf_read, the same rule getView
     * applies to type 4 rows.
     */
    private void setpdfImgIcon(boolean b, ImageView img_1) {
        if (!b) {
            img_1.setImageResource(R.mipmap.pdf_read);
        } else {
            img_1.setImageResource(R.mipmap.pdf_unread);
        }
    }

    @Override
    public void initEvent() {
        name_1.setOnClickListener(this);
        name_2.setOnClickListener(this);
        name_3.setOnClickListener(this);
        name_4.setOnClickListener(this);
        name_5.setOnClickListener(this);
        down_1.setOnClickListener(this);
        down_2.setOnClickListener(this);
        down_3.setOnClickListener(this);
        down_4.setOnClickListener(this);
        down_5.setOnClickListener(this);
        date_5.setOnClickListener(this);
        // List taps resolve the file with getPathByName, the same rule the adapter uses for its
        // labels, so a row labelled as downloaded opens here.
        list_data.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                DataBean dataBean = dataList.get(position);
                // getPathByName calls equals on the type id, so the row's typeId must be non-null.
                File file = new File(getPathByName(dataBean.getName(), dataBean.getTypeId()));
                if (!file.exists()) {
                    ToastUtil.show(DownEXCELActivity.this, "请先下载该文件");
                } else {
                    openStyle(file);
                }
            }
        });
    }

    @Override
    public void initViewData() {

    }

    /**
     * The handler is created while the activity is constructed on the main thread, so its default
     * looper is the main one and every branch may touch views. It reads the shared fields type,
     * exlsName, isDownPDF, fid and pathX, which describe the posting download only while no other
     * download has been started meanwhile.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case DOWNLOAD:
                    // When the server sent no length, total keeps its earlier value (0 at first),
                    // so the bar's maximum can be stale.
                    mDownloadDialog.setMax(total);
                    mDownloadDialog.setProgress(progress);
                    mDownloadDialog.setTvProgress(total, progress);
                    break;

                case DOWNLOAD_FINISH:
                    mDownloadDialog.dismiss();
                    // Only the fixed rows are matched here. A list download falls through and is
                    // refreshed by notifyDataSetChanged, because getView re-checks each file on
                    // disk.
                    if ("1".equals(type)) {
                        setImgIcon(true, img_1);
                        setViewText(true, down_1);
                    } else if ("2".equals(type)) {
                        setImgIcon(true, img_2);
                        setViewText(true, down_2);
                    } else if ("3".equals(type)) {
                        setImgIcon(true, img_3);
                        setViewText(true, down_3);
                    } else if ("0".equals(type)) {
                        setpdfImgIcon(true, img_4);
                        setpadViewText(true, down_4);
                    } else if ("11".equals(type)) {
                        setpdfImgIcon(true, img_5);
                        setpadViewText(true, down_5);
                    }
                    adapter.notifyDataSetChanged();
                    // Only list rows clear isDownPDF and set fid before starting a transfer, so
                    // the count is reported just for list files.
                    if (!isDownPDF) {
                        sendDownloadNum(fid);
                    }
                    break;
                case DOWNLOAD_FIAL:
                    // The extension rule mirrors the one used to create the file, so the same name
                    // is removed; deleteFileInFolder ignores names that resolve outside pathX.
                    if ("4".equals(type) || isDownPDF) {
                        deleteFileInFolder(pathX, exlsName + ".pdf");
                    } else if ("5".equals(type)) {
                        deleteFileInFolder(pathX, exlsName + ".doc");
                    } else {
                        deleteFileInFolder(pathX, exlsName + ".xls");
                    }
                    Toast.makeText(context, "下载失败", Toast.LENGTH_SHORT).show();
                    break;
                case DOWNLOAD_CANCEL:
                    if ("4".equals(type) || isDownPDF) {
                        deleteFileInFolder(pathX, exlsName + ".pdf");
                    } else if ("5".equals(type)) {
                        deleteFileInFolder(pathX, exlsName + ".doc");
                    } else {
                        deleteFileInFolder(pathX, exlsName + ".xls");
                    }
                    Toast.makeText(context, "下载已取消", Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.name_1:
                // Name taps only open a file that already exists; nothing is downloaded from here.
                File file1 = new File(exlsname1);
                if (!file1.exists()) {
                    ToastUtil.show(this, "请先下载该文件");
                } else {
                    openStyle(file1);
                }
                break;
            case R.id.name_2:
                File file2 = new File(exlsname2);
                if (!file2.exists()) {
                    ToastUtil.show(this, "请先下载该文件");
                } else {
                    openStyle(file2);
                }
                break;
            case R.id.name_3:
                File file3 = new File(exlsname3);
                if (!file3.exists()) {
                    ToastUtil.show(this, "请先下载该文件");
                } else {
                    openStyle(file3);
                }
                break;
            case R.id.name_4:
                File pdffile = new File(pdfname);
                if (!pdffile.exists()) {
                    ToastUtil.show(this, "请先下载该文件");
                } else {
                    openStyle(pdffile);
                }
                break;
            case R.id.name_5:
                File pdffile5 = new File(pdfname_5);
                if (!pdffile5.exists()) {
                    ToastUtil.show(this, "请先下载该文件");
                } else {
                    openStyle(pdffile5);
                }
                break;
            // The spreadsheet rows set the download context and then call getDownloadURL with
            // false, which quietly reloads the server list; no file transfer starts on this path.
            case R.id.down_1:
                isDownPDF = false;
                type = "1";
                exlsName = "现场勘查配置表" + "_" + compName;
                getDownloadURL(false, type);
                break;

            case R.id.down_2:
                isDownPDF = false;
                type = "2";
                exlsName = "设备配置关系表" + "_" + compName;
                getDownloadURL(false, type);
                break;
            case R.id.down_3:
                isDownPDF = false;
                type = "3";
                exlsName = "设备清单" + "_" + compName;
                getDownloadURL(false, type);
                break;
            // type must be set before getDownloadPDFURL, because its parameter map reads type when
            // the request is built.
            case R.id.down_4:
                type = "0";
                isDownPDF = true;
                exlsName = "合同" + "_" + compName;
                getDownloadPDFURL(false);
                break;
            case R.id.down_5:
                type = "11";
                isDownPDF = true;
                exlsName = "增补协议" + "_" + compName;
                getDownloadPDFURL(false);
                break;
            case R.id.date_5:
                // setDate receives timeNow parsed with Integer.valueOf, so each field must hold a
                // numeric string.
                timePickDialog.show();
                // 设置显示数据
                timePickDialog.setDate(Integer.valueOf(timeNow.getYear()), Integer.valueOf(timeNow.getMonth()), Integer.valueOf(timeNow.getDay()));
                // The OK listener is replaced on every tap. Picking a date only updates datestr_5
                // and the label; the new date is used on the next download of the fifth row.
                timePickDialog.setOKOnclickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        timeNow.setYear(timePickDialog.getYear());
                        timeNow.setMonth(timePickDialog.getMonth());
                        timeNow.setDay(timePickDialog.getDay());
                        datestr_5 = timeNow.getYear() + "-" + timeNow.getMonth() + "-" + timeNow.getDay();
                        date_5.setText("开始时间:" + timeNow.getYear() + "-" + timeNow.getMonth() + "-" + timeNow.getDay());
                        timePickDialog.dismiss();
                    }
                });
                break;
        }
    }

    //点击某个文件的操作（打开、分享）
    private void openStyle(File file4) {
        // The bottom dialog is created once and reused. Its three listeners are reassigned on each
        // call, so they act on the file just tapped and not on an earlier one.
        if (btm == null)
            btm = new BottomDialog(this, R.layout.dialog_view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        btm.showGuiJi();
        btm.setOnClickListener(R.id.t_3, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                btm.dismiss();
                CallOtherOpeanFile.openFile(DownEXCELActivity.this, file4);
            }
        });
        btm.setOnClickListener(R.id.t_6, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                btm.dismiss();
                // Shares the file as a file Uri, with its MIME type from CallOtherOpeanFile,
                // through a chooser started from the activity context.
                Intent share = new Intent(Intent.ACTION_SEND);
                //设置分享的文件
                share.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file4));
                //设置分享内容的类型
                share.setType(CallOtherOpeanFile.getMIMEType(file4));
                share.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                //创建分享的Dialog
                context.startActivity(Intent.createChooser(share, "分享文件"));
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
     * 设置图标
     *
     * @param b
     */
    private void setImgIcon(boolean b, ImageView img) {
        // An existing spreadsheet gets excel_unread and a missing one gets excel_read, matching
        // the list icon rule.
        if (!b) {
            img.setImageResource(R.mipmap.excel_read);
        } else {
            img.setImageResource(R.mipmap.excel_unread);
        }
    }

    /**
     * 设置文字
     *
     * @param b
     */
    private void setViewText(boolean b, TextView viewById) {
        if (!b) {
            viewById.setText("下载");
        } else {
            viewById.setText("重下载");
        }
    }

    //获得可下载列表
    public void getDownloadURL(final boolean flag, final String downType) {
        // flag controls both the toast and the loading indicator. Only a response whose state is 1
        // replaces the list; any other state or a parse error leaves the current rows on screen.
        new QueryMethod().setParamsMap(new ParamsMap() {
            @Override
            public Map<String, String> getParam() {
                Map<String, String> map = new HashMap<>();
                map.put("modal", "plusAdaptation3");
                map.put("action", "getEleAnalysisReportList");
                map.put("companyId", compId);
                return map;
            }
        }).setNeedCache(false).setNeedToast(flag).setNeedLoading(flag).setSuccessCallBack(new SuccessCallBack() {
            @Override
            public void success(String result, boolean addedMore) {
                try {
                    JSONObject json = new JSONObject(result);
                    L.errorLog("json_----=" + json);
                    if (json.get("state").toString().equals("1")) {
                        JSONObject result_json = json.getJSONObject("result");
                        JSONArray fileList = result_json.getJSONArray("fileList");
                        // Each fileList entry becomes a DataBean whose name, typeId, id and url
                        // are later used by getView and the row download.
                        List<DataBean> dataBeanList = gson.fromJson(fileList.toString(), new TypeToken<List<DataBean>>() {
                        }.getType());

                        // The adapter holds this same list object, so refilling it and notifying
                        // is enough to refresh the rows.
                        dataList.clear();
                        dataList.addAll(dataBeanList);
                        adapter.notifyDataSetChanged();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    L.errorLog("解析错误！");
                }
            }
        }).toQuery();
    }

    //PDF下载地址
    public void getDownloadPDFURL(final boolean flag) {
        // The parameters depend on type when the request is built. Type 0 sends type 0; type 11
        // sends type 1 plus the chosen date in dt; any other type sends neither. State 1 starts
        // the transfer from the returned url, and anything else or a parse error shows the failure
        // toast.
        new QueryMethod().setParamsMap(new ParamsMap() {
            @Override
            public Map<String, String> getParam() {
                Map<String, String> map = new HashMap<>();
                map.put("modal", "eqDebugArchiveAdaptation2");
                map.put("action", "getPdfUrlByCompId");
                map.put("compId", compId);
                if ("0".equals(type)) {
                    map.put("type", type);
                } else if ("11".equals(type)) {
                    map.put("type", "1");
                    map.put("dt", datestr_5);
                }
                return map;
            }
        }).setNeedCache(false).setNeedToast(flag).setNeedLoading(flag).setSuccessCallBack(new SuccessCallBack() {
            @Override
            public void success(String result, boolean addedMore) {
                try {
                    JSONObject json = new JSONObject(result);
                    L.errorLog("json_----=" + json);
                    if (json.get("state").toString().equals("1")) {
                        JSONObject result_json = json.getJSONObject("result");
                        ExlsURL exlsURL = new Gson().fromJson(result_json.toString(), ExlsURL.class);
                        startDownload(exlsURL.getUrl());
                    } else {
                        Toast.makeText(context, "下载失败", Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    L.errorLog("解析错误！");
                    Toast.makeText(context, "下载失败", Toast.LENGTH_SHORT).show();
                }
            }
        }).toQuery();
    }

    //开始一个线程下载文件
    private void startDownload(String url) {
        // Each download gets a new progress dialog. Its cancel listener only raises cancelDownLoad
        // and dismisses the dialog; the thread stops after its next read.
        mDownloadDialog = new CommonProgressDialog(context, R.style.AlertDialog);
        mDownloadDialog.setCanceledOnTouchOutside(true);
        mDownloadDialog.setCancelable(true);
        // 取消时通知下载线程停止
        mDownloadDialog.setOnCancelListener(new CommonProgressDialog.OnCancelListener() {

            @Override
            public void cancel() {
                cancelDownLoad = true;
                mDownloadDialog.dismiss();
            }
        });
        mDownloadDialog.show();
        // The target folder is fixed here from isDownPDF. PDF rows write to pdfpath and list rows
        // write to mSavePath, which is also where getPathByName looks.
        new downloadApkThread("DOWN", url, isDownPDF ? pdfpath : mSavePath).start();
    }


    /**
     * Runs one HTTP GET and writes the body to a file named from exlsName and type inside the
     * given folder, reporting progress and outcome through mHandler.
     */
    private class downloadApkThread extends Thread {

        private String downUrl;

        private String path;

        public downloadApkThread(String child_name, String url, String path) {
            super(child_name);
            downUrl = url;
            this.path = path;
            // Also published to pathX so that mHandler cleans up in the same folder.
            pathX = path;
        }

        public void run() {
            try {
                // 判断SD卡是否已挂载
                if (Environment.getExternalStorageState().equals(
                        Environment.MEDIA_MOUNTED)) {
                    URL url = new URL(downUrl);
                    // 创建连接
                    HttpURLConnection conn = (HttpURLConnection) url
                            .openConnection();

                    conn.setRequestMethod("GET");

                    conn.setConnectTimeout(30 * 1000);

                    conn.setReadTimeout(30 * 1000);

                    // Requesting identity encoding keeps the body uncompressed, so the server's
                    // length refers to the bytes actually read.
                    conn.setRequestProperty("Accept-Encoding", "identity");

                    int responseCode = conn.getResponseCode();

                    // Only 200 counts as success. Any other code removes the target name on the UI
                    // thread and shows a failure toast.
                    if (responseCode == 200) {
                        // 服务器取出来的文件的体积
                        int length = conn.getContentLength();

                        if (-1 != length) {
                            total = length;
                        }
                        // 获得输入流

                        InputStream is = conn.getInputStream();

                        File file = new File(path);

                        if (!file.exists()) {
                            // mkdir creates only the last folder level. If the parent is missing,
                            // opening the output stream below throws and the catch reports
                            // failure.
                            file.mkdir();
                        }

                        File ApkFile = null;
                        // The extension rule here ("4" gives pdf, "5" gives doc, anything else
                        // xls) must stay identical to getPathByName. The list rows use that method
                        // to decide whether a file was already downloaded. The contract rows
                        // (isDownPDF) save a pdf under pdfpath, where their rows look for it.
                        if (type.equals("4") || isDownPDF) {
                            ApkFile = new File(path + "/" + exlsName + ".pdf");
                        } else if (type.equals("5")) {
                            ApkFile = new File(path + "/" + exlsName + ".doc");
                        } else {
                            ApkFile = new File(path + "/" + exlsName + ".xls");
                        }
                        // For list rows, exlsName comes from server data. A name that resolves
                        // outside the folder, for example one containing "../", is rejected before
                        // any file is opened.
                        if (!isInFolder(path, ApkFile)) {
                            is.close();
                            throw new IOException("Invalid file name: " + exlsName);
                        }
                        FileOutputStream fos = new FileOutputStream(ApkFile);
                        try {

                        // Reads go in 1 KB chunks, and each loop posts a DOWNLOAD message, so one
                        // progress update is queued per buffer.
                        byte[] buffer = new byte[1024];

                        int len = 0;

                        int now = 0;

                        // 读到流末尾时发送下载完成
                        do {
                            // read returns -1 at the end of the stream; that iteration posts
                            // FINISH and exits without writing.
                            len = is.read(buffer);
                            now = now + len;
                            progress = now;
                            mHandler.sendEmptyMessage(DOWNLOAD);
                            if (len < 0) {
                                mHandler.sendEmptyMessage(DOWNLOAD_FINISH);
                                break;
                            } else {
                                // Cancel is checked only after a successful read, so at most one
                                // buffer is read past the request, and that buffer is never
                                // written.
                                if (cancelDownLoad) {
                                    cancelDownLoad = false;
                                    mDownloadDialog.dismiss();
                                    mHandler.sendEmptyMessage(DOWNLOAD_CANCEL);
                                    break;
                                }
                                fos.write(buffer, 0, len);
                            }
                        } while (len != -1);
                        } finally {
                            // Both streams are closed whether the loop finished, was cancelled or
                            // threw.
                            fos.close();

                            is.close();
                        }
                    } else {
                        runOnUiThread(new Runnable() {
                            public void run() {
                                mDownloadDialog.dismiss();
                                if (type.equals("4") || isDownPDF) {
                                    deleteFileInFolder(path, exlsName + ".pdf");
                                } else if (type.equals("5")) {
                                    deleteFileInFolder(path, exlsName + ".doc");
                                } else {
                                    deleteFileInFolder(path, exlsName + ".xls");
                                }
                                Toast.makeText(context, "下载失败", Toast.LENGTH_SHORT).show();
                            }
                        });
                    }

                } else {
                    // Without mounted external storage, nothing is fetched and a failure is
                    // reported.
                    mHandler.sendEmptyMessage(DOWNLOAD_FIAL);
                    mDownloadDialog.dismiss();
                }

            } catch (Exception e) {
                // Any exception, including a 30 s timeout or the rejected file name, ends as a
                // DOWNLOAD_FIAL message, which deletes the partial file.
                e.printStackTrace();
                mHandler.sendEmptyMessage(DOWNLOAD_FIAL);
                mDownloadDialog.dismiss();
            }
        }
    }


    /**
     * Builds the stored path of a list file from its name and type id: 4 gives .pdf, 5 gives .doc
     * and anything else .xls, directly under mSavePath. For example, name report with type 4
     * yields mSavePath + "/report.pdf".
     */
    public String getPathByName(String name, String type) {
        String path = null;
        if (type.equals("4")) {
            path = mSavePath + "/" + name + ".pdf";
        } else if (type.equals("5")) {
            path = mSavePath + "/" + name + ".doc";
        } else {
            path = mSavePath + "/" + name + ".xls";
        }
        return path;
    }


    /**
     * Renders the server file list. Each row's label and icon reflect whether its file already
     * exists locally.
     */
    class DataAdapter extends BaseAdapter {
        private Context context;
        private List<DataBean> list;

        public DataAdapter(Context context, List<DataBean> list) {
            super();
            this.context = context;
            this.list = list;
        }

        /**
         * Replaces only the adapter's reference, after which the activity's dataList is no longer
         * the list shown.
         */
        public void setDate(List<DataBean> list) {
            this.list = list;
        }

        @Override
        public int getCount() {
            // A null list gives zero rows.
            if (null != list) {
                return list.size();
            }
            return 0;
        }

        @Override
        public DataBean getItem(int position) {
            if (null != list) {
                return list.get(position);
            }
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Unlike getCount, this indexes the list without a null check.
            final DataBean item = list.get(position);
            ViewHold vh = null;
            // Recycled rows keep their ViewHold in the tag, so the view lookups run once per
            // created row.
            if (convertView == null) {
                vh = new ViewHold();
                convertView = LayoutInflater.from(context).inflate(R.layout.adapter_data_download, null);
                vh.t_name = V.f(convertView, R.id.t_name);
                vh.t_download = V.f(convertView, R.id.t_download);
                vh.img_left = V.f(convertView, R.id.img_left);
                vh.layout_data = V.f(convertView, R.id.layout_data);
                convertView.setTag(vh);
            } else {
                vh = (ViewHold) convertView.getTag();
            }

            vh.t_name.setText(item.getName());
            // File state decides both the label and the icon. Exceptions, such as a null typeId,
            // are printed and leave the row showing what a recycled view held before.
            try {
                String pathByName = getPathByName(item.getName(), item.getTypeId());
                File file = new File(pathByName);
                if (file.exists()) {
                    vh.t_download.setText("重下载");
                } else {
                    vh.t_download.setText("下载");
                }
                if (item.getTypeId().equals("4")) {
                    if (file.exists()) {
                        vh.img_left.setImageResource(R.mipmap.pdf_unread);
                    } else {
                        vh.img_left.setImageResource(R.mipmap.pdf_read);
                    }
                } else if (item.getTypeId().equals("5")) {
                    if (file.exists()) {
                        vh.img_left.setImageResource(R.mipmap.word_unread);
                    } else {
                        vh.img_left.setImageResource(R.mipmap.word_read);
                    }
                } else {
                    if (file.exists()) {
                        vh.img_left.setImageResource(R.mipmap.excel_unread);
                    } else {
                        vh.img_left.setImageResource(R.mipmap.excel_read);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // A new listener on each bind ties the button to this row's item, even when the view
            // is recycled. It clears isDownPDF so the file goes to mSavePath with the extension
            // from typeId. It also stores fid for the count report after the download finishes.
            vh.t_download.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    isDownPDF = false;
                    exlsName = item.getName();
                    type = item.getTypeId();
                    fid = item.getId();
                    startDownload(item.getUrl());
                }
            });
            return convertView;
        }

        class ViewHold {
            LinearLayout layout_data;
            TextView t_name;
            TextView t_download;
            ImageView img_left;
        }
    }


    /**
     * Tells the server that the file with this id was downloaded. The reply is only logged, and
     * errors are logged without a retry.
     */
    public void sendDownloadNum(final String fid) {
        new QueryMethod().setParamsMap(new ParamsMap() {
            @Override
            public Map<String, String> getParam() {
                Map<String, String> map = new HashMap<>();
                map.put("modal", "plusAdaptation3");
                map.put("action", "countDownloadFile");
                map.put("fid", fid);
                return map;
            }
        }).setNeedToast(false).setNeedLoading(false).setNeedCache(false).setSuccessCallBack(new SuccessCallBack() {
            @Override
            public void success(String result, boolean addedMore) {
                try {
                    Log.e("countDownloadFile", "countDownloadFile=" + result);
                    JSONObject json = new JSONObject(result);
                    if (json.get("state").toString().equals("1")) {
                        json.getJSONObject("result");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }).setErrorCallBack(new ErrorCallBack() {
            @Override
            public void error() {
                Log.e("countDownloadFile", "error");
            }
        }).toQuery();
    }

    /**
     * 删除单个文件
     *
     * @param filePath$Name 要删除的文件的文件名
     * @return 总是返回1
     */
    public int deleteFileByPath(String filePath$Name) {
        // The boolean returned by delete is discarded, so a missing or undeletable file gives the
        // same result as a deleted one.
        new File(filePath$Name).delete();
        return 1;
    }

    /**
     * Checks containment by comparing canonical paths, which resolve ".." and symbolic links. The
     * separator is appended before the prefix test so a sibling with a longer name does not match:
     * with folder /d/pdf12, /d/pdf12/a.pdf passes but /d/pdf123/a.pdf does not. If either path
     * cannot be resolved, the file counts as outside.
     */
    private static boolean isInFolder(String folder, File file) {
        try {
            String base = new File(folder).getCanonicalPath();
            String target = file.getCanonicalPath();
            return target.startsWith(base.endsWith(File.separator) ? base : base + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Deletes only when the joined path stays inside the folder; otherwise it does nothing.
     */
    private void deleteFileInFolder(String folder, String fileName) {
        File file = new File(folder + "/" + fileName);
        if (isInFolder(folder, file)) {
            deleteFileByPath(file.getPath());
        }
    }
}
