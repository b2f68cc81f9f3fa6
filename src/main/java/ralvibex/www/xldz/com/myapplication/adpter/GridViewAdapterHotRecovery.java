/*
 * Binds each unit in a GroupBean's aircon list to a grid cell and turns touches on a cell into
 * single or double taps. getView casts each entry to AirHotRecoveryStateBean and shows its name
 * and selection highlight. It then shows either a message panel or a detail panel with machine,
 * exhaust and blower states, the two temperatures and the work mode. Tap timing is kept in static
 * fields of AirConditionerControlActivityNew (exitTime, clickPosition) and in the static
 * sClickGroupPosition, so every grid shares it. A single tap toggles one unit's selection. A
 * double tap makes that unit the only selection, posts two handler messages, then ignores touches
 * for two seconds.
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
import ralvibex.www.xldz.com.myapplication.entity.AirHotRecoveryStateBean;
import ralvibex.www.xldz.com.myapplication.entity.AirStateBean;
import ralvibex.www.xldz.com.myapplication.entity.GroupBean;
import ralvibex.www.xldz.com.myapplication.uitls.Contants;

/**
 * One adapter per group; mGroupPosition is passed back to the parent adapter in onCheck and is
 * compared during double-tap detection.
 */
public class GridViewAdapterHotRecovery extends BaseAdapter {

    /**
     * downtime and uptime belong to the adapter, not to a cell, so every cell in this grid writes
     * to the same pair; uptime minus downtime is the press length.
     */
    private long downtime = 0;
    private long uptime = 0;
    /**
     * mLastTime is loaded from the activity's exitTime on each touch, and mCurTime is the time of
     * that touch; their difference decides single versus double tap.
     */
    private  long  mLastTime = 0;
    private long mCurTime = 0;
    /**
     * Static, so it is shared by all instances: a tap in another group's grid at the same position
     * still counts as a new single tap.
     */
    private static int sClickGroupPosition = -1;

    private  AirConditionerControlAdapter mGroupAdapter;

    private int mGroupPosition;

    private Context mContext;

    private GroupBean mGroupBean;

    /**
     * The context must be an AirConditionerControlActivityNew, because the touch handler casts it
     * to call setRemoteStatus and reach mHandler.
     */
    public GridViewAdapterHotRecovery(Context context,AirConditionerControlAdapter groupAdapter, int groupPosition,GroupBean groupBean) {
        this.mContext = context;
        this.mGroupAdapter = groupAdapter;
        mGroupPosition = groupPosition;
        this.mGroupBean = groupBean;
    }

    /**
     * Only swaps the reference; nothing here asks the grid to redraw.
     */
    public void setData(GroupBean data) {
        this.mGroupBean = data;
    }

    @Override
    public int getCount() {
        // A null bean or a null list both give an empty grid rather than an exception.
        if (mGroupBean == null) {
            return 0;
        } else if (mGroupBean.getAirconList() == null) {
            return 0;
        }
        return mGroupBean.getAirconList().size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, not the bean; getView and the touch handler read the bean
        // straight from mGroupBean.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // Inflates and looks up the child views only once per recycled view and caches them in the
        // tag. A reused view still holds the previous item's text and icons, so every field must
        // be rebound below.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.gridview_adpter_new_wind, null);
            holder.add = (TextView) convertView.findViewById(R.id.add);
            holder.detail = (LinearLayout) convertView.findViewById(R.id.detail);
            holder.ll_abnormal = (LinearLayout) convertView.findViewById(R.id.ll_abnormal);
            holder.layout = (RelativeLayout) convertView.findViewById(R.id.layout);
            holder.selected = (ImageView) convertView.findViewById(R.id.selected);
            holder.yichang_text = (TextView) convertView.findViewById(R.id.yichang_text);
            holder.iv_machine = (ImageView) convertView.findViewById(R.id.iv_machine);
            holder.tv_machine = (TextView) convertView.findViewById(R.id.tv_machine);
            holder.tv_workmode = (TextView) convertView.findViewById(R.id.tv_workmode);
            holder.tv_hui_temp = (TextView) convertView.findViewById(R.id.tv_hui_temp);
            holder.tv_song_temp = (TextView) convertView.findViewById(R.id.tv_song_temp);
            holder.iv_hui_feng = (ImageView) convertView.findViewById(R.id.iv_hui_feng);
            holder.tv_hui_feng = (TextView) convertView.findViewById(R.id.tv_hui_feng);
            holder.iv_song_feng = (ImageView) convertView.findViewById(R.id.iv_song_feng);
            holder.tv_song_feng = (TextView) convertView.findViewById(R.id.tv_song_feng);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Every entry in this group's list must be an AirHotRecoveryStateBean, or this cast
        // throws; a null name also throws on toString().
        AirHotRecoveryStateBean state = (AirHotRecoveryStateBean) mGroupBean.getAirconList().get(position);
        // 设置名字
        holder.add.setText(state.getName().toString());
        // 设置选中状态
        changedBG(state,holder);
        // 异常
        if (state.getAbnormal() != null && "1".equals(state.getAbnormal())) {
            // An abnormal flag of "1" takes priority: the message panel replaces the detail panel.
            holder.ll_abnormal.setVisibility(View.VISIBLE);
            holder.detail.setVisibility(View.GONE);
            holder.yichang_text.setText(state.getMessage());
        } else if ((state.getMessage()!=null&&!state.getMessage().contains("-"))) {
            // A non-null message that has no "-" also shows the message panel. For example, "-"
            // falls through to the details, but any other text is shown as is.
            holder.ll_abnormal.setVisibility(View.VISIBLE);
            holder.detail.setVisibility(View.GONE);
            holder.yichang_text.setText(state.getMessage());
        } else {
            // 故障
            if ("1".equals(state.getRunnerFaultStatus()) || "-".equals(state.getRunnerFaultStatus())) {
                // Fault status is checked before run status, so a fault of "1" or "-" shows the
                // abnormal icon even if the unit reports running.
                holder.detail.setVisibility(View.VISIBLE);
                holder.detail.setVisibility(View.VISIBLE);
                holder.ll_abnormal.setVisibility(View.GONE);
                holder.iv_machine.setImageResource(R.mipmap.machine_abnormal);
                holder.tv_machine.setText("故障");
                holder.tv_machine.setTextColor(mContext.getResources().getColor(R.color.yellow_runner));
            } else if ("0".equals(state.getReturnRunStatus()) || "-".equals(state.getReturnRunStatus())) {
                // 设置未运行
                holder.detail.setVisibility(View.VISIBLE);
                holder.detail.setVisibility(View.VISIBLE);
                holder.ll_abnormal.setVisibility(View.GONE);
                holder.iv_machine.setImageResource(R.mipmap.machine_close);
                holder.tv_machine.setText("关");
                holder.tv_machine.setTextColor(mContext.getResources().getColor(R.color.green_runner));
            } else if ("1".equals(state.getReturnRunStatus())) {
                // 设置运行
                holder.layout.setVisibility(View.VISIBLE);
                holder.detail.setVisibility(View.VISIBLE);
                holder.ll_abnormal.setVisibility(View.GONE);
                holder.iv_machine.setImageResource(R.mipmap.machine_normal);
                holder.tv_machine.setText("开");
                holder.tv_machine.setTextColor(mContext.getResources().getColor(R.color.red_runner));
            }

            // Each temperature is written only when non-null; a null leaves whatever text the
            // reused view already holds.
            if (state.getReturnAirTemp() != null) {
                holder.tv_hui_temp.setText(state.getReturnAirTemp());
            }
            if (state.getBlastAirTemp() != null) {
                holder.tv_song_temp.setText(state.getBlastAirTemp());
            }

            // Work mode codes "0" or "-", "1" and "3" pick one of three labels; any other code,
            // such as "2", leaves the label unchanged.
            if ("0".equals(state.getWorkMode())|| "-".equals(state.getWorkMode())) {
                holder.tv_workmode.setText("本地");
            } else if ("1".equals(state.getWorkMode())) {
                holder.tv_workmode.setText("自动");
            } else if ("3".equals(state.getWorkMode())) {
                holder.tv_workmode.setText("手动");
            }

            // Exhaust fan order: fault ("1" or "-") first, then off ("0" or "-"); every other
            // value, null included, shows the running icon and color.
            if ("1".equals(state.getExhaustFaultStatus()) || "-".equals(state.getExhaustFaultStatus())) {
                holder.tv_hui_feng.setText("故障");
                holder.tv_hui_feng.setTextColor(mContext.getResources().getColor(R.color.yellow_runner));
                holder.iv_hui_feng.setImageResource(R.mipmap.valve_abnormal);
            } else if ("0".equals(state.getExhaustRunStats())|| "-".equals(state.getExhaustRunStats())) {
                holder.tv_hui_feng.setText("关");
                holder.tv_hui_feng.setTextColor(mContext.getResources().getColor(R.color.green_runner));
                holder.iv_hui_feng.setImageResource(R.mipmap.valve_close);
            } else {
                holder.tv_hui_feng.setText("开");
                holder.tv_hui_feng.setTextColor(mContext.getResources().getColor(R.color.red_runner));
                holder.iv_hui_feng.setImageResource(R.mipmap.valve_normal);
            }
            // The blower follows the same order as the exhaust fan: fault, then off, else running.
            if ("1".equals(state.getBlowerFaultStatus()) || "-".equals(state.getBlowerFaultStatus())) {
                holder.tv_song_feng.setText("故障");
                holder.tv_song_feng.setTextColor(mContext.getResources().getColor(R.color.yellow_runner));
                holder.iv_song_feng.setImageResource(R.mipmap.valve_abnormal);
            } else if ("0".equals(state.getBlowerRunStatus())|| "-".equals(state.getBlowerRunStatus())) {
                holder.tv_song_feng.setText("关");
                holder.tv_song_feng.setTextColor(mContext.getResources().getColor(R.color.green_runner));
                holder.iv_song_feng.setImageResource(R.mipmap.valve_close);
            } else {
                holder.tv_song_feng.setText("开");
                holder.tv_song_feng.setTextColor(mContext.getResources().getColor(R.color.red_runner));
                holder.iv_song_feng.setImageResource(R.mipmap.valve_normal);
            }
        }
        // Effectively final copy so the listener can keep the holder of the cell being bound.
        final ViewHolder finalHolder = holder;

        // 点击，双击
        convertView.setOnTouchListener(new MyOnTouchListener(mGroupPosition, position, finalHolder));
        // A new listener is set on each bind and replaces the old one, so it always carries this
        // cell's current position.
        return convertView;
    }

    /**
     * Unselected units get the lighter grey and a hidden check mark; selected units get the darker
     * grey, white name text and a visible mark. Only the selected branch sets the name color.
     */
    private void changedBG(AirStateBean airconStatus, ViewHolder finalHolder) {
        if (!airconStatus.getIfSelectedFlag()) {
            finalHolder.layout.setBackgroundColor(Color.parseColor("#a5a5a5"));
            finalHolder.selected.setVisibility(View.INVISIBLE);
        } else {
            finalHolder.layout.setBackgroundColor(Color.parseColor("#838383"));
            finalHolder.add.setTextColor(Color.parseColor("#FFFFFF"));
            finalHolder.selected.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Flips the unit's flag and keeps the activity's mSelectedNum and checkListMap in step. The
     * key is address, "-", groupId, and the value is the address parsed as an Integer: address
     * "12" in group "3" gives key "12-3" with value 12. A non-numeric address throws
     * NumberFormatException.
     */
    private void changedFalg(AirStateBean state) {
        if (!state.getIfSelectedFlag()) {
            state.setIfSelectedFlag(true);
            AirConditionerControlActivityNew.mSelectedNum++;
            AirStateBean aircon = state;
            AirConditionerControlActivityNew.checkListMap.put(aircon.getAddress() + "-" + aircon.getGroupId(), Integer.valueOf(aircon.getAddress()));
        } else {
            state.setIfSelectedFlag(false);
            AirConditionerControlActivityNew.mSelectedNum--;
            AirStateBean aircon = state;
            AirConditionerControlActivityNew.checkListMap.remove(aircon.getAddress() + "-" + aircon.getGroupId());
        }
    }

    private class MyOnTouchListener implements View.OnTouchListener {

        /**
         * Set when a double tap is handled, and cleared by a background thread two seconds later;
         * while it is true every touch on this cell is swallowed.
         */
        boolean isDoubleHandle = false;

        public MyOnTouchListener(int groupPosition, int position, ViewHolder holder) {
            this.mGroupPosition = groupPosition;
            this.position = position;
            this.mHolder = holder;
        }

        private int position;
        private int mGroupPosition;
        private ViewHolder mHolder;

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // exitTime holds the time of the last tap recognized in any grid, because both tap
            // branches write it back.
            mLastTime = AirConditionerControlActivityNew.exitTime;
            mCurTime = System.currentTimeMillis();
            // 双击处理中，忽略所有触摸事件
            if (isDoubleHandle) {
                // Returning true consumes the event, so the view sees nothing while a double tap
                // is being handled.
                return true;
            }
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // Records the press start for the tap-length test on release.
                    downtime = System.currentTimeMillis();
                    break;
                case MotionEvent.ACTION_UP:
                    uptime = System.currentTimeMillis();
                    Log.e("ktapp", "uptime is:" + uptime + "; downtime" + downtime);
                    // Only presses shorter than 200 ms count as taps; longer presses change
                    // nothing.
                    if (uptime - downtime < 200) // 识别手势为点击或者双击
                    {
                        // A tap counts as single if more than 500 ms have passed, or if the
                        // position or group differs from the last tap. For example, a tap on
                        // position 2 at t=1000 and another there at t=1300 in the same group gives
                        // 300, so the second is a double tap; at t=1600 it would be single.
                        if ((mCurTime - mLastTime) > 500 || (AirConditionerControlActivityNew.clickPosition != position) || sClickGroupPosition != mGroupPosition) {
                            Log.e("ktapp", "单击");
                            // A single click toggles the selection, then records this group, position
                            // and time so that the next quick tap here counts as a double click.
                            sClickGroupPosition = mGroupPosition;
                            // The flag and selection map are updated before setRemoteStatus, so
                            // the activity reads the new count.
                            changedFalg(mGroupBean.getAirconList().get(position));
                            // Both click position fields of the activity get this position.
                            AirConditionerControlActivityNew.clickPosition =
                                    AirConditionerControlActivityNew.doubleClickPostion = position;
                            AirConditionerControlActivityNew.exitTime = mCurTime;
                            ((AirConditionerControlActivityNew) mContext).setRemoteStatus();
                            // Repaints just this cell's background through the saved holder
                            // instead of rebinding the whole grid.
                            changedBG(mGroupBean.getAirconList().get(position), mHolder);
                            // Passes the new selection flag and the bean so the parent adapter can
                            // update the group.
                            mGroupAdapter.onCheck(mGroupPosition, mGroupBean.getAirconList().get(position).getIfSelectedFlag(), mGroupBean);
                        } else {
                            Log.e("ktapp", "双击");
                            // Set before the thread starts, so later touches are ignored at once.
                            isDoubleHandle = true;
                            Thread thread = new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        // Suppression lasts two seconds; the flag is cleared only
                                        // if the sleep is not interrupted.
                                        Thread.sleep(2 * 1000);
                                        isDoubleHandle = false;
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            });
                            thread.start();
                            AirConditionerControlActivityNew.exitTime = mCurTime;
                            // mGroupAdapter.qq() runs first; after it, this unit is marked
                            // selected and becomes the only entry in the selection state.
                            mGroupAdapter.qq();
                            AirStateBean state = mGroupBean.getAirconList().get(position);
                            state.setIfSelectedFlag(true);
                            // Clears the map and then adds only this unit, so the count of 1
                            // matches the map's single entry.
                            AirConditionerControlActivityNew.checkListMap.clear();
                            AirConditionerControlActivityNew.mSelectedNum = 1;
                            mGroupBean.setSelectNumber(1);
                            AirStateBean aircon = state;
                            AirConditionerControlActivityNew.checkListMap.put(aircon.getAddress() + "-" + aircon.getGroupId(), Integer.valueOf(aircon.getAddress()));
                            ((AirConditionerControlActivityNew) mContext).mHandler.sendEmptyMessage(Contants.QueryAriConditionerState);
                            ((AirConditionerControlActivityNew) mContext).mHandler.sendEmptyMessage(Contants.AriConditionerNotify);

                        }
                    }

                    break;
                default:
                    break;
            }
            // Every action returns true, so this cell consumes all touch events, not just taps.
            return true;
        }

    }

    /**
     * Caches the child views of one cell so recycled cells need no further findViewById calls.
     */
    private class ViewHolder {
        public TextView add;
        public TextView tv_machine;
        public ImageView selected;
        public LinearLayout detail;
        public LinearLayout ll_abnormal;
        public RelativeLayout layout;
        private ImageView iv_hui_feng;
        private ImageView iv_song_feng;
        private TextView tv_hui_temp;
        private TextView tv_song_temp;
        private TextView tv_workmode;
        private TextView tv_hui_feng;
        private TextView tv_song_feng;
        private ImageView iv_machine;
        public TextView yichang_text;
    }

}
