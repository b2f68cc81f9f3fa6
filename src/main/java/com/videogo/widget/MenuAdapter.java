/*
 * Turns a list of TitleMenuItem entries into menu rows. Each row is built in code as a TextView
 * with a left icon, and recycled rows are reused.
 */
package com.videogo.widget;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.videogo.util.Utils;
import com.solmerex.www.electriccloudapp.R;

import java.util.List;

public class MenuAdapter extends ArrayAdapter<TitleMenuItem> {

    /**
     * Kept to resolve the text colour selector and dip sizes when new rows are built.
     */
    private  Context mContext = null;

    public MenuAdapter(Context context, List<TitleMenuItem> objects) {
        // Resource id 0 because rows are created in getView rather than inflated.
        super(context, 0, objects);
        this.mContext = context;

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView view;
        // Styling is applied only to new rows: 10 dp side padding, 15 sp text and a 40 dp height.
        // Text and icon are rebound on every call, so recycled rows show the current item.
        if (convertView == null) {
            view = new TextView(getContext());
            view.setGravity(Gravity.CENTER_VERTICAL);
            view.setPadding(Utils.dip2px(getContext(), 10.0F), 0, Utils.dip2px(getContext(), 10.0F), 0);
            view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15.0F);
            view.setCompoundDrawablePadding(Utils.dip2px(getContext(), 4.0F));
            view.setTextColor(mContext.getResources().getColorStateList(R.color.title_down_text_selector));
            view.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Utils.dip2px(mContext, 40.0F)));
        } else {
            view = (TextView) convertView;
        }

        TitleMenuItem item = getItem(position);
        view.setText(item.text);
        // iconResId is drawn left of the text, and 0 means no icon.
        view.setCompoundDrawablesWithIntrinsicBounds(item.iconResId, 0, 0, 0);

        return view;
    }

}
