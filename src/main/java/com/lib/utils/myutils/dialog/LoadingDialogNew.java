/*
 * Shows a dialog in the MyDialog style with the loading layout, putting the message in its msg
 * text view. The message is "加载中..." unless one is given, and setMessage replaces it later.
 */
package com.lib.utils.myutils.dialog;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import com.lib.utils.myutils.R;

/** Stand-in for the library's loading dialog: the "loading" layout with a message. */
public class LoadingDialogNew extends Dialog {
    private TextView msg;

    public LoadingDialogNew(Context context) {
        this(context, "加载中...");
    }

    public LoadingDialogNew(Context context, String message) {
        super(context, R.style.MyDialog);
        setContentView(R.layout.loading);
        // Back presses and outside taps do not close it, so the caller must dismiss it.
        setCancelable(false);
        // Looked up after setContentView; before the layout is set this lookup would return null.
        msg = (TextView) findViewById(R.id.msg);
        msg.setText(message);
    }

    public void setMessage(String message) {
        msg.setText(message);
    }
}
