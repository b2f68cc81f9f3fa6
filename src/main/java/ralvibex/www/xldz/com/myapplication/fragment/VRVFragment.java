/*
 * Control panel for the air conditioners currently selected in AirConditionerControlActivityNew,
 * with a power switch, mode and fan icons, a temperature stepper and a permission dialog, and a
 * submit button that sends everything as one task request. Clicks change the fragment's mode
 * string, fan string and temperature, and openStatus or closeStatus redraws the views to match the
 * static kgflag. initKTControllerData fills that state from a loaded device bean. submitAir reads
 * the selected ids from the activity's static checkListMap and writes the returned task details
 * back into the activity's static fields. Every method that touches a view needs onCreateView to
 * have run first.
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
 * Mode, fan and temperature clicks are ignored unless kgflag is true, while the switch, permission
 * and submit buttons work in either state.
 */
public class VRVFragment extends BaseControlFragment implements View.OnClickListener {

    private TextView xznum;

    private TextView ms;
    private TextView fs;
    private TextView sdqx;

    /**
     * These three permission values are sent as authority, modeSet and tempSet. "2" is both the
     * start value and the value the dialog's negative button restores, and the positive button
     * sets each one to "0" or "1".
     */
    private String onoffsdqxstr = "2";
    private String modesdqxstr = "2";
    private String tempsdqxstr = "2";

    private TextView wdnum;
    private TextView wdnumdw;
    private TextView wdtext;
    private TextView tj;
    private TextView tj_text;


    private ImageView jia;
    private ImageView jian;

    private RelativeLayout tj_layout;
    private TextView submit;
    private RelativeLayout relative_submit;

    private TextView kg_g;
    private TextView kg_state;

    private ImageView pm_fs_g1;
    private ImageView pm_fs_g2;
    private ImageView pm_fs_g3;
    private ImageView zl;
    private ImageView zr;
    private ImageView sf;
    private ImageView cs;

    private TextView xgzt_detail;


    /**
     * Static, so every instance of this fragment shares one switch state, and submitAir sends it
     * as onOff "1" or "0".
     */
    public static boolean kgflag;

    /**
     * "-2" means no icon is lit: doms and dofs turn every mode and fan icon off for it, and the
     * first click moves it to "2" or "1".
     */
    private String msStr = "-2";
    private String fsStr = "-2";

    /**
     * Shared serializer, used only to turn the selected id list into a JSON array string.
     */
    public static Gson gson = new Gson();

    /**
     * Current set temperature. The plus and minus buttons keep it between 16 and 32, and submitAir
     * clamps it again before sending.
     */
    private int wd = 20;

    /**
     * Updates only the selection count label; mode, fan and temperature views are left as they
     * are.
     */
    @Override
    public void refresh() {
        xznum.setText("当前选中空调: " + AirConditionerControlActivityNew.mSelectedNum + "台");
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The cast fails with ClassCastException if the fragment is attached to any other
        // activity; submitAir needs this reference to start its query.
        mainActivity = (AirConditionerControlActivityNew) getActivity();



        View view = inflater.inflate(R.layout.vrv_fragment, container, false);


        xznum = (TextView) view.findViewById(R.id.xznum);
        xznum.setText("当前选中空调: " + AirConditionerControlActivityNew.mSelectedNum + "台");

        xgzt_detail = (TextView) view.findViewById(R.id.xgzt_detail);

        ms = (TextView) view.findViewById(R.id.ms);
        ms.setOnClickListener(this);
        fs = (TextView) view.findViewById(R.id.fs);
        fs.setOnClickListener(this);
        sdqx = (TextView) view.findViewById(R.id.sdqx);
        sdqx.setOnClickListener(this);

        jia = (ImageView) view.findViewById(R.id.jia);
        jia.setOnClickListener(this);
        jian = (ImageView) view.findViewById(R.id.jian);
        jian.setOnClickListener(this);

        wdtext = (TextView) view.findViewById(R.id.wd_text);
        wdnum = (TextView) view.findViewById(R.id.wdnum);
        wdnumdw = (TextView) view.findViewById(R.id.wdnumdw);
        tj = (TextView) view.findViewById(R.id.tj);
        tj_text = (TextView) view.findViewById(R.id.tj_text);

        tj_layout = (RelativeLayout) view.findViewById(R.id.tj_layout);
        tj_layout.setOnClickListener(this);

        submit = (TextView) view.findViewById(R.id.submit);

        relative_submit = (RelativeLayout) view.findViewById(R.id.relative_submit);
        relative_submit.setOnClickListener(this);

        pm_fs_g1 = (ImageView) view.findViewById(R.id.pm_fs_g1);
        pm_fs_g2 = (ImageView) view.findViewById(R.id.pm_fs_g2);
        pm_fs_g3 = (ImageView) view.findViewById(R.id.pm_fs_g3);
        zl = (ImageView) view.findViewById(R.id.zl);
        zr = (ImageView) view.findViewById(R.id.zr);
        sf = (ImageView) view.findViewById(R.id.sf);
        cs = (ImageView) view.findViewById(R.id.cs);
        kg_g = (TextView) view.findViewById(R.id.kg_g);
        kg_g.setOnClickListener(this);
        kg_state = (TextView) view.findViewById(R.id.kg_state);

        // Runs only after every view is bound, because closeStatus touches most of them, so the
        // panel always starts switched off.
        closeStatus();

        return view;
    }

    /**
     * Marks the panel as switched on, switches the labels to their highlight colours, then redraws
     * the mode and fan icons from msStr and fsStr so earlier choices reappear.
     */
    @Override
    public void openStatus() {
        kgflag = true;

        // Takes colours from the host activity's resources, so it must run while the fragment is
        // attached.
        Resources resources = getActivity().getBaseContext().getResources();

        xznum.setText("当前选中空调:" + AirConditionerControlActivityNew.mSelectedNum + "台");
        xznum.setTextColor(resources.getColor(R.color.high_blue));

        wdnum.setTextColor(resources.getColor(R.color.high_blue));
        wdnumdw.setTextColor(resources.getColor(R.color.high_blue));
        wdtext.setTextColor(resources.getColor(R.color.high_gray));
        tj.setTextColor(resources.getColor(R.color.high_gray));
        tj_text.setTextColor(resources.getColor(R.color.high_gray));

        // 开关
        kg_g.setBackgroundResource(R.mipmap.btn_kg_k);
        kg_state.setText("开");
        kg_state.setTextColor(resources.getColor(R.color.high_blue));


        ms.setTextColor(resources.getColor(R.color.high_gray));
        fs.setTextColor(resources.getColor(R.color.high_gray));


        jia.setImageResource(R.mipmap.btn_wd_jia_k);
        jian.setImageResource(R.mipmap.btn_wd_jian_k);

        submit.setTextColor(resources.getColor(R.color.high_gray));
        // showMS and showFS parse the current strings, so a mode or fan string that is not a
        // number throws NumberFormatException at this point.
        showMS();
        showFS();
    }


    /**
     * Marks the panel as switched off and greys out every control. msStr, fsStr and wd are kept,
     * so switching on again restores the same selections.
     */
    @Override
    public void closeStatus() {
        kgflag = false;

        Resources resources = getActivity().getBaseContext().getResources();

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
        // The submit label stays highlighted while at least one unit is selected, because
        // submitting is still allowed with the switch off and then sends onOff "0".
        if (AirConditionerControlActivityNew.mSelectedNum != 0) {
            submit.setTextColor(resources.getColor(R.color.high_gray));
        } else {
            submit.setTextColor(resources.getColor(R.color.gray_blue));
        }

        // Only the icons are cleared; the stored mode and fan strings are not reset.
        dismissFS();
        dismissMS();
    }


    private void dismissFS() {
        pm_fs_g1.setImageResource(R.mipmap.btn_pm_fs_g1);
        pm_fs_g2.setImageResource(R.mipmap.btn_pm_fs_g2);
        pm_fs_g3.setImageResource(R.mipmap.btn_pm_fs_g3);
    }



    /**
     * Redraws the mode icons from msStr, the state that clickMS and initKTControllerData maintain.
     */
    private void showMS() {
        doms(Integer.valueOf(msStr));
    }


    private void showFS() {

        dofs(Integer.valueOf(fsStr));
    }

    private void dismissMS() {
        zl.setImageResource(R.mipmap.btn_pm_zl_g);
        zr.setImageResource(R.mipmap.btn_pm_zr_g);
        sf.setImageResource(R.mipmap.btn_pm_sf_g);
        cs.setImageResource(R.mipmap.btn_pm_cs_g);
    }


    /**
     * Lights exactly one mode icon: 2 lights zl, 1 lights zr, 0 lights sf and 7 lights cs, while
     * -2 turns all four off. Any other value leaves the icons as they were.
     */
    public void doms(int ms) {
        switch (ms) {
            case 0:
                zl.setImageResource(R.mipmap.btn_pm_zl_g);    //制冷
                zr.setImageResource(R.mipmap.btn_pm_zr_g);     //制热
                sf.setImageResource(R.mipmap.btn_pm_sf_k);       //送风
                cs.setImageResource(R.mipmap.btn_pm_cs_g);    //除湿
                break;
            case 1:
                zl.setImageResource(R.mipmap.btn_pm_zl_g);    //制冷
                zr.setImageResource(R.mipmap.btn_pm_zr_k);     //制热
                sf.setImageResource(R.mipmap.btn_pm_sf_g);       //送风
                cs.setImageResource(R.mipmap.btn_pm_cs_g);    //除湿
                break;
            case 7:
                zl.setImageResource(R.mipmap.btn_pm_zl_g);    //制冷
                zr.setImageResource(R.mipmap.btn_pm_zr_g);     //制热
                sf.setImageResource(R.mipmap.btn_pm_sf_g);       //送风
                cs.setImageResource(R.mipmap.btn_pm_cs_k);    //除湿
                break;
            case 2:
                zl.setImageResource(R.mipmap.btn_pm_zl_k);    //制冷
                zr.setImageResource(R.mipmap.btn_pm_zr_g);     //制热
                sf.setImageResource(R.mipmap.btn_pm_sf_g);       //送风
                cs.setImageResource(R.mipmap.btn_pm_cs_g);    //除湿
                break;
            case -2:
                zl.setImageResource(R.mipmap.btn_pm_zl_g);    //制冷
                zr.setImageResource(R.mipmap.btn_pm_zr_g);     //制热
                sf.setImageResource(R.mipmap.btn_pm_sf_g);       //送风
                cs.setImageResource(R.mipmap.btn_pm_cs_g);    //除湿
                break;
        }
    }


    /**
     * Cycles 2 → 1 → 0 → 7 → 2, and from -2 it starts at 2; for example, three clicks from "2"
     * give "7". Any other value stays unchanged.
     */
    private void clickMS() {
        if ("2".equals(msStr)) {
            msStr = "1";
        } else if ("1".equals(msStr)) {
            msStr = "0";
        } else if ("0".equals(msStr)) {
            msStr = "7";
        } else if ("7".equals(msStr)) {
            msStr = "2";
        } else if ("-2".equals(msStr)) {
            msStr = "2";
        }
    }

    /**
     * Cycles 1 → 3 → 5 → 1, and from -2 it starts at 1. Any other value stays unchanged.
     */
    private void clickFS() {
        if ("1".equals(fsStr)) {
            fsStr = "3";
        } else if ("3".equals(fsStr)) {
            fsStr = "5";
        } else if ("5".equals(fsStr)) {
            fsStr = "1";
        } else if ("-2".equals(fsStr)) {
            fsStr = "1";
        }
    }


    /**
     * Draws the fan level as a growing bar: 1 lights g1, 3 lights g1 and g2, and 5 lights all
     * three, while -2 turns all three off. Values not listed leave the icons as they were.
     */
    public void dofs(int fs) {
        switch (fs) {
            case 1:
                pm_fs_g1.setImageResource(R.mipmap.btn_pm_fs_k_1);
                pm_fs_g2.setImageResource(R.mipmap.btn_pm_fs_g2);
                pm_fs_g3.setImageResource(R.mipmap.btn_pm_fs_g3);
                break;
            case 3:
                pm_fs_g1.setImageResource(R.mipmap.btn_pm_fs_k_1);
                pm_fs_g2.setImageResource(R.mipmap.btn_pm_fs_k_2);
                pm_fs_g3.setImageResource(R.mipmap.btn_pm_fs_g3);
                break;
            case 5:
                pm_fs_g1.setImageResource(R.mipmap.btn_pm_fs_k_1);
                pm_fs_g2.setImageResource(R.mipmap.btn_pm_fs_k_2);
                pm_fs_g3.setImageResource(R.mipmap.btn_pm_fs_k_3);
                break;
            case -2:
                pm_fs_g1.setImageResource(R.mipmap.btn_pm_fs_g1);
                pm_fs_g2.setImageResource(R.mipmap.btn_pm_fs_g2);
                pm_fs_g3.setImageResource(R.mipmap.btn_pm_fs_g3);
                break;
            // Draws the same three lit bars as 5, although clickFS never produces 7.
            case 7:
                pm_fs_g1.setImageResource(R.mipmap.btn_pm_fs_k_1);
                pm_fs_g2.setImageResource(R.mipmap.btn_pm_fs_k_2);
                pm_fs_g3.setImageResource(R.mipmap.btn_pm_fs_k_3);
                break;
        }

    }

    /**
     * Loads one device's saved state into the panel; the bean must be an AirNewMachineStateBean or
     * the cast throws ClassCastException. The icons are redrawn whatever kgflag is, but the on or
     * off colours are left to openStatus or closeStatus.
     */
    @Override
    public void initKTControllerData(AirStateBean airStateBean) {
        AirNewMachineStateBean airMachineStateBean = (AirNewMachineStateBean) airStateBean;

        msStr = airMachineStateBean.getMode();
        fsStr = airMachineStateBean.getWind();

        // A missing mode falls back to "0" and a missing wind to "-2". A missing temperature
        // becomes 0, which submit later sends as 16.
        if(msStr==null || msStr.equals("")) {
            msStr = "0";
        }
        if(fsStr==null || fsStr.equals("")) {
            fsStr = "-2";
        }

        if(airMachineStateBean.getTemp()==null ||  airMachineStateBean.getTemp().equals("")) {
            wd =0;
        }else {
            // A temperature that is present but not an integer string throws NumberFormatException
            // here.
            wd =Integer.valueOf(airMachineStateBean.getTemp()) ;
        }



        // The icons are drawn only after both strings have their defaults, so neither parse ever
        // sees null or "".
        doms(Integer.valueOf(msStr));
        dofs(Integer.valueOf(fsStr));

        wdnum.setText(wd + "");
    }


    /**
     * Dispatches by view id. The temperature reset, mode and fan actions need the switch on, and
     * the switch and submit actions need at least one selected unit.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ms:
                if (kgflag) {
                    clickMS();
                    // The icons are redrawn straight after the cycle step, so what is shown always
                    // matches what submitAir will send.
                    doms(Integer.valueOf(msStr));
                    Log.e("ms",msStr);
                }
                break;
            case R.id.fs:
                if (kgflag) {
                    clickFS();
                    dofs(Integer.valueOf(fsStr));
                    Log.e("fs",fsStr);
                }
                break;
            case R.id.jia:
                if (kgflag) {
                    // At the upper limit the value does not change: the text is pinned to 32 and a
                    // limit dialog is shown. Otherwise wd goes up by one, for example from 31 to
                    // 32.
                    if(wd >= 32){
                        wdnum.setText("32");
                        CommonMethod.showDialog1("已达最高温度",getActivity());
                    }else {
                        wd = wd +1;
                        wdnum.setText(String.valueOf(wd));
                    }
                }
                break;
            case R.id.jian:
                if (kgflag) {
                    // At the lower limit the text is pinned to 16 and a limit dialog is shown
                    // while wd itself is left as is. Otherwise wd goes down by one.
                    if(wd <= 16){
                        wdnum.setText("16");
                        CommonMethod.showDialog1("已达最低温度",getActivity());
                    }else {
                        wd = wd -1;
                        wdnum.setText(String.valueOf(wd));
                    }
                }
                break;
            case R.id.tj_layout:
                if (kgflag) {
                    // Copies the activity's shared r_temp into both the label and wd, without the
                    // 16 to 32 range check the plus and minus buttons apply.
                    wdnum.setText(""+AirConditionerControlActivityNew.r_temp);
                    wd = Integer.valueOf(AirConditionerControlActivityNew.r_temp);

                }

                break;
            case R.id.kg_g:
                // With no unit selected the switch can only close, so the panel cannot be switched
                // on for an empty selection.
                if (AirConditionerControlActivityNew.mSelectedNum != 0) {
                    if (!kgflag) {
                        openStatus();
                    } else {
                        closeStatus();
                    }
                } else {
                    closeStatus();
                }
                break;
            case R.id.sdqx:

                // Opens the dialog whatever the switch state is.
                showPermissionDialog();

                break;

            case R.id.relative_submit:
                // Submitting with no selection does nothing at all. Otherwise the status text and
                // the shared loading dialog are shown before the request starts, and each response
                // path below must dismiss that dialog.
                if (AirConditionerControlActivityNew.mSelectedNum != 0) {
                    xgzt_detail.setVisibility(View.VISIBLE);
                    AirConditionerControlActivityNew.loadingDlg_Submit.show();

                    AirConditionerControlActivityNew.xfflag = 1;

                    xgzt_detail.setText("正在下发中，请稍等");
                    submitAir();
                }

                break;
        }
    }


    /**
     * Sends one task request covering every selected unit, built from the switch flag, clamped
     * temperature, mode, fan and the three permission values. On success the returned task details
     * are stored in the activity and its handler is asked to start polling the task state; every
     * failure path dismisses the loading dialog and shows a message.
     */
    public void submitAir() {
        mainActivity.fQuery().setParamsMap(new BaseActivity.ParamsMap() {
            @Override
            public Map<String, String> getParam() {
                List<Integer> submitids = new ArrayList<Integer>();
                List<String> cls = new ArrayList<>();

                // The ids are the values of checkListMap, listed in that map's iteration order.
                for (Map.Entry<String, Integer> entry : AirConditionerControlActivityNew.checkListMap.entrySet()) {
                    submitids.add(entry.getValue());
                }


                Map<String, String> p = new HashMap<String, String>();
                p.put("modal", "centerAirConService");
                p.put("action", "sendExtTask");
                p.put("airType", "1");
                // The JSON array loses its brackets, so the ids 3 and 7 are sent as "3,7" and an
                // empty selection as "".
                p.put("airConIdList", gson.toJson(submitids).replace("[", "").replace("]", ""));
                if (!kgflag)
                    p.put("onOff", "0");
                else
                    p.put("onOff", "1");

                // Clamps into 16–32; for example wd 35 is sent as "32", and wd 0 (a missing
                // temperature) as "16".
                if (wd > 32)
                    p.put("temp", "32");
                else if (wd < 16)
                    p.put("temp", "16");
                else
                    p.put("temp", String.valueOf(wd));

                // Sent as stored: "2" unless the permission dialog was confirmed, in which case
                // each is "0" or "1".
                p.put("authority", onoffsdqxstr);
                p.put("modeSet", modesdqxstr);
                p.put("tempSet", tempsdqxstr);
                p.put("mode", msStr);
                p.put("wind", fsStr);
                return p;
            }
        }).setNeedCache(false).setSuccessCallBack(new BaseActivity.SuccessCallBack() {
            @Override
            public void success(String json, boolean isNet) {
                Log.e("ktapp", "air=" + json);
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    // Success needs both state "1" at the top level and cd "1" inside the nested
                    // result object; anything else ends in one of the failure branches.
                    if (jsonObject.get("state").toString().equals("1")) {
                        String result = jsonObject.get("result").toString();
                        JSONObject jsonObject1 = new JSONObject(result);
                        if (jsonObject1.get("cd").toString().equals("1")) {
                            // 下发成功
                            String taskInfo = jsonObject1.get("taskInfo").toString();
                            JSONObject jsonObject2 = new JSONObject(taskInfo);
                            // optString gives "" for a missing key, so absent task fields are
                            // stored as empty strings.
                            AirConditionerControlActivityNew.taskId = jsonObject2.optString("taskId");
                            AirConditionerControlActivityNew.idcount=jsonObject2.optString("idcount");
                            AirConditionerControlActivityNew.timeDistance=jsonObject2.optString("timeDistance");
                            AirConditionerControlActivityNew.starttime=jsonObject2.optString("startTime");

                            // timeDistance is read as seconds and turned into milliseconds, so "5"
                            // gives 5000. An empty or non-numeric value throws
                            // NumberFormatException, which the JSONException catch does not
                            // handle.
                            AirConditionerControlActivityNew.postTime = Integer.valueOf(AirConditionerControlActivityNew.timeDistance) * 1000 ;

                            // The loading dialog is not dismissed on this path; the polling
                            // started by QueryTaskState is left to end it.
                            AirConditionerControlActivityNew.newInstance().mHandler.sendEmptyMessage(Contants.QueryTaskState);
                        } else {
                            AirConditionerControlActivityNew.newInstance();
                            AirConditionerControlActivityNew.loadingDlg_Submit.dismiss();

                            JSONObject jsonObject2 = new JSONObject(jsonObject.get("result").toString());
                            String cls = jsonObject2.get("msg").toString();
                            if (cls == null || cls.equals(""))
                                cls = "";

                            // An empty msg falls back to the generic dispatch text, so the dialog
                            // never shows blank.
                            CommonMethod.showDialog1(cls.equals("") ? "操作下发" : cls,getActivity());
                            xgzt_detail.setText("");

                        }
                    } else {
                        // A top-level state other than "1" reads msg from result the same way, but
                        // it leaves the dispatch text in the status line instead of clearing it.
                        AirConditionerControlActivityNew.newInstance();
                        AirConditionerControlActivityNew.loadingDlg_Submit.dismiss();
                        JSONObject jsonObject2 = new JSONObject(jsonObject.get("result").toString());
                        String cls = jsonObject2.get("msg").toString();
                        if (cls == null || cls.equals(""))
                            cls = "";
                        CommonMethod.showDialog1(cls.equals("") ? "操作下发" : cls,getActivity());
                        xgzt_detail.setText("操作下发");
                    }
                } catch (JSONException e) {
                    // A parse error is logged, the loading dialog is dismissed and the status text cleared.
                    e.printStackTrace();
                    AirConditionerControlActivityNew.loadingDlg_Submit.dismiss();
                    xgzt_detail.setText("");
                }
            }
        }).setErrorCallBack(new BaseActivity.ErrorCallBack() {
            @Override
            public void error() {
                // A request that fails outright dismisses the loading dialog, shows a failure
                // dialog and clears the status text.
                AirConditionerControlActivityNew.loadingDlg_Submit.dismiss();
                CommonMethod.showDialog1("下发失败", getActivity());
                xgzt_detail.setText("");
            }
        }).toQuery();
    }


    /**
     * Opens the permission dialog with each checkbox pre-set from whether its stored value is "0",
     * then writes the user's choice back into the three permission strings that submitAir sends.
     */
    private void showPermissionDialog() {
        Resources resource = getActivity().getBaseContext().getResources();
        PermissionDialog permissionDialog = new PermissionDialog(getActivity());
        // A stored value of "1" or "2" both show as unchecked, so the dialog cannot tell those two
        // apart.
        boolean oonoff = false, mmode = false, ttemp = false;
        if (onoffsdqxstr != null && onoffsdqxstr.equals("0")) {
            oonoff = true;
        }
        if (modesdqxstr != null && modesdqxstr.equals("0")) {
            mmode = true;

        }
        if (tempsdqxstr != null && tempsdqxstr.equals("0")) {
            ttemp = true;
        }
        permissionDialog.setAttr(oonoff, mmode, ttemp);
        permissionDialog.setClicklistener(new PermissionDialog.ClickListenerInterface() {
            @Override
            public void negetive() {

                // Negative restores all three values to "2" and greys the button label to show
                // that no permission is set.
                onoffsdqxstr = "2";
                modesdqxstr = "2";
                tempsdqxstr = "2";
                sdqx.setText("权限");
                sdqx.setTextColor(resource.getColor(R.color.gray_blue));
                permissionDialog.dismiss();
                Log.d("sdqx", "onoff----" + onoffsdqxstr + ",mode----" + modesdqxstr + ",temp----" + tempsdqxstr);
            }

            @Override
            public void positive(boolean onoff, boolean mode, boolean temp) {

                // Each checked box becomes "0" and each unchecked one "1"; for example, only onoff
                // checked gives "0", "1", "1".
                onoffsdqxstr = onoff ? "0" : "1";
                modesdqxstr = mode ? "0" : "1";
                tempsdqxstr = temp ? "0" : "1";
                sdqx.setText("权限");
                sdqx.setTextColor(resource.getColor(R.color.high_gray));
                permissionDialog.dismiss();
                Log.d("sdqx", "onoff----" + onoffsdqxstr + ",mode----" + modesdqxstr + ",temp----" + tempsdqxstr);
            }
        });
        permissionDialog.show();
    }

}
