package com.lib.utils.myutils.myviews.lunbopic;

/** Stand-in for the library's carousel helper; only its switch callback is used. */
public class AdGalleryHelper {

    public interface OnGallerySwitchListener {
        void onGallerySwitch(int position);
    }
}
