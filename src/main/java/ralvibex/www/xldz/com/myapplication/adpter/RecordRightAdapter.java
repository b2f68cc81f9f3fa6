// Stand-in for the module's missing RecordRightAdapter: the common base of the record table's right-hand adapters.
package ralvibex.www.xldz.com.myapplication.adpter;

import android.widget.BaseAdapter;

public abstract class RecordRightAdapter extends BaseAdapter {
}
