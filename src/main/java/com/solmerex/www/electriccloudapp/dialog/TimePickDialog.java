/*
 * Shows a dialog of up to five NumberPicker columns for year, month, day, hour and minute, and
 * reads their values back as strings. The main constructor gives each column its range and labels
 * through setRange. It links year and month changes to updateDays, so the day column matches the
 * chosen month's length, and it starts on the current date and time. setValue clamps every value
 * into its column's current range. setDate sets year and month before day, because the day range
 * depends on both.
 */
package com.solmerex.www.electriccloudapp.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.solmerex.www.electriccloudapp.R;

import java.util.Calendar;

/**
 * 日期选择框：年、月、日（以及时、分）各一列 NumberPicker，确定按钮的事件由调用方设置。
 * 取值均为字符串，月、日、时、分补足两位（"01".."12"）。
 */
public class TimePickDialog extends Dialog {
    /**
     * These indexes are shared by pickers, UNITS and the layout id array in the constructor, so
     * all three must keep the same order.
     */
    protected static final int YEAR = 0, MONTH = 1, DAY = 2, HOUR = 3, MINUTE = 4;
    private static final String[] UNITS = {"年", "月", "日", "时", "分"};
    protected final NumberPicker[] pickers = new NumberPicker[5];
    private final View btn_ok;

    /** showDay 为 false 时只选年月 */
    public TimePickDialog(Context context, int theme, boolean showDay, float scaleWidth, float scaleHeight) {
        this(context, theme, showDay, scaleWidth, scaleHeight, 1970);
    }

    /** startYear：可选的最早年份 */
    public TimePickDialog(Context context, int theme, boolean showDay, float scaleWidth, float scaleHeight, int startYear) {
        // Hour and minute stay hidden, and a null title keeps the title set in the layout.
        this(context, theme, new boolean[]{true, true, showDay, false, false}, scaleWidth, null, startYear);
    }

    /** 三个开关分别决定日、月、年三列是否显示 */
    public TimePickDialog(Context context, int theme, boolean showDay, boolean showMonth, boolean showYear,
                          float scaleWidth, float scaleHeight, String title) {
        // The three switches are reordered into column order: year, month, day.
        this(context, theme, new boolean[]{showYear, showMonth, showDay, false, false}, scaleWidth, title, 1970);
    }

    protected TimePickDialog(Context context, int theme, boolean[] shown, float scaleWidth, String title, int startYear) {
        super(context, theme);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_time_pick, null);
        // Width is 600 px scaled; for example, scaleWidth 1.5 gives 900.
        setContentView(view, new ViewGroup.LayoutParams((int) (600 * scaleWidth), ViewGroup.LayoutParams.WRAP_CONTENT));
        if (title != null) {
            ((TextView) view.findViewById(R.id.tv_title)).setText(title);
        }
        int[] ids = {R.id.np_year, R.id.np_month, R.id.np_day, R.id.np_hour, R.id.np_minute};
        for (int i = 0; i < 5; i++) {
            pickers[i] = (NumberPicker) view.findViewById(ids[i]);
            // Blocking descendant focus keeps the picker's inner text field from taking focus, so
            // touching a column does not bring up the soft keyboard.
            pickers[i].setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
            pickers[i].setVisibility(shown[i] ? View.VISIBLE : View.GONE);
        }
        Calendar c = Calendar.getInstance();
        // Years run from startYear to ten years after the current one. A startYear above that
        // makes setRange build an array of negative size, which throws.
        setRange(YEAR, startYear, c.get(Calendar.YEAR) + 10);
        setRange(MONTH, 1, 12);
        setRange(HOUR, 0, 23);
        setRange(MINUTE, 0, 59);
        // Only the year column stops at its ends; the other columns may wrap around.
        pickers[YEAR].setWrapSelectorWheel(false);
        // NumberPicker calls this listener for user scrolls but not for setValue, so code that
        // sets year or month must call updateDays itself, as setDate does.
        NumberPicker.OnValueChangeListener dayMax = new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                updateDays();
            }
        };
        pickers[YEAR].setOnValueChangedListener(dayMax);
        pickers[MONTH].setOnValueChangedListener(dayMax);
        // The day column first gets a real range here, through setDate's call to updateDays; until
        // then it holds the picker's default range.
        setDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH));
        setValue(HOUR, c.get(Calendar.HOUR_OF_DAY));
        setValue(MINUTE, c.get(Calendar.MINUTE));
        btn_ok = view.findViewById(R.id.btn_ok);
    }

    private void setRange(int col, int min, int max) {
        NumberPicker p = pickers[col];
        String[] shown = new String[max - min + 1];
        for (int v = min; v <= max; v++) {
            // Years are shown unpadded; other columns are padded and given their unit, so month 3
            // shows as "03月".
            shown[v - min] = (col == YEAR ? String.valueOf(v) : pad(v)) + UNITS[col];
        }
        // Labels are cleared before the bounds change, so the old label array (for example 28
        // days) is never paired with a wider range such as 1..31.
        p.setDisplayedValues(null);
        p.setMinValue(min);
        p.setMaxValue(max);
        p.setDisplayedValues(shown);
    }

    private void updateDays() {
        Calendar c = Calendar.getInstance();
        c.clear();
        // clear() and day 1 stop leftover fields from rolling the calendar into another month.
        // getActualMaximum then gives the month's length, for example 29 for February in a leap
        // year.
        c.set(pickers[YEAR].getValue(), pickers[MONTH].getValue() - 1, 1);
        // The day is read before setRange because changing the bounds can move the picker's value.
        // setValue then clamps it, so 31 becomes 30 after a switch to April.
        int day = pickers[DAY].getValue();
        setRange(DAY, 1, c.getActualMaximum(Calendar.DAY_OF_MONTH));
        setValue(DAY, day);
    }

    /** 超出范围的值取最近的边界 */
    protected void setValue(int col, int value) {
        NumberPicker p = pickers[col];
        // With range 1..12, 0 becomes 1 and 15 becomes 12.
        p.setValue(Math.max(p.getMinValue(), Math.min(p.getMaxValue(), value)));
    }

    /** 设置显示的日期，month 为 1..12；day 为 0 时（只选年月）日保持不变 */
    public void setDate(int year, int month, int day) {
        // Year and month are set first so that updateDays computes the day range from the new
        // month.
        setValue(YEAR, year);
        setValue(MONTH, month);
        updateDays();
        if (day > 0) {
            setValue(DAY, day);
        }
    }

    public void setOKOnclickListener(View.OnClickListener listener) {
        // This replaces any earlier handler and does not dismiss the dialog; the caller must do
        // that.
        btn_ok.setOnClickListener(listener);
    }

    protected static String pad(int v) {
        // 7 gives "07"; 12 stays "12".
        return v < 10 ? "0" + v : String.valueOf(v);
    }

    protected String get(int col) {
        // This reads hidden columns too, so getDay returns the day picker's value even when the
        // day column is not shown.
        return col == YEAR ? String.valueOf(pickers[YEAR].getValue()) : pad(pickers[col].getValue());
    }

    public String getYear() {
        return get(YEAR);
    }

    public String getMonth() {
        return get(MONTH);
    }

    public String getDay() {
        return get(DAY);
    }
}
