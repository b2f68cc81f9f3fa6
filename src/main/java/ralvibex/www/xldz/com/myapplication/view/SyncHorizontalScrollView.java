/*
 * Only forwards both constructors, so views of this type get the parent's scroll mirroring and
 * scroll listener unchanged.
 */
package ralvibex.www.xldz.com.myapplication.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 与应用的 SyncHorizontalScrollView 相同：setScrollView 同步另一个 View 的横向滚动。
 */
public class SyncHorizontalScrollView extends com.solmerex.www.electriccloudapp.view.SyncHorizontalScrollView {

    public SyncHorizontalScrollView(Context context) {
        super(context);
    }

    public SyncHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
