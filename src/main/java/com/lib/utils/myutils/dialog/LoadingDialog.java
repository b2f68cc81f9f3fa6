/*
 * Non-cancelable loading dialog whose content view is sized 100x100 base units times the caller's
 * scale factors and shows the text passed to the constructor.
 */
package com.lib.utils.myutils.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lib.utils.myutils.R;
import com.lib.utils.myutils.util.MResource;
import com.lib.utils.myutils.util.V;

public class LoadingDialog extends Dialog {
    private Context context;
    private float scaleWidth;
    private float scaleheight;
    private TextView msg;
    private String loadingText = "加载中。。。";

    public LoadingDialog(Context context, int theme, String loadingText, float scaleWidth, float scaleheight) {
        super(context, theme);
        this.context = context;
        this.scaleWidth = scaleWidth;
        this.scaleheight = scaleheight;
        // Overrides the default text with whatever the caller passes.
        this.loadingText = loadingText;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = getLayoutInflater().inflate(MResource.getLayoutIdByName(context, "loading"), null);
        int width = (int)(100 * scaleWidth);
        int heigth = (int)(100 * scaleheight);

        setContentView(view, new LinearLayout.LayoutParams(width, heigth));
        setCancelable(false);

        // Unlike the layout, which is looked up by name through MResource, the text view is found
        // by its R.id constant.
        msg = (TextView)V.f(view, R.id.msg);
        msg.setText(loadingText);
    }

    @Override
    protected void onStop() {
        super.onStop();
    }
}
