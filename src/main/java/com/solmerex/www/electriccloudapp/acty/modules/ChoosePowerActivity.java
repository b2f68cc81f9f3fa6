/*
 * Lets the user drill down through an electricity structure tree one level at a time and returns
 * the chosen path to the caller. getNextData asks the server for the children of a node, or of the
 * top level when given null, and refills dataList, which the list adapter shows. Picked nodes
 * become breadcrumb views in linearforchild, mirrored in viewList. Clicking a breadcrumb trims the
 * later ones and reloads its children, and clicking rootNode clears them all. needAdd links an
 * item click to the later server reply, so a breadcrumb is appended only once that node is shown
 * to have children.
 */
package com.solmerex.www.electriccloudapp.acty.modules;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lib.utils.myutils.app.BaseActivity;
import com.lib.utils.myutils.entity.ElectricStructureBean;
import com.lib.utils.myutils.myviews.titlebar.MyToolbar;
import com.lib.utils.myutils.util.V;
import com.solmerex.www.electriccloudapp.R;
import com.solmerex.www.electriccloudapp.adapter.ChooseWaterAdapter;
import com.solmerex.www.electriccloudapp.view.ChildWaterView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用电结构选择器
 */

public class ChoosePowerActivity extends BaseActivity {
    private MyToolbar ala_toolBar;
    private ListView listview;
    private ChooseWaterAdapter adapter;
    private TextView chakanall;
    HorizontalScrollView horizontalScrollView;
    private LinearLayout linearforchild;
    private ChildWaterView rootNode;
    ChildWaterView childBean;
    /**
     * Breadcrumb views in the same order as the children of linearforchild; every add and remove
     * touches both, so they stay aligned.
     */
    private List<ChildWaterView> viewList = new ArrayList<>();
    /**
     * Children of the current node, shared with the adapter; it is refilled in place rather than
     * replaced, so the adapter keeps working on the same list.
     */
    public List<ElectricStructureBean> dataList = new ArrayList<>();
    /**
     * JSON list of ElectricStructureBean from the "viewList" extra, in the shape sendIdName
     * writes; null or empty means start at the top level.
     */
    private String viewListStr = "";
    /**
     * Set by an item click and cleared at the end of every reply or error, so the pending
     * childBean is appended at most once.
     */
    private boolean needAdd = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initData relies on this field to rebuild the saved breadcrumbs.
        viewListStr = getIntent().getStringExtra("viewList");
        setContentView(R.layout.activity_choose_power);
        initAll();
    }

    @Override
    public void initView() {
        listview = (ListView) V.f(this, R.id.listview);
        chakanall =  V.f(this, R.id.chakanall);
        horizontalScrollView =  V.f(this, R.id.scrollcontainer);
        linearforchild =  V.f(this, R.id.linearforchild);
        rootNode = V.f(this, R.id.rootNode);
        ala_toolBar = V.f(this, R.id.ala_toolBar);
    }

    @Override
    public void initData() {
        ala_toolBar.titleTV.setText("结构选择器");
        rootNode.nametextview.setText("按结构选择");
        adapter = new ChooseWaterAdapter(this, dataList);
        listview.setAdapter(adapter);
        // Restores the saved path: each saved bean becomes a breadcrumb directly, without a server
        // round trip, and only the last one's children are fetched. For saved nodes A, B, C, three
        // crumbs are added and getNextData(C) loads C's children.
        if (viewListStr != null && viewListStr.length() > 0) {
            List<ElectricStructureBean> list = new Gson().fromJson(viewListStr, new TypeToken<List<ElectricStructureBean>>() {
            }.getType());
            // An empty saved list skips the loop below, so the top level is loaded here instead.
            if (list.size() == 0) {
                getNextData(null);
            }
            for (int i = 0; i < list.size(); i++) {
                childBean = new ChildWaterView(this, list.get(i));
                AddViewAndSetColor();
                if (i == list.size() - 1) {
                    // The crumb for this node was already added above, so the reply must not add
                    // it again.
                    needAdd = false;
                    getNextData(list.get(i));
                }
            }
        }else{
            getNextData(null);
        }
    }

    @Override
    public void initEvent() {
        rootNode.setOnClickListener(this);
        chakanall.setOnClickListener(this);

        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                // The node becomes the pending crumb; getNextData's success adds it only if it has
                // children, otherwise the user stays on the current level.
                ElectricStructureBean bean = dataList.get(position);
                childBean = new ChildWaterView(ChoosePowerActivity.this, bean);
                needAdd = true;
                getNextData(bean);
            }
        });
    }

    /**
     * Appends childBean as the new last breadcrumb and greys the others and the root. Because
     * childBean joins viewList only at the end, the first loop sets every crumb already in the
     * list to grey.
     */
    public void AddViewAndSetColor() {
        for (int i = 0; i < viewList.size(); i++) {
            if (viewList.get(i) == childBean) {
                viewList.get(i).nametextview.setTextColor(getResources().getColor(R.color.lightTBblue));
            } else {
                viewList.get(i).nametextview.setTextColor(Color.parseColor("#7d7d7d"));
            }
        }

        rootNode.nametextview.setTextColor(Color.parseColor("#7d7d7d"));

        // Captured in a final local because childBean is reassigned on later clicks, while this
        // listener must keep referring to its own crumb.
        final ChildWaterView cwView = childBean;

        cwView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                for (int i = 0; i < viewList.size(); i++) {
                    if (viewList.get(i) == cwView) {
                        viewList.get(i).nametextview.setTextColor(getResources().getColor(R.color.lightTBblue));
                    } else {
                        viewList.get(i).nametextview.setTextColor(Color.parseColor("#7d7d7d"));
                    }
                }
                // Walks back from the end, removing crumbs after the clicked one and stopping when
                // it is reached; index 0 is never removed here. With crumbs A, B, C, D and a click
                // on B, D and C are removed and B's children load.
                for (int i = viewList.size() - 1; i > 0; i--) {
                    if (viewList.get(i) == cwView) {
                        break;
                    } else {
                        linearforchild.removeView(viewList.get(i));
                        viewList.remove(i);
                    }
                }

                getNextData(cwView.getBean());
            }
        });
        linearforchild.addView(childBean);
        viewList.add(childBean);
    }

    /**
     * Returns the choice with result code 9456: id, name and isAll, plus the current breadcrumb
     * beans as JSON in the same shape initData parses from the "viewList" extra, then closes.
     */
    public void sendIdName(String id, String name, String isAll) {
        Intent i = new Intent();
        i.putExtra("id", id);
        i.putExtra("name", name);
        i.putExtra("isAll", isAll);

        List<ElectricStructureBean> tmp = new ArrayList<>();
        for (int j = 0; j < viewList.size(); j++) {
            tmp.add(viewList.get(j).getBean());
        }
        i.putExtra("viewList", new Gson().toJson(tmp));
        setResult(9456, i);
        finish();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rootNode:
                // Going back to the root drops every breadcrumb and reloads the top level.
                rootNode.nametextview.setTextColor(getResources().getColor(R.color.lightTBblue));
                linearforchild.removeAllViews();
                viewList.clear();
                getNextData(null);
                break;
            case R.id.chakanall:
                // Returns the user's uid as the id, with isAll set to "1".
                sendIdName(userSPF.getString("uid", ""), "所有监测点", "1");
                break;
        }
    }

/**
 * Requests the children of tmpbean, or of the top level when it is null (sent as an empty id). On
 * a reply with state "1" and a non-empty result.list, it replaces dataList with them.
 */
protected void getNextData(final ElectricStructureBean tmpbean) {
    // Holds the parsed children until they are swapped into dataList.
    final List<ElectricStructureBean> list = new ArrayList<>();
    new QueryMethod().setParamsMap(new ParamsMap() {
        @Override
        public Map<String, String> getParam() {
            Map<String, String> map = new HashMap<>();
            map.put("modal", "plusAdaptation4");
            map.put("action", "getUnitLinkNext");
            if (tmpbean != null) {
                map.put("id", tmpbean.getId());
            } else {
                map.put("id", "");
            }
            map.put("uid", userSPF.getString("uid", ""));
            return map;
        }
    }).setNeedCache(false).setNeedToast(true).setNeedLoading(true).setSuccessCallBack(new SuccessCallBack() {

        public void success(String result, boolean isCache) {
            Log.e("jia","electricstructure="+result);
            try {
                JSONObject jo = new JSONObject(result);
                String state = jo.get("state").toString();
                if (state.equals("1")) {
                    JSONObject jo2 = jo.getJSONObject("result");
                    JSONArray ja = jo2.optJSONArray("list");
                    if (ja != null && ja.length() > 0) {
                        // Runs before the list is refilled, so the crumb is added only for a node
                        // that has children.
                        if (needAdd) {
                            AddViewAndSetColor();
                        }
                        JSONObject item;
                        for (int i = 0; i < ja.length(); i++) {
                            item = ja.getJSONObject(i);
                            ElectricStructureBean espec = new ElectricStructureBean();
                            espec.setName(item.optString("name"));
                            espec.setId(item.optString("id"));
                            espec.setIn(item.optString("in"));
                            list.add(espec);
                        }
                        dataList.clear();
                        dataList.addAll(list);
                        adapter.notifyDataSetChanged();
                    } else {
                        toastMy.toshow("已是最后一级节点");
                    }
                } else {
                    String errmsg = jo.optString("err_msg");
                    toastMy.toshow(errmsg);
                }
                needAdd = false;
            } catch (JSONException e) {
                e.printStackTrace();
                toastMy.toshow("数据节点异常");
                // A missing state or result key, or a list entry that is not an object, also lands
                // here, and needAdd is cleared on this path too.
                needAdd = false;
            }
        }
    }).setErrorCallBack(new ErrorCallBack() {
        @Override
        public void error() {
            // Cleared on failure as well, so the next reply adds a crumb only when a new item
            // click sets needAdd again.
            needAdd = false;
        }
    }).toQuery();
}

    @Override
    public void initViewData() {
    }

}
