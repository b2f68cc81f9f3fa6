/*
 * Image carousel whose adapter shows one ImageView per Advertisement, loading each picture URL
 * through Universal-Image-Loader. init replaces the data, the listener and the interval, and
 * rebuilds the adapter. With autoSwitch and more than one picture, init starts a self-reposting
 * runnable on the main-thread handler that selects the next picture every switchTime ms and wraps
 * to the first. setTimerNull, a later init, or detaching from the window stops that chain. Every
 * selection, automatic or by the user, reaches the switch listener with its position.
 */
package com.lib.utils.myutils.myviews.lunbopic;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import com.lib.utils.myutils.entity.Advertisement;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * Stand-in for the library's image carousel: one picture per Advertisement, loaded with
 * Universal-Image-Loader; with autoSwitch it moves to the next picture every switchTime ms.
 */
public class AdGallery extends Gallery implements AdapterView.OnItemSelectedListener {
    /**
     * Bound to the main looper, so nextTask runs on the UI thread, where changing the selection is
     * allowed.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Starts as an empty array rather than null, so nextTask and the adapter can read its length
     * before init.
     */
    private Advertisement[] ads = new Advertisement[0];
    private AdGalleryHelper.OnGallerySwitchListener switchListener;
    private long switchTime;
    private final Runnable nextTask = new Runnable() {
        @Override
        public void run() {
            // With zero or one picture, the chain stops without reposting.
            if (ads.length > 1) {
                // Wraps with modulo: with 3 pictures, position 2 goes to 0.
                setSelection((getSelectedItemPosition() + 1) % ads.length);
                // Reposting keeps the rotation going until setTimerNull removes the pending run.
                handler.postDelayed(this, switchTime);
            }
        }
    };

    public AdGallery(Context context) {
        super(context);
    }

    public AdGallery(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AdGallery(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void init(Advertisement[] data, long switchTime, AdGalleryHelper.OnGallerySwitchListener listener, boolean autoSwitch) {
        // Cancels the earlier chain first, so calling init again does not leave two timers
        // switching pictures.
        setTimerNull();
        // A null array is turned into an empty one, giving an empty carousel.
        this.ads = data == null ? new Advertisement[0] : data;
        this.switchTime = switchTime;
        this.switchListener = listener;
        setOnItemSelectedListener(this);
        setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                // The adapter reads the field rather than the init argument, so it always sees the
                // array set by the latest init.
                return ads.length;
            }

            @Override
            public Object getItem(int position) {
                return ads[position];
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Reuses the recycled view only when it is an ImageView; otherwise it makes a new
                // one.
                ImageView iv = convertView instanceof ImageView ? (ImageView) convertView : new ImageView(getContext());
                iv.setScaleType(ImageView.ScaleType.FIT_XY);
                iv.setLayoutParams(new Gallery.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
                // Skips the load when the image loader has not been initialised, leaving the view
                // blank instead of calling the loader.
                if (ImageLoader.getInstance().isInited()) {
                    ImageLoader.getInstance().displayImage(ads[position].getPicURL(), iv);
                }
                return iv;
            }
        });
        if (autoSwitch && ads.length > 1) {
            // The first switch happens only after one full interval.
            handler.postDelayed(nextTask, switchTime);
        }
    }

    /** 停止轮播 */
    public void setTimerNull() {
        handler.removeCallbacks(nextTask);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Removes the pending switch so the handler stops posting work for a view that has left
        // the window.
        setTimerNull();
        super.onDetachedFromWindow();
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        if (switchListener != null) {
            switchListener.onGallerySwitch(position);
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
}
