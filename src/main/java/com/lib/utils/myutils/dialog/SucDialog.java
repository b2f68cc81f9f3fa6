/*
 * Success dialog sized from 400x350 base units times the caller's scale factors, showing a title
 * and dismissed by a tap anywhere on its content view. Unlike ErrorDialog it is not made
 * non-cancelable, so back also dismisses it. If needCloseActy is set, onStop closes the owning
 * activity once.
 */
package com.lib.utils.myutils.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lib.utils.myutils.app.BaseActivity;
import com.lib.utils.myutils.util.MResource;

public class SucDialog extends Dialog {
    private Context context;
    private String title;
    private float scaleWidth;
    private float scaleheight;
    public boolean needCloseActy = false;
    private TextView de_title;

    public SucDialog(Context context, int theme, String title, float scaleWidth, float scaleheight) {
        super(context, theme);
        this.context = context;
        this.title = title;
        this.scaleWidth = scaleWidth;
        this.scaleheight = scaleheight;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = getLayoutInflater().inflate(MResource.getLayoutIdByName(context, "log_suc"), null);
        int width = (int)(400 * scaleWidth);
        int heigth = (int)(350 * scaleheight);

        setContentView(view, new LinearLayout.LayoutParams(width, heigth));
        de_title = (TextView)view.findViewById(MResource.getIdByName(context, "de_title"));
        de_title.setText(title);
        // The whole content view is the click target, so any tap on the dialog dismisses it.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {                
                dismiss();
            }
        });
    }

    @Override
    protected void onStop() {
        super.onStop();
        // The flag is cleared before closing so a later stop does not close again; context must be
        // a BaseActivity when the flag is set.
        if (needCloseActy) {
            needCloseActy = false;
            ((BaseActivity)context).myCloseActivity();
        }
    }
}
