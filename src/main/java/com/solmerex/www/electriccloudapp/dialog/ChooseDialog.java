/*
 * Shows a titled single-column NumberPicker that displays the item strings while its values are
 * the indices 0 to items.length - 1. index starts as the default selection and is read back from
 * the picker only when OK is pressed, just before the caller's listener runs, so the listener
 * reads the choice from the field.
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

/**
 * 单列选择框：在 items 中选一项，确定时 index 为所选项的下标。
 */
public class ChooseDialog extends Dialog {
    public int index;
    private final NumberPicker np_item;
    private final View btn_ok;

    public ChooseDialog(Context context, int theme, String title, float scaleWidth, float scaleHeight, String[] items, int defaultIndex) {
        super(context, theme);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_choose, null);
        // The width is 600 scaled by scaleWidth, so 1.5 gives 900 px; the height wraps the
        // content.
        setContentView(view, new ViewGroup.LayoutParams((int) (600 * scaleWidth), ViewGroup.LayoutParams.WRAP_CONTENT));
        ((TextView) view.findViewById(R.id.tv_title)).setText(title);
        np_item = (NumberPicker) view.findViewById(R.id.np_item);
        // Blocking descendant focus keeps the picker's inner text field from taking focus and
        // bringing up the keyboard.
        np_item.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        np_item.setMinValue(0);
        // items must not be empty, since the maximum would then be -1.
        np_item.setMaxValue(items.length - 1);
        np_item.setDisplayedValues(items);
        // With no wrap-around, the wheel stops at the first and last items.
        np_item.setWrapSelectorWheel(false);
        np_item.setValue(defaultIndex);
        // Reading the value back gives the default clamped into range by the picker: defaultIndex
        // 9 with 5 items gives 4.
        index = np_item.getValue();
        btn_ok = view.findViewById(R.id.btn_ok);
    }

    public void setOKOnclickListener(final View.OnClickListener listener) {
        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                index = np_item.getValue();
                listener.onClick(v);
            }
        });
    }
}
