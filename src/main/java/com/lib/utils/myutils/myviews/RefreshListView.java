/*
 * ListView with a centred grey "加载中..." footer that is built once in the constructor. showload
 * adds the footer and loadComplete removes it. The loading flag makes repeated calls harmless: the
 * footer is added at most once and removed only when present.
 */
package com.lib.utils.myutils.myviews;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ListView;
import android.widget.TextView;

/** Stand-in for the library's ListView with a "loading more" footer (showload / loadComplete). */
public class RefreshListView extends ListView {
    private TextView footer;
    private boolean loading = false;

    public RefreshListView(Context context) {
        this(context, null);
    }

    public RefreshListView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.listViewStyle);
    }

    public RefreshListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        footer = new TextView(context);
        footer.setText("加载中...");
        footer.setTextColor(Color.GRAY);
        footer.setGravity(Gravity.CENTER);
        // 10 dp turned into pixels for padding on every side; at density 2.0 that is 20 px.
        int pad = (int) (10 * getResources().getDisplayMetrics().density);
        footer.setPadding(pad, pad, pad, pad);
    }

    /** 显示加载更多 */
    public void showload() {
        if (!loading) {
            loading = true;
            // Passing null data and isSelectable false keeps the footer from acting as a clickable
            // item.
            addFooterView(footer, null, false);
        }
    }

    /** 加载完成 */
    public void loadComplete() {
        if (loading) {
            loading = false;
            // Only removed when showload added it, so calling loadComplete first does nothing.
            removeFooterView(footer);
        }
    }
}
