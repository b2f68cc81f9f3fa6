/*
 * Lists menu categories, each row showing the category name and one checkbox per child item, added
 * to a container. Checking or unchecking a box writes "1" or "0" straight into that child's iv
 * field, so the caller reads the choices from its own list afterwards. The child boxes are rebuilt
 * on every getView.
 */
package com.solmerex.www.electriccloudapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solmerex.www.electriccloudapp.R;
import com.solmerex.www.electriccloudapp.entity.ChooseTopBean;
import com.solmerex.www.electriccloudapp.entity.ChooseTopChild;

import java.util.List;

/**
 * 首页菜单选择：每行一个分类，其下每项一个勾选框，勾选即把该项的 iv 设为 "1"
 */
public class ChooseTopAdapter extends BaseAdapter {
    private final Context context;
    /**
     * The caller's list is kept by reference, so checkbox changes update the caller's beans.
     */
    private final List<ChooseTopBean> list;

    public ChooseTopAdapter(Context context, List<ChooseTopBean> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_choose_top, parent, false);
        }
        ChooseTopBean bean = list.get(position);
        ((TextView) convertView.findViewById(R.id.t_title)).setText(bean.getPrn());
        LinearLayout children = convertView.findViewById(R.id.linear_child);
        // Clearing first matters because a recycled row still holds the checkboxes of the category
        // it showed before.
        children.removeAllViews();
        for (final ChooseTopChild child : bean.getChildList()) {
            CheckBox box = (CheckBox) LayoutInflater.from(context).inflate(R.layout.item_choose_top, children, false);
            box.setText(child.getPrn());
            // setChecked runs before the listener is attached, so filling the box does not write
            // back to the bean; only "1" counts as checked, and any other value or null shows
            // unchecked.
            box.setChecked("1".equals(child.getIv()));
            box.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // child is final and captured per iteration, so each box writes only to its
                    // own item.
                    child.setIv(isChecked ? "1" : "0");
                }
            });
            children.addView(box);
        }
        return convertView;
    }
}
