/*
 * Shows counts of abnormal items for a date range picked with two date dialogs, under four tabs:
 * tab 0 fetches per-user abnormal counts, and tabs 1 to 3 fetch main abnormal warnings of that
 * type. The active tab is kept in queryType. Every query reads its start and end dates from the
 * two date labels, not from the TimeData fields. Both request paths clear and refill the single
 * eList that the ExceptionAdapter also holds, then refresh the list. Tapping a row opens
 * ExceptionInfoActivity with the row's aId, the shown dates and, outside tab 0, the row itself as
 * JSON.
 */
package com.solmerex.www.electriccloudapp.acty.center;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lib.utils.myutils.app.BaseActivity;
import com.lib.utils.myutils.util.V;
import com.solmerex.www.electriccloudapp.R;
import com.solmerex.www.electriccloudapp.dialog.TimePickDialog;
import com.solmerex.www.electriccloudapp.entity.TimeData;
import com.solmerex.www.electriccloudapp.util.CommonMethod;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ExceptionListNewActivity extends BaseActivity {
	private ImageView iv_time_begin;
	private ImageView iv_time_end;
	private TextView tv_time_begin;
	private TextView tv_time_end;
	private Button btn_query;
	private LinearLayout linear_time_begin;
	private LinearLayout linear_time_end;
	private ListView list_exception;
	private LinearLayout complex_layout;
	private TextView txt_1;
	private TextView txt_1_line;
	private TextView txt_2;
	private TextView txt_2_line;
	private TextView txt_3;
	private TextView txt_3_line;
	private TextView txt_4;
	private TextView txt_4_line;
	private TimePickDialog timePickDialog_begin;
	private TimePickDialog timePickDialog_end;
	/**
	 * timeBegin and timeEnd hold the picked range and timeNow holds today; the query button checks
	 * these, while the requests send the label text.
	 */
	private TimeData timeBegin = new TimeData();
	private TimeData timeEnd = new TimeData();
	private TimeData timeNow = new TimeData();
	private ExceptionAdapter adapter;
	/**
	 * Intent extra that chooses the default range in initDefaultTime: "today" or "yesterday".
	 */
	private String integrated_energy_date;
	/**
	 * Shared by reference with the adapter, so the callbacks must change it in place (clear, then
	 * addAll) for the ListView to see new rows.
	 */
	private List<Ebean> eList = new ArrayList<>();
	/**
	 * "0" to "3" map to tabs txt_1 to txt_4; "0" loads through getListHttp, and the others are
	 * sent as the type parameter of getMainAbnormalWarning.
	 */
	private String queryType="0";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_new_exception_list);
		iv_time_begin = (ImageView) V.f(this, R.id.iv_time_begin);
		iv_time_end = (ImageView) V.f(this, R.id.iv_time_end);
		tv_time_begin = (TextView) V.f(this, R.id.tv_time_begin);
		tv_time_end = (TextView) V.f(this, R.id.tv_time_end);
		btn_query = (Button) V.f(this, R.id.btn_query);
		linear_time_begin = (LinearLayout) V.f(this, R.id.linear_time_begin);
		linear_time_end = (LinearLayout) V.f(this, R.id.linear_time_end);
		list_exception = (ListView) V.f(this, R.id.list_exception);
		complex_layout = (LinearLayout) V.f(this, R.id.complex_layout);
		txt_1 = (TextView) V.f(this, R.id.txt_1);
		txt_1_line = (TextView) V.f(this, R.id.txt_1_line);
		txt_2 = (TextView) V.f(this, R.id.txt_2);
		txt_2_line = (TextView) V.f(this, R.id.txt_2_line);
		txt_3 = (TextView) V.f(this, R.id.txt_3);
		txt_3_line = (TextView) V.f(this, R.id.txt_3_line);
		txt_4 = (TextView) V.f(this, R.id.txt_4);
		txt_4_line = (TextView) V.f(this, R.id.txt_4_line);
		initAll();
	}

	@Override
	public void initView() {
		timePickDialog_begin = new TimePickDialog(this,
				R.style.MyDialog, true, scaleWidth, scaleHeight);
		timePickDialog_end = new TimePickDialog(this,
				R.style.MyDialog, true, scaleWidth, scaleHeight);
	}

	@Override
	public void initData() {
		integrated_energy_date = getIntent().getStringExtra("integrated_energy_date");
		complex_layout.setVisibility(View.VISIBLE);
		initDefaultTime();
		adapter = new ExceptionAdapter(this, eList);
		list_exception.setAdapter(adapter);
		queryType="0";
		setViewType(txt_1,txt_1_line,true);
		setViewType(txt_2,txt_2_line,false);
		setViewType(txt_3,txt_3_line,false);
		setViewType(txt_4,txt_4_line,false);
		// Tab 0 is selected and loaded on start with the default range.
		getListHttp();
	}
	/**
	 * Colours a tab label and its underline blue when flag is true, otherwise grey; callers set
	 * all four tabs each time so exactly one stays highlighted.
	 */
	private void setViewType(TextView txt, TextView txt_line, boolean flag) {
		if(flag){
			txt.setTextColor(getResources().getColor(R.color.dayBulue));
			txt_line.setBackgroundColor(getResources().getColor(R.color.dayBulue));
		}else {
			txt.setTextColor(getResources().getColor(R.color.textGrey3));
			txt_line.setBackgroundColor(getResources().getColor(R.color.grayLine));
		}
	}

	// 按 integrated_energy_date 设置默认时间：今日或昨日。
	public void initDefaultTime() {
		// For any other value neither the TimeData fields nor the labels are set here.
		if (integrated_energy_date.equals("today")) {
			// 获取今天月、年、日，更改timeEnd和timeNow为今日
			Calendar now = Calendar.getInstance();
			// Calendar.MONTH is zero-based, so 1 is added; January reads 0 and becomes 1.
			int month = now.get(Calendar.MONTH) + 1;
			int year = now.get(Calendar.YEAR);
			int date = now.get(Calendar.DATE);
			timeEnd.setYear(year + "");
			timeEnd.setMonth(month + "");
			timeEnd.setDay(date + "");
			timeNow.setYear(year + "");
			timeNow.setMonth(month + "");
			timeNow.setDay(date + "");
			// 获取今天月、年、日，更改timeBegin为今日
			int month_begin = now.get(Calendar.MONTH) + 1;
			int year_begin = now.get(Calendar.YEAR);
			int date_begin = now.get(Calendar.DATE);
			timeBegin.setYear(year_begin + "");
			timeBegin.setMonth(month_begin + "");
			timeBegin.setDay(date_begin + "");
			// Labels are built as year-month-day, with month and day passed through
			// CommonMethod.addZero; these labels are what the queries later send as sTime and
			// eTime.
			tv_time_begin.setText(year_begin + "-"
					+ CommonMethod.addZero(month_begin + "") + "-"
					+ CommonMethod.addZero(date_begin + ""));
			tv_time_end.setText(year + "-"
					+ CommonMethod.addZero(month + "") + "-"
					+ CommonMethod.addZero(date + ""));

		} else if (integrated_energy_date.equals("yesterday")) {
			// 获取今天月、年、日，更改timeNow为今日
			Calendar now = Calendar.getInstance();
			int month = now.get(Calendar.MONTH) + 1;
			int year = now.get(Calendar.YEAR);
			int date = now.get(Calendar.DATE);
			timeNow.setYear(year + "");
			timeNow.setMonth(month + "");
			timeNow.setDay(date + "");
			// 获取昨日年、月、日，更改timeEnd为昨日
			now.set(Calendar.DATE, date - 1);
			int month_begin = now.get(Calendar.MONTH) + 1;
			int year_begin = now.get(Calendar.YEAR);
			int date_begin = now.get(Calendar.DATE);
			timeEnd.setYear(year_begin + "");
			timeEnd.setMonth(month_begin + "");
			timeEnd.setDay(date_begin + "");
			// 更改timeBegin为昨日
			int month_beginSta = now.get(Calendar.MONTH) + 1;
			int year_beginSta = now.get(Calendar.YEAR);
			int date_beginSta = now.get(Calendar.DATE);
			timeBegin.setYear(year_beginSta + "");
			timeBegin.setMonth(month_beginSta + "");
			timeBegin.setDay(date_beginSta + "");	
			// Both labels show yesterday, because both sets of variables were read from the same
			// calendar after the roll-back.
			tv_time_begin.setText(year_begin + "-"
					+ CommonMethod.addZero(month_begin + "") + "-"
					+ CommonMethod.addZero(date_begin + ""));
			tv_time_end.setText(year_beginSta + "-"
					+ CommonMethod.addZero(month_beginSta + "") + "-"
					+ CommonMethod.addZero(date_beginSta + ""));
		}

	}

	@Override
	public void initEvent() {
		linear_time_begin.setOnClickListener(this);
		linear_time_end.setOnClickListener(this);
		btn_query.setOnClickListener(this);
		txt_1.setOnClickListener(this);
		txt_2.setOnClickListener(this);
		txt_3.setOnClickListener(this);
		txt_4.setOnClickListener(this);
		list_exception
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						Intent intent = new Intent();
						// position indexes eList directly, since it is the same list the adapter
						// renders.
						Ebean ebean = eList.get(position);
						intent.setClass(ExceptionListNewActivity.this, ExceptionInfoActivity.class);
						intent.putExtra("type", ebean.getAid());
						// Outside tab 0 the whole row is passed along as Gson JSON; tab 0 passes
						// only aId under "type".
						if(!queryType.equals("0")){
							intent.putExtra("ebean", new Gson().toJson(ebean));
						}	
						// Dates come from the labels, so a picker change made after the last query
						// is passed on here even though the list was not reloaded.
						intent.putExtra("sdt", tv_time_begin.getText().toString());
						intent.putExtra("edt", tv_time_end.getText().toString());
						startActivity(intent);
					}
				});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_query:
			// A result of 1 from CompareData is treated as the begin date lying after the end
			// date, and the query is refused with a toast.
			if (1 == timeBegin.CompareData(timeEnd)) {
				toastMy.toshow("开始时间不能晚于结束时间");
				return;
			}
			// Only tab 0 also rejects an end date after today and a span over 31 days by
			// differentMoreThanDays; tabs 1 to 3 query after just the order check.
			if(queryType.equals("0")){
				if (1 == timeEnd.CompareData(timeNow)) {
					toastMy.toshow("时间不能晚于当前时间");
					return;
				}
				if (timeBegin.differentMoreThanDays(timeEnd)>31){
					toastMy.toshow("最长支持一个月");
					return;
				}
				getListHttp();
			}else{
				getMainAbnormalWarning(queryType);
			}
			break;
		case R.id.linear_time_begin:
			timePickDialog_begin.show();
			// The dialog is preset from timeBegin, whose strings must parse as integers or
			// Integer.valueOf throws NumberFormatException.
			timePickDialog_begin
					.setDate(Integer.valueOf(timeBegin.getYear()),
							Integer.valueOf(timeBegin.getMonth()),
							Integer.valueOf(timeBegin.getDay()));
			// The OK listener is set again on each open; it copies the picked values into
			// timeBegin and the label but sends no query, so a new range needs btn_query.
			timePickDialog_begin
					.setOKOnclickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							timeBegin.setYear(timePickDialog_begin.getYear());
							timeBegin.setMonth(timePickDialog_begin.getMonth());
							timeBegin.setDay(timePickDialog_begin.getDay());
							// The label joins the picker's strings as they are, without
							// CommonMethod.addZero.
							String text = timeBegin.getYear() + "-"
									+ timeBegin.getMonth() + "-"
									+ timeBegin.getDay();
							tv_time_begin.setText(text);
							timePickDialog_begin.dismiss();
						}
					});
			break;
		case R.id.linear_time_end:
			timePickDialog_end.show();
			timePickDialog_end.setDate(Integer.valueOf(timeEnd.getYear()),
					Integer.valueOf(timeEnd.getMonth()),
					Integer.valueOf(timeEnd.getDay()));
			// Same flow as the begin picker, writing timeEnd and tv_time_end instead.
			timePickDialog_end.setOKOnclickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					timeEnd.setYear(timePickDialog_end.getYear());
					timeEnd.setMonth(timePickDialog_end.getMonth());
					timeEnd.setDay(timePickDialog_end.getDay());
					String text = timeEnd.getYear() + "-"
							+ timeEnd.getMonth() + "-" + timeEnd.getDay();
					tv_time_end.setText(text);
					timePickDialog_end.dismiss();
				}
			});
			break;
		case R.id.txt_1:
			// Tapping the tab that is already active returns at once, so no repeat request is
			// sent.
			if(queryType.equals("0")){
				return;
			}
			queryType="0";
			setViewType(txt_1,txt_1_line,true);
			setViewType(txt_2,txt_2_line,false);
			setViewType(txt_3,txt_3_line,false);
			setViewType(txt_4,txt_4_line,false);
			getListHttp();
			break;
		case R.id.txt_2:
			if(queryType.equals("1")){
				return;
			}
			queryType="1";
			setViewType(txt_1,txt_1_line,false);
			setViewType(txt_2,txt_2_line,true);
			setViewType(txt_3,txt_3_line,false);
			setViewType(txt_4,txt_4_line,false);
			getMainAbnormalWarning(queryType);
			break;
		case R.id.txt_3:
			if(queryType.equals("2")){
				return;
			}
			queryType="2";
			setViewType(txt_1,txt_1_line,false);
			setViewType(txt_2,txt_2_line,false);
			setViewType(txt_3,txt_3_line,true);
			setViewType(txt_4,txt_4_line,false);
			getMainAbnormalWarning(queryType);
			break;
		case R.id.txt_4:
			if(queryType.equals("3")){
				return;
			}
			queryType="3";
			setViewType(txt_1,txt_1_line,false);
			setViewType(txt_2,txt_2_line,false);
			setViewType(txt_3,txt_3_line,false);
			setViewType(txt_4,txt_4_line,true);
			getMainAbnormalWarning(queryType);
			break;
		}
	}
	/**
	 * Loads tab 0: the count_user_abnormal action of UserAbnormalService for the company id stored
	 * under "uid" in userSPF (empty string when missing), between the two label dates.
	 */
	public void getListHttp(){
		QueryMethod queryMethod = new QueryMethod();
		queryMethod.setParamsMap(new ParamsMap() {
			@Override
			public Map<String, String> getParam() {
				Map<String, String> map = new HashMap<String, String>();
				map.put("modal", "UserAbnormalService");
				map.put("action", "count_user_abnormal");
				map.put("companyId", userSPF.getString("uid", ""));
				map.put("sTime", tv_time_begin.getText().toString());
				map.put("eTime", tv_time_end.getText().toString());
				return map;
			}
		}).setNeedToast(true).setNeedLoading(true).setNeedCache(true).setSuccessCallBack(new SuccessCallBack() {
			@Override
			public void success(String result, boolean isCache) {
				try {
					Log.e("choosePage", "choosePage=" + result);
					JSONObject job = new JSONObject(result);
					// Only state "1" replaces the rows, taking result.countAbnormal; any other
					// state or a JSONException leaves the current rows shown. Cached and fresh
					// results are handled alike, as isCache is not checked.
					if (job.get("state").toString().equals("1")) {
						JSONArray jo = job.getJSONObject("result").getJSONArray("countAbnormal");
						eList.clear();
						// Gson maps the JSON keys to Ebean's field names aId, at, count and dtype.
						List<Ebean> list= gson.fromJson(jo.toString(), new TypeToken<List<Ebean>>(){}.getType());
						eList.addAll(list);
						adapter.notifyDataSetChanged();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}).setErrorCallBack(new ErrorCallBack() {
			@Override
			public void error() {
				// Errors are only logged; the list keeps its rows.
				Log.e("choosePage", "error");
			}
		}).toQuery();
	}
	/**
	 * Loads tabs 1 to 3 from the getMainAbnormalWarning action of plusAdaptation3, sending the tab
	 * value as type together with the label dates.
	 */
	public void getMainAbnormalWarning(final String type){
		QueryMethod queryMethod = new QueryMethod();
		queryMethod.setParamsMap(new ParamsMap() {
			@Override
			public Map<String, String> getParam() {
				Map<String, String> map = new HashMap<String, String>();
				map.put("modal", "plusAdaptation3");
				map.put("action", "getMainAbnormalWarning");
				map.put("type", type);
				map.put("sTime", tv_time_begin.getText().toString());
				map.put("eTime", tv_time_end.getText().toString());
				return map;
			}
		}).setNeedToast(true).setNeedLoading(true).setNeedCache(true).setSuccessCallBack(new SuccessCallBack() {
			@Override
			public void success(String result, boolean isCache) {
				try {
					Log.e("choosePage", "choosePage=" + result);
					JSONObject job = new JSONObject(result);
					if (job.get("state").toString().equals("1")) {
						JSONObject jObj = job.getJSONObject("result");
						// Besides state "1", the result must carry cd "1" for the rows to be
						// replaced; otherwise its msg is shown as a toast and the old rows stay.
						if (jObj.get("cd").toString().equals("1")) {
							JSONArray jo = jObj.getJSONArray("list");
							eList.clear();
							List<Ebean> list= gson.fromJson(jo.toString(), new TypeToken<List<Ebean>>(){}.getType());
							eList.addAll(list);
							adapter.notifyDataSetChanged();
						}else {
							toastMy.toshow(jObj.get("msg").toString());
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}).setErrorCallBack(new ErrorCallBack() {
			@Override
			public void error() {
				Log.e("choosePage", "error");
			}
		}).toQuery();
	}
	@Override
	public void initViewData() {

	}


	/**
	 * One row of either response: aId identifies the item for the detail screen, at is the shown
	 * title and count the shown value. Gson fills the fields by their own names, not by the
	 * accessor names.
	 */
	public class Ebean implements Serializable{
		private String aId;
		private String at;
		private String count;
		private String dtype;
		public String getAid() {
			return  aId;
		}

		public void setAid(String abnormalId) {
			this. aId= abnormalId;
		}

		public String getAt() {
			return  at;
		}

		public void setAt(String title) {
			this. at= title;
		}

		public String getCount() {
			return  count;
		}

		public void setCount(String count) {
			this. count= count;
		}

		public String getDtype() {
			return  dtype;
		}

		public void setDtype(String dtype) {
			this. dtype= dtype;
		}
	}

	/**
	 * Renders each Ebean as a title and a count, reusing row views through a ViewHold kept in the
	 * view's tag.
	 */
	class ExceptionAdapter extends BaseAdapter {
		private Context context;// 运行上下文

		private List<Ebean> list; // 数据集合
		public ExceptionAdapter(Context context, List<Ebean> list) {
			this.context = context;
			this.list = list;
		}
		/**
		 * Replaces the list reference, after which the adapter no longer follows changes to eList.
		 */
		public void setDate(List<Ebean> list) {
			this.list = list;
		}

		@Override
		public int getCount() {
			// A null list counts as empty.
			return list != null ? list.size() : 0;
		}

		@Override
		public Object getItem(int position) {
			return list != null ? list.get(position) : null;
		}

		@Override
		public long getItemId(int position) {
			// The position doubles as the row id.
			return position;
		}

		@Override
		public View getView(int position, View contentView, ViewGroup parent) {
			Ebean ebean = list.get(position);
			ViewHold holdView = null;
			if (contentView == null) {
				holdView = new ViewHold();
				// Inflated with no parent, so the ListView's layout params are not applied to the
				// row's root from the XML.
				contentView = LayoutInflater.from(context).inflate(
						R.layout.adapter_exception_list, null);
				holdView.t_title = (TextView) V.f(contentView, R.id.t_title);
				holdView.t_value = (TextView) V.f(contentView, R.id.t_value);
				contentView.setTag(holdView);
			} else {
				holdView = (ViewHold) contentView.getTag();
			}
			holdView.t_title.setText(ebean.getAt());
			holdView.t_value.setText(ebean.getCount());
			return contentView;
		}

		class ViewHold {
			TextView t_title;
			TextView t_value;
		}

	}
}
