/*
 * Feeds a ListView with one row per SystemCheckBean, showing each bean's name, area and status
 * text. The screen passes in a whole list through setSystemCheckBeans, which redraws the list, and
 * rows are recycled through a holder kept as each row's tag.
 */
package com.solmerex.www.electriccloudapp.acty.systemselftest;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lib.utils.myutils.util.V;
import com.solmerex.www.electriccloudapp.R;

import java.util.List;

public class SystemCheckBeanAdapter extends BaseAdapter {

    private Context context;
    private List<SystemCheckBean> systemCheckBeans;


    public SystemCheckBeanAdapter(Context context) {
        this.context = context;
    }

    /**
     * Stores the caller's list as given. Passing null leaves the view empty, because getCount then
     * reports zero.
     */
    public void setSystemCheckBeans(List<SystemCheckBean> systemCheckBeans) {

        this.systemCheckBeans = systemCheckBeans;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return systemCheckBeans == null ? 0 : systemCheckBeans.size();
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHold holder;
        SystemCheckBean bean = systemCheckBeans.get(position);
        // A fresh row is inflated and its three text views are kept in a holder set as the row's
        // tag, so a recycled row reuses them instead of fetching them again.
        if (convertView == null) {
            holder = new ViewHold();
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_system_check_bean, null);
            holder.name = V.f(convertView, R.id.name);
            holder.area = V.f(convertView, R.id.area);
            holder.statusText = V.f(convertView, R.id.status_text);
            convertView.setTag(holder);
        } else {
            holder = (ViewHold) convertView.getTag();
        }
        // Each bind overwrites all three texts, so a recycled row keeps nothing from its previous
        // bean.
        holder.name.setText(bean.getName());
        holder.area.setText(bean.getArea());
        holder.statusText.setText(bean.getStatusText());
        return convertView;
    }


    static class ViewHold {
        TextView name, area, statusText;
    }

}
