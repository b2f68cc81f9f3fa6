/*
 * Backs the drop-down list with plain strings, building one padded TextView per row and colouring
 * the row at the selected index differently. refreshData swaps the list and the selection together
 * and redraws; SpinerPopWindow shows the rows and reports clicks through IOnItemSelectListener.
 */
package com.solmerex.www.electriccloudapp.acty.experience;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

/** 公司规模下拉列表的适配器 */
public class SpinerAdapter extends BaseAdapter {
    public interface IOnItemSelectListener {
        void onItemClick(int pos);
    }

    private final Context context;
    private List<String> list;
    /**
     * Index of the highlighted row. It starts at 0, so the first row is highlighted until
     * refreshData sets another, and an index outside the list highlights none.
     */
    private int selected;

    public SpinerAdapter(Context context, List<String> list) {
        this.context = context;
        this.list = list;
    }

    public void refreshData(List<String> list, int selIndex) {
        this.list = list;
        selected = selIndex;
        notifyDataSetChanged();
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
        // Reused rows are cast back to TextView, which holds because this adapter creates only
        // TextViews.
        TextView t = convertView == null ? new TextView(context) : (TextView) convertView;
        // 12 dp in pixels: at density 3.0 the padding is 36 px.
        int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
        t.setPadding(pad, pad, pad, pad);
        t.setText(list.get(position));
        // The colour is set in both cases because a recycled view keeps the colour of the row it
        // showed before.
        t.setTextColor(position == selected ? 0xFF1E88E5 : 0xFF333333);
        return t;
    }
}
