/*
 * Lists CompanyRightBean rows, each showing six of the bean's text fields in bold grey type, and
 * turns a tap on a row into a switch to that company. getView binds a new or recycled row through
 * ViewHold and gives its l_right layout a MyOnClickListener that holds that row's bean. On a tap,
 * the listener writes the bean's uid into the CJUserBean stored under id "1", saves the name and
 * uid to the shared preferences, and starts MainActivity or GroupMainActivity according to ig.
 * setDate only swaps the list reference and does not notify the list view.
 */
package com.solmerex.www.electriccloudapp.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lib.utils.myutils.entity.CJUserBean;
import com.lib.utils.myutils.util.V;
import com.solmerex.www.electriccloudapp.R;
import com.solmerex.www.electriccloudapp.acty.GroupMainActivity;
import com.solmerex.www.electriccloudapp.acty.MainActivity;
import com.solmerex.www.electriccloudapp.entity.CompanyRightBean;

import java.util.List;

import org.xutils.DbManager;

public class CompanyRightAdapter extends BaseAdapter implements View.OnClickListener {

	private Context context;
	List<CompanyRightBean> list;
	private SharedPreferences userSPF;
	private DbManager userDB;

	public CompanyRightAdapter(Context context, List<CompanyRightBean> dates, SharedPreferences userSPF, DbManager userDB) {
		this.context = context;
		this.list = dates;
		this.userSPF = userSPF;
		this.userDB = userDB;
	}

	public void setDate(List<CompanyRightBean> dates) {
		this.list = dates;
	}

	@Override
	public void onClick(View v) {

	}

	@Override
	public int getCount() {
		// A null list counts as zero rows, and getItem then returns null.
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
		}
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressWarnings("static-access")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		final ViewHold holder;
		// Views are looked up only when a row is inflated and are kept on the ViewHold stored as
		// the tag, which recycled rows read back.
		if (convertView == null) {
			holder = new ViewHold();
			convertView = LayoutInflater.from(context).inflate(R.layout.layout_company_right_item, null);
			holder.l_right = (LinearLayout) V.f(convertView, R.id.l_right);
			holder.zyhy = (TextView) V.f(convertView, R.id.zyhy);
			holder.yxrl = (TextView) V.f(convertView, R.id.yxrl);
			holder.zrdl = (TextView) V.f(convertView, R.id.zrdl);
			holder.dqfh = (TextView) V.f(convertView, R.id.dqfh);
			holder.jcdsl = (TextView) V.f(convertView, R.id.jcdsl);
			holder.jrsj = (TextView) V.f(convertView, R.id.jrsj);

			holder.l_zyhy = (LinearLayout) V.f(convertView, R.id.l_zyhy);
			holder.l_yxrl = (LinearLayout) V.f(convertView, R.id.l_yxrl);
			holder.l_zrdl = (LinearLayout) V.f(convertView, R.id.l_zrdl);
			holder.l_dqfh = (LinearLayout) V.f(convertView, R.id.l_dqfh);
			holder.l_jcdsl = (LinearLayout) V.f(convertView, R.id.l_jcdsl);
			holder.l_jrsj = (LinearLayout) V.f(convertView, R.id.l_jrsj);
			convertView.setTag(holder);
		} else {
			holder = (ViewHold) convertView.getTag();
		}

		// Bold, size and colour are set on every bind, so each row gets the same look whether it
		// is new or recycled; dqfh alone uses size 13.
		holder.zyhy.getPaint().setFakeBoldText(true);
		holder.yxrl.getPaint().setFakeBoldText(true);
		holder.zrdl.getPaint().setFakeBoldText(true);
		holder.dqfh.getPaint().setFakeBoldText(true);
		holder.jcdsl.getPaint().setFakeBoldText(true);
		holder.jrsj.getPaint().setFakeBoldText(true);
		holder.zyhy.setTextSize(14);
		holder.yxrl.setTextSize(14);
		holder.zrdl.setTextSize(14);
		holder.dqfh.setTextSize(13);
		holder.jcdsl.setTextSize(14);
		holder.jrsj.setTextSize(14);
		holder.zyhy.setText(list.get(position).getCi());
		holder.yxrl.setText(list.get(position).getRc());
		holder.zrdl.setText(list.get(position).getYe());
		holder.dqfh.setText(list.get(position).getNp());
		holder.jcdsl.setText(list.get(position).getDn());
		holder.jrsj.setText(list.get(position).getAt());
		holder.zyhy.setTextColor(context.getResources().getColor(R.color.grayText));
		holder.yxrl.setTextColor(context.getResources().getColor(R.color.grayText));
		holder.zrdl.setTextColor(context.getResources().getColor(R.color.grayText));
		holder.dqfh.setTextColor(context.getResources().getColor(R.color.grayText));
		holder.jcdsl.setTextColor(context.getResources().getColor(R.color.grayText));
		holder.jrsj.setTextColor(context.getResources().getColor(R.color.grayText));
		// A new listener is made on each bind, so a recycled row's tap acts on the bean now at
		// this position.
		CompanyRightBean bean = list.get(position);
		holder.l_right.setOnClickListener(new MyOnClickListener(position, bean));
		return convertView;
	}

	private class MyOnClickListener implements View.OnClickListener {
		private int postion;
		private CompanyRightBean item;

		public MyOnClickListener(int position, CompanyRightBean bean) {
			this.postion = position;
			this.item = bean;
		}

		@Override
		public void onClick(View v) {
			// If no row has id "1", setUid throws; that exception and any save error are dropped,
			// so the preference writes and navigation still run.
			try {
				CJUserBean cjBean = userDB.findById(CJUserBean.class, "1");
				cjBean.setUid(item.getUid());
				userDB.saveOrUpdate(cjBean);
			} catch (Exception e) {
			}

			// commit writes synchronously, so each value is stored before the activity below
			// starts.
			userSPF.edit().putString("userCompany", item.getName()).commit();

			// For ig "0" the uid is stored under "uid" and MainActivity opens with comeFirst true;
			// any other ig stores it under "groupuid" and opens GroupMainActivity. ig must be
			// non-null.
			if (item.getIg().equals("0")) {
				userSPF.edit().putString("uid", item.getUid()).commit();
				Intent main = new Intent(context, MainActivity.class);
				main.putExtra("comeFirst", true);
				context.startActivity(main);
			} else {
				userSPF.edit().putString("groupuid", item.getUid()).commit();
				Intent main = new Intent(context, GroupMainActivity.class);
				context.startActivity(main);
			}
		}
	}

	static class ViewHold {

		LinearLayout l_right;
		TextView zyhy;
		TextView yxrl;
		TextView zrdl;
		TextView dqfh;
		TextView jcdsl;
		TextView jrsj;

		LinearLayout l_zyhy;
		LinearLayout l_yxrl;
		LinearLayout l_zrdl;
		LinearLayout l_dqfh;
		LinearLayout l_jcdsl;
		LinearLayout l_jrsj;

	}

}
