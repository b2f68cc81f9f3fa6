/*
 * A Toolbar subclass that inflates a fixed title-bar layout into itself and fills its title, left
 * and right slots from the TitleBarLimit XML attributes. It also routes taps on the left and right
 * areas. The constructors chain down to the three-argument one, which stores the context and calls
 * init. init reads the attributes first, then, outside the layout editor, inflates the layout,
 * looks up the child views and applies text or drawables. A tap goes to the ITitleBar registered
 * through setmItitleBar when leftMethod or rightMethod was set in XML, so that callback should be
 * set before the user can tap.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.lib.utils.myutils.R;

public class MyToolbar extends Toolbar {
    /**
     * Child views looked up in init; they stay null when the view is built in the layout editor,
     * because init returns before inflating.
     */
    public ImageView  leftIV, rightIV,titleIV;
    public TextView  leftTV, rightTV,titleTV;
    public RelativeLayout top_layout, im_rl_left, im_rl_right;
    private Context mContext;
    /**
     * These hold the XML attribute values; TypedArray.getString returns null for an absent
     * attribute, so each may become null, which is why init checks for null as well as empty.
     */
    private String titleName = "";
    private String leftText = "";
    private String rightText = "";
    private String leftMethod = "";
    private String rightMethod = "";
    private Drawable leftDrawable = null;
    private Drawable rightDrawable = null;
    public ITitleBar mItitleBar;

    public MyToolbar(Context context) {
        this(context, null);
    }

    ;

    /**
     * 必须重写次构造方法，才能在xml文件中使用
     *
     * @param context
     * @param attrs
     */
    public MyToolbar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    ;

    public MyToolbar(Context context, AttributeSet attrs, int defStyleAttr) {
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
        // Recycled only after every value has been read into a field, so nothing touches the
        // TypedArray afterwards.
        ta.recycle();

    }

    private void init(Context context, AttributeSet attrs) {
        obtainStyledAttributes(attrs);
        // Attributes are read even in edit mode, but inflation and view lookups are skipped there,
        // so every child view field stays null in that mode.
        if (isInEditMode())
            return;
        LayoutInflater.from(context).inflate(R.layout.include_maintop, this);
        leftIV = (ImageView) findViewById(R.id.im_iv_left);
        leftTV = (TextView) findViewById(R.id.im_tv_left);
        rightIV = (ImageView) findViewById(R.id.im_iv_right);
        rightTV = (TextView) findViewById(R.id.im_tv_right);
        titleTV = (TextView) findViewById(R.id.im_tv_title);
        titleIV = (ImageView) findViewById(R.id.im_iv_title);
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
            // The drawable goes in as the background, not as the image content, and the image
            // view's visibility is left as the layout defines it.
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
                // A non-empty leftMethod only acts as a switch; its text is never used, and the
                // tap is forwarded to mItitleBar. Without it the left area finishes the host,
                // which requires the context to be an Activity.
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
                // The same switch applies on the right side: the tap reaches mItitleBar.rightClick
                // only when rightMethod is non-empty.
                if (rightMethod != null && rightMethod.length() > 0) {
                    mItitleBar.rightClick(v);
                } else {
                    Activity a = (Activity) mContext;
                }

            }
        });
    }

    /**
     * @param rightText
     */
    public void setRightTV(String rightText) {
        // Changes only the text; rightTV's visibility is not touched, so if init hid it because an
        // image was configured instead of text, the new text stays hidden.
        rightTV.setText(rightText);
    }

    public void setLeftBackground(int id) {
        // setImageResource sets the image content, unlike the background drawable applied in init,
        // and the view is then forced visible.
        leftIV.setImageResource(id);
        leftIV.setVisibility(VISIBLE);
    }

    public void setRightBackground(int id) {
        rightIV.setImageResource(id);
        rightIV.setVisibility(VISIBLE);
    }

    public void setTitleBackground(int id) {
        titleIV.setImageResource(id);
        titleIV.setVisibility(VISIBLE);
    }

    /**
     * 设置顶部布局的背景色
     *
     */
    @Override
    public void setBackgroundColor(int color) {
        // Overridden to color the inflated top_layout instead of the Toolbar itself, and it also
        // makes that layout visible.
        top_layout.setBackgroundColor(color);
        top_layout.setVisibility(VISIBLE);

    }


    /**
     * Callback for the left and right areas, used only when the matching leftMethod or rightMethod
     * attribute is non-empty; each method receives the tapped area view.
     */
    public interface ITitleBar {
        public void leftClick(View view);

        public void rightClick(View view);
    }


    public void setmItitleBar(ITitleBar tb) {
        // Only one listener is held, so a later call replaces the earlier one.
        mItitleBar = tb;
    }
}
