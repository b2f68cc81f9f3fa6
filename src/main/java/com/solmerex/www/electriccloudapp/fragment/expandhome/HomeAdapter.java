/*
 * Turns the power-source list from FragmentHome into rows. Each row has an icon picked from its
 * type code, a name, two description and amount pairs, and two clickable areas. Data arrives only
 * through setPowerSourceBeans, which swaps the whole list and asks the ListView to redraw. Clicks
 * are not handled here: each area forwards its row's bean to the ClickType given in the
 * constructor, which FragmentHome implements.
 */
package com.solmerex.www.electriccloudapp.fragment.expandhome;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solmerex.www.electriccloudapp.R;

import java.util.List;

public class HomeAdapter extends BaseAdapter{

    private Context context;
    /**
     * Null until setPowerSourceBeans is called; getCount then reports zero, so no row is built.
     */
    private List<PowerSourceBean> powerSourceBeans;
    private ClickType clickType;

    public HomeAdapter(Context context, ClickType clickType) {
        this.context = context;
        this.clickType = clickType;
    }

    public void setPowerSourceBeans(List<PowerSourceBean> powerSourceBeans) {
        this.powerSourceBeans = powerSourceBeans;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return powerSourceBeans == null? 0 : powerSourceBeans.size();
    }

    @Override
    public Object getItem(int i) {
        return powerSourceBeans == null? null : powerSourceBeans.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id, so ids do not follow a bean when the list is replaced.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        final PowerSourceBean powerSourceBean = powerSourceBeans.get(i);
        ViewHold viewHold = null;

        // A null view means no recycled row is available. The code inflates one and caches its
        // child views in a ViewHold tag, so later binds skip findViewById.
        if(view == null) {
            viewHold = new ViewHold();
            // With a null parent the row is inflated without the ListView's layout params, so the
            // root's layout attributes are not applied.
            view = LayoutInflater.from(context).inflate(R.layout.adpter_home, null);
            viewHold.type_img = view.findViewById(R.id.type_img);
            viewHold.type_txt = view.findViewById(R.id.type_txt);
            viewHold.cur_desc = view.findViewById(R.id.cur_desc);
            viewHold.dose_cur_month = view.findViewById(R.id.dose_cur_month);
            viewHold.last_desc = view.findViewById(R.id.last_desc);
            viewHold.dose_last_month = view.findViewById(R.id.dose_last_month);
            viewHold.system_view = view.findViewById(R.id.system_view);
            viewHold.consumption_view = view.findViewById(R.id.consumption_view);
            view.setTag(viewHold);
        }else {
            viewHold = (ViewHold) view.getTag();
        }

        // Every bind sets an icon, so a recycled row never keeps the previous row's image; an
        // unlisted code leaves resId at 0.
        int resId = 0;
        switch (powerSourceBean.getType()) {
            case PowerSourceBean.TYPE.TELEGRAM:
                resId = R.mipmap.zhny_3x_7;
                break;
            case PowerSourceBean.TYPE.COAL:
                resId = R.mipmap.zhny_3x_10;
                break;
            case PowerSourceBean.TYPE.GAS:
                resId = R.mipmap.zhny_3x_8;
                break;
            case PowerSourceBean.TYPE.OIL:
                resId = R.mipmap.zhny_3x_11;
                break;
            case PowerSourceBean.TYPE.WATER:
                resId = R.mipmap.zhny_3x_9;
                break;
            case "6":
                resId = R.mipmap.zhny_3x_zq;
                break;
            case "7":
                resId = R.mipmap.zhny_3x_rl;
                break;
            case "8":
                resId = R.mipmap.zhny_3x_swzl;
                break;
        }
        viewHold.type_img.setImageResource(resId);
        viewHold.type_txt.setText(powerSourceBean.getName());
        viewHold.cur_desc.setText(powerSourceBean.getCurDesc());
        viewHold.dose_cur_month.setText(powerSourceBean.getDoseCurMonth());
        viewHold.last_desc.setText(powerSourceBean.getLastDesc());
        viewHold.dose_last_month.setText(powerSourceBean.getDoseLastMonth());

        // Listeners are replaced on each bind, so a recycled row reports the bean it now shows,
        // not the one it was first built for.
        viewHold.system_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickType.systemView(powerSourceBean);
            }
        });
        viewHold.consumption_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickType.consumptionView(powerSourceBean);
            }
        });
        return view;
    }

    /**
     * Receives the two per-row actions, with the tapped row's bean as the argument.
     */
    public interface ClickType {
        void systemView(PowerSourceBean powerSourceBean);
        void consumptionView(PowerSourceBean powerSourceBean);
    }

    /**
     * Holds the child views of one row layout and is stored as that row's tag.
     */
    static class ViewHold {
        ImageView type_img;
        TextView type_txt;
        TextView cur_desc;
        TextView dose_cur_month;
        TextView last_desc;
        TextView dose_last_month;
        LinearLayout system_view;
        LinearLayout consumption_view;

    }
}
