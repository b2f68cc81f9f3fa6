/*
 * Lists PowerTestInfoList entries grouped by their parent's type, with a header showing the
 * parent's mname at the start of each run of equal types. getView compares each item's parent type
 * with that of the item just before it. Grouping therefore works only when entries of one type sit
 * next to each other in the list. Each row also shows a name, a brief and a deduction score, and
 * setDate swaps the backing list.
 */
package com.solmerex.www.electriccloudapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lib.utils.myutils.util.V;
import com.solmerex.www.electriccloudapp.R;
import com.solmerex.www.electriccloudapp.entity.PowerTestInfoList;

import java.util.List;

public class PowerTestInfoAdapter extends BaseAdapter {
    private List<PowerTestInfoList> list;
    private Context context;

    public PowerTestInfoAdapter(Context context, List<PowerTestInfoList> list) {
        this.context = context;
        this.list = list;
    }

    /**
     * Only the reference is replaced; views refresh after notifyDataSetChanged is called.
     */
    public void setDate(List<PowerTestInfoList> list) {
        this.list = list;
    }

    @Override
    public int getCount() {
        if (list != null) {
            return list.size();
        }
        return 0;
    }

    @Override
    public Object getItem(int i) {
        if (list != null) {
            return list.get(i);
        }
        return null;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        PowerTestInfoList item = list.get(i);
        // type of the previous item's parent, used to show the group header only once
        String type = "";
        if (i > 0) {
            type = list.get(i - 1).getParent().getType();
        } else {
            // The "-1" value is never compared, because the first row takes the header branch
            // through the i != 0 test below.
            type = "-1";
        }
        ViewHold holder;
        if (view == null) {
            holder = new ViewHold();
            view = LayoutInflater.from(context).inflate(R.layout.adapter_power_test_info, null);
            holder.t_info = V.f(view, R.id.t_info);
            holder.t_title = V.f(view, R.id.t_title);
            holder.t_score = V.f(view, R.id.t_score);
            holder.t_look = V.f(view, R.id.t_look);
            holder.line_2 = V.f(view, R.id.line_2);
            holder.t_name = V.f(view, R.id.t_name);
            holder.relative_top = V.f(view, R.id.relative_top);
            view.setTag(holder);
        } else {
            holder = (ViewHold) view.getTag();
        }
        // For parent types A, A, B, rows 0 and 2 show the header and hide line_2, while row 1
        // hides the header and shows line_2; both views are set in each branch because rows are
        // reused.
        if (i != 0 && type.equals(item.getParent().getType())) {
            holder.relative_top.setVisibility(View.GONE);
            holder.line_2.setVisibility(View.VISIBLE);
        } else {
            holder.relative_top.setVisibility(View.VISIBLE);
            holder.line_2.setVisibility(View.GONE);
            holder.t_title.setText(item.getParent().getMname());
        }
        holder.t_name.setText(item.getName());
        holder.t_info.setText(item.getBrief());
        // A drop score of exactly "-" clears the score text; any other value is shown prefixed
        // with 扣, so "5" becomes "扣5".
        if (item.getDropScore().equals("-")) {
            holder.t_score.setText("");
        } else {
            holder.t_score.setText("扣" + item.getDropScore());
        }
        return view;
    }

    static class ViewHold {
        TextView t_title, t_score, t_name, t_info, t_look;
        View line_2;
        RelativeLayout relative_top;
    }
}
