/*
 * Draws one table row per operation record for wind machines, filling thirteen text columns from a
 * `WindMachineRecordRightBean` list. Empty or null fields show "-" instead. Three of the columns
 * are shown only for records whose operation type is "设置"; other records get "-" there. `setDate`
 * swaps the backing list without notifying, so the caller must call `notifyDataSetChanged()`
 * afterwards.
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
import ralvibex.www.xldz.com.myapplication.entity.WindMachineRecordRightBean;

import java.util.List;

public class WindMachineRecordRightAdapter extends RecordRightAdapter implements View.OnClickListener {

   private Context context;
   /**
    * May be null; `getCount` then reports 0, so `getView` is never asked for a row.
    */
   List<WindMachineRecordRightBean> list;

   public WindMachineRecordRightAdapter(Context context, List<WindMachineRecordRightBean> list) {
      this.context = context;
      this.list = list;
   }

   /**
    * Only replaces the reference; the list view does not redraw until the caller notifies the
    * adapter.
    */
   public void setDate(List<WindMachineRecordRightBean> list) {
      this.list = list;
   }

   @Override
   public int getCount() {
      if (null != list) {
         return list.size();
      }else{
         return 0;
      }
   }

   @Override
   public Object getItem(int position) {
      if (null != list) {
         return list.get(position);
      }else{
         return null;
      }
   }

   @Override
   public long getItemId(int position) {
      return position;
   }

   @Override
   public View getView(int position, View convertView, ViewGroup parent) {
      // Views are recycled through the `ViewHold` stored in the tag, so every field below is set
      // on each call, overwriting whatever an earlier row left.
      ViewHold viewHold = null;
      View view = null;
      if (convertView == null) {
         viewHold = new ViewHold();
         view = LayoutInflater.from(context).inflate(R.layout.windmachine_record_layout_right_tab, null);
         viewHold.dnss =  (TextView) V.f(view, R.id.dnss);
         viewHold.dnss_1 =  (TextView) V.f(view, R.id.dnss_1);
         viewHold.glys =  (TextView) V.f(view, R.id.glys);
         viewHold.zdxl =  (TextView) V.f(view, R.id.zdxl);
         viewHold.gl =  (TextView) V.f(view, R.id.gl);
         viewHold.dy =  (TextView) V.f(view, R.id.dy);
         viewHold.dl =  (TextView) V.f(view, R.id.dl);
         viewHold.wdqx =  (TextView) V.f(view, R.id.wdqx);
         viewHold.wd =  (TextView) V.f(view, R.id.wd);
         viewHold.rwlx =  (TextView) V.f(view, R.id.rwlx);
         viewHold.zh =  (TextView) V.f(view, R.id.zh);
         viewHold.famc =  (TextView) V.f(view, R.id.famc);
         viewHold.czlx =  (TextView) V.f(view, R.id.czlx);
         view.setTag(viewHold);
      } else {
         viewHold = (ViewHold) convertView.getTag();
         view = convertView;
      }
      // Colours are set on every bind. The date line gets its own colour, and all other columns
      // share one.
      viewHold.dnss.setTextColor(Color.parseColor("#a3d2f4"));
      viewHold.dnss_1.setTextColor(Color.parseColor("#009fe8"));
      viewHold.glys.setTextColor(Color.parseColor("#009fe8"));
      viewHold.zdxl.setTextColor(Color.parseColor("#009fe8"));
      viewHold.gl.setTextColor(Color.parseColor("#009fe8"));
      viewHold.dy.setTextColor(Color.parseColor("#009fe8"));
      viewHold.dl.setTextColor(Color.parseColor("#009fe8"));
      viewHold.wdqx.setTextColor(Color.parseColor("#009fe8"));
      viewHold.wd.setTextColor(Color.parseColor("#009fe8"));
      viewHold.rwlx.setTextColor(Color.parseColor("#009fe8"));
      viewHold.zh.setTextColor(Color.parseColor("#009fe8"));
      viewHold.famc.setTextColor(Color.parseColor("#009fe8"));
      viewHold.czlx.setTextColor(Color.parseColor("#009fe8"));
      // The time must be at least 11 characters long. Characters 0–9 become the first line,
      // character 10 is skipped as the separator, and the rest becomes the second line. A null
      // time fails the second test and falls to the "-" branch with the second line hidden.
      if(!"".equals(list.get(position).getTime()) && list.get(position).getTime() !=null) {
         viewHold.dnss_1.setVisibility(View.VISIBLE);
         String datetime = list.get(position).getTime().toString();
         viewHold.dnss.setText(datetime.substring(0,10));
         viewHold.dnss_1.setText(datetime.substring(11,datetime.length()));
      }else{
         viewHold.dnss.setText("-");
         viewHold.dnss_1.setVisibility(View.GONE);
      }
      if(!"".equals(list.get(position).getType()) && list.get(position).getType() !=null) {
         viewHold.glys.setText(list.get(position).getType());
      }else{
         viewHold.glys.setText("-");
      }
      if(!"".equals(list.get(position).getMode()) && list.get(position).getMode() !=null)  {
         viewHold.zdxl.setText(list.get(position).getMode());
      }else{
         viewHold.zdxl.setText("-");
      }
      if(!"".equals(list.get(position).getWind())&& list.get(position).getWind() !=null) {
         viewHold.gl.setText(list.get(position).getWind());
      }else{
         viewHold.gl.setText("-");
      }
      // On/off, mode setting and temperature setting are shown only for "设置" operations. Any other
      // operation type, or a null one, shows "-" even when the value is present.
      if(!"".equals(list.get(position).getOnOff()) && list.get(position).getOnOff() !=null) {
         if(list.get(position).getOpType() !=null && list.get(position).getOpType().equals("设置")){
            viewHold.dy.setText(list.get(position).getOnOff());
         }else{
            viewHold.dy.setText("-");
         }
      }else{
         viewHold.dy.setText("-");
      }
      if(!"".equals(list.get(position).getModeSet()) && list.get(position).getModeSet() !=null) {
         if(list.get(position).getOpType() !=null && list.get(position).getOpType().equals("设置")){
            viewHold.dl.setText(list.get(position).getModeSet());
         }else{
            viewHold.dl.setText("-");
         }
      }else{
         viewHold.dl.setText("-");
      }
      if(!"".equals(list.get(position).getTempSet()) && list.get(position).getTempSet() !=null) {
         if(list.get(position).getOpType() !=null && list.get(position).getOpType().equals("设置")){
            viewHold.wdqx.setText(list.get(position).getTempSet());
         }else{
            viewHold.wdqx.setText("-");
         }
      }else{
         viewHold.wdqx.setText("-");
      }
      if(!"".equals(list.get(position).getTemp()) && list.get(position).getTemp() !=null) {
         // The temperature gets a "℃" suffix. The set temperature above is shown as stored,
         // without a unit.
         viewHold.wd.setText(list.get(position).getTemp() + "℃");
      }else{
         viewHold.wd.setText("-");
      }

      if(!"".equals(list.get(position).getTaskType()) && list.get(position).getTaskType() !=null) {
         viewHold.rwlx.setText(list.get(position).getTaskType());
      }else{
         viewHold.rwlx.setText("-");
      }
      if(!"".equals(list.get(position).getUserCode()) && list.get(position).getUserCode() !=null) {
         viewHold.zh.setText(list.get(position).getUserCode());
      }else{
         viewHold.zh.setText("-");
      }
      if(!"".equals(list.get(position).getModeName()) && list.get(position).getModeName() !=null) {
         viewHold.famc.setText(list.get(position).getModeName());
      }else{
         viewHold.famc.setText("-");
      }
      if(!"".equals(list.get(position).getOpType()) && list.get(position).getOpType() !=null) {
         viewHold.czlx.setText(list.get(position).getOpType());
      }else{
         viewHold.czlx.setText("-");
      }
      return view;
   }

   @Override
   public void onClick(View v) {
      v.getId();
   }


   /**
    * Static so holders keep no reference to the adapter; each instance lives in one row view's
    * tag.
    */
   static class ViewHold {
      TextView dnss;
      TextView dnss_1;
      TextView glys;
      TextView zdxl;
      TextView gl;
      TextView dy;
      TextView dl;
      TextView wdqx;
      TextView wd;
      TextView rwlx;
      TextView zh;
      TextView famc;
      TextView czlx;
   }
}
