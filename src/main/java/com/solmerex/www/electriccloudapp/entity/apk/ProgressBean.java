/*
 * Bundles an item id with the Android widgets that show that item's progress: an action button, a
 * layout wrapping the progress views, a progress bar, a text label and a delete button. Code that
 * finds a bean by its id can then update the matching widgets directly.
 */
package com.solmerex.www.electriccloudapp.entity.apk;

import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

public class ProgressBean {
    private String id;
    /**
     * These are references to live widgets, and Android lets only the main thread modify them, so
     * updates made through these getters must run there.
     */
    private Button btn;
    private LinearLayout progress_layout;
    private ProgressBar progress_Bar;
    private TextView progress_txt;
    private Button btn_del;

    /**
     * btn_del comes last in the parameter list, after the progress text, not next to btn.
     */
    public ProgressBean(String id, Button btn, LinearLayout progress_layout, ProgressBar progress_Bar, TextView progress_txt,Button btn_del) {
        this.id = id;
        this.btn = btn;
        this.progress_layout = progress_layout;
        this.progress_Bar = progress_Bar;
        this.progress_txt = progress_txt;
        this.btn_del =btn_del;
    }

    public ProgressBean() {
    }

    public Button getBtn_del() {
        return btn_del;
    }

    public void setBtn_del(Button btn_del) {
        this.btn_del = btn_del;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public Button getBtn() {
        return btn;
    }

    public void setBtn(Button btn) {
        this.btn = btn;
    }

    public LinearLayout getProgress_layout() {
        return progress_layout;
    }

    public void setProgress_layout(LinearLayout progress_layout) {
        this.progress_layout = progress_layout;
    }

    public ProgressBar getProgress_Bar() {
        return progress_Bar;
    }

    public void setProgress_Bar(ProgressBar progress_Bar) {
        this.progress_Bar = progress_Bar;
    }

    public TextView getProgress_txt() {
        return progress_txt;
    }

    public void setProgress_txt(TextView progress_txt) {
        this.progress_txt = progress_txt;
    }
}
