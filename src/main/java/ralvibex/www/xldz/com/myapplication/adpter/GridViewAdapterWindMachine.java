/*
 * Shows one group's devices (the airconList of a GroupBean) as grid cells with name, set
 * temperature, room temperature, on/off or abnormal state, and a selection highlight. Each cell
 * gets a touch listener that treats a short press as a tap and tells single taps from double taps
 * by timestamp, position and group. Tap state lives in static fields of
 * AirConditionerControlActivityNew and in sLastClickGroup, so it is shared across every group's
 * adapter. A single tap toggles the device in the activity's selected count and checkListMap and
 * then reports to the group adapter through onCheck. A double tap makes this device the only entry
 * and posts two handler messages, which requires mContext to be an
 * AirConditionerControlActivityNew.
 */
package ralvibex.www.xldz.com.myapplication.adpter;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import ralvibex.www.xldz.com.myapplication.R;
import ralvibex.www.xldz.com.myapplication.activity.AirConditionerControlActivityNew;
import ralvibex.www.xldz.com.myapplication.entity.AirNewMachineStateBean;
import ralvibex.www.xldz.com.myapplication.entity.AirStateBean;
import ralvibex.www.xldz.com.myapplication.entity.GroupBean;
import ralvibex.www.xldz.com.myapplication.uitls.Contants;

public class GridViewAdapterWindMachine extends BaseAdapter {


    /**
     * Timestamps of the last ACTION_DOWN and ACTION_UP; one pair per adapter instance, shared by
     * every cell's listener in this grid.
     */
    private long downtime = 0;
    private long uptime = 0;
    /**
     * Both are overwritten at the start of every touch event: mLastTime with the activity's last
     * single-tap time, and mCurTime with the current clock.
     */
    private long mLastTime;
    private long mCurTime;
    /**
     * Static, so it is shared by the adapters of all groups; a second tap counts as a double tap
     * only when it lands in the same group as the last single tap.
     */
    private static int sLastClickGroup = -1;
    private GroupBean mGroupBean;
    private int mGroupPosition;
    private Context mContext;
    private AirConditionerControlAdapter mGroupAdapter;

    /**
     * groupPosition is passed to every cell listener, which compares it with sLastClickGroup and
     * forwards it to onCheck.
     */
    public GridViewAdapterWindMachine(Context mContext, AirConditionerControlAdapter mAirConditionerControlAdapter,
                                      int groupPosition, GroupBean groupBean) {
        this.mContext = mContext;
        this.mGroupAdapter = mAirConditionerControlAdapter;
        this.mGroupPosition = groupPosition;
        this.mGroupBean = groupBean;
    }

    /**
     * Only swaps the reference; getCount and getView read the new group the next time the grid
     * lays out.
     */
    public void setData(GroupBean groupBean) {
        this.mGroupBean = groupBean;
    }

    @Override
    public int getCount() {
        if (mGroupBean == null) {
            return 0;
        }else{
            if (mGroupBean.getAirconList() == null) {
                return 0;
            }else {
                return mGroupBean.getAirconList().size();
            }
        }
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Standard holder reuse: child views are looked up once per inflated cell and kept in the
        // view's tag.
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.gridview_adpter, null);
            holder.name = (TextView) convertView.findViewById(R.id.name);
            holder.sd = (TextView) convertView.findViewById(R.id.sd);
            holder.dq = (TextView) convertView.findViewById(R.id.dq);
            holder.wd1 = (TextView) convertView.findViewById(R.id.wd1);
            holder.wd2 = (TextView) convertView.findViewById(R.id.wd2);
            holder.img = (ImageView) convertView.findViewById(R.id.img);
            holder.detail = (LinearLayout) convertView.findViewById(R.id.detail);
            holder.yichang = (LinearLayout) convertView.findViewById(R.id.yichang);
            holder.layout = (RelativeLayout) convertView.findViewById(R.id.layout);       //多选布局
            holder.selected = (ImageView) convertView.findViewById(R.id.selected);   //多选选中图片
            holder.yichang_text = (TextView) convertView.findViewById(R.id.yichang_text);   //异常显示 数据
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The list element must be an AirNewMachineStateBean for this cast; the selection helpers
        // only need its AirStateBean type.
        AirNewMachineStateBean airNewMachineStateBean = (AirNewMachineStateBean) mGroupBean.getAirconList().get(position);
        // Colors are applied before the texts and visibility are set, following the bean's current
        // selection flag.
        holder.name.setText(airNewMachineStateBean.getName().toString());
        changedBG(airNewMachineStateBean, holder);
        // The room temperature must be integer text for parseInt. Values above 70 are divided by
        // 10 with integer division: "255" becomes 25, while "23" stays 23.
        int wd1 = 0;
        holder.wd1.setText((airNewMachineStateBean.getTemp() == null ? "--℃" : (airNewMachineStateBean.getTemp() + "℃")));
        if (airNewMachineStateBean.getRoomTemp() != null) {
            wd1 = Integer.parseInt(airNewMachineStateBean.getRoomTemp());
            if (wd1 > 70) {
                wd1 = wd1 / 10;
            }
        }
        holder.wd2.setText(airNewMachineStateBean.getRoomTemp() == null ? "--℃" : wd1 + "℃");

        // An abnormal device hides the normal details and shows its message instead. Otherwise the
        // on/off flag picks the off or on image.
        if ("1".equals(airNewMachineStateBean.getAbnormal())) {
            holder.layout.setVisibility(View.VISIBLE);
            holder.detail.setVisibility(View.GONE);

            holder.yichang.setVisibility(View.VISIBLE);
            holder.yichang_text.setText(airNewMachineStateBean.getMessage());
        } else {
            if ("0".equals(airNewMachineStateBean.getOnOff())) {   //0:关闭，1:开启
                holder.detail.setVisibility(View.VISIBLE);
                holder.img.setImageResource(R.mipmap.guan_3);
                holder.yichang.setVisibility(View.GONE);
            } else if ("1".equals(airNewMachineStateBean.getOnOff())) {
                holder.layout.setVisibility(View.VISIBLE);
                holder.detail.setVisibility(View.VISIBLE);
                holder.img.setImageResource(R.mipmap.kai_3);
                holder.yichang.setVisibility(View.GONE);
            }
        }
        // A new listener is attached on every bind so that a recycled cell carries the position
        // and holder of the item it now shows.
        convertView.setOnTouchListener(new MyOnTouchListener(mGroupPosition, position, holder));
        return convertView;
    }

    /**
     * Unselected cells get a white background with grey text and a hidden check image. Selected
     * cells get the same grey as background with white text and a visible check image.
     */
    private void changedBG(AirStateBean airStateBean, ViewHolder holder) {
        if (!airStateBean.getIfSelectedFlag()) {
            holder.layout.setBackgroundColor(Color.parseColor("#FFFFFF"));
            holder.name.setTextColor(Color.parseColor("#9DA4B4"));
            holder.wd1.setTextColor(Color.parseColor("#9DA4B4"));
            holder.wd2.setTextColor(Color.parseColor("#9DA4B4"));

            holder.sd.setTextColor(Color.parseColor("#9DA4B4"));
            holder.dq.setTextColor(Color.parseColor("#9DA4B4"));

            holder.selected.setVisibility(View.INVISIBLE);
        } else {

            holder.layout.setBackgroundColor(Color.parseColor("#9DA4B4"));
            holder.name.setTextColor(Color.parseColor("#FFFFFF"));
            holder.wd1.setTextColor(Color.parseColor("#FFFFFF"));
            holder.wd2.setTextColor(Color.parseColor("#FFFFFF"));

            holder.sd.setTextColor(Color.parseColor("#FFFFFF"));
            holder.dq.setTextColor(Color.parseColor("#FFFFFF"));

            holder.selected.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Toggles the device's flag and keeps the activity's shared count and map in step. The key is
     * "address-groupId" and the value is the parsed address; address "12" in group "3" gives key
     * "12-3" with value 12.
     */
    private void changedFalg(AirStateBean airStateBean) {
        if (!airStateBean.getIfSelectedFlag()) {
            airStateBean.setIfSelectedFlag(true);
            AirConditionerControlActivityNew.mSelectedNum++;
            AirConditionerControlActivityNew.checkListMap.put(
                    airStateBean.getAddress() + "-"
                            + airStateBean.getGroupId(), Integer.valueOf(airStateBean.getAddress()));
        } else {
            airStateBean.setIfSelectedFlag(false);
            AirConditionerControlActivityNew.mSelectedNum--;
            AirConditionerControlActivityNew.checkListMap.remove(
                    airStateBean.getAddress() + "-"
                            + airStateBean.getGroupId());
        }
    }

    /**
     * Caches the cell's child views so getView can skip findViewById on recycled cells.
     */
    private class ViewHolder {
        public TextView wd1;
        public TextView wd2;
        public TextView name;
        public TextView sd;
        public TextView dq;
        public TextView yichang_text;
        public ImageView img;
        public LinearLayout detail;    //非异常的内容
        public LinearLayout yichang;     //  异常的内容
        public RelativeLayout layout;
        public ImageView selected;   //选中的图片
    }

    /**
     * Holds the group and item position that were current when the cell was bound.
     */
    private class MyOnTouchListener implements View.OnTouchListener {

        private int mGroupPosition;
        private int position;
        private ViewHolder mHolder;

        public MyOnTouchListener(int groupPosition, int position, ViewHolder holder) {
            this.mGroupPosition = groupPosition;
            this.position = position;
            this.mHolder = holder;
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            mLastTime = AirConditionerControlActivityNew.exitTime;
            mCurTime = System.currentTimeMillis();
            switch (event.getAction()) {
                // ACTION_DOWN only records the press time; the tap is decided on release.
                case MotionEvent.ACTION_DOWN:
                    //手指按下的时间
                    downtime = System.currentTimeMillis();
                    break;
                // Example: down at 1000 ms and up at 1150 ms is a 150 ms tap. If the last single
                // tap was at 700 ms, the gap is 450 ms (at most 500), so the same position in the
                // same group counts as a double tap.
                case MotionEvent.ACTION_UP:
                    //手指松开的时间
                    uptime = System.currentTimeMillis();
                    //如果手指松开的时间和手指按下的时间之差小于200ms，则视为点击事件，反之，则视为滑动或其他手势
                    if (uptime - downtime < 200) {
                        // clickPosition holds only the item index, so the group of the last single
                        // tap is matched separately. A double tap
                        // leaves exitTime unchanged, so the 500 ms window still counts from the
                        // last single tap.
                        if ((mCurTime - mLastTime) <= 500
                                && AirConditionerControlActivityNew.clickPosition == position
                                && sLastClickGroup == mGroupPosition) { //在500ms内点击同一个item
                            Log.e("jia", "双击");
                            mGroupAdapter.qq();
                            // The tapped device is forced to selected rather than toggled, and the
                            // map is rebuilt to hold only it, so the count is reset to 1 both
                            // globally and on the group. State query and notify messages are then
                            // posted in that order.
                            AirStateBean airCr = mGroupBean.getAirconList().get(position);
                            airCr.setIfSelectedFlag(true);
                            AirConditionerControlActivityNew.checkListMap.clear();    //清除原有的
                            AirConditionerControlActivityNew.mSelectedNum = 1;
                            mGroupBean.setSelectNumber(1);    //标签下面的个数
                            AirConditionerControlActivityNew.checkListMap.put(airCr.getAddress() + "-" + airCr.getGroupId()
                                    , Integer.valueOf(airCr.getAddress()));
                            ((AirConditionerControlActivityNew) mContext).mHandler.sendEmptyMessage(Contants.QueryAriConditionerState);
                            ((AirConditionerControlActivityNew) mContext).mHandler.sendEmptyMessage(Contants.AriConditionerNotify);
                        } else {
                            // Single tap: selection is toggled first. Position, time and group are
                            // then stored for double-tap detection before the activity refreshes
                            // its remote status and the cell is recolored from the new flag.
                            Log.e("jia", "单击");
                            changedFalg(mGroupBean.getAirconList().get(position));
                            AirConditionerControlActivityNew.clickPosition = position;
                            AirConditionerControlActivityNew.doubleClickPostion = position;
                            AirConditionerControlActivityNew.exitTime = mCurTime;
                            sLastClickGroup = mGroupPosition;
                            ((AirConditionerControlActivityNew) mContext).setRemoteStatus();
                            changedBG(mGroupBean.getAirconList().get(position), mHolder);
                            // onCheck receives the flag after toggling, so the group adapter sees
                            // the device's new selection state.
                            mGroupAdapter.onCheck(mGroupPosition, mGroupBean.getAirconList().get(position).getIfSelectedFlag(), mGroupBean);
                        }
                    }
                    break;
            }
            // Every event is consumed, so gestures on the cell are handled only by this listener.
            return true;
        }
    }
}
