/*
 * Supplies rows for a menu, one row per string in the list, each showing the label, an icon picked
 * by position and, on the first row only, a count badge. The constructor splits the given width
 * into quarters so each row's icon area gets one quarter. getView recycles inflated rows through a
 * ViewHold tag and reads the badge count from the hosting activity, so the context passed in must
 * be a WisdomTopNewActivity.
 */
package com.solmerex.www.electriccloudapp.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lib.utils.myutils.util.V;
import com.solmerex.www.electriccloudapp.R;
import com.solmerex.www.electriccloudapp.acty.wisdom.WisdomTopNewActivity;

import java.util.List;

public class WisdomNewAdapter  extends BaseAdapter{
    private Context context;
    private int width;
    private List<String> list;
    private LayoutInflater mInflater;
    LinearLayout.LayoutParams params;
    public WisdomNewAdapter(Context context, List<String> list, int w) {
        this.list = list;
        this.context = context;
        this.mInflater = LayoutInflater.from(context);
        // Integer division drops the remainder: a width of 1080 gives 270 per cell, and 1083 also
        // gives 270.
        this.width = w / 4;
        params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER;
    }

    public int getCount() {

        return list.size();
    }

    public Object getItem(int position) {

        return list.get(position);
    }

    public long getItemId(int position) {

        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final String Bean = list.get(position);
        ViewHold vh;
        View view;
        // A first-time row inflates the layout and caches its child views in the tag; a recycled
        // row reuses that tag and keeps the last position's state, so every field below must be
        // set again on each call.
        if (convertView == null) {
            vh = new ViewHold();
            view = LayoutInflater.from(context).inflate(R.layout.adapter_wisdom_top_new, null);
            vh.t_name = (TextView) V.f(view,R.id.t_name);
            vh.img_top = (ImageView) V.f(view,R.id.img_top);
            vh.relative_top = (RelativeLayout) V.f(view,R.id.relative_top);
            vh.t_num = (TextView) V.f(view,R.id.t_num);
            view.setTag(vh);
        } else {
            view = convertView;
            vh = (ViewHold) view.getTag();
        }
        vh.t_name.setText(list.get(position));
        // Changes the existing layout params in place. The cast requires relative_top's parent in
        // the layout to be a LinearLayout.
        LinearLayout.LayoutParams params_two = (LinearLayout.LayoutParams) vh.relative_top.getLayoutParams();
        params_two.width = width;
        // The badge shows only at position 0 and only when warnNum is positive: warnNum 3 shows
        // "3", warnNum 0 hides it. The outer else hides the badge on other positions, so a
        // recycled first-row view does not carry it over.
        if (position == 0){
            if(((WisdomTopNewActivity)context).warnNum>0){
                vh.t_num.setVisibility(View.VISIBLE);
                vh.t_num.setText(""+((WisdomTopNewActivity)context).warnNum);
            }else{
                vh.t_num.setVisibility(View.GONE);
            }
        }else{
            vh.t_num.setVisibility(View.GONE);
        }
        // Icons are fixed for positions 0 to 7. A position of 8 or more sets no image and keeps
        // whatever icon the recycled view last showed.
        switch (position) {
            case 0:
                vh.img_top.setImageResource(R.mipmap.wisdon_1);
                break;
            case 1:
                vh.img_top.setImageResource(R.mipmap.wisdon_2);
                break;
            case 2:
                vh.img_top.setImageResource(R.mipmap.wisdon_3);
                break;
            case 3:
                vh.img_top.setImageResource(R.mipmap.wisdon_4);
                break;
            case 4:
                vh.img_top.setImageResource(R.mipmap.wisdon_5);
                break;
            case 5:
                vh.img_top.setImageResource(R.mipmap.wisdon_6);
                break;
            case 6:
                vh.img_top.setImageResource(R.mipmap.wisdon_7);
                break;
            case 7:
                vh.img_top.setImageResource(R.mipmap.wisdom_10);
                break;
        }
        return view;
    }
    /**
     * Child views of one inflated row, stored as that row's tag.
     */
    class ViewHold {
        protected TextView t_name;
        protected TextView t_num;
        protected ImageView img_top;
        RelativeLayout relative_top;
    }
}
