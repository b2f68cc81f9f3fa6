/*
 * One banner page: createView makes a stretched ImageView, and UpdateUI loads an image address
 * into it.
 */
package com.solmerex.www.electriccloudapp.view;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.bigkoo.convenientbanner.holder.Holder;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.solmerex.www.electriccloudapp.R;

/** 轮播图的一页: 按地址加载网络图片 */
public class NetworkImageHolderView implements Holder<String> {
    /**
     * One view per holder, set in createView, which must run before UpdateUI.
     */
    private ImageView imageView;

    @Override
    public View createView(Context context) {
        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        return imageView;
    }

    @Override
    public void UpdateUI(Context context, int position, String data) {
        // The placeholder is set first, so a reused page does not show its previous image while
        // the new one loads.
        imageView.setImageResource(R.mipmap.banner_default);
        ImageLoader loader = ImageLoader.getInstance();
        // Initializes the loader with defaults on the application context only if nothing
        // initialized it before, so pages work even without app-level setup.
        if (!loader.isInited()) {
            loader.init(ImageLoaderConfiguration.createDefault(context.getApplicationContext()));
        }
        loader.displayImage(data, imageView);
    }
}
