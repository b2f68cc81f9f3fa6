/*
 * Fills the right-hand columns of a record table, one row per HotRecoveryRecordRightBean. Each row
 * inflates a tab layout, paints its sixteen text fields the same blue and copies the bean's string
 * getters into them. The list can be replaced through setDate and may be null, in which case no
 * rows are shown.
 */
package ralvibex.www.xldz.com.myapplication.adpter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lib.utils.myutils.util.V;

import ralvibex.www.xldz.com.myapplication.R;
import ralvibex.www.xldz.com.myapplication.entity.HotRecoveryRecordRightBean;

import java.util.List;

public class HotRecoveryRecordRightAdapter extends RecordRightAdapter implements View.OnClickListener {
    private Context context;
    /**
     * Package-visible data source; null is allowed and treated as empty by getCount and getItem.
     */
    List<HotRecoveryRecordRightBean> list;

    //构造方法
    public HotRecoveryRecordRightAdapter(Context context, List<HotRecoveryRecordRightBean> list) {
        this.context = context;
        this.list = list;

    }

    /**
     * 设置数据源
     *
     * @param list 新的数据列表
     */
    public void setDate(List<HotRecoveryRecordRightBean> list) {
        // Only replaces the reference; the table shows the new rows after the next data-set change
        // notification or layout pass.
        this.list = list;
    }

    @Override
    public int getCount() {
        // A null list yields zero rows rather than an exception.
        if (list != null) {
            return list.size();
        } else {
            return 0;
        }
    }

    @Override
    public Object getItem(int position) {
        if (list != null) {
            // Returns the bean at the index, or null when no list is set.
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
        // Holder reuse: the text views are looked up once through V.f and kept in the row's tag.
        ViewHold holder;
        if (convertView == null) {
            holder = new ViewHold();
            // Inflated with a null parent, so the layout's root is not attached here and its own
            // layout parameters are not applied against the list.
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.hotrecovery_record_layout_right_tab, null);
            holder.tv_tasktype = (TextView) V.f(convertView, R.id.tv_tasktype);
            holder.tv_usercode = (TextView) V.f(convertView, R.id.tv_usercode);
            holder.tv_time = (TextView) V.f(convertView, R.id.tv_time);
            holder.tv_opType = (TextView) V.f(convertView, R.id.tv_opType);
            holder.tv_modename = (TextView) V.f(convertView, R.id.tv_modename);

            holder.tv_name = (TextView) V.f(convertView, R.id.tv_name);
            holder.tv_controlmode = (TextView) V.f(convertView, R.id.tv_controlmode);//控制模式
            holder.tv_arimode = (TextView) V.f(convertView, R.id.tv_arimode);//方式

            holder.tv_unitAutoStartStop = (TextView) V.f(convertView, R.id.tv_unitAutoStartStop);
            holder.tv_blowerTemp = (TextView) V.f(convertView, R.id.tv_blowerTemp);
            holder.tv_runner = (TextView) V.f(convertView, R.id.tv_runner);

            holder.tv_blowerfan = (TextView) V.f(convertView, R.id.tv_blowerfan);
            holder.tv_exhaustfan = (TextView) V.f(convertView, R.id.tv_exhaustfan);
            holder.tv_exhaustvalve = (TextView) V.f(convertView, R.id.tv_exhaustvalve);

            holder.tv_newairvalve = (TextView) V.f(convertView, R.id.tv_newairvalve);
            holder.tv_watervalve = (TextView) V.f(convertView, R.id.tv_watervalve);


            convertView.setTag(holder);
        } else {
            holder = (ViewHold) convertView.getTag();
        }


        // 文字颜色
        holder.tv_tasktype.setTextColor(Color.parseColor("#009fe8"));
        holder.tv_usercode.setTextColor(Color.parseColor("#009fe8"));
        holder.tv_time.setTextColor(Color.parseColor("#009fe8"));
        holder.tv_opType.setTextColor(Color.parseColor("#009fe8"));
        holder.tv_modename.setTextColor(Color.parseColor("#009fe8"));

        holder.tv_name.setTextColor(Color.parseColor("#009fe8"));
        holder.tv_controlmode.setTextColor(Color.parseColor("#009fe8"));
        holder.tv_arimode.setTextColor(Color.parseColor("#009fe8"));

        holder.tv_unitAutoStartStop.setTextColor(Color.parseColor("#009fe8"));
        holder.tv_blowerTemp.setTextColor(Color.parseColor("#009fe8"));
        holder.tv_runner.setTextColor(Color.parseColor("#009fe8"));

        holder.tv_blowerfan.setTextColor(Color.parseColor("#009fe8"));
        holder.tv_exhaustfan.setTextColor(Color.parseColor("#009fe8"));
        holder.tv_exhaustvalve.setTextColor(Color.parseColor("#009fe8"));

        holder.tv_newairvalve.setTextColor(Color.parseColor("#009fe8"));
        holder.tv_watervalve.setTextColor(Color.parseColor("#009fe8"));


        // Each field reads list.get(position) again, so the list must still hold this position
        // while the row is bound.
        holder.tv_tasktype.setText(list.get(position).getTaskType());// 获取类型
        holder.tv_usercode.setText(list.get(position).getUserCode());
        holder.tv_time.setText(list.get(position).getTime());

        holder.tv_opType.setText(list.get(position).getOpType());
        holder.tv_modename.setText(list.get(position).getModeName());

        holder.tv_name.setText(list.get(position).getName());
        holder.tv_controlmode.setText(list.get(position).getControlMode());

        holder.tv_arimode.setText(list.get(position).getAirMode());
        holder.tv_unitAutoStartStop.setText(list.get(position).getUnitAutoStartStop());


        holder.tv_blowerTemp.setText(list.get(position).getBlowerTemp());
        holder.tv_runner.setText(list.get(position).getRunner());
        holder.tv_blowerfan.setText(list.get(position).getBlowerFan());


        holder.tv_exhaustfan.setText(list.get(position).getExhaustFan());
        holder.tv_exhaustvalve.setText(list.get(position).getExhaustValve());

        holder.tv_newairvalve.setText(list.get(position).getNewAirValve());
        holder.tv_watervalve.setText(list.get(position).getWaterValve());



        return convertView;
    }

    /**
     * Static nested class, so holders keep no reference to the adapter.
     */
    static class ViewHold {
        TextView tv_tasktype;
        TextView tv_usercode;
        TextView tv_time;
        TextView tv_opType;
        TextView tv_modename;
        TextView tv_name;
        TextView tv_controlmode;
        TextView tv_arimode;
        TextView tv_unitAutoStartStop;
        TextView tv_blowerTemp;
        TextView tv_runner;
        TextView tv_blowerfan;
        TextView tv_exhaustfan;
        TextView tv_exhaustvalve;
        TextView tv_newairvalve;
        TextView tv_watervalve;

    }

    @Override
    public void onClick(View v) {
        v.getId();

    }


}
