/*
 * Builds legend rows for a cost breakdown, each showing a cost item's name, amount and percentage
 * next to a colour swatch. The swatch colour comes from getColorByName, which picks a fixed colour
 * by name. The same name therefore always gets the same colour, whatever its position in the list.
 */
package com.solmerex.www.electriccloudapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lib.utils.myutils.util.V;
import com.solmerex.www.electriccloudapp.R;
import com.solmerex.www.electriccloudapp.entity.CostBean;

import java.util.List;

public class CircleAdapter extends BaseAdapter{
	
	static class ViewHold{
		TextView t_name;
		View view_color;
	}

	private Context context;
	private List<CostBean> list;
	
	private int[] colors = {
			-1090181, -12473352, -8458511, -610944, -404089,
			-3145445, -612829, -464868, -7645398, -8465631,
			-12487419, -4386847, -7335170, -11955998, -11476030,
			-4658810, -12031278, -16739521, -1739903, -5131855,
			-16727064, -4823940, -6891086, -3503013, -240337
	};

	public CircleAdapter(Context context, List<CostBean> list) {
		this.context = context;
		this.list = list;
	}
	
	public void setDate(List<CostBean> list) {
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
		CostBean ca = list.get(position);
		ViewHold vh;
		if (convertView == null) {
			vh = new ViewHold();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.adapter_circle, null);
			vh.t_name = V.f(convertView, R.id.t_name);
			vh.view_color = V.f(convertView, R.id.view_color);
			convertView.setTag(vh);
		} else {
			vh = (ViewHold) convertView.getTag();
		}

		// For name "水", cost 120 and percent "30%", the row text reads "水  120(30%)", with two
		// spaces after the name.
		vh.t_name.setText(ca.getName() + "  " + ca.getCost() + "("
				+ ca.getCostPercent() + ")");
		vh.view_color.setBackgroundColor(getColorByName(ca.getName()));
		return convertView;
	}
	
	/**
	 * Electricity (电) and water (水) each get their own colour. Natural gas (天然气) and hydrogen (氢气)
	 * share the starting value, and any other name gets the last colour. The name must be non-null
	 * because equals is called on it.
	 */
	public int getColorByName(String name) {
		int col = 0xffff9966;
		if (name.equals("电")) {
			col = 0xff1d90ff;
		} else if (name.equals("水")) {
			col = 0xff24c924;
		} else if (name.equals("天然气") || name.equals("氢气")) {
			col = 0xffff9966;
		} else {
			col = 0xffffcc32;
		}
		return col;
	}

}
