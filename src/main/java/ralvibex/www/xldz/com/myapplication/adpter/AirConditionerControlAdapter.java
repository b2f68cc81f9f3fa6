/*
 * Drives the air-conditioner control list: each group (GroupBean) has a header with a three-state
 * checkbox image, its name and a selected/total count, plus exactly one child row holding a grid
 * of that group's units. Selection is stored in three places that the methods keep in step: each
 * AirStateBean's flag, each group's selectNumber, and the static mSelectedNum and checkListMap of
 * AirConditionerControlActivityNew, whose keys are "address-groupId" and whose values are the
 * address as an Integer. The bulk and per-group select methods change all three and then post
 * Contants.AriConditionerNotify to the activity's mHandler, so mContext must be an
 * AirConditionerControlActivityNew. onCheck changes a single group's count and redraws its header
 * in place, using the header views recorded by getGroupView.
 */
package ralvibex.www.xldz.com.myapplication.adpter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lib.utils.myutils.util.V;

import ralvibex.www.xldz.com.myapplication.R;
import ralvibex.www.xldz.com.myapplication.activity.AirConditionerControlActivityNew;
import ralvibex.www.xldz.com.myapplication.entity.AirStateBean;
import ralvibex.www.xldz.com.myapplication.entity.GroupBean;
import ralvibex.www.xldz.com.myapplication.view.SodukuGridView;
import ralvibex.www.xldz.com.myapplication.uitls.Contants;

import java.util.ArrayList;
import java.util.List;

/**
 * 空调控制主页面组与子适配器
 */
public class AirConditionerControlAdapter extends BaseExpandableListAdapter implements View.OnTouchListener {

    private Context mContext;
    private List<GroupBean> mGroupBeans;
    /**
     * Maps group position to the header view currently showing that group, with null where none is
     * known; filled by getGroupView and read by onCheck.
     */
    public  List<View> views;

    public AirConditionerControlAdapter(Context context) {
        mContext = context;
        mGroupBeans = new ArrayList<>();
        views = new ArrayList<>();
    }

    /**
     * A null list is ignored and the current groups stay; the view is not told to refresh here.
     */
    public void setData(List<GroupBean> list) {
        if (list != null) {
            this.mGroupBeans = list;
        }
    }

    public List<GroupBean> getData() {
        return mGroupBeans;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        motionEvent.getAction();
        return false;
    }

    /**
     * 返回组的个数
     */
    @Override
    public int getGroupCount() {
        return mGroupBeans.size();
    }

    /**
     * 返回组中子项的个数
     */
    @Override
    public int getChildrenCount(int groupPosition) {
        // Every group has exactly one child, the grid row, whatever its number of units.
        return 1;
    }

    /**
     * @return 返回指定组
     */
    @Override
    public Object getGroup(int groupPosition) {
        return mGroupBeans.get(groupPosition);
    }

    /**
     * @return 返回指定组中的空调列表
     */
    @Override
    public List<AirStateBean> getChild(int groupPosition, int childPosition) {
        // Returns the group's whole unit list; childPosition is not used because there is only one
        // child.
        return mGroupBeans.get(groupPosition).getAirconList();
    }

    /**
     * @return 返回指定组的ID
     */
    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    /**
     * @return 返回指定组中的指定子项的ID
     */
    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    /**
     * @return 获取组Id是否具有稳定性
     */
    @Override
    public boolean hasStableIds() {
        // IDs are the positions themselves, given by getGroupId and getChildId.
        return true;
    }

    /**
     * 获取组视图
     */
    @Override
    public View getGroupView(final int groupPosition, boolean isExpanded, View convertView,
                             ViewGroup parent) {
        final ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.air_conditioner_control_detail_adpter, null);
            holder = new ViewHolder();
            holder.img = (ImageView) convertView.findViewById(R.id.checkbox);
            holder.arrow = (ImageView) convertView.findViewById(R.id.arrow);
            holder.add = (TextView) convertView.findViewById(R.id.add);
            holder.num = (TextView) convertView.findViewById(R.id.num);
            holder.checknum = (TextView) convertView.findViewById(R.id.checknum);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // onCheck looks up a group's view by its index in this list, so each view is stored at
        // its group's position.
        while (views.size() <= groupPosition) {
            views.add(null);
        }
        // A recycled header may still be recorded under another group; clearing that slot keeps
        // one view from being mapped to two groups, so onCheck never redraws the wrong header.
        int oldIndex = views.indexOf(convertView);
        if (oldIndex >= 0) {
            views.set(oldIndex, null);
        }
        views.set(groupPosition, convertView);
        if (isExpanded) {
            holder.arrow.setBackgroundResource(R.mipmap.btn_jt_xx);

        } else {
            holder.arrow.setBackgroundResource(R.mipmap.btn_jt_xy);
        }
        GroupBean groupBean = mGroupBeans.get(groupPosition);
        if (groupBean != null) {
            int selectNumber = groupBean.getSelectNumber();
            List<AirStateBean> airconList = groupBean.getAirconList();
            if (airconList != null) {
                // Picks the checkbox image from the counts: 5 of 5 gives btn_gx_qx, 3 of 5 gives
                // btn_gx_bf, and 0 of 5 or 0 of 0 gives btn_gx_wx.
                if (selectNumber == airconList.size()) {
                    if (selectNumber == 0) {
                        holder.img.setImageResource(R.mipmap.btn_gx_wx);
                    } else {
                        holder.img.setImageResource(R.mipmap.btn_gx_qx);
                    }
                } else {
                    if (selectNumber != 0) {
                        holder.img.setImageResource(R.mipmap.btn_gx_bf);
                    } else {
                        holder.img.setImageResource(R.mipmap.btn_gx_wx);
                    }
                }
            }
            holder.add.setText(groupBean.getName());
            holder.checknum.setText(String.valueOf(selectNumber));
            // Shown as "/total" next to checknum, e.g. "3" and "/5"; a null list shows "/0".
            holder.num.setText("/" + ((airconList == null) ? "0" : String.valueOf(airconList.size())));
            final ViewHolder finalHolder = holder;
            holder.img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Reads the displayed count: if any unit in the group is selected the whole
                    // group is cleared, otherwise every unit is selected, so tapping a partly
                    // selected group clears it.
                    if (Integer.valueOf(finalHolder.checknum.getText().toString()) > 0) {
                        itemQQ(groupPosition);
                    } else {
                        itemQX(groupPosition);
                    }
                }
            });
        }


        return convertView;
    }

    /**
     * 获取子项视图
     */
    @Override
    public View getChildView(int groupPosition, final int childPosition,
                             boolean isLastChild, View convertView, ViewGroup parent) {
        ChildViewHolder holder = null;
        if (convertView == null) {
            holder = new ChildViewHolder();

            convertView = LayoutInflater.from(mContext).inflate(R.layout.follow_view, null);

            holder.gridView = (SodukuGridView) convertView.findViewById(R.id.GridView_toolbar);

            convertView.setTag(holder);

            Log.e("luo", "convertView is null");
        } else {
            holder = (ChildViewHolder) convertView.getTag();

        }


        // The grid depends on the static machine type: 3 columns with the wind-machine adapter for
        // WindMachine or VRV, 2 columns with the heat-recovery adapter for
        // HotRecoveryNewWindMachine, and for any other type no adapter is set here.
        if (AirConditionerControlActivityNew.machineType == Contants.WindMachine || AirConditionerControlActivityNew.machineType == Contants.VRV) {
            holder.gridView.setNumColumns(3);
            // A new grid adapter is made on each call and is given this adapter, the group
            // position and its bean.
            GridViewAdapterWindMachine gridViewAdapter = new GridViewAdapterWindMachine(mContext, this, groupPosition, mGroupBeans.get(groupPosition));
            holder.gridView.setAdapter(gridViewAdapter);
        } else if (AirConditionerControlActivityNew.machineType == Contants.HotRecoveryNewWindMachine) {
            holder.gridView.setNumColumns(2);
            GridViewAdapterHotRecovery gridViewAdapter = new GridViewAdapterHotRecovery(mContext, this, groupPosition, mGroupBeans.get(groupPosition));
            holder.gridView.setAdapter(gridViewAdapter);
        }
        return convertView;
    }

    /**
     * 子项是否可选中
     */
    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }


    /**
     * 组视图的控件
     */
    class ViewHolder {
        public ImageView img;
        public ImageView arrow;
        public TextView add;
        public TextView num;
        public TextView checknum;
    }

    class ChildViewHolder {
        SodukuGridView gridView;
    }

    /**
     * Selects every unit: resets the static total and map, then counts and records each unit
     * again, so the result does not depend on the previous state.
     */
    public void qx() {
        AirConditionerControlActivityNew.mSelectedNum = 0;
        AirConditionerControlActivityNew.checkListMap.clear();
        for (int i = 0; i < mGroupBeans.size(); i++) {
            GroupBean groupBean = mGroupBeans.get(i);
            List<AirStateBean> airconList = groupBean.getAirconList();
            if (airconList != null) {
                groupBean.setSelectNumber(airconList.size());
                for (AirStateBean airStateBean : airconList) {
                    airStateBean.setIfSelectedFlag(true);
                    // Key is address and group id joined by "-", e.g. "12-3" maps to 12;
                    // Integer.valueOf throws NumberFormatException if the address is not numeric.
                    AirConditionerControlActivityNew.checkListMap.put(airStateBean.getAddress() + "-" + airStateBean.getGroupId(), Integer.valueOf(airStateBean.getAddress()));
                    AirConditionerControlActivityNew.mSelectedNum++;
                }
            }
        }
        ((AirConditionerControlActivityNew) mContext).mHandler.sendEmptyMessage(Contants.AriConditionerNotify);
    }

    /**
     * Clears every flag and count; groups with a null list still get selectNumber 0.
     */
    public void qq() {
        AirConditionerControlActivityNew.checkListMap.clear();
        for (int i = 0; i < mGroupBeans.size(); i++) {
            GroupBean groupBean = mGroupBeans.get(i);
            List<AirStateBean> airconList = groupBean.getAirconList();
            groupBean.setSelectNumber(0);
            if (airconList != null) {
                for (AirStateBean airStateBean : airconList) {
                    airStateBean.setIfSelectedFlag(false);
                }
            }
        }
        AirConditionerControlActivityNew.mSelectedNum = 0;
        ((AirConditionerControlActivityNew) mContext).mHandler.sendEmptyMessage(Contants.AriConditionerNotify);
    }

    /**
     * Inverts each unit's flag; only units that become selected go into the map and totals, e.g. a
     * group of 4 with 1 selected ends with 3 selected and selectNumber 3.
     */
    public void fx() {
        AirConditionerControlActivityNew.mSelectedNum = 0;
        AirConditionerControlActivityNew.checkListMap.clear();
        for (int i = 0; i < mGroupBeans.size(); i++) {
            GroupBean groupBean = mGroupBeans.get(i);
            int selectNumber = 0;
            List<AirStateBean> airconList = groupBean.getAirconList();
            if (airconList != null) {
                for (AirStateBean airStateBean : airconList) {
                    if (airStateBean.getIfSelectedFlag()) {
                        airStateBean.setIfSelectedFlag(false);
                    } else {
                        airStateBean.setIfSelectedFlag(true);
                        AirConditionerControlActivityNew.checkListMap.put(airStateBean.getAddress() + "-" + airStateBean.getGroupId(), Integer.valueOf(airStateBean.getAddress()));
                        AirConditionerControlActivityNew.mSelectedNum++;
                        selectNumber++;
                    }
                }
            }
            groupBean.setSelectNumber(selectNumber);
        }
        ((AirConditionerControlActivityNew) mContext).mHandler.sendEmptyMessage(Contants.AriConditionerNotify);
    }

    /**
     * Selects every unit in one group; only units not yet selected raise the total and enter the
     * map, e.g. 2 of 5 already selected adds 3 to mSelectedNum.
     */
    private void itemQX(int groupPosition) {
        GroupBean group = mGroupBeans.get(groupPosition);
        List<AirStateBean> airconList = group.getAirconList();
        if (airconList != null) {
            for (AirStateBean airStateBean : airconList) {
                // Sets the group count to the full size on each pass; with an empty list it is
                // never set.
                group.setSelectNumber(airconList.size());
                if (!airStateBean.getIfSelectedFlag()) {
                    airStateBean.setIfSelectedFlag(true);
                    AirConditionerControlActivityNew.mSelectedNum++;
                    AirConditionerControlActivityNew.checkListMap.put(airStateBean.getAddress() + "-" + airStateBean.getGroupId(), Integer.valueOf(airStateBean.getAddress()));
                }
            }
        }
        ((AirConditionerControlActivityNew) mContext).mHandler.sendEmptyMessage(Contants.AriConditionerNotify);
    }

    /**
     * Clears one group; only units that were selected lower the total and leave the map, and the
     * group count becomes 0 when the list is not empty.
     */
    private void itemQQ(int groupPosition) {
        GroupBean group = mGroupBeans.get(groupPosition);
        List<AirStateBean> airconList = group.getAirconList();
        if (airconList != null) {
            for (AirStateBean airStateBean : airconList) {
                group.setSelectNumber(0);
                if (airStateBean.getIfSelectedFlag()) {
                    airStateBean.setIfSelectedFlag(false);
                    AirConditionerControlActivityNew.mSelectedNum--;
                    AirConditionerControlActivityNew.checkListMap.remove(airStateBean.getAddress() + "-" + airStateBean.getGroupId());
                }
            }
        }
        ((AirConditionerControlActivityNew) mContext).mHandler.sendEmptyMessage(Contants.AriConditionerNotify);
    }

    /**
     * Adjusts the group's count by one for a single unit and updates its header if it is on
     * screen; mSelectedNum and checkListMap are not changed here. The group's header must have
     * been drawn once so views has an entry at groupPosition, or get throws
     * IndexOutOfBoundsException.
     */
    public void onCheck(int groupPosition, boolean isChecked, GroupBean groupBean) {
        int selectNumber = groupBean.getSelectNumber();
        if (isChecked) {
            selectNumber++;
        } else {
            selectNumber--;
        }
        groupBean.setSelectNumber(selectNumber);
        final List<AirStateBean> airconList = groupBean.getAirconList();
        final View view = views.get(groupPosition);
        if (view != null) {
            ImageView checkBox = V.f(view, R.id.checkbox);
            TextView checknum = (TextView) V.f(view, R.id.checknum);
            if (airconList != null) {
                // Same image rule as getGroupView, except that an empty list with count 0 matches
                // the first branch and gets btn_gx_qx.
                if (selectNumber == airconList.size()) {
                    checkBox.setImageResource(R.mipmap.btn_gx_qx);
                } else {
                    if (selectNumber != 0) {
                        checkBox.setImageResource(R.mipmap.btn_gx_bf);
                    } else {
                        checkBox.setImageResource(R.mipmap.btn_gx_wx);
                    }
                }
            }
            checknum.setText(String.valueOf(selectNumber));
        }

    }

}
