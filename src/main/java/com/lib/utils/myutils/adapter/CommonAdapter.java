/*
 * Backs a list widget from a List with one row layout: getView gets a recycled or newly inflated
 * ViewHolder for the layout, passes it to convert with the row's item, and returns the holder's
 * root view. Subclasses override one of the two convert overloads. The three-argument overload
 * forwards to the two-argument one, which does nothing by default.
 */
package com.lib.utils.myutils.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/** 通用适配器：一种条目布局，条目在convert中填充 */
public abstract class CommonAdapter<T> extends BaseAdapter {
    protected Context mContext;
    protected List<T> mDatas;
    private final int layoutId;

    public CommonAdapter(Context context, List<T> datas, int layoutId) {
        mContext = context;
        mDatas = datas;
        this.layoutId = layoutId;
    }

    public void setData(List<T> datas) {
        mDatas = datas;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows, so an adapter built or reset with null shows nothing
        // instead of throwing.
        return mDatas == null ? 0 : mDatas.size();
    }

    @Override
    public T getItem(int position) {
        // No null or range check here: getView only asks for positions below getCount, so a null
        // list never reaches this through getView.
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The position is stored in the holder so convert code can read which row it is filling.
        ViewHolder holder = ViewHolder.get(mContext, convertView, parent, layoutId, position);
        convert(holder, position, getItem(position));
        return holder.getConvertView();
    }

    public void convert(ViewHolder holder, int position, T item) {
        convert(holder, item);
    }

    public void convert(ViewHolder holder, T item) {
    }
}
