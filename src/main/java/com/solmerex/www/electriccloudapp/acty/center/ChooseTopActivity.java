/*
 * Shows the user's app menu as groups of functions and saves which functions they picked.
 * getChoosePage loads the menu into chooseList, which the list adapter draws from. The toolbar's
 * right button runs commitChoose, which turns the selected children and their parents into one
 * comma-separated id string and posts it. That button is disabled while a save is in flight and
 * turned back on in every exit path that is shown.
 */
package com.solmerex.www.electriccloudapp.acty.center;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lib.utils.myutils.app.BaseActivity;
import com.lib.utils.myutils.myviews.titlebar.MyToolbar;
import com.lib.utils.myutils.util.CustomToast;
import com.lib.utils.myutils.util.ToastUtil;
import com.solmerex.www.electriccloudapp.R;
import com.solmerex.www.electriccloudapp.adapter.ChooseTopAdapter;
import com.solmerex.www.electriccloudapp.entity.ChooseTopBean;
import com.solmerex.www.electriccloudapp.entity.ChooseTopChild;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ChooseTopActivity  extends BaseActivity {

    private ListView list_choose;
    private ChooseTopAdapter adapter;
    /**
     * Shared by the adapter, getChoosePage (which refills it) and commitChoose (which reads each
     * child's iv flag), so it must be changed in place and never reassigned.
     */
    private List<ChooseTopBean> chooseList = new ArrayList<>();
    private  ImageView img_back;
    private TextView t_commit;
    public  MyToolbar ala_toolBar = null;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_top);
        initAll();
    }


    @Override
    public void initView() {
        list_choose = (ListView) findViewById(R.id.list_choose);
        // The adapter keeps this exact list instance, which is why getChoosePage clears and
        // refills it rather than building a new list.
        adapter = new ChooseTopAdapter(this,chooseList);
        list_choose.setAdapter(adapter);
        img_back = (ImageView) findViewById(R.id.img_back);
        t_commit = (TextView) findViewById(R.id.t_commit);

        ala_toolBar = findViewById(R.id.ala_toolBar);
        ala_toolBar.im_rl_left.setVisibility(View.VISIBLE);
        ala_toolBar.im_rl_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        ala_toolBar.rightTV.setText("完成");
        ala_toolBar.rightTV.setTextColor(getResources().getColor(R.color.lightTBblue));
        ala_toolBar.im_rl_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Disabling first stops a second tap from sending a duplicate save; commitChoose
                // turns it back on when nothing is selected, after the success callback, and in
                // the error callback.
                ala_toolBar.im_rl_right.setEnabled(false);
                commitChoose();
            }
        });

    }

    @Override
    public void initData() {
        getChoosePage();
    }

    @Override
    public void initViewData() {
    }

    @Override
    public void initEvent() {
        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void onClick(View v) {
    }

    public void  getChoosePage(){
        new QueryMethod().setParamsMap(new ParamsMap() {
            @Override
            public Map<String, String> getParam() {
                Map<String,String> params = new HashMap<>();
                params.put("modal","appMenuService");
                params.put("action","getAppMenu");
                params.put("fuctionId","20800");
                return params;
            }
        }).setNeedToast(true).setNeedLoading(true).setNeedCache(true).setSuccessCallBack(new SuccessCallBack() {
            @Override
            public void success(String response, boolean isCache) {
                try {
                    Log.e("choosePage","choosePage="+response);
                    JSONObject json = new JSONObject(response);
                    // Only state "1" replaces the menu; any other state, or a JSONException,
                    // leaves whatever the list already held.
                    if(json.get("state").toString().equals("1"))
                    {
                        JSONObject result= json.getJSONObject("result");
                        JSONArray groupArr= result.getJSONArray("menu");
                        // Caching is on, so success can run once for a cached reply and again for
                        // the network reply; clearing first keeps the groups from appearing twice.
                        chooseList.clear();
                        for (int i=0;i<groupArr.length();i++)
                        {
                            ChooseTopBean bean = gson.fromJson(groupArr.get(i).toString(), ChooseTopBean.class);
                            chooseList.add(bean);
                        }
                        adapter.notifyDataSetChanged();
                    }
                }catch (JSONException e) {
                    e.printStackTrace();

                }
            }
        }).setErrorCallBack(new ErrorCallBack() {
            @Override
            public void error() {
                Log.e("choosePage","error");

            }
        }).toQuery();
    }

    public void  commitChoose(){
        // Declared final because the anonymous ParamsMap below reads it when the request is built.
        final StringBuffer temp = new StringBuffer();
        boolean isFirst = true;
        int count = 0;
        for (int i=0;i < chooseList.size();i++)
        {
            ChooseTopBean bean = chooseList.get(i);
            // A group's own id is sent only when at least one of its children is chosen, and it is
            // the only place where the leading comma is skipped.
            if(isHasChildChoose(bean))
            {
                if(isFirst)isFirst=false;//第一个不加字符“,”
                else temp.append(",");
                temp.append(bean.getAi());
                count++;
            }
            for (int j =0;j <  chooseList.get(i).getChildList().size();j++)
            {
                ChooseTopChild child = (ChooseTopChild) chooseList.get(i).getChildList().get(j);
                // Child ids always get a leading comma, which is valid because any chosen child
                // makes its parent append first. Example: groups A{a1:"1", a2:"0"} and B{b1:"0"}
                // produce "A,a1" with count 2.
                if(child.getIv().equals("1"))
                {
                    temp.append(",");
                    temp.append(child.getAi());
                    count++;
                }

            }

        }

        // Zero means no child anywhere has iv "1", so nothing is sent and the button is
        // re-enabled.
        if(count == 0)
        {
            ToastUtil.show(ChooseTopActivity.this,"请至少选择一项功能");
            ala_toolBar.im_rl_right.setEnabled(true);
            ala_toolBar.im_rl_right.setClickable(true);
            return;
        }
        new QueryMethod().setParamsMap(new ParamsMap() {
            @Override
            public Map<String, String> getParam() {
                Map<String,String> params = new HashMap<>();
                params.put("modal","appMenuService");
                params.put("action","updUserMenu");
                params.put("ai",temp.toString());
                return params;
            }
        }).setNeedCache(true).setNeedToast(true).setNeedLoading(true).setSuccessCallBack(new SuccessCallBack() {
            @Override
            public void success(String response, boolean isCache) {
                ala_toolBar.im_rl_right.setEnabled(true);
                Log.e("updUserMenu","updUserMenu="+response+"  "+isCache);
                if(!isCache)
                    Log.e("updUserMenu","----------------------------------------------------------------");
                // The cached reply to a save is ignored; only the live network reply may close the
                // screen or show messages.
                if (isCache)return;
                try {
                    JSONObject json = new JSONObject(response);
                    if (json.get("state").toString().equals("1")) {


                        JSONObject result = new JSONObject(json.get("result").toString());
                        // cd "1" returns result code 2151 to the caller and closes, cd "2" shows a
                        // one-button dialog, and any other cd just shows the message.
                        if (json.getJSONObject("result").getString("cd").equals("1")) {

                            setResult(2151);
                            finish();
                            toastMy.toshow(result.getString("msg"));
                        } else if (json.getJSONObject("result").getString("cd").equals("2")) {
                            showOneBtnDialog(result.getString("msg"));
                        } else {
                            toastMy.toshow(result.getString("msg"));
                        }

                    } else {
                        toastMy.toshow( json.getString("err_msg"));
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    toastMy.toshow("保存失败");
                }
            }
        }).setErrorCallBack(new ErrorCallBack() {
            @Override
            public void error() {
                Log.e("commitPage","error");
                ala_toolBar.im_rl_right.setEnabled(true);
                ala_toolBar.im_rl_right.setClickable(true);
            }
        }).toQuery();
    }

    /**
     * Stops at the first child whose iv is "1"; a group with an empty child list gives false.
     * Children are stored untyped and cast to ChooseTopChild.
     */
    public boolean isHasChildChoose(ChooseTopBean bean){
        boolean isHasChildChoose = false;
        for (int i =0; i< bean.getChildList().size();i++)
        {
            if(((ChooseTopChild) bean.getChildList().get(i)).getIv().equals("1"))
            {
                isHasChildChoose = true;
                break;
            }
        }
        return isHasChildChoose;
    }

}
