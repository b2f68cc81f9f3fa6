/*
 * Draws a tree connector by inflating a line layout. The line is shown, or made invisible while it
 * keeps its space, depending on isShow. Only the boolean constructor can hide the line; every
 * other constructor leaves it visible.
 */
package com.solmerex.www.electriccloudapp.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.solmerex.www.electriccloudapp.R;

public class TreeLineView extends LinearLayout {
    private boolean isShow = true;
    private View view_line;


    public TreeLineView(Context context) {
        super(context);
        init(context);
    }

    public TreeLineView(Context paramContext, AttributeSet paramAttributeSet) {
        super(paramContext, paramAttributeSet);
        // The NoDataView attributes are obtained and recycled straight away; no values are read
        // from them.
        paramContext.obtainStyledAttributes(paramAttributeSet, R.styleable.NoDataView).recycle();
        init(paramContext);
    }


    public TreeLineView(Context paramContext, AttributeSet paramAttributeSet, int paramInt) {
        super(paramContext, paramAttributeSet, paramInt);
        init(paramContext);
    }

    public TreeLineView(Context context, boolean isShow) {
        super(context);
        // isShow must be assigned before init, because init reads it to set the line's visibility.
        this.isShow = isShow;
        init(context);
    }

    public void init(Context mContext) {
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.view_tree_line, this);
        view_line = findViewById(R.id.view_line);
        if (isShow) {
            view_line.setVisibility(VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the line's space, so rows with and without a line
            // stay the same width.
            view_line.setVisibility(INVISIBLE);
        }

    }


}
