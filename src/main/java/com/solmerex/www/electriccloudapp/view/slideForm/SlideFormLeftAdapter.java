/*
 * Supplies the fixed left column of a slide form: one row per SlideFormBean, showing only its
 * first data entry. The constructor and setDate set the list and the display switches, and getView
 * reads them on every bind. Rows are recycled through the ViewHold tag. Each bind rewrites the
 * label, and when the matching switch is on, it also rewrites the text color and the follow icon
 * from the bean.
 */
package com.solmerex.www.electriccloudapp.view.slideForm;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lib.utils.myutils.util.V;
import com.solmerex.www.electriccloudapp.R;

import java.util.List;

public class SlideFormLeftAdapter extends BaseAdapter {

    private List<SlideFormBean> list;
    private Context context;
    private boolean bShowMyFollow = false;
    private boolean bShowDemandFlg = false;
    private boolean isSupportLayoutAdjust = true;


    public SlideFormLeftAdapter(Context context, List<SlideFormBean> list) {
        this.context = context;
        this.list = list;
    }

    /**
     * Replaces the rows and two of the switches; bShowDemandFlg keeps whatever value it had
     * before.
     */
    public void setDate(List<SlideFormBean> list, boolean bShowMyFollow, boolean isSupportLayoutAdjust) {
        this.list = list;
        this.bShowMyFollow = bShowMyFollow;
        this.isSupportLayoutAdjust = isSupportLayoutAdjust;
    }

    public void setDate(List<SlideFormBean> list, boolean bShowMyFollow, boolean isSupportLayoutAdjust, boolean bShowDemandFlg) {
        this.list = list;
        this.bShowMyFollow = bShowMyFollow;
        this.isSupportLayoutAdjust = isSupportLayoutAdjust;
        this.bShowDemandFlg = bShowDemandFlg;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so getView, which indexes the list directly, is not asked
        // for any row.
        return list != null ? list.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return list != null ? list.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHold hold;
        SlideFormBean sl = list.get(position);
        if (convertView == null) {
            hold = new ViewHold();
            convertView = LayoutInflater.from(context).inflate(R.layout.layout_slideform_left_item, null);
            hold.tv_A = (TextView) V.f(convertView, R.id.tv_A);
            hold.img_favour = (ImageView) V.f(convertView, R.id.img_favour);
            convertView.setTag(hold);
        } else {
            hold = (ViewHold) convertView.getTag();
        }

        // Without layout adjustment the label may wrap onto a second line instead of staying on
        // one.
        if (!isSupportLayoutAdjust) {
            hold.tv_A.setSingleLine(false);
            hold.tv_A.setMaxLines(2);
        }
        hold.tv_A.setText(sl.getData().get(0));

        //设置文字颜色
        if (bShowDemandFlg) {
            // Text color is written only when the adapter-wide switch is on; then a flagged row
            // gets the first color and every other row the second, so a recycled view never keeps
            // the previous row's color.
            if (sl.isbShowDemandFlg()) {
                hold.tv_A.setTextColor(0xffff0000);
            } else {
                hold.tv_A.setTextColor(0xff525964);
            }
        }

        // INVISIBLE for unfollowed rows keeps the icon's space so labels stay aligned, while GONE,
        // used when the feature is off, removes that space entirely.
        if (bShowMyFollow) {
            hold.img_favour.setVisibility(View.VISIBLE);
            if (sl.isbMyFollow()) {
                hold.img_favour.setImageResource(R.mipmap.ico_lt_xx_d_ls);
                hold.img_favour.setVisibility(View.VISIBLE);
            } else {
                hold.img_favour.setImageResource(R.mipmap.ico_lt_xx_d_hs);
                hold.img_favour.setVisibility(View.INVISIBLE);
            }
        } else {
            hold.img_favour.setVisibility(View.GONE);
        }

        return convertView;
    }

    /**
     * Cached child views, stored as the row view's tag so recycled rows skip the lookups.
     */
    static class ViewHold {
        TextView tv_A;
        ImageView img_favour;
    }

    private class MyOnTxClickListener implements View.OnClickListener {

        private int position;
        private SlideFormBean item;

        public MyOnTxClickListener(int position, SlideFormBean item) {
            this.item = item;
            this.position = position;
        }

        @Override
        public void onClick(View v) {
        }
    }

}
