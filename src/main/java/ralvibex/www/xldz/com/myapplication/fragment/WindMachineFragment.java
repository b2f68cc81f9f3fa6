/*
 * Implements an Android fragment for setting a wind machine's power, mode, fan level and
 * temperature, and sending those settings to the air conditioners selected in the host activity.
 * The settings live in fields: the string codes msStr and fsStr, the int wd, three authority
 * strings, and the static kgflag that marks the power as on. onClick changes these only while
 * kgflag is true, and doms and dofs repaint the icon rows from the numeric codes.
 * initKTControllerData loads the fields from an AirNewMachineStateBean. submitAir turns them into
 * a request and, on success, stores the returned task details in static fields of
 * AirConditionerControlActivityNew before messaging its handler.
 */
package ralvibex.www.xldz.com.myapplication.fragment;

import android.content.res.Resources;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;

import com.lib.utils.myutils.app.BaseActivity;
import ralvibex.www.xldz.com.myapplication.R;
import ralvibex.www.xldz.com.myapplication.activity.AirConditionerControlActivityNew;
import ralvibex.www.xldz.com.myapplication.dialog.PermissionDialog;
import ralvibex.www.xldz.com.myapplication.entity.AirNewMachineStateBean;
import ralvibex.www.xldz.com.myapplication.entity.AirStateBean;
import ralvibex.www.xldz.com.myapplication.uitls.CommonMethod;
import ralvibex.www.xldz.com.myapplication.uitls.Contants;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The inherited mainActivity field is set in onCreateView and later used by submitAir to get the
 * query builder.
 */
public class WindMachineFragment extends BaseControlFragment implements View.OnClickListener {
    /**
     * Static, so it is shared by every instance of this fragment. onClick checks it before
     * applying mode, fan and temperature clicks, and submitAir reads it to choose onOff "1" or
     * "0".
     */
    public static  boolean kgflag=false;
    private TextView xznum;
    private ImageView jia ,jian,zd,zl,zr,sf,cs,pm_fs_g1,pm_fs_g2,pm_fs_g3,pm_fs_g4;
    private TextView xgzt_detail;
    private TextView ms,fs,sdqx,kg_g,wdnum,wdtext,tj,tj_text,wdnumdw,submit,kg_state;
    /**
     * The target temperature. Clicks keep it within 16..32, but initKTControllerData can set it to
     * 0 and the tj_layout click can set any value, so submitAir clamps it again.
     */
    private int  wd=20;
    /**
     * Used only to serialize the list of air-conditioner ids in submitAir.
     */
    public static  Gson gson = new Gson();
    private  RelativeLayout tj_layout,relative_submit;

    /**
     * "-2" means no mode chosen: doms(-2) dims all five mode icons, and clickMS moves from -2 to
     * "3".
     */
    private  String msStr="-2";
    /**
     * "-2" means no fan level: dofs(-2) dims all four bars, and clickFS moves from -2 to "1".
     */
    private  String fsStr="-2";

    /**
     * Each of the three authority codes is "2" until the permission dialog sets it. Positive sets
     * "0" for a checked box and "1" for an unchecked one; negative sets "2" again. submitAir sends
     * them as authority, modeSet and tempSet.
     */
    private  String onoffsdqxstr="2";

    private  String modesdqxstr="2";

    private  String tempsdqxstr="2";

    @Override
    public void refresh(){
        xznum.setText("当前选中空调: "+AirConditionerControlActivityNew.mSelectedNum+"台");
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mainActivity = (AirConditionerControlActivityNew) getActivity();
        View mView = inflater.inflate(R.layout.wind_machind_fragment, container, false);
        xznum = (TextView) mView.findViewById(R.id.xznum);
        xznum.setText("当前选中空调: "+AirConditionerControlActivityNew.mSelectedNum+"台");
        xgzt_detail= (TextView) mView.findViewById(R.id.xgzt_detail);
        ms= (TextView) mView.findViewById(R.id.ms);
        ms.setOnClickListener(this);
        fs= (TextView) mView.findViewById(R.id.fs);
        fs.setOnClickListener(this);
        sdqx= (TextView) mView.findViewById(R.id.sdqx);
        sdqx.setOnClickListener(this);
        jia= (ImageView) mView.findViewById(R.id.jia);
        jia.setOnClickListener(this);
        jian= (ImageView) mView.findViewById(R.id.jian);
        jian.setOnClickListener(this);
        wdtext= (TextView) mView.findViewById(R.id.wd_text);

        wdnum= (TextView) mView.findViewById(R.id.wdnum);
        wdnumdw= (TextView) mView.findViewById(R.id.wdnumdw);
        tj= (TextView) mView.findViewById(R.id.tj);
        tj_text= (TextView) mView.findViewById(R.id.tj_text);
        tj_layout= (RelativeLayout) mView.findViewById(R.id.tj_layout);
        tj_layout.setOnClickListener(this);
        submit= (TextView) mView.findViewById(R.id.submit);
        relative_submit= (RelativeLayout) mView.findViewById(R.id.relative_submit);
        relative_submit.setOnClickListener(this);
        pm_fs_g1= (ImageView) mView.findViewById(R.id.pm_fs_g1);
        pm_fs_g2= (ImageView) mView.findViewById(R.id.pm_fs_g2);
        pm_fs_g3= (ImageView) mView.findViewById(R.id.pm_fs_g3);
        pm_fs_g4= (ImageView) mView.findViewById(R.id.pm_fs_g4);
        zd= (ImageView) mView.findViewById(R.id.zd);
        zl= (ImageView) mView.findViewById(R.id.zl);
        zr= (ImageView) mView.findViewById(R.id.zr);
        sf= (ImageView) mView.findViewById(R.id.sf);
        cs= (ImageView) mView.findViewById(R.id.cs);
        kg_g= (TextView) mView.findViewById(R.id.kg_g);
        kg_g.setOnClickListener(this);
        kg_state= (TextView) mView.findViewById(R.id.kg_state);
        // Must come after all findViewById calls, because closeStatus recolours those views. It
        // also resets kgflag, so a new view always starts in the off state.
        closeStatus();
        return mView;
    }
    @Override
    public void openStatus(){
        kgflag=true;
        final Resources resources = getActivity().getBaseContext().getResources();
        xznum.setText("当前选中空调:"+AirConditionerControlActivityNew.mSelectedNum+"台");
        xznum.setTextColor(resources.getColor(R.color.high_blue));
        wdnum.setTextColor(resources.getColor(R.color.high_blue));
        wdnumdw.setTextColor(resources.getColor(R.color.high_blue));
        wdtext.setTextColor(resources.getColor(R.color.high_gray));
        tj.setTextColor(resources.getColor(R.color.high_gray));
        tj_text.setTextColor(resources.getColor(R.color.high_gray));
        kg_g.setBackgroundResource(R.mipmap.btn_kg_k);
        kg_state.setText("开");
        kg_state.setTextColor(resources.getColor(R.color.high_blue));
        ms.setTextColor(resources.getColor(R.color.high_gray));
        fs.setTextColor(resources.getColor(R.color.high_gray));
        jia.setImageResource(R.mipmap.btn_wd_jia_k);
        jian.setImageResource(R.mipmap.btn_wd_jian_k);
        submit.setTextColor(resources.getColor(R.color.high_gray));
        showMS();
        showFS();
    }
    @Override
    public void closeStatus(){
        kgflag=false;
        final Resources resources = getActivity().getBaseContext().getResources();
        xznum.setTextColor(resources.getColor(R.color.gray_wd));
        wdnum.setTextColor(resources.getColor(R.color.gray_wd));
        wdnumdw.setTextColor(resources.getColor(R.color.gray_wd));
        wdtext.setTextColor(resources.getColor(R.color.gray_blue));
        tj.setTextColor(resources.getColor(R.color.gray_blue));
        tj_text.setTextColor(resources.getColor(R.color.gray_blue));
        kg_g.setBackgroundResource(R.mipmap.btn_kg_g);
        kg_state.setText("关");
        kg_state.setTextColor(resources.getColor(R.color.high_gray));
        ms.setTextColor(resources.getColor(R.color.gray_blue));
        fs.setTextColor(resources.getColor(R.color.gray_blue));
        jia.setImageResource(R.mipmap.btn_wd_jia_g);
        jian.setImageResource(R.mipmap.btn_wd_jian_g);
        // With zero machines selected, the submit label is greyed to match the selection guard on
        // relative_submit in onClick.
        if(AirConditionerControlActivityNew.mSelectedNum!=0){
            submit.setTextColor(resources.getColor(R.color.high_gray));
        }else {
            submit.setTextColor(resources.getColor(R.color.gray_blue));
        }
        dismissFS();
        dismissMS();
    }
    /**
     * Gives the same look as dofs(-2) but leaves fsStr unchanged.
     */
    private void dismissFS(){
        pm_fs_g1.setImageResource(R.mipmap.btn_pm_fs_g1);
        pm_fs_g2.setImageResource(R.mipmap.btn_pm_fs_g2);
        pm_fs_g3.setImageResource(R.mipmap.btn_pm_fs_g3);
        pm_fs_g4.setImageResource(R.mipmap.btn_pm_fs_g4);
    }
    private  void showMS(){
        // msStr must hold an integer string, since Integer.valueOf throws NumberFormatException
        // otherwise.
        doms(Integer.valueOf(msStr));
    }
    private  void showFS(){
        dofs(Integer.valueOf(fsStr));
    }
    /**
     * Gives the same look as doms(-2) without touching msStr.
     */
    private  void dismissMS(){
        zd.setImageResource(R.mipmap.btn_pm_zd_g);
        zl.setImageResource(R.mipmap.btn_pm_zl_g);
        zr.setImageResource(R.mipmap.btn_pm_zr_g);
        sf.setImageResource(R.mipmap.btn_pm_sf_g);
        cs.setImageResource(R.mipmap.btn_pm_cs_g);
    }


    /**
     * Lights at most one of the five mode icons: 0 lights sf, 1 lights zr, 2 lights zl, 3 lights
     * zd, 7 lights cs, and -2 lights none. Any other value hits default and leaves the icons as
     * they were.
     */
    public void doms(int mode){
        switch (mode){
            case -2:
                zd.setImageResource(R.mipmap.btn_pm_zd_g);
                zl.setImageResource(R.mipmap.btn_pm_zl_g);
                zr.setImageResource(R.mipmap.btn_pm_zr_g);
                sf.setImageResource(R.mipmap.btn_pm_sf_g);
                cs.setImageResource(R.mipmap.btn_pm_cs_g);
                break;
            case  0:
                zd.setImageResource(R.mipmap.btn_pm_zd_g);
                zl.setImageResource(R.mipmap.btn_pm_zl_g);
                zr.setImageResource(R.mipmap.btn_pm_zr_g);
                sf.setImageResource(R.mipmap.btn_pm_sf_k);
                cs.setImageResource(R.mipmap.btn_pm_cs_g);
                break;
            case 1:
                zd.setImageResource(R.mipmap.btn_pm_zd_g);
                zl.setImageResource(R.mipmap.btn_pm_zl_g);
                zr.setImageResource(R.mipmap.btn_pm_zr_k);
                sf.setImageResource(R.mipmap.btn_pm_sf_g);
                cs.setImageResource(R.mipmap.btn_pm_cs_g);
                break;
            case 2:
                zd.setImageResource(R.mipmap.btn_pm_zd_g);
                zl.setImageResource(R.mipmap.btn_pm_zl_k);
                zr.setImageResource(R.mipmap.btn_pm_zr_g);
                sf.setImageResource(R.mipmap.btn_pm_sf_g);
                cs.setImageResource(R.mipmap.btn_pm_cs_g);
                break;
            case 3:
                zd.setImageResource(R.mipmap.btn_pm_zd_k);
                zl.setImageResource(R.mipmap.btn_pm_zl_g);
                zr.setImageResource(R.mipmap.btn_pm_zr_g);
                sf.setImageResource(R.mipmap.btn_pm_sf_g);
                cs.setImageResource(R.mipmap.btn_pm_cs_g);
                break;
            case 7:
                zd.setImageResource(R.mipmap.btn_pm_zd_g);
                zl.setImageResource(R.mipmap.btn_pm_zl_g);
                zr.setImageResource(R.mipmap.btn_pm_zr_g);
                sf.setImageResource(R.mipmap.btn_pm_sf_g);
                cs.setImageResource(R.mipmap.btn_pm_cs_k);
                break;

            default:
                break;

        }
    }
    /**
     * Cycles the fan code 1 → 3 → 5 → 7 → 1, with -2 entering at 1. An unlisted code, for example
     * one loaded from the server, stays unchanged, so the click has no effect.
     */
    private void  clickFS(){
        if("1".equals(fsStr)){
            fsStr="3";
        }else if("3".equals(fsStr)){
            fsStr="5";
        }else if("5".equals(fsStr)){
            fsStr="7";
        }else if("7".equals(fsStr)){
            fsStr="1";
        }else if("-2".equals(fsStr)){
            fsStr="1";
        }
    }
    /**
     * Draws the fan level as a filling bar. For example, 5 lights bars one to three and dims bar
     * four, and 7 lights all four. There is no default case, so an unlisted value leaves the bars
     * untouched.
     */
    public void dofs(int wind){

        switch (wind){
            case 1:
                pm_fs_g1.setImageResource(R.mipmap.btn_pm_fs_k_1);
                pm_fs_g2.setImageResource(R.mipmap.btn_pm_fs_g2);
                pm_fs_g3.setImageResource(R.mipmap.btn_pm_fs_g3);
                pm_fs_g4.setImageResource(R.mipmap.btn_pm_fs_g4);
                break;
            case 3:
                pm_fs_g1.setImageResource(R.mipmap.btn_pm_fs_k_1);
                pm_fs_g2.setImageResource(R.mipmap.btn_pm_fs_k_2);
                pm_fs_g3.setImageResource(R.mipmap.btn_pm_fs_g3);
                pm_fs_g4.setImageResource(R.mipmap.btn_pm_fs_g4);
                break;
            case 5:
                pm_fs_g1.setImageResource(R.mipmap.btn_pm_fs_k_1);
                pm_fs_g2.setImageResource(R.mipmap.btn_pm_fs_k_2);
                pm_fs_g3.setImageResource(R.mipmap.btn_pm_fs_k_3);
                pm_fs_g4.setImageResource(R.mipmap.btn_pm_fs_g4);
                break;
            case 7:
                pm_fs_g1.setImageResource(R.mipmap.btn_pm_fs_k_1);
                pm_fs_g2.setImageResource(R.mipmap.btn_pm_fs_k_2);
                pm_fs_g3.setImageResource(R.mipmap.btn_pm_fs_k_3);
                pm_fs_g4.setImageResource(R.mipmap.btn_pm_fs_k_4);
                break;
            case -2:
                pm_fs_g1.setImageResource(R.mipmap.btn_pm_fs_g1);
                pm_fs_g2.setImageResource(R.mipmap.btn_pm_fs_g2);
                pm_fs_g3.setImageResource(R.mipmap.btn_pm_fs_g3);
                pm_fs_g4.setImageResource(R.mipmap.btn_pm_fs_g4);
                break;

        }
    }

    @Override
    public void initKTControllerData(AirStateBean airStateBean){

        // Throws ClassCastException if the state bean is any other AirStateBean subtype.
        AirNewMachineStateBean machineStateBean = (AirNewMachineStateBean) airStateBean;
        msStr=machineStateBean.getMode();
        // An empty mode becomes "0", and doms(0) lights the sf icon. An empty wind becomes "-2",
        // so dofs dims the fan icons and clickFS enters the cycle at 1.
        fsStr=machineStateBean.getWind();
        if (msStr ==null || msStr.equals("")) {
            msStr = "0";
        }
        if (fsStr ==null || fsStr.equals("")) {
            fsStr = "-2";
        }
        // An empty or missing temperature sets wd to 0. It is shown as 0, jia then counts up from
        // 0 one step at a time, and submitAir would send it as 16.
        if (machineStateBean.getTemp()!=null && !machineStateBean.getTemp().equals("")) {
            wd = Integer.valueOf(machineStateBean.getTemp());
        }else {
            wd=0;
        }
        // Repaints regardless of kgflag, so loaded mode and fan icons are lit even while the
        // fragment is in the off state. Both codes must parse as integers.
        doms(Integer.valueOf(msStr));
        dofs(Integer.valueOf(fsStr));
        wdnum.setText(""+wd);
    }


    /**
     * Cycles the mode code 3 → 2 → 1 → 0 → 7 → 3, which by doms moves the lit icon zd → zl → zr →
     * sf → cs. "-2" enters at 3, and unlisted codes stay unchanged.
     */
    private  void  clickMS(){
        if("3".equals(msStr)){
            msStr="2";
        }else if("2".equals(msStr)){
            msStr="1";
        }else if("1".equals(msStr)){
            msStr="0";
        }else if("0".equals(msStr)){
            msStr="7";
        }else if("7".equals(msStr)){
            msStr="3";
        }else if("-2".equals(msStr)){
            msStr="3";
        }
    }

    @Override
    public void onClick(View v) {
        // Mode, fan, temperature and tj_layout clicks do nothing while kgflag is false. The
        // permission and submit clicks work in either power state.
        switch (v.getId()){
            case R.id.ms:
                if(kgflag){
                    clickMS();
                    doms(Integer.valueOf(msStr));
                    // Logs the new code at error level under the tag "ms".
                    Log.e("ms",msStr);
                }

                break;
            case R.id.fs:
                if(kgflag){
                    clickFS();
                    dofs(Integer.valueOf(fsStr));
                    Log.e("fs",fsStr);
                }

                break;
            case R.id.jia:
                if(kgflag){
                    // Stops at 32. For example, from 31 one click shows 32, and the next click
                    // shows the max-temperature dialog and leaves wd at 32.
                    if(wd>=32){
                        wdnum.setText("32");
                        CommonMethod.showDialog1("已达最高温度",getActivity());;
                    }else {
                        ++wd;
                        wdnum.setText(String.valueOf(wd));
                    }

                }
                break;
            case R.id.jian:
                if(kgflag){
                    // Mirrors the upper bound: wd never drops below 16 through this button, and at
                    // 16 the min-temperature dialog is shown.
                    if(wd<=16){
                        wdnum.setText("16");
                        CommonMethod.showDialog1("已达最低温度",getActivity());;
                    }else {
                        --wd;
                        wdnum.setText(String.valueOf(wd));
                    }

                }
                break;
            case R.id.tj_layout:
                if(kgflag){
                    // Copies the activity's r_temp into both the label and wd. It must parse as an
                    // integer, and it is not clamped here: a value of 35 would be shown as 35 but
                    // sent by submitAir as 32.
                    wdnum.setText(""+AirConditionerControlActivityNew.r_temp);
                    this.wd=Integer.valueOf(AirConditionerControlActivityNew.r_temp);
                }
                break;
            case R.id.kg_g:
                // Power toggles only when machines are selected. With none selected, the click
                // always forces the off state, even if kgflag was already false.
                if(AirConditionerControlActivityNew.mSelectedNum!=0){
                    if(!kgflag){
                        openStatus();
                    }else {
                        closeStatus();
                    }
                }else {
                    closeStatus();
                }
               break;
            case R.id.sdqx:
                showPermissionDialog();
                break;
            case R.id.relative_submit:
                // The loading dialog is shown and xfflag set before the request. The error path,
                // the failed-result paths and the JSONException path dismiss the dialog here; the
                // task-accepted path leaves it showing.
                if(AirConditionerControlActivityNew.mSelectedNum!=0){
                    xgzt_detail.setVisibility(View.VISIBLE);
                    AirConditionerControlActivityNew.loadingDlg_Submit.show();
                    AirConditionerControlActivityNew.xfflag=1;
                    xgzt_detail.setText("正在下发中，请稍等");
                    submitAir();
                }
                break;
        }
    }
    public void submitAir() {
        // The parameters are built inside getParam, so they reflect the field values at the moment
        // the query calls it, not when this method was entered.
        mainActivity.fQuery().setParamsMap(new BaseActivity.ParamsMap() {

            @Override
            public Map<String, String> getParam() {
                List airConIdList = new ArrayList<String>();
                List airNameList = new ArrayList<String>();
                // Only the map's values are sent as ids; the keys are ignored, and map order
                // decides the order of the ids.
                for (Map.Entry entry: AirConditionerControlActivityNew.checkListMap.entrySet() ) {
                    airConIdList .add( entry.getValue());
                }
                Map<String, String> map = new HashMap<String, String>();
                map.put("modal", "centerAirConService");
                map.put("action", "sendExtTask");
                map.put("airType", "0");
                // Strips the array brackets from the JSON. For example, ["12","15"] is sent as
                // "12","15", with the element quotes kept.
                map.put("airConIdList", gson.toJson(airConIdList).replace("[","").replace("]",""));
                if (kgflag) {
                    map.put("onOff", "1");
                } else {
                    map.put("onOff", "0");
                }
                // Clamps to the range 16..32: wd of 0 is sent as 16, and 35 is sent as 32.
                if(wd>32){
                    map.put("temp", "32");
                }else if(wd<16){
                    map.put("temp", "16");
                }else {
                    map.put("temp", String.valueOf(wd));
                }
                map.put("authority", onoffsdqxstr);
                map.put("modeSet", modesdqxstr);
                map.put("tempSet", tempsdqxstr);

                // Mode and wind are sent as the raw codes, so "-2" goes out when the user never
                // chose a mode or fan level.
                map.put("mode", msStr);
                map.put("wind", fsStr);
                return map;
            }
        }).setNeedCache(false).setSuccessCallBack(new BaseActivity.SuccessCallBack() {

                    @Override
                    public void success(String content, boolean isFromCache) {
                        Log.e("ktapp","air="+content);
                        try {
                            JSONObject jsonObject = new JSONObject(content);
                            // Missing "state", "result" or "cd" keys throw JSONException, which is
                            // printed, and the catch block dismisses the loading dialog.
                            if (jsonObject.get("state").toString().equals("1")) {//1,请求成功
                                String result = jsonObject.get("result").toString();
                                JSONObject resultObject = new JSONObject(result);
                                if (resultObject.get("cd").toString().equals("1")) {//1,下发成功
                                    String taskInfo = resultObject.get("taskInfo").toString();
                                    JSONObject jsonObjectTask = new JSONObject(taskInfo);
                                    // optString returns an empty string for missing keys, so
                                    // absent task fields become "" instead of throwing.
                                    AirConditionerControlActivityNew.taskId = jsonObjectTask.optString("taskId");
                                    AirConditionerControlActivityNew.idcount = jsonObjectTask.optString("idcount");
                                    AirConditionerControlActivityNew.timeDistance = jsonObjectTask.optString("timeDistance");
                                    AirConditionerControlActivityNew.starttime = jsonObjectTask.optString("startTime");
                                    //反馈的时间
                                    AirConditionerControlActivityNew.postTime = Integer.valueOf(AirConditionerControlActivityNew.timeDistance) * 1000;
                                    // Passes control to the activity's handler with
                                    // QueryTaskState, which handles the dispatched task from here.
                                    AirConditionerControlActivityNew.newInstance().mHandler.sendEmptyMessage(Contants.QueryTaskState);
                                } else {
                                    AirConditionerControlActivityNew.newInstance();
                                    AirConditionerControlActivityNew.loadingDlg_Submit.dismiss();
                                    // Reads result.msg for the message to show. A missing msg
                                    // throws JSONException, which sends control to the catch
                                    // block.
                                    String resultInfo=new JSONObject(jsonObject.get("result").toString()).get("msg").toString();
                                    if(resultInfo==null||resultInfo.equals("")){
                                        resultInfo="";
                                    }
                                    // An empty server message is replaced with the fallback text
                                    // before the dialog is shown.
                                    if (resultInfo.equals("")) {
                                        resultInfo = "操作下发";
                                    }
                                    CommonMethod.showDialog1(resultInfo,getActivity());
                                    xgzt_detail.setText("");
                                }
                            }else {
                                // When state is not "1", this branch shows the same message as the
                                // cd failure branch. Here the status line gets the fallback text
                                // instead of being cleared.
                                AirConditionerControlActivityNew.newInstance();
                                AirConditionerControlActivityNew.loadingDlg_Submit.dismiss();
                                String resultInfo=new JSONObject(jsonObject.get("result").toString()).get("msg").toString();
                                if(resultInfo==null||resultInfo.equals("")){
                                    resultInfo="";
                                }
                                if (resultInfo.equals("")) {
                                    resultInfo = "操作下发";
                                }
                                CommonMethod.showDialog1(resultInfo,getActivity());
                                xgzt_detail.setText("操作下发");
                            }
                        } catch (JSONException e) {
                            // Any missing or malformed key in the response lands here: the stack
                            // trace is printed, the loading dialog is closed and the status text
                            // is cleared, with no dialog shown to the user.
                            e.printStackTrace();
                            AirConditionerControlActivityNew.loadingDlg_Submit.dismiss();
                            xgzt_detail.setText("");
                        }

                    }
                })
                .setErrorCallBack(new BaseActivity.ErrorCallBack() {
                    @Override
                    public void error() {
                        // Runs when the query itself fails. It clears the in-progress status line
                        // and shows a dispatch-failed dialog.
                        AirConditionerControlActivityNew.loadingDlg_Submit.dismiss();
                        xgzt_detail.setText("");
                        CommonMethod.showDialog1("下发失败",getActivity());
                    }
                })
                .toQuery();
    }


    /**
     * Opens the permission dialog with boxes pre-checked for codes equal to "0". A code of "1" or
     * "2" shows the box unchecked.
     */
    private void showPermissionDialog(){
        final Resources resources = getActivity().getBaseContext().getResources();
        final PermissionDialog permissionDialog=new PermissionDialog(getActivity());
        boolean onoff=onoffsdqxstr!=null && onoffsdqxstr.equals("0");
        boolean mode=modesdqxstr!=null && modesdqxstr.equals("0");
        boolean temp=tempsdqxstr!=null && tempsdqxstr.equals("0");
        permissionDialog.setAttr(onoff,mode,temp);
        permissionDialog.setClicklistener(new PermissionDialog.ClickListenerInterface() {
            @Override
            public void negetive() {
                // Cancelling sets all three codes back to "2" and greys the label, regardless of
                // any earlier choice.
                onoffsdqxstr="2";
                modesdqxstr="2";
                tempsdqxstr="2";
                sdqx.setText("权限");
                sdqx.setTextColor(resources.getColor(R.color.gray_blue));
                permissionDialog.dismiss();
                Log.d("sdqx","onoff----"+onoffsdqxstr+",mode----"+modesdqxstr+",temp----"+tempsdqxstr);
            }

            @Override
            public void positive(boolean onoffFlag, boolean modeFlag, boolean tempFlag) {
                // Maps checked to "0" and unchecked to "1". For example, checking only the mode
                // box gives authority "1", modeSet "0" and tempSet "1".
                onoffsdqxstr=onoffFlag?"0":"1";
                modesdqxstr=modeFlag?"0":"1";
                tempsdqxstr=tempFlag?"0":"1";
                sdqx.setText("权限");
                sdqx.setTextColor(resources.getColor(R.color.high_gray));
                permissionDialog.dismiss();
                Log.d("sdqx","onoff----"+onoffsdqxstr+",mode----"+modesdqxstr+",temp----"+tempsdqxstr);
            }
        });
        permissionDialog.show();
    }


}
