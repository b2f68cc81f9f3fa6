/*
 * Shows MonthReportList entries as rows holding a name and four count columns: current month, last
 * month, repeat and new. Row views are inflated from adapter_report and reused through a ViewHold
 * tag, and setDate swaps the backing list. Tapping the fourth column passes the row's item back to
 * the hosting MonthReportActivity through jumpToUnitTrou.
 */
package com.solmerex.www.electriccloudapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lib.utils.myutils.util.V;
import com.solmerex.www.electriccloudapp.R;
import com.solmerex.www.electriccloudapp.acty.wisdom.MonthReportActivity;
import com.solmerex.www.electriccloudapp.entity.MonthReportList;

import java.util.List;

public class ReportAdapter extends BaseAdapter {
    private List<MonthReportList> list;
    private Context context;

    public ReportAdapter(Context context, List<MonthReportList> list) {
        this.context = context;
        this.list = list;
    }

    /**
     * Only the reference is replaced; call notifyDataSetChanged afterwards so the list redraws.
     */
    public void setDate(List<MonthReportList> list) {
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
        // Declared final so the click listener below can capture this row's item.
        final MonthReportList item = list.get(i);
        ViewHold holder;
        if (view == null) {
            holder = new ViewHold();
            view = LayoutInflater.from(context).inflate(R.layout.adapter_report, null);
            holder.t_name = V.f(view, R.id.t_name);
            holder.t_num1 = V.f(view, R.id.t_num1);
            holder.t_num2 = V.f(view, R.id.t_num2);
            holder.t_num3 = V.f(view, R.id.t_num3);
            holder.t_num4 = V.f(view, R.id.t_num4);
            holder.linear_1 = V.f(view, R.id.linear_1);
            holder.linear_2 = V.f(view, R.id.linear_2);
            holder.linear_3 = V.f(view, R.id.linear_3);
            holder.linear_4 = V.f(view, R.id.linear_4);
            view.setTag(holder);
        } else {
            holder = (ViewHold) view.getTag();
        }
        holder.t_num1.setText(item.getCurMonthNum());
        holder.t_num2.setText(item.getLastMonthNum());
        holder.t_num3.setText(item.getRepeatNum());
        holder.t_num4.setText(item.getNewNum());
        holder.t_name.setText(item.getName());
        // A new listener is set on every bind, so a recycled row always opens the item it now
        // shows and not the one it was first built for. The cast inside requires the adapter's
        // context to be a MonthReportActivity; any other context throws ClassCastException when
        // the column is tapped.
        holder.linear_4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((MonthReportActivity) context).jumpToUnitTrou(item);

            }
        });

        return view;
    }

    static class ViewHold {
        TextView t_name, t_num1, t_num2, t_num3, t_num4;
        LinearLayout linear_1, linear_2, linear_3, linear_4;
    }
}
