/*
 * Runs a control panel for a group of selected air units: it shows their last reported state and
 * collects new settings to send to all of them. onCreateView binds the views and starts in the off
 * look through closeStatus. The host pushes device state in through initKTControllerData, which
 * fills the feedback labels, picks openStatus or closeStatus, and stores the mode and filter
 * strings. Clicks edit pending settings held in fields, and most edits only take effect while the
 * static kgflag is true. The submit click hands those fields to submitAir, which reads and writes
 * static members of AirConditionerControlActivityNew such as mSelectedNum, checkListMap and the
 * task fields.
 */
package ralvibex.www.xldz.com.myapplication.fragment;

import android.content.res.Resources;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.gson.Gson;

import com.lib.utils.myutils.app.BaseActivity;
import ralvibex.www.xldz.com.myapplication.R;
import ralvibex.www.xldz.com.myapplication.activity.AirConditionerControlActivityNew;
import ralvibex.www.xldz.com.myapplication.entity.AirHotRecoveryStateBean;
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
 * Each view listed here gets its click handler from this class's onClick, which switches on the
 * view id.
 */
public class HotRecoveryMachineFragment extends BaseControlFragment implements View.OnClickListener{

    /**
     * The on/off flag for the panel. It is static, so every instance of this fragment shares one
     * value. openStatus sets it true and both close methods set it false. onClick and
     * initKTControllerData read it to decide whether an edit is applied, and submitAir sends it as
     * unitAutoStartStop.
     */
    public static boolean kgflag ;
    /**
     * Used only to turn the selected id list into JSON text before its brackets are stripped.
     */
    public static Gson gson = new Gson();

    private TextView tj;
    private TextView tj_text;
    private RelativeLayout tj_layout;

    private TextView ms;
    private TextView tv_mode;
    private ImageView jia;
    private ImageView jian;
    private TextView wdtext;
    private TextView wdnum;
    private TextView wdnumdw;
    private TextView submit;
    private RelativeLayout relative_submit;
    private TextView kg_g;

    private TextView tv_hui_feng;
    private TextView tv_hui_temp;
    private TextView tv_hui_temp_dw;
    private TextView tv_xin_feng;
    private TextView tv_xin_temp;
    private TextView tv_xin_temp_dw;

    private ImageView iv_wind;
    private ImageView iv_hot;
    private ImageView iv_cold;
    private ImageView iv_auto;
    private ImageView iv_local;
    private TextView tv_filter;
    private TextView tv_filter_error;
    private TextView tv_filter_normal;

    private TextView kg_state;
    private LinearLayout ll_auto;
    private LinearLayout ll_manu;

    private TextView btn_xin_valve;
    private TextView btn_pai_valve;
    private TextView btn_song_machine;
    private TextView btn_pai_machine;
    private TextView btn_water_valve;
    private SeekBar sb_water_valve;
    private ImageView iv_water_reduce;
    private ImageView iv_water_add;
    private TextView btn_runner;

    /**
     * The pending supply temperature in degrees, where -1 means not set yet. The plus and minus
     * buttons start from 20 when it is -1 and keep it between 16 and 32. submitAir sends it as
     * blastAirTempSet even while it is still -1.
     */
    private int curTemperature = -1;
    /**
     * The numeric code for the work mode as text. clickMS cycles it through 1, 2 and 3, doms draws
     * it, and submitAir sends it as mode.
     */
    private String msStr = "1";
    /**
     * The numeric code for the control mode as text. clickMode switches it between 1 and 3, doMode
     * draws it, and submitAir sends it as workMode.
     */
    private String modeStr = "1";
    /**
     * The filter status code as text. It is only drawn by doFilter and is never sent.
     */
    private String filterStr = "-1";
    private TextView tv_select_num;

    private TextView tv_new_valve;
    private TextView tv_new_valve_control;
    private TextView tv_new_valve_feedback;

    private TextView tv_pai_valve;
    private TextView tv_pai_valve_control;
    private TextView tv_pai_valve_feedback;

    private TextView tv_song_machine;
    private TextView tv_song_machine_control;
    private TextView tv_song_machine_feedback;

    private TextView tv_pai_machine;
    private TextView tv_pai_machine_control;
    private TextView tv_pai_machine_feedback;

    private TextView tv_runner;
    private TextView tv_runner_control;
    private TextView tv_runner_feedback;

    private TextView tv_water_valve;
    private TextView tv_water_valve_control;
    private TextView tv_water_valve_feedback;

    private TextView tv_song_temp;
    private TextView tv_song_temp_control;
    private TextView tv_song_temp_feedback;

    /**
     * Pending switch commands for the new-air valve, exhaust valve, blower, exhaust fan and
     * runner. Each starts at -1, which is neither 0 nor 1, so the first tap always sets it to 0.
     * submitAir sends "1" only for the value 1, so both -1 and 0 go out as "0".
     */
    private int bNewValve = -1;
    private int bPaiValve = -1;
    private int bSongMachine = -1;
    private int bPaiMachine = -1;
    private int bRunner = -1;
    /**
     * The pending water valve opening in percent. The seek bar listener and the add and reduce
     * buttons keep it between 0 and 100, and it starts at 50.
     */
    private int waterValve = 50;

    @Override
    public void refresh() {
        // Redraws only the selected-unit count label from the activity's static mSelectedNum.
        tv_select_num.setText("当前选中空调: "+AirConditionerControlActivityNew.mSelectedNum+"台");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Cast once here and kept for submitAir, which builds its request through
        // mainActivity.fQuery().
        mainActivity = (AirConditionerControlActivityNew) getActivity();
        View view = inflater.inflate(R.layout.hot_recovery_machine_fragment, container, false);

        tv_select_num = (TextView) view.findViewById(R.id.tv_select_num);
        tv_select_num.setText("当前选中空调: "+AirConditionerControlActivityNew.mSelectedNum+"台");

        iv_cold = (ImageView) view.findViewById(R.id.iv_cold);
        iv_hot = (ImageView) view.findViewById(R.id.iv_hot);
        iv_wind = (ImageView) view.findViewById(R.id.iv_wind);
        iv_auto = (ImageView) view.findViewById(R.id.iv_auto);
        iv_local = (ImageView) view.findViewById(R.id.iv_local);
        ll_auto = (LinearLayout) view.findViewById(R.id.ll_auto);
        ll_manu = (LinearLayout) view.findViewById(R.id.ll_manu);

        ms = (TextView) view.findViewById(R.id.ms);
        ms.setOnClickListener(this);

        tv_mode = (TextView) view.findViewById(R.id.tv_mode);
        tv_mode.setOnClickListener(this);

        jia = (ImageView) view.findViewById(R.id.jia);
        jia.setOnClickListener(this);

        jian = (ImageView) view.findViewById(R.id.jian);
        jian.setOnClickListener(this);

        wdtext = (TextView) view.findViewById(R.id.wd_text);
        wdnum = (TextView) view.findViewById(R.id.wdnum);
        wdnumdw = (TextView) view.findViewById(R.id.wdnumdw);

        tv_hui_feng = (TextView) view.findViewById(R.id.tv_hui_feng);
        tv_hui_temp = (TextView) view.findViewById(R.id.tv_hui_temp);
        tv_hui_temp_dw = (TextView) view.findViewById(R.id.tv_hui_temp_dw);

        tv_xin_feng = (TextView) view.findViewById(R.id.tv_xin_feng);
        tv_xin_temp = (TextView) view.findViewById(R.id.tv_xin_temp);
        tv_xin_temp_dw = (TextView) view.findViewById(R.id.tv_xin_temp_dw);

        tv_filter = (TextView) view.findViewById(R.id.tv_filter);
        tv_filter_error = (TextView) view.findViewById(R.id.tv_filter_error);
        tv_filter_normal = (TextView) view.findViewById(R.id.tv_filter_normal);

        btn_xin_valve = (TextView) view.findViewById(R.id.btn_xin_valve);
        btn_pai_valve = (TextView) view.findViewById(R.id.btn_pai_valve);
        btn_song_machine = (TextView) view.findViewById(R.id.btn_song_machine);
        btn_pai_machine = (TextView) view.findViewById(R.id.btn_pai_machine);
        btn_water_valve = (TextView) view.findViewById(R.id.btn_water_valve);
        btn_runner = (TextView) view.findViewById(R.id.btn_runner);
        btn_xin_valve.setOnClickListener(this);
        btn_pai_valve.setOnClickListener(this);
        btn_song_machine.setOnClickListener(this);
        btn_pai_machine.setOnClickListener(this);
        btn_runner.setOnClickListener(this);

        tj = (TextView) view.findViewById(R.id.tj);
        tj_text = (TextView) view.findViewById(R.id.tj_text);
        tj_layout = (RelativeLayout) view.findViewById(R.id.tj_layout);
        tj_layout.setOnClickListener(this);

        // This must run before closeStatus at the end of this method, because closeStatus goes on
        // to openStateWidget and initFeedbackValue, and both use the views bound here.
        initStateWidget(view);

        submit = (TextView) view.findViewById(R.id.submit);
        relative_submit = (RelativeLayout) view.findViewById(R.id.relative_submit);
        relative_submit.setOnClickListener(this);

        sb_water_valve = (SeekBar) view.findViewById(R.id.sb_water_valve);
        iv_water_reduce = (ImageView) view.findViewById(R.id.iv_water_reduce);
        iv_water_add = (ImageView) view.findViewById(R.id.iv_water_add);
        // The listener writes tv_water_valve_control and wdnum, so both must be bound by the time
        // it fires; tv_water_valve_control is bound in initStateWidget above. Android also calls
        // it when setProgress changes the value from code, so the add and reduce buttons update
        // these labels through it as well.
        sb_water_valve.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // wdnum is shared with the temperature display. This writes the valve percent into
                // it whatever the current mode is, so in mode 1 the number can briefly show a
                // percent until doMode redraws it.
                waterValve = progress;
                tv_water_valve_control.setText((progress) +"%");
                wdnum.setText((waterValve)+"");
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        iv_water_add.setOnClickListener(this);
        iv_water_reduce.setOnClickListener(this);

        kg_g = (TextView) view.findViewById(R.id.kg_g);
        kg_g.setOnClickListener(this);
        kg_state = (TextView) view.findViewById(R.id.kg_state);
        // Starts every new view in the off look and resets the shared kgflag to false.
        closeStatus();
        return view;
    }

    /**
     * Binds three labels for each of seven items: a name, the pending control value and the
     * reported feedback value. The open, close and feedback helpers below use these in the same
     * groups.
     */
    private void initStateWidget(View view){
        tv_new_valve = (TextView) view.findViewById(R.id.tv_new_valve);
        tv_new_valve_control = (TextView) view.findViewById(R.id.tv_new_valve_control);
        tv_new_valve_feedback = (TextView) view.findViewById(R.id.tv_new_valve_feedback);

        tv_pai_valve = (TextView) view.findViewById(R.id.tv_pai_valve);
        tv_pai_valve_control = (TextView) view.findViewById(R.id.tv_pai_valve_control);
        tv_pai_valve_feedback = (TextView) view.findViewById(R.id.tv_pai_valve_feedback);

        tv_song_machine = (TextView) view.findViewById(R.id.tv_song_machine);
        tv_song_machine_control = (TextView) view.findViewById(R.id.tv_song_machine_control);
        tv_song_machine_feedback = (TextView) view.findViewById(R.id.tv_song_machine_feedback);

        tv_pai_machine = (TextView) view.findViewById(R.id.tv_pai_machine);
        tv_pai_machine_control = (TextView) view.findViewById(R.id.tv_pai_machine_control);
        tv_pai_machine_feedback = (TextView) view.findViewById(R.id.tv_pai_machine_feedback);

        tv_runner = (TextView) view.findViewById(R.id.tv_runner);
        tv_runner_control = (TextView) view.findViewById(R.id.tv_runner_control);
        tv_runner_feedback = (TextView) view.findViewById(R.id.tv_runner_feedback);

        tv_water_valve = (TextView) view.findViewById(R.id.tv_water_valve);
        tv_water_valve_control = (TextView) view.findViewById(R.id.tv_water_valve_control);
        tv_water_valve_feedback = (TextView) view.findViewById(R.id.tv_water_valve_feedback);

        tv_song_temp = (TextView) view.findViewById(R.id.tv_song_temp);
        tv_song_temp_control = (TextView) view.findViewById(R.id.tv_song_temp_control);
        tv_song_temp_feedback = (TextView) view.findViewById(R.id.tv_song_temp_feedback);
    }

    /**
     * Colours the name and control labels blue and the feedback labels brown. closeStatus calls
     * this as well, so it sets the usual look of the state table in both the on and off states.
     */
    private void openStateWidget(){
        Resources resources = getActivity().getBaseContext().getResources();
        tv_new_valve.setTextColor(resources.getColor(R.color.high_blue));
        tv_new_valve_control.setTextColor(resources.getColor(R.color.high_blue));
        tv_new_valve_feedback.setTextColor(resources.getColor(R.color.high_brown));
        tv_pai_valve.setTextColor(resources.getColor(R.color.high_blue));
        tv_pai_valve_control.setTextColor(resources.getColor(R.color.high_blue));
        tv_pai_valve_feedback.setTextColor(resources.getColor(R.color.high_brown));
        tv_song_machine.setTextColor(resources.getColor(R.color.high_blue));
        tv_song_machine_control.setTextColor(resources.getColor(R.color.high_blue));
        tv_song_machine_feedback.setTextColor(resources.getColor(R.color.high_brown));
        tv_pai_machine.setTextColor(resources.getColor(R.color.high_blue));
        tv_pai_machine_control.setTextColor(resources.getColor(R.color.high_blue));
        tv_pai_machine_feedback.setTextColor(resources.getColor(R.color.high_brown));
        tv_runner.setTextColor(resources.getColor(R.color.high_blue));
        tv_runner_control.setTextColor(resources.getColor(R.color.high_blue));
        tv_runner_feedback.setTextColor(resources.getColor(R.color.high_brown));
        tv_water_valve.setTextColor(resources.getColor(R.color.high_blue));
        tv_water_valve_control.setTextColor(resources.getColor(R.color.high_blue));
        tv_water_valve_feedback.setTextColor(resources.getColor(R.color.high_brown));
        tv_song_temp.setTextColor(resources.getColor(R.color.high_blue));
        tv_song_temp_control.setTextColor(resources.getColor(R.color.high_blue));
        tv_song_temp_feedback.setTextColor(resources.getColor(R.color.high_brown));
    }

    /**
     * Greys out all 21 state-table labels. Only closeStatus_back calls it.
     */
    private void closeStateWidget(){
        Resources resources = getActivity().getBaseContext().getResources();
        tv_new_valve.setTextColor(resources.getColor(R.color.gray_wd));
        tv_new_valve_control.setTextColor(resources.getColor(R.color.gray_wd));
        tv_new_valve_feedback.setTextColor(resources.getColor(R.color.gray_wd));
        tv_pai_valve.setTextColor(resources.getColor(R.color.gray_wd));
        tv_pai_valve_control.setTextColor(resources.getColor(R.color.gray_wd));
        tv_pai_valve_feedback.setTextColor(resources.getColor(R.color.gray_wd));
        tv_song_machine.setTextColor(resources.getColor(R.color.gray_wd));
        tv_song_machine_control.setTextColor(resources.getColor(R.color.gray_wd));
        tv_song_machine_feedback.setTextColor(resources.getColor(R.color.gray_wd));
        tv_pai_machine.setTextColor(resources.getColor(R.color.gray_wd));
        tv_pai_machine_control.setTextColor(resources.getColor(R.color.gray_wd));
        tv_pai_machine_feedback.setTextColor(resources.getColor(R.color.gray_wd));
        tv_runner.setTextColor(resources.getColor(R.color.gray_wd));
        tv_runner_control.setTextColor(resources.getColor(R.color.gray_wd));
        tv_runner_feedback.setTextColor(resources.getColor(R.color.gray_wd));
        tv_water_valve.setTextColor(resources.getColor(R.color.gray_wd));
        tv_water_valve_control.setTextColor(resources.getColor(R.color.gray_wd));
        tv_water_valve_feedback.setTextColor(resources.getColor(R.color.gray_wd));
        tv_song_temp.setTextColor(resources.getColor(R.color.gray_wd));
        tv_song_temp_control.setTextColor(resources.getColor(R.color.gray_wd));
        tv_song_temp_feedback.setTextColor(resources.getColor(R.color.gray_wd));
    }

    /**
     * Switches the panel to on. It sets kgflag, colours the labels, swaps the switch to its on
     * image and label, and redraws the work mode, control mode and filter from the stored strings.
     */
    @Override
    public void openStatus(){
        kgflag = true;

        Resources resources = getActivity().getBaseContext().getResources();
        tv_select_num.setText("当前选中空调:"+AirConditionerControlActivityNew.mSelectedNum+"台");
        tv_select_num.setTextColor(resources.getColor(R.color.high_blue));
        wdnum.setTextColor(resources.getColor(R.color.high_blue));
        wdnumdw.setTextColor(resources.getColor(R.color.high_blue));

        tv_hui_feng.setTextColor(resources.getColor(R.color.high_blue));
        tv_hui_temp.setTextColor(resources.getColor(R.color.high_blue));
        tv_hui_temp_dw.setTextColor(resources.getColor(R.color.high_blue));

        tv_xin_feng.setTextColor(resources.getColor(R.color.high_blue));
        tv_xin_temp.setTextColor(resources.getColor(R.color.high_blue));
        tv_xin_temp_dw.setTextColor(resources.getColor(R.color.high_blue));

        wdtext.setTextColor(resources.getColor(R.color.high_gray));
        tj.setTextColor(resources.getColor(R.color.high_gray));
        tj_text.setTextColor(resources.getColor(R.color.high_gray));

        btn_xin_valve.setTextColor(resources.getColor(R.color.high_gray));
        btn_pai_valve.setTextColor(resources.getColor(R.color.high_gray));
        btn_song_machine.setTextColor(resources.getColor(R.color.high_gray));
        btn_pai_machine.setTextColor(resources.getColor(R.color.high_gray));
        btn_water_valve.setTextColor(resources.getColor(R.color.high_gray));
        btn_runner.setTextColor(resources.getColor(R.color.high_gray));

        kg_g.setBackgroundResource(R.mipmap.btn_kg_k);
        kg_state.setText("开");
        kg_state.setTextColor(resources.getColor(R.color.high_blue));
        ms.setTextColor(resources.getColor(R.color.high_gray));
        tv_mode.setTextColor(resources.getColor(R.color.high_gray));
        jia.setImageResource(R.mipmap.btn_wd_jia_k);
        jian.setImageResource(R.mipmap.btn_wd_jian_k);
        submit.setTextColor(resources.getColor(R.color.high_gray));
        openStateWidget();
		
		// The stored strings can be null or empty after initKTControllerData, so they are replaced
		// with -1 before Integer.valueOf. With -1, doms and doFilter match no case and leave their
		// images and colours as they are, while doMode treats it like 0.
		if (msStr == null || msStr.isEmpty()){
			msStr = "-1";
		}
		doms(Integer.valueOf(msStr));

		if (modeStr == null || modeStr.isEmpty()){
			modeStr = "-1";
		}
		doMode(Integer.valueOf(modeStr));

		if (filterStr == null || filterStr.isEmpty()){
			filterStr = "-1";
		}
		doFilter(Integer.valueOf(filterStr));

        // With two or more units selected, the feedback fields are reset to dash placeholders
        // here.
        initFeedbackValue();
    }

    @Override
    public void closeStatus(){
        kgflag = false;

        Resources resources = getActivity().getBaseContext().getResources();
        tv_select_num.setTextColor(resources.getColor(R.color.high_blue));
        wdnum.setTextColor(resources.getColor(R.color.high_blue));
        wdnumdw.setTextColor(resources.getColor(R.color.high_blue));

        tv_hui_feng.setTextColor(resources.getColor(R.color.high_blue));
        tv_hui_temp.setTextColor(resources.getColor(R.color.high_blue));
        tv_hui_temp_dw.setTextColor(resources.getColor(R.color.high_blue));

        tv_xin_feng.setTextColor(resources.getColor(R.color.high_blue));
        tv_xin_temp.setTextColor(resources.getColor(R.color.high_blue));
        tv_xin_temp_dw.setTextColor(resources.getColor(R.color.high_blue));

        wdtext.setTextColor(resources.getColor(R.color.high_gray));
        tj.setTextColor(resources.getColor(R.color.high_gray));
        tj_text.setTextColor(resources.getColor(R.color.high_gray));

        btn_xin_valve.setTextColor(resources.getColor(R.color.high_gray));
        btn_pai_valve.setTextColor(resources.getColor(R.color.high_gray));
        btn_song_machine.setTextColor(resources.getColor(R.color.high_gray));
        btn_pai_machine.setTextColor(resources.getColor(R.color.high_gray));
        btn_water_valve.setTextColor(resources.getColor(R.color.high_gray));
        btn_runner.setTextColor(resources.getColor(R.color.high_gray));

        kg_g.setBackgroundResource(R.mipmap.btn_kg_g);
        kg_state.setText("关");
        kg_state.setTextColor(resources.getColor(R.color.high_gray));

        ms.setTextColor(resources.getColor(R.color.high_gray));
        tv_mode.setTextColor(resources.getColor(R.color.high_gray));
        jia.setImageResource(R.mipmap.btn_wd_jia_k);
        jian.setImageResource(R.mipmap.btn_wd_jian_k);
        // Both branches give the submit label the same colour.
        if(AirConditionerControlActivityNew.mSelectedNum!= 0){
            submit.setTextColor(resources.getColor( R.color.high_gray));
        }else{
            submit.setTextColor(resources.getColor( R.color.high_gray));
        }
        openStateWidget();
        dismissFilter();
        initFeedbackValue();
    }


    /**
     * A stricter off look than closeStatus. It greys the labels and the state table, puts the plus
     * and minus buttons on their off images and resets the mode and work-mode images to
     * unselected. Nothing in this class calls it.
     */
    public void closeStatus_back(){
        kgflag = false;

        Resources resources = getActivity().getBaseContext().getResources();
        tv_select_num.setTextColor(resources.getColor(R.color.gray_wd));
        wdnum.setTextColor(resources.getColor(R.color.gray_wd));
        wdnumdw.setTextColor(resources.getColor(R.color.gray_wd));

        tv_hui_feng.setTextColor(resources.getColor(R.color.gray_wd));
        tv_hui_temp.setTextColor(resources.getColor(R.color.gray_wd));
        tv_hui_temp_dw.setTextColor(resources.getColor(R.color.gray_wd));

        tv_xin_feng.setTextColor(resources.getColor(R.color.gray_wd));
        tv_xin_temp.setTextColor(resources.getColor(R.color.gray_wd));
        tv_xin_temp_dw.setTextColor(resources.getColor(R.color.gray_wd));

        wdtext.setTextColor(resources.getColor(R.color.gray_blue));
        tj.setTextColor(resources.getColor(R.color.gray_blue));
        tj_text.setTextColor(resources.getColor(R.color.gray_blue));

        btn_xin_valve.setTextColor(resources.getColor(R.color.gray_blue));
        btn_pai_valve.setTextColor(resources.getColor(R.color.gray_blue));
        btn_song_machine.setTextColor(resources.getColor(R.color.gray_blue));
        btn_pai_machine.setTextColor(resources.getColor(R.color.gray_blue));
        btn_water_valve.setTextColor(resources.getColor(R.color.gray_blue));
        btn_runner.setTextColor(resources.getColor(R.color.gray_blue));

        kg_g.setBackgroundResource(R.mipmap.btn_kg_g);
        kg_state.setText("关");
        kg_state.setTextColor(resources.getColor(R.color.high_gray));

        ms.setTextColor(resources.getColor(R.color.gray_blue));
        tv_mode.setTextColor(resources.getColor(R.color.gray_blue));
        jia.setImageResource(R.mipmap.btn_wd_jia_g);
        jian.setImageResource(R.mipmap.btn_wd_jian_g);

        if(AirConditionerControlActivityNew.mSelectedNum!= 0){
            submit.setTextColor(resources.getColor( R.color.high_gray));
        }else{
            submit.setTextColor(resources.getColor( R.color.gray_blue));
        }
        closeStateWidget();
        dismissMode();
        dismissMS();
        dismissFilter();
        initFeedbackValue();
    }

    /**
     * Runs only for two or more selected units and overwrites each feedback label with a dash.
     * With zero or one unit the last reported values stay on screen.
     */
    private void initFeedbackValue(){
        if(AirConditionerControlActivityNew.mSelectedNum>=2){
            getActivity().getBaseContext().getResources();
            tv_new_valve_feedback.setText("-");
            tv_pai_valve_feedback.setText("-");
            tv_song_machine_feedback.setText("-");
            tv_pai_machine_feedback.setText("-");
            tv_runner_feedback.setText("-");
            tv_water_valve_feedback.setText("-%");
            tv_song_temp_feedback.setText("-℃");
        }
    }

    /**
     * Shows both control-mode images in their unselected state.
     */
    private void dismissMode(){
        iv_auto.setImageResource(R.mipmap.auto_low);
        iv_local.setImageResource(R.mipmap.local_low);
    }

    /**
     * Shows all three work-mode images in their unselected state.
     */
    private void dismissMS(){
        iv_cold.setImageResource(R.mipmap.btn_pm_zl_g);
        iv_hot.setImageResource(R.mipmap.btn_pm_zr_g);
        iv_wind.setImageResource(R.mipmap.btn_pm_sf_g);
    }

    /**
     * Highlights one work-mode image: 1 cold, 2 hot, 3 wind. Any other value, including -1,
     * matches no case and leaves the images as they were.
     */
    public void doms(int ms){
        switch (ms) {
            case 1:
                iv_cold.setImageResource(R.mipmap.btn_pm_zl_k);
                iv_hot.setImageResource(R.mipmap.btn_pm_zr_g);
                iv_wind.setImageResource(R.mipmap.btn_pm_sf_g);

                break;
            case 2:
                iv_cold.setImageResource(R.mipmap.btn_pm_zl_g);
                iv_hot.setImageResource(R.mipmap.btn_pm_zr_k);
                iv_wind.setImageResource(R.mipmap.btn_pm_sf_g);
                break;
            case 3:
                iv_cold.setImageResource(R.mipmap.btn_pm_zl_g);
                iv_hot.setImageResource(R.mipmap.btn_pm_zr_g);
                iv_wind.setImageResource(R.mipmap.btn_pm_sf_k);
                break;
        }
    }

    /**
     * Moves the work mode one step along the cycle 1 to 2 to 3 and back to 1. Any other value,
     * such as -1 from a device report, is left unchanged, so tapping has no effect until a valid
     * value arrives.
     */
    private void clickMS (){

        if ("1".equals (msStr)){
            msStr = "2";
        }else if("2".equals (msStr)){
            msStr = "3";
        }else if("3".equals(msStr)){
            msStr = "1";
        }
    }

    /**
     * Switches the control mode between 1 and 3 only. Any other stored value stays as it is.
     */
    private void clickMode(){
        if("1".equals(modeStr)){
            modeStr = "3";
        } else if ("3".equals(modeStr)) {
            modeStr = "1";
        }
    }
    /**
     * Chooses between the temperature panel (ll_auto) and the valve panel (ll_manu) and sets what
     * wdnum shows. Mode 1 shows the pending temperature in degrees, while 3, 0 and -1 show the
     * water valve percent. Other codes change nothing.
     */
    public void doMode(int Mode){
        switch (Mode) {
            // An unknown mode (-1) and 0 share this branch, which highlights the local image and
            // shows the valve panel.
            case -1:
            case 0:
                iv_auto.setImageResource(R.mipmap.auto_low);
                iv_local.setImageResource(R.mipmap.local_high);
                ll_auto.setVisibility(View.GONE);
                ll_manu.setVisibility(View.VISIBLE);
                wdnum.setText(""+waterValve);
                wdnumdw.setText("%");
                break;
            case 1:
                iv_auto.setImageResource(R.mipmap.auto_high);
                iv_local.setImageResource(R.mipmap.local_low);
                ll_auto.setVisibility(View.VISIBLE);
                ll_manu.setVisibility(View.GONE);
                // An unset temperature (-1) is shown as two dashes rather than the number.
                if (curTemperature == -1){
                    wdnum.setText("--");
                }else{
                    wdnum.setText(""+curTemperature);
                }
                wdnumdw.setText("℃");
                break;
            // Mode 3 uses the manual image on iv_auto and the same valve panel as 0 and -1.
            case 3:
                iv_auto.setImageResource(R.mipmap.manu_hgih);
                iv_local.setImageResource(R.mipmap.local_low);
                ll_auto.setVisibility(View.GONE);
                ll_manu.setVisibility(View.VISIBLE);
                wdnum.setText(""+waterValve);
                wdnumdw.setText("%");
                break;
        }
    }


    /**
     * Greys the three filter labels without changing the stored filter code.
     */
    public void dismissFilter(){
        tv_filter.setTextColor(getResources().getColor(R.color.gray_wd));
        tv_filter_error.setTextColor(getResources().getColor(R.color.gray_wd));
        tv_filter_normal.setTextColor(getResources().getColor(R.color.gray_wd));
    }


    /**
     * Highlights the filter label together with the normal label for 0, or with the error label
     * for 1. Other codes, including -1, leave the colours as they are.
     */
    public void doFilter(int _filter){
        switch (_filter) {
            case 0:
                tv_filter.setTextColor(getResources().getColor(R.color.high_blue));
                tv_filter_error.setTextColor(getResources().getColor(R.color.gray_wd));
                tv_filter_normal.setTextColor(getResources().getColor(R.color.high_blue));
                break;
            case 1:
                tv_filter.setTextColor(getResources().getColor(R.color.high_blue));
                tv_filter_error.setTextColor(getResources().getColor(R.color.high_blue));
                tv_filter_normal.setTextColor(getResources().getColor(R.color.gray_wd));
                break;
        }
    }

    /**
     * Fills the panel from one device report. It sets the temperatures and the feedback labels,
     * chooses on or off from startStopSet, and then stores and maybe draws the work mode, control
     * mode and filter status.
     */
    @Override
    public void initKTControllerData(AirStateBean airStateBean) {
        // This cast throws ClassCastException unless the host passes an AirHotRecoveryStateBean.
        AirHotRecoveryStateBean bean = (AirHotRecoveryStateBean) airStateBean;

        tv_hui_temp.setText(bean.getReturnAirTemp());
        tv_xin_temp.setText(bean.getBlastAirTemp());

        // Each switch feedback shows the on label only for the exact string "1"; null or any other
        // value shows the off label.
        if ("1".equals(bean.getNewAirStatusValue())) {
            tv_new_valve_feedback.setText("开");
        }else{
            tv_new_valve_feedback.setText("关");
        }

        if ("1".equals(bean.getExhaustAirStatusValue())) {
            tv_pai_valve_feedback.setText("开");
        }else{
            tv_pai_valve_feedback.setText("关");
        }

        if ("1".equals(bean.getBlowerRunStatus())) {
            tv_song_machine_feedback.setText("开");
        }else{
            tv_song_machine_feedback.setText("关");
        }

        if ("1".equals(bean.getExhaustRunStats())) {
            tv_pai_machine_feedback.setText("开");
        }else{
            tv_pai_machine_feedback.setText("关");
        }

        if ("1".equals(bean.getReturnRunStatus())) {
            tv_runner_feedback.setText("开");
        }else{
            tv_runner_feedback.setText("关");
        }

        // A null valve or supply-temperature reading shows a dash with the unit instead of the
        // string "null".
        if (bean.getWaterValveStatusValue() == null){
            tv_water_valve_feedback.setText("-%");
        }else {
            tv_water_valve_feedback.setText((bean.getWaterValveStatusValue()) +"%");
        }

        if (bean.getBlastAirTemp() == null){
            tv_song_temp_feedback.setText("-℃");
        }else{
            tv_song_temp_feedback.setText((bean.getBlastAirTemp()) + "℃");
        }

        // Only "0" means off; null or any other value turns the panel on. openStatus runs here
        // with the mode strings from the previous report, and the lines below then overwrite those
        // strings and draw the new ones.
        if ("0".equals(bean.getStartStopSet())) {
            kgflag = false;
            closeStatus();
        } else {
            kgflag = true;
            openStatus();
        }

        // The new value is stored even while the panel is off, so a later openStatus draws it. The
        // replacement of values that contain a minus sign happens only while the panel is on.
        msStr = bean.getWorkModeSetMode();
        if (msStr == null || msStr.isEmpty()){
            msStr = "-1";
        }
        // A value that contains a minus sign, such as "--", is turned into -1 before
        // Integer.valueOf. For example, "--" becomes -1 and doms leaves the images unchanged.
        if (kgflag) {
            if (msStr.contains("-")){
                msStr = "-1";
            }
            doms(Integer.valueOf(msStr));
        }

        // The same null and minus handling as for msStr, applied to the control mode.
        modeStr = bean.getWorkMode();
        if (modeStr == null || modeStr.isEmpty()){
            modeStr = "-1";
        }
        if (kgflag) {
            if (modeStr.contains("-")){
                modeStr = "-1";
            }
            doMode(Integer.valueOf(modeStr));
        }

        // The same handling for the filter status, which is drawn only while the panel is on.
        filterStr = bean.getPrimaryFilterRunStatus();
        if (filterStr == null || filterStr.isEmpty()){
            filterStr = "-1";
        }
        if (kgflag) {
            if (filterStr.contains("-")){
                filterStr = "-1";
            }
            doFilter(Integer.valueOf(filterStr));
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // The valve buttons work even while the panel is off and stop at 0 or 100. For
            // example, at 100 a tap on add keeps 100 and just repeats the setProgress and label
            // update.
            case R.id.iv_water_reduce:
                if (waterValve > 0){
                    waterValve -=1;
                }
                // setProgress also updates the seek bar position. Android runs the seek bar
                // listener when the value changes, which updates the control label too.
                sb_water_valve.setProgress(waterValve);
                wdnum.setText((waterValve)+"");
                break;

            case R.id.iv_water_add:
                if (waterValve < 100){
                    waterValve +=1;
                }
                sb_water_valve.setProgress(waterValve);
                wdnum.setText((waterValve)+"");
                break;

            // The five switch buttons below work the same way and only while the panel is on. A
            // value of 0 becomes 1 with the on label; any other value (1 or the initial -1)
            // becomes 0 with the off label.
            case R.id.btn_xin_valve:
                if (kgflag) {
                    if (bNewValve == 0) {
                        bNewValve = 1;
                        tv_new_valve_control.setText("开");
                    } else {
                        bNewValve = 0;
                        tv_new_valve_control.setText("关");
                    }
                }
                break;

            case R.id.btn_pai_valve:
                if (kgflag) {
                    if (bPaiValve == 0) {
                        bPaiValve = 1;
                        tv_pai_valve_control.setText("开");
                    } else {
                        bPaiValve = 0;
                        tv_pai_valve_control.setText("关");
                    }
                }
                break;

            case R.id.btn_song_machine:
                if (kgflag) {
                    if (bSongMachine == 0) {
                        bSongMachine = 1;
                        tv_song_machine_control.setText("开");
                    } else {
                        bSongMachine = 0;
                        tv_song_machine_control.setText("关");
                    }
                }
                break;

            case R.id.btn_pai_machine:
                if (kgflag) {
                    if (bPaiMachine == 0) {
                        bPaiMachine = 1;
                        tv_pai_machine_control.setText("开");
                    } else {
                        bPaiMachine = 0;
                        tv_pai_machine_control.setText("关");
                    }
                }
                break;

            case R.id.btn_runner:
                if (kgflag) {
                    if (bRunner == 0) {
                        bRunner = 1;
                        tv_runner_control.setText("开");
                    } else {
                        bRunner = 0;
                        tv_runner_control.setText("关");
                    }
                }
                break;

            // The work mode only changes while the panel is on. It steps once and then redraws the
            // images.
            case R.id.ms:
                if (kgflag){
                    clickMS();
                    doms(Integer.valueOf(msStr));
                    Log.e("ms",msStr);
                }
                break;
            // Unlike the other settings, the control mode changes even while the panel is off, and
            // the panel is then redrawn to match kgflag.
            case R.id.tv_mode:
                clickMode();
                doMode(Integer.valueOf(modeStr));
                Log.e("modeStr",modeStr);
                // clickMode only produces 1 or 3, so this "4" branch runs only if modeStr already
                // held "4". It then leaves kgflag true after closeStatus has set it false.
                if(modeStr.equals("4")){
                    closeStatus();
                    kgflag = true;
                    Resources resources=getActivity().getBaseContext().getResources();
                    tv_mode.setTextColor(resources.getColor(R.color.high_gray));
                }else{
                    // With units selected, the current on or off look is applied again, and
                    // openStatus calls doMode once more. With no units selected, the panel is
                    // forced off.
                    if(AirConditionerControlActivityNew.mSelectedNum!=0){
                        if (kgflag) {
                            openStatus();
                        }else{
                            closeStatus();
                        }
                    }else{
                        closeStatus();
                    }
                }
                break;
            // Raises the pending temperature by one, capped at 32. From unset (-1) it first
            // becomes 20, so the first tap gives 21. At 32 or above it shows 32 and a dialog
            // instead of changing the value.
            case R.id.jia:
                if (kgflag) {
                    if(curTemperature>=32){
                        wdnum.setText("32");
                        CommonMethod.showDialog1("已达最高温度",getActivity());
                    }else{
                        // The starting value of 20 is only used when no temperature has been set
                        // yet.
                        if(curTemperature==-1){
                            curTemperature=20;
                        }
                        curTemperature++;
                        wdnum.setText(String.valueOf(curTemperature));
                        tv_song_temp_control.setText(curTemperature+"");
                    }
                }
                break;
            // Lowers the pending temperature by one, with a floor of 16. From unset, the first tap
            // gives 19. At 16 or below it shows 16 and a dialog instead of changing the value.
            case R.id.jian:
                if (kgflag) {
                    // an unset temperature starts from 20 before stepping down
                    if(curTemperature==-1){
                        curTemperature=20;
                    }
                    if(curTemperature<=16){
                        wdnum.setText("16");
                        CommonMethod.showDialog1("已达最低温度",getActivity());
                    }else{
                        curTemperature--;
                        wdnum.setText(String.valueOf(curTemperature));
                        tv_song_temp_control.setText(curTemperature+"");
                    }
                }
                break;
            // While the panel is on, copies the activity's r_temp into both the display and
            // curTemperature. Integer.valueOf needs r_temp to hold a whole number here.
            case R.id.tj_layout:
                if (kgflag) {
                    wdnum.setText(AirConditionerControlActivityNew.r_temp + "");
                    curTemperature = Integer.valueOf(AirConditionerControlActivityNew.r_temp);
                }
                break;
            // Toggles on and off only while units are selected. With none selected, a tap always
            // forces the panel off.
            case R.id.kg_g:
                if(AirConditionerControlActivityNew.mSelectedNum!=0){
                    if (kgflag) {
                        closeStatus();
                    }else{
                        openStatus();
                    }
                }else{
                    closeStatus();
                }
                break;
            // Sends only when at least one unit is selected. The loading dialog and xfflag are set
            // before the request is built so the activity can track the submission.
            case R.id.relative_submit:
                if(AirConditionerControlActivityNew.mSelectedNum!=0){
                    AirConditionerControlActivityNew.loadingDlg_Submit.show();
                    AirConditionerControlActivityNew.xfflag = 1;
                    submitAir();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Sends every pending setting as one request for all checked units. The parameters are built
     * in getParam from the current fields, and the callbacks below handle the server's reply.
     */
    public void submitAir() {
        mainActivity.fQuery().setParamsMap(new BaseActivity.ParamsMap() {
            @Override
            public Map<String, String> getParam() {
                // The ids are the values of the activity's checkListMap; its keys are ignored.
                List<Integer> airConIdList = new ArrayList<>();
                for (Map.Entry<String, Integer> entry : AirConditionerControlActivityNew.checkListMap.entrySet()) {
                    Integer airID = entry.getValue();
                    airConIdList.add(airID);
                }
                Map<String, String> map = new HashMap<String, String>();
                map.put("modal", "centerAirConService");
                map.put("action", "sendExtTask");
                map.put("airType", "3");
                // The JSON list loses its brackets, so for example [3,7] is sent as 3,7.
                map.put("airConIdList", gson.toJson(airConIdList).replace("[", "").replace("]", ""));
                // The mode strings are sent as stored, so a report with a missing value sends
                // "-1".
                map.put("mode", msStr);
                map.put("workMode", modeStr);
                // unitAutoStartStop follows the shared on/off flag rather than any switch field.
                if (kgflag) {
                    map.put("unitAutoStartStop", "1");
                } else {
                    map.put("unitAutoStartStop", "0");
                }

                if (bSongMachine == 1) {
                    map.put("blowerStartStop", "1");
                } else {
                    map.put("blowerStartStop", "0");
                }

                if (bPaiMachine == 1) {
                    map.put("exhaustFanStartStop", "1");
                } else {
                    map.put("exhaustFanStartStop", "0");
                }

                if (bRunner == 1) {
                    map.put("runnerStartStop", "1");
                } else {
                    map.put("runnerStartStop", "0");
                }

                // The valve percent from 0 to 100 is sent as plain digits with no percent sign.
                map.put("waterValveOpen", waterValve+"");

                if (bNewValve == 1) {
                    map.put("newAirControl", "1");
                } else {
                    map.put("newAirControl", "0");
                }

                if (bPaiValve == 1) {
                    map.put("exhaustAirControl", "1");
                } else {
                    map.put("exhaustAirControl", "0");
                }
                // An unset temperature goes out as "-1".
                map.put("blastAirTempSet", curTemperature+"");
                return map;
            }
        })
            .setNeedCache(false)
            .setSuccessCallBack(new BaseActivity.SuccessCallBack() {
                // Reads the reply as JSON. A state of "1" means accepted, and the task info in it
                // is stored on the activity so it can poll the task; any other state shows a
                // message. JSONObject.get throws JSONException for a missing key, and that
                // exception takes the failure path below.
                @Override
                public void success(String body, boolean fromCache) {
                    JSONObject jsonObject;
                    Log.e("ktapp", "air=" + body);
                    try {
                        jsonObject = new JSONObject(body);
                        String state = jsonObject.get("state").toString();
                        if (state.equals("1")) {
                            // The result holds JSON as text and taskInfo inside it does too, so
                            // each level is parsed again from its string.
                            String return_data = jsonObject.get("result").toString();
                            JSONObject object = new JSONObject(return_data);
                            String taskinfo = object.get("taskInfo").toString();
                            JSONObject Jtaskinfo = new JSONObject(taskinfo);
                            AirConditionerControlActivityNew.taskId = Jtaskinfo.optString("taskId");
                            AirConditionerControlActivityNew.idcount = Jtaskinfo.optString("idCount");
                            AirConditionerControlActivityNew.timeDistance = Jtaskinfo.optString("timeDistance");
                            AirConditionerControlActivityNew.starttime = Jtaskinfo.optString("startTime");
                            // timeDistance is in seconds and becomes milliseconds, for example "5"
                            // gives 5000.
                            AirConditionerControlActivityNew.postTime = Integer.valueOf(AirConditionerControlActivityNew.timeDistance) * 1000;
                            // On this success path the loading dialog stays up; only the other
                            // paths here dismiss it.
                            AirConditionerControlActivityNew.newInstance().mHandler.sendEmptyMessage(Contants.QueryTaskState);
                        } else {
                            AirConditionerControlActivityNew.newInstance();
                            AirConditionerControlActivityNew.loadingDlg_Submit.dismiss();
                            String msg = "";
                            // The message is taken from result if it is not empty, otherwise from
                            // error, otherwise a fixed default text. If the reply has no "error"
                            // key and result is empty, get throws and the generic failure dialog
                            // is shown instead.
                            if (jsonObject.get("result") != null && !jsonObject.get("result").toString().equals("")) {
                                msg = jsonObject.get("result").toString();
                            }
                            if (msg.equals("") && jsonObject.get("error") != null && !jsonObject.get("error").toString().equals("")) {
                                msg = jsonObject.get("error").toString();
                            }
                            if (msg.equals("")) {
                                msg = "操作下发";
                            }
                            CommonMethod.showDialog1(msg, getActivity());
                        }
                    } catch (JSONException e) {
                        // Bad JSON dismisses the loading dialog and shows the generic failure
                        // dialog.
                        e.printStackTrace();
                        AirConditionerControlActivityNew.newInstance();
                        AirConditionerControlActivityNew.loadingDlg_Submit.dismiss();
                        CommonMethod.showDialog1("下发失败", getActivity());
                    }
                }
            })
            .setErrorCallBack(new BaseActivity.ErrorCallBack() {
                // A failed request shows the same failure dialog as bad JSON and dismisses the
                // loading dialog.
                @Override
                public void error() {
                    CommonMethod.showDialog1("下发失败", getActivity());
                    AirConditionerControlActivityNew.newInstance();
                    AirConditionerControlActivityNew.loadingDlg_Submit.dismiss();
                }
            })
            .toQuery();
    }
}
