/*
 * Adds no behaviour; the two-argument constructor is the one layout inflation calls.
 */
package com.solmerex.www.electriccloudapp.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 带清除按钮的输入框，与库中的 ClearEditText 相同。
 */
public class ClearEditText extends com.lib.utils.myutils.myviews.ClearEditText {

    public ClearEditText(Context context) {
        super(context);
    }

    public ClearEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
