/*
 * Lists electric structure nodes for the water and power pickers, with each row showing a company
 * icon, the node name and a view link. Tapping the link sends the row's id and name, with an empty
 * third value, to the adapter's context if it is a ChooseWaterActivity or a ChoosePowerActivity.
 * Any other context gets nothing. Row views are cached in ElectricStructureAdapter.ViewHold
 * through the view tag. The class also holds a ut-to-icon mapping, a view/focus click listener
 * driven by showChakanType, and a callback interface for those two actions.
 */
package com.solmerex.www.electriccloudapp.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lib.utils.myutils.entity.ElectricStructureBean;
import com.lib.utils.myutils.util.ContentData;
import com.lib.utils.myutils.util.V;
import com.solmerex.www.electriccloudapp.R;
import com.solmerex.www.electriccloudapp.acty.modules.ChoosePowerActivity;
import com.solmerex.www.electriccloudapp.acty.modules.ChooseWaterActivity;

import java.util.List;

public class ChooseWaterAdapter extends BaseAdapter {

    Context mContext;
    String showChakanType;//各配置项是否显示关注，当id为3，显示关注
    List<ElectricStructureBean> mDatas;

    public List<ElectricStructureBean> getmDatas() {
        return mDatas;
    }

    public void setmDatas(List<ElectricStructureBean> mDatas) {
        this.mDatas = mDatas;
    }

    public ClickCallbackListener getClickCallbackListener() {
        return clickCallbackListener;
    }

    public void setClickCallbackListener(ClickCallbackListener clickCallbackListener) {
        this.clickCallbackListener = clickCallbackListener;
    }

    /**
     * Receives the view and focus actions raised by MyOnTxClickListener.
     */
    ClickCallbackListener clickCallbackListener;//点击查看回调接口

    public ChooseWaterAdapter(Context context, List<ElectricStructureBean> datas) {
        this.mContext = context;
        this.mDatas = datas;
    }

    @Override
    public int getCount() {
        // mDatas is read without a null check, so a list must be set before the adapter is
        // attached.
        return mDatas.size();
    }

    @Override
    public Object getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ElectricStructureAdapter.ViewHold vh;

        ElectricStructureBean item = mDatas.get(position);

        if (convertView == null) {
            vh = new ElectricStructureAdapter.ViewHold();

            convertView = LayoutInflater.from(mContext).inflate(
                    R.layout.adapter_choose_water, null);
            vh.line = V.f(convertView, R.id.line);
            vh.icon = V.f(convertView, R.id.imageView);
            vh.chakan = V.f(convertView, R.id.chakan);
            vh.name = V.f(convertView, R.id.name);
            vh.guanzhuicon = V.f(convertView, R.id.guanzhuicon);
            vh.space = V.f(convertView, R.id.space);
            vh.guanzhu = V.f(convertView, R.id.guanzhu);

            convertView.setTag(vh);
        } else {
            vh = (ElectricStructureAdapter.ViewHold) convertView.getTag();
        }

        // set on every bind so a recycled row reports its current position
        vh.chakan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The list is read when the click happens, so after setmDatas the click reports
                // the item now at that position.
                if(mContext instanceof ChooseWaterActivity) {
                    ((ChooseWaterActivity)mContext).sendIdName(mDatas.get(position).getId(),mDatas.get(position).getName(),"");
                }else if(mContext instanceof ChoosePowerActivity) {
                    ((ChoosePowerActivity)mContext).sendIdName(mDatas.get(position).getId(),mDatas.get(position).getName(),"");
                }
            }
        });

        // The node id is stored on the holder, so it travels with the row view through its tag.
        vh.id = item.getId();

        // Every row gets the company icon, whatever the node's ut code is.
        vh.icon.setImageResource(R.mipmap.icon_qiye);

        vh.name.setText(item.getName());


        return convertView;
    }

    /**
     * Switches on the item's ut string and picks one of eight icons, for "1", "3001", "3002",
     * "3003", "3004", "-2", "-1" and "0". A code with no case leaves the image as it is.
     */
    private void initIcon(ElectricStructureBean item, ImageView icon) {
        Resources res = mContext.getResources();
        String ut = item.getUt();
        switch (ut) {
            case "1":
                icon.setImageDrawable(res.getDrawable(R.mipmap.icon_qiye));
                break;
            case "3001":
                icon.setImageDrawable(res.getDrawable(R.mipmap.icon_bianyaqi));
                break;

            case "3002":
                icon.setImageDrawable(res.getDrawable(R.mipmap.icon_xianlu));
                break;

            case "-2":
                icon.setImageDrawable(res.getDrawable(R.mipmap.icon_celiangdian));
                break;
            case "3003":
                icon.setImageDrawable(res.getDrawable(R.mipmap.icon_pdf));
                break;

            case "3004":
                icon.setImageDrawable(res.getDrawable(R.mipmap.icon_kuixiangui));
                break;
            case "-1":
                icon.setImageDrawable(res.getDrawable(R.mipmap.icon_zidingyi));
                break;
            case "0":
                icon.setImageDrawable(res.getDrawable(R.mipmap.icon_zidingyizi));
                break;
        }
    }

    public static class ViewHold {
        public View line;
        public String id;
        public ImageView icon;
        public TextView chakan;
        public TextView name;
        public TextView guanzhu;
        public ImageView guanzhuicon;
        public View space;
    }

    //每个点对应的点击事件
    private class MyOnTxClickListener implements View.OnClickListener {
        /**
         * The item and position are fixed when the listener is built, so each bound row needs its
         * own instance.
         */
        private ElectricStructureBean item;
        private int position;

        public MyOnTxClickListener(int position, ElectricStructureBean item) {
            this.item = item;
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            //不是查看，就是关注
            if (!ContentData.equalIncludeNull(showChakanType, "3")) {
                // Any showChakanType other than "3" counts as a view action and passes only the
                // item. "3" counts as a focus action and also passes the row position.
                clickCallbackListener.clickChaKan(item);
            } else {
                clickCallbackListener.clickFocus(position, item);
            }
        }
    }

    /**
     * Implemented by the adapter's owner. clickChaKan receives the node to view, and clickFocus
     * receives the node together with its row index.
     */
    public interface ClickCallbackListener {
        void clickChaKan(ElectricStructureBean item);

        void clickFocus(int position, ElectricStructureBean item);
    }
}
