/*
 * Runs the personal-centre screen inside MainActivity. onCreateView binds every row, sets each
 * row's unselected look, attaches click listeners and requests the user profile. A row tap records
 * a value in mainActivity.item, persists it with saveOrUpdateClassName, highlights that row
 * through changedMenu (which first calls restore), and opens a screen. Profile, shop-link and
 * sign-in requests each build a parameter map on mainActivity.fQuery() and parse the JSON reply in
 * a success callback, acting only when "state" is "1". The exception badge reads
 * MainActivity.ycnum and bYichangShow, and the avatar flow runs popup, camera or gallery, crop,
 * then setPicToView.
 */
package com.solmerex.www.electriccloudapp.fragment.personalcenter;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.lib.utils.myutils.app.BaseActivity;
import com.lib.utils.myutils.app.ServerManager;
import com.lib.utils.myutils.util.L;
import com.lib.utils.myutils.util.V;
import com.solmerex.www.electriccloudapp.R;
import com.solmerex.www.electriccloudapp.acty.H5IndexActivity;
import com.solmerex.www.electriccloudapp.acty.MainActivity;
import com.solmerex.www.electriccloudapp.acty.center.BindPhoneActivity;
import com.solmerex.www.electriccloudapp.acty.center.ElectricgroupActivity;
import com.solmerex.www.electriccloudapp.acty.center.ExceptionListActivity;
import com.solmerex.www.electriccloudapp.acty.center.H5InteractCenter;
import com.solmerex.www.electriccloudapp.acty.center.MyScoreActivity;
import com.solmerex.www.electriccloudapp.acty.center.MyinformationActivity;
import com.solmerex.www.electriccloudapp.acty.center.SetActivity;
import com.solmerex.www.electriccloudapp.acty.center.SheBeiActivity;
import com.solmerex.www.electriccloudapp.acty.electricstructure.MyFocusActivity;
import com.solmerex.www.electriccloudapp.entity.Gerenxinxi;
import com.solmerex.www.electriccloudapp.util.FileUtil;
import com.solmerex.www.electriccloudapp.view.SelectPicPopupWindow;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class CenterFragment extends Fragment implements View.OnClickListener {
    private String imgUrl = "";
    /**
     * Host activity, cast in onCreateView. Every server query, preference write, Gson use and
     * badge flag goes through it, so any method that uses it needs onCreateView to have run first.
     */
    private MainActivity mainActivity = null;


    /**
     * Marker views, one per row. restore hides all of them and changedMenu shows only the one for
     * the tapped row.
     */
    private View ceshi1, ceshi2, ceshi5, ceshi6, ceshi7;
    private View vHelp,vInteract,vMyfollow,vShop,vBasArchives,vBindPhone;
    /**
     * Static shared fragment. newInstance returns it, onCreateView points it at the live instance,
     * and SetInstanceNull clears it.
     */
    private static CenterFragment instance;
    /**
     * Each row is a set of five views: layout, marker, text, left icon and right arrow.
     * changedMenu takes them in that order, so a new row needs one field of each kind.
     */
    private TextView tx1, tx2, tx5, tx6, tx7;
    private TextView helpTv,interactTv,myfollowTv,shopTv,basArchivesTv,bindPhoneTv;
    private ImageView img1, img2, img5, img6, img7;
    private ImageView img11, img22, img55, img66, img77;
    private ImageView helpImgLeft,interactImgLeft,myfollowImgLeft,basArchivesImgLeft,bindPhoneImgLeft,shopImgLeft;
    private ImageView helpImgRight,interactImgRight,myfollowImgRight,basArchivesImgRight,bindPhoneImgRight,shopImgRight;
    private LinearLayout dangan, diangong, jifen, shezhi, yichang, help,interact,myfollow,bindPhone,basArchives,shop;//个人中心左边所有布局控件
    private ImageView lvse;
    private static ProgressDialog pd;
    /**
     * Public exception-count badge, shown or hidden by showYichang and hidden when the yichang row
     * is tapped.
     */
    public TextView yichang_num;
    private Button btn_sign;
    private TextView name, zhiwei, my_DF, my_JF, my_ZD;
    /**
     * Created anew on each avatar tap. itemsOnClick dismisses it before acting on the chosen
     * button.
     */
    private SelectPicPopupWindow menuWindow; // 自定义的头像编辑弹出框
    /**
     * Avatar image. A tap opens the picture popup, and setPicToView replaces its drawable with the
     * cropped bitmap.
     */
    private ImageView touxiang;
    /**
     * Root view kept after inflation so the avatar popup has an anchor to show at.
     */
    private View mView;

    /**
     * Lazily creates the fragment. Repeated calls return the same object until SetInstanceNull
     * runs.
     */
    public static CenterFragment newInstance() {
        if (instance == null) {
            instance = new CenterFragment();
        }
        return instance;
    }

    /**
     * After this, the next newInstance call builds a fresh fragment instead of reusing the old
     * one.
     */
    public static void SetInstanceNull() {
        instance = null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Repoints the static instance at the fragment actually being shown, including one the
        // system re-created rather than one built by newInstance.
        instance = this;
        // The cast requires the host to be a MainActivity. Any other host throws
        // ClassCastException here.
        mainActivity = (MainActivity) getActivity();
        View view = inflater.inflate(R.layout.fragment_center, container, false);

        lvse = (ImageView) V.f(view, R.id.lvse);
        name = (TextView) V.f(view, R.id.name);
        zhiwei = (TextView) V.f(view, R.id.zhiwei);
        my_DF = (TextView) V.f(view, R.id.my_DF);
        my_JF = (TextView) V.f(view, R.id.my_JF);
        my_ZD = (TextView) V.f(view, R.id.my_ZD);

        touxiang = (ImageView) V.f(view, R.id.touxiang);
        dangan = (LinearLayout) V.f(view, R.id.dangan);//设备档案
        diangong = (LinearLayout) V.f(view, R.id.diangong);//联系电工
        jifen = (LinearLayout) V.f(view, R.id.jifen);//我的积分
        shezhi = (LinearLayout) V.f(view, R.id.shezhi);//设置
        yichang = (LinearLayout) V.f(view, R.id.yichang);//异常
        help = (LinearLayout) V.f(view, R.id.ll_help);//使用帮助
        interact = (LinearLayout) V.f(view, R.id.ll_interact);//互动中心
        myfollow = (LinearLayout) V.f(view, R.id.ll_myfollow);//我的关注
        shop = (LinearLayout) V.f(view, R.id.ll_shop);//积分商城
        btn_sign = (Button) V.f(view, R.id.btn_sign);//签到按钮
        basArchives = (LinearLayout) V.f(view, R.id.ll_basic_archives);//个人基本信息
        bindPhone = (LinearLayout) V.f(view, R.id.ll_phone_bind);//手机绑定

        ceshi1 = V.f(view, R.id.ceshi1);
        ceshi2 = V.f(view, R.id.ceshi2);
        ceshi5 = V.f(view, R.id.ceshi5);
        ceshi6 = V.f(view, R.id.ceshi6);
        ceshi7 = V.f(view, R.id.ceshi7);
        vHelp = V.f(view, R.id.view_help);
        vInteract = V.f(view, R.id.view_interact);
        vMyfollow = V.f(view, R.id.view_myfollow);
        vShop = V.f(view, R.id.view_shop);
        vBasArchives = V.f(view, R.id.view_basic_archives);
        vBindPhone = V.f(view, R.id.view_phone_bind);

        img1 = (ImageView) V.f(view, R.id.img1);
        img2 = (ImageView) V.f(view, R.id.img2);
        img5 = (ImageView) V.f(view, R.id.img5);
        img6 = (ImageView) V.f(view, R.id.img6);
        img7 = (ImageView) V.f(view, R.id.img7);
        helpImgLeft = (ImageView)V.f(view,R.id.iv_help_left);
        interactImgLeft = (ImageView)V.f(view,R.id.iv_interact_left);
        myfollowImgLeft = (ImageView)V.f(view,R.id.iv_myfollow_left);
        basArchivesImgLeft = (ImageView)V.f(view,R.id.iv_basic_archives_left);
        bindPhoneImgLeft = (ImageView)V.f(view,R.id.iv_phone_bind_left);
        shopImgLeft = (ImageView)V.f(view,R.id.iv_shop_left);

        img11 = (ImageView) V.f(view, R.id.img11);
        img22 = (ImageView) V.f(view, R.id.img22);
        img55 = (ImageView) V.f(view, R.id.img55);
        img66 = (ImageView) V.f(view, R.id.img66);
        img77 = (ImageView) V.f(view, R.id.img77);
        helpImgRight = (ImageView)V.f(view,R.id.iv_help_right);
        interactImgRight = (ImageView)V.f(view,R.id.iv_interact_right);
        myfollowImgRight = (ImageView)V.f(view,R.id.iv_myfollow_right);
        basArchivesImgRight = (ImageView)V.f(view,R.id.iv_basic_archives_right);
        bindPhoneImgRight = (ImageView)V.f(view,R.id.iv_phone_bind_right);
        shopImgRight = (ImageView)V.f(view,R.id.iv_shop_right);

        tx1 = (TextView) V.f(view, R.id.tx1);
        tx2 = (TextView) V.f(view, R.id.tx2);
        tx5 = (TextView) V.f(view, R.id.tx5);
        tx6 = (TextView) V.f(view, R.id.tx6);
        tx7 = (TextView) V.f(view, R.id.tx7);
        helpTv = (TextView)V.f(view,R.id.tv_help_left);
        interactTv = (TextView)V.f(view,R.id.tv_interact_left);
        myfollowTv = (TextView)V.f(view,R.id.tv_myfollow_left);
        shopTv = (TextView)V.f(view,R.id.tv_shop_left);
        basArchivesTv = (TextView)V.f(view,R.id.tv_basic_archives_left);
        bindPhoneTv = (TextView)V.f(view,R.id.tv_phone_bind_left);


        // Initial unselected state for the five original rows, using the same normal icon and
        // arrow resources that restore applies.
        img1.setImageResource(R.mipmap.xl_btn_yhzx_sbdagl_n);//默认配置
        img2.setImageResource(R.mipmap.xl_btn_yhzx_wddgt_n);
        img5.setImageResource(R.mipmap.xl_btn_yhzx_wdjf_n);
        img6.setImageResource(R.mipmap.xl_btn_yhzx_sz_n);
        img7.setImageResource(R.mipmap.xl_btn_yhzx_yc_n);

        img11.setImageResource(R.mipmap.xl_btn_yhzx_sjjt_n);
        img22.setImageResource(R.mipmap.xl_btn_yhzx_sjjt_n);
        img55.setImageResource(R.mipmap.xl_btn_yhzx_sjjt_n);
        img66.setImageResource(R.mipmap.xl_btn_yhzx_sjjt_n);
        img77.setImageResource(R.mipmap.xl_btn_yhzx_sjjt_n);

        // Sets the unselected look for the newer rows: hidden markers, normal left icons, normal
        // arrows, the default text color and white backgrounds. These match restore.
        vHelp.setVisibility(View.INVISIBLE);
        vBasArchives.setVisibility(View.INVISIBLE);

        helpImgLeft.setImageResource(R.mipmap.xl_btn_yhzx_help_n);
        shopImgLeft.setImageResource(R.mipmap.xl_btn_yhzx_wdjf_n);
        interactImgLeft.setImageResource(R.mipmap.interact_n);
        myfollowImgLeft.setImageResource(R.mipmap.xl_btn_myfollow_n);
        basArchivesImgLeft.setImageResource(R.mipmap.xl_btn_sz_gywm_n);

        helpImgRight.setImageResource(R.mipmap.xl_btn_yhzx_sjjt_n);
        interactImgRight.setImageResource(R.mipmap.xl_btn_yhzx_sjjt_n);
        shopImgRight.setImageResource(R.mipmap.xl_btn_yhzx_sjjt_n);
        myfollowImgRight.setImageResource(R.mipmap.xl_btn_yhzx_sjjt_n);
        basArchivesImgRight.setImageResource(R.mipmap.xl_btn_yhzx_sjjt_n);

        helpTv.setTextColor(Color.parseColor("#525964"));
        interactTv.setTextColor(Color.parseColor("#525964"));
        myfollowTv.setTextColor(Color.parseColor("#525964"));
        basArchivesTv.setTextColor(Color.parseColor("#525964"));
        shopTv.setTextColor(Color.parseColor("#525964"));
        help.setBackgroundColor(Color.parseColor("#ffffff"));
        interact.setBackgroundColor(Color.parseColor("#ffffff"));
        myfollow.setBackgroundColor(Color.parseColor("#ffffff"));
        shop.setBackgroundColor(Color.parseColor("#ffffff"));
        basArchives.setBackgroundColor(Color.parseColor("#ffffff"));

        // The bind-phone row gets the same unselected treatment as the other newer rows.
        vBindPhone.setVisibility(View.INVISIBLE);
        bindPhoneImgLeft.setImageResource(R.mipmap.xl_btn_yhzx_bind_n);
        bindPhoneTv.setTextColor(Color.parseColor("#525964"));
        bindPhoneImgRight.setImageResource(R.mipmap.xl_btn_yhzx_sjjt_n);
        bindPhone.setBackgroundColor(Color.parseColor("#ffffff"));


        yichang_num = (TextView) V.f(view, R.id.yichang_num);


        // Runs only after every field is bound, because initClick registers listeners on those
        // fields and the toGeren callback writes into name, zhiwei and the three figure views.
        initClick();
        toGeren();


        // Saved last. The touxiang click case uses it as the PopupWindow anchor.
        mView = view;
        return view;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Refreshes only when three things hold: the tab becomes visible, the view is attached and
        // shown, and the host reports a user id. The profile request goes out first, then the
        // badge is recomputed from MainActivity's current flags.
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && this.isVisible() && mainActivity.isAnyUserid()) {
            toGeren();
            showYichang();
        }
    }

    /**
     * Shows the badge only when the host flag is set and ycnum is neither "0" nor "". Counts over
     * 99 are capped, so "150" displays "99+" and "7" displays "7". Any other non-empty value must
     * be numeric, because Integer.parseInt throws on anything else.
     */
    public void showYichang() {
        if (mainActivity.bYichangShow && !MainActivity.ycnum.equals("0") && !MainActivity.ycnum.equals("")) {
            yichang_num.setVisibility(View.VISIBLE);
            if (Integer.parseInt(MainActivity.ycnum) > 99) {
                yichang_num.setText("99+");
            } else {
                yichang_num.setText(MainActivity.ycnum);
            }
        } else {
            yichang_num.setVisibility(View.GONE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshes the profile and badge on each return while visible and logged in. restore then
        // clears the highlight that changedMenu left on the row tapped before the launched screen
        // opened.
        if (getUserVisibleHint() && mainActivity.isAnyUserid()) {
            toGeren();
            showYichang();
            restore();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /*获取个人信息*/
    private void toGeren() {
        // Requests the profile with cache enabled. The success callback fills the header views and
        // stores the user name in preferences. Replies whose state is not "1" change nothing.
        mainActivity.fQuery().setParamsMap(new BaseActivity.ParamsMap() {
            @Override
            public Map<String, String> getParam() {
                HashMap<String, String> map = new HashMap<>();
                map.put("modal", "UserUserInfoService");
                map.put("action", "user_userInfo");
                return map;
            }
        }).setNeedCache(true).setSuccessCallBack(new BaseActivity.SuccessCallBack() {
            @Override
            public void success(String s, boolean b) {
                try {

                    Log.e("jia", "json=" + s);
                    // A missing "state" or "result" key makes the JSON calls throw JSONException,
                    // which the catch below only logs, so the header keeps its previous text.
                    JSONObject o = new JSONObject(s);
                    String state = o.get("state").toString();
                    if (state.equals("1")) {//操作成功
                        JSONObject result = o.getJSONObject("result");
                        // Gson maps the "result" object onto Gerenxinxi. The getters below are
                        // compared with equals, so each mapped field must be present.
                        Gerenxinxi gerenxinxi = mainActivity.gson.fromJson(result.toString(), Gerenxinxi.class);
                        L.errorLog("对象 gerenxinxi:" + gerenxinxi);
                        // Each field treats "" and "-" as empty. A user name of "-" shows "--", an
                        // empty job title shows nothing, and a fee of "12.5" is shown as is.
                        name.setText(!gerenxinxi.getUserName().equals("") && !gerenxinxi.getUserName().equals("-") ? gerenxinxi.getUserName() : "--");
                        // Stores the raw user name, not the "--" placeholder. commit writes
                        // synchronously before the next line runs.
                        mainActivity.userSPF.edit().putString("username", gerenxinxi.getUserName()).commit();
                        zhiwei.setText(!gerenxinxi.getJobTitle().equals("") && !gerenxinxi.getJobTitle().equals("-") ? gerenxinxi.getJobTitle() : "");
                        my_DF.setText(!gerenxinxi.getElectricityFee().equals("") && !gerenxinxi.getElectricityFee().equals("-") ? gerenxinxi.getElectricityFee() : "--");
                        // The score is shown with its label, so "120" displays "积分：120" and an
                        // empty score displays "积分：--". sign later overwrites this same view.
                        my_JF.setText(!gerenxinxi.getScore().equals("") && !gerenxinxi.getScore().equals("-") ? "积分：" + gerenxinxi.getScore() : "积分：--");
                        my_ZD.setText(!gerenxinxi.getPreBill().equals("") && !gerenxinxi.getPreBill().equals("-") ? gerenxinxi.getPreBill() : "--");
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    L.errorLog("解析错误！");
                }
            }
        }).toQuery();
    }


    /**
     * Routes all fourteen tappable views to onClick, which tells them apart by view id. The marker
     * views are not registered and stay purely visual.
     */
    private void initClick() {
        dangan.setOnClickListener(this);
        diangong.setOnClickListener(this);
        jifen.setOnClickListener(this);
        shezhi.setOnClickListener(this);
        lvse.setOnClickListener(this);
        touxiang.setOnClickListener(this);
        yichang.setOnClickListener(this);
        help.setOnClickListener(this);
        interact.setOnClickListener(this);
        myfollow.setOnClickListener(this);
        shop.setOnClickListener(this);
        basArchives.setOnClickListener(this);
        bindPhone.setOnClickListener(this);
        btn_sign.setOnClickListener(this);
    }

    /**
     * Request codes for startActivityForResult. onActivityResult switches on them, so they only
     * need to differ from one another.
     */
    private static final int REQUESTCODE_PICK = 0;// 相册选图标记
    private static final int REQUESTCODE_TAKE = 1;// 相机拍照标记
    private static final int REQUESTCODE_CUTTING = 2;// 图片裁切标记

    /**
     * The camera writes to this name on the external storage root, and the REQUESTCODE_TAKE branch
     * rebuilds the same path to read it back, so both must use this constant.
     */
    private static final String IMAGE_FILE_NAME = "demo" + ".png";// 照片命名
    /**
     * Set from FileUtil.saveFile after a crop, holding the saved avatar file's path.
     */
    private String urlpath;// 图片本地路径

    @Override
    public void onClick(View v) {
        // Most cases follow one pattern. They set mainActivity.item, persist it with
        // saveOrUpdateClassName, highlight the row with changedMenu and start the target activity.
        // lvse and touxiang skip the highlight.
        switch (v.getId()) {
            case R.id.btn_sign:
                sign();
                break;
            //档案
            case R.id.dangan:
                mainActivity.item = "5";
                ((BaseActivity) getActivity()).saveOrUpdateClassName("MainActivity", mainActivity.item);
                // changedMenu runs before the launch, so the highlight is in place while the next
                // screen opens, and onResume's restore clears it on return.
                changedMenu(dangan, ceshi1, tx1, img1, img11, R.mipmap.xl_btn_yhzx_sbdagl_h);
                Intent i1 = new Intent(getActivity(), SheBeiActivity.class);
                getActivity().startActivity(i1);
                break;
            //电工
            case R.id.diangong:
                mainActivity.item = "5";
                ((BaseActivity) getActivity()).saveOrUpdateClassName("MainActivity", mainActivity.item);
                changedMenu(diangong, ceshi2, tx2, img2, img22, R.mipmap.xl_btn_yhzx_wddgt_h);
                Intent j = new Intent(getActivity(), ElectricgroupActivity.class);
                // ElectricgroupActivity receives the "name" extra with this exact value, so the
                // receiving screen must accept it unchanged.
                j.putExtra("name", "lch");
                getActivity().startActivity(j);
                break;
            //积分
            case R.id.jifen:
                mainActivity.item = "5";
                ((BaseActivity) getActivity()).saveOrUpdateClassName("MainActivity", mainActivity.item);
                changedMenu(jifen, ceshi5, tx5, img5, img55, R.mipmap.xl_btn_yhzx_wdjf_h);
                Intent t1 = new Intent(getActivity(), MyScoreActivity.class);
                getActivity().startActivity(t1);
                break;
            //基础档案
            case R.id.ll_basic_archives:
                //点击动态变色，防止标状态乱
                mainActivity.item = "5";
                ((BaseActivity) getActivity()).saveOrUpdateClassName("MainActivity", mainActivity.item);
                changedMenu(basArchives, vBasArchives, basArchivesTv, basArchivesImgLeft, basArchivesImgRight, R.mipmap.xl_btn_sz_gywm_h);
                Intent t = new Intent(getActivity(), MyinformationActivity.class);
                t.putExtra("name", "wcy");
                getActivity().startActivity(t);
                break;
            //使用帮助
            case R.id.ll_help:
                    //点击动态变色，防止标状态乱
                    mainActivity.item = "5";
                ((BaseActivity) getActivity()).saveOrUpdateClassName("MainActivity", mainActivity.item);
                changedMenu(help, vHelp, helpTv, helpImgLeft, helpImgRight, R.mipmap.xl_btn_yhzx_help_h);
                Intent intent = new Intent(getActivity(), H5IndexActivity.class);
                // The help page URL comes from ServerManager.getCurrentHelp and is passed to the
                // generic H5IndexActivity together with a title.
                intent.putExtra("url", ServerManager.getCurrentHelp());
                intent.putExtra("title", "使用帮助");
                startActivity(intent);
                break;


            //互动中心
            case R.id.ll_interact:
                //点击动态变色，防止标状态乱
                mainActivity.item = "6";
                ((BaseActivity) getActivity()).saveOrUpdateClassName("MainActivity", mainActivity.item);
                changedMenu(interact, vInteract, interactTv, interactImgLeft, interactImgRight, R.mipmap.interact_h);
                // Only a title is passed. H5InteractCenter receives no URL extra from here.
                Intent intent1 = new Intent(getActivity(), H5InteractCenter.class);
                intent1.putExtra("title", "互动中心");
                startActivity(intent1);
                break;
            //我的关注
            case R.id.ll_myfollow:
                //点击动态变色，防止标状态乱
                mainActivity.item = "6";
                ((BaseActivity) getActivity()).saveOrUpdateClassName("MainActivity", mainActivity.item);
                changedMenu(myfollow, vMyfollow, myfollowTv, myfollowImgLeft, myfollowImgRight, R.mipmap.xl_btn_myfollow_h);
                Intent intent2 = new Intent(getActivity(), MyFocusActivity.class);
                // MyFocusActivity is opened with showtype "3". Other callers may pass other
                // values.
                intent2.putExtra("showtype","3");
                startActivity(intent2);
                break;

            //积分商城跳转
            case R.id.ll_shop:
                //点击动态变色，防止标状态乱
                mainActivity.item = "6";
                ((BaseActivity) getActivity()).saveOrUpdateClassName("MainActivity", mainActivity.item);
                // The row is highlighted at once, but the shop page opens only after
                // jumpShopHtml's request returns a usable URL, so a failed request leaves the row
                // highlighted with no new screen.
                changedMenu(shop, vShop, shopTv, shopImgLeft, shopImgRight, R.mipmap.xl_btn_yhzx_wdjf_h);
                jumpShopHtml();
                break;

                //手机绑定
            case R.id.ll_phone_bind:
                //点击动态变色，防止标状态乱
                mainActivity.item = "5";
                ((BaseActivity) getActivity()).saveOrUpdateClassName("MainActivity", mainActivity.item);
                changedMenu(bindPhone, vBindPhone, bindPhoneTv, bindPhoneImgLeft, bindPhoneImgRight, R.mipmap.xl_btn_yhzx_bind_h);
                startActivity(new Intent(getActivity(),BindPhoneActivity.class));
                break;



            //个人基本信息
            case R.id.lvse://绿色
                // Opens the same screen with the same extra as the ll_basic_archives row, but
                // without calling changedMenu, so no row is highlighted.
                mainActivity.item = "5";
                ((BaseActivity) getActivity()).saveOrUpdateClassName("MainActivity", mainActivity.item);
                Intent t3 = new Intent(getActivity(), MyinformationActivity.class);
                t3.putExtra("name", "wcy");
                getActivity().startActivity(t3);
                break;
            //设置
            case R.id.shezhi:
                mainActivity.item = "5";
                ((BaseActivity) getActivity()).saveOrUpdateClassName("MainActivity", mainActivity.item);
                changedMenu(shezhi, ceshi6, tx6, img6, img66, R.mipmap.xl_btn_yhzx_sz_h);
                Intent t4 = new Intent(getActivity(), SetActivity.class);
                t4.putExtra("name", "lch");
                getActivity().startActivity(t4);
                break;
            //头像点击
            case R.id.touxiang:
                // Each tap builds a new popup bound to itemsOnClick and shows it at the bottom
                // centre of the saved root view.
                menuWindow = new SelectPicPopupWindow(mainActivity, itemsOnClick);
                menuWindow.showAtLocation(mView,
                        Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0); // 设置layout在PopupWindow中显示的位置
                break;
            //异常
            case R.id.yichang:
                mainActivity.item = "5";
                ((BaseActivity) getActivity()).saveOrUpdateClassName("MainActivity", mainActivity.item);
                // Clears the count everywhere it lives. Hiding the host's badge, emptying ycnum
                // and clearing bYichangShow means later showYichang calls keep this badge hidden
                // until MainActivity sets those values again.
                mainActivity.yichang_num.setVisibility(View.GONE);
                MainActivity.ycnum = "";
                mainActivity.bYichangShow = false;
                yichang_num.setVisibility(View.GONE);
                changedMenu(yichang, ceshi7, tx7, img7, img77, R.mipmap.xl_btn_yhzx_yc_h);
                Intent t5 = new Intent(getActivity(), ExceptionListActivity.class);
                getActivity().startActivity(t5);
                break;
        }
    }

    /*弹出框监听*/
    private View.OnClickListener itemsOnClick = new View.OnClickListener() {
        // Dismisses before branching, so any button id other than the two handled only closes the
        // popup.
        public void onClick(View v) {
            menuWindow.dismiss();
            switch (v.getId()) {
                case R.id.takePhotoBtn:// 拍照
                    // The camera saves its full-size photo to the fixed external file instead of
                    // returning a thumbnail, and onActivityResult reads it back under
                    // REQUESTCODE_TAKE.
                    Intent takeIntent = new Intent("android.media.action.IMAGE_CAPTURE");
                    takeIntent.putExtra(MediaStore.EXTRA_OUTPUT,
                            Uri.fromFile(new File(Environment.getExternalStorageDirectory(), IMAGE_FILE_NAME)));
                    startActivityForResult(takeIntent, REQUESTCODE_TAKE);
                    break;
                case R.id.pickPhotoBtn:// 选择照片
                    Intent intent = new Intent(Intent.ACTION_PICK, null);
                    intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                    startActivityForResult(intent, REQUESTCODE_PICK);
                    break;

                default:
                    break;
            }

        }
    };

    /*积分商城跳转*/
    public void jumpShopHtml() {
        // Fetches the shop link with caching off, so each tap asks the server again. With state
        // "1" and cd "1" it opens the url in H5IndexActivity. With cd set to anything else it
        // shows the server's msg as a toast. Any other state does nothing.
        mainActivity.fQuery().setParamsMap(new BaseActivity.ParamsMap() {
            @Override
            public Map<String, String> getParam() {
                HashMap<String, String> map = new HashMap<>();
                map.put("modal", "plusAdaptation3");
                map.put("action", "getMallUrl");
                return map;
            }
        }).setNeedCache(false).setSuccessCallBack(new BaseActivity.SuccessCallBack() {
            @Override
            public void success(String s, boolean b) {
                try {
                    Log.e("jia", "json=" + s);
                    JSONObject o = new JSONObject(s);
                    String state = o.get("state").toString();

                    if (state.equals("1")) {//操作成功
                        JSONObject result = o.getJSONObject("result");
                        // "url" and "cd" are read before cd is checked, so both keys must be
                        // present even on a refusal. A missing key throws and goes to the catch.
                        String url = result.getString("url");
                        String cd = result.getString("cd");
                        if (cd.equals("1")) {
                            Intent intent = new Intent(getActivity(), H5IndexActivity.class);
                            intent.putExtra("url", url);
                            intent.putExtra("title", "积分商城");
                            startActivity(intent);
                        } else {
                            // "msg" is read only on the refusal path, so a success reply may omit
                            // it.
                            String msg = result.getString("msg");
                            Toast.makeText(mainActivity, msg, Toast.LENGTH_SHORT).show();
                        }
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    L.errorLog("解析错误！");
                }
            }
        }).toQuery();
    }

    //签到
    private void sign() {
        // Signs the user in for points, with caching off so each tap reaches the server. The
        // parameter key is spelled "fuctionId" exactly as the server receives it.
        mainActivity.fQuery().setParamsMap(new BaseActivity.ParamsMap() {

            @Override
            public Map<String, String> getParam() {
                HashMap<String, String> map = new HashMap<>();
                map.put("modal", "userScoreService3");
                map.put("action", "sign");
                map.put("fuctionId", "21300");
                return map;
            }
        }).setNeedCache(false).setSuccessCallBack(new BaseActivity.SuccessCallBack() {
            @Override
            public void success(String s, boolean b) {
                try {
                    Log.e("jia", "json=" + s);
                    JSONObject o = new JSONObject(s);
                    String state = o.get("state").toString();

                    if (state.equals("1")) {//操作成功
                        JSONObject result = o.getJSONObject("result");
                        String cd = result.getString("cd");
                        String msg = result.getString("msg");
                        if (cd.equals("1")) {
                            // Gson turns the "point" value into a String, then the score view is
                            // updated the same way toGeren formats it. For example, "35" shows
                            // "积分：35" and "-" shows "积分：--".
                            String attach = mainActivity.gson.fromJson(result.getString("point").toString(), String.class);
                            my_JF.setText(!attach.equals("") && !attach.equals("-") ? "积分：" + attach : "积分：--");
                        }
                        // The toast appears whether cd is "1" or not, so the server's msg reports
                        // both success and refusal. It is skipped only when state is not "1".
                        Toast.makeText(mainActivity, msg, Toast.LENGTH_SHORT).show();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    L.errorLog("解析错误！");
                }
            }
        }).toQuery();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Drives the avatar pipeline. A gallery pick or a camera shot each feeds startPhotoZoom,
        // and the crop result then goes to setPicToView.
        switch (requestCode) {
            case REQUESTCODE_PICK:// 直接从相册获取
                // Cancel handling rests on the catch: when no Intent comes back, data.getData()
                // throws and no crop starts.
                try {
                    startPhotoZoom(data.getData());
                } catch (NullPointerException e) {
                    e.printStackTrace();// 用户点击取消操作
                }
                break;
            case REQUESTCODE_TAKE:// 调用相机拍照
                // Only a successful shot is cropped. The Uri is rebuilt from IMAGE_FILE_NAME
                // because the camera wrote there, not into the result Intent.
                if (resultCode == Activity.RESULT_OK) {
                    File temp = new File(Environment.getExternalStorageDirectory() + "/" + IMAGE_FILE_NAME);
                    startPhotoZoom(Uri.fromFile(temp));
                }
                break;
            case REQUESTCODE_CUTTING:// 取得裁剪后的图片
                // A cancelled crop returns no Intent, so nothing is saved or shown.
                if (data != null) {
                    setPicToView(data);
                }
                break;
            default:
                break;
        }
        // Calls the superclass after handling all codes, including unknown ones.
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 裁剪图片方法实现
     *
     * @param uri
     */
    private void startPhotoZoom(Uri uri) {
        // Sends the image to the system crop action and asks for a square result. Because
        // return-data is true, the bitmap comes back in the result extras under "data", which is
        // the key setPicToView reads. The result arrives as REQUESTCODE_CUTTING.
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
        intent.putExtra("return-data", true);
        startActivityForResult(intent, REQUESTCODE_CUTTING);
    }

    /**
     * 保存裁剪之后的图片数据
     *
     * @param picdata
     */
    private void setPicToView(Intent picdata) {
        // Reads the cropped bitmap from extras key "data", saves it with FileUtil.saveFile as
        // "temphead.jpg" into urlpath, and shows it in the avatar view. With no extras, nothing
        // changes.
        Bundle extras = picdata.getExtras();
        if (extras != null) {
            Bitmap photo = extras.getParcelable("data");
            // The drawable wraps the same bitmap that is saved on the next line.
            BitmapDrawable drawable = new BitmapDrawable(null, photo);
            urlpath = FileUtil.saveFile(mainActivity, "temphead.jpg", photo);
            touxiang.setImageDrawable(drawable);
        }
    }


    /**
     * Highlights one row. The caller passes that row's layout, marker, text, left icon and arrow,
     * and position carries the highlighted left-icon resource id. Calling restore first guarantees
     * only one row looks selected. For example, tapping dangan shows ceshi1, sets img1 to
     * xl_btn_yhzx_sbdagl_h and sets img11 to the highlighted arrow.
     */
    private void changedMenu(LinearLayout layout, View v, TextView tv, ImageView img, ImageView img2, int position) {
        ((MainActivity) getActivity()).item = "5";
        ((BaseActivity) getActivity()).saveOrUpdateClassName("MainActivity", ((MainActivity) getActivity()).item);
        // Without this reset, the previously tapped row would stay highlighted next to the new
        // one.
        restore();
        v.setVisibility(View.VISIBLE);
        img.setImageResource(position);
        img2.setImageResource(R.mipmap.xl_btn_yhzx_sjjt_h);
        // Selected rows use the textcolorblue and bg color resources. restore reverts them to the
        // default text color and a white background.
        tv.setTextColor(getResources().getColor(R.color.textcolorblue));
        layout.setBackgroundColor(getResources().getColor(R.color.bg));
    }

    /**
     * Returns all eleven rows to their unselected state: every marker hidden, every left icon and
     * arrow at its normal resource, every label at the default text color. A new row must be added
     * here as well as to changedMenu's callers.
     */
    private void restore() {
        //隐藏所有标示
        ceshi1.setVisibility(View.INVISIBLE);
        ceshi2.setVisibility(View.INVISIBLE);
        ceshi5.setVisibility(View.INVISIBLE);
        ceshi6.setVisibility(View.INVISIBLE);
        ceshi7.setVisibility(View.INVISIBLE);
        vHelp.setVisibility(View.INVISIBLE);
        vInteract.setVisibility(View.INVISIBLE);
        vMyfollow.setVisibility(View.INVISIBLE);
        vBasArchives.setVisibility(View.INVISIBLE);
        vBindPhone.setVisibility(View.INVISIBLE);
        vShop.setVisibility(View.INVISIBLE);

        //所有功能图片恢复
        img1.setImageResource(R.mipmap.xl_btn_yhzx_sbdagl_n);
        img2.setImageResource(R.mipmap.xl_btn_yhzx_wddgt_n);
        img5.setImageResource(R.mipmap.xl_btn_yhzx_wdjf_n);
        img6.setImageResource(R.mipmap.xl_btn_yhzx_sz_n);
        img7.setImageResource(R.mipmap.xl_btn_yhzx_yc_n);
        helpImgLeft.setImageResource(R.mipmap.xl_btn_yhzx_help_n);
        interactImgLeft.setImageResource(R.mipmap.interact_n);
        myfollowImgLeft.setImageResource(R.mipmap.xl_btn_myfollow_n);
        basArchivesImgLeft.setImageResource(R.mipmap.xl_btn_sz_gywm_n);
        bindPhoneImgLeft.setImageResource(R.mipmap.xl_btn_yhzx_bind_n);
        shopImgLeft.setImageResource(R.mipmap.xl_btn_yhzx_wdjf_n);

        //所有箭头图片恢复
        img11.setImageResource(R.mipmap.xl_btn_yhzx_sjjt_n);
        img22.setImageResource(R.mipmap.xl_btn_yhzx_sjjt_n);
        img55.setImageResource(R.mipmap.xl_btn_yhzx_sjjt_n);
        img66.setImageResource(R.mipmap.xl_btn_yhzx_sjjt_n);
        img77.setImageResource(R.mipmap.xl_btn_yhzx_sjjt_n);
        helpImgRight.setImageResource(R.mipmap.xl_btn_yhzx_sjjt_n);
        interactImgRight.setImageResource(R.mipmap.xl_btn_yhzx_sjjt_n);
        myfollowImgRight.setImageResource(R.mipmap.xl_btn_yhzx_sjjt_n);
        basArchivesImgRight.setImageResource(R.mipmap.xl_btn_yhzx_sjjt_n);
        bindPhoneImgRight.setImageResource(R.mipmap.xl_btn_yhzx_sjjt_n);
        shopImgRight.setImageResource(R.mipmap.xl_btn_yhzx_sjjt_n);

        //字体和背景颜色所有恢复
        tx1.setTextColor(Color.parseColor("#525964"));
        tx2.setTextColor(Color.parseColor("#525964"));
        tx5.setTextColor(Color.parseColor("#525964"));
        tx6.setTextColor(Color.parseColor("#525964"));
        tx7.setTextColor(Color.parseColor("#525964"));
        helpTv.setTextColor(Color.parseColor("#525964"));
        interactTv.setTextColor(Color.parseColor("#525964"));
        myfollowTv.setTextColor(Color.parseColor("#525964"));
        shopTv.setTextColor(Color.parseColor("#525964"));
        basArchivesTv.setTextColor(Color.parseColor("#525964"));
        bindPhoneTv.setTextColor(Color.parseColor("#525964"));


        // The white backgrounds match the values set in onCreateView, so a restored row looks the
        // same as a freshly created one.
        dangan.setBackgroundColor(Color.parseColor("#ffffff"));
        diangong.setBackgroundColor(Color.parseColor("#ffffff"));
        jifen.setBackgroundColor(Color.parseColor("#ffffff"));
        shezhi.setBackgroundColor(Color.parseColor("#ffffff"));
        yichang.setBackgroundColor(Color.parseColor("#ffffff"));
        help.setBackgroundColor(Color.parseColor("#ffffff"));
        interact.setBackgroundColor(Color.parseColor("#ffffff"));
        myfollow.setBackgroundColor(Color.parseColor("#ffffff"));
        basArchives.setBackgroundColor(Color.parseColor("#ffffff"));
        bindPhone.setBackgroundColor(Color.parseColor("#ffffff"));
        shop.setBackgroundColor(Color.parseColor("#ffffff"));

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }


}
