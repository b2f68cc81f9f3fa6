/*
 * Offers the same drill-down picker for the water or gas structure tree, chosen by the dtype extra
 * ("0" for water, otherwise gas), and returns the picked path to the caller. getNextData fetches
 * the children of a node, or of the top level for null, and refills dataList for the list adapter.
 * Picked nodes become breadcrumb views kept in step between linearforchild and viewList. A
 * breadcrumb click trims the later ones, and rootNode clears them all. needAdd ties an item click
 * to the next server reply, so the picked node becomes a crumb only if it has children.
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
 * 用水/用气结构选择器
 */

public class ChooseWaterActivity extends BaseActivity{
	private MyToolbar ala_toolBar;
	private ListView listview;
	private ChooseWaterAdapter adapter;
	private TextView chakanall;
	HorizontalScrollView horizontalScrollView;
	private LinearLayout linearforchild;
	private ChildWaterView rootNode;
	ChildWaterView childBean;
	private List<ChildWaterView> viewList = new ArrayList<>();
	public List<ElectricStructureBean> dataList = new ArrayList<>();
	/**
	 * Sent with every request to choose between the water and gas trees; replaced in onCreate by
	 * the intent extra, which may be null.
	 */
	private String dtype = "0";
	private String viewListStr = "";
	private boolean needAdd=false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		dtype = getIntent().getStringExtra("dtype");
		viewListStr = getIntent().getStringExtra("viewList");
		setContentView(R.layout.activity_choose_water);
		initAll();
	}

	@Override
	public void initView() {
		listview = (ListView) V.f(this, R.id.listview);
		chakanall =  V.f(this, R.id.chakanall);
		horizontalScrollView =  V.f(this, R.id.scrollcontainer);
		linearforchild =  V.f(this, R.id.linearforchild);
		rootNode =  V.f(this, R.id.rootNode);
		ala_toolBar = V.f(this, R.id.ala_toolBar);
	}

	@Override
	public void initData() {
		// A null dtype leaves both titles unchanged; any value other than "0" is treated as gas.
		if (dtype != null) {
			if (dtype.equals("0")) {
				ala_toolBar.titleTV.setText("用水结构选择器");
				rootNode.nametextview.setText("按用水结构");
			} else {
				ala_toolBar.titleTV.setText("用气结构选择器");
				rootNode.nametextview.setText("按用气结构");
			}
		}
		adapter = new ChooseWaterAdapter(this,dataList);
		listview.setAdapter(adapter);
		// Saved crumbs are rebuilt locally and only the last node's children are requested; an
		// empty saved list loads the top level instead.
		if (viewListStr != null && viewListStr.length() > 0) {
			List<ElectricStructureBean> list = new Gson().fromJson(viewListStr, new TypeToken<List<ElectricStructureBean>>() {
			}.getType());
			if(list.size() == 0){
				getNextData(null);
			}
			for (int i = 0; i < list.size(); i++) {
				childBean = new ChildWaterView(ChooseWaterActivity.this, list.get(i));
				AddViewAndSetColor();
				if (i == list.size() - 1) {
					// Keeps the reply from adding the last crumb a second time.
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
				ElectricStructureBean bean = dataList.get(position);
				// Becomes a crumb only if getNextData's reply shows it has children.
				childBean = new ChildWaterView(ChooseWaterActivity.this, bean);
				needAdd=true;
				getNextData(bean);
			}
		});
	}


	/**
	 * 设置用水/用气结构的view
	 */
	public void AddViewAndSetColor() {
		// childBean is compared before it is appended, so this loop greys every existing crumb;
		// the root is greyed next.
		for (int i = 0; i < viewList.size(); i++) {
			if (viewList.get(i) == childBean) {
				viewList.get(i).nametextview.setTextColor(getResources().getColor(R.color.lightTBblue));
			} else {
				viewList.get(i).nametextview.setTextColor(Color.parseColor("#7d7d7d"));
			}
		}
		rootNode.nametextview.setTextColor(Color.parseColor("#7d7d7d"));

		// Kept final so the listener keeps its own crumb after childBean is reassigned.
		final ChildWaterView cwView = childBean;

		cwView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				for (int i = 0; i < viewList.size(); i++) {
					if (viewList.get(i) == cwView) {
						viewList.get(i).nametextview.setTextColor(getResources().getColor(R.color.lightTBblue));
					} else {
						viewList.get(i).nametextview.setTextColor(Color.parseColor("#7d7d7d"));
					}
				}
				// Removes crumbs from the end until the clicked one; the loop stops at index 1, so
				// the first crumb stays. Crumbs A, B, C with a click on A: C and B go, and A
				// remains.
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
	 * Result code 9456 carries id, name, isAll and the crumb beans as JSON, the shape initData
	 * reads back from "viewList".
	 */
	public void sendIdName(String id, String name, String isAll) {
		Intent i = new Intent();
		i.putExtra("id", id);
		i.putExtra("name", name);
		i.putExtra("isAll",isAll);

		List<ElectricStructureBean> tmp = new ArrayList<>();
		for(int j = 0;j<viewList.size();j++) {
			tmp.add(viewList.get(j).getBean());
		}
		i.putExtra("viewList", new Gson().toJson(tmp));
		setResult(9456, i);
		finish();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.rootNode:
				// Clears the whole path and reloads the top level.
				rootNode.nametextview.setTextColor(getResources().getColor(R.color.lightTBblue));
				linearforchild.removeAllViews();
				viewList.clear();
				getNextData(null);
				break;
			case R.id.chakanall:
				// Picks everything under the user: uid as the id and isAll "1".
				sendIdName(userSPF.getString("uid",""),"所有监测点","1");
				break;
		}
	}

	/**
	 * Requests the children of tmpbean (empty id for the top level), sending dtype and no uid, and
	 * reads them from result.unitLink rather than result.list.
	 */
	protected void getNextData(final ElectricStructureBean tmpbean) {
		final List<ElectricStructureBean> list = new ArrayList<ElectricStructureBean>();
		new QueryMethod().setParamsMap(new ParamsMap() {
			@Override
			public Map<String, String> getParam() {
				Map<String, String> map = new HashMap<>();
				map.put("modal", "plusAdaptation3");
				map.put("action", "getWaterOrGasUnitLinkNext");
				if (tmpbean != null)
					map.put("id", tmpbean.getId());
				else map.put("id","");
				map.put("dtype", dtype);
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
						JSONArray ja = jo2.optJSONArray("unitLink");
						if (ja != null && ja.length() > 0) {
							// Adds the pending crumb only once the node is known to have children.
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
							// Leaves dataList and the crumbs unchanged.
							toastMy.toshow("已是最后一级节点");
						}
					}else{
						String errmsg = jo.optString("err_msg");
						toastMy.toshow(errmsg);
					}
					// needAdd is reset on every success path, in the JSON exception path and in
					// the error callback.
					needAdd = false;
				} catch (JSONException e) {
					needAdd = false;
					e.printStackTrace();
					toastMy.toshow("数据节点异常");
				}
			}
		}).setErrorCallBack(new ErrorCallBack() {
			@Override
			public void error() {
				needAdd = false;
			}
		}).toQuery();
	}

	@Override
	public void initViewData() {
	}

}
