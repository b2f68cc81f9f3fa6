/*
 * Lists Clock items as single text rows for a picker, highlighting each row whose own isChoose
 * flag is set. Each row uses the adapter_choose_clock layout and keeps a ViewHold in the view tag
 * so its views are looked up only once. Callers swap the data through setDate.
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
import com.solmerex.www.electriccloudapp.entity.Clock;

import java.util.List;

public class ChooseClockAdapter extends BaseAdapter {

	static class ViewHold {
		TextView t_clock;
		LinearLayout linear_main;
	}

	private Context context;
	private List<Clock> list;

	public ChooseClockAdapter(Context context, List<Clock> list) {
		this.context = context;
		this.list = list;
	}

	/**
	 * Only the reference is replaced, so the owner must call notifyDataSetChanged for the list to
	 * redraw.
	 */
	public void setDate(List<Clock> list) {
		this.list = list;
	}

	@Override
	public int getCount() {
		// A null list reports zero rows, so getView, which reads the list without a check, is not
		// asked for any position.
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
		Clock ca = list.get(position);
		ViewHold vh;
		if (convertView == null) {
			vh = new ViewHold();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.adapter_choose_clock, null);
			vh.t_clock = V.f(convertView, R.id.t_clock);
			vh.linear_main = V.f(convertView, R.id.linear_main);
			convertView.setTag(vh);
		} else {
			vh = (ViewHold) convertView.getTag();
		}

		vh.t_clock.setText(ca.getName());
		// The selection is read from each item, so several rows can be highlighted at the same
		// time. Every row is also reset to grey on transparent when not chosen, which clears
		// recycled views.
		if (ca.isChoose()) {
			vh.t_clock.setTextColor(Color.rgb(255, 255, 255));
			vh.t_clock.setBackgroundResource(R.color.lightTBblue);
		} else {
			vh.t_clock.setTextColor(Color.rgb(119, 119, 119));
			vh.t_clock.setBackgroundResource(R.color.transparent);
		}

		return convertView;
	}

}
