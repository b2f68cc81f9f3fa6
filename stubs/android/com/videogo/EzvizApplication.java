// Stand-in for the EZVIZ camera SDK's EzvizApplication (com.videogo): no camera service here; keeps the keys and token it is given.
package com.videogo;

import android.app.Application;

public class EzvizApplication {
    public static String AppKey, Secret;
    /** Token request URL; empty until the caller sets it, so no vendor host is ever called. */
    public static String EzOpenUrl = "";
    private static final OpenSDK SDK = new OpenSDK();

    public static class OpenSDK {
        private String mAccessToken;

        public void setAccessToken(String accessToken) {
            mAccessToken = accessToken;
        }

        public String getAccessToken() {
            return mAccessToken;
        }
    }

    public static OpenSDK getOpenSDK() {
        return SDK;
    }

    public static void setIdSecret(String appKey, String secret) {
        AppKey = appKey;
        Secret = secret;
    }

    public static void initSDKwithKEY(Application application, String appKey, String secret) {
        setIdSecret(appKey, secret);
    }
}
