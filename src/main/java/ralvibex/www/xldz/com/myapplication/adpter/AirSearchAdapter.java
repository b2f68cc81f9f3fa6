/*
 * Adapts a list of strings to a list view, one text row per entry, with the row views reused
 * through a holder. A null list counts as empty, and setDate swaps in a new list without telling
 * the view to refresh. In either mode a row shows its string in the same fixed color.
 */
package ralvibex.www.xldz.com.myapplication.adpter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lib.utils.myutils.util.V;

import ralvibex.www.xldz.com.myapplication.R;

import java.util.List;

/**
 * 空调搜索列表适配器
 */
public class AirSearchAdapter extends BaseAdapter {
    private Context context;
    private List<String> list;
/**
 * Given once in the constructor; getView branches on whether it is 1.
 */
private int mode;
    public AirSearchAdapter(Context context, List<String> list,int mode) {
        this.context = context;
        this.list = list;
        this.mode=mode;
    }
    public void setDate(List<String> list) {
        this.list = list;
    }

    @Override
    public int getCount() {
        // A null list reports 0 rows, so getView is never asked for a row and needs no null check.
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
        ViewHold viewHold;
        if (convertView == null) {
            viewHold = new ViewHold();
            convertView = LayoutInflater.from(context).inflate(R.layout.air_conditioner_search_adpter, null);
            // The holder keeps both looked-up views so a reused row skips the findViewById calls.
            viewHold.layout = (LinearLayout) V.f(convertView, R.id.layout);
            viewHold.textView = (TextView) V.f(convertView, R.id.name);
            convertView.setTag(viewHold);
        } else {
            viewHold = (ViewHold) convertView.getTag();
        }

// Mode 1 and any other mode set the same text and color.
if (mode==1){
    viewHold.textView.setText(list.get(position));
    viewHold.textView.setTextColor(Color.parseColor("#9da4b4"));
}else {
    viewHold.textView.setText(list.get(position));
    viewHold.textView.setTextColor(Color.parseColor("#9da4b4"));
}



        return convertView;
    }



    static class ViewHold {
        LinearLayout layout;
        TextView textView;
    }


}
