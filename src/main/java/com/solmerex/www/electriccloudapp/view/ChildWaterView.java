/*
 * Shows one node's name as a plain label with no click handling, using the same layout and
 * attributes as the tappable node view. A view built in code takes its text from the bean's name
 * and uses a fixed light-blue color. A view inflated from XML takes its text and color from the
 * ChildNode styleable attributes.
 */
package com.solmerex.www.electriccloudapp.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lib.utils.myutils.entity.ElectricStructureBean;
import com.lib.utils.myutils.util.V;
import com.solmerex.www.electriccloudapp.R;

public class ChildWaterView extends LinearLayout {
    public TextView nametextview;
    Context mcontext;
    String textname;
    int color;


    private ElectricStructureBean bean;


    public ElectricStructureBean getBean() {
        return bean;
    }

    public void setBean(ElectricStructureBean bean) {
        this.bean = bean;
    }

    /**
     * The bean must be non-null, because init reads its name straight away.
     */
    public ChildWaterView(Context context, ElectricStructureBean bean) {
        super(context);
        this.mcontext = context;
        this.bean = bean;
        init(context,bean);
    }

    public ChildWaterView(Context context, AttributeSet data) {
        super(context, data);
        this.mcontext = context;
        //从attr.xml中读取名称文字和颜色
        obtainStyledAttributes(data);
        // Runs after obtainStyledAttributes so that the text and color fields are already filled.
        init(context, data);
    }

    private void obtainStyledAttributes(AttributeSet data) {
        TypedArray type = getContext().obtainStyledAttributes(data, R.styleable.ChildNode);
        textname = type.getString(0);
        // Index 1 is the color; light blue is used when the attribute is absent, and a missing
        // index 0 leaves the text null.
        color = type.getColor(1, getResources().getColor(R.color.lightTBblue));
        type.recycle();//释放资源
    }

    private void init(Context context, AttributeSet data) {
        LayoutInflater.from(context).inflate(R.layout.child_node_lay,this);

        nametextview = (TextView) V.f(this, R.id.name);
        nametextview.setText(textname);
        // No click listener is attached, so taps on the label are not reported anywhere.
        nametextview.setTextColor(color);

    }

    private void init(Context context,ElectricStructureBean bean) {
        LayoutInflater.from(context).inflate(R.layout.child_node_lay,this);

        nametextview = (TextView) V.f(this, R.id.name);
        nametextview.setText(bean.getName());
        nametextview.setTextColor(getResources().getColor(R.color.lightTBblue));


    }

    public interface ClickChildNodeCallback {
        void clickChildNodeCallback(ElectricStructureBean bean);
    }
}
