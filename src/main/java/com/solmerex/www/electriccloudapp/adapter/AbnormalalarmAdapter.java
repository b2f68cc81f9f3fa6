/*
 * Binds alarm records (YCdbBean) into list rows through the CommonAdapter base, which supplies a
 * ViewHolder and the item to convert. Each row shows the record's time, device name and type. Rows
 * whose read flag is "1" are drawn in grey, and all other rows use a blue date and red content
 * text.
 */
package com.solmerex.www.electriccloudapp.adapter;

import android.content.Context;
import android.graphics.Color;
import android.widget.ImageView;
import android.widget.TextView;

import com.lib.utils.myutils.adapter.CommonAdapter;
import com.lib.utils.myutils.adapter.ViewHolder;
import com.lib.utils.myutils.entity.YCdbBean;
import com.solmerex.www.electriccloudapp.R;

import java.util.List;

public class AbnormalalarmAdapter extends CommonAdapter<YCdbBean> {
    public AbnormalalarmAdapter(Context context, List<YCdbBean> datas, int layoutId) {
        super(context, datas, layoutId);
    }

    @Override
    public void convert(ViewHolder viewHolder, YCdbBean item) {
        // The time is split on a space, so a value "A B" is shown as "B" on one line above "A". A
        // null or empty time leaves the date view with whatever text it already had.
        if (item.getTime() != null && !item.getTime().equals("")) {
            String timeStr = item.getTime();
            String[] time_arr = timeStr.split(" ");
            viewHolder.setText(R.id.yichang_date, time_arr[1] + "\n" + time_arr[0]);
        }
        viewHolder.setText(R.id.yichang_title, item.getDeviceName());
        viewHolder.setText(R.id.yichang_content, item.getType());
        // Both branches set the background, the icon and both text colours, so a recycled row
        // never keeps the look of the item it showed before.
        if (item.getRead().equals("1")) {
            viewHolder.getView(R.id.yichang_lin).setBackgroundResource(R.mipmap.xl_dhk_hs);
            ((ImageView) viewHolder.getView(R.id.yichang_img)).setImageResource(R.mipmap.xl_sjz_sjd_hs);
            ((TextView) viewHolder.getView(R.id.yichang_date)).setTextColor(mContext.getResources().getColor(R.color.size_hui));
            ((TextView) viewHolder.getView(R.id.yichang_content)).setTextColor(mContext.getResources().getColor(R.color.size_hui));
        } else {
            viewHolder.getView(R.id.yichang_lin).setBackgroundResource(R.mipmap.xl_dhk_ls);
            ((ImageView) viewHolder.getView(R.id.yichang_img)).setImageResource(R.mipmap.xl_sjz_sjd_ls);
            ((TextView) viewHolder.getView(R.id.yichang_date)).setTextColor(Color.parseColor("#009fe8"));
            ((TextView) viewHolder.getView(R.id.yichang_content)).setTextColor(Color.parseColor("#ff1111"));
        }
    }

}
