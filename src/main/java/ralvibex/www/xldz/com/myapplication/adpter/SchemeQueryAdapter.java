/*
 * Turns a list of raw schemes into expandable groups, one per scheme, and draws each group as a
 * header plus a two-column table. The constructor does all the data work up front, building one
 * display row for every checked group paired with every task of that scheme, so the view methods
 * only read the prepared `schemeGroupList`. The static
 * `AirConditionerControlActivityNew.machineType` picks between wind-machine rows and hot-recovery
 * rows, both when building and when drawing. It must not change between construction and display,
 * or the rows read back will not match the lists that were filled. Each group's horizontal scroll
 * offset is remembered in `locaton` so a re-bound child view scrolls back to where it was.
 */
package ralvibex.www.xldz.com.myapplication.adpter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lib.utils.myutils.util.ContentData;

import ralvibex.www.xldz.com.myapplication.R;
import ralvibex.www.xldz.com.myapplication.activity.AirConditionerControlActivityNew;
import ralvibex.www.xldz.com.myapplication.entity.HotRecoverySchemeItemData;
import ralvibex.www.xldz.com.myapplication.entity.OriginalSchemeBean;
import ralvibex.www.xldz.com.myapplication.entity.SchemeGroupBean;
import ralvibex.www.xldz.com.myapplication.entity.WindMachineSchemeItemData;
import ralvibex.www.xldz.com.myapplication.uitls.Contants;
import ralvibex.www.xldz.com.myapplication.view.SyncHorizontalScrollView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SchemeQueryAdapter extends BaseExpandableListAdapter {

   private Context context;
   /**
    * Filled once by the constructor, in the same order as `schemeDetails`; each group position
    * indexes into this list.
    */
   private List<SchemeGroupBean> schemeGroupList = new ArrayList<>();
   /**
    * Maps a group position, as a string, to the last horizontal scroll offset recorded for that
    * group's title scroll view, also stored as a string.
    */
   private HashMap<String, String> locaton = new HashMap<>();

   public SchemeQueryAdapter(Context context, List<OriginalSchemeBean> schemeDetails) {
      this.context = context;
      for (int i = 0; i < schemeDetails.size(); i++) {
         OriginalSchemeBean schemeDetail = schemeDetails.get(i);
         SchemeGroupBean schemeGroupBean = new SchemeGroupBean();
         String groupName;
         // A state of "0" marks the scheme as disabled ("停用"); any other value, null included, is
         // labelled enabled ("启用"). The marker sits right after the mode number so `getGroupView`
         // can find it, colour the header and strip it out.
         if ("0".equals(schemeDetail.getState())) {
            groupName = schemeDetail.getModeNum() + "停用 " + schemeDetail.getName();
         } else {
            groupName = schemeDetail.getModeNum() + "启用 " + schemeDetail.getName();
         }
         schemeGroupBean.setGroupName(groupName);
         // Rows are produced group-major: every task of the scheme is repeated under each checked
         // group. For example, 2 checked groups and 3 tasks give 6 rows, and the group name is the
         // row label. Unchecked groups add nothing, so a scheme with no checked group yields an
         // empty group.
         for (int groupNum = 0; groupNum < schemeDetail.getGroups().size(); groupNum++) {
            if ("1".equals(schemeDetail.getGroups().get(groupNum).getChecked())) {
               // Wind machines and VRV share the per-weekday task format. Every other machine type
               // reads `getFanTasks()` instead, whose weekday text already comes preformatted.
               if (AirConditionerControlActivityNew.machineType == Contants.WindMachine ||
                  Contants.VRV == AirConditionerControlActivityNew.machineType) {
                  for (int j = 0; j < schemeDetail.getTasks().size(); j++) {
                     WindMachineSchemeItemData windMachineSchemeItemData = new WindMachineSchemeItemData();
                     windMachineSchemeItemData.setName(schemeDetail.getGroups().get(groupNum).getName());
                     // Builds the weekday text from the seven flags in Monday-to-Saturday order,
                     // then Sunday (`week0`) last, joining them with "、". For example, `week1`,
                     // `week3` and `week0` set to "1" give "一、三、日". When no flag is set, the
                     // result is an empty string.
                     String cycle = "";
                     if ("1".equals(schemeDetail.getTasks().get(j).getWeek1())) {
                        cycle+="一";
                     }
                     if ("1".equals(schemeDetail.getTasks().get(j).getWeek2())) {
                        // The length check stops a separator from leading the text when an earlier
                        // day was not set.
                        if(cycle.length()==0){
                           cycle += "二";
                        }else{
                           cycle += "、二";
                        }
                     }
                     if ("1".equals(schemeDetail.getTasks().get(j).getWeek3())) {
                        if(cycle.length()==0){
                           cycle += "三";
                        }else {
                           cycle += "、三";
                        }
                     }
                     if("1".equals(schemeDetail.getTasks().get(j).getWeek4())){
                        if(cycle.length()==0){
                           cycle += "四";
                        }else{
                           cycle += "、四";
                        }
                     }
                     if ("1".equals(schemeDetail.getTasks().get(j).getWeek5())) {
                        if(cycle.length()==0){
                           cycle += "五";
                        }else {
                           cycle += "、五";
                        }
                     }
                     if("1".equals(schemeDetail.getTasks().get(j).getWeek6())){
                        if(cycle.length()==0){
                           cycle += "六";
                        }else{
                           cycle += "、六";
                        }
                     }
                     if ("1".equals(schemeDetail.getTasks().get(j).getWeek0())){
                        if(cycle.length()==0){
                           cycle += "日";
                        }else {
                           cycle += "、日";
                        }
                     }
                     windMachineSchemeItemData.setCycle(cycle);
                     windMachineSchemeItemData.setOpenTime(schemeDetail.getTasks().get(j).getStartTime());
                     windMachineSchemeItemData.setCloseTime(schemeDetail.getTasks().get(j).getEndTime());
                     windMachineSchemeItemData.setInnermode(schemeDetail.getTasks().get(j).getInnerMode());
                     windMachineSchemeItemData.setTemperature(schemeDetail.getTasks().get(j).getTemperature());
                     windMachineSchemeItemData.setWindspeed(schemeDetail.getTasks().get(j).getWindSpeed());
                     windMachineSchemeItemData.setControlTime(schemeDetail.getTasks().get(j).getCtrlTime());
                     windMachineSchemeItemData.setOpencloseFlag(schemeDetail.getTasks().get(j).getOnoff());
                     windMachineSchemeItemData.setSetMode(schemeDetail.getTasks().get(j).getModeSet());
                     windMachineSchemeItemData.setSetTemperature(schemeDetail.getTasks().get(j).getTempSet());
                     schemeGroupBean.getWindMachineSchemeItemDataList().add(windMachineSchemeItemData);
                  }
               } else {
                  for (int j = 0; j < schemeDetail.getFanTasks().size(); j++) {
                     HotRecoverySchemeItemData hotRecoverySchemeItemData = new HotRecoverySchemeItemData();
                     hotRecoverySchemeItemData.setName(schemeDetail.getGroups().get(groupNum).getName());
                     // Only hot-recovery rows carry the scheme type; wind-machine rows do not.
                     hotRecoverySchemeItemData.setSchemeType(schemeDetail.getType());
                     hotRecoverySchemeItemData.setCycle(schemeDetail.getFanTasks().get(j).getWeekStr());
                     hotRecoverySchemeItemData.setControlTime(schemeDetail.getFanTasks().get(j).getControlTime());
                     hotRecoverySchemeItemData.setControlMode(schemeDetail.getFanTasks().get(j).getControlModeStr());
                     hotRecoverySchemeItemData.setMode(schemeDetail.getFanTasks().get(j).getAirModeStr());
                     hotRecoverySchemeItemData.setSongTemperature(schemeDetail.getFanTasks().get(j).getBlowerTemp());
                     hotRecoverySchemeItemData.setOpencloseFlag(schemeDetail.getFanTasks().get(j).getOnoff());
                     hotRecoverySchemeItemData.setPaiValveSet(schemeDetail.getFanTasks().get(j).getExhaustValveStr());
                     hotRecoverySchemeItemData.setPaiMachineSet(schemeDetail.getFanTasks().get(j).getExhaustFanStr());
                     hotRecoverySchemeItemData.setNewValveSet(schemeDetail.getFanTasks().get(j).getNewAirValveStr());
                     hotRecoverySchemeItemData.setSongMachineSet(schemeDetail.getFanTasks().get(j).getBlowerFanStr());
                     hotRecoverySchemeItemData.setRunnerSet(schemeDetail.getFanTasks().get(j).getRunnerStr());
                     hotRecoverySchemeItemData.setWaterValveSet(schemeDetail.getFanTasks().get(j).getWaterValve());
                     schemeGroupBean.getHotRecoverySchemeItemDataList().add(hotRecoverySchemeItemData);
                  }
               }
            }
         }
         // Every scheme is added, even one with no rows, so the group count always equals
         // `schemeDetails.size()`.
         schemeGroupList.add(schemeGroupBean);
      }
   }

   @Override
   public int getGroupCount() {
      return schemeGroupList.size();
   }

   @Override
   public int getChildrenCount(int groupPosition) {
      // Each group has exactly one child. That child is a single view containing two list views
      // that show all of the group's rows at once.
      return 1;
   }

   @Override
   public Object getGroup(int groupPosition) {
      return schemeGroupList.get(groupPosition);
   }

   @Override
   public Object getChild(int groupPosition, int childPosition) {
      // Always returns the wind-machine list, whatever the machine type; the hot-recovery list is
      // only reached through `initMyData`.
      return schemeGroupList.get(groupPosition).getWindMachineSchemeItemDataList();
   }

   @Override
   public long getGroupId(int groupPosition) {
      // IDs are plain positions, matching `hasStableIds()` returning false.
      return groupPosition;
   }

   @Override
   public long getChildId(int groupPosition, int childPosition) {
      return childPosition;
   }

   @Override
   public boolean hasStableIds() {
      return false;
   }

   @Override
   public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
      ViewHolder holder = null;
      if (convertView == null) {
         // Inflated once per recycled view; later calls reuse the holder stored in the tag.
         convertView = LayoutInflater.from(context).inflate(R.layout.schemequ_detail_adpter, null);
         holder = new ViewHolder();
         holder.img = (ImageView) convertView.findViewById(R.id.arrow1);
         holder.add = (TextView) convertView.findViewById(R.id.add);
         convertView.setTag(holder);
      } else {
         holder = (ViewHolder) convertView.getTag();
      }
      // The arrow image is reset on every bind because a recycled header may have been drawn for a
      // group in the other state.
      if (isExpanded) {
         holder.img.setBackgroundResource(R.mipmap.btn_jt_xx);
      } else {
         holder.img.setBackgroundResource(R.mipmap.btn_jt_xs);
      }
      String groupName = schemeGroupList.get(groupPosition).getGroupName();
      // Looks for whichever marker comes first and removes only that occurrence, replacing it with
      // a space. For example, "3启用 Hall" becomes "3  Hall" in blue, while "3停用 Hall" becomes "3
      // Hall" in gray. If neither marker is found, the text is shown unchanged in the view's
      // current colour.
      int onIndex = groupName.indexOf("启用");
      int offIndex = groupName.indexOf("停用");
      if (onIndex >= 0 && (offIndex < 0 || onIndex < offIndex)) {
         holder.add.setTextColor(context.getResources().getColor(R.color.blue));
         groupName = groupName.substring(0, onIndex) + " " + groupName.substring(onIndex + 2);
      } else if (offIndex >= 0) {
         holder.add.setTextColor(context.getResources().getColor(R.color.gray));
         groupName = groupName.substring(0, offIndex) + " " + groupName.substring(offIndex + 2);
      }
      holder.add.setText(groupName);
      return convertView;
   }

   @Override
   public View getChildView(final int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
      ChildViewHolder holder = null;
      if (convertView == null) {
         convertView = LayoutInflater.from(context).inflate(R.layout.plan_adpter, null);
         holder = new ChildViewHolder();
         holder.leftContainerView = (LinearLayout) convertView.findViewById(R.id.left_container);
         holder.leftListView = (ListView) convertView.findViewById(R.id.left_container_listview);
         holder.rightContainerView = (LinearLayout) convertView.findViewById(R.id.right_container);
         holder.rightListView = (ListView) convertView.findViewById(R.id.right_container_listview);
         holder.titleHorsv = (SyncHorizontalScrollView) convertView.findViewById(R.id.title_horsv);
         holder.contentHorsv = (SyncHorizontalScrollView) convertView.findViewById(R.id.content_horsv);
         holder.right_windmachind_container = (LinearLayout) convertView.findViewById(R.id.right_windmachind_container);
         holder.right_hotrecovery_container = (LinearLayout) convertView.findViewById(R.id.right_hotrecovery_container);
         convertView.setTag(holder);
      } else {
         holder = (ChildViewHolder) convertView.getTag();
      }
      // The two right-hand header containers are toggled on each bind, because a recycled child
      // view may have been shown for the other machine type.
      if (AirConditionerControlActivityNew.machineType == Contants.WindMachine ||
         Contants.VRV == AirConditionerControlActivityNew.machineType) {
         holder.right_windmachind_container.setVisibility(View.VISIBLE);
         holder.right_hotrecovery_container.setVisibility(View.GONE);
      } else {
         holder.right_windmachind_container.setVisibility(View.GONE);
         holder.right_hotrecovery_container.setVisibility(View.VISIBLE);
      }
      // New adapters are created on every bind with no data. `initMyData` fills them, so the right
      // adapter's concrete class must match the branch taken there.
      SchemeLeftAdapter leftAdapter = new SchemeLeftAdapter(context, null);
      SchemeRightAdapter rightAdapter = null;
      if (AirConditionerControlActivityNew.machineType == Contants.WindMachine || Contants.VRV == AirConditionerControlActivityNew.machineType) {
         rightAdapter = new WindMachineRightAdapter(context, null);
      } else {
         rightAdapter = new HotRecoveryRightAdapter(context, null);
      }

      holder.leftListView.setAdapter(leftAdapter);
      holder.rightListView.setAdapter(rightAdapter);
      //同步两个HorizontalScrollView
      initViewData(holder.titleHorsv, holder.contentHorsv, groupPosition);
      initMyData(groupPosition, leftAdapter, rightAdapter, holder.leftListView, holder.rightListView);
      return convertView;
   }

   private void initMyData(int groupPosition, SchemeLeftAdapter leftAdapter, SchemeRightAdapter rightAdapter
      , final ListView leftListView, final ListView rightListView) {
      // The left column shows only the row labels (group names), one per row, in the same order as
      // the right column's rows, so the two list views line up row for row.
      List<String> leftDate = new ArrayList<>();
      SchemeGroupBean schemeGroupBean = schemeGroupList.get(groupPosition);
      if (AirConditionerControlActivityNew.machineType == Contants.WindMachine || Contants.VRV == AirConditionerControlActivityNew.machineType) {
         for (int j = 0; j < schemeGroupBean.getWindMachineSchemeItemDataList().size(); j++) {
            leftDate.add(schemeGroupBean.getWindMachineSchemeItemDataList().get(j).getName());
         }
      } else {
         for (int j = 0; j < schemeGroupBean.getHotRecoverySchemeItemDataList().size(); j++) {
            leftDate.add(schemeGroupBean.getHotRecoverySchemeItemDataList().get(j).getName());
         }
      }
      leftAdapter.setDate(leftDate);

      // The casts rely on `rightAdapter` having been created under the same `machineType` test in
      // `getChildView`.
      if (AirConditionerControlActivityNew.machineType == Contants.WindMachine || Contants.VRV == AirConditionerControlActivityNew.machineType) {
         ((WindMachineRightAdapter) rightAdapter).setDate(schemeGroupBean.getWindMachineSchemeItemDataList());
      } else {
         ((HotRecoveryRightAdapter) rightAdapter).setDate(schemeGroupBean.getHotRecoverySchemeItemDataList());
      }

      leftAdapter.notifyDataSetChanged();
      rightAdapter.notifyDataSetChanged();

      // Runs after the data has been set and notified, so both list views are sized from the
      // current rows.
      ContentData.setListViewHeightBasedOnChildren(leftListView);
      ContentData.setListViewHeightBasedOnChildren(rightListView);

      leftListView.setOnTouchListener(new View.OnTouchListener() {
         @Override
         public boolean onTouch(View v, MotionEvent event) {
            // Returning false lets the left list handle its own touches.
            return false;
         }
      });

      rightListView.setOnTouchListener(new View.OnTouchListener() {
         @Override
         public boolean onTouch(View v, MotionEvent event) {
            // Returning true consumes every touch on the right list, so it does not react to
            // touches itself.
            return true;
         }
      });
   }

   /**
    * Holds the header's arrow image and title text, cached in the header view's tag.
    */
   class ViewHolder {
      public ImageView img;
      public TextView add;
   }

   /**
    * Cached in the child view's tag so a recycled child view skips the `findViewById` lookups.
    */
   class ChildViewHolder {
      LinearLayout leftContainerView;
      ListView leftListView;

      LinearLayout rightContainerView;
      ListView rightListView;
      LinearLayout right_windmachind_container;
      LinearLayout right_hotrecovery_container;

      SyncHorizontalScrollView titleHorsv;
      SyncHorizontalScrollView contentHorsv;
   }


   /**
    * 功能描述：同步两个HorizontalScrollView
    */
   public void initViewData(SyncHorizontalScrollView mHScrollView_title, SyncHorizontalScrollView mHScrollView_value, final int position) {
      // Each scroll view is given a reference to the other.
      mHScrollView_title.setScrollView(mHScrollView_value);
      mHScrollView_value.setScrollView(mHScrollView_title);
      // Only the title view reports its position. The offset `l` is stored under this group's
      // position, and the listener is replaced on each bind, so it always writes to the group
      // currently shown.
      mHScrollView_title.setOnScrollChangedListener(new SyncHorizontalScrollView.OnScrollChangedListener() {
         @Override
         public void getScrollLocation(int l, int t) {
            locaton.put(String.valueOf(position), String.valueOf(l));
         }
      });
      // Restores the saved offset for this group, or scrolls to the start when none has been
      // recorded yet. Without the reset to 0, a recycled view would keep the previous group's
      // scroll position.
      if (locaton.get(String.valueOf(position)) != null) {
         mHScrollView_title.scrollTo(Integer.valueOf(locaton.get(String.valueOf(position))), 0);
      } else {
         mHScrollView_title.scrollTo(0, 0);
      }

   }

   @Override
   public boolean isChildSelectable(int groupPosition, int childPosition) {
      // Returning true lets the child row receive selection and clicks from the expandable list.
      return true;
   }

}
