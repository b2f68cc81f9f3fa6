/*
 * A Toolbar subclass that inflates its own title-bar layout, which includes a title LinearLayout
 * and a centered title image. Construction chains to the three-argument constructor, which stores
 * the context and runs init. init reads the TitleBarLimit attributes, then, outside the layout
 * editor, inflates the layout, finds the child views and gives the left and right slots text or
 * drawables. Taps on either side go to the registered ITitleBar when the matching method attribute
 * is non-empty. Otherwise either side finishes the host Activity.
 */
package com.lib.utils.myutils.myviews.titlebar;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.lib.utils.myutils.R;

public class MyToolbarKT extends Toolbar {
    /**
     * Child views found in init; all remain null when init returns early in edit mode.
     */
    public ImageView  leftIV, rightIV,titleIV,titleIVCenter;
    public TextView  leftTV, rightTV,titleTV;
    public RelativeLayout top_layout, im_rl_left, im_rl_right;
    private Context mContext;
    /**
     * These hold XML attribute values; each may become null when its attribute is absent, hence
     * the null-and-empty checks in init.
     */
    private String titleName = "";
    private String leftText = "";
    private String rightText = "";
    private String leftMethod = "";
    private String rightMethod = "";
    private Drawable leftDrawable = null;
    private Drawable rightDrawable = null;
    public ITitleBar mItitleBar;
    /**
     * Title container from the inflated layout; nothing in this class changes it, and it is public
     * so callers can work on it.
     */
    public  LinearLayout titleLayout;

    public MyToolbarKT(Context context) {
        this(context, null);
    }

    ;

    /**
     * 必须重写次构造方法，才能在xml文件中使用
     *
     * @param context
     * @param attrs
     */
    public MyToolbarKT(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    ;

    public MyToolbarKT(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        init(context, attrs);
    }


    private void obtainStyledAttributes(AttributeSet attrs) {
        TypedArray ta = getContext().obtainStyledAttributes(attrs, R.styleable.TitleBarLimit);
        titleName = ta.getString(R.styleable.TitleBarLimit_TitleName);
        leftText = ta.getString(R.styleable.TitleBarLimit_leftText);
        Log.i("hq", "leftText:" + leftText);
        rightText = ta.getString(R.styleable.TitleBarLimit_RightText);
        Log.i("hq", "rightText:" + rightText);
        leftDrawable = ta.getDrawable(R.styleable.TitleBarLimit_leftImg);
        rightDrawable = ta.getDrawable(R.styleable.TitleBarLimit_rightImg);
        leftMethod = ta.getString(R.styleable.TitleBarLimit_leftMethod);
        rightMethod = ta.getString(R.styleable.TitleBarLimit_rightMethod);
        // Recycled only after all values are copied into fields, so the TypedArray is never read
        // afterwards.
        ta.recycle();

    }

    private void init(Context context, AttributeSet attrs) {
        obtainStyledAttributes(attrs);
        // In the layout editor only the attributes are read; inflation and every findViewById are
        // skipped, so the view fields stay null.
        if (isInEditMode())
            return;
        LayoutInflater.from(context).inflate(R.layout.include_maintopkt, this);
        leftIV = (ImageView) findViewById(R.id.im_iv_left);
        leftTV = (TextView) findViewById(R.id.im_tv_left);
        rightIV = (ImageView) findViewById(R.id.im_iv_right);
        rightTV = (TextView) findViewById(R.id.im_tv_right);
        titleTV = (TextView) findViewById(R.id.im_tv_title);
        titleIV = (ImageView) findViewById(R.id.iv_title_center);
        titleIVCenter = (ImageView) findViewById(R.id.iv_title_center);
        titleLayout = (LinearLayout) findViewById(R.id.ll_title);
        top_layout = (RelativeLayout) findViewById(R.id.top_layout);
        im_rl_left = (RelativeLayout) findViewById(R.id.im_rl_left);
        im_rl_right = (RelativeLayout) findViewById(R.id.im_rl_right);

        //TODO 若存在titleName 则设置
        if (titleName != null && titleName.length() != 0) {
            titleTV.setText(titleName);
        }
        //todo 设置左边顶部标题 或者左边图片
        if (leftText != null && leftText.length() != 0) {
            leftTV.setText(leftText);
            leftTV.setVisibility(VISIBLE);
            leftIV.setVisibility(GONE);
        } else if (leftDrawable != null) {
            // The drawable is applied as the background rather than the image content, and leftIV
            // keeps whatever visibility the layout gave it.
            leftIV.setBackgroundDrawable(leftDrawable);
            leftTV.setVisibility(GONE);
        }

        //todo 设置右边顶部标题 或者右边图片
        if (rightText != null && rightText.length() != 0) {
            rightTV.setText(rightText);
            rightTV.setVisibility(VISIBLE);
            rightIV.setVisibility(GONE);
        } else if (rightDrawable != null) {
            rightIV.setBackgroundDrawable(rightDrawable);
            rightTV.setVisibility(GONE);
        }


        im_rl_left.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // A non-empty leftMethod value is used only as an on/off switch for forwarding to
                // mItitleBar. Otherwise the host is finished, so the context must be an Activity.
                if (leftMethod != null && leftMethod.length() > 0) {
                    mItitleBar.leftClick(v);
                } else {
                    ((Activity) mContext).finish();
                }
            }

        });

        im_rl_right.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // With no rightMethod the right area also finishes the host Activity, so by
                // default both sides close the screen.
                if (rightMethod != null && rightMethod.length() > 0) {
                    mItitleBar.rightClick(v);
                } else {
                    ((Activity) mContext).finish();
                }

            }
        });
    }

    /**
     * @param rightText
     */
    public void setRightTV(String rightText) {
        // Only the text changes; if init set rightTV to GONE because an image was configured, the
        // text stays invisible.
        rightTV.setText(rightText);
    }

    public void setLeftBackground(int id) {
        // Sets the image content through setImageResource and forces the view visible, independent
        // of the background drawable set in init.
        leftIV.setImageResource(id);
        leftIV.setVisibility(VISIBLE);
    }

    public void setRightBackground(int id) {
        rightIV.setImageResource(id);
        rightIV.setVisibility(VISIBLE);
    }

    public void setTitleBackground(int id) {
        // titleIV points at the centered title image view, so this sets that image and shows it.
        titleIV.setImageResource(id);
        titleIV.setVisibility(VISIBLE);
    }

    /**
     * 设置顶部布局的背景色
     *
     */
    @Override
    public void setBackgroundColor(int color) {
        // The color goes on the inflated top_layout rather than on the Toolbar, and the layout is
        // made visible.
        top_layout.setBackgroundColor(color);
        top_layout.setVisibility(VISIBLE);

    }


    /**
     * Left and right tap callbacks, invoked only when the matching method attribute is non-empty;
     * the argument is the tapped area view.
     */
    public interface ITitleBar {
        public void leftClick(View view);

        public void rightClick(View view);
    }


    public void setmItitleBar(ITitleBar tb) {
        // A single callback is held; calling again replaces it.
        mItitleBar = tb;
    }
}
