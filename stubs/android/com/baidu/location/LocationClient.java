// Stand-in for Baidu location (com.baidu.location): no location service here; start() reports one result without a fix.
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
    private final List<BDLocationListener> mListeners = new ArrayList<>();
    private boolean mStarted;

    public LocationClient(Context context) {
    }

    public void setLocOption(LocationClientOption option) {
    }

    public void registerLocationListener(BDLocationListener listener) {
        mListeners.add(listener);
    }

    /**
     * Unlike Baidu's client, no location is sought: one result, always type 167 with no district,
     * is posted once, whatever scan span was set.
     */
    public void start() {
        mStarted = true;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (!mStarted) return;
                BDLocation none = new BDLocation();
                for (BDLocationListener l : new ArrayList<>(mListeners)) l.onReceiveLocation(none);
            }
        });
    }

    public boolean isStarted() {
        return mStarted;
    }

    public void stop() {
        mStarted = false;
    }
}
