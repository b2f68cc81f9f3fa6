/*
 * Non-cancelable message dialog sized from 466x350 base units times the caller's scale factors,
 * with a title, an OK button and an optional cancel button; both buttons only dismiss it. Setting
 * needCloseActy makes onStop close the owning activity once.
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
import com.lib.utils.myutils.util.V;

public class ErrorDialog extends Dialog {
    private Context context;
    private String title;
    private float scaleWidth;
    private float scaleheight;
    public boolean needCloseActy = false;
    public TextView de_title, btn_cancel, btn_ok;
    public View view;
    /**
     * When false, onCreate hides the cancel button and the view with id "line"; when true (the
     * default) both are shown.
     */
    private boolean isOneBtn = true;

    public ErrorDialog(Context context, int theme, String title, float scaleWidth, float scaleheight) {
        super(context, theme);
        this.context = context;
        this.title = title;
        this.scaleWidth = scaleWidth;
        this.scaleheight = scaleheight;
    }

    public ErrorDialog(Context context, int theme, String title, float scaleWidth, float scaleheight,boolean isOneBtn) {
        super(context, theme);
        this.context = context;
        this.title = title;
        this.scaleWidth = scaleWidth;
        this.scaleheight = scaleheight;
        this.isOneBtn = isOneBtn;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Layout and ids are looked up by name through MResource, so the resources must exist
        // under these names.
        View view = getLayoutInflater().inflate(MResource.getLayoutIdByName(context, "log_error"), null);
        int width = (int)(466 * scaleWidth);
        int heigth = (int)(350 * scaleheight);

        setContentView(view, new LinearLayout.LayoutParams(width, heigth));
        setCancelable(false);
        de_title = (TextView)view.findViewById(MResource.getIdByName(context, "de_title"));
        btn_cancel = (TextView)V.f(view, MResource.getIdByName(context, "btn_cancel"));
        this.view = V.f(view, MResource.getIdByName(context, "line"));
        btn_ok = (TextView)V.f(view, MResource.getIdByName(context, "btn_ok"));
        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        if(!isOneBtn){
            this.view.setVisibility(View.GONE);
            btn_cancel.setVisibility(View.GONE);
        }else {
            this.view.setVisibility(View.VISIBLE);
            btn_cancel.setVisibility(View.VISIBLE);
        }
        de_title.setText(title);
    }

    /**
     * de_title is assigned in onCreate, so this must be called only after the dialog has been
     * shown.
     */
    public void setData(String title) {
        de_title.setText(title);
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (needCloseActy) {
            // The flag is reset first so the close runs once; context must be a BaseActivity
            // whenever the flag is set, or the cast fails.
            needCloseActy = false;
            ((BaseActivity)context).myCloseActivity();
        }
    }
}
