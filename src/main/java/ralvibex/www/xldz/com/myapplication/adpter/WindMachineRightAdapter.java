/*
 * Turns a list of WindMachineSchemeItemData rows into list rows built from
 * scheme_layout_right_item, with ten text views filled per row. getView inflates a row only when
 * no view is offered for reuse. It stores the looked-up views in a ViewHold set as the view's tag,
 * so a reused row skips the lookups. Three flag fields are shown as one of two fixed labels, and
 * the rest are shown as their raw strings. setDate swaps the backing list and does not refresh
 * anything itself.
 */
package ralvibex.www.xldz.com.myapplication.adpter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lib.utils.myutils.util.V;

import ralvibex.www.xldz.com.myapplication.R;
import ralvibex.www.xldz.com.myapplication.entity.WindMachineSchemeItemData;

import java.util.List;

public class WindMachineRightAdapter extends SchemeRightAdapter implements View.OnClickListener {

    private Context context;
    /**
     * Replaced wholesale by setDate. A null list reads as zero rows in getCount and a null item in
     * getItem.
     */
    List<WindMachineSchemeItemData> list;

    public WindMachineRightAdapter(Context context,List<WindMachineSchemeItemData> list){
        this.context = context;
        this.list = list;
    }

    /**
     * Only the reference is stored, so later changes to the caller's list show up the next time
     * rows are drawn.
     */
    public void setDate( List<WindMachineSchemeItemData> list){
        this.list = list;
    }

    @Override
    public int getCount() {
        // A null list reports zero rows, so the list asks getView for nothing.
        if (list != null) {
            return list.size();
        }
        return 0;
    }

    @Override
    public Object getItem(int position) {
        if (list != null) {
            return list.get(position);
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids follow list order rather than item identity.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHold hold;
        if (convertView == null) {
            hold = new ViewHold();
            // The parent is passed with attachToRoot false so the row gets the parent's layout
            // params without being added to it twice.
            convertView = LayoutInflater.from(context).inflate(R.layout.scheme_layout_right_item, parent, false);
            hold.tv_cycle = V.f(convertView, R.id.tv_cycle);
            hold.tv_opentime = V.f(convertView, R.id.tv_opentime);
            hold.tv_closetime = V.f(convertView, R.id.tv_closetime);
            hold.tv_controltime = V.f(convertView, R.id.tv_controltime);
            hold.tv_opencloseflag = V.f(convertView, R.id.tv_opencloseflag);
            hold.tv_setmode = V.f(convertView, R.id.tv_setmode);
            hold.tv_settemperature = V.f(convertView, R.id.tv_settemperature);
            hold.tv_innermode = V.f(convertView, R.id.tv_innermode);
            hold.tv_temperature = V.f(convertView, R.id.tv_temperature);
            hold.tv_windspeed = V.f(convertView, R.id.tv_windspeed);
            // The holder rides on the view, so the else branch can recover it when the view is
            // recycled.
            convertView.setTag(hold);
        } else {
            hold = (ViewHold) convertView.getTag();
        }
        hold.tv_cycle.setText(list.get(position).getCycle());
        hold.tv_opentime.setText(list.get(position).getOpenTime());
        hold.tv_closetime.setText(list.get(position).getCloseTime());
        hold.tv_controltime.setText(list.get(position).getControlTime());
        // Only the exact string "1" picks the first label. Any other value, such as "0" or "",
        // picks the second.
        if(list.get(position).getOpencloseFlag().equals("1")){
            hold.tv_opencloseflag.setText("允许");
        }else{
            hold.tv_opencloseflag.setText("禁止");
        }
        // The same "1"-or-anything-else rule applies to the set-mode and set-temperature flags.
        if(list.get(position).getSetMode().equals("1")){
            hold.tv_setmode.setText("允许");
        }else{
            hold.tv_setmode.setText("禁止");
        }
        if(list.get(position).getSetTemperature().equals("1")){
            hold.tv_settemperature.setText("允许");
        }else{
            hold.tv_settemperature.setText("禁止");
        }
        hold.tv_innermode .setText(list.get(position).getInnermode());
        hold.tv_temperature.setText(list.get(position).getTemperature());
        hold.tv_windspeed.setText(list.get(position).getWindspeed());
        return convertView;
    }

    /**
     * Caches one row's ten text views so a recycled row is refilled without looking them up again.
     */
    static class ViewHold {

        TextView tv_closetime;
        TextView tv_controltime;
        TextView tv_cycle;
        TextView tv_innermode;
        TextView tv_opencloseflag;
        TextView tv_opentime;
        TextView tv_setmode;
        TextView tv_settemperature;
        TextView tv_temperature;
        TextView tv_windspeed;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {

        }
    }
}
