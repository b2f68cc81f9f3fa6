/*
 * Shows a picker list and hands the chosen name back to AirConditionerControlActivityNew through
 * that class's static fields. It lists the public static groups when that list has entries;
 * otherwise it lists a de-duplicated copy of childs. Tapping an entry stores the name and finishes
 * with result code 30 for a group or 20 for a name. The three static lists are cleared after a
 * choice and on the back key, so a later visit starts from whatever is put in them next.
 */
package ralvibex.www.xldz.com.myapplication.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.lib.utils.myutils.app.BaseActivity;
import ralvibex.www.xldz.com.myapplication.R;
import ralvibex.www.xldz.com.myapplication.adpter.AirSearchAdapter;

import java.util.ArrayList;
import java.util.List;

public class AirSearchActivity extends BaseActivity{
    private ListView listView;
    private AirSearchAdapter mySeaAdapter;
    /**
     * These lists are static, so they outlive each instance and are shared with any code that
     * fills them before this screen opens.
     */
    public static List<String> groups=new ArrayList<>();
    public static List<String> childs=new ArrayList<>();
    /**
     * Rebuilt in initData as childs without duplicates, and used as the adapter's data in the name
     * branch.
     */
    public static List<String> child=new ArrayList<>();
    private StringBuffer sb = new StringBuffer(10000);
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.air_conditioner_search);
        initAll();
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void initViewData() {

    }
    @Override
    public void initView() {
        listView=(ListView)findViewById(R.id.list);
    }

    @Override
    public void initData() {
        // groups takes precedence over childs. If both are empty, no adapter or click listener is
        // set and the list stays blank.
        if(groups.size()>0){
            mySeaAdapter=new AirSearchAdapter(this,groups,1);
            listView.setAdapter(mySeaAdapter);
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // position indexes groups directly because the adapter was built on this same
                    // list. The lists are cleared only after this read.
                    AirConditionerControlActivityNew.seGroupName= groups.get(position).toString();
                    Intent myIntent = new Intent();
                    myIntent.setClass(AirSearchActivity.this,AirConditionerControlActivityNew.class);
                    // Code 30 marks a group choice and 20 marks a name choice, so a receiver of
                    // the result can tell the two apart.
                    AirSearchActivity.this.setResult(30, myIntent);
                    groups.clear();
                    childs.clear();
                    child.clear();
                    finish();
                }
            });
        }else if(childs.size()>0){
            // 去除重复的名称
            child.clear();
            // For example, childs [A, B, A] yields child [A, B]. Order follows first appearance.
            for(int j=0;j < childs.size();j++){
                // A name is added only if it is not already in child; sb gets each
                // added name plus a comma, e.g. "A,B,".
                if (!child.contains(childs.get(j))) {
                    child.add(childs.get(j).toString());
                    sb.append(childs.get(j)).append(",");
                }
            }
            mySeaAdapter=new AirSearchAdapter(this,child,2);
            listView.setAdapter(mySeaAdapter);
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    AirConditionerControlActivityNew.seName= child.get(position).toString();
                    // Only the name branch sets mSelectedNum; a group choice leaves it unchanged.
                    AirConditionerControlActivityNew.mSelectedNum = 1;
                    Intent myIntent = new Intent();
                    myIntent.setClass(AirSearchActivity.this,AirConditionerControlActivityNew.class);
                    AirSearchActivity.this.setResult(20, myIntent);
                    groups.clear();
                    childs.clear();
                    child.clear();
                    finish();
                }
            });
        }
    }

    @Override
    public void initEvent() {

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // Back clears the same lists as a selection does. It then starts
        // AirConditionerControlActivityNew as a new activity instead of setting a result.
        if(keyCode==KeyEvent.KEYCODE_BACK){

            //清缓存
            groups.clear();
            childs.clear();
            child.clear();
            Intent intent = new Intent();
            intent.setClass(AirSearchActivity.this, AirConditionerControlActivityNew.class);
            startActivity(intent);
            finish();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }
}
