/*
 * Builds the right column of the tree screen. Each row shows a TreeSingleBean's power name and a
 * switch bound to its state's selected flag. The status text reads "关停" when selected and "合闸"
 * otherwise. Flipping the switch writes the new value back to the bean's state. Once a touch has
 * set needRefreshChart, each change also calls getChartData(false) on the owning
 * PowerDigitalizeActivity. That one flag is shared by all rows and is cleared only through
 * setNeedRefreshChart.
 */
package com.solmerex.www.electriccloudapp.adapter;

import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.kyleduo.switchbutton.SwitchButton;
import com.lib.utils.myutils.util.V;
import com.solmerex.www.electriccloudapp.R;
import com.solmerex.www.electriccloudapp.acty.modules.PowerDigitalizeActivity;
import com.solmerex.www.electriccloudapp.entity.TreeSingleBean;

import java.util.List;

public class TreeRightAdapter extends BaseAdapter {

	private PowerDigitalizeActivity context;
	private List<TreeSingleBean> list;
	/**
	 * Set true by a touch on any row's switch, and stays true until setNeedRefreshChart(false) is
	 * called.
	 */
	private boolean needRefreshChart=false;

	public TreeRightAdapter(PowerDigitalizeActivity context,
			List<TreeSingleBean> list) {
		this.context = context;
		this.list = list;
	}

	public void setDate(List<TreeSingleBean> list) {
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
	public long getItemId(int paramInt) {
		return paramInt;
	}

	@Override
	public View getView(int position, View view, ViewGroup paramViewGroup) {

		final TreeSingleBean bean = list.get(position);

		// A fresh row and holder are built on every call, so the listeners below close over this
		// row's bean and views only.
		final ViewHold viewHold = new ViewHold();
		view = LayoutInflater.from(context).inflate(
				R.layout.adapter_tree_right, null);
		viewHold.t_name = (TextView) V.f(view, R.id.t_name);
		viewHold.fuction_switch = (SwitchButton) V.f(view,R.id.function_switch);
		viewHold.t_status =  V.f(view,R.id.t_status);
		view.setTag(viewHold);

		viewHold.fuction_switch.setBackColorRes(R.drawable.switch_backcolor);
		viewHold.fuction_switch.setThumbColorRes(R.drawable.switch_color);
		// Returns false so the switch still receives and handles the touch; the flag just marks
		// that a user gesture has happened.
		viewHold.fuction_switch.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				needRefreshChart=true;
				return false;
			}
		});
		// This listener is installed before the setChecked calls below. Binding a row whose state
		// differs from the switch's initial value therefore runs it too, rewriting the same
		// selected value and calling getChartData if the flag is already true.
		viewHold.fuction_switch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if(isChecked){
					viewHold.t_status.setText("关停");
					bean.getBean().getState().setSelected(true);
				}else{
					viewHold.t_status.setText("合闸");
					bean.getBean().getState().setSelected(false);
				}
				
				if(needRefreshChart){
					context.getChartData(false);
				}
			}
		});
		viewHold.t_name.setText(bean.getBean().getPower());

		// setChecked is called only when the switch disagrees with the state, so the listener does
		// not run when they already match. The status text is set here because in that case the
		// listener never sets it.
		if (bean.getBean().getState().isSelected()) {
			if (!viewHold.fuction_switch.isChecked()) {
				viewHold.fuction_switch.setChecked(true);
			}
			viewHold.t_status.setText("关停");
		} else {
			if (viewHold.fuction_switch.isChecked()) {
				viewHold.fuction_switch.setChecked(false);
			}
			viewHold.t_status.setText("合闸");
		}

		return view;
	}

	public boolean isNeedRefreshChart() {
		return needRefreshChart;
	}

	public void setNeedRefreshChart(boolean needRefreshChart) {
		this.needRefreshChart = needRefreshChart;
	}

	static class ViewHold {
		TextView t_name,t_status;
		SwitchButton fuction_switch;
	}
}
