/*
 * Builds the content view for a popup list of PopItem entries and reports taps to a Poplistenner
 * together with an integer type fixed at construction. Each constructor stores the optional row
 * count (line) and width first, then calls one of two init methods. These inflate the layout, bind
 * myListAdapter to the list, and size the list height from the row count. Those fields are read
 * only there, so a later setLine call does not resize the list. One init path takes the listener
 * as an argument and the other casts the context to Poplistenner; both cast the context to
 * Activity. The static showPopWindow places any PopupWindow near the right screen edge, below or
 * above an anchor view.
 */
package com.solmerex.www.electriccloudapp.entity;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lib.utils.myutils.app.MyApplication;
import com.lib.utils.myutils.util.ContentData;
import com.lib.utils.myutils.util.ScreenUtils;
import com.lib.utils.myutils.util.V;
import com.solmerex.www.electriccloudapp.R;

import java.util.List;

/**
 * 类描述：自定义popwindow（可以添加分割线）
 */
public class PopView {
    List<PopItem> datasouce;
    Activity activity;
    ListView listView;
    myListAdapter listAdapter;
    //popWindow内容视图
    public View customView;
    Poplistenner poplistenner;
    /**
     * Width in pixels, applied as is to the list; -1 keeps the width from the layout file.
     */
    private int width1 = -1;
    int type = 0;//按钮监听器返回用于分类
    /**
     * -1 sizes the list to the item count, at most 8 rows; any other value is the number of
     * visible rows, lowered to the item count when larger.
     */
    private int line = -1;


    /**
     * Popwindow无按钮监听器
     *
     * @param context
     * @param datasouce
     * @param type
     */
    public PopView(Context context, List<PopItem> datasouce, int type) {
        // Leaves line and width1 at -1 and requires the context to be an Activity that also
        // implements Poplistenner.
        this.type = initFromContext(context, datasouce, type);
    }

    /**
     * Popwindow无按钮监听器，带分割线位置
     *
     * @param context
     * @param datasouce
     * @param type
     * @param line
     */
    public PopView(Context context, List<PopItem> datasouce, int type, int line) {
        // line is assigned before init because the height calculation reads it there.
        this.line = line;
        this.type = initFromContext(context, datasouce, type);
    }

    /**
     * Popwindow无按钮监听器，带分割线位置，带宽
     *
     * @param context
     * @param datasouce
     * @param type
     * @param line
     * @param width
     */
    public PopView(Context context, List<PopItem> datasouce, int type, int line, int width) {
        this.line = line;
        this.width1 = width;
        this.type = initFromContext(context, datasouce, type);
    }

    /**
     * Popwindow有按钮监听器，带分割线位置
     *
     * @param context
     * @param datasouce
     * @param type
     */
    public PopView(Context context, List<PopItem> datasouce, int type, int line, Poplistenner poplistenner) {
        // width1 stays -1 on this path, so the layout's width is kept.
        this.line = line;
        this.type = initWithListener(context, datasouce, type, poplistenner);

    }

    /**
     * Popwindow有按钮监听器
     *
     * @param context
     * @param datasouce
     * @param type
     */
    public PopView(Context context, List<PopItem> datasouce, int type, Poplistenner poplistenner) {

        this.type = initWithListener(context, datasouce, type, poplistenner);

    }


    /**
     * 带监听器初始化Popwindow
     *
     * @param context
     * @param datasouce
     * @param type
     */
    private int initWithListener(Context context, List<PopItem> datasouce, int type, Poplistenner poplistenner) {
        activity = (Activity) context;
        this.datasouce = datasouce;
        this.type = type;
        ///布局初始化
        customView = activity.getLayoutInflater().inflate(R.layout.popview, null, false);

        listView = (ListView) V.f(customView, R.id.list);
        listAdapter = new myListAdapter(activity, this.datasouce);
        listView.setAdapter(listAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The list is read at tap time, so position indexes the same list the adapter
                // shows.
                PopItem item = PopView.this.datasouce.get(position);
                PopView.this.poplistenner.clickBack(item, PopView.this.type);
            }
        });

        int l = datasouce.size();
        // Caps the computed height at 8 rows; a longer list scrolls inside that height.
        if (datasouce.size() > 8) {
            l = 8;
        }
        LinearLayout root = (LinearLayout) V.f(customView, R.id.root);
        ViewGroup.LayoutParams layoutParams = listView.getLayoutParams();
        if (this.line == -1) {
            // Height is the row count times the value dip2px returns for 40, plus one divider
            // between each pair of rows, plus the value for 2. For example, if dip2px gives 120
            // and 6, with a 2-pixel divider and 3 rows: 360 + 4 + 6 = 370.
            layoutParams.height = (ContentData.dip2px(context, 40) * l) + (listView.getDividerHeight() * (l - 1)) + ContentData.dip2px(context, 2);

        } else {
            if (line > l) {
                // Clamping writes back to the field, so line never exceeds the number of rows the
                // height allows for.
                line = l;
            }
            layoutParams.height = (ContentData.dip2px(context, 40) * line) + (listView.getDividerHeight() * (line - 1)) + ContentData.dip2px(context, 2);
        }
        if (this.width1 != -1) {
            layoutParams.width = this.width1;
        }

        listView.setLayoutParams(layoutParams);
        // Measuring with unspecified size makes the measured width and height available before the
        // popup is shown.
        customView.measure(0, 0);

        // Assigned after the click handler is attached; the handler reads the field only when a
        // tap happens.
        this.poplistenner = poplistenner;

        return this.type;
    }


    /**
     * 宽设置
     *
     * @param dip
     */
    public void setWidth(int dip) {

        ViewGroup.LayoutParams layoutParams = listView.getLayoutParams();
        // Converts dip to pixels with the application context and writes into the list's current
        // layout params, whereas the constructor width is already in pixels.
        layoutParams.width = ContentData.dip2px(MyApplication.getInstance().getApplicationContext(), dip);

    }

    /**
     * 无监听器的popwindow，context作为监听器
     *
     * @param context
     * @param datasouce
     * @param type
     */
    private int initFromContext(Context context, List<PopItem> datasouce, int type) {
        activity = (Activity) context;
        this.datasouce = datasouce;
        this.type = type;
        ///布局初始化
        customView = activity.getLayoutInflater().inflate(R.layout.popview, null, false);

        listView = (ListView) V.f(customView, R.id.list);
        listAdapter = new myListAdapter(activity, this.datasouce);
        listView.setAdapter(listAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                PopItem item = PopView.this.datasouce.get(position);
                // Reads the field assigned at the end of this method, which by tap time holds the
                // context cast to Poplistenner.
                poplistenner.clickBack(item, PopView.this.type);
            }
        });
        int l = datasouce.size();
        if (datasouce.size() > 8) {
            l = 8;
        }
        LinearLayout root = (LinearLayout) V.f(customView, R.id.root);
        ViewGroup.LayoutParams layoutParams = listView.getLayoutParams();
        if (this.line == -1) {
            layoutParams.height = (ContentData.dip2px(context, 40) * l) + (listView.getDividerHeight() * (l - 1)) + ContentData.dip2px(context, 2);
        } else {
            if (line > l) {
                line = l;
            }
            layoutParams.height = (ContentData.dip2px(context, 40) * line) + (listView.getDividerHeight() * (line - 1)) + ContentData.dip2px(context, 2);
        }


        if (this.width1 != -1) {
            layoutParams.width = this.width1;
        }

        listView.setLayoutParams(layoutParams);
        // Throws ClassCastException here if the context does not implement Poplistenner.
        poplistenner = (Poplistenner) context;

        return this.type;
    }

    /**
     * popview 显示位置：以某个View为标准，靠屏幕右侧，下方空间不足时显示在控件上方
     *
     * @param view
     */
    public static void showPopWindow(PopupWindow pd, View view) {

        View contentView = pd.getContentView();
        int[] position = new int[2];
        int[] int_location = new int[2];
        view.getLocationOnScreen(int_location); // 控件在手机屏幕中的x，y坐标
        //控件高
        int parentHeight = view.getHeight();
        int h = ScreenUtils.getScreenHeight(view.getContext());
        int w = ScreenUtils.getScreenWidth(view.getContext());
        // Measuring with 0, 0 gives the popup's natural size before it is on screen.
        contentView.measure(0, 0);
        // 得到PopView的宽高
        int popHeight = contentView.getMeasuredHeight();
        int popWidth = contentView.getMeasuredWidth();
        // Space below is the screen height minus the anchor top minus the anchor height. For
        // example, a 1920 screen with the anchor top at 1700 and height 100 leaves 120; a
        // 300-pixel popup then opens above, at y = 1700 - 300 = 1400.
        if (h - int_location[1] - parentHeight < popHeight) {
            // 下方空间不足，向上弹出
            position[0] = w - popWidth;
            position[1] = int_location[1] - popHeight;
        } else {
            // 默认显示在控件下方
            position[0] = w - popWidth;
            position[1] = int_location[1] + parentHeight;
        }
        int padding = 20;
        position[0] -= padding;
        // START | TOP makes x and y offsets from the screen's top-left corner.
        pd.showAtLocation(view, Gravity.START | Gravity.TOP,
                position[0], position[1]); // 在指定位置显示pop，手动指定该位置
    }


    /**
     * 设置line
     *
     * @param line
     */
    public void setLine(int line) {
        this.line = line;

    }


    /**
     * Adapter that shows each PopItem's name in one row inflated from the popitem layout.
     */
    public class myListAdapter extends BaseAdapter {
        Context context;
        List<PopItem> list;

        public myListAdapter(Context context, List<PopItem> list) {
            this.context = context;
            this.list = list;
        }

        @Override
        public int getCount() {
            // A null list shows no rows.
            if (list != null)
                return list.size();
            else
                return 0;
        }

        @Override
        public Object getItem(int position) {
            if (list != null)
                return list.get(position);
            else
                return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHold hold;
            // Inflates a row only when none is recycled and keeps its TextView in a ViewHold tag,
            // so recycled rows skip the lookup.
            if (convertView == null) {
                hold = new ViewHold();
                convertView = LayoutInflater.from(context).inflate(R.layout.popitem, null);
                hold.textView = (TextView) V.f(convertView, R.id.name);
                convertView.setTag(hold);
            } else {
                hold = (ViewHold) convertView.getTag();
            }
            hold.textView.setText(list.get(position).getName());
            return convertView;
        }
    }

    static class ViewHold {
        TextView textView;

    }

    /**
     * Receives the tapped item and the type given at construction, so one listener can tell
     * several popups apart.
     */
    public interface Poplistenner {
        void clickBack(PopItem s, int t);
    }


    public ListView getListView() {
        return listView;
    }

    public void setListView(ListView listView) {
        // Replaces the reference only; the adapter and click handler set up in init stay bound to
        // the old list.
        this.listView = listView;
    }

    public View getCustomView() {
        return customView;
    }

    public void setCustomView(View view) {
        this.customView = view;
    }
}
