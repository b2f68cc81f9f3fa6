/*
 * Backs a list of WisdomWatch items, showing each item's name in a one-text row and recycling rows
 * through a tagged holder. setDate swaps the backing list, and while the list is null the adapter
 * reports zero rows.
 */
package com.solmerex.www.electriccloudapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lib.utils.myutils.util.V;
import com.solmerex.www.electriccloudapp.R;
import com.solmerex.www.electriccloudapp.entity.WisdomWatch;

import java.util.List;

public class WisdomWatchAdapter extends BaseAdapter{
    private Context context;
    private List<WisdomWatch> list;
    public WisdomWatchAdapter(Context context, List<WisdomWatch> list) {
        this.context = context;
        this.list = list;
    }

    /**
     * Only replaces the reference; the list view redraws after notifyDataSetChanged is called on
     * this adapter.
     */
    public void setDate(List<WisdomWatch> list){
        this.list = list;
    }

    @Override
    public int getCount() {
        // Reporting zero rows for a null list means getView is not asked for items while the list
        // is unset.
        if(list !=null) {
            return list.size();
        }else {
            return 0;
        }
    }

    @Override
    public Object getItem(int position) {
        if(list != null) {
            return list.get(position);
        }else {
            return null;
        }
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final WisdomWatch Bean = list.get(position);
        ViewHold vh;
        View view;
        if (convertView == null) {
            vh = new ViewHold();
            view = LayoutInflater.from(context).inflate(R.layout.adapter_wisdom_watch, null);
            vh.t_name = (TextView) V.f(view,R.id.t_name);
            view.setTag(vh);
        } else {
            view = convertView;
            vh = (ViewHold) view.getTag();
        }
        // Each bind sets the name again, so a recycled row never keeps a stale label.
        vh.t_name.setText(Bean.getName());

        return view;
    }

    /**
     * Holds the row's name view as the tag of the inflated layout.
     */
    static class ViewHold {
        TextView t_name;
    }
}
