/*
 * Fills up to eight fixed cells from a list of names. Each cell shows its name and an icon picked
 * by position. The first cell alone can show a badge with the hosting activity's warnNum. Each
 * cell's container is sized to a quarter of the width passed in. The Context must be a
 * WisdomTopActivity, because position 0 casts it to read warnNum.
 */
package com.solmerex.www.electriccloudapp.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout.LayoutParams;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lib.utils.myutils.util.V;
import com.solmerex.www.electriccloudapp.R;
import com.solmerex.www.electriccloudapp.acty.wisdom.WisdomTopActivity;

import java.util.List;

public class WisdomAdapter extends BaseAdapter {

	private Context context;
	private LayoutInflater mInflater;
	private List<String> list;
	private int width;
	LayoutParams params;
	public WisdomAdapter(Context context, List<String> list, int width) {
		this.list = list;
		this.context = context;
		mInflater = LayoutInflater.from(context);
		// Integer division: a width of 1080 gives 270 per cell, and 1081 also gives 270.
		this.width = width / 4;
		params = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		params.gravity = Gravity.CENTER;
	}

	@Override
	public int getCount() {

		// Not null-checked, so the list passed in must be non-null.
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int pos) {
		return pos;
	}

	@Override
	public View getView(final int position, View view, ViewGroup vp) {
		ViewHold viewHold = null;
		final String bean = list.get(position);

		if (view == null) {
			viewHold = new ViewHold();
			view = LayoutInflater.from(context).inflate(
					R.layout.adapter_wisdom_top, null);
			viewHold.t_name = (TextView) V.f(view, R.id.t_name);
			viewHold.img_top = (ImageView) V.f(view, R.id.img_top);
			viewHold.relative_top = (RelativeLayout) V.f(view,
					R.id.relative_top);
			viewHold.t_num = (TextView) V.f(view, R.id.t_num);
			view.setTag(viewHold);

		} else {
			viewHold = (ViewHold) view.getTag();
		}
		viewHold.t_name.setText(list.get(position));
		// Edits relative_top's existing LayoutParams object in place. The cast needs that view's
		// parent to be a LinearLayout, or it throws ClassCastException.
		LayoutParams params = (LayoutParams) viewHold.relative_top
				.getLayoutParams();
		params.width = width;
		// The badge shows only at position 0 with a positive warnNum; for example, 3 displays "3".
		// Every other case sets GONE, so a recycled cell never keeps an old badge.
		if (position == 0) {
			if (((WisdomTopActivity)context).warnNum > 0) {
				viewHold.t_num.setVisibility(View.VISIBLE);
				viewHold.t_num
						.setText(""+((WisdomTopActivity)context).warnNum);
			} else {
				viewHold.t_num.setVisibility(View.GONE);
			}
		} else {
			viewHold.t_num.setVisibility(View.GONE);
		}

		// Positions 0–6 take wisdon_1 to wisdon_7 and position 7 takes wisdom_10. Any later
		// position sets no image, so it keeps the layout's icon or whatever a recycled cell last
		// showed.
		switch (position) {
		case 0:
			viewHold.img_top.setImageResource(R.mipmap.wisdon_1);
			break;
		case 1:
			viewHold.img_top.setImageResource(R.mipmap.wisdon_2);
			break;
		case 2:
			viewHold.img_top.setImageResource(R.mipmap.wisdon_3);
			break;
		case 3:
			viewHold.img_top.setImageResource(R.mipmap.wisdon_4);
			break;
		case 4:
			viewHold.img_top.setImageResource(R.mipmap.wisdon_5);
			break;
		case 5:
			viewHold.img_top.setImageResource(R.mipmap.wisdon_6);
			break;
		case 6:
			viewHold.img_top.setImageResource(R.mipmap.wisdon_7);
			break;
		case 7:
			viewHold.img_top.setImageResource(R.mipmap.wisdom_10);
			break;
		}

		return view;
	}

	class ViewHold {
		protected TextView t_name;
		protected ImageView img_top;
		RelativeLayout relative_top;
		protected TextView t_num;
	}
}
