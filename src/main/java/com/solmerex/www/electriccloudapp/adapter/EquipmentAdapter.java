/*
 * Binds Equipment rows through CommonAdapter, showing id, name and time, striping the background
 * and choosing a switch icon for each row.
 */
package com.solmerex.www.electriccloudapp.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.lib.utils.myutils.adapter.CommonAdapter;
import com.lib.utils.myutils.adapter.ViewHolder;
import com.solmerex.www.electriccloudapp.R;
import com.solmerex.www.electriccloudapp.entity.people.Equipment;

import java.util.List;

public class EquipmentAdapter extends CommonAdapter<Equipment> {

	public EquipmentAdapter(Context context, List<Equipment> datas, int layoutId) {
		super(context, datas, layoutId);
	}

	@Override
	public void convert(ViewHolder holder, Equipment equipment) {

		holder.setText(R.id.TextView_num, (equipment.getDevice_id()));

		holder.setText(R.id.TextView_name, equipment.getDevice_name());

		holder.setText(R.id.TextView_time, equipment.getDevice_time());

		// The striping is the reverse of ElectricgroupAdapter: even rows are grays_bg and odd rows
		// white.
		if (holder.getPosition() % 2 == 0) {
			holder.getConvertView().setBackgroundColor(mContext.getResources().getColor(R.color.grays_bg));
		} else {
			holder.getConvertView().setBackgroundColor(mContext.getResources().getColor(R.color.white));
		}

		// The icon depends only on the position, not on the equipment: rows 1, 6 and 7 get
		// xl_sbgl_kg_k and every other row xl_sbgl_kg_g, and each branch also prints to standard
		// output.
		if (holder.getPosition() == 1 || holder.getPosition() == 6 || holder.getPosition() == 7) {
			System.out.println(" off ");
			((ImageView) holder.getView(R.id.TextView_dp)).setImageResource(R.mipmap.xl_sbgl_kg_k);
		} else {
			System.out.println("  on  ");
			((ImageView) holder.getView(R.id.TextView_dp)).setImageResource(R.mipmap.xl_sbgl_kg_g);
		}

	}
}
