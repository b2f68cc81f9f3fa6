/*
 * Binds a list of ExceptionInfoNew entries to rows inflated from abnormalalarm_item for an
 * AdapterView. Count and item lookups read straight from the list given to the constructor.
 * getView reuses row views through a ViewHold kept as the view tag. Each row shows the entry's
 * name, its at value and its ht value rearranged onto two lines, with a background, image and text
 * colours chosen by the entry's isClick flag.
 */
package com.solmerex.www.electriccloudapp.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lib.utils.myutils.util.V;
import com.solmerex.www.electriccloudapp.R;
import com.solmerex.www.electriccloudapp.entity.ExceptionInfoNew;

import java.util.List;

public class ExceptionInfoNewAdapter extends BaseAdapter {
    private List<ExceptionInfoNew> list;
    private Context context;

    public ExceptionInfoNewAdapter(Context context, List<ExceptionInfoNew> list) {
        this.context = context;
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
        final ExceptionInfoNew item = list.get(i);
        ViewHold holder;
        // A new row is inflated and its child views cached in a ViewHold only when no recycled
        // view is offered; otherwise the holder is read back from the tag set below.
        if (view == null) {
            holder = new ViewHold();
            view = LayoutInflater.from(context).inflate(R.layout.abnormalalarm_item, null);
            holder.yichang_date = V.f(view, R.id.yichang_date);
            holder.yichang_title = V.f(view, R.id.yichang_title);
            holder.yichang_content = V.f(view, R.id.yichang_content);
            holder.yichang_lin = V.f(view, R.id.yichang_lin);
            holder.yichang_img = V.f(view, R.id.yichang_img);
            view.setTag(holder);
        } else {
            holder = (ViewHold) view.getTag();
        }
        if (item.getHt() != null && !item.getHt().equals("")) {
            // The value is split on single spaces; with exactly two parts they are swapped and
            // stacked, so "X Y" shows "Y" above "X", while any other number of parts shows the raw
            // value.
            String[] date = item.getHt().split(" ");
            if (date.length == 2) {
                holder.yichang_date.setText(date[1] + "\n" + date[0]);
            } else {
                holder.yichang_date.setText(item.getHt());
            }
        }
        holder.yichang_title.setText(item.getName());
        holder.yichang_content.setText(item.getAt());
        // Both branches set the background, the image and both text colours, because a recycled
        // row otherwise keeps whatever the item it showed before left behind.
        if (item.isClick()) {
            holder.yichang_lin.setBackgroundResource(R.mipmap.xl_dhk_hs);
            holder.yichang_img.setImageResource(R.mipmap.xl_sjz_sjd_hs);
            holder.yichang_date.setTextColor(context.getResources().getColor(R.color.size_hui));
            holder.yichang_content.setTextColor(context.getResources().getColor(R.color.size_hui));
        } else {
            holder.yichang_lin.setBackgroundResource(R.mipmap.xl_dhk_ls);
            holder.yichang_img.setImageResource(R.mipmap.xl_sjz_sjd_ls);
            holder.yichang_date.setTextColor(Color.parseColor("#009fe8"));
            holder.yichang_content.setTextColor(Color.parseColor("#ff1111"));
        }
        return view;
    }

    class ViewHold {
        TextView yichang_date, yichang_title, yichang_content;
        LinearLayout yichang_lin;
        ImageView yichang_img;
    }
}
