/*
 * Feeds a list of ItemData to a ListView and draws each row as text plus a check image that
 * follows the isChose flag. The activity owns and changes the list, while the adapter keeps a
 * reference to it and redraws whenever setItemDatas is called.
 */
package com.solmerex.www.electriccloudapp.acty.smartelectricity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.solmerex.www.electriccloudapp.R;

import java.util.List;

public class ItemDataApater extends BaseAdapter {


    private Context context;
    private List<ItemData> itemDatas;

    public ItemDataApater(Context context){
        this.context=context;
    }

    public List<ItemData> getItemDatas() {
        return itemDatas;
    }

    /**
     * Stores the given list itself and notifies the view, so passing the same list again is how
     * toggles become visible.
     */
    public void setItemDatas(List<ItemData> itemDatas) {
        this.itemDatas = itemDatas;
        notifyDataSetChanged();
    }

    /**
     * Expects at least one entry; with three entries it returns index 2.
     */
    public ItemData getLastData(){
        int position=itemDatas.size();
        return itemDatas.get(position-1);
    }

    @Override
    public int getCount() {
        // A null list, before setItemDatas is first called, shows as zero rows.
        return itemDatas==null?0:itemDatas.size();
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
        ViewHold viewHold=null;
        ItemData itemData=itemDatas.get(position);
        // Each row is inflated once and its child views are cached in a ViewHold tag. Recycled
        // rows reuse that holder, so the text, image and colour are set again below for every
        // position.
        if(convertView==null){
            viewHold=new ViewHold();
            convertView= LayoutInflater.from(context).inflate(R.layout.apater_item_data,null);
            viewHold.value=(TextView) convertView.findViewById(R.id.value_tv);
            viewHold.img=(ImageView) convertView.findViewById(R.id.choose_state);
            convertView.setTag(viewHold);
        }else{

            viewHold=(ViewHold) convertView.getTag();
        }
        viewHold.value.setText(itemData.getValue());

        if(itemData.isChose()){
            viewHold.img.setImageResource(R.mipmap.sel_height_3x);
            viewHold.value.setTextColor(context.getResources().getColor(R.color.gray));
        }else {
            viewHold.img.setImageResource(R.mipmap.sel_noral_3x);
            viewHold.value.setTextColor(context.getResources().getColor(R.color.black));
        }

            return convertView;
    }
    static class ViewHold{
        TextView value;
        ImageView img;
    }

}
