/*
 * Lists companies by name and, on a tap, switches the signed-in user's active company and opens
 * the matching home screen. The adapter shares the caller's SharedPreferences and xUtils
 * DbManager. Each tap first updates the user record in the database and stores the company name.
 * It then branches on the item's ig flag, storing either uid or groupuid and starting either
 * MainActivity or GroupMainActivity.
 */
package com.solmerex.www.electriccloudapp.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lib.utils.myutils.entity.CJUserBean;
import com.lib.utils.myutils.util.V;
import com.solmerex.www.electriccloudapp.R;
import com.solmerex.www.electriccloudapp.acty.GroupMainActivity;
import com.solmerex.www.electriccloudapp.acty.MainActivity;
import com.solmerex.www.electriccloudapp.entity.CompanyLeftBean;

import java.util.List;

import org.xutils.DbManager;

public class CompanyLeftAdapter extends BaseAdapter {
	
	static class ViewHold{
		TextView textView;
	}

	private Context context;
	private List<CompanyLeftBean> list;
	private SharedPreferences userSPF;
	private DbManager userDB;
	public CompanyLeftAdapter(Context context, List<CompanyLeftBean> list,
			SharedPreferences userSPF, DbManager userDB) {
		this.context = context;
		this.list = list;
		this.userSPF = userSPF;
		this.userDB = userDB;
	}
	
	public void setDate(List<CompanyLeftBean> list) {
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
		CompanyLeftBean ca = list.get(position);
		ViewHold vh;
		if (convertView == null) {
			vh = new ViewHold();
			convertView = LayoutInflater.from(context).inflate(R.layout.layout_company_left_item, null);
			vh.textView = V.f(convertView, R.id.name);
			convertView.setTag(vh);
		} else {
			vh = (ViewHold) convertView.getTag();
		}
		
		vh.textView.setText(ca.getName());
		// A new listener is made on every bind, so the click always acts on the company the row is
		// showing now, even in a recycled view.
		vh.textView.setOnClickListener(new MyOnTxClickListener(position, ca));
		
		return convertView;
	}
	
	//每个点对应的点击事件
	private class MyOnTxClickListener implements View.OnClickListener{
		private CompanyLeftBean item;
		private int position;
		public MyOnTxClickListener(int position, CompanyLeftBean item) {
			this.item = item;
			this.position = position;
		}
		@Override
		public void onClick(View v) {
			// The user record with id "1" is given the new uid. Any exception here is ignored, so
			// the preference writes and the navigation still run.
			try {
				CJUserBean u = userDB.findById(CJUserBean.class, "1");
				u.setUid(item.getUid());
				userDB.saveOrUpdate(u);
			} catch (Exception e) {
			}
			// commit writes synchronously, so each value is stored before startActivity is called.
			userSPF.edit().putString("userCompany", item.getName()).commit();
			// An ig of "0" stores uid and opens MainActivity with comeFirst set to true. Any other
			// value stores groupuid and opens GroupMainActivity.
			if (item.getIg().equals("0")) {
				userSPF.edit().putString("uid", item.getUid()).commit();
				Intent i = new Intent(context, MainActivity.class);
				i.putExtra("comeFirst", true);
				context.startActivity(i);
			} else {
				userSPF.edit().putString("groupuid", item.getUid()).commit();
				context.startActivity(new Intent(context, GroupMainActivity.class));
			}
		}
		
	}

}
