/*
 * Shows PowerTestFiles entries as rows holding a numbered name, a problem detail and a suggestion.
 * setDate can swap the backing list. getView inflates adapter_power_test_files only when no view
 * is recycled and caches its three text views in a ViewHold tag.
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
import com.solmerex.www.electriccloudapp.entity.PowerTestFiles;

import java.util.List;

public class PowerTestFilesAdapter extends BaseAdapter {
    private List<PowerTestFiles> list;
    private Context context;
    private String type = "";

    public PowerTestFilesAdapter(Context context, List<PowerTestFiles> list) {
        this.context = context;
        this.list = list;
    }

    /**
     * Only the reference is replaced; an attached list view shows the new data after
     * notifyDataSetChanged is called.
     */
    public void setDate(List<PowerTestFiles> list) {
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
        // Rows are read by position from the current list, so the position must stay below
        // getCount.
        PowerTestFiles item = list.get(i);

        ViewHold holder;
        if (view == null) {
            holder = new ViewHold();
            view = LayoutInflater.from(context).inflate(R.layout.adapter_power_test_files, null);
            holder.t_info = V.f(view, R.id.t_info);
            holder.t_advice = V.f(view, R.id.t_advice);
            holder.t_name = V.f(view, R.id.t_name);
            view.setTag(holder);
        } else {
            holder = (ViewHold) view.getTag();
        }
        // Index and name are joined by a dot, so index 3 with name "X" shows "3.X".
        holder.t_name.setText(item.getIndex() + "." + item.getName());
        holder.t_info.setText(item.getProblemDetail());
        holder.t_advice.setText(item.getSuggestions());
        return view;
    }

    static class ViewHold {
        TextView t_name, t_info, t_advice;
    }
}
