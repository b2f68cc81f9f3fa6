// Stand-in for the module's missing SchemeRightAdapter: the common base of the scheme table's right-hand adapters.
package ralvibex.www.xldz.com.myapplication.adpter;

import android.widget.BaseAdapter;

public abstract class SchemeRightAdapter extends BaseAdapter {
}
