/*
 * Supplies the value columns of a slide form, one row per SlideFormBean, showing data entries 1
 * through itemNumber in text views found by the names tv_1, tv_2 and so on. The constructor fixes
 * the column count and layout and starts every column as not clickable. setClickList,
 * setItemClickListener and setDate then adjust that state, and getView reads all of it on each
 * bind. Clicks on enabled columns are reported as a row position and a zero-based column index.
 */
package com.solmerex.www.electriccloudapp.view.slideForm;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lib.utils.myutils.entity.DisplayMetricsBean;
import com.lib.utils.myutils.util.DeviceUtils;
import com.lib.utils.myutils.util.MResource;
import com.lib.utils.myutils.util.V;
import com.solmerex.www.electriccloudapp.R;
import com.solmerex.www.electriccloudapp.util.CommonMethod;

import java.util.ArrayList;
import java.util.List;

public class SlideFormRightAdapter extends BaseAdapter implements View.OnClickListener {

    private Context context;
    private List<SlideFormBean> list;
    //列数；isSupportWarm时data中第itemNumber位为标志：1：显示图标，0：不显示图片，其它：显示"-"
    private int itemNumber;
    private int layoutResource;
    private boolean isSupportWarm;

    /**
     * One flag per column, sized to itemNumber in the constructor; a true entry makes that column
     * clickable in getView.
     */
    private List<Boolean> clickList;
    private OnItemClickListener itemClickListener;

    public SlideFormRightAdapter(Context context, List<SlideFormBean> list, int layoutResource, int itemNumber) {
        this.context = context;
        this.list = list;
        this.layoutResource = layoutResource;
        this.itemNumber = itemNumber;
        this.clickList = new ArrayList<Boolean>(itemNumber);
        for (int i = 0; i < itemNumber; i++) {
            clickList.add(false);
        }
    }

    public void setClickList(List<Boolean> clickList) {
        // Copies flags by index into the existing list, so the input must not be longer than
        // itemNumber or set throws; a shorter input leaves the remaining columns unchanged.
        for (int i = 0; i < clickList.size(); i++) {
            this.clickList.set(i, clickList.get(i));
        }
    }

    public void setItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * isSupportWarm is read when a row view is first inflated, to look up ll_text and fl_image,
     * and again on every bind.
     */
    public void setDate(List<SlideFormBean> list, boolean isSupportWarm) {
        this.list = list;
        this.isSupportWarm = isSupportWarm;
    }

    @Override
    public int getCount() {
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHold hold;
        if (convertView == null) {
            hold = new ViewHold();
            convertView = LayoutInflater.from(context).inflate(layoutResource, null);

            // 设置表格列宽
            if (itemNumber == 2) {
                // With two columns, each gets three quarters of the screen width in dp, split
                // evenly and then converted to px; with the 360 dp fallback this gives 360/4 = 90,
                // times 3 = 270, divided by 2 = 135 dp per column.
                DisplayMetricsBean displayMetricsBean = DeviceUtils.getmDisplayMetricsBean();
                int width = displayMetricsBean != null ? displayMetricsBean.getWidthDP() : 360;
                int itemWidth = width / 4 * 3 / itemNumber;

                LinearLayout ll_1 = (LinearLayout) convertView.findViewById(R.id.ll_1);
                LinearLayout.LayoutParams layoutParams1 = new LinearLayout.LayoutParams(CommonMethod.dp2px(context, itemWidth), LinearLayout.LayoutParams.MATCH_PARENT);
                ll_1.setLayoutParams(layoutParams1);
                LinearLayout ll_2 = (LinearLayout) convertView.findViewById(R.id.ll_2);
                LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(CommonMethod.dp2px(context, itemWidth), LinearLayout.LayoutParams.MATCH_PARENT);
                ll_2.setLayoutParams(layoutParams2);
            }

            convertView.setBackgroundColor(context.getResources().getColor(R.color.white));
            hold.ll_right = (LinearLayout) V.f(convertView, R.id.ll_right);
            // Column i maps to the view id named tv_(i+1), so the layout must define one such id
            // per column.
            for (int i = 0; i < itemNumber; i++) {
                hold.tvList.add((TextView) V.f(convertView, MResource.getIdByName(context, "tv_" + (i + 1))));
            }
            if (isSupportWarm) {
                hold.ll_text = (LinearLayout) V.f(convertView, R.id.ll_text);
                hold.fl_image = ((FrameLayout) V.f(convertView, R.id.fl_image));
            }


            convertView.setTag(hold);
        } else {
            hold = (ViewHold) convertView.getTag();
        }

        for (int i = 0; i < itemNumber; i++) {
            hold.tvList.get(i).getPaint().setFakeBoldText(true);
            hold.tvList.get(i).setText(getDefaultSrt(list.get(position).getData().get(i + 1)));
            // Colors are indexed like data, with entry 0 belonging to the label, so column i uses
            // colors[i+1]; the length check guarantees that index exists, and otherwise the
            // grayText resource is used.
            if ((list.get(position).getColors() != null) && (list.get(position).getColors().length > itemNumber)) {
                hold.tvList.get(i).setTextColor(list.get(position).getColors()[i + 1]);
            } else {
                hold.tvList.get(i).setTextColor(this.context.getResources().getColor(R.color.grayText));
            }

            // Only enabled columns get a listener; position and item are captured as finals, so
            // the callback reports the row and column this view was bound to.
            if ((i < clickList.size()) && clickList.get(i)) {
                final int item = i;
                hold.tvList.get(i).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Log.e("hb", "the click item is " + item);
                        if (itemClickListener != null) {
                            itemClickListener.onItemClick(position, item);
                        }
                    }
                });
            }
        }

        if (isSupportWarm) {
            // The flag shares the last column's slot: "1" hides the text block and shows the
            // image, "0" blanks the last column, and any other value shows "-" there. With
            // itemNumber 3 and data [label, a, b, "0"], the row shows a, b and an empty third
            // cell.
            if (list.get(position).getData().get(itemNumber).equals("1")) {
                hold.ll_text.setVisibility(View.GONE);
                hold.fl_image.setVisibility(View.VISIBLE);
            } else if (list.get(position).getData().get(itemNumber).equals("0")) {
                hold.ll_text.setVisibility(View.VISIBLE);
                hold.fl_image.setVisibility(View.GONE);
                hold.tvList.get(itemNumber - 1).setText("");
            } else {
                hold.ll_text.setVisibility(View.VISIBLE);
                hold.fl_image.setVisibility(View.GONE);
                hold.tvList.get(itemNumber - 1).setText("-");
            }
        }

        return convertView;
    }

    /**
     * Substitutes "-" for a null or empty value, so blank cells still show a placeholder.
     */
    public String getDefaultSrt(String msg) {
        if ((msg == null) || (msg.length() == 0))
            return "-";
        else
            return msg;
    }

    @Override
    public void onClick(View v) {
    }

    static class ViewHold {
        LinearLayout ll_right;
        LinearLayout ll_text;
        FrameLayout fl_image;
        List<TextView> tvList = new ArrayList<TextView>();
    }

    private class MyOnClickListener implements View.OnClickListener {

        private SlideFormBean item;
        private int postion;

        public MyOnClickListener(int postion, SlideFormBean item) {
            this.postion = postion;
            this.item = item;
        }

        @Override
        public void onClick(View v) {
        }
    }

    /**
     * Receives the row position and the zero-based column index of a clicked cell.
     */
    public interface OnItemClickListener {
        void onItemClick(int position, int item);
    }
}
