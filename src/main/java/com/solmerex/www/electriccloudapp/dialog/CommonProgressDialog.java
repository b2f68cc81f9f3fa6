/*
 * Shows download progress. Callers set the bar's maximum and position, and set the text line
 * separately from byte counts. The cancel button calls the optional listener before dismissing, so
 * the listener runs while the dialog is still showing.
 */
package com.solmerex.www.electriccloudapp.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.solmerex.www.electriccloudapp.R;

import java.util.Locale;

/**
 * 下载进度框：进度条、已下载/总大小，取消按钮回调 OnCancelListener.cancel() 并关闭。
 */
public class CommonProgressDialog extends Dialog {
    private final ProgressBar progressBar;
    private final TextView tv_progress;
    /**
     * This is the class's own interface, not Dialog's; it is called only from the cancel button,
     * not on back or on an outside touch.
     */
    private OnCancelListener onCancelListener;

    public interface OnCancelListener {
        void cancel();
    }

    public CommonProgressDialog(Context context, int theme) {
        super(context, theme);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_common_progress, null);
        setContentView(view);
        progressBar = (ProgressBar) view.findViewById(R.id.progress);
        tv_progress = (TextView) view.findViewById(R.id.tv_progress);
        view.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onCancelListener != null) {
                    onCancelListener.cancel();
                }
                dismiss();
            }
        });
    }

    public void setOnCancelListener(OnCancelListener listener) {
        onCancelListener = listener;
    }

    public void setMax(int max) {
        progressBar.setMax(max);
    }

    public void setProgress(int progress) {
        progressBar.setProgress(progress);
    }

    /** 显示 "百分比  已下载M/总大小M"，单位为字节 */
    public void setTvProgress(int total, int progress) {
        // Multiplying as a long keeps progress * 100 from overflowing int for sizes above about 21
        // MB, and a zero or negative total gives 0% instead of a division by zero.
        int percent = total > 0 ? (int) (progress * 100L / total) : 0;
        // Bytes are divided by 1048576 (2^20) to show megabytes: a total of 5242880 with progress
        // 2621440 shows "50%  2.50M/5.00M".
        tv_progress.setText(String.format(Locale.getDefault(), "%d%%  %.2fM/%.2fM", percent, progress / 1048576f, total / 1048576f));
    }
}
