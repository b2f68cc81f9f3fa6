/*
 * Counts down from 30 on a background thread started in onCreate. Roughly once per second it posts
 * a Regist_YZM event carrying the seconds left to the default EventBus. onDestroy clears the
 * shared flag, which ends the loop so no further events are posted. Binding is not supported:
 * onBind throws.
 */
package com.solmerex.www.electriccloudapp.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import com.solmerex.www.electriccloudapp.entity.Regist_YZM;

import de.greenrobot.event.EventBus;

/**
 * 倒计时服务
 * */
public class RegistYZMService extends Service {

    private int time;
    /**
     * Volatile so that the worker thread sees the false written by onDestroy on another thread.
     */
    private volatile boolean flag; //倒计时Flag

    @Override
    public IBinder onBind(Intent intent) {
        throw new UnsupportedOperationException("Not yet implemented");
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // Trace: after the first sleep, time drops to 29 and 29 is posted. The last event carries
        // 0, and the next pass sets flag to false.
        time = 30; //倒计时间30秒

        flag = true; //初始倒数标记为true

        //启动线程处理耗时操作（倒数）
        new Thread(new Runnable() {
            @Override
            public void run() {
                Log.e("eventbus","Start register service " );
                while (flag) {
                    try {
                        if(time > 0) {
                            Thread.sleep(1000);
                            time--;
                            // Checked again after the sleep so that a destroy during that second
                            // posts no stale event.
                            if (flag) {
                                EventBus.getDefault().post(new Regist_YZM(time));
                            }
                        }
                        else {
                            flag = false;
                        }
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }).start();
    }

    @Override
    public void onDestroy() {
        flag = false;
        super.onDestroy();
    }

}
