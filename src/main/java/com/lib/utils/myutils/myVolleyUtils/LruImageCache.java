/*
 * Volley ImageCache backed by one process-wide LruCache keyed by image URL. instance creates it on
 * first call and returns the same object after that.
 */
package com.lib.utils.myutils.myVolleyUtils;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.LruCache;

import com.android.volley.toolbox.ImageLoader;

/** Stand-in for the library's Volley image memory cache (an eighth of the heap). */
public class LruImageCache implements ImageLoader.ImageCache {
    private static LruImageCache instance;
    private final LruCache<String, Bitmap> cache;

    private LruImageCache() {
        // Capacity is one eighth of the maximum heap in bytes, for example a 256 MB heap gives 32
        // MB. Because sizeOf returns each bitmap's byte count, eviction follows memory used rather
        // than entry count.
        cache = new LruCache<String, Bitmap>((int) (Runtime.getRuntime().maxMemory() / 8)) {
            @Override
            protected int sizeOf(String key, Bitmap value) {
                return value.getByteCount();
            }
        };
    }

    /**
     * synchronized so that two threads making the first call still create only one cache.
     */
    public static synchronized LruImageCache instance(Context context) {
        if (instance == null) {
            instance = new LruImageCache();
        }
        return instance;
    }

    @Override
    public Bitmap getBitmap(String url) {
        return cache.get(url);
    }

    @Override
    public void putBitmap(String url, Bitmap bitmap) {
        cache.put(url, bitmap);
    }
}
