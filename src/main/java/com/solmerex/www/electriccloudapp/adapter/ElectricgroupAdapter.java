/*
 * Binds Diangt rows through the library CommonAdapter, showing duty and name, alternating the
 * background by position and highlighting rows whose getDp is true.
 */
package com.solmerex.www.electriccloudapp.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.lib.utils.myutils.adapter.CommonAdapter;
import com.lib.utils.myutils.adapter.ViewHolder;
import com.solmerex.www.electriccloudapp.R;
import com.solmerex.www.electriccloudapp.entity.Diangt;

import java.util.List;

public class ElectricgroupAdapter extends CommonAdapter<Diangt> {

	public ElectricgroupAdapter(Context context, List<Diangt> datas, int layoutId) {
		super(context, datas, layoutId);
	}

	@Override
	public void convert(ViewHolder holder, Diangt diangt) {
		
		// A value of "-" or "" is shown as "--"; gettDuty and gettName must be non-null for equals
		// to run.
		holder.setText(R.id.t_duty, (diangt.gettDuty().equals("-")||diangt.gettDuty().equals(""))?"--":diangt.gettDuty());

		holder.setText(R.id.t_name, (diangt.gettName().equals("-")||diangt.gettName().equals(""))?"--":diangt.gettName());

		// Even positions are white and odd ones grays_bg, so row 0 is white and row 1 grey.
		if (holder.getPosition() % 2 == 0) {
			holder.getConvertView().setBackgroundColor(mContext.getResources().getColor(R.color.white));
		} else {
			holder.getConvertView().setBackgroundColor(mContext.getResources().getColor(R.color.grays_bg));
		}
		
		// The else branch uses INVISIBLE rather than GONE, so the diangong_cs icon keeps its space
		// in the row either way.
		if(diangt.getDp()){
			//是电工的时候处理
            //设置电工处理提示图片为可见。
            holder.getView(R.id.diangong_cs).setVisibility(View.VISIBLE);
            //设置电工员的名字和职位为高亮颜色。
            ((TextView) holder.getView(R.id.t_name)).setTextColor(mContext.getResources().getColor(R.color.yuan));
            ((TextView) holder.getView(R.id.t_duty)).setTextColor(mContext.getResources().getColor(R.color.yuan));
		}else{
			//设置电工处理提示图片为不可见。
            holder.getView(R.id.diangong_cs).setVisibility(View.INVISIBLE);
            //设置电工员的名字和职位为普通颜色。
            ((TextView) holder.getView(R.id.t_name)).setTextColor(mContext.getResources().getColor(R.color.size_hui_s));
            ((TextView) holder.getView(R.id.t_duty)).setTextColor(mContext.getResources().getColor(R.color.size_hui_s));
		}

	}
}
