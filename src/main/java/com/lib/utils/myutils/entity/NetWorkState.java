package com.lib.utils.myutils.entity;

/** Stand-in for the library's network change event (EventBus). */
public class NetWorkState {
    private boolean internetConnected;

    public NetWorkState(boolean internetConnected) {
        this.internetConnected = internetConnected;
    }

    public boolean isInternetConnected() {
        return internetConnected;
    }
}
