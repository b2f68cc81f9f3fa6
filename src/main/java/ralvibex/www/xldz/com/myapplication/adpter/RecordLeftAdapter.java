// Stand-in for the module's missing RecordLeftAdapter: the left column (unit names) of the record table.
package ralvibex.www.xldz.com.myapplication.adpter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import ralvibex.www.xldz.com.myapplication.R;

import java.util.List;

/**
 * Shows each string of its list in the tv_A view of an air_left_item row, reusing recycled rows
 * when the list offers them.
 */
public class RecordLeftAdapter extends BaseAdapter {
    private final Context context;
    private List<String> list;

    public RecordLeftAdapter(Context context, List<String> list) {
        this.context = context;
        this.list = list;
    }

    /**
     * Swaps the list without notifying, so the caller must call notifyDataSetChanged for a list on
     * screen to update.
     */
    public void setDate(List<String> list) {
        this.list = list;
    }

    @Override
    public int getCount() {
        // A null list counts as empty. getItem and getView read the list directly, so they rely on
        // being asked only for positions below getCount.
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflating against the parent with attachToRoot false keeps the row's XML layout
            // params but leaves adding it to the list view.
            convertView = LayoutInflater.from(context).inflate(R.layout.air_left_item, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.tv_A)).setText(list.get(position));
        return convertView;
    }
}
