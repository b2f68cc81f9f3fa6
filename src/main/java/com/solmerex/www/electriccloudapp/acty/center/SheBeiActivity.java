/*
 * Shows the user's device list in a pull-to-refresh ListView whose header holds a name search box,
 * a device count and an empty-state layout. initShebei sends a device-list query, parsing runs in
 * setData on a worker thread, and the UI changes are posted back to the main thread. Pulling down
 * reloads the unfiltered list, and the search button reloads it filtered by the typed name.
 * initView must run before initData and initEvent, because both use the list, fields and views it
 * creates. While the list is at its top, a scroll listener shows my_view_top once the header's
 * my_view has scrolled past.
 */
package com.solmerex.www.electriccloudapp.acty.center;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lib.utils.myutils.adapter.CommonAdapter;
import com.lib.utils.myutils.adapter.ViewHolder;
import com.lib.utils.myutils.app.BaseActivity;
import com.lib.utils.myutils.myviews.titlebar.MyToolbar;
import com.lib.utils.myutils.myviews.titlebar.StatusBarCompat;
import com.lib.utils.myutils.util.L;
import com.lib.utils.myutils.util.V;
import com.solmerex.www.electriccloudapp.R;
import com.solmerex.www.electriccloudapp.entity.Shebei;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;
import in.srain.cube.views.ptr.header.MaterialHeader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户信息设备
 */
public class SheBeiActivity extends BaseActivity {
    public MyToolbar ala_toolBar = null;
    private Button btn_search;
    private EditText ed;
    private ImageView img_right;
    /**
     * The list the adapter renders. It is only changed on the UI thread, where it is cleared and
     * refilled in place so the adapter keeps the same list instance.
     */
    private List<Shebei> alist;
    private CommonAdapter<Shebei> myequipmentAdapter;
    private PtrFrameLayout swipe_refresh_layout;
    private ListView shebei_lv;
    private TextView num;
    private LinearLayout mySb;
    private LinearLayout headerLL;
    private LinearLayout my_view;
    private LinearLayout my_view_top;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_she_bei);
        initAll();
    }

    @Override
    protected void onResume() {
        super.onResume();
        getClassName("SheBeiActivity", "");
    }

    @Override
    protected void onPause() {
        super.onPause();
        saveOrUpdateClassName("SheBeiActivity", "");
    }

    @Override
    public void initView() {
        shebei_lv = V.f(this, R.id.shebei_lv);
        ala_toolBar = V.f(this, R.id.ala_toolBar);
        setSupportActionBar(ala_toolBar);
        StatusBarCompat.compat(this);
        // The toolbar's left icon closes the screen.
        ala_toolBar.im_rl_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        alist = new ArrayList<>();
        View headerview = LayoutInflater.from(this).inflate(R.layout.headerview_she_bei, null);
        ed = V.f(headerview, R.id.edit_left);
        img_right = V.f(headerview, R.id.img_right);
        btn_search = V.f(headerview, R.id.btn_search);
        ed.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            // Shows the clear icon only while the search box holds text, so clearing it through
            // img_right also hides the icon again.
            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() > 0) {
                    img_right.setVisibility(View.VISIBLE);
                } else {
                    img_right.setVisibility(View.GONE);
                }
            }
        });
        img_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ed.setText("");
            }
        });

        num = V.f(headerview, R.id.num);
        mySb = V.f(headerview, R.id.mySb);
        headerLL = V.f(headerview, R.id.ll_layout);
        my_view=V.f(headerview, R.id.my_view);
        // The header is added before the adapter is first set in setData, so it becomes row 0 of
        // the ListView and scrolls with the items.
        shebei_lv.addHeaderView(headerview);
        swipe_refresh_layout = V.f(this, R.id.swipe_refresh_layout);
        final MaterialHeader header = new MaterialHeader(SheBeiActivity.this.context);
        int[] colors = getResources().getIntArray(R.array.google_colors);
        header.setColorSchemeColors(colors);
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT. The padding is converted with dp2px so it
        // scales with screen density.
        header.setLayoutParams(new PtrFrameLayout.LayoutParams(-1, -2));
        header.setPadding(0, dp2px(35), 0, dp2px(10));
        header.setPtrFrameLayout(swipe_refresh_layout);
        // The spinner stays at least 1000 ms and closes over 1500 ms, so a fast response still
        // shows a visible refresh.
        swipe_refresh_layout.setLoadingMinTime(1000);
        swipe_refresh_layout.setDurationToCloseHeader(1500);
        swipe_refresh_layout.setHeaderView(header);
        swipe_refresh_layout.addPtrUIHandler(header);
        my_view_top=V.f(this,R.id.my_view_top);
        shebei_lv.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // The check only runs while the header is the first visible row. Once it scrolls
                // off, my_view_top keeps the visibility it was last given.
                if (firstVisibleItem == 0) {
                    if (getScrollY() >= my_view.getY()) {
                        my_view_top.setVisibility(View.VISIBLE);
                    } else {
                        my_view_top.setVisibility(View.INVISIBLE);
                    }
                }
            }
        });

    }
    /**
     * Estimates how far the list has scrolled, in pixels, from the top child's offset plus the
     * rows above it. This assumes all rows share the first child's height. Example: first visible
     * position 2, row height 100 and top -30 give 30 + 200 = 230. With no children it returns 0.
     */
    public int getScrollY() {
        View c = shebei_lv.getChildAt(0); //这是顶部可见第一个子项
        if (c == null) {
            return 0;
        }
        int firstVisiblePosition = shebei_lv.getFirstVisiblePosition();
        int top = c.getTop();
        return -top + firstVisiblePosition * c.getHeight();
    }


    @Override
    public void initData() {
        // Rows alternate between white on odd positions and gray on even ones. Device_state "0"
        // gets the xl_sbgl_kg_k icon, states "1" to "4" get xl_sbgl_kg_g, and each state gets its
        // own status label.
        myequipmentAdapter = new CommonAdapter<Shebei>(context, alist, R.layout.equipment_item) {
            @Override
            public void convert(ViewHolder viewHolder, int pos, Shebei bean) {
                TextView num = (TextView) viewHolder.getView(R.id.TextView_num);
                num.setText(bean.getDevice_id());
                TextView name = (TextView) viewHolder.getView(R.id.TextView_name);
                name.setText(bean.getDevice_name());
                TextView time = (TextView) viewHolder.getView(R.id.TextView_time);
                time.setText(bean.getDevice_time());
                if (pos % 2 != 0) {
                    viewHolder.getView(R.id.Lin_1).setBackgroundColor(getResources().getColor(R.color.white));
                } else {
                    viewHolder.getView(R.id.Lin_1).setBackgroundColor(getResources().getColor(R.color.grays_bg));
                }
                if (bean.getDevice_state().equals("0")) {
                    ImageView dp = (ImageView) viewHolder.getView(R.id.TextView_dp);
                    dp.setImageResource(R.mipmap.xl_sbgl_kg_k);
                    TextView status = (TextView) viewHolder.getView(R.id.TextView_status);
                    status.setText("运行");
                } else if (bean.getDevice_state().equals("1")) {
                    ImageView dp = (ImageView) viewHolder.getView(R.id.TextView_dp);
                    dp.setImageResource(R.mipmap.xl_sbgl_kg_g);
                    TextView status = (TextView) viewHolder.getView(R.id.TextView_status);
                    status.setText("待装");
                }else if (bean.getDevice_state().equals("2")) {
                    ImageView dp = (ImageView) viewHolder.getView(R.id.TextView_dp);
                    dp.setImageResource(R.mipmap.xl_sbgl_kg_g);
                    TextView status = (TextView) viewHolder.getView(R.id.TextView_status);
                    status.setText("停用");
                }else if (bean.getDevice_state().equals("3")) {
                    ImageView dp = (ImageView) viewHolder.getView(R.id.TextView_dp);
                    dp.setImageResource(R.mipmap.xl_sbgl_kg_g);
                    TextView status = (TextView) viewHolder.getView(R.id.TextView_status);
                    status.setText("故障");
                }else if (bean.getDevice_state().equals("4")) {
                    ImageView dp = (ImageView) viewHolder.getView(R.id.TextView_dp);
                    dp.setImageResource(R.mipmap.xl_sbgl_kg_g);
                    TextView status = (TextView) viewHolder.getView(R.id.TextView_status);
                    status.setText("拆除");
                }
            }
        };
        // The initial load is unfiltered, the same request a pull-to-refresh sends.
        initShebei("");
    }

    /**
     * Uses the system display density rather than this activity's resources and rounds to the
     * nearest pixel. Example: 35 dp at density 1.5 is 52.5 + 0.5 = 53.0, so it returns 53. At
     * density 3.0 it gives 105.5, which truncates to 105.
     */
    public static int dp2px(float dp) {
        DisplayMetrics displayMetrics = Resources.getSystem().getDisplayMetrics();
        float logicalDensity = displayMetrics.density;
        return (int) (dp * logicalDensity + 0.5f);
    }

    @Override
    public void initViewData() {

    }

    @Override
    public void initEvent() {
        // Horizontal drags do not start a refresh.
        swipe_refresh_layout.disableWhenHorizontalMove(true);
        swipe_refresh_layout.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                initShebei("");
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // A pull-down starts a refresh only when the ListView is already scrolled to its
                // top.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, shebei_lv, header);
            }
        });
        btn_search.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        // Searches with the current box text, which may be empty and then matches the unfiltered
        // request. It then hides the soft keyboard using the decor view's window token, if the
        // decor view exists.
        if (v.getId() == R.id.btn_search) {
            initShebei(ed.getText().toString());//根据设备名称搜索设备
            View view = getWindow().peekDecorView();
            if (view != null) {
                InputMethodManager inputmanger = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
        }
    }

    /**
     * Every call asks for page "1" with num "100000000" and sends device_name as given.
     * setNeedCache(false) means only network responses reach the callback. Parsing is moved to a
     * new thread so JSON and Gson work stays off the main thread.
     */
    private void initShebei(final String device_name) {
        new QueryMethod().setParamsMap(new ParamsMap() {
            @Override
            public Map<String, String> getParam() {
                Map<String, String> dataMap = new HashMap<>();
                dataMap.put("modal", "UserDeviceService");
                dataMap.put("action", "user_deviceList");
                dataMap.put("page", "1");
                dataMap.put("num", "100000000");
                dataMap.put("device_name", device_name);
                dataMap.put("fuctionId", "21302");
                return dataMap;
            }
        }).setNeedToast(true).setNeedLoading(true).setNeedCache(false).setSuccessCallBack(new SuccessCallBack() {
            @Override
            public void success(final String response, boolean isCache) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        setData(response);
                    }
                }).start();
            }
        }).toQuery();
    }

    /**
     * Runs on a worker thread. The list is only replaced when "state" is "1"; otherwise alist
     * keeps its old contents. Each deviceList element is turned back into a JSON string and mapped
     * to Shebei with Gson.
     */
    public void setData(String response) {
        try {
            Log.e("jia", "json=" + response);
            JSONObject json_ = new JSONObject(response);
            L.errorLog("json_----=" + json_);
            if (json_.get("state").toString().equals("1")) {
                JSONObject json = json_.getJSONObject("result");
                L.errorLog("json_!=" + json);
                JSONArray ja = json.getJSONArray("deviceList");
                L.errorLog("JSONArray!=" + ja);
                // The new list is built off the UI thread and swapped into alist only inside the
                // posted runnable. The adapter therefore never sees a half-filled list.
                final List<Shebei> newList = new ArrayList<>();
                for (int k = 0; k < ja.length(); k++) {
                    String s = ja.get(k).toString();
                    Shebei pd = gson.fromJson(s, Shebei.class);
                    newList.add(pd);
                }
                Log.e("jia", "size=" + newList.size());
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        alist.clear();
                        alist.addAll(newList);
                        num.setText("共计" +alist.size()+"个设备");
                        myequipmentAdapter.setData(alist);
                        myequipmentAdapter.notifyDataSetChanged();
                        // setAdapter runs on every successful load with the same adapter instance,
                        // after setData and notifyDataSetChanged have given it the refreshed list.
                        shebei_lv.setAdapter(myequipmentAdapter);
                    }
                });

            }

        } catch (JSONException e) {
            e.printStackTrace();
            L.errorLog("解析错误！");
        } finally {
            // The finally block runs after success, a non-"1" state or a JSONException, so the
            // refresh spinner is always stopped in those cases. Both runnables are posted from the
            // same worker thread, so this one runs after the list swap and sees the new size. The
            // empty-state view mySb shows only when alist is empty.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (alist.size() > 0) {
                        mySb.setVisibility(View.GONE);
                    } else {
                        mySb.setVisibility(View.VISIBLE);
                    }
                    swipe_refresh_layout.refreshComplete();
                }
            });
        }

    }
}
