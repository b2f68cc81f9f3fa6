/*
 * Shows one TroubleBean per adapter_trouble row: message, type, level, unit area and solve-status
 * text. A status icon and text color are chosen from getSolveStatus. Rows are recycled through the
 * ViewHold kept in the view tag, and every field is rewritten on each bind.
 */
package com.solmerex.www.electriccloudapp.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lib.utils.myutils.util.V;
import com.solmerex.www.electriccloudapp.R;
import com.solmerex.www.electriccloudapp.entity.TroubleBean;

import java.util.List;

public class TroubleAdapter extends BaseAdapter{

	
	private Context context;
	private List<TroubleBean> list;
	public TroubleAdapter(Context context, List<TroubleBean> list) {
		this.context = context;
		this.list = list;
	}

	/**
	 * Only replaces the reference; the caller must notify the adapter afterwards.
	 */
	public void setDate(List<TroubleBean> list) {
		this.list = list;
	}
	@Override
	public int getCount() {
		if (list != null) {
			return list.size();
		} else {
			return 0;
		}
		
	}
	@Override
	public Object getItem(int position) {
		
		if (list != null) {
			return list.get(position);
		} else {
			return null;
		}
	}
	@Override
	public View getView(int position, View view, ViewGroup paramViewGroup) {

		ViewHold viewHold = null;
		// Indexed without a null check, since getCount reports 0 for a null list.
		final TroubleBean bean = list.get(position);
		if (view == null) {
			viewHold = new ViewHold();
			view = LayoutInflater.from(context).inflate(
					R.layout.adapter_trouble, null);
			viewHold.t_info = V.f(view,
					R.id.t_info);
			viewHold.t_type = (TextView) V.f(view,
					R.id.t_type);
			viewHold.t_level = (TextView) V.f(view, R.id.t_level);
			viewHold.t_status =  V.f(view,
					R.id.t_status);
			// Captured once, at inflation and before any setTextColor, so the null-status branch
			// can put back the layout's colors on a recycled row that earlier got a fixed color.
			viewHold.statusColors = viewHold.t_status.getTextColors();
			viewHold.t_loc =  V.f(view,
				R.id.t_loc);
			viewHold.img_status =  V.f(view,
					R.id.img_status);
			view.setTag(viewHold);
		} else {

			viewHold = (ViewHold) view.getTag();

		}

		viewHold.t_info.setText(bean.getMessage());
		viewHold.t_type.setText(bean.getType());
		viewHold.t_level.setText(bean.getLevel());
		viewHold.t_loc.setText(bean.getUnitArea());
		viewHold.t_status.setText(bean.getSolveStatusText());
		// Status "1" shows the right icon with green text; any other non-null value shows the
		// wrong icon with red text. A null status clears the icon and restores the layout's
		// original text color.
		if(bean.getSolveStatus()!=null){
			if(bean.getSolveStatus().equals("1")){
				viewHold.img_status.setImageResource(R.mipmap.wisdom_right);
				viewHold.t_status.setTextColor(0xff629533);
			}else{
				viewHold.img_status.setImageResource(R.mipmap.wisdom_wrong);
				viewHold.t_status.setTextColor(0xffff3333);
			}
		}else{
			viewHold.img_status.setImageDrawable(null);
			viewHold.t_status.setTextColor(viewHold.statusColors);
		}
		

		return view;
	}

	@Override
	public long getItemId(int paramInt) {
		return paramInt;
	}



	static class ViewHold {
		TextView t_info,t_type,t_level,t_status,t_loc;
		ImageView img_status;
		ColorStateList statusColors;
	}
}
