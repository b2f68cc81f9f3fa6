/*
 * Shows an about page with an auto-advancing image carousel and three certificate tabs that
 * highlight the one tapped. onCreate sets the layout and runs initAll, then builds the shared data
 * array from a fixed list of image URLs and hands it to the gallery. The dot indicator under the
 * carousel is rebuilt from that same array on every switch. The click handler only restyles the
 * three tabs, except for the back icon, which opens SetActivity.
 */
package com.solmerex.www.electriccloudapp.acty.center;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lib.utils.myutils.app.BaseActivity;
import com.lib.utils.myutils.entity.Advertisement;
import com.lib.utils.myutils.myviews.lunbopic.AdGallery;
import com.lib.utils.myutils.myviews.lunbopic.AdGalleryHelper;
import com.lib.utils.myutils.util.V;
import com.solmerex.www.electriccloudapp.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述：关于我们
 */
public class AboutusActivity extends BaseActivity {

    private AdGallery adGallery;
    private LinearLayout add_dot;
    private TextView rongyu,zhengshu,zizhi;
    private ImageView abus_fanhui;
    /**
     * One Advertisement per image URL, filled by makeInitData and read by initAdGallery and its
     * switch listener, so the dot count always equals the image count.
     */
    private Advertisement[] data;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_aboutus);
        initAll();

        List<String> strings = new ArrayList<>();//图片路径链接 
        strings.add("http://img1.imgtn.bdimg.com/it/u=3087735365,4011881670&fm=21&gp=0.jpg");
        strings.add("http://img3.imgtn.bdimg.com/it/u=2792956895,2668858820&fm=21&gp=0.jpg");
        // makeInitData must run before initAdGallery, which reads data.length and would throw
        // NullPointerException while data is still null.
        makeInitData(strings);
        initAdGallery();
    }

    @Override
    public void initView() {
        abus_fanhui = V.f(this, R.id.abus_fanhui);
        rongyu = V.f(this, R.id.rongyu);
        zhengshu = V.f(this, R.id.zhengshu);
        zizhi = V.f(this, R.id.zizhi);
        adGallery= V.f(this, R.id.gallery_lunfan);
        add_dot = (LinearLayout) V.f(this, R.id.add_dot);
    }
    /**
     * Wraps each URL as the first Advertisement argument, with empty strings for the other two,
     * keeping list order; two URLs give a length-2 array, and an empty list gives a zero-length
     * array rather than null.
     */
    private void makeInitData(List<String> strings){
        data = new Advertisement[strings.size()];
        for (int i = 0; i < strings.size(); i++) {
            String ipPort = strings.get(i);
            Advertisement br = new Advertisement(ipPort, "", "");
            data[i]=br;
        }

    }
    /**
     * Zero images returns without initializing the gallery. More than one image passes 6000, a
     * dot-drawing listener and true. Exactly one image passes a listener that does nothing and
     * false, so no dots are ever drawn.
     */
    private void initAdGallery() {
        if(data.length<=0){
            return;
        }
        if (data.length >1) {
            adGallery.init(data, 6000, new AdGalleryHelper.OnGallerySwitchListener() {
                @Override
                public void onGallerySwitch(int pos) {
                    // Clears the previous dots first; otherwise each switch would append another
                    // data.length dots.
                    add_dot.removeAllViews();
                    for (int i = 0; i < data.length; i++) {
                        ImageView point = new ImageView(context);

                        // LayoutParams sizes are in pixels: a 25x25 box with 5 pixels of padding
                        // on every side.
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(25, 25);
                        point.setLayoutParams(params);
                        point.setPadding(5, 5, 5, 5);
                        // With two images and pos 1, dot 0 gets line_normal and dot 1 gets
                        // line_selected; pos is treated as an index into data.
                        if (i ==pos) {
                            point.setImageResource(R.mipmap.line_selected);
                        } else {
                            point.setImageResource(R.mipmap.line_normal);
                        }
                        add_dot.addView(point);
                    }
                }
            }, true);
        } else {
            adGallery.init(data, 6000, new AdGalleryHelper.OnGallerySwitchListener() {
                @Override
                public void onGallerySwitch(int pos) {
                }
            }, false);
        }
    }
    @Override
    public void initData() {

    }

    @Override
    public void initViewData() {
        // The activity is the listener for all four views, so every tap is routed through onClick
        // by view id.
        abus_fanhui.setOnClickListener(this);
        rongyu.setOnClickListener(this);
        zhengshu.setOnClickListener(this);
        zizhi.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Each tab case gives the tapped tab the bg_bule background and white text, and the other
        // two a white background and size_hui text, so exactly one tab looks selected; no other
        // state changes.
        switch (v.getId()){
            case R.id.abus_fanhui:
                // Opens SetActivity with a new Intent; this activity is not finished here.
                startActivity(new Intent(this,SetActivity.class));
                break;
            case R.id.rongyu:
                /*荣誉证书*/
                rongyu.setBackgroundResource(R.color.bg_bule);
                rongyu.setTextColor(getResources().getColor(R.color.white));
                zhengshu.setBackgroundResource(R.color.white);
                zhengshu.setTextColor(getResources().getColor(R.color.size_hui));
                zizhi.setBackgroundResource(R.color.white);
                zizhi.setTextColor(getResources().getColor(R.color.size_hui));
                break;
            case R.id.zhengshu:
                /*专利证书*/
                rongyu.setBackgroundResource(R.color.white);
                rongyu.setTextColor(getResources().getColor(R.color.size_hui));
                zhengshu.setBackgroundResource(R.color.bg_bule);
                zhengshu.setTextColor(getResources().getColor(R.color.white));
                zizhi.setBackgroundResource(R.color.white);
                zizhi.setTextColor(getResources().getColor(R.color.size_hui));
                break;
            case R.id.zizhi:
                /*资质证书*/
                rongyu.setBackgroundResource(R.color.white);
                rongyu.setTextColor(getResources().getColor(R.color.size_hui));
                zhengshu.setBackgroundResource(R.color.white);
                zhengshu.setTextColor(getResources().getColor(R.color.size_hui));
                zizhi.setBackgroundResource(R.color.bg_bule);
                zizhi.setTextColor(getResources().getColor(R.color.white));
                break;
        }
    }

    @Override
    public void initEvent() {

    }
}
