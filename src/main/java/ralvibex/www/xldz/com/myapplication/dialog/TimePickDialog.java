/*
 * Fixes the year and month columns on and lets three flags choose whether the day, hour and minute
 * columns appear. Hour and minute are read back as strings through the parent's get.
 */
package ralvibex.www.xldz.com.myapplication.dialog;

import android.content.Context;

/**
 * 年月日必选；三个开关分别决定日、时、分三列是否显示。时、分以两位字符串返回。
 */
public class TimePickDialog extends com.solmerex.www.electriccloudapp.dialog.TimePickDialog {

    public TimePickDialog(Context context, int theme, boolean showDay, boolean showHour, boolean showMinute,
                          float scaleWidth, float scaleHeight) {
        super(context, theme, new boolean[]{true, true, showDay, showHour, showMinute}, scaleWidth, null, 1970);
    }

    /**
     * The date comes first through setDate; then hour and minute are set one by one through
     * setValue.
     */
    public void setDate1(int year, int month, int day, int hour, int minute) {
        setDate(year, month, day);
        setValue(HOUR, hour);
        setValue(MINUTE, minute);
    }

    public String getHour() {
        return get(HOUR);
    }

    public String getMinute() {
        return get(MINUTE);
    }
}
