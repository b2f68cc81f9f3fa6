/*
 * Adds no behaviour of its own. Construction goes straight to the parent, whose markerType
 * handling and draw offsets apply unchanged.
 */
package ralvibex.www.xldz.com.myapplication.view;

import android.content.Context;

/**
 * 图表标注，与应用的 MyMarkerViewNew 相同（markerType、setDate、refreshContent）。
 */
public class MyMarkerViewNew extends com.solmerex.www.electriccloudapp.view.customChartsTools.MyMarkerViewNew {

    public MyMarkerViewNew(Context context, int layoutResource) {
        super(context, layoutResource);
    }
}
