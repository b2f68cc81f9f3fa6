/*
 * Message dialog built by Builder: the builder collects text and listeners, and create inflates
 * the layout in the constructor, then fills the title, message, close icon and two buttons, hiding
 * each part whose value or listener is missing.
 */
package com.solmerex.www.electriccloudapp.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.solmerex.www.electriccloudapp.R;

/** 首页消息弹框: 标题、内容、关闭图标和两个按钮 */
public class HomeDialog extends Dialog {

    public HomeDialog(Context context) {
        // The layout is set here, so views can be found right after construction.
        super(context, R.style.AlertDialog);
        setContentView(R.layout.dialog_home);
    }

    public static class Builder {
        final Context context;
        String title, positiveText, negativeText;
        CharSequence message;
        /**
         * Opaque dark grey in ARGB, used as the message text color.
         */
        int color = 0xFF333333;
        View.OnClickListener closeListener;
        DialogInterface.OnClickListener positiveListener, negativeListener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setHtml(String html) {
            // Null HTML becomes empty text; the result is a styled Spanned, so tags are rendered,
            // not shown.
            message = Html.fromHtml(html == null ? "" : html);
            return this;
        }

        public Builder setPositiveButton(String text, DialogInterface.OnClickListener listener) {
            positiveText = text;
            positiveListener = listener;
            return this;
        }

        public Builder setNegativeButton(String text, DialogInterface.OnClickListener listener) {
            negativeText = text;
            negativeListener = listener;
            return this;
        }

        public Builder setCloseLinstener(View.OnClickListener listener) {
            closeListener = listener;
            return this;
        }

        /**
         * Each call builds a new dialog from the builder's current values, so one builder can
         * create several.
         */
        public HomeDialog create() {
            HomeDialog dialog = new HomeDialog(context);
            TextView t = (TextView) dialog.findViewById(R.id.home_title);
            t.setText(title);
            // Hidden, not left blank, when title is null.
            t.setVisibility(title == null ? View.GONE : View.VISIBLE);
            TextView m = (TextView) dialog.findViewById(R.id.home_msg);
            m.setText(message);
            m.setTextColor(color);
            View close = dialog.findViewById(R.id.home_close);
            // The close icon appears only when a listener is set; setting a null listener on a
            // hidden view does no harm.
            close.setVisibility(closeListener == null ? View.GONE : View.VISIBLE);
            close.setOnClickListener(closeListener);
            button(dialog, R.id.home_positive, positiveText, positiveListener, DialogInterface.BUTTON_POSITIVE);
            button(dialog, R.id.home_negative, negativeText, negativeListener, DialogInterface.BUTTON_NEGATIVE);
            return dialog;
        }

        /**
         * Fills one button: null text hides it; a click with no listener just dismisses the
         * dialog, while with a listener it calls onClick with the dialog and which and does not
         * dismiss, so that listener must dismiss itself.
         */
        private void button(final HomeDialog dialog, int id, String text, final DialogInterface.OnClickListener l, final int which) {
            TextView b = (TextView) dialog.findViewById(id);
            b.setVisibility(text == null ? View.GONE : View.VISIBLE);
            b.setText(text);
            b.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (l == null) {
                        dialog.dismiss();
                    } else {
                        l.onClick(dialog, which);
                    }
                }
            });
        }
    }
}
