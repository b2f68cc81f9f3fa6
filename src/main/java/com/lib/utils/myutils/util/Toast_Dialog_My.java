package com.lib.utils.myutils.util;

import android.content.Context;
import android.widget.Toast;

import com.lib.utils.myutils.R;
import com.lib.utils.myutils.dialog.ErrorDialog;

/** Stand-in for the library's message helper: a short toast, or a one-button ErrorDialog. */
public class Toast_Dialog_My {
    private Context context;

    public Toast_Dialog_My(Context context) {
        this.context = context;
    }

    public void toshow(String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    public void toDialog(String msg) {
        new ErrorDialog(context, R.style.MyDialog, msg, DeviceUtils.scaleWidth, DeviceUtils.scaleHeight, false).show();
    }
}
