/*
 * Shows a list of ExceptionInfo alarms, each with a two-line time, a title, the alarm text and a
 * colour scheme that marks whether the item has been clicked. setDate swaps the list reference
 * without notifying the list view, and getCount treats a null list as empty. getView inflates or
 * recycles the row through ViewHold and sets the date, title and content on every bind.
 */
package com.solmerex.www.electriccloudapp.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lib.utils.myutils.util.V;
import com.solmerex.www.electriccloudapp.R;
import com.solmerex.www.electriccloudapp.entity.ExceptionInfo;

import java.util.List;

public class ExceptionInfoAdapter extends BaseAdapter {
	
	
	private Context context;
	private List<ExceptionInfo> list;
	
	public ExceptionInfoAdapter(Context context,List<ExceptionInfo> list) {
		this.context=context;
		this.list=list;
	}
	  
	public void setDate(List<ExceptionInfo> dates){
		this.list=dates;
	}
	
	@Override
	public int getCount() {
		if (list!=null) {
			return list.size();
		}else{
			return 0;
		}
		
	}

	@Override
	public Object getItem(int position) {
		if(list!=null){
			return list.get(position);
		}
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		final ViewHold holder;
		if (convertView==null) {
			holder=new ViewHold();
			convertView=LayoutInflater.from(context).inflate(R.layout.abnormalalarm_item, null);
			holder.yichang_date=(TextView) V.f(convertView, R.id.yichang_date);
			holder.yichang_title=(TextView) V.f(convertView, R.id.yichang_title);
			holder.yichang_content=(TextView) V.f(convertView, R.id.yichang_content);
			holder.yichang_lin=(LinearLayout) V.f(convertView, R.id.yichang_lin);
			holder.yichang_img=(ImageView) V.f(convertView, R.id.yichang_img);
			
			convertView.setTag(holder);
		}else{
			holder=(ViewHold) convertView.getTag();
		}
		ExceptionInfo info = list.get(position);
		
		// ht is split at spaces and shown as the second part above the first, so "A B" becomes
		// "B\nA". A non-empty ht without a space is shown as it is. An empty or null ht clears
		// the date.
		if(info.getHt()!=null&&!info.getHt().equals("")){
			// Only the first two parts are used: "A B C" also shows "B\nA", and "A  B" with two
			// spaces gives an empty second part, showing "\nA".
			String[] timeStr = info.getHt().split(" ");
			if (timeStr.length>1) {
				holder.yichang_date.setText(timeStr[1]+"\n"+timeStr[0]);
			}else{
				holder.yichang_date.setText(info.getHt());
			}
		}else{
			holder.yichang_date.setText("");
		}

		holder.yichang_title.setText(info.getName());
		
		// 所有告警类型都直接显示告警内容
		switch (info.getAi()) {
		// Every listed code, and any other, falls through to default, so the content is always
		// getAt; ai must be non-null for the String switch.
		case "1":
		case "2":
		case "3":
		case "4":
		case "5":
		case "6":
		case "7":
		case "8":
		case "9":
		case "10":
		case "11":
		case "12":
		case "13":
		case "14":
		case "15":
		case "16":
		case "17":
		case "18":
		case "20":
		case "21":
		default:holder.yichang_content.setText(info.getAt());break;
		}
		
		// Both branches set the background, icon, date colour and content colour, so a recycled
		// row never keeps the other state; the title colour is left to the layout.
		if (info.isClick()) {
			holder.yichang_lin.setBackgroundResource(R.mipmap.xl_dhk_hs);
			holder.yichang_img.setImageResource(R.mipmap.xl_sjz_sjd_hs);
			holder.yichang_date.setTextColor(context.getResources().getColor(R.color.size_hui));
			holder.yichang_content.setTextColor(context.getResources().getColor(R.color.size_hui));
		}else{
			holder.yichang_lin.setBackgroundResource(R.mipmap.xl_dhk_ls);
			holder.yichang_img.setImageResource(R.mipmap.xl_sjz_sjd_ls);
			holder.yichang_date.setTextColor(Color.parseColor("#009fe8"));
			holder.yichang_content.setTextColor(Color.parseColor("#ff1111"));
		}
		
		return convertView;
	}
	
	class ViewHold {
		
		TextView yichang_date;
		TextView yichang_title;
		TextView yichang_content;
		LinearLayout yichang_lin;
		ImageView yichang_img;
	}

}
