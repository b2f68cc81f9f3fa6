/*
 * Lists monitoring points by name for a picker with one highlighted row, chosen by position rather
 * than by a flag on the item. The selected index starts from the constructor argument and is read
 * or moved with getSelectItem and setSelectItem. Rows share the adapter_choose_clock layout with
 * the clock picker.
 */
package com.solmerex.www.electriccloudapp.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lib.utils.myutils.util.V;
import com.solmerex.www.electriccloudapp.R;
import com.solmerex.www.electriccloudapp.entity.MonitoringPointBean;

import java.util.List;

public class ChoosePointAdapter extends BaseAdapter {
	
	static class ViewHold{
		TextView t_clock;
		LinearLayout linear_main;
	}
	
	/**
	 * Index in list of the highlighted row. A value outside 0..count-1 leaves every row
	 * unhighlighted.
	 */
	private int selectItem = 0;
	private Context context;
	private List<MonitoringPointBean> list;
	
	public ChoosePointAdapter(Context context, List<MonitoringPointBean> list, int position) {
		this.context = context;
		this.list = list;
		this.selectItem = position;
	}
	
	public void setDate(List<MonitoringPointBean> list) {
		this.list = list;
	}

	@Override
	public int getCount() {
		return list != null ? list.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return list != null ? list.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		MonitoringPointBean ca = list.get(position);
		ViewHold vh;
		if (convertView == null) {
			vh = new ViewHold();
			convertView = LayoutInflater.from(context).inflate(R.layout.adapter_choose_clock, null);
			vh.t_clock = V.f(convertView, R.id.t_clock);
			vh.linear_main = V.f(convertView, R.id.linear_main);
			convertView.setTag(vh);
		} else {
			vh = (ViewHold) convertView.getTag();
		}
		
		vh.t_clock.setText(ca.getName());
		// With selectItem 2, only the third row turns white on blue. Every other row is reset to
		// grey on transparent, which also clears the look of recycled views.
		if (position == selectItem) {
			vh.t_clock.setTextColor(Color.rgb(255, 255, 255));
			vh.t_clock.setBackgroundResource(R.color.lightTBblue);
		} else {
			vh.t_clock.setTextColor(Color.rgb(119, 119, 119));
			vh.t_clock.setBackgroundResource(R.color.transparent);
		}
		
		return convertView;
	}

	public int getSelectItem() {
		return selectItem;
	}

	/**
	 * This does not redraw anything, so call notifyDataSetChanged afterwards to rebind the old and
	 * new rows.
	 */
	public void setSelectItem(int selectItem) {
		this.selectItem = selectItem;
	}

}
