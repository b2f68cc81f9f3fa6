// Stand-in for ultra-ptr's PtrClassicFrameLayout: a PtrFrameLayout with a plain text header.
package in.srain.cube.views.ptr;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

public class PtrClassicFrameLayout extends PtrFrameLayout {
    public PtrClassicFrameLayout(Context context) {
        this(context, null);
    }

    public PtrClassicFrameLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PtrClassicFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        final TextView header = new TextView(context);
        int pad = (int) (16 * getResources().getDisplayMetrics().density);
        header.setPadding(0, pad, 0, pad);
        header.setGravity(Gravity.CENTER);
        header.setText("下拉刷新");
        setHeaderView(header);
        // Text changes only when a refresh begins and ends; the library header also prompts to
        // release once pulled far enough.
        addPtrUIHandler(new PtrUIHandler() {
            @Override
            public void onUIRefreshBegin(PtrFrameLayout frame) {
                header.setText("正在刷新...");
            }

            @Override
            public void onUIRefreshComplete(PtrFrameLayout frame) {
                header.setText("下拉刷新");
            }
        });
    }
}
