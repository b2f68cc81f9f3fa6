/*
 * Builds a version-update dialog. The Builder stores the title, version text, and a label and
 * listener for each of two buttons. create inflates the layout, fills its text views and wires
 * each button through one helper. The dialog is returned unshown, so the caller must show it.
 */
package com.solmerex.www.electriccloudapp.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import com.solmerex.www.electriccloudapp.R;

/**
 * 版本更新提示框，由 Builder 设置标题、版本信息和两个按钮。
 */
public class UpdateDialog extends Dialog {

    public UpdateDialog(Context context, int theme) {
        super(context, theme);
    }

    public static class Builder {
        private final Context context;
        /**
         * All of these are null until set. create joins version and size into fixed labels, so an
         * unset one appears as the text "null".
         */
        private String title, version, size, describe, positiveText, negativeText;
        private DialogInterface.OnClickListener positiveListener, negativeListener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        /** 版本号、安装包大小、更新说明 */
        public Builder setMessage(String version, String size, String describe) {
            this.version = version;
            this.size = size;
            this.describe = describe;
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

        public UpdateDialog create() {
            final UpdateDialog dialog = new UpdateDialog(context, R.style.AlertDialog);
            dialog.setContentView(R.layout.dialog_update);
            ((TextView) dialog.findViewById(R.id.tv_title)).setText(title);
            ((TextView) dialog.findViewById(R.id.tv_version)).setText("最新版本：" + version);
            ((TextView) dialog.findViewById(R.id.tv_size)).setText("安装包大小：" + size);
            ((TextView) dialog.findViewById(R.id.tv_describe)).setText(describe);
            // Both buttons go through the same helper; which tells the listener which button was
            // pressed.
            button(dialog, R.id.btn_positive, positiveText, positiveListener, DialogInterface.BUTTON_POSITIVE);
            button(dialog, R.id.btn_negative, negativeText, negativeListener, DialogInterface.BUTTON_NEGATIVE);
            return dialog;
        }

        private void button(final UpdateDialog dialog, int id, String text, final DialogInterface.OnClickListener listener, final int which) {
            TextView btn = (TextView) dialog.findViewById(id);
            // A null label hides the button, and its listener is then ignored.
            if (text == null) {
                btn.setVisibility(View.GONE);
                return;
            }
            btn.setText(text);
            btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // When a listener is set, closing the dialog is left to it; without one, a
                    // click only dismisses the dialog.
                    if (listener != null) {
                        listener.onClick(dialog, which);
                    } else {
                        dialog.dismiss();
                    }
                }
            });
        }
    }
}
