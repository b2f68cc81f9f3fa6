/*
 * Shows one node's name as a tappable label and reports the node bean to a registered callback
 * when the label is tapped. A view built in code with a bean takes its label from the bean's name
 * and uses a fixed light-blue color. A view inflated from XML reads its text and color from the
 * ChildNode styleable attributes instead. The click handler reads the callback and bean fields
 * when the tap happens, so either can be set or replaced at any time after construction.
 */
package com.solmerex.www.electriccloudapp.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lib.utils.myutils.entity.ElectricStructureBean;
import com.lib.utils.myutils.util.V;
import com.solmerex.www.electriccloudapp.R;

public class ChildNodeView extends LinearLayout {
    public TextView nametextview;
    Context mcontext;
    String textname;
    int color;
    ClickChildNodeCallback clickChildNodeCallback;
    /**
     * In both construction paths the click handler reports this field, so setBean after
     * construction changes which bean the callback receives; in the XML path it stays null until
     * setBean is called.
     */
    private ElectricStructureBean bean;

    public ClickChildNodeCallback getClickChildNodeCallback() {
        return clickChildNodeCallback;
    }

    public void setClickChildNodeCallback(ClickChildNodeCallback clickChildNodeCallback) {
        this.clickChildNodeCallback = clickChildNodeCallback;
    }

    public ElectricStructureBean getBean() {
        return bean;
    }

    public void setBean(ElectricStructureBean bean) {
        this.bean = bean;
    }

    public ChildNodeView(Context context, ElectricStructureBean bean) {
        super(context);
        this.mcontext = context;
        this.bean = bean;
        // init dereferences the bean for its name, so this constructor needs a non-null bean.
        init(context,bean);
    }

    public ChildNodeView(Context context, AttributeSet data) {
        super(context, data);
        this.mcontext = context;
        //从attr.xml中读取名称文字和颜色
        obtainStyledAttributes(data);
        // Must run after obtainStyledAttributes, because init applies the textname and color
        // values read there.
        init(context, data);
    }

    private void obtainStyledAttributes(AttributeSet data) {
        // Index 0 holds the label text and index 1 the color; a missing color falls back to light
        // blue, and a missing text attribute leaves textname null.
        TypedArray type = getContext().obtainStyledAttributes(data, R.styleable.ChildNode);
        textname = type.getString(0);
        color = type.getColor(1, getResources().getColor(R.color.lightTBblue));
        // The values are copied into fields before recycling, since the TypedArray must not be
        // read after recycle.
        type.recycle();//释放资源
    }

    private void init(Context context, AttributeSet data) {
        LayoutInflater.from(context).inflate(R.layout.child_node_lay,this);

        nametextview = (TextView) V.f(this, R.id.name);
        nametextview.setText(textname);
        nametextview.setTextColor(color);
        nametextview.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no callback registered, taps are ignored.
                if (clickChildNodeCallback!=null){
                    clickChildNodeCallback.clickChildNodeCallback(bean);
                }
            }
        });

    }

    private void init(Context context,ElectricStructureBean bean) {
        LayoutInflater.from(context).inflate(R.layout.child_node_lay,this);

        nametextview = (TextView) V.f(this, R.id.name);
        nametextview.setText(bean.getName());
        nametextview.setTextColor(getResources().getColor(R.color.lightTBblue));
        nametextview.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickChildNodeCallback!=null){
                    clickChildNodeCallback.clickChildNodeCallback(ChildNodeView.this.bean);
                }
            }
        });

    }

    /**
     * Implemented by whoever wants to know which node was tapped; it receives the view's current
     * bean.
     */
    public interface ClickChildNodeCallback {
        void clickChildNodeCallback(ElectricStructureBean bean);
    }
}
