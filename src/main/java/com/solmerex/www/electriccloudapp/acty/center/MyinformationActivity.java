/*
 * Shows the signed-in user's profile screen: a header with name and job title, and two switchable
 * tabs, one with company details and one with an electricity account record. onCreate wires the
 * clicks and calls toQiye for the company and electricity data, while the initData hook calls
 * toGeren for the name and title. Both requests build the uid from userSPF in the same way, and
 * each fills its views from its own success callback. Tapping the avatar opens a popup that offers
 * camera or gallery, and onActivityResult passes either result into a 1:1 system crop whose
 * returned bitmap replaces the avatar image.
 */
package com.solmerex.www.electriccloudapp.acty.center;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lib.utils.myutils.app.BaseActivity;
import com.lib.utils.myutils.util.L;
import com.lib.utils.myutils.util.V;
import com.solmerex.www.electriccloudapp.R;
import com.solmerex.www.electriccloudapp.entity.Company;
import com.solmerex.www.electriccloudapp.entity.Electricity;
import com.solmerex.www.electriccloudapp.entity.Gerenxinxi;
import com.solmerex.www.electriccloudapp.entity.TransformerList;
import com.solmerex.www.electriccloudapp.view.SelectPicPopupWindow;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyinformationActivity extends BaseActivity {
    /**
     * A new popup is created on each avatar tap. itemsOnClick dismisses it, so that listener only
     * works after a tap has set this field.
     */
    private SelectPicPopupWindow menuWindow;
    /**
     * These request codes tie each startActivityForResult call to its branch in onActivityResult,
     * so they must stay distinct. The crop launch passes the literal 2, which matches
     * REQUESTCODE_CUTTING.
     */
    private static final int REQUESTCODE_TAKE = 1;
    private static final int REQUESTCODE_PICK = 0;
    private static final int REQUESTCODE_CUTTING = 2;
    /**
     * The camera writes to this name in the external storage root, and onActivityResult rebuilds
     * the same path to crop the file, so both places must agree.
     */
    private static final String IMAGE_FILE_NAME = "demo.png";
    private ImageView touxiang;
    private ImageView ziliao_fanhui;
    private TextView qiye;
    private TextView yongdian;
    private TextView qiye_MC;
    private TextView qiye_JC;
    private TextView qiye_GLJG;
    private TextView qiye_CLRQ;
    private TextView qiye_MJ;
    private TextView qiye_RS;
    private TextView qiye_JTYH;
    private TextView qiye_QYXZ;
    private TextView qiye_ZCZJ;
    private TextView qiye_GPDM;
    private LinearLayout yongdian_id;
    /**
     * These are the two tab bodies. Each tab click in onClick shows one of them and hides the
     * other.
     */
    private LinearLayout qiye_id;
    private TextView XTMC;
    private TextView YDZG;
    private TextView LXDH;
    private TextView HTRL;
    private TextView YXRL;
    private TextView YDHH;
    private TextView DYDJ;
    private TextView name, zhiwei;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_myinformation);
        initAll();
        initClick();
        // Company and electricity details load here, while the name and title load separately
        // through the initData hook.
        toQiye();
    }

    @Override
    public void initView() {
        // Each field used by onClick and by the two success callbacks is looked up here.
        touxiang = V.f(this, R.id.touxiang);
        ziliao_fanhui = V.f(this, R.id.ziliao_fanhui);
        qiye = V.f(this, R.id.qiye);
        yongdian = V.f(this, R.id.yongdian);
        qiye_MC = V.f(this, R.id.qiye_MC);
        qiye_JC = V.f(this, R.id.qiye_JC);
        qiye_GLJG = V.f(this, R.id.qiye_GLJG);
        qiye_CLRQ = V.f(this, R.id.qiye_CLRQ);
        qiye_MJ = V.f(this, R.id.qiye_MJ);
        qiye_RS = V.f(this, R.id.qiye_RS);
        qiye_JTYH = V.f(this, R.id.qiye_JTYH);
        qiye_QYXZ = V.f(this, R.id.qiye_QYXZ);
        qiye_ZCZJ = V.f(this, R.id.qiye_ZCZJ);
        qiye_GPDM = V.f(this, R.id.qiye_GPDM);
        yongdian_id = V.f(this, R.id.yongdian_id);
        qiye_id = V.f(this, R.id.qiye_id);
        XTMC = V.f(this, R.id.XTMC);
        YDZG = V.f(this, R.id.YDZG);
        LXDH = V.f(this, R.id.LXDH);
        HTRL = V.f(this, R.id.HTRL);
        YXRL = V.f(this, R.id.YXRL);
        YDHH = V.f(this, R.id.YDHH);
        DYDJ = V.f(this, R.id.DYDJ);
        name = V.f(this, R.id.name);
        zhiwei = V.f(this, R.id.zhiwei);
    }

    private void initClick() {
        // The activity itself is the listener, and onClick tells the views apart by id.
        touxiang.setOnClickListener(this);
        ziliao_fanhui.setOnClickListener(this);
        qiye.setOnClickListener(this);
        yongdian.setOnClickListener(this);
    }

    @Override
    public void initData() {
        toGeren();
    }

    /**
     * Requests the user's name and job title. The request is flagged for caching, and this
     * callback does not look at fromCache.
     */
    private void toGeren() {
        new QueryMethod()
                .setParamsMap(new ParamsMap() {
                    @Override
                    public Map<String, String> getParam() {
                        Map<String, String> params = new HashMap<>();
                        params.put("modal", "UserUserInfoService");
                        params.put("action", "user_userInfo");
                        params.put("fuctionId", "21301");
                        // uid comes from groupuid when groupFlag is "1" and from orgid when it is
                        // "2". With any other flag, the request carries no uid.
                        if (userSPF.getString("groupFlag", "0").equals("1")) {
                            params.put("uid", userSPF.getString("groupuid", "0"));
                        } else if (userSPF.getString("groupFlag", "0").equals("2")) {
                            params.put("uid", userSPF.getString("orgid", "0"));
                        }
                        return params;
                    }
                })
                .setNeedCache(true)
                .setSuccessCallBack(new SuccessCallBack() {
                    @Override
                    public void success(String json, boolean fromCache) {
                        try {
                            Log.e("jia", "json=" + json);
                            JSONObject jsonObject = new JSONObject(json);
                            String s = jsonObject.get("state").toString();
                            // Only state "1" updates the views. Any other state is dropped without
                            // a message, unlike toQiye. A missing state or result key throws
                            // JSONException, which is logged.
                            if (s.equals("1")) {
                                JSONObject json_ = jsonObject.getJSONObject("result");
                                Gerenxinxi gerenxinxi = gson.fromJson(json_.toString(), Gerenxinxi.class);
                                L.errorLog("对象 gerenxinxi:" + gerenxinxi);
                                name.setText(gerenxinxi.getUserName());
                                zhiwei.setText(gerenxinxi.getJobTitle());
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            L.errorLog("解析错误！");
                        }
                    }
                }).toQuery();
    }

    @Override
    public void initEvent() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.touxiang:
                // A new popup is built on every tap and replaces the previous reference.
                menuWindow = new SelectPicPopupWindow(this, itemsOnClick);
                //显示窗口
                menuWindow.showAtLocation((View) findViewById(R.id.touxiang),
                        Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0); //设置layout在PopupWindow中显示的位置
                break;
            case R.id.ziliao_fanhui:
                finish();
                break;

            case R.id.qiye:
                // The two tab cases mirror each other. The selected tab gets bottom_bulue and
                // dayBulue text, and the other gets a white background and size_hui text.
                qiye.setBackgroundResource(R.drawable.bottom_bulue);
                yongdian.setBackgroundResource(R.color.white);
                yongdian.setTextColor(getResources().getColor(R.color.size_hui));
                qiye.setTextColor(getResources().getColor(R.color.dayBulue));
                qiye_id.setVisibility(View.VISIBLE);
                yongdian_id.setVisibility(View.GONE);
                break;
            case R.id.yongdian:
                yongdian.setBackgroundResource(R.drawable.bottom_bulue);
                qiye.setBackgroundResource(R.color.white);
                yongdian.setTextColor(getResources().getColor(R.color.dayBulue));
                qiye.setTextColor(getResources().getColor(R.color.size_hui));
                qiye_id.setVisibility(View.GONE);
                yongdian_id.setVisibility(View.VISIBLE);
                break;
        }
    }

    @Override
    public void initViewData() {


    }

    //选择头像
    private View.OnClickListener itemsOnClick = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // The popup closes before either action starts, whichever button was hit.
            menuWindow.dismiss();
            switch (v.getId()) {
                case R.id.takePhotoBtn:// 拍照
                    // EXTRA_OUTPUT makes the camera save the full image to demo.png instead of
                    // returning a thumbnail, and the REQUESTCODE_TAKE branch reads that file back.
                    Intent intentFromCapture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    // 存储照片文件
                    intentFromCapture.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(Environment.getExternalStorageDirectory(), IMAGE_FILE_NAME)));
                    startActivityForResult(intentFromCapture, REQUESTCODE_TAKE);
                    break;

                case R.id.pickPhotoBtn:
                    // 选择图片库
                    Intent intentFromGallery = new Intent(Intent.ACTION_PICK, null);
                    // ACTION_PICK on the external images collection opens a gallery, and the
                    // chosen image's Uri comes back through data.getData().
                    intentFromGallery.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                    startActivityForResult(intentFromGallery, REQUESTCODE_PICK);
                    break;
            }
        }

    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Dispatch is by requestCode; the camera branch also checks resultCode, which is then
        // passed on to super.
        switch (requestCode) {
            case REQUESTCODE_TAKE:// 拍照
                if (resultCode == RESULT_OK) {
                    // The path is built by string concatenation, but it names the same file that
                    // the capture intent wrote.
                    startPhotoZoom(Uri.fromFile(new File(Environment.getExternalStorageDirectory() + "/" + IMAGE_FILE_NAME)));
                }
                break;

            case REQUESTCODE_PICK:// 直接从相册获取
                try {
                    // When the picker returns no Intent, data is null and the NullPointerException
                    // is caught, so nothing is cropped.
                    startPhotoZoom(data.getData());
                } catch (NullPointerException e) {
                    e.printStackTrace();
                }
                break;

            case REQUESTCODE_CUTTING:// 取得裁剪后的图片
                // With null data the avatar is left unchanged.
                if (data != null) {
                    setPicToView(data);
                }
                break;
            default:
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 保存裁剪之后的图片数据
     */
    private void setPicToView(Intent picdata) {
        // Because startPhotoZoom sets return-data, the crop result carries the bitmap under the
        // "data" extra.
        Bundle extras = picdata.getExtras();
        if (extras != null) {
            // 取得裁剪后的图片做显示
            Bitmap photo = extras.getParcelable("data");
            Drawable drawable = new BitmapDrawable(null, photo);
            touxiang.setImageDrawable(drawable);
        }
    }

    /**
     * 调用系统的裁剪功能
     **/
    private void startPhotoZoom(Uri uri) {
        // Whichever installed app handles this action does the crop. If none does,
        // ActivityNotFoundException is caught and the avatar stays as it was.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        // 设置裁剪
        intent.putExtra("crop", "true");
        // aspectX aspectY 是宽高的比例
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        // outputX outputY 是裁剪图片宽高
        intent.putExtra("outputX", 300);
        intent.putExtra("outputY", 300);
        // With return-data true, the cropped bitmap comes back inside the result Intent, where
        // setPicToView reads it, rather than being written to a file.
        intent.putExtra("return-data", true);

        try {
            // The literal 2 equals REQUESTCODE_CUTTING, so the result lands in that branch.
            startActivityForResult(intent, 2);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Fetches the company and electricity records for the same uid as toGeren, then fills both
     * tabs.
     */
    private void toQiye() {
        new QueryMethod()
                .setParamsMap(new ParamsMap() {
                    @Override
                    public Map<String, String> getParam() {
                        Map<String, String> params = new HashMap<>();
                        params.put("modal", "UserDetailService");
                        params.put("action", "user_detail");
                        params.put("fuctionId", "21301");
                        if (userSPF.getString("groupFlag", "0").equals("1")) {
                            params.put("uid", userSPF.getString("groupuid", "0"));
                        } else if (userSPF.getString("groupFlag", "0").equals("2")) {
                            params.put("uid", userSPF.getString("orgid", "0"));
                        }
                        return params;
                    }
                })
                .setSuccessCallBack(new SuccessCallBack() {
                    @Override
                    public void success(String json, boolean fromCache) {
                        try {
                            Log.e("jia", "json=" + json);
                            JSONObject jsonObject = new JSONObject(json);
                            String s = jsonObject.get("state").toString();
                            if (s.equals("1")) {
                                // Each transformer entry is parsed and logged only, so none of it
                                // reaches the screen.
                                JSONArray jsonArray = jsonObject.getJSONArray("transformerList");
                                int leng = jsonArray.length();
                                if (leng > 0) {
                                    for (int i = 0; i < leng; i++) {
                                        TransformerList st = gson.fromJson(jsonArray.get(i).toString(), TransformerList.class);
                                        L.errorLog("对象 sttt:" + st);
                                    }
                                }
                                // Both company and electricity are parsed before any text is set.
                                // If the transformerList, company or electricity key is missing,
                                // the JSONException ends the callback with no view changed.
                                JSONObject json_company = jsonObject.getJSONObject("company");
                                Company company = gson.fromJson(json_company.toString(), Company.class);
                                L.errorLog("对象 company:" + company);
                                JSONObject json_electricity = jsonObject.getJSONObject("electricity");
                                Electricity electricity = gson.fromJson(json_electricity.toString(), Electricity.class);
                                L.errorLog("对象 electricity:" + electricity);
                                // The name and abbreviation are overwritten only when they are
                                // non-empty, so an empty value leaves whatever the view already
                                // shows.
                                if (!company.getCompanyName().equals("")) {
                                    qiye_MC.setText(company.getCompanyName());
                                }
                                if (!company.getAbbreviation().equals("")) {
                                    qiye_JC.setText(company.getAbbreviation());
                                }

                                qiye_GLJG.setText(company.getAdministration());
                                qiye_CLRQ.setText(company.getEstablishData());
                                qiye_MJ.setText(company.getArea());
                                qiye_RS.setText(company.getMembers());
                                qiye_JTYH.setText(company.getGroupUser().equals("") ? "" : company.getGroupUser());
                                qiye_QYXZ.setText(company.getCompanyNature());
                                qiye_ZCZJ.setText(company.getRegisteredCapital());
                                qiye_GPDM.setText(company.getStockCode());
                                //用电户档案
                                XTMC.setText(electricity.getSysName());
                                YDZG.setText(electricity.getSupervisor());
                                LXDH.setText(electricity.getContactPhone());
                                HTRL.setText(electricity.getContractCapacity());
                                YXRL.setText(electricity.getRunCapacity());
                                YDHH.setText(electricity.getElectricityAccount());
                                try {
                                    // The voltage text is read as a whole number and shown divided
                                    // by 1000 with integer division: "10000" shows "10", and
                                    // "10500" also shows "10". Text that fails to parse is shown
                                    // as received.
                                    int vol = Integer.valueOf(electricity.getVoltageClass());
                                    DYDJ.setText(String.valueOf(vol / 1000));
                                } catch (Exception e) {
                                    DYDJ.setText(electricity.getVoltageClass());
                                }
                            } else {
                                Log.e("jia", "cache=" + fromCache);
                                // Error results open a dialog with the result text only for fresh
                                // responses, so a cached failure shows nothing.
                                if (!fromCache) {
                                    showDialog(jsonObject.get("result").toString());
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
