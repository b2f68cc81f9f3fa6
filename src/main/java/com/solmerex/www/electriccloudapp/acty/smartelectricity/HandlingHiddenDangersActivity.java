/*
 * Lets a user record how a hazard warning was handled and sends the record to the server. The
 * warning arrives as a serialized WarningBean under the "warningBean" intent extra. initData picks
 * one of two modes from the bean's solve status. Status "1" shows the stored result read-only with
 * the option list hidden. Any other status shows the current time and a list of checkable measures
 * chosen by warning type. Taps toggle ItemData flags in the shared ItemDataApater, which
 * solveMethod later reads, and the shut button runs saveWarningDetail, which validates, posts the
 * form and closes the screen on success.
 */
package com.solmerex.www.electriccloudapp.acty.smartelectricity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.lib.utils.myutils.app.BaseActivity;
import com.lib.utils.myutils.util.CustomToast;
import com.lib.utils.myutils.util.V;
import com.solmerex.www.electriccloudapp.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class HandlingHiddenDangersActivity extends BaseActivity implements AdapterView.OnItemClickListener{

    private TextView solve_user,dt_tv;
    private EditText deal_with,other;
    private ListView list_data;
    private Button shut;
    /**
     * Created only in the not-yet-handled branch of initData; onItemClick and solveMethod both
     * read it, so they rely on that branch having run.
     */
    private ItemDataApater itemDataApater;
    private  WarningBean warningBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_handling_hidden_dangers);

        initAll();
    }

    @Override
    public void initView() {

        solve_user=V.f(this,R.id.solve_user);
        dt_tv=V.f(this,R.id.dt_tv);
        deal_with=V.f(this,R.id.deal_with);
        list_data=V.f(this,R.id.list_data);
        shut=V.f(this,R.id.shut);
        other=V.f(this,R.id.other);
    }

    @Override
    public void initViewData() {

    }

    @Override
    public void initEvent() {
        list_data.setOnItemClickListener(this);
        shut.setOnClickListener(this);
    }

    @Override
    public void initData() {
        // Must run before the status checks below; every later branch dereferences the bean, so
        // the caller has to supply this extra.
        warningBean= (WarningBean) getIntent().getSerializableExtra("warningBean");

        solve_user.setText(signSPF.getString("name",""));
        // The free-text field starts locked and is unlocked only when the custom entry, the last
        // list item, is chosen in onItemClick.
        other.setFocusable(false);
        other.setFocusableInTouchMode(false);

        // Status "1" means already handled: the saved method, content and date are shown, and both
        // text fields stay read-only.
        if(warningBean.getSolveStatus().equals("1")){
            list_data.setVisibility(View.GONE);
            other.setText(warningBean.getSolveMethod());
            other.setFocusable(false);
            other.setFocusableInTouchMode(false);
           deal_with.setText(warningBean.getSolveContent());
            deal_with.setFocusable(false);
            deal_with.setFocusableInTouchMode(false);
            dt_tv.setText(warningBean.getDt());
        }else {
            // For a new record the solve date defaults to the moment the screen opens, formatted
            // in the device's default time zone.
            SimpleDateFormat format=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            dt_tv.setText(format.format(new Date()));

            list_data.setVisibility(View.VISIBLE);
            List<ItemData> itemDatas=new ArrayList<>();
            // Each warning type gets its own preset measures, and each list built here ends with a
            // custom-measure entry created with isLast true, which ties it to the free-text field.
            if(warningBean.getWarningType().equals("烟雾隐患")||warningBean.getWarningType().equals("超温隐患")){
                itemDatas.add(new ItemData("立即前往现场查看",false,false));
                itemDatas.add(new ItemData("向上级汇报同时紧急安排去现场处理",false,false));
                itemDatas.add(new ItemData("自定义措施",false,true));
            }else if(warningBean.getWarningType().equals("漏电隐患")){
                itemDatas.add(new ItemData("安排专业人员携带剩余电流检测仪到现场分析",false,false));
                itemDatas.add(new ItemData("自定义措施",false,true));
            }else if(warningBean.getWarningType().equals("过载隐患")){
                itemDatas.add(new ItemData("立即前往现场查看",false,false));
                itemDatas.add(new ItemData("电话通知责任人员降低负荷",false,false));
                itemDatas.add(new ItemData("使用新联抄表系统远程跳闸",false,false));
                itemDatas.add(new ItemData("自定义措施",false,true));
            }
            itemDataApater=new ItemDataApater(this);
            list_data.setAdapter(itemDataApater);
            // The adapter keeps this same list instance, so later toggles in onItemClick change
            // the data it draws.
            itemDataApater.setItemDatas(itemDatas);
            list_data.setDividerHeight(0);
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.shut:
                saveWarningDetail();
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Flips the tapped entry, then hands the same list back so the adapter redraws through
        // notifyDataSetChanged.
        List<ItemData> itemDatas=itemDataApater.getItemDatas();
        boolean isChose=itemDatas.get(position).isChose();
        itemDatas.get(position).setChose(!isChose);
        itemDataApater.setItemDatas(itemDatas);

        // Only the last entry decides whether the text field is editable: choosing the custom
        // entry unlocks it and unchoosing it locks it again, whatever other entries are chosen;
        // any text already typed stays in place.
        ItemData itemData=itemDataApater.getLastData();
        if(itemData.isChose()){
            other.setFocusable(true);
            other.setFocusableInTouchMode(true);
        }else {
            other.setFocusable(false);
            other.setFocusableInTouchMode(false);
        }
    }

    /**
     * Builds the submitted measure text by joining the chosen entries in list order with commas,
     * using the free-text field's content in place of the custom entry. For example, choosing the
     * first preset plus the custom entry with text "reset breaker" gives that preset's value
     * followed by ",reset breaker". Returns an empty string when nothing is chosen, and also when
     * only the custom entry is chosen and the text field is empty.
     */
    private String solveMethod(){
        StringBuilder stringBuilder=new StringBuilder();
        List<ItemData> allItemDatas=itemDataApater.getItemDatas();
        List<ItemData> itemDatas=new ArrayList<>();
        for(ItemData itemData: allItemDatas){
            if(itemData.isChose()){
                itemDatas.add(itemData);
            }
        }
        if(itemDatas.size()==0){
            return "";
        }

        // The index only decides whether a comma goes before an entry, so the result never starts
        // or ends with a comma.
        for(int i=0;i<itemDatas.size();i++){
            if(i==0){
                if(itemDatas.get(i).isLast()){
                    stringBuilder.append(other.getText().toString());
                }else {
                    stringBuilder.append(itemDatas.get(i).getValue());
                }
            }else {
                if(itemDatas.get(i).isLast()){
                    stringBuilder.append(",");
                    stringBuilder.append(other.getText().toString());
                }else {
                    stringBuilder.append(",");
                    stringBuilder.append(itemDatas.get(i).getValue());
                }
            }

        }


      return stringBuilder.toString();
    }

    /**
     * 增加告警信息详情
     */
    public void saveWarningDetail() {

        // Validation matches the request below: status "0" checks the composed list text, and any
        // other status checks only the free-text field.
        if(warningBean.getSolveStatus().equals("0")){
            if(solveMethod().length()==0){
                toastMy.toshow("请完成处理方式或处理内容！");
                return;
            }
        }else {
            if(other.getText().toString().length()==0){
                toastMy.toshow("请完成处理方式或处理内容！");
                return;
            }
        }

        fQuery().setParamsMap(new ParamsMap() {
            @Override
            public Map<String, String> getParam() {
                Map<String, String> parames = new HashMap<String, String>();
                parames.put("modal", "plusAdaptation4");
                parames.put("action", "saveWarningDetail");
                parames.put("uid",userSPF.getString("uid", ""));
                parames.put("id",warningBean.getId());
                parames.put("solveUser",signSPF.getString("name",""));
                // Taken from the displayed text, so it is the screen-open time for a new record or
                // the stored date when the status is "1".
                parames.put("solveDate",dt_tv.getText().toString());
                if(warningBean.getSolveStatus().equals("0")){
                    parames.put("solveMethod", solveMethod());
                }else {
                    parames.put("solveMethod", other.getText().toString());
                }
                parames.put("solveContent",deal_with.getText().toString());
                return parames;
            }
        }).setNeedToast(true).setNeedLoading(true).setNeedCache(true).setSuccessCallBack(new SuccessCallBack() {

            @Override
            public void success(String success, boolean fromServer) {
                Log.e("jia","home="+success);
                // The screen closes only when both state and result.cd are "1". A cd other than
                // "1" shows result.msg, and a state other than "1" does nothing.
                if (success != null) {
                    try {
                        JSONObject jsonObject = new JSONObject(success);
                        if (jsonObject.get("state").toString().equals("1")) {
                            JSONObject msgObj=jsonObject.getJSONObject("result");
                            if(msgObj.get("cd").toString().equals("1")){
                                finish();
                            }else {
                                toastMy.toshow(msgObj.get("msg").toString());
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

        }).setErrorCallBack(new ErrorCallBack() {
            @Override
            public void error() {

            }
        }).toQuery();
    }

}
