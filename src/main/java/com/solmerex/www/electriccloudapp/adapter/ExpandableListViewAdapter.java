/*
 * Shows a fixed two-level list: two month groups, each holding the same six tariff items with the
 * placeholder value "--". Counts and labels come only from the two static arrays, so every group
 * has identical children.
 */
package com.solmerex.www.electriccloudapp.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

/** 用电费用: 按月份分组、按时段列出的费用项 */
public class ExpandableListViewAdapter extends BaseExpandableListAdapter {
    private static final String[] GROUPS = {"本月电费", "上月电费"};
    private static final String[] ITEMS = {"尖峰电费", "峰电费", "平电费", "谷电费", "基本电费", "力调电费"};
    private final Context context;

    public ExpandableListViewAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getGroupCount() {
        return GROUPS.length;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return ITEMS.length;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return GROUPS[groupPosition];
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // Children do not depend on the group, so both groups return the same label for a given
        // child position.
        return ITEMS[childPosition];
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        // Ids are array positions, which stay fixed because the arrays never change.
        return true;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // A new TextView is built on each call and convertView is ignored, so no row can carry
        // state from a recycled one.
        return text(GROUPS[groupPosition], 16, 0xFF333333);
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        return text(ITEMS[childPosition] + "：--", 14, 0xFF666666);
    }

    /**
     * Builds a row label with 12 dp padding, tripled on the left for an indent; at density 2.0
     * that is 72 px on the left and 24 px on the other sides. The text size is in sp.
     */
    private TextView text(String s, int sp, int color) {
        TextView t = new TextView(context);
        int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
        t.setPadding(pad * 3, pad, pad, pad);
        t.setTextSize(sp);
        t.setTextColor(color);
        t.setText(s);
        return t;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Child rows report as selectable so the list passes on clicks on them.
        return true;
    }
}
