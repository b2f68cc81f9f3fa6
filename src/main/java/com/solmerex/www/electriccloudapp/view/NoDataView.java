/*
 * Vertical, centered view made in code from two optional XML attributes, an image and a text, with
 * the image above the text.
 */
package com.solmerex.www.electriccloudapp.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solmerex.www.electriccloudapp.R;

/**
 * 无数据提示：可选图片（noDataImage）加文字（noDataText，默认“暂无数据”），居中显示。
 */
public class NoDataView extends LinearLayout {

    public NoDataView(Context context) {
        // Null attrs makes obtainStyledAttributes give defaults, so no image and the default text.
        this(context, null);
    }

    public NoDataView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.NoDataView);
        Drawable image = a.getDrawable(R.styleable.NoDataView_noDataImage);
        String text = a.getString(R.styleable.NoDataView_noDataText);
        // Recycled only after both values are read; they are not read from the array after this.
        a.recycle();
        if (image != null) {
            ImageView iv = new ImageView(context);
            iv.setImageDrawable(image);
            addView(iv);
        }
        TextView tv = new TextView(context);
        // Falls back to R.string.no_data when the attribute is absent.
        tv.setText(text != null ? text : context.getString(R.string.no_data));
        tv.setTextColor(getResources().getColor(R.color.textGrey3));
        // The size is in sp, but the padding below is 20 raw pixels, not dp, so it looks smaller
        // on dense screens.
        tv.setTextSize(15);
        tv.setPadding(0, 20, 0, 20);
        addView(tv);
    }
}
