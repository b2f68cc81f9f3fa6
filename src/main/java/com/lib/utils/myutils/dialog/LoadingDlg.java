package com.lib.utils.myutils.dialog;

import android.content.Context;

/** Stand-in for the library's other loading dialog; same look as LoadingDialogNew. */
public class LoadingDlg extends LoadingDialogNew {

    public LoadingDlg(Context context, String message) {
        super(context, message);
    }
}
