/*
 * Adds two chainable setters to HomeDialog's builder. One sets the title; the other sets the
 * message together with the colour its text is drawn in.
 */
package com.solmerex.www.electriccloudapp.view;

import android.content.Context;

/** 告警提示框: 带标题、可设文字颜色的 HomeDialog */
public class TipToastDialog {

    public static class Builder extends HomeDialog.Builder {
        public Builder(Context context) {
            super(context);
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        /**
         * color is an int colour value stored next to the message in the parent builder.
         */
        public Builder setMessageStr(String msg, int color) {
            message = msg;
            this.color = color;
            return this;
        }
    }
}
