/*
 * Fills the right-hand columns of a scheme table, one row per HotRecoverySchemeItemData. Each row
 * shows thirteen string fields of the item, using the colors from the layout because none are set
 * in code. The data list can be swapped through setDate and may be null, which shows no rows.
 */
package ralvibex.www.xldz.com.myapplication.adpter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lib.utils.myutils.util.V;

import ralvibex.www.xldz.com.myapplication.R;
import ralvibex.www.xldz.com.myapplication.entity.HotRecoverySchemeItemData;

import java.util.List;

public class HotRecoveryRightAdapter extends SchemeRightAdapter implements View.OnClickListener {
    private Context context;
    /**
     * Package-visible data source; a null value is treated as empty.
     */
    List<HotRecoverySchemeItemData> list;

    //构造方法
    public HotRecoveryRightAdapter(Context context, List<HotRecoverySchemeItemData> list) {
        this.context = context;
        this.list = list;

    }

    /**
     * 设置数据源
     *
     * @param list 新的数据列表
     */
    public void setDate(List<HotRecoverySchemeItemData> list) {
        // Replaces the reference only; rows change once the table is notified or laid out again.
        this.list = list;
    }

    @Override
    public int getCount() {
        // Zero rows are reported when no list is set.
        if (list != null) {
            return list.size();
        } else {
            return 0;
        }
    }

    @Override
    public Object getItem(int position) {
        if (list != null) {
            // Gives the item at the index, or null without a list.
            return list.get(position);
        } else {
            return null;
        }

    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Child views are found once per inflated row and cached in its tag for reuse.
        ViewHold holder;
        if (convertView == null) {
            holder = new ViewHold();
            // Passing parent with attachToRoot false applies the root's layout parameters from the
            // XML without adding the row to the list itself.
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.hotrecovery_scheme_layout_right_item, parent, false);
            //以数据标签顺序，获取控件
            holder.tv_schemetype = (TextView) V.f(convertView, R.id.tv_schemetype);
            holder.tv_cycle = (TextView) V.f(convertView, R.id.tv_cycle);
            holder.tv_controltime = (TextView) V.f(convertView, R.id.tv_controltime);// 控制时间
            holder.tv_controlmode = (TextView) V.f(convertView, R.id.tv_controlmode);
            holder.tv_mode = (TextView) V.f(convertView, R.id.tv_mode);// 方式
            holder.tv_songtemperature = (TextView) V.f(convertView, R.id.tv_songtemperature);
            holder.tv_opencloseflag = (TextView) V.f(convertView, R.id.tv_opencloseflag);// 开关标志
            holder.tv_paivalveset = (TextView) V.f(convertView, R.id.tv_paivalveset);
            holder.tv_paimachineset = (TextView) V.f(convertView, R.id.tv_paimachineset);
            holder.tv_newvalveset = (TextView) V.f(convertView, R.id.tv_newvalveset);
            holder.tv_songmachineset = (TextView) V.f(convertView, R.id.tv_songmachineset);
            holder.tv_runnerset = (TextView) V.f(convertView, R.id.tv_runnerset);
            holder.tv_watervalveset = (TextView) V.f(convertView, R.id.tv_watervalveset);
            convertView.setTag(holder);
        } else {
            holder = (ViewHold) convertView.getTag();
        }


        //列表右侧数据内容填充

        holder.tv_schemetype.setText(list.get(position).getSchemeType());
        holder.tv_cycle.setText(list.get(position).getCycle());

        holder.tv_controltime.setText(list.get(position).getControlTime());
        holder.tv_controlmode.setText(list.get(position).getControlMode());
        holder.tv_mode.setText(list.get(position).getMode());

        holder.tv_songtemperature.setText(list.get(position).getSongTemperature());
        holder.tv_opencloseflag.setText(list.get(position).getOpencloseFlag());
        holder.tv_paivalveset.setText(list.get(position).getPaiValveSet());

        holder.tv_paimachineset.setText(list.get(position).getPaiMachineSet());
        holder.tv_newvalveset.setText(list.get(position).getNewValveSet());
        holder.tv_songmachineset.setText(list.get(position).getSongMachineSet());

        holder.tv_runnerset.setText(list.get(position).getRunnerSet());
        holder.tv_watervalveset.setText(list.get(position).getWaterValveSet());


        return convertView;
    }

    /**
     * Static holder with no link to the adapter instance.
     */
    static class ViewHold {
        TextView tv_schemetype;
        TextView tv_cycle;
        TextView tv_controltime;
        TextView tv_controlmode;
        TextView tv_mode;
        TextView tv_songtemperature;
        TextView tv_opencloseflag;
        TextView tv_paivalveset;
        TextView tv_paimachineset;
        TextView tv_newvalveset;
        TextView tv_songmachineset;
        TextView tv_runnerset;
        TextView tv_watervalveset;
    }

    @Override
    public void onClick(View v) {
        v.getId();

    }


}
