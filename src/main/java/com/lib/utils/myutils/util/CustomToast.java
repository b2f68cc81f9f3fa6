/*
 * Shows a text popup by adding a view directly to the WindowManager as a centered, toast-type
 * window that takes neither focus nor touches, then removes it after a delay. The private
 * constructor takes the application context and builds the window parameters once. show removes
 * any earlier popup, builds the default TextView if needed, adds it and schedules timerRunnable,
 * which calls removeView. The chainable setters change content, duration, animation or view before
 * show. The public static toshow hands the message to Toast_Dialog_My instead.
 */
package com.lib.utils.myutils.util;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.widget.TextView;

import com.lib.utils.myutils.R;
import com.lib.utils.myutils.app.MyApplication;

public class CustomToast {
    private WindowManager mWindowManager;			// WindowManager
    private WindowManager.LayoutParams mWindowParams;// 布局参数
    private Context mContext;						// 上下文
    private Handler mHandler;						// 界面更新主线程
    private String mToastContent = "";				// 弹窗提示的内容
    /**
     * Milliseconds before timerRunnable removes the popup; 2000 means two seconds.
     */
    private int duration = 2000;					// 弹窗显示的时间间隔
    private int animStyleId = android.R.style.Animation_Toast;// 弹窗动画效果
    private View toastView;							// 显示的视图

    private CustomToast() {
        Context c = MyApplication.getInstance().getApplicationContext();
        // With no application context the constructor stops here, leaving mContext, mWindowManager
        // and mWindowParams null.
        if (c == null) {
            return;
        }
        mContext = c;
        mWindowManager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);

        init();
    }

    private void init() {
        // 初始化参数
        mWindowParams = new LayoutParams();
        // Not focusable and not touchable, so the popup never takes key focus and touches pass
        // through to the window behind it; FLAG_KEEP_SCREEN_ON keeps the screen on while it is
        // shown.
        mWindowParams.flags = LayoutParams.FLAG_NOT_FOCUSABLE
                | LayoutParams.FLAG_NOT_TOUCHABLE
                | LayoutParams.FLAG_KEEP_SCREEN_ON;
        mWindowParams.alpha = 1;
        mWindowParams.width = LayoutParams.WRAP_CONTENT;
        mWindowParams.height = LayoutParams.WRAP_CONTENT;
        // 调整悬浮窗显示的停靠位置为手机屏幕居中部位
        mWindowParams.gravity = Gravity.CENTER;
        mWindowParams.format = PixelFormat.TRANSLUCENT;// 悬浮窗采用背景半透明,
        // 否则边框位置会有阴影
        mWindowParams.type = LayoutParams.TYPE_TOAST;
        mWindowParams.setTitle("ToastHelper");

        // 设置包名，使得我们的悬浮窗有一种属于这个app的感觉
        mWindowParams.packageName = mContext.getPackageName();
        // Applied once here; setAnimation later rewrites this field, so a changed style takes
        // effect on the next addView.
        mWindowParams.windowAnimations = animStyleId;
    }

    /**
     * @see [获取默认的弹窗样式视图]
     */
    private View getDefaultToastView() {
        TextView tv = new TextView(mContext);
        // The text is captured when the view is built, and show reuses toastView, so a later
        // setContent does not change a view that already exists.
        tv.setText(mToastContent);
        tv.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
        tv.setFocusable(false);
        tv.setClickable(false);
        tv.setFocusableInTouchMode(false);
        tv.setTextColor(Color.WHITE);
        tv.setTextSize(18);
        Drawable background = mContext.getResources().getDrawable(
                R.drawable.boder_loading_drawable);
        // setBackground exists only from API 16, hence the branch.
        if (Build.VERSION.SDK_INT < 16) {
            tv.setBackgroundDrawable(background);
        } else {
            tv.setBackground(background);
        }
        // Horizontal padding of 15 and vertical padding of 13, each passed through
        // ContentData.dip2px with the context.
        tv.setPadding(
                ContentData.dip2px(mContext, 15),
                ContentData.dip2px(mContext, 13),
                ContentData.dip2px(mContext, 15),
                ContentData.dip2px(mContext, 13));
        return tv;

    }

    /**
     * @see [显示弹窗]
     */
    private void show() {
        // Removing first means a second show while a popup is up detaches it and cancels its
        // pending timer, so only one popup is attached at a time.
        removeView();
        if (toastView == null) {
            toastView = getDefaultToastView();
        }
        mWindowManager.addView(toastView, mWindowParams);
        // Created on the first show, so it binds to the looper of the thread that calls show. It
        // exists before removeView can cancel callbacks, since the view only gains a parent inside
        // show.
        if (mHandler == null) {
            mHandler = new Handler();
        }
        mHandler.postDelayed(timerRunnable, duration);
    }

    /**
     * @see [移除弹窗]
     */
    private void removeView() {
        // The parent check makes this a no-op when nothing is attached, so the timer and an
        // explicit call never both remove the view.
        if (toastView != null && toastView.getParent() != null) {
            mWindowManager.removeView(toastView);
            mHandler.removeCallbacks(timerRunnable);
        }
    }

    /**
     * @see [到时移除弹窗]
     */
    private final Runnable timerRunnable = new Runnable() {

        @Override
        public void run() {
            removeView();
        }
    };

    /**
     * @see [Toast提示弹窗-外部静态调用方法]
     */

    public static void toshow(String msg) {
        // Each call builds a new Toast_Dialog_My with the application context and passes msg to
        // its toshow; no CustomToast instance is created.
        Context c = MyApplication.getInstance().getApplicationContext();
        Toast_Dialog_My mt=new Toast_Dialog_My(c);
        mt.toshow(msg);
    }

    // builder模式

    /**
     * @see [设置弹窗填充文字]
     */

    private CustomToast setContent(String content) {
        mToastContent = content;
        return this;
    }

    /**
     * @see [设置弹窗时长]
     */

    private CustomToast setDuration(int time) {
        duration = time;
        return this;
    }

    /**
     * @see [设置弹窗动画]
     */

    private CustomToast setAnimation(int id) {
        animStyleId = id;
        // Also written into the window params, so the new style applies the next time the view is
        // added.
        mWindowParams.windowAnimations = animStyleId;
        return this;
    }

    /**
     * @see [设置自定义弹窗样式]
     */

    private CustomToast setView(View view) {
        // A custom view replaces the default one; show then skips getDefaultToastView because
        // toastView is non-null.
        toastView = view;
        return this;
    }
}
