/*
 * Draws the left column of a tree list. Each TreeSingleBean row shows its name and the connector
 * lines above, below and to the right. Rows with children also get an open or closed marker. The
 * row's line list adds one TreeLineView per entry as indentation guides. The adapter only reads
 * the expand state from isOpen and never changes it.
 */
package com.solmerex.www.electriccloudapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lib.utils.myutils.util.V;
import com.solmerex.www.electriccloudapp.R;
import com.solmerex.www.electriccloudapp.entity.TreeSingleBean;
import com.solmerex.www.electriccloudapp.view.TreeLineView;

import java.util.List;

public class TreeLeftAdapter extends BaseAdapter {

	private Context context;
	private List<TreeSingleBean> list;
	public TreeLeftAdapter(Context context, List<TreeSingleBean> list) {
		this.context = context;
		this.list = list;
	}

	/**
	 * Only replaces the reference; the caller must notify the adapter afterwards.
	 */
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

		ViewHold viewHold = null;
		final TreeSingleBean bean = list.get(position);

		// A new row is inflated on every call and the recycled view argument is not used, so each
		// visibility below starts from a fresh layout.
		viewHold = new ViewHold();
		view = LayoutInflater.from(context)
				.inflate(R.layout.adapter_tree_left, null);
		viewHold.t_name = V.f(view, R.id.t_name);
		viewHold.view_line_top = V.f(view, R.id.view_line_top);
		viewHold.view_line_bottom = V.f(view, R.id.view_line_bottom);
		viewHold.view_line_right = V.f(view, R.id.view_line_right);
		viewHold.img_left_o = (ImageView) V.f(view,
				R.id.img_left_o);
		viewHold.img_left_c = V.f(view, R.id.img_left_c);
		viewHold.linear_left = V.f(view, R.id.linear_left);
		view.setTag(viewHold);
		viewHold.t_name.setText(bean.getName());

		// The bottom connector is drawn only when a later sibling follows. INVISIBLE rather than
		// GONE keeps the space, so the lines stay aligned.
		if (bean.isHasNextBro()) {
			viewHold.view_line_bottom.setVisibility(View.VISIBLE);
		} else {
			viewHold.view_line_bottom.setVisibility(View.INVISIBLE);
		}
		
		// The first row has nothing above it, so its top connector is hidden.
		if (position == 0) {
			viewHold.view_line_top.setVisibility(View.INVISIBLE);
		} else {
			viewHold.view_line_top.setVisibility(View.VISIBLE);
		}
		
		

		// A parent row shows img_left_o when open and img_left_c when closed, and hides the right
		// stub. A leaf hides both markers and shows the right line instead.
		if (bean.isHasChild()) {
			viewHold.view_line_right.setVisibility(View.INVISIBLE);
			if (bean.isOpen()) {
				viewHold.img_left_c.setVisibility(View.INVISIBLE);
				viewHold.img_left_o.setVisibility(View.VISIBLE);
			} else {
				viewHold.img_left_c.setVisibility(View.VISIBLE);
				viewHold.img_left_o.setVisibility(View.INVISIBLE);
			}
		} else {
			viewHold.view_line_right.setVisibility(View.VISIBLE);
			viewHold.img_left_c.setVisibility(View.INVISIBLE);
			viewHold.img_left_o.setVisibility(View.INVISIBLE);
		}

		// Adds one guide per boolean, in list order. For example, [true, false] adds two
		// TreeLineViews, the first built with true. A null or empty list adds nothing.
		if (bean.getLineList() != null && bean.getLineList().size() > 0) {
			viewHold.linear_left.removeAllViews();
			List<Boolean> boolList = bean.getLineList();
			for (int i = 0; i < boolList.size(); i++) {
				TreeLineView lineView = new TreeLineView(context,boolList.get(i).booleanValue());
				viewHold.linear_left.addView(lineView);
			}
		}
		return view;
	}

	static class ViewHold {
		TextView t_name;
		View view_line_bottom, view_line_top, view_line_right;
		ImageView img_left_o;
		ImageView img_left_c;
		LinearLayout linear_left;
	}
}
