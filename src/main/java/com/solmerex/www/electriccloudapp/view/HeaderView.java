/*
 * Builds a page header around an auto-turning image carousel with a title line and up to eight
 * indicator dots. setStatus supplies the banner list: it collects the image sources, shows one dot
 * per item, and installs a tap handler. The page-change listener set in init highlights the dot
 * for the current page and shows that item's title. A tap opens the banner's URL either in an
 * external viewer or in BannerActivity, depending on whether the URL contains the current server
 * host. zanting and kaishi pause and resume auto-turning, and setSize sizes the carousel container
 * from the screen width.
 */
package com.solmerex.www.electriccloudapp.view;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.listener.OnItemClickListener;
import com.lib.utils.myutils.app.ServerManager;
import com.lib.utils.myutils.util.ContentData;
import com.solmerex.www.electriccloudapp.R;
import com.solmerex.www.electriccloudapp.acty.center.BannerActivity;
import com.solmerex.www.electriccloudapp.entity.homepage.BannerList;

import java.util.ArrayList;
import java.util.List;

public class HeaderView extends LinearLayout {
    public ConvenientBanner convenientBanner;
    private LinearLayout linear_main, linear_ball;
    private TextView t_title;
    private int scrolledX, scrolledY;
    /**
     * Image sources handed to the carousel, in list order; setStatus rebuilds this list.
     */
    private List<String> ids = new ArrayList<>();
    /**
     * Holds the eight dots from the layout in order, so dot i stands for page i.
     */
    private List<ImageView> ballList = new ArrayList<>();
    private int ballWidth, ballMagin;
    /**
     * Stays null until setStatus receives a non-null list; the page listener reads titles from it.
     */
    private List<BannerList> bannerBeans = null;


    public HeaderView(Context context) {
        super(context);
        init(context);
    }

    public HeaderView(Context paramContext, AttributeSet paramAttributeSet) {
        super(paramContext, paramAttributeSet);

        init(paramContext);
    }

    public HeaderView(Context paramContext, AttributeSet paramAttributeSet, int paramInt) {
        super(paramContext, paramAttributeSet, paramInt);

        init(paramContext);
    }

    public void init(Context mContext) {
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.fragment_top, this);

        convenientBanner = (ConvenientBanner) findViewById(R.id.convenientBanner);
        linear_main = (LinearLayout) findViewById(R.id.linear_main);
        t_title = (TextView) findViewById(R.id.t_title);
        ImageView ball_1 = (ImageView) findViewById(R.id.ball_1);
        ImageView ball_2 = (ImageView) findViewById(R.id.ball_2);
        ImageView ball_3 = (ImageView) findViewById(R.id.ball_3);
        ImageView ball_4 = (ImageView) findViewById(R.id.ball_4);
        ImageView ball_5 = (ImageView) findViewById(R.id.ball_5);
        ImageView ball_6 = (ImageView) findViewById(R.id.ball_6);
        ImageView ball_7 = (ImageView) findViewById(R.id.ball_7);
        ImageView ball_8 = (ImageView) findViewById(R.id.ball_8);

        ballList.add(ball_1);
        ballList.add(ball_2);
        ballList.add(ball_3);
        ballList.add(ball_4);
        ballList.add(ball_5);
        ballList.add(ball_6);
        ballList.add(ball_7);
        ballList.add(ball_8);

        linear_ball = (LinearLayout) findViewById(R.id.linear_ball);
        ballWidth = ContentData.dip2px(getContext(), 6);
        ballMagin = ContentData.dip2px(getContext(), 4);

        convenientBanner.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                // Every dot is visited on each page change. A position of 8 or more highlights no
                // dot and leaves the title unchanged.
                for (int i = 0; i < ballList.size(); i++) {
                    // The dot's background is set before the title is looked up. If bannerBeans is
                    // null or too short, the dot still changes, the exception is printed, and the
                    // loop goes on to the remaining dots.
                    try {
                        if (i == position) {
                            ballList.get(i).setBackgroundResource(R.drawable.ball_choose);
                            t_title.setText(bannerBeans.get(i).getTitle());
                        } else {
                            ballList.get(i).setBackgroundResource(R.drawable.ball_not_choose);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }

            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    public void setSize() {
        int mScreenWidth = ((WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE))
                .getDefaultDisplay().getWidth();
        // The container height is two fifths of the screen width; for example, a 1080 px wide
        // screen gives a height of 432 px.
        int gridviewWidth = mScreenWidth * 2 / 5;

        LinearLayout.LayoutParams parentSet = (android.widget.LinearLayout.LayoutParams) linear_main.getLayoutParams();
        parentSet.width = LayoutParams.MATCH_PARENT;
        parentSet.height = gridviewWidth;
        linear_main.setLayoutParams(parentSet);

    }


    /**
     * Pauses only when the carousel is turning, then sets the current item again to its own index.
     */
    public void zanting() {
        if (convenientBanner.isTurning()) {
            convenientBanner.stopTurning();
            convenientBanner.setcurrentitem(convenientBanner.getCurrentItem());
        }
    }

    /**
     * Resumes only when turning is stopped. It first moves one page ahead; an exception from that
     * step is ignored so that turning still restarts, with 10000 ms between pages.
     */
    public void kaishi() {
        if (!convenientBanner.isTurning()) {
            try {
                convenientBanner.setcurrentitem(convenientBanner.getCurrentItem() + 1);
            } catch (Exception e) {

            }
            convenientBanner.startTurning(10000);
        }
    }

    /**
     * 设置轮播的页面数据源
     *
     * @param list
     */
    public void setStatus(final List<BannerList> list) {
        // A null list leaves the previous pages, dots and tap handler as they were.
        if (list == null) {
            return;
        }
        this.bannerBeans = list;
        // Cleared first so that images from an earlier list do not stay behind the new ones.
        ids.clear();
        for (int i = 0; i < list.size(); i++) {
            ids.add(list.get(i).getBannerImage());
        }
        // Dots show only for the first list.size() items. With more than eight items, the extra
        // pages have no dot, and with none all dots are hidden.
        for (int i = 0; i < ballList.size(); i++) {
            if (i < list.size()) {
                ballList.get(i).setVisibility(VISIBLE);
            } else {
                ballList.get(i).setVisibility(GONE);
            }
        }

        convenientBanner.setPages(
                new CBViewHolderCreator<NetworkImageHolderView>() {
                    @Override
                    public NetworkImageHolderView createHolder() {
                        return new NetworkImageHolderView();
                    }
                }, ids);
        // The handler captures this call's list rather than the bannerBeans field, so each call to
        // setStatus installs a handler bound to its own list.
        convenientBanner.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(final int position) {
                try {
                    // A plain substring test: a URL that contains the current host anywhere, even
                    // in its query, opens in BannerActivity with "url" and "titleName" extras. Any
                    // other URL goes to an external VIEW intent.
                    if (!list.get(position).getBannerUrl().contains(ServerManager.getCurrentHost())) {
                        Intent intent = new Intent();
                        intent.setAction("android.intent.action.VIEW");
                        Uri content_url = Uri.parse(list.get(position).getBannerUrl());
                        intent.setData(content_url);
                        getContext().startActivity(intent);
                    } else {
                        Intent intent = new Intent();
                        intent.setClass(getContext(), BannerActivity.class);
                        intent.putExtra("url", list.get(position).getBannerUrl());
                        intent.putExtra("titleName", list.get(position).getTitle());
                        getContext().startActivity(intent);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }


}
