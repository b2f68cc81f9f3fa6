/*
 * EditText that shows a clear icon as its right compound drawable while it holds text; a tap
 * released over the right padding area empties it. The view registers itself as its own
 * TextWatcher, and onTextChanged shows or hides the icon after every edit.
 */
package com.lib.utils.myutils.myviews;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

import com.lib.utils.myutils.R;

/** Stand-in for the library's EditText with a clear icon on the right while it has text. */
public class ClearEditText extends EditText implements TextWatcher {
    private Drawable clearDrawable;

    public ClearEditText(Context context) {
        this(context, null);
    }

    public ClearEditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public ClearEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // A right drawable set in the layout becomes the icon; otherwise lib_clear_icon is used.
        clearDrawable = getCompoundDrawables()[2];
        if (clearDrawable == null) {
            clearDrawable = getResources().getDrawable(R.drawable.lib_clear_icon);
        }
        // setCompoundDrawables draws with the drawable's own bounds, so without this the icon
        // would have empty bounds and not appear.
        clearDrawable.setBounds(0, 0, clearDrawable.getIntrinsicWidth(), clearDrawable.getIntrinsicHeight());
        // Sets the starting state for text given in the layout, before the watcher is attached.
        setClearIconVisible(length() > 0);
        addTextChangedListener(this);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Clears only on finger lift, only while the icon is shown, and only when x falls in the
        // right padding that holds the icon; for example, width 400 and total right padding 60
        // clears for x above 340.
        if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null
                && event.getX() > getWidth() - getTotalPaddingRight()) {
            // This text change calls onTextChanged, which hides the icon.
            setText("");
        }
        // The event still goes to EditText so focus and cursor handling keep working.
        return super.onTouchEvent(event);
    }

    private void setClearIconVisible(boolean visible) {
        Drawable[] d = getCompoundDrawables();
        // Only the right slot changes; the left, top and bottom drawables are passed back
        // unchanged.
        setCompoundDrawables(d[0], d[1], visible ? clearDrawable : null, d[3]);
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        setClearIconVisible(s.length() > 0);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
