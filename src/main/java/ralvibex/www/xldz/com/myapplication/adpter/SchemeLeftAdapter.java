// Stand-in for the module's missing SchemeLeftAdapter: the left column (group names) of a scheme's table.
package ralvibex.www.xldz.com.myapplication.adpter;

import android.content.Context;

import java.util.List;

public class SchemeLeftAdapter extends RecordLeftAdapter {
    public SchemeLeftAdapter(Context context, List<String> list) {
        super(context, list);
    }
}
