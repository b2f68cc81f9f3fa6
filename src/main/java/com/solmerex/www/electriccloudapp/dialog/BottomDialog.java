/*
 * Places the dialog window at the bottom of the screen at the given size while it is being built,
 * before any show.
 */
package com.solmerex.www.electriccloudapp.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;

import com.solmerex.www.electriccloudapp.R;

/**
 * 从底部弹出的对话框，内容为传入的布局，宽高为传入的像素值或 MATCH_PARENT / WRAP_CONTENT。
 */
public class BottomDialog extends Dialog {

    public BottomDialog(Context context, int layout, int width, int height) {
        super(context, R.style.AlertDialog);
        setContentView(layout);
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(width, height);
    }

    /** 给布局中 id 对应的控件设置点击事件 */
    public void setOnClickListener(int id, View.OnClickListener listener) {
        // The id must belong to the content layout, otherwise findViewById gives null.
        findViewById(id).setOnClickListener(listener);
    }

    /** 以从底部滑入的动画显示 */
    public void showGuiJi() {
        getWindow().setWindowAnimations(android.R.style.Animation_InputMethod);
        show();
    }
}
