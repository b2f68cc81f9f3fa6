/*
 * Drives a remote air-conditioner control screen. It loads the groups and units of one machine
 * type from a service, lists them in an expandable list with pull-to-refresh, and swaps in a
 * control fragment that matches the type. The selection lives in the static checkListMap, keyed
 * "address-groupId", with mSelectedNum as its count. A status query sends the selected addresses
 * and gets a task back. It then polls with queryRunnable every timeDistance seconds until the task
 * ends, and copies the returned states onto the listed beans. Menu, select, filter, type and
 * search popups sit over a full-screen background popup that closes them, and initData relies on
 * initView having built the toolbar and popups first.
 */
package ralvibex.www.xldz.com.myapplication.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.gson.reflect.TypeToken;
import com.lib.utils.myutils.dialog.LoadingDialogNew;
import com.lib.utils.myutils.entity.CJUserBean;
import com.lib.utils.myutils.myviews.ClearEditText;
import com.lib.utils.myutils.myviews.titlebar.MyToolbarKT;
import com.lib.utils.myutils.util.ContentData;
import com.lib.utils.myutils.util.DeviceUtils;
import com.lib.utils.myutils.util.V;

import com.lib.utils.myutils.app.BaseActivity;
import ralvibex.www.xldz.com.myapplication.R;
import ralvibex.www.xldz.com.myapplication.adpter.AirConditionerControlAdapter;
import ralvibex.www.xldz.com.myapplication.entity.AirHotRecoveryStateBean;
import ralvibex.www.xldz.com.myapplication.entity.AirNewMachineStateBean;
import ralvibex.www.xldz.com.myapplication.entity.AirStateBean;
import ralvibex.www.xldz.com.myapplication.entity.GroupBean;
import ralvibex.www.xldz.com.myapplication.fragment.BaseControlFragment;
import ralvibex.www.xldz.com.myapplication.fragment.HotRecoveryMachineFragment;
import ralvibex.www.xldz.com.myapplication.fragment.VRVFragment;
import ralvibex.www.xldz.com.myapplication.fragment.WindMachineFragment;
import ralvibex.www.xldz.com.myapplication.uitls.Contants;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.simonvt.menudrawer.MenuDrawer;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Most selection, task and filter state is static, so it outlives any one instance and other
 * classes can see it. onCreate resets checkListMap and mSelectedNum so a reopened screen starts
 * with nothing selected. machineType, curSifting and bMachineTypeInit carry over from earlier
 * openings.
 */
public class AirConditionerControlActivityNew extends CommonHeadBaseActivity implements View.OnClickListener {
    /**
     * Public and static; this class creates it in initView and dismisses it whenever a task
     * result, a failed parse or a request error arrives.
     */
    public static LoadingDialogNew loadingDlg_Submit=null;
    private static LoadingDialogNew loadingDlg_Query = null;

    /**
     * Holds the selected units. The key is address + "-" + groupId, so one unit listed in two
     * groups takes two entries, and the value is the address as an Integer. Example: unit 12 in
     * group 3 gives key "12-3" and value 12. sendStatus sends the values, and getGroupByCheckMap
     * splits the keys back into address and group.
     */
    public static Map<String,Integer> checkListMap =new HashMap<>();

    // 已选中项个数
    public static int mSelectedNum = 0;

    public static int doubleClickPostion = -1;
    /**
     * Read by onActivityResult: seName picks units by name for result code 20, and seGroupName
     * picks a whole group for result code 30.
     */
    public static String seName="";
    public static String seGroupName="";

    /**
     * Task details from the last successful sendStatus. queryRunnable reads these static fields,
     * so a newer query replaces the task being polled.
     */
    public static String taskId;
    public static String idcount;
    public static String starttime;
    public static String timeDistance;
    /**
     * timeDistance in milliseconds; for example "5" gives 5000. It is used for the first delay and
     * for every repeat poll.
     */
    public static int postTime;
    /**
     * The current machine type. It picks the control fragment, the bean class Gson builds
     * (AirNewMachineStateBean for WindMachine and VRV, AirHotRecoveryStateBean otherwise) and the
     * airType sent to the service.
     */
    public static int machineType;
    public static long exitTime = 0L;
    public static int clickPosition = -1;

    private MyToolbarKT ala_toolBar;
    private MenuDrawer mDrawer;
    private TextView tv_select,tv_query,tv_filter;
    private LinearLayout img_layout,btn_cancel;
    private ImageView pull_img,show_search;
    private TextView tv_select1,tv_select2,tv_select3;
    private TextView item1,item2,item3,item4;

    BaseControlFragment controlFragment;

    /**
     * Set by the first list load that picks a default type; being static, it stays set for the
     * rest of the process.
     */
    private static boolean bMachineTypeInit=false;

    /**
     * The full, unfiltered group list from the last load. siftingStatus builds filtered views from
     * it, and for the "all" filter it hands this same list to the adapter.
     */
    private List<GroupBean> groupBeans;

    private LinearLayout tem_layout;
    ExpandableListView mainlistview = null;
    private PopupWindow backgroundPopWindow,filterPopWindow,selectPopWindow,menuPopupwindow,selectMachineTypePopWindow;
    private TextView tv_selectType;

    private ClearEditText search_txt;
    private LinearLayout  my_search;
    private TextView cancel_search;
    private PtrFrameLayout swipe_refresh_layout;
    /**
     * Gate for pull-to-refresh: a touch on img_layout sets it, the PtrFrameLayout cancel hook
     * clears it, and checkCanDoRefresh returns it.
     */
    public static boolean refresh_flag =false;

    private String searchStr = "";

    public static String r_temp="20";

    /**
     * Request code for the permission prompt; onRequestPermissionsResult takes no action for it.
     */
    private final int REQUEST_CODE_ASK_PERMISSIONS = 123;

    /**
     * Gson target for each airTypeList entry. value holds a machine type as decimal text and is
     * read with Integer.parseInt, so a non-numeric value throws where it is parsed.
     */
    class AirType
    {
        String name;
        String value;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }
    }

    /**
     * Types the server offers; it starts empty and each load that carries type entries replaces
     * it. The machine-type popup shows only rows for these types.
     */
    private List<AirType>airTypeList=new ArrayList<>();

    /**
     * Static; initData rebuilds it. getStatus, siftingStatus, onActivityResult, the search watcher
     * and the popups all read or change its data.
     */
    private static AirConditionerControlAdapter airConditionerControlAdapter;
    /**
     * Static handler on which sendStatus and the QueryTaskState message schedule queryRunnable.
     * Repeat polls from getStatus go through mHandler instead, and onDestroy clears both.
     */
    public static Handler handler = new Handler();

    private static AirConditionerControlActivityNew airConditionerControlActivityNewInstance =null;
    /**
     * Returns the activity stored at the end of onCreate and cleared in onDestroy; when none is
     * stored it falls back to calling the constructor directly.
     */
    public static AirConditionerControlActivityNew newInstance()
    {
        if(airConditionerControlActivityNewInstance==null)
            airConditionerControlActivityNewInstance=new AirConditionerControlActivityNew();
       return airConditionerControlActivityNewInstance;
    }


    /**
     * Enables the control fragment while at least one unit is selected and disables it otherwise.
     * This is the same rule the AriConditionerNotify message applies, but without refreshing the
     * adapter.
     */
    public void setRemoteStatus()
    {
        if(mSelectedNum != 0)
        {
            controlFragment.openStatus();
        }else{
            controlFragment.closeStatus();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.air_conditioner_control);
        // Both are static, so they are reset here to drop a selection left by an earlier opening
        // of the screen.
        checkListMap =new HashMap<>();
        mSelectedNum = 0;
        requestPermission();
        initAll();
        setDrawerEvent();
        // Loads with the machineType left from earlier use. On the first load of the process the
        // response may switch the type and reload.
        getAirList(machineType);
        // Stored last, so newInstance only hands out an activity once the setup steps above have
        // run.
        airConditionerControlActivityNewInstance=this;
    }
    private void setDrawerEvent()
    {
        mDrawer.setTouchMode(MenuDrawer.TOUCH_MODE_FULLSCREEN);
        tem_layout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener()
        {
            @Override
            public void onGlobalLayout() {
                // Recomputes the drawer's menu size after each layout as the drawer height minus
                // 50 scaled pixels. For example, a height of 1200 with scaleHeight 1.5 gives 1200
                // - 75 = 1125. A zero height is ignored, and setMenuSize is called only when the
                // value differs from the current size.
                int mMenuSize= mDrawer.getMeasuredHeight();
                if(mMenuSize!=0 && mDrawer.getMenuSize()!=mMenuSize- ((int)(50*DeviceUtils.scaleHeight)))
                {
                    mDrawer.setMenuSize(mMenuSize- ((int)(50*DeviceUtils.scaleHeight)));
                }
            }
        });
        mDrawer.setDropShadowColor(Color.parseColor("#FFFFFF"));
        mDrawer.setOnDrawerStateChangeListener(new MenuDrawer.OnDrawerStateChangeListener() {
            @Override
            public void onDrawerStateChange(int oldState, int newState)
            {
                // Closing the drawer restores the pull icon and dismisses every list popup, so
                // none stays open over a hidden panel. The other handled state, 8, only swaps the
                // icon.
                if(newState==MenuDrawer.STATE_CLOSED)
                {
                    pull_img.setBackgroundResource(R.mipmap.btn_xl);
                    hidePopWindow(); //取消所有popwindow
                }else if(newState==8)
                {
                    pull_img.setBackgroundResource(R.mipmap.btn_sq);
                }
            }
            @Override
            public void onDrawerSlide(float openRatio, int offsetPixels) {
            }
        });
    }
    /**
     * Copies the uid, token and userid of the stored user with id "1" into userSPF, committing
     * each one. It then applies machineType through changeMachineType, which also starts a list
     * load. Any exception here is printed and skips changeMachineType.
     */
    private void initDataFromDB()
    {
        try{
            CJUserBean localLoginBean = (CJUserBean) this.userDB.findById(CJUserBean.class, "1");
            Log.e("ktapp", this.userDB.getDaoConfig().getDbName());
            Log.e("ktapp", ",str=" + localLoginBean.getUid() + "," + localLoginBean.getToken());
            this.userSPF.edit().putString("uid", localLoginBean.getUid()).commit();
            this.userSPF.edit().putString("token", localLoginBean.getToken()).commit();
            this.userSPF.edit().putString("userid", localLoginBean.getUserid()).commit();
            changeMachineType();
        }
        catch (Exception e){
            e.printStackTrace();
        }
    }

    //动态权限请求
    public void requestPermission() {
        // If either the storage-write or the coarse-location permission is missing, it asks for
        // both together under REQUEST_CODE_ASK_PERMISSIONS.
        PackageManager pkgManager = getPackageManager();
        // 读写sd卡权限
        boolean sdCardWritePermission =pkgManager.checkPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, context.getPackageName()) == PackageManager.PERMISSION_GRANTED;
        // 粗略定位权限
        boolean phoneSatePermission
                = pkgManager.checkPermission(Manifest.permission.ACCESS_COARSE_LOCATION, context.getPackageName()) == PackageManager.PERMISSION_GRANTED;
        if (!sdCardWritePermission || !phoneSatePermission) {
            requestPermissions(new String[]{
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.ACCESS_COARSE_LOCATION}, REQUEST_CODE_ASK_PERMISSIONS);
        }
    }
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions,
                                           int[] grantResults) {
        // Results for this screen's own request are swallowed; any other request code goes to the
        // superclass.
        switch (requestCode) {
            case REQUEST_CODE_ASK_PERMISSIONS:
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions,  grantResults);
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        // The same class-name key is passed here, in onPause, from the toolbar back icon and from
        // the hardware back key.
        getClassName("AirConditionerControlActivityNew", "");

    }
    @Override
    public void onPause() {
        super.onPause();
        saveOrUpdateClassName("AirConditionerControlActivityNew", "");
    }

    /**
     * Public static flag; getStatus moves it from 1 to 2 when it applies a task result and leaves
     * other values alone.
     */
    public static int xfflag;

    @Override
    public void initView() {
        super.initView();
        FragmentManager fragmentManager = getSupportFragmentManager();
        // 开启Fragment事务
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // Starts with WindMachineFragment whatever machineType is; changeMachineType later
        // replaces it through changeControlFragment.
        controlFragment=new WindMachineFragment();
        transaction.add(R.id.control_fragment, controlFragment);
        transaction.commit();

        ala_toolBar = V.f(this, R.id.ala_toolBar);
        ala_toolBar.leftIV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Records the class name before finishing, as the hardware back key does in
                // onKeyDown.
                saveOrUpdateClassName("AirConditionerControlActivityNew", "");
                finish();
            }
        });

        ala_toolBar.titleIVCenter.setImageResource(R.mipmap.btn_fengji);
        ala_toolBar.titleIVCenter.setVisibility(View.VISIBLE);

        ala_toolBar.rightIV.setImageResource(R.mipmap.btn_dhl_cd);
        ala_toolBar.rightIV.setVisibility(View.VISIBLE);
        ala_toolBar.rightIV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles the menu popup. On open it first closes the other popups and raises the
                // full-screen background so a tap outside closes the menu. The menu then drops
                // below the icon, lifted by 30 scaled pixels.
                if( menuPopupwindow.isShowing())
                {
                    menuPopupwindow.dismiss();
                }else{
                    hidePopWindow();
                    backgroundPopWindow.showAtLocation(ala_toolBar.rightIV, Gravity.NO_GRAVITY,0,0);
                    menuPopupwindow.showAsDropDown(ala_toolBar.rightIV,0,-(int)(30*DeviceUtils.scaleHeight) );
                }
            }
        });
        ala_toolBar.titleLayout.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Rebuilt on every tap so the listed types and the highlight follow the latest
                // airTypeList and machineType. When that list is empty nothing is built and the
                // field keeps its old value, which may be null, hence the null check.
                hidePopWindow();
                initSelectMachineTypePopWindow();
                if (selectMachineTypePopWindow != null)
                {
                    if (selectMachineTypePopWindow.isShowing())
                    {
                        selectMachineTypePopWindow.dismiss();
                    }
                    else {
                        backgroundPopWindow.showAtLocation(v, Gravity.NO_GRAVITY, 0, 0);
                        int popWindow_width = selectMachineTypePopWindow.getContentView().getMeasuredWidth();
                        int type_width = ala_toolBar.titleLayout.getMeasuredWidth();
                        // Centres the popup under the title with x = -(popup width - title width)
                        // / 2. For example, a popup 300 wide and a title 100 wide give -100. The
                        // popup width comes from the measure call at the end of
                        // initSelectMachineTypePopWindow.
                        int to_x = (popWindow_width - type_width) * -1 / 2;
                        selectMachineTypePopWindow.showAsDropDown((View) ala_toolBar.titleLayout, to_x, 0);
                    }
                }
            }
        });

        img_layout= (LinearLayout) findViewById(R.id.img_layout);
        pull_img=(ImageView) findViewById(R.id.pull_img);
        mDrawer = (MenuDrawer) findViewById(R.id.drawer);
        // Both dialogs are static, so the static hideLoadingMessage can reach them without an
        // instance.
        loadingDlg_Submit = new LoadingDialogNew(this, "数据提交中");
        loadingDlg_Query = new LoadingDialogNew(this, "查询数据中");

        tem_layout=(LinearLayout) findViewById(R.id.tem_layout);

        tv_selectType=(TextView) findViewById(R.id.tv_selectType);
        tv_selectType.setOnClickListener(this);

        tv_select=(TextView) findViewById(R.id.tv_select);
        tv_select.setOnClickListener(this);

        tv_query=(TextView) findViewById(R.id.tv_query);
        tv_query.setOnClickListener(this);

        tv_filter=(TextView) findViewById(R.id.tv_filter);
        tv_filter.setOnClickListener(this);

        show_search=(ImageView) V.f(this, R.id.show_search);
        show_search.setOnClickListener(this);

        my_search=(LinearLayout) findViewById(R.id.my_search);
        cancel_search = (TextView) V.f(this, R.id.cancel_search);
        cancel_search.setOnClickListener(this);
        btn_cancel = (LinearLayout) V.f(this, R.id.btn_cancel);
        btn_cancel.setOnClickListener(this);

        search_txt =(ClearEditText) V.f(this, R.id.search_txt);

        mainlistview = (ExpandableListView) findViewById(R.id.main_expandablelistview);
        swipe_refresh_layout = (PtrFrameLayout) V.f(this, R.id.swipe_refresh_layout);


        // Popups are built last. The click listeners above touch them only when tapped, and by
        // then they exist.
        initBackgroundPopWindow();
        initMenuPopWindow();
        initSelectPopWindow(Arrays.asList("全选", "反选", "全清"));
        // Runs after initSelectPopWindow and reassigns item1 to item4, so from here on those
        // fields point at the filter popup's items, not the select popup's.
        initFilterPopWindow(Arrays.asList("全部", "开机","关机", "故障"));

    }

    @Override
    public void initData() {
        super.initData();
        initDataFromDB();
        // A new adapter is created each time the activity is set up and replaces the static one
        // left by an earlier instance. initDataFromDB above may already have started a load, which
        // writes to the adapter from its success callback.
        airConditionerControlAdapter=new AirConditionerControlAdapter(this);
        mainlistview.setAdapter(airConditionerControlAdapter);
        // Null removes the default expand arrow from the group rows.
        mainlistview.setGroupIndicator(null);
    }

    @Override
    public void initViewData() {
    }

    @Override
    public void initEvent() {

        // Returns true, consuming each touch on img_layout, and arms refresh_flag, so only a drag
        // that starts here lets the list refresh.
        img_layout.setOnTouchListener(new View.OnTouchListener()
        {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                refresh_flag = true;
                return true;
            }
        });
        /**
         * 自定义检测是否移动到了滑动控件上的钩子
         */
        swipe_refresh_layout.setOnMyViewCancelTouchListener(new PtrFrameLayout.OnMyViewCancelTouchListener() {
            @Override
            public void onMyViewCancelTouch() {
                refresh_flag = false;
            }
        });
        // Horizontal drags do not start a refresh.
        swipe_refresh_layout.disableWhenHorizontalMove(true);
        swipe_refresh_layout.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                return refresh_flag;
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Resets the screen to an unfiltered, unselected state while the reload runs:
                // filter back to all, drawer closed, fragment disabled and selection cleared.
                curSifting = SIFTING_ALL;
                //刷新数据
                getAirList(machineType);
                mDrawer.closeMenu();
                mSelectedNum = 0;
                controlFragment.closeStatus();
                checkListMap.clear();
                // item1 to item4 are the filter popup's items at this point, so highlighting the
                // first one matches curSifting = SIFTING_ALL.
                item1.setTextColor(context.getResources().getColor(R.color.lightTBblue));
                item2.setTextColor(context.getResources().getColor(R.color.white));
                item3.setTextColor(context.getResources().getColor(R.color.white));
                item4.setTextColor(context.getResources().getColor(R.color.white));
                // Collapses using the adapter's current group count, before the reload replaces
                // the data.
                for (int i = 0; i < airConditionerControlAdapter.getData().size(); i++) {
                    mainlistview.collapseGroup(i);
                }
                if(selectPopWindow!=null&&selectPopWindow.isShowing())
                {
                    selectPopWindow.dismiss();
                }
                if(filterPopWindow!=null&&filterPopWindow.isShowing())
                {
                    filterPopWindow.dismiss();
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_query:
                // Cleared so the status result opens the drawer instead of loading one unit into
                // the control fragment.
                isDoubleClick=false;
                if(checkListMap.size()==0)//没有选择空调
                {
                    showDialog1("请选择空调");
                }else{
                    // The network is checked before the dialog is shown, so no dialog is left up
                    // when offline.
                    if(!ContentData.isNetWorkAvailable(this))
                    {
                        toastMy.toshow("网络未连接");
                        return;
                    }
                    loadingDlg_Query.show();
                    sendStatus(machineType);
                }
                break;
            case R.id.tv_select1:
                // Menu entries open other screens, then close the menu and its background.
                startActivity(new Intent(this,SchemeQueryActivity.class));
                menuPopupwindow.dismiss();
                backgroundPopWindow.dismiss();
                break;
            case R.id.tv_select2:
                startActivity(new Intent(this,AirRecordQueryActivity.class));
                menuPopupwindow.dismiss();
                backgroundPopWindow.dismiss();
                break;
            case R.id.tv_select3:
                startActivity(new Intent(this,EffectAnalysisActivity.class));
                menuPopupwindow.dismiss();
                backgroundPopWindow.dismiss();
                break;
            case R.id.show_search:
                // Toolbar clicks are disabled while the search bar is up. The watcher is attached
                // before setText(null), so clearing the text runs afterTextChanged with empty text
                // and puts the button in cancel mode.
                ala_toolBar.setClickable(false);
                my_search.setVisibility(View.VISIBLE);
                search_txt.addTextChangedListener(watcher);
                search_txt.requestFocus();
                search_txt.setText(null);
                InputMethodManager inputManager =(InputMethodManager)this.getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(search_txt, 2);
                break;
            case R.id.cancel_search:
                // Applies only until the watcher installs its own listener on cancel_search, which
                // replaces this one.
                ala_toolBar.setClickable(true);
                my_search.setVisibility(View.GONE);
                InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(search_txt.getWindowToken(), 0);
                break;
            case R.id.tv_filter:
                // Toggles the filter popup, centred under tv_filter by the same offset rule as the
                // type popup. The content is measured first because a popup that has never been
                // shown has no measured width.
                if(filterPopWindow!=null)
                {
                    if(filterPopWindow.isShowing())
                        filterPopWindow.dismiss();
                    else {
                        backgroundPopWindow.showAtLocation(v, Gravity.NO_GRAVITY, 0, 0);
                        filterPopWindow.getContentView().measure(0, 0);
                        int popWindow_width = filterPopWindow.getContentView().getMeasuredWidth();
                        int type_width = tv_filter.getMeasuredWidth();
                        int to_x = (popWindow_width - type_width) *-1 / 2;
                        filterPopWindow.showAsDropDown(tv_filter, to_x, 0);
                    }
                }
                // Any open select popup closes, so only one of the two lists shows at a time.
                if (selectPopWindow != null && selectPopWindow.isShowing()) {
                    selectPopWindow.dismiss();
                }
                break;
            case R.id.tv_select:
                // The select popup drops straight below its anchor with no offset, and any open
                // filter popup closes.
                if (selectPopWindow != null) {
                    if (selectPopWindow.isShowing())
                        selectPopWindow.dismiss();
                    else {
                        backgroundPopWindow.showAtLocation(v, Gravity.NO_GRAVITY, 0, 0);
                        selectPopWindow.showAsDropDown(v, 0, 0);
                    }
                }
                if (filterPopWindow != null && filterPopWindow.isShowing()) {
                    filterPopWindow.dismiss();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Builds the fragment for the static machineType, falling back to VRVFragment for an unknown
     * type. It places the fragment in R.id.control_fragment and drops the old one in a single
     * transaction. controlFragment is updated before commit, so later calls reach the new
     * fragment.
     */
    public void changeControlFragment()
    {
        FragmentManager fragmentManager = getSupportFragmentManager();
        // 开启Fragment事务
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        BaseControlFragment tmpBaseControlFragment;
        int nType = AirConditionerControlActivityNew.machineType;
        switch (nType) {
            case Contants.WindMachine:
                tmpBaseControlFragment=new WindMachineFragment();
                break;
            case Contants.VRV:
                tmpBaseControlFragment=new VRVFragment();
                break;
            case Contants.HotRecoveryNewWindMachine:
                tmpBaseControlFragment=new HotRecoveryMachineFragment();
                break;
            default:
                tmpBaseControlFragment=new VRVFragment();
                break;
        }
        transaction.replace(R.id.control_fragment, tmpBaseControlFragment);
        transaction.remove(controlFragment);
        controlFragment =tmpBaseControlFragment;
        transaction.commit();
    }

    public void getAirList( final int airType )
    {
        // Loads the groups and units for one machine type; passing -1 leaves airType out of the
        // request. The request is sent with QueryMethod's cache, loading and toast options
        // switched on.
        new QueryMethod().setParamsMap(new ParamsMap() {
            @Override
            public Map<String, String> getParam() {
                Map<String,String> param=new HashMap<String,String>();
                param.put("modal", "centerAirConService");
                param.put("action", "getHomeInfo");
                if(airType!=-1)
                {
                    param.put("airType", "" + airType);
                }
                return param;
            }
        }).setNeedCache(true)
                .setNeedLoading(true)
                .setNeedToast(true)
                .setSuccessCallBack(new SuccessCallBack() {
                    @Override
                    public void success(String response, boolean isCache) {

                        // Stopped first, so the refresh header closes even when parsing below
                        // fails.
                        swipe_refresh_layout.refreshComplete();
                        Log.e("jia","ari list="+response);

                        try {
                            JSONObject rootObject = new JSONObject(response);
                            // result is read as text and parsed again, which works whether the
                            // service sends an object or a JSON string.
                            String result = rootObject.get("result").toString();
                            JSONObject mainObject = new JSONObject(result);
                            Object group = mainObject.get("groupList");
                            Object airList = mainObject.get("airConList");
                            Object airTypes = mainObject.get("airTypeList");
                            if(!"[]".equals(airTypes) && !"".equals(airTypes))
                            {
                                airTypeList = gson.fromJson(airTypes.toString(), new TypeToken<List<AirType>>() {
                                }.getType());
                                if((airTypeList!=null)&&(airTypeList.size()!=0))
                                {
                                    // Only the first load since the app started picks the machine
                                    // type, taking the first entry the server lists. Later loads,
                                    // also of a reopened screen, keep the current choice.
                                    if(!bMachineTypeInit)
                                    {
                                        bMachineTypeInit=true;
                                        //默认显示
                                        AirConditionerControlActivityNew.machineType=Integer.parseInt(airTypeList.get(0).getValue());
                                        // Example: a request for type 0 whose first listed type is
                                        // "1" sets machineType to 1. changeMachineType then swaps
                                        // the fragment and title and reloads, and the return drops
                                        // this response.
                                        if(AirConditionerControlActivityNew.machineType!=airType)
                                        {
                                            changeMachineType();
                                            return;
                                        }
                                    }
                                }
                            }
                            if (!"[]".equals(group) && !"".equals(group))
                            {
                                groupBeans= gson.fromJson(group.toString(), new TypeToken<List<GroupBean>>() {
                                }.getType());
                                List<AirStateBean> aircons  ;
                                // The bean class follows machineType: WindMachine and VRV parse as
                                // AirNewMachineStateBean, every other type as
                                // AirHotRecoveryStateBean. getStatus and siftingStatus cast on the
                                // same rule.
                                if((machineType==Contants.WindMachine) || (machineType==Contants.VRV))
                                {
                                    aircons= gson.fromJson(airList.toString(),new TypeToken<List<AirNewMachineStateBean>>(){}.getType());
                                }
                                else
                                {
                                    aircons= gson.fromJson(airList.toString(),new TypeToken<List<AirHotRecoveryStateBean>>(){}.getType());
                                }
                                // Files each unit under every group whose id its group-id value
                                // contains or equals. Each placement is a separate copy carrying
                                // that group's id, so a unit in two groups becomes two beans with
                                // different address-groupId keys.
                                for (GroupBean groupBean : groupBeans)
                                {
                                    // A group that arrives without a unit list gets an empty one,
                                    // so the adds below never meet null.
                                    if (groupBean.getAirconList() == null)
                                    {
                                        groupBean.setAirconList(new ArrayList<AirStateBean>());
                                    }
                                    for (AirStateBean airStateBean : aircons)
                                    {
                                        if (airStateBean.getGroupIds().contains(groupBean.getGroupId())|| airStateBean.getGroupIds().equals(groupBean.getGroupId())) {

                                            AirStateBean tmpAirStateBean;
                                            if((machineType==Contants.WindMachine) || (machineType==Contants.VRV))
                                            {
                                                tmpAirStateBean=new AirNewMachineStateBean(airStateBean);

                                            }
                                            else
                                            {
                                                tmpAirStateBean=new AirHotRecoveryStateBean(airStateBean);
                                            }
                                            tmpAirStateBean.setGroupId(groupBean.getGroupId());
                                            groupBean.getAirconList().add(tmpAirStateBean);
                                        }
                                    }
                                }
                                // The adapter and list visibility change only inside this branch;
                                // when the group check above fails, the previous data stays on
                                // screen.
                                airConditionerControlAdapter.setData(groupBeans);
                                airConditionerControlAdapter.notifyDataSetChanged();

                                if((groupBeans==null)||(groupBeans.size()==0))
                                {
                                    mainlistview.setVisibility(View.GONE);
                                }
                                else
                                {
                                    mainlistview.setVisibility(View.VISIBLE);
                                }

                            }
                        } catch (JSONException e)
                        {
                            e.printStackTrace();
                        }
                    }
                }).setErrorCallBack(new ErrorCallBack() {
                    @Override
                    public void error() {
                        // A failed load still closes the refresh header.
                        swipe_refresh_layout.refreshComplete();
                    }
                }).toQuery();

    }

    /**
     * First step of a status query: it sends every selected address. When cd is "1" it stores the
     * returned task and schedules queryRunnable after timeDistance seconds. Any other cd closes
     * the query dialog with a failure message.
     */
    public void sendStatus(final int airType)
    {
        new QueryMethod().setParamsMap(new ParamsMap() {
            @Override
            public Map<String, String> getParam() {
                List<Integer>airConIdList=new ArrayList<>();
                Map<String,String>param=new HashMap<String,String>();
                for (Map.Entry<String, Integer> entry : checkListMap.entrySet()) {
                    airConIdList.add(entry.getValue());
                }
                //发送查询指令
                param.put("modal", "centerAirConService");
                param.put("action", "selectExtTask");
                param.put("airType", "" + airType);
                // Gson writes the list as [12,15], and stripping the brackets sends "12,15". An
                // address selected in two groups appears twice.
                param.put("airConIdList", gson.toJson(airConIdList).replace("[","").replace("]",""));
                return param;
            }
        }).setNeedCache(false).setSuccessCallBack(new SuccessCallBack() {
            @Override
            public void success(String response, boolean isCache) {
                Log.e("ktapp", "sendStatus=" + response);
                try {
                    JSONObject rootObject = new JSONObject(response);
                    Object result = rootObject.get("result").toString();
                    JSONObject mainObject = new JSONObject(result.toString());
                    String cd = mainObject.get("cd").toString();

                    if (cd.equals("1"))
                    {
                          String taskInfo = mainObject.get("taskInfo").toString();

                          JSONObject taskObject = new JSONObject(taskInfo);

                          taskId = taskObject.optString("taskId");
                          idcount = taskObject.optString("idcount");
                          timeDistance = taskObject.optString("timeDistance");
                          starttime = taskObject.optString("startTime");
                          // timeDistance is in seconds; "3" gives 3000 ms, used for this delay and
                          // for every later poll.
                          postTime = Integer.valueOf(timeDistance) * 1000;

                          handler.postDelayed(queryRunnable, postTime);
                    }
                    else
                    {
                       loadingDlg_Query.dismiss();
                       toastMy.toDialog("查询失败");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        }).setErrorCallBack(new ErrorCallBack() {
                    @Override
                    public void error() {
                        // A request error closes both dialogs before the failure message.
                        hideLoadingDialog();
                        toastMy.toDialog("查询失败");
                    }
                }).toQuery();

    }
    //查询指令
    Runnable queryRunnable = new Runnable() {
        @Override
        public void run( ) {
            try {
                getStatus(taskId,idcount,starttime);
            } catch (Exception e) {
                e.printStackTrace();
                System.out.println("exception...");
            }
        }
    };

    /**
     * Second step: asks for the task's result. cd "0" means the result is not ready, so
     * queryRunnable is scheduled again on mHandler after postTime, repeating until another cd
     * arrives. "2" or "3" end the query with the server's msg. Any other cd carries airConList,
     * whose states are copied onto the selected units.
     */
    public void getStatus(final String taskId,final String idCount,final String starttime)
    {
        new QueryMethod().setParamsMap(new ParamsMap() {
            @Override
            public Map<String, String> getParam() {
                Map<String,String> param=new HashMap<String,String>();
                param.put("modal", "centerAirConService");
                param.put("action", "getSelectAirData");
                param.put("taskId", taskId);
                param.put("startTime", starttime);
                return param;
            }
        }).setNeedCache(false).setSuccessCallBack(new SuccessCallBack() {
            @Override
            public void success(String response, boolean isCache) {
                Log.e("ktapp", "getStatus=" + response);
                try {
                    Object mainrestlt1;
                    JSONObject rootObject = new JSONObject(response);
                    // State "0" shows the server's error text, closes both dialogs and reads
                    // resultNew instead of result. Its cd is still handled below, so polling can
                    // go on.
                    if (rootObject.get("state").toString().equals("0")) {
                        loadingDlg_Submit.dismiss();
                        loadingDlg_Query.dismiss();
                        String taskid = rootObject.get("error").toString();
                        Toast toast = Toast.makeText(getApplicationContext(), taskid, Toast.LENGTH_SHORT);
                        toast.setGravity(Gravity.CENTER,0, 0);
                        toast.show();
                        Object resultNew = rootObject.get("resultNew").toString();
                        mainrestlt1 = new JSONObject(resultNew.toString());
                    }
                    else {
                        Object result = rootObject.get("result").toString();
                        mainrestlt1 = new JSONObject(result.toString());
                    }

                    JSONObject mainResult=(JSONObject)mainrestlt1;
                    String cd1 = mainResult.get("cd").toString();

                    if (cd1.equals("0"))
                    {
                          //循环查询
                          mHandler.postDelayed(queryRunnable,postTime);
                    } else if (cd1.equals("3") || cd1.equals("2")) {
                        loadingDlg_Query.dismiss();
                        String msg=mainResult.get("msg").toString();
                        if(msg!=null&&!msg.isEmpty())
                        {
                            toastMy.toshow(msg);
                        }
                    } else {
                        Map<String, List<String>> map = new HashMap<String, List<String>>();
                        // Maps each selected address to its group ids, rebuilt from checkListMap's
                        // keys.
                        getGroupByCheckMap(map);
                        loadingDlg_Submit.dismiss();
                        loadingDlg_Query.dismiss();

                        if (xfflag == 1) xfflag = 2;

                        // Starts as a new bean of the current type, so it is never null below.
                        // Each matched unit overwrites it, leaving the last match for the control
                        // fragment.
                        AirStateBean airStateBean =null;
                        if((machineType==Contants.WindMachine) || (machineType==Contants.VRV))
                        {
                            airStateBean=new AirNewMachineStateBean();
                        }
                        else
                        {
                            airStateBean=new AirHotRecoveryStateBean();
                        }

                        String tmpStr =mainResult.optString("airConList").toString();
                        List<AirStateBean> airStateBeans ;
                        if((machineType==Contants.WindMachine) || (machineType==Contants.VRV))
                        {
                            airStateBeans=gson.fromJson(tmpStr.toString(),new TypeToken<List<AirNewMachineStateBean>>(){}.getType());
                        }
                        else
                        {
                            airStateBeans=gson.fromJson(tmpStr.toString(),new TypeToken<List<AirHotRecoveryStateBean>>(){}.getType());
                        }
                        Map<String, AirStateBean> bMap = new HashMap<String, AirStateBean>();
                        // Keeps only returned units that are selected, storing one copy per
                        // selected group in bMap under address-groupId. Example: address 12
                        // selected in groups 3 and 5 gives keys "12-3" and "12-5", while an
                        // unselected address 20 is skipped.
                        for (AirStateBean airState : airStateBeans)
                        {
                            List<String> temp = map.get(airState.getAddress());
                            if (temp == null) continue;
                            for (String groupId : temp) {
                                AirStateBean tmp ;
                                if((machineType==Contants.WindMachine) || (machineType==Contants.VRV))
                                {
                                    tmp=new AirNewMachineStateBean((AirNewMachineStateBean) airState);
                                }
                                else
                                {
                                    tmp=new AirHotRecoveryStateBean((AirHotRecoveryStateBean)airState);
                                }

                                tmp.setGroupId(groupId);
                                bMap.put(airState.getAddress() + "-" + groupId, tmp);
                            }
                        }

                        //遍历刷新状态
                        List<GroupBean> tmpAirconList_filter= airConditionerControlAdapter.getData();
                        // Copies state onto the beans the adapter shows, matched by address and
                        // group id. New-machine types copy six fields one by one, and hot-recovery
                        // beans copy through setDate. Beans outside this task keep their old
                        // state.
                        for(GroupBean tmp_:tmpAirconList_filter)
                        {
                            List<AirStateBean> aliveAirconBeans = tmp_.getAirconList();
                            if (aliveAirconBeans != null)
                            {
                                for (AirStateBean ass : aliveAirconBeans)
                                {
                                    AirStateBean airStateBean1 = bMap.get(ass.getAddress() + "-" + ass.getGroupId());
                                    if (airStateBean1 != null && airStateBean1.getAddress().equals(ass.getAddress()) && airStateBean1.getGroupId().equals(ass.getGroupId()))
                                    {
                                        if((machineType==Contants.WindMachine) || (machineType==Contants.VRV))
                                        {
                                            ((AirNewMachineStateBean)ass).setOnOff(((AirNewMachineStateBean)airStateBean1).getOnOff());
                                            ((AirNewMachineStateBean)ass).setTemp(((AirNewMachineStateBean)airStateBean1).getTemp());
                                            ((AirNewMachineStateBean)ass).setWind(((AirNewMachineStateBean)airStateBean1).getWind());
                                            ((AirNewMachineStateBean)ass).setAbnormal(((AirNewMachineStateBean)airStateBean1).getAbnormal());
                                            ((AirNewMachineStateBean)ass).setRoomTemp(((AirNewMachineStateBean)airStateBean1).getRoomTemp());
                                            ((AirNewMachineStateBean)ass).setMessage(((AirNewMachineStateBean)airStateBean1).getMessage());

                                            airStateBean=(AirNewMachineStateBean)airStateBean1;//老式机修改
                                        }
                                        else
                                        {
                                            ((AirHotRecoveryStateBean)ass).setDate((AirHotRecoveryStateBean)airStateBean1);
                                            airStateBean=(AirHotRecoveryStateBean)airStateBean1;
                                        }
                                    }
                                }
                            }
                        }

                        adapterDataChanged();
                        // Expands every group that holds a unit from this result; a group holding
                        // several units is just expanded again.
                        for(AirStateBean tmpAir:bMap.values())
                        {
                            for (int i = 0; i <airConditionerControlAdapter.getData().size(); i++)
                            {
                                GroupBean tmp=airConditionerControlAdapter.getData().get(i);
                                if(tmp.getGroupId().equals(tmpAir.getGroupId()))
                                {
                                    mainlistview.expandGroup(i);
                                }
                            }
                        }

                        // QueryAriConditionerState sets isDoubleClick. That path closes the drawer
                        // and loads the last matched unit into the control fragment, switched on
                        // when onOff is "1" and off for "0" or no value. A query from tv_query
                        // clears the flag and only opens the drawer.
                        if (isDoubleClick)
                        {
                            mDrawer.closeMenu();
                            isDoubleClick = false;
                            if(airStateBean!=null && airStateBean.getOnOff() !=null && "0".equals(airStateBean.getOnOff()))
                            {
                                controlFragment.closeStatus();
                            }else if(airStateBean!=null && airStateBean.getOnOff() !=null && "1".equals(airStateBean.getOnOff())){
                                controlFragment.openStatus();
                            }else{ //无状态
                                controlFragment.closeStatus();
                            }
                            if(airStateBean!=null)
                            {
                                controlFragment.initKTControllerData(airStateBean);
                            }
                        }
                        else
                        {
                            mDrawer.openMenu();
                        }
                    }
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                    // Any failure while parsing or applying the result closes both dialogs.
                    hideLoadingDialog();
                }
            }
        }).setErrorCallBack(new ErrorCallBack() {
            @Override
            public void error() {
                // A failed poll request ends the query and shows a timeout message.
                hideLoadingDialog();
                Toast toast = Toast.makeText(getApplicationContext(), "本次查询超时", Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER,0, 0);
                toast.show();
            }
        }).toQuery();

    }
    /**
     * Instance form of hideLoadingMessage; both close whichever of the two dialogs exist.
     */
    public  void hideLoadingDialog()
    {
        if (loadingDlg_Query != null)
        {
            loadingDlg_Query.dismiss();
        }
        if (loadingDlg_Submit != null)
        {
            loadingDlg_Submit.dismiss();
        }
    }
    public void adapterDataChanged()
    {
        // Does nothing while the static adapter has not been created.
        if(airConditionerControlAdapter!=null)
        {
            airConditionerControlAdapter.notifyDataSetChanged();
        }

    }
    public static void hideLoadingMessage() {
        if (loadingDlg_Submit != null) {
            loadingDlg_Submit.dismiss();
        }
        if (loadingDlg_Query != null) {
            loadingDlg_Query.dismiss();
        }
    }
    /**
     * Handles this screen's messages; returning false lets the Handler's own handleMessage run as
     * well.
     */
    public Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case Contants.AriConditionerNotify:
                    // Refreshes the list and enables the control fragment only while units are
                    // selected.
                    adapterDataChanged();
                    if (mSelectedNum != 0) {
                        controlFragment.openStatus();
                    } else {
                        controlFragment.closeStatus();
                    }
                    break;
                case Contants.QueryAriConditionerState:
                    Log.e("ktapp","空调查询");
                    // Same flow as tv_query, but with isDoubleClick set, so the result goes into
                    // the control fragment.
                    isDoubleClick = true;
                    if (checkListMap.size() == 0)//没有选择空调
                    {
                        showDialog1("请选择空调");
                    } else {
                        if (ContentData.isNetWorkAvailable(AirConditionerControlActivityNew.this)) {
                            loadingDlg_Query.show();
                            sendStatus(machineType);
                        } else {
                            toastMy.toshow("网络未连接");
                        }
                    }
                    break;
                case Contants.QueryTaskState:
                    Log.e("ktapp","下发任务查询");
                    // Starts polling the last stored task again after postTime, on the static
                    // handler.
                    handler.postDelayed(queryRunnable, postTime);
                    break;
                case Contants.HideLoadingDialog:
                    // Uses hide() rather than dismiss(), and only while the dialog is showing.
                    if (loadingDlg_Query != null && loadingDlg_Query.isShowing())
                        loadingDlg_Query.hide();
                    break;
            }
            return false;
        }
    });

    /**
     * Chooses how getStatus applies a result; QueryAriConditionerState sets it true, and tv_query
     * and getStatus reset it to false.
     */
    public boolean isDoubleClick=false;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        Log.e("ktapp", "onActivityResult: " + resultCode);
        // Rebuilds the selection from a search result, clearing the old selection first. Code 20
        // selects the units named seName, and code 30 selects every unit of the group named
        // seGroupName. Any other code only clears.
        mSelectedNum = 0;
        checkListMap.clear();
        airConditionerControlAdapter.qq();
        List<GroupBean> list = airConditionerControlAdapter.getData();
        Boolean flag = true;
        if(20==resultCode)
        {
            if(!seName.equals("") && seName!=null)
            {
                List<Integer> list2 =new ArrayList<>();
                // Takes the first unit named seName in each group and sets that group's count to
                // 1. A unit listed in groups 0 and 2 therefore gives mSelectedNum 2, and both
                // groups expand. Addresses must be numeric, since the stored value is
                // Integer.valueOf(address).
                for(int i =0;i<list.size();i++)
                {
                    List<AirStateBean> x = list.get(i).getAirconList();
                    for(AirStateBean ss:x)
                    {
                        if(!ss.getName().equals(seName))continue;
                        list.get(i).setSelectNumber(1);
                        mSelectedNum += 1;
                        list2.add(i);
                        ss.setIfSelectedFlag(flag);

                        checkListMap.put(ss.getAddress()+"-"+ss.getGroupId(),Integer.valueOf(ss.getAddress()));
                        break;
                    }
                }

                // Queued rather than called directly, so the list refresh and fragment toggle
                // happen after this method returns.
                mHandler.sendEmptyMessage(Contants.AriConditionerNotify);

                if(list2.size()>0)
                {
                    for(int index:list2)
                    {
                        mainlistview.expandGroup(index);
                    }
                }

            }
        }else if(30==resultCode)
        {
            if(!seGroupName.equals("") && seGroupName!=null)
            {
                int index = -1;
                for(int i =0;i<list.size();i++)
                {
                    if(list.get(i).getName().equals(seGroupName))
                    {
                        // The count is assigned, not added. It ends as the unit count of the last
                        // group with that name, and only that group's index is expanded.
                        mSelectedNum = list.get(i).getAirconList().size();
                        list.get(i).setSelectNumber(mSelectedNum);
                        for(AirStateBean ss:list.get(i).getAirconList())
                        {
                            ss.setIfSelectedFlag(flag);
                            checkListMap.put(ss.getAddress()+"-"+ss.getGroupId(),Integer.valueOf(ss.getAddress()));
                        }
                        index = i;
                    }
                }
                mHandler.sendEmptyMessage(Contants.AriConditionerNotify);
                if(-1!=index)
                mainlistview.expandGroup(index);
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Turns checkListMap keys into address → group ids: "12-3" and "12-5" give "12" → ["3","5"].
     * Only the first two parts of each split key are read.
     */
    private void getGroupByCheckMap(Map<String, List<String>> map)
    {
        for (String key : checkListMap.keySet())
        {
            String[] temp = key.split("-");
            if (map.get(temp[0]) != null) {
                map.get(temp[0]).add(temp[1]);
            } else {
                List<String> t = new ArrayList<>();
                t.add(temp[1]);
                map.put(temp[0], t);
            }
        }
    }
    /**
     * Each text change swaps cancel_search's listener. With text present it becomes a confirm
     * button that runs the search; with empty text it becomes a cancel button that only closes the
     * bar.
     */
    private TextWatcher watcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            searchStr = search_txt.getText().toString();
            if (searchStr.length() > 0) {
                cancel_search.setText("确认");
                // AirSearchActivity's static result lists are emptied on each change, before a
                // confirm fills them again.
                AirSearchActivity.groups.clear();
                AirSearchActivity.childs.clear();
                cancel_search.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (cancel_search.getText().toString().equals("确认"))
                        {
                            ala_toolBar.setClickable(true);
                            my_search.setVisibility(View.GONE);
                            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                            imm.hideSoftInputFromWindow(search_txt.getWindowToken(), 0);
                            String flag = search_txt.getText().toString();
                            List<GroupBean> data = airConditionerControlAdapter.getData();
                            // Group names are searched first, and units only when no group name
                            // matches. Matching is plain substring containment. A hit of either
                            // kind opens AirSearchActivity with request code 100; with no hit the
                            // bar simply closes.
                            for (GroupBean airStateBean : data) {
                                if (airStateBean.getName().contains(flag))
                                {
                                    AirSearchActivity.groups.add(airStateBean.getName());
                                }
                            }
                            if (AirSearchActivity.groups.size() > 0)
                            {
                                Intent intent = new Intent(AirConditionerControlActivityNew.this, AirSearchActivity.class);
                                startActivityForResult(intent, 100);
                            } else {
                                for (GroupBean airStateBean : data)
                                {
                                    List<AirStateBean> airconList = airStateBean.getAirconList();
                                    for (AirStateBean a : airconList)
                                    {
                                        if (a.getName().contains(flag))
                                        {
                                            AirSearchActivity.childs.add(a.getName());
                                        }
                                    }
                                }
                                if (AirSearchActivity.childs.size() > 0)
                                {
                                    Intent intent = new Intent(AirConditionerControlActivityNew.this, AirSearchActivity.class);
                                    startActivityForResult(intent, 100);
                                }
                            }
                        }
                    }
                });
            } else {
                cancel_search.setText("取消");
                cancel_search.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ala_toolBar.setClickable(true);
                        my_search.setVisibility(View.GONE);
                        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(search_txt.getWindowToken(), 0);
                    }
                });
            }
        }
    };
    /**
     * Dismisses the four list popups but leaves backgroundPopWindow alone. Callers that show a
     * popup next reuse the background.
     */
    public void hidePopWindow()
    {
        if(selectPopWindow!=null&&selectPopWindow.isShowing())
        {
            selectPopWindow.dismiss();
        }
        if(menuPopupwindow!=null&&menuPopupwindow.isShowing())
        {
            menuPopupwindow.dismiss();
        }
        if(filterPopWindow!=null&&filterPopWindow.isShowing())
        {
            filterPopWindow.dismiss();
        }
        if(selectMachineTypePopWindow!=null&&selectMachineTypePopWindow.isShowing())
        {
            selectMachineTypePopWindow.dismiss();
        }

    }
    /**
     * 透明背景窗口，点击时关闭所有弹出窗口
     */
    public void initBackgroundPopWindow() {
        View view = new View(this);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (filterPopWindow != null && filterPopWindow.isShowing()) {
                    filterPopWindow.dismiss();
                }
                if (selectPopWindow != null && selectPopWindow.isShowing())
                {
                    selectPopWindow.dismiss();
                }
                if (menuPopupwindow != null && menuPopupwindow.isShowing()) {
                    menuPopupwindow.dismiss();
                }
                if (backgroundPopWindow != null && backgroundPopWindow.isShowing()) {
                    backgroundPopWindow.dismiss();
                }
            }
        });
        // Full-screen. Shown at 0,0 before a list popup, it lies under that popup and catches taps
        // anywhere else.
        backgroundPopWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }
    private void initMenuPopWindow()
    {
        View popupView = getLayoutInflater().inflate(R.layout.popview_itemkt, null,false);
        tv_select1 = (TextView) V.f(popupView,R.id.tv_select1);
        tv_select2 = (TextView) V.f(popupView,R.id.tv_select2);
        tv_select3 = (TextView) V.f(popupView,R.id.tv_select3);

        // A fixed 280 by 350 size in design units, scaled to the screen.
        menuPopupwindow = new PopupWindow(popupView, ((int) (280 * DeviceUtils.scaleWidth)), ((int) (350 * DeviceUtils.scaleHeight)));

        tv_select1.setOnClickListener(this);
        tv_select2.setOnClickListener(this);
        tv_select3.setOnClickListener(this);
    }
    public void initSelectPopWindow(List<String> data)
    {
        View popupView = getLayoutInflater().inflate(R.layout.popwindow_item_select, null,false);
        item1 = (TextView) V.f(popupView,R.id.tv_item1);
        item2 = (TextView) V.f(popupView,R.id.tv_item2);
        item3 = (TextView) V.f(popupView,R.id.tv_item3);
        item4 = (TextView) V.f(popupView,R.id.tv_item4);

        // data must hold at least three labels; the fourth item stays hidden. Each item runs its
        // adapter call, then closes the background and this popup.
        item1.setText(data.get(0));
        item2.setText(data.get(1));
        item3.setText(data.get(2));

        item1.setTextColor(context.getResources().getColor(R.color.white));
        item2.setTextColor(context.getResources().getColor(R.color.white));
        item3.setTextColor(context.getResources().getColor(R.color.white));
        item4.setTextColor(context.getResources().getColor(R.color.white));

        item4.setVisibility(View.GONE);
        item1.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v) {
                //全选
                airConditionerControlAdapter.qx();
                backgroundPopWindow.dismiss();
                selectPopWindow.dismiss();
            }
        });

        item2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //反选
                airConditionerControlAdapter.fx();
                backgroundPopWindow.dismiss();
                selectPopWindow.dismiss();
            }
        });

        item3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //全清
                airConditionerControlAdapter.qq();
                backgroundPopWindow.dismiss();
                selectPopWindow.dismiss();
           }
        });
        selectPopWindow = new PopupWindow(popupView, LinearLayout.LayoutParams.WRAP_CONTENT,  LinearLayout.LayoutParams.WRAP_CONTENT);

    }
    public void initSelectMachineTypePopWindow()
    {
        // Nothing is built for an empty type list, and the field keeps its previous popup.
        if((airTypeList==null)||(airTypeList.size()==0))
        {
            return;
        }
        View popupView = getLayoutInflater().inflate(R.layout.popwindow_item_select_machind_type, null,false);

        final TextView tv_wind_machine=(TextView) V.f(popupView,R.id.tv_wind_machine);
        final TextView tv_hot_recovery=(TextView) V.f(popupView,R.id.tv_hot_recovery);
        final TextView tv_vrv_machine=(TextView) V.f(popupView,R.id.tv_vrv_machine);

        final ImageView iv_wind_machine=(ImageView) V.f(popupView,R.id.iv_wind_machine);
        final ImageView iv_hot_recovery=(ImageView) V.f(popupView,R.id.iv_hot_recovery);
        final ImageView iv_vrv_machine=(ImageView) V.f(popupView,R.id.iv_vrv_machine);

        LinearLayout ll_windmachine = (LinearLayout) V.f(popupView,R.id.ll_windmachine);
        LinearLayout ll_vrv = (LinearLayout) V.f(popupView,R.id.ll_vrv);
        LinearLayout ll_hotrecovery = (LinearLayout) V.f(popupView,R.id.ll_hotrecovery);

        ll_windmachine.setVisibility(View.GONE);
        ll_vrv.setVisibility(View.GONE);
        ll_hotrecovery.setVisibility(View.GONE);

        // Shows one row per listed type: value 0 shows the wind-machine row, 1 the VRV row and 3
        // the hot-recovery row, while other values show nothing. The row matching machineType is
        // highlighted, and choosing a row sets machineType and calls changeMachineType.
        for(AirType tmp:airTypeList)
        {
            if(Integer.parseInt(tmp.getValue())==0)
            {
                ll_windmachine.setVisibility(View.VISIBLE);
            }
            if(Integer.parseInt(tmp.getValue())==1)
            {
                ll_vrv.setVisibility(View.VISIBLE);
            }
            if(Integer.parseInt(tmp.getValue())==3)
            {
                ll_hotrecovery.setVisibility(View.VISIBLE);
            }
        }

        if(machineType==Contants.WindMachine)
        {
            tv_wind_machine.setTextColor(context.getResources().getColor(R.color.lightTBblue));
            tv_vrv_machine.setTextColor(context.getResources().getColor(R.color.white));
            tv_hot_recovery.setTextColor(context.getResources().getColor(R.color.white));

            iv_wind_machine.setImageResource(R.mipmap.btn_fengji);
            iv_vrv_machine.setImageResource(R.mipmap.btn_vrv_white);
            iv_hot_recovery.setImageResource(R.mipmap.btn_hotrecovery_white);
        }
        else if(machineType==Contants.VRV)
        {
            tv_wind_machine.setTextColor(context.getResources().getColor(R.color.white));
            tv_vrv_machine.setTextColor(context.getResources().getColor(R.color.lightTBblue));
            tv_hot_recovery.setTextColor(context.getResources().getColor(R.color.white));

            iv_wind_machine.setImageResource(R.mipmap.btn_fengji_white);
            iv_vrv_machine.setImageResource(R.mipmap.btn_vrv);
            iv_hot_recovery.setImageResource(R.mipmap.btn_hotrecovery_white);
        }
        else if(machineType==Contants.HotRecoveryNewWindMachine)
        {
            tv_wind_machine.setTextColor(context.getResources().getColor(R.color.white));
            tv_vrv_machine.setTextColor(context.getResources().getColor(R.color.white));
            tv_hot_recovery.setTextColor(context.getResources().getColor(R.color.lightTBblue));

            iv_wind_machine.setImageResource(R.mipmap.btn_fengji_white);
            iv_vrv_machine.setImageResource(R.mipmap.btn_vrv_white);
            iv_hot_recovery.setImageResource(R.mipmap.btn_hotrecovery);
        }

        tv_wind_machine.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AirConditionerControlActivityNew.machineType=Contants.WindMachine;
                changeMachineType();
            }
        });
        tv_vrv_machine.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AirConditionerControlActivityNew.machineType=Contants.VRV;
                changeMachineType();
            }
        });
        tv_hot_recovery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AirConditionerControlActivityNew.machineType=Contants.HotRecoveryNewWindMachine;
                changeMachineType();
            }
        });

        selectMachineTypePopWindow = new PopupWindow(popupView, LinearLayout.LayoutParams.WRAP_CONTENT,  LinearLayout.LayoutParams.WRAP_CONTENT);
        // Measured now so the title click can centre it before it is first shown.
        selectMachineTypePopWindow.getContentView().measure(0, 0);
    }
    /**
     * Applies the static machineType: saves it to userSPF as text, closes the popups, and swaps
     * the fragment and title for a known type. It then clears the selection and reloads the list.
     * An unknown type keeps the current fragment and title but still reloads. It needs the toolbar
     * and background popup that initView builds.
     */
    private void changeMachineType()
    {
        userSPF.edit().putString("machineType","" + AirConditionerControlActivityNew.machineType).commit();
        backgroundPopWindow.dismiss();
        if(selectMachineTypePopWindow!=null)
            selectMachineTypePopWindow.dismiss();
        int nType = AirConditionerControlActivityNew.machineType;
        switch (nType) {
            case Contants.WindMachine:
                changeControlFragment();
                ala_toolBar.titleTV.setText("风机盘管");
                ala_toolBar.titleIVCenter.setImageResource(R.mipmap.btn_fengji);
                break;
            case Contants.VRV:
                changeControlFragment();
                ala_toolBar.titleTV.setText("VRV");
                ala_toolBar.titleIVCenter.setImageResource(R.mipmap.btn_vrv);
                break;
            case Contants.HotRecoveryNewWindMachine:
                changeControlFragment();
                ala_toolBar.titleTV.setText("热回收新风机");
                ala_toolBar.titleIVCenter.setImageResource(R.mipmap.btn_hotrecovery);
                break;
            default:
                break;
        }

        checkListMap.clear();
        mSelectedNum = 0;
        getAirList(AirConditionerControlActivityNew.machineType);

    }


    public void initFilterPopWindow(List<String> data)
    {
        View popupView = getLayoutInflater().inflate(R.layout.popwindow_item_select_filter, null,false);
        item1 = (TextView) V.f(popupView,R.id.tv_item1);
        item2 = (TextView) V.f(popupView,R.id.tv_item2);
        item3 = (TextView) V.f(popupView,R.id.tv_item3);
        item4 = (TextView) V.f(popupView,R.id.tv_item4);

        // data must hold four labels. Each item highlights itself, sets curSifting, reapplies the
        // filter with siftingStatus and closes the popup. item1 starts highlighted.
        item1.setText(data.get(0));
        item2.setText(data.get(1));
        item3.setText(data.get(2));
        item4.setText(data.get(3));

        item1.setTextColor(context.getResources().getColor(R.color.lightTBblue));
        item2.setTextColor(context.getResources().getColor(R.color.white));
        item3.setTextColor(context.getResources().getColor(R.color.white));
        item4.setTextColor(context.getResources().getColor(R.color.white));
        item1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                item1.setTextColor(context.getResources().getColor(R.color.lightTBblue));
                item2.setTextColor(context.getResources().getColor(R.color.white));
                item3.setTextColor(context.getResources().getColor(R.color.white));
                item4.setTextColor(context.getResources().getColor(R.color.white));
                curSifting = SIFTING_ALL;
                siftingStatus();
                backgroundPopWindow.dismiss();
                filterPopWindow.dismiss();
            }
        });

        item2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                item1.setTextColor(context.getResources().getColor(R.color.white));
                item2.setTextColor(context.getResources().getColor(R.color.lightTBblue));
                item3.setTextColor(context.getResources().getColor(R.color.white));
                item4.setTextColor(context.getResources().getColor(R.color.white));
                curSifting = SIFTING_OPEN;
                siftingStatus();
                backgroundPopWindow.dismiss();
                filterPopWindow.dismiss();
            }
        });

        item3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                item1.setTextColor(context.getResources().getColor(R.color.white));
                item2.setTextColor(context.getResources().getColor(R.color.white));
                item3.setTextColor(context.getResources().getColor(R.color.lightTBblue));
                item4.setTextColor(context.getResources().getColor(R.color.white));
                curSifting = SIFTING_CLOSE;
                siftingStatus();
                backgroundPopWindow.dismiss();
                filterPopWindow.dismiss();
            }
        });
       item4.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View v) {
               item1.setTextColor(context.getResources().getColor(R.color.white));
               item2.setTextColor(context.getResources().getColor(R.color.white));
               item3.setTextColor(context.getResources().getColor(R.color.white));
               item4.setTextColor(context.getResources().getColor(R.color.lightTBblue));
               curSifting = SIFTING_ERROR;
               siftingStatus();
               backgroundPopWindow.dismiss();
               filterPopWindow.dismiss();
           }
       });
        filterPopWindow = new PopupWindow(popupView, LinearLayout.LayoutParams.WRAP_CONTENT,  LinearLayout.LayoutParams.WRAP_CONTENT);

    }
    /**
     * Filter modes stored in curSifting.
     */
    public static final int SIFTING_ALL = 0;
    public static final int SIFTING_OPEN = 1;
    public static final int SIFTING_CLOSE = 2;
    public static final int SIFTING_ERROR = 3;

    public static int curSifting = SIFTING_ALL;//0：全部，1：开机，2:关机，3：异常

    /**
     * Rebuilds the adapter's data from groupBeans for curSifting. "All" passes groupBeans itself
     * and clears every selection flag. The other modes build new groups with the same metadata,
     * holding only the matching unit beans, which are shared rather than copied, and drop groups
     * left empty.
     */
    private void siftingStatus()
    {
        List<GroupBean> tmpList = new ArrayList<>();
        if(curSifting==SIFTING_ALL)
        {
            tmpList = groupBeans;
            for (GroupBean groupBean : tmpList)
            {
                groupBean.setSelectNumber(0);
                List<AirStateBean> aliveAirconBeans = groupBean.getAirconList();
                if (aliveAirconBeans != null)
                {
                    for (AirStateBean ass : aliveAirconBeans)
                    {
                        ass.setIfSelectedFlag(false);
                    }
                }
            }
        }else{

            for (GroupBean groupBean : groupBeans)
            {
                GroupBean gb = new GroupBean();
                gb.setAirconList(new ArrayList<AirStateBean>());
                gb.setChecked(groupBean.getChecked());
                gb.setGroupId(groupBean.getGroupId());
                gb.setConsId(groupBean.getConsId());
                gb.setName(groupBean.getName());
                gb.setSelectNumber(0);
                List<AirStateBean> aliveAirconBeans = groupBean.getAirconList();
                if (aliveAirconBeans != null) {
                    for (AirStateBean ass : aliveAirconBeans)
                    {
                        ass.setIfSelectedFlag(false);
                        // Units with no on/off value are left out of every filtered view, the
                        // fault view included.
                        if(ass.getOnOff()==null)
                        {
                            continue;
                        }
                        switch (curSifting) //根据当前不同筛选的状态做出处理
                        {
                            case SIFTING_OPEN: {//开机
                                if ("1".equals(ass.getOnOff()))
                                    gb.getAirconList().add(ass);
                                break;
                            }
                            case SIFTING_CLOSE: {//关机
                                if ("0".equals(ass.getOnOff()))
                                    gb.getAirconList().add(ass);
                                break;
                            }
                            case SIFTING_ERROR: {//故障

                                //老式机，热回收分别处理
                                if((machineType==Contants.WindMachine) || (machineType==Contants.VRV))
                                {
                                    if ("1".equals(ass.getAbnormal())) {
                                        gb.getAirconList().add(ass);
                                    }
                                }
                                else
                                {
                                    // A hot-recovery unit counts as faulty when it is abnormal or
                                    // when its blower, exhaust or runner fault status is "1". The
                                    // cast holds because these types are parsed as
                                    // AirHotRecoveryStateBean.
                                    AirHotRecoveryStateBean temp = (AirHotRecoveryStateBean) ass;
                                    if ("1".equals(ass.getAbnormal()) || temp.getBlowerFaultStatus().equals("1")
                                            || temp.getExhaustFaultStatus().equals("1")
                                            || temp.getRunnerFaultStatus().equals("1")) {
                                        gb.getAirconList().add(ass);
                                    }
                                }
                                break;
                            }
                        }
                    }
                    if (gb.getAirconList().size() > 0) {
                        tmpList.add(gb);
                    }
                }
            }
        }
        // Filtering always clears the selection and disables the control fragment through the
        // queued notify message.
        mSelectedNum = 0;
        checkListMap.clear();
        mHandler.sendEmptyMessage(Contants.AriConditionerNotify);
        airConditionerControlAdapter.setData(tmpList);
        airConditionerControlAdapter.notifyDataSetChanged();

        if((tmpList==null)||(tmpList.size()==0))
        {
            mainlistview.setVisibility(View.GONE);
        }
        else
        {
            mainlistview.setVisibility(View.VISIBLE);
        }

        // "All" collapses every group; filtered views expand each group that has units.
        if(curSifting==SIFTING_ALL)
        {
            for (int i=0; i<tmpList.size(); i++)
            {
                mainlistview.collapseGroup(i);
            }
        }
        else
        {
            for (int i=0; i<tmpList.size(); i++)
            {
                List<AirStateBean> aliveAirconBeans = tmpList.get(i).getAirconList();

                if (aliveAirconBeans != null)
                {
                    if(aliveAirconBeans.size()==0)
                        mainlistview.collapseGroup(i);
                    else
                        mainlistview.expandGroup(i);
                }
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode ==KeyEvent.KEYCODE_BACK)
        {
            // Records the class name before finishing, and returns false without passing the key
            // to the superclass.
            saveOrUpdateClassName("AirConditionerControlActivityNew", "");
            finish();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onDestroy() {
        mSelectedNum = 0;
        // Clears pending polls on both handlers so no queryRunnable fires after the screen is
        // gone. The stored instance is cleared only if it still points to this activity.
        handler.removeCallbacks(queryRunnable);
        mHandler.removeCallbacksAndMessages(null);
        if (airConditionerControlActivityNewInstance == this) {
            airConditionerControlActivityNewInstance = null;
        }
        super.onDestroy();
    }

    /**
     * Hands out a new BaseActivity.QueryMethod to callers that hold this activity.
     */
    public BaseActivity.QueryMethod fQuery() {
        return new BaseActivity.QueryMethod();
    }
}
