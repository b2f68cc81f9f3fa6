/*
 * Lets the user browse a server-side hierarchy of units one level at a time, then hands the chosen
 * node back to the caller as a result and closes. A row of ChildNodeView crumbs shows the path
 * taken, and the list below shows the children of the last crumb. Going forward appends a crumb
 * and going back pops crumbs, all through processNewNode. Three structures are kept in step by
 * processNewNode: the crumb list childNodeViews, the child lists cached per parent id in
 * cacheBeanHash, and the scroll positions per parent id in cachePositionHash. A fuzzy-search panel
 * and, in mode "0", a second tab with a flat transformer list sit over the same screen. The
 * showtype extra picks the title, the visible panels and the request parameters, and the crumb
 * trail is saved on selection so initViewData can rebuild it on the next opening.
 */
package com.solmerex.www.electriccloudapp.acty.electricstructure;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.kyleduo.switchbutton.SwitchButton;
import com.lib.utils.myutils.app.BaseActivity;
import com.lib.utils.myutils.entity.ElectricStructureBean;
import com.lib.utils.myutils.util.ContentData;
import com.lib.utils.myutils.util.CustomToast;
import com.lib.utils.myutils.util.V;
import com.solmerex.www.electriccloudapp.R;
import com.solmerex.www.electriccloudapp.adapter.ElectricStructureAdapter;
import com.solmerex.www.electriccloudapp.view.ChildNodeView;
import com.solmerex.www.electriccloudapp.view.NoDataView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The mode in showTypeStr shapes nearly every path. "0" adds the transformer tab pair and searches
 * with searchFlg 1; "1" adds the follow and demand switches and the all-points entry; "2" is the
 * bare picker. Any other value, including the "3" fallback from onCreate, loads children with
 * getNewDataForFocus and updates follow icons in place.
 */
public class BaseElectricStructureActivity extends BaseActivity {

    protected String showTypeStr = "1";// 0选择变压器，1、2选择监测点，3我的关注

    /**
     * Saved scroll state of the content list for one parent node: the adapter index of the first
     * visible row, and that row's pixel offset from the list top. The offset is negative when the
     * row is partly scrolled off, so setSelectionFromTop can put the list back exactly.
     */
    class ScrollPosition{
        int index;
        int top;

        ScrollPosition(int index, int top) {
            this.index = index;
            this.top = top;
        }
    }

    /**
     * Active tab in mode "0": 0 shows the flat transformer list, 1 shows the structure tree. It
     * starts from getByqSelect in initViewData, changes in onClick, and is written back with
     * setByqSelect in chaKan.
     */
    int selectNum = 0;
    /**
     * Lets startAnimation schedule the crumb row's scroll to the right end only on the first tab
     * switch. initViewData clears it when the screen opens on tab 1.
     */
    boolean firstClick = true;
    private RelativeLayout byqheader;
    private LinearLayout byqydjg_lay;
    private LinearLayout allbyq_lay;
    private TextView byqydjg;
    private TextView allbyq;
    protected ListView allbyqlist;
    protected ElectricStructureAdapter allbyqelectricStructureAdapter;
    /**
     * Only one of these two bars is used per opening: initViewData hides ani_layR when starting on
     * tab 0 and ani_lay when starting on tab 1, and startAnimation moves whichever one is still
     * visible.
     */
    private LinearLayout ani_lay;// 移动条-动画效果
    private LinearLayout ani_layR;// 移动条-动画效果
    // 显示树形注释-----------------------------------------------------------------------------------------------------------------------------------
    SwitchButton switchButton;// 只查看关注
    SwitchButton switchButton1;// 需求列开关
    LinearLayout layout_root;
    protected ListView listView;
    ListView searchlist;
    HorizontalScrollView horizontalScrollView;
    LinearLayout linearChildContainer;
    TextView chakanall;
    LinearLayout allpoints;// 查看全部监测点
    LinearLayout focuslay;// 查看只关注盒子

    /**
     * The caller's current selection, taken from the extras. backBtnClick sends it straight back
     * when a switch changed, so the caller reloads the same node under the new setting.
     */
    String idsrc="";
    String namesrc="";
    String utsrc="";
    String showAllFlgsrc="";
    /**
     * Holds the value read when the screen opened. The switch listener writes only to storage, so
     * backBtnClick can spot a change by comparing this snapshot with getFocusSwitch.
     */
    String focusSwitch = "0";//初始化获取是否关注控制展示
    String demandflg = "0";//初始化获取是否需求列控制展示
    /**
     * Crumb trail from the root. After every processNewNode call the crumb at index i holds the
     * bean of grade i, so a grade can be used directly as a position in this list. The last crumb
     * is the node whose children the list shows.
     */
    List<ChildNodeView> childNodeViews = new ArrayList<>();
    // 将childnodeviews对应的数据也遍历一次然后存表，退出时传递过去
    List<ElectricStructureBean> structureBeanList = new ArrayList<>();



    /**
     * Maps a parent id to the child beans last loaded for it. It is seeded with the root's single
     * child, filled by both loaders, cleared for popped crumbs in processNewNode, and patched by
     * updateLocalCache.
     */
    HashMap<String,List<ElectricStructureBean>> cacheBeanHash=new HashMap<>();
    /**
     * Maps a parent id to where the user left the list while that parent's children were shown. It
     * is written by the scroll listener and read in processNewNode.
     */
    HashMap<String,ScrollPosition> cachePositionHash=new HashMap<>();



    /**
     * Adapter of the main content list. Its data is replaced wholesale by processNewNode, and by
     * initViewData while a saved trail reloads.
     */
    protected ElectricStructureAdapter electricStructureAdapter;
    // 搜索注释--------------------------------------------------------------------------------------------------------------------------------------
    LinearLayout searchlay;// 搜索
    EditText searchtext;
    RelativeLayout dellay;
    TextView cancelsearch;
    View backline;
    NoDataView searchnodata;
    /**
     * Adapter of the search result list. It is emptied each time the search panel opens and
     * refilled by searchSome.
     */
    ElectricStructureAdapter searchadapter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // All of the caller's parameters arrive as extras. The id, name and ut are kept only so
        // backBtnClick can return them unchanged.
        Bundle extra = getIntent().getExtras();
        showTypeStr = extra.getString("showtype");
        idsrc=extra.getString("id");
        namesrc=extra.getString("name");
        utsrc=extra.getString("ut");
        showAllFlgsrc=extra.getString("showAllFlg");

        // With a missing or empty showtype, the screen falls to the final else branches
        // everywhere: the follow title, follow-based search parameters, and getNewDataForFocus for
        // loading children.
        if(showTypeStr==null||showTypeStr.length()==0){
            showTypeStr="3";
        }

        setContentView(R.layout.activity_electricstructure);
        initAll();

    }

    @Override
    public void initView() {
        // toolBar-----------------------------------------------------------------------------------------
        initTitleBar(R.id.ala_toolBar);
        // The toolbar back arrow shares its logic with the system back key through backBtnClick,
        // so closing the search panel and returning after a switch change work the same from both.
        ala_toolBar.im_rl_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                backBtnClick();
            }
        });
        ala_toolBar.rightIV.setImageResource(R.mipmap.icon_sousuo);
        ala_toolBar.rightIV.setVisibility(View.VISIBLE);
        ala_toolBar.im_rl_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Log.d("electircstructure","search");
                // Old results from an earlier search are dropped before the panel appears, so it
                // always opens showing the no-data placeholder rather than stale rows.
                searchadapter.setmDatas(new ArrayList<ElectricStructureBean>());
                searchadapter.notifyDataSetChanged();

                // 展示搜索界面-----------------------------------------------------------------------------------
                searchlay.setVisibility(View.VISIBLE);
                // The field takes focus before the keyboard is requested, because the input method
                // attaches to the focused view.
                searchtext.requestFocus();
                ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(searchtext, InputMethodManager.SHOW_FORCED);
                // Until a search returns results, the placeholder stays visible and the separator
                // line and result list stay hidden. searchSome flips these three views together.
                searchnodata.setVisibility(View.VISIBLE);
                backline.setVisibility(View.GONE);
                searchlist.setVisibility(View.GONE);

            }
        });
        // end-----------------------------------------------------------------------------------------

        // 展示变压器选择界面区分注释-----------------------------------------------------------------------------------------------------------------------
        byqheader = V.f(this, R.id.byqheader);
        byqydjg_lay = V.f(this, R.id.byqydjg_lay);
        allbyq_lay = V.f(this, R.id.allbyq_lay);
        byqydjg = V.f(this, R.id.byqydjg);
        allbyq = V.f(this, R.id.allbyq);
        byqydjg_lay.setOnClickListener(this);
        allbyq_lay.setOnClickListener(this);

        ani_lay = V.f(this, R.id.ani_lay);
        ani_layR = V.f(this, R.id.ani_layR);
        allbyqlist = V.f(this, R.id.allbyqlist);
        // The transformer tab gets its own adapter and list. Its rows only end in chaKan, because
        // the follow callback below is left empty.
        allbyqelectricStructureAdapter = new ElectricStructureAdapter(this, new ArrayList<ElectricStructureBean>(),showTypeStr);
        allbyqlist.setAdapter(allbyqelectricStructureAdapter);
        allbyqelectricStructureAdapter.setClickCallbackListener(new ElectricStructureAdapter.ClickCallbackListener() {
            @Override
            public void clickChaKan(ElectricStructureBean chakanbean) {
                Log.d("electricStructure","chakanclickcallback-"+ chakanbean.getId()+"-chakan-"+chakanbean.getName());
                chaKan(chakanbean);
            }

            // 总的不需要关注
            @Override
            public void clickFocus(int posi,ElectricStructureBean focusbean) {


            }
        });


        // end-----------------------------------------------------------------------------------------

        // 公共的--------------------------------
        focuslay = V.f(this, R.id.showfocus);
        switchButton = V.f(this, R.id.switchfocus);
        switchButton1 = V.f(this, R.id.demandflg);
        allpoints = V.f(this, R.id.allpointslay);
        chakanall = V.f(this, R.id.chakanall);

        // 区分展示逻辑---------------------------------------------------------------------------
        if(ContentData.equalIncludeNull(showTypeStr,"0")){
            // Transformer mode shows the two tab headers and hides the follow and all-points rows.
            // initViewData then decides which tab's list is visible.
            ala_toolBar.titleTV.setText("变压器选择器");
            allpoints.setVisibility(View.GONE);
            focuslay.setVisibility(View.GONE);
            byqheader.setVisibility(View.VISIBLE);

        }else if(ContentData.equalIncludeNull(showTypeStr, "2")){

            ala_toolBar.titleTV.setText("监测点选择器");
            allpoints.setVisibility(View.GONE);
            focuslay.setVisibility(View.GONE);
            byqheader.setVisibility(View.GONE);
        }else if(ContentData.equalIncludeNull(showTypeStr,"1")){
            ala_toolBar.titleTV.setText("监测点选择器");
            byqheader.setVisibility(View.GONE);
            focuslay.setVisibility(View.VISIBLE);

            // The "view all points" row appears only when the stored all-points flag equals "1".
            if (ContentData.equalIncludeNull("1", getAllPointsFlg())) {
                allpoints.setVisibility(View.VISIBLE);
            } else {
                allpoints.setVisibility(View.GONE);
            }

            // The switch is reset and then set without firing its listener. This keeps the initial
            // state from writing back to storage through setFocusSwitch.
            focusSwitch = getFocusSwitch();
            switchButton.setBackColorRes(R.drawable.switch_backcolor);
            switchButton.setThumbColorRes(R.drawable.switch_color);
            switchButton.setCheckedImmediatelyNoEvent(false);
            if (ContentData.equalIncludeNull(focusSwitch, "1"))
                switchButton.setCheckedImmediatelyNoEvent(true);
            // Each toggle is stored at once as "1" or "0". Only focusSwitch keeps the opening
            // value, and backBtnClick compares the two.
            switchButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        setFocusSwitch("1");
                    } else {
                        setFocusSwitch("0");
                    }
                }
            });

            // Same pattern as the follow switch. The snapshot in demandflg lets backBtnClick
            // detect a change of the demand switch.
            demandflg = getDemandFlg();
            switchButton1.setBackColorRes(R.drawable.switch_backcolor);
            switchButton1.setThumbColorRes(R.drawable.switch_color);
            switchButton1.setCheckedImmediatelyNoEvent(false);
            if (ContentData.equalIncludeNull(demandflg, "1"))
                switchButton1.setCheckedImmediatelyNoEvent(true);
            switchButton1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        setDemandFlg("1");
                    } else {
                        setDemandFlg("0");
                    }
                }
            });

            // Chooses a synthetic node that stands for every point of the user. Its ut of "-11"
            // makes chaKan return showAllFlg "1", and its id is the stored uid.
            chakanall.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    ElectricStructureBean allPointsBean=new ElectricStructureBean();
                    allPointsBean.setName("按所有监测点");
                    allPointsBean.setId(userSPF.getString("uid",""));
                    allPointsBean.setUt("-11");
                    allPointsBean.setGrade(0);
                    allPointsBean.setIn("1");

                    chaKan(allPointsBean);
                }
            });
        }
        else{
            ala_toolBar.titleTV.setText("我的关注");
            allpoints.setVisibility(View.GONE);
            focuslay.setVisibility(View.GONE);
            byqheader.setVisibility(View.GONE);
        }
        // end--------------------------------------------------------------------------------------

        // 内容展示区域------------------------------------------------------------------------------
        listView = V.f(this, R.id.listview);
        layout_root = V.f(this, R.id.layout_root);
        linearChildContainer = V.f(this, R.id.linearforchild);
        horizontalScrollView = V.f(this, R.id.scrollcontainer);

        // 仅仅是第一个控件的点击功能增加
        ChildNodeView rootView = V.f(this, R.id.rootNode);
        // Pseudo bean for the fixed first crumb, with grade 0 and id "ydjg". Its id matches the
        // cache entry seeded below, so tapping this crumb goes back to the top level without a
        // request.
        ElectricStructureBean tmpbean=new ElectricStructureBean();
        tmpbean.setName("用电结构");
        tmpbean.setId("ydjg");
        tmpbean.setUt("-10");
        tmpbean.setGrade(0);
        tmpbean.setIn("1");
        rootView.setBean(tmpbean);

        // A tapped crumb goes through nextFolder like a list item. Because its grade is lower than
        // the last crumb's, processNewNode treats it as a step back.
        rootView.setClickChildNodeCallback(new ChildNodeView.ClickChildNodeCallback() {
            @Override
            public void clickChildNodeCallback(ElectricStructureBean clickbean) {

                Log.d("electricStructure","childnodecallback-"+ clickbean.getId()+"-"+clickbean.getName());
                nextFolder(clickbean);
            }
        });
        // The root crumb becomes index 0, matching its grade 0. This keeps the trail's
        // index-equals-grade rule from the very first crumb.
        childNodeViews.add(rootView);

        List<ElectricStructureBean> dataList=new ArrayList<ElectricStructureBean>();
        // The only child of the root is the user's company at grade 1, with the stored uid as its
        // id. Tapping it fetches the first real level from the server.
        ElectricStructureBean tmptop=new ElectricStructureBean();
        tmptop.setName(userSPF.getString("userCompany","首页"));
        tmptop.setId(userSPF.getString("uid",""));
        tmptop.setUt("1");
        tmptop.setGrade(1);
        tmptop.setIn("1");
        dataList.add(tmptop);

        // Seeding the cache means returning to the root is served locally by nextFolder's cache
        // check.
        cacheBeanHash.put("ydjg",dataList);

        // The list starts on the root's child list, which is the same list that was just put into
        // the cache.
        electricStructureAdapter = new ElectricStructureAdapter(this, dataList,showTypeStr);
        listView.setAdapter(electricStructureAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ElectricStructureBean tmpbean = (ElectricStructureBean) listView.getItemAtPosition(position);
                Log.d("electricStructure","itemclick-"+ tmpbean.getId()+"-click-"+tmpbean.getName());

                // A row is a dead end when its ut is "-2", or when its "in" is "0" in transformer
                // mode. In those cases the toast replaces navigation and no request is sent.
                if ((ContentData.equalIncludeNull(tmpbean.getIn(), "0") && ContentData.equalIncludeNull(showTypeStr, "0"))||ContentData.equalIncludeNull(tmpbean.getUt(),"-2")) {
                    toastMy.toshow("已是最后一级节点");
                } else {
                    nextFolder(tmpbean);
                }
            }
        });
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

                // Positions are recorded only once scrolling stops. This keeps the map at one
                // write per gesture instead of one per frame.
                if (scrollState == SCROLL_STATE_IDLE&&childNodeViews.size()>0&&childNodeViews!=null&&childNodeViews.size()>0) {

                    int firstindex= view.getFirstVisiblePosition();

                    View v = view.getChildAt(0);
                    // With no child on screen (an empty list) the offset defaults to 0. Otherwise
                    // it is the first visible row's top, which may be negative.
                    int top = (v == null) ? 0 : v.getTop();
                    ScrollPosition scrollPosition=new ScrollPosition(firstindex,top);

                    // The position is stored under the id of the last crumb, the node whose
                    // children are on screen. processNewNode looks it up by the same id when that
                    // node is shown again.
                    ElectricStructureBean currentBean=childNodeViews.get(childNodeViews.size()-1).getBean();
                    cachePositionHash.put(currentBean.getId(),scrollPosition);

                    // 缓存index 和 top
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }

        });
        // 内容展示区域listview回调处理--------------------------------------------------------------
        electricStructureAdapter.setClickCallbackListener(new ElectricStructureAdapter.ClickCallbackListener() {
            @Override
            public void clickChaKan(ElectricStructureBean chakanbean) {
                Log.d("electricStructure","chakanclickcallback-"+ chakanbean.getId()+"-chakan-"+chakanbean.getName());
                chaKan(chakanbean);
            }

            // Follow toggles from the main list go to focusOrNot. Only the current mode "3" also
            // updates the row in place; other modes rely on the later redraws.
            @Override
            public void clickFocus(int posi,ElectricStructureBean focusbean) {
                focusOrNot(posi,focusbean);
            }
        });
        // end

        // 搜索部分：公共注释--------------------------------------------------------------------------------------
        searchlay = V.f(this, R.id.searchlay);
        searchtext = V.f(this, R.id.searchtext);
        dellay = V.f(this, R.id.dellay);
        cancelsearch = V.f(this, R.id.cancelsearch);
        backline = V.f(this, R.id.backline);
        searchnodata = V.f(this, R.id.searchnodata);
        searchlist = V.f(this, R.id.searchlist);
        // Search results use the same adapter class and mode as the tree, so rows look and act the
        // same in both lists.
        searchadapter = new ElectricStructureAdapter(this, new ArrayList<ElectricStructureBean>(),showTypeStr);
        searchlist.setAdapter(searchadapter);
        searchlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Tapping a result row itself does nothing beyond logging. Results are picked or
                // followed only through the adapter callbacks below, which never descend into the
                // tree.
                ElectricStructureBean tmpbean = (ElectricStructureBean) searchlist.getItemAtPosition(position);
                Log.d("electricStructure","itemclick-"+ tmpbean.getId()+"-click-"+tmpbean.getName());
            }
        });

        // Both callbacks close the keyboard first, because the next step either finishes the
        // screen or shows a toast over the panel.
        searchadapter.setClickCallbackListener(new ElectricStructureAdapter.ClickCallbackListener() {
            @Override
            public void clickChaKan(ElectricStructureBean chakanbean) {
                Log.d("electricStructure","chakanclickcallback-"+ chakanbean.getId()+"-chakan-"+chakanbean.getName());

                // 关闭键盘
                ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(searchtext.getWindowToken(), 0);

                chaKan(chakanbean);

            }

            @Override
            public void clickFocus(int posi,ElectricStructureBean focusbean) {
                ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(searchtext.getWindowToken(), 0);
                focusOrNot(posi,focusbean);
            }
        });

        // 输入框变动时控制清除按钮显示
        searchtext.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The clear button is shown only while the field has text. Because this runs on
                // every edit, clearing through dellay hides it again.
                if (s != null && s.length() > 0) {
                    dellay.setVisibility(View.VISIBLE);
                } else {
                    dellay.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // actionid==4是发送键，66是回车键-搜索功能
        searchtext.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // A send action from the keyboard or an Enter key event starts the search. event
                // is null for many IME actions, so it is checked before its key code is read.
                if (actionId == EditorInfo.IME_ACTION_SEND || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    // On empty input the event is still consumed, so the keyboard stays up with
                    // the warning rather than taking its default action.
                    if (searchtext.getText() == null || searchtext.getText().length() == 0) {
                        toastMy.toshow("请输入搜索内容");
                        return true;
                    } else {
                        // The field loses focus and the keyboard is hidden before the request
                        // starts, so the loading indicator and results are not covered.
                        searchtext.clearFocus();
                        // 隐藏键盘
                        ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(searchtext.getWindowToken(), 0);
                        searchSome(searchtext.getText().toString());
                        return true;
                    }
                }
                // Any other action is not consumed, which leaves the default editor behaviour in
                // place.
                return false;
            }
        });
        dellay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Setting empty text fires onTextChanged, which hides this button again.
                searchtext.setText("");
            }
        });
        cancelsearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // 关闭键盘
                ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(searchtext.getWindowToken(), 0);

                // The field is cleared so the next opening starts blank. Hiding the panel reveals
                // the tree again.
                searchtext.setText("");
                searchlay.setVisibility(View.GONE);
                // The main list is redrawn as the panel closes, so rows reflect what is in its
                // data now.
                electricStructureAdapter.notifyDataSetChanged();
            }
        });
        // end
    }

    @Override
    public void initData() {

    }

    @Override
    public void initViewData() {

        // The trail saved by chaKan for this mode. It includes the root bean at index 0, which is
        // already on screen as rootView.
        ArrayList<ElectricStructureBean> lists=getTreeStruc(showTypeStr);
        // A trail of one entry is just the root, so the seeded top level is kept. Only longer
        // trails are rebuilt.
        if(lists!=null&&lists.size()>1){
            // The seeded company row is cleared while the deepest node reloads. If that reload
            // comes back empty, the toast shows and the list stays empty.
            electricStructureAdapter.setmDatas(new ArrayList<ElectricStructureBean>());
            electricStructureAdapter.notifyDataSetChanged();
            int len=lists.size();
            ElectricStructureBean tmpbean;
            // The crumbs are added in saved order from index 1. Each one is appended after the
            // last, so index-equals-grade holds again as long as the saved grades run 1, 2, and so
            // on.
            for(int i=1;i<len;i++){
                tmpbean=lists.get(i);

                // The crumb that stops being last is greyed. processNewNode uses the same grey for
                // a crumb passed over and the highlight colour for the crumb that becomes last
                // again.
                childNodeViews.get(childNodeViews.size()-1).nametextview.setTextColor(Color.parseColor("#7d7d7d"));

                ChildNodeView tmpnode=new ChildNodeView(this,tmpbean);
                childNodeViews.add(tmpnode);
                linearChildContainer.addView(tmpnode);

                // 设置回调逻辑
                tmpnode.setClickChildNodeCallback(new ChildNodeView.ClickChildNodeCallback() {
                    @Override
                    public void clickChildNodeCallback(ElectricStructureBean clickbean) {

                        Log.d("electricStructure","childnodecallback-"+ clickbean.getId()+"-"+clickbean.getName());
                        nextFolder(clickbean);
                    }
                });
            }

            // The scroll to the right end is deferred so it runs after the new crumbs have been
            // laid out in the horizontal row.
            horizontalScrollView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    horizontalScrollView.fullScroll(View.FOCUS_RIGHT);
                }
            }, 500);

            // Only the deepest node is reloaded, through refreshFolder. Its grade equals the last
            // crumb's, so processNewNode swaps the list content without touching the trail.
            ElectricStructureBean needrefreshbean=lists.get(len-1);
            refreshFolder(needrefreshbean);
        }

        // Mode "0" always loads the flat transformer list, whichever tab opens first.
        if(ContentData.equalIncludeNull(showTypeStr,"0")) {
            getAllByq();

            // Tab 0 shows the transformer list and hides the tree and the right bar. Tab 1 shows
            // the tree, hides the left bar, and clears firstClick since the crumb row is already
            // visible.
            selectNum=getByqSelect();
            if (selectNum == 0) {
                byqydjg.setTextColor(getResources().getColor(R.color.textGrey2));
                allbyq.setTextColor(getResources().getColor(R.color.lightTBblue));

                listView.setVisibility(View.GONE);
                layout_root.setVisibility(View.GONE);
                allbyqlist.setVisibility(View.VISIBLE);

                ani_layR.setVisibility(View.GONE);

            } else if (selectNum == 1) {
                allbyq.setTextColor(getResources().getColor(R.color.textGrey2));
                byqydjg.setTextColor(getResources().getColor(R.color.lightTBblue));

                listView.setVisibility(View.VISIBLE);
                layout_root.setVisibility(View.VISIBLE);
                allbyqlist.setVisibility(View.GONE);

                ani_lay.setVisibility(View.GONE);

                firstClick = false;
            }

        }
    }

    @Override
    public void initEvent() {

    }

    /**
     * Sends a fuzzy name search and fills the result panel. The returned nodes all get grade 0 and
     * are only used for selection or follow toggles, never for navigation.
     */
    private void  searchSome(final String searcheTxt) {
        final List<ElectricStructureBean> dataList=new ArrayList<ElectricStructureBean>();

        new QueryMethod().setParamsMap(new ParamsMap() {
            @Override
            public Map<String, String> getParam() {
                Map<String, String> map = new HashMap<String, String>();
                map.put("modal", "archiveAdaptation");
                map.put("action", "searchFuzzy");
                map.put("name", searcheTxt);

                // Each mode sends its own ut, followFlg and searchFlg. The fallback branch, which
                // includes mode "3", also sends a fuctionId and asks for followFlg "1".
                if(ContentData.equalIncludeNull(showTypeStr,"0")){
                    map.put("ut","3001");
                    map.put("followFlg","0");
                    map.put("searchFlg","1");
                }else if(ContentData.equalIncludeNull(showTypeStr,"1")){
                    map.put("ut","0");
                    map.put("followFlg","0");
                    map.put("searchFlg","0");
                }
                else if(ContentData.equalIncludeNull(showTypeStr,"2")){
                    map.put("ut","0");
                    map.put("followFlg","0");
                    map.put("searchFlg","2");
                }else{
                    map.put("ut","0");
                    map.put("followFlg","1");
                    map.put("searchFlg","2");
                    map.put("fuctionId","21600");
                }
                return map;
            }
        }).setNeedCache(false).setNeedToast(true).setNeedLoading(true).setSuccessCallBack(new SuccessCallBack() {
            @Override
            public void success(String result, boolean flag) {
                Log.e("jia", "electricstructure="+result);
                try {
                    JSONObject object = new JSONObject(result);
                    // Only a state of "1" is treated as success. Any other state shows the
                    // server's err_msg, or an empty toast when that field is absent, because
                    // optString is used.
                    if (object.get("state").toString().equals("1")) {
                        JSONObject resultObj = object.getJSONObject("result");
                        JSONArray messageArray = resultObj.optJSONArray("list");

                        // 取出id-name-ut-in-followFlg
                        if(messageArray!=null&&messageArray.length()>0) {
                            for (int i = 0; i < messageArray.length(); i++) {
                                JSONObject unitobj = messageArray.getJSONObject(i);

                                ElectricStructureBean electricStructureBean=new ElectricStructureBean();
                                electricStructureBean.setUt(unitobj.optString("ut"));
                                electricStructureBean.setName(unitobj.optString("name"));
                                electricStructureBean.setId(unitobj.optString("id"));
                                electricStructureBean.setIn(unitobj.optString("in"));
                                electricStructureBean.setFollowFlg(unitobj.optString("followFlg"));
                                // 搜索结果级数设为0
                                electricStructureBean.setGrade(0);
                                dataList.add(electricStructureBean);
                            }

                            // Found results replace the placeholder with the list and separator,
                            // the reverse of the setup made when the panel opened.
                            searchnodata.setVisibility(View.GONE);
                            backline.setVisibility(View.VISIBLE);
                            searchlist.setVisibility(View.VISIBLE);
                        }else{
                            toastMy.toshow("没有匹配结果");
                            searchnodata.setVisibility(View.VISIBLE);
                            backline.setVisibility(View.GONE);
                            searchlist.setVisibility(View.GONE);
                        }
                        // The adapter is refilled in both branches, so a search with no match also
                        // clears the rows of a previous search.
                        searchadapter.setmDatas(dataList);
                        searchadapter.notifyDataSetChanged();

                    } else {
                        String errmsg = object.optString("err_msg");
                        toastMy.toshow(errmsg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    toastMy.toshow("数据节点异常");
                }
            }
        }).setErrorCallBack(new ErrorCallBack() {
            @Override
            public void error() {
            }
        }).toQuery();
    }

    /**
     * Central navigation entry for both list rows and crumbs. It ignores a bean at the last
     * crumb's grade, uses the cached child list when the bean's id has one, and otherwise asks the
     * server with the loader for the current mode. Each path ends in processNewNode.
     */
    protected void nextFolder(ElectricStructureBean tmpbean) {

        if(childNodeViews!=null&&childNodeViews.size()>0){
            // The grade of the last crumb also equals the trail length minus one, given the
            // index-equals-grade rule.
            int currentgrade=childNodeViews.get(childNodeViews.size()-1).getBean().getGrade();

            // For example, with crumbs of grades 0, 1 and 2, tapping the grade-2 crumb again
            // returns here, and no request or list change happens.
            if(currentgrade==tmpbean.getGrade()){
                Log.e("electricStructure", "nextfolder--just click your self");
                return;
            }

            // The cache check comes before the network path. Going back to any crumb still on the
            // trail hits it, since processNewNode only evicts the crumbs it pops.
            if(cacheBeanHash.containsKey(tmpbean.getId())){
                processNewNode(currentgrade, tmpbean,cacheBeanHash.get(tmpbean.getId()));
                return;
            }

            // Mode "3" reads follow data, and every other mode reads the structure link. Both
            // loaders call processNewNode only when children come back.
            if(ContentData.equalIncludeNull(showTypeStr,"3")){
                getNewDataForFocus(currentgrade, tmpbean);
            }else{
                getNewDataForStructure(currentgrade, tmpbean);
            }

        }else{
            Log.e("electricStructure", "nextfolder---error  childnodeviews size zero");
        }
    }


    // 保存当前树结构和所选节点并返回结果
    protected void chaKan(ElectricStructureBean newselectbean) {
        // Every crumb from the root to the last one is collected, so getTreeStruc in initViewData
        // can rebuild the same trail next time.
        for (ChildNodeView node : childNodeViews) {
            ElectricStructureBean tmpbean = node.getBean();
            structureBeanList.add(tmpbean);
        }

        // Both the trail and the picked node are stored under the current mode, so each mode
        // restores its own history.
        saveTreeStruc(showTypeStr,structureBeanList);
        saveLastSelector(showTypeStr,newselectbean);

        // In transformer mode the active tab is stored as well. initViewData reads it back through
        // getByqSelect.
        if(ContentData.equalIncludeNull(showTypeStr,"0")){
            setByqSelect(selectNum);
        }

        // The caller gets the picked node's id, name and ut, plus the current stored state of both
        // switches, with result code 11.
        Intent intent = new Intent();
        intent.putExtra("id", newselectbean.getId());
        intent.putExtra("name", newselectbean.getName());
        intent.putExtra("ut", newselectbean.getUt());
        // showAllFlg is derived from ut alone. For example, the all-points bean with ut "-11"
        // gives "1", and any other node gives "0".
        if(ContentData.equalIncludeNull(newselectbean.getUt(),"-11")){
            intent.putExtra("showAllFlg","1");
        }else{
            intent.putExtra("showAllFlg","0");
        }
        intent.putExtra("showFollowFlg",getFocusSwitch());
        intent.putExtra("showDemandFlg",getDemandFlg());

        // 直接返回
        setResult(11, intent);
        finish();
    }


    /**
     * Toggles the follow state of one node on the server by sending the inverse of its current
     * followFlg. Local state changes only when the reply's cd is "1". posi is the row position in
     * whichever list raised the callback.
     */
    protected void focusOrNot(final int posi, final ElectricStructureBean tmpbean){

        new QueryMethod().setParamsMap(new ParamsMap() {
            @Override
            public Map<String, String> getParam() {
                Map<String, String> map = new HashMap<String, String>();
                map.put("modal", "archiveAdaptation");
                map.put("action", "followMeter");
                map.put("did", tmpbean.getId());
                map.put("followFlg",tmpbean.getFollowFlgInverse());
                map.put("deviceName",tmpbean.getName());
                map.put("fuctionId","21600");
                return map;
            }
        }).setNeedCache(false).setNeedToast(true).setNeedLoading(true).setSuccessCallBack(new SuccessCallBack() {
            @Override
            public void success(String result, boolean flag) {
                Log.e("jia", "electricstructure="+result);
                try {
                    JSONObject object = new JSONObject(result);
                    if (object.get("state").toString().equals("1")) {
                        JSONObject jsonObject = object.getJSONObject("result");
                        String toasttxt = jsonObject.optString("msg");
                        toastMy.toshow(toasttxt);
                        if(jsonObject.optString("cd").equals("1")){
                            // The bean is flipped before the two updates because both read the new
                            // followFlg from it. updateViewFocus repaints the row, and
                            // updateLocalCache copies the flag to cached beans with the same id.
                            tmpbean.setFollowFlgInverse();

                            // 更新当前view
                            updateViewFocus(posi,tmpbean);

                            // 更新map中的数据
                            updateLocalCache(tmpbean);
                        }

                    } else {
                        String errmsg = object.optString("err_msg");
                        toastMy.toshow(errmsg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    toastMy.toshow("数据节点异常");
                }
            }
        }).setErrorCallBack(new ErrorCallBack() {
            @Override
            public void error() {
            }
        }).toQuery();

    }

    /**
     * Walks every cached child list and copies the follow flag to each bean whose id matches. This
     * way a node cached under several parents, or shown again after going back, carries the new
     * state.
     */
    public void updateLocalCache(ElectricStructureBean fetchbean){
        Iterator<Map.Entry<String, List<ElectricStructureBean>>> entries = cacheBeanHash.entrySet().iterator();
        while (entries.hasNext()) {
            Map.Entry<String, List<ElectricStructureBean>> entry = entries.next();

            List<ElectricStructureBean> idlist = entry.getValue();

            for(ElectricStructureBean desbean:idlist){
                if(ContentData.equalIncludeNull(desbean.getId(),fetchbean.getId())){
                    desbean.setFollowFlg(fetchbean.getFollowFlg());
                }
            }
        }
    }

    /**
     * Repaints a single visible row for a follow change without rebuilding the list. It does
     * nothing outside mode "3" or when the row is off screen.
     */
    public void updateViewFocus(int tarposi,ElectricStructureBean focusbean){

        if(!ContentData.equalIncludeNull(showTypeStr,"3")){
            return;
        }

        ListView targetlistview;
        // The row belongs to the search list while the search panel is open, and to the main list
        // otherwise, matching where the callback came from.
        if(searchlay.getVisibility()==View.VISIBLE){
            targetlistview=searchlist;
        }else{
            targetlistview=listView;
        }

        int firstLine = targetlistview.getFirstVisiblePosition();
        int  lastLine = targetlistview.getLastVisiblePosition();

        // A row outside the visible range has no child view to update.
        if(tarposi<firstLine||tarposi>lastLine){
            return;
        }

        // Child views are indexed from the first visible row. For example, with first visible
        // position 5 and tarposi 7, the row is child 2.
        ElectricStructureAdapter.ViewHold viewHold=(ElectricStructureAdapter.ViewHold) targetlistview.getChildAt(tarposi-firstLine).getTag();
        String cacheid=viewHold.id;
        // The holder's id is checked against the bean. A recycled row showing a different node is
        // then left alone.
        if(ContentData.equalIncludeNull(cacheid,focusbean.getId())){
            viewHold.chakan.setVisibility(View.GONE);
            viewHold.line.setVisibility(View.GONE);
            viewHold.guanzhuicon.setVisibility(View.VISIBLE);
            viewHold.space.setVisibility(View.VISIBLE);
            viewHold.guanzhu.setVisibility(View.VISIBLE);

            Resources resources=getResources();
            // A followFlg of "0" shows the not-followed icon with empty text. Any other value
            // shows the followed icon and label.
            if(ContentData.equalIncludeNull(focusbean.getFollowFlg(),"0")){
                viewHold.guanzhuicon.setImageDrawable(resources.getDrawable(R.mipmap.icon_weiguanzhu));
                viewHold.guanzhu.setText("");
            }else{
                viewHold.guanzhuicon.setImageDrawable(resources.getDrawable(R.mipmap.icon_guanzhu));
                viewHold.guanzhu.setText("已关注");
            }
        }
    }


    /**
     * Loads the children of tmpbean from the follow data with df "1". Each child gets grade
     * tmpbean + 1 before being cached and passed to processNewNode with the grade of the last
     * crumb at call time.
     */
    protected void getNewDataForFocus(final int nowgrade,final ElectricStructureBean tmpbean) {
        final List<ElectricStructureBean> dataList=new ArrayList<>();

        // The guard mirrors nextFolder and refreshFolder, which only call here when at least one
        // crumb exists.
        if(childNodeViews!=null&&childNodeViews.size()>0){
            new QueryMethod().setParamsMap(new ParamsMap() {

                @Override
                public Map<String, String> getParam() {
                    Map<String, String> map = new HashMap<String, String>();
                    map.put("modal", "archiveAdaptation");
                    map.put("action", "getFollowMeterInfo");
                    map.put("id",tmpbean.getId());
                    map.put("fuctionId","21600");
                    map.put("df","1");
                    return map;
                }
            }).setNeedCache(false).setNeedToast(true).setNeedLoading(true).setSuccessCallBack(new SuccessCallBack() {
                @Override
                public void success(String result, boolean flag) {
                    Log.e("jia", "electricstructure="+result);
                    try {
                        JSONObject object = new JSONObject(result);
                        if (object.get("state").toString().equals("1")) {
                            JSONObject resultObj = object.getJSONObject("result");
                            JSONArray messageArray = resultObj.optJSONArray("unitLink");

                            // 取出id-name-ut-in-followFlg
                            if(messageArray!=null&&messageArray.length()>0){
                                for(int i=0;i<messageArray.length();i++){
                                    JSONObject unitobj=messageArray.getJSONObject(i);

                                    ElectricStructureBean electricStructureBean=new ElectricStructureBean();
                                    electricStructureBean.setUt(unitobj.optString("ut"));
                                    electricStructureBean.setName(unitobj.optString("name"));
                                    electricStructureBean.setId(unitobj.optString("id"));
                                    electricStructureBean.setIn(unitobj.optString("in"));
                                    electricStructureBean.setFollowFlg(unitobj.optString("followFlg"));
                                    // The grade comes from the parent, not the server, so a child
                                    // tapped later is one step deeper than its parent crumb.
                                    electricStructureBean.setGrade(tmpbean.getGrade()+1);
                                    dataList.add(electricStructureBean);
                                }

                                // 设置缓存，解决翻看时数据缓存
                                cacheBeanHash.put(tmpbean.getId(),dataList);
                                // The cache is written before processNewNode, so the list handed
                                // to the adapter is the same one later patched by
                                // updateLocalCache.
                                processNewNode(nowgrade,tmpbean,dataList);

                            }else{
                                // An empty reply leaves the trail and list unchanged, so the user
                                // stays on the current node.
                                toastMy.toshow("已是最后一级节点");
                            }

                        } else {
                            String errmsg = object.optString("err_msg");
                            toastMy.toshow(errmsg);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        toastMy.toshow("数据节点异常");
                    }
                }
            }).setErrorCallBack(new ErrorCallBack() {
                @Override
                public void error() {
                }
            }).toQuery();
        }

    }

    /**
     * Loads the children of tmpbean from the structure link. It works like getNewDataForFocus, but
     * df depends on the mode and on the node.
     */
    protected void getNewDataForStructure(final int nowgrade,final ElectricStructureBean tmpbean) {
            final List<ElectricStructureBean> dataList=new ArrayList<>();

            if(childNodeViews!=null&&childNodeViews.size()>0){
                new QueryMethod().setParamsMap(new ParamsMap() {

                    @Override
                    public Map<String, String> getParam() {
                        Map<String, String> map = new HashMap<String, String>();
                        map.put("modal", "archiveAdaptation");
                        map.put("action", "getUnitLinkNext");
                        map.put("id",tmpbean.getId());
                        // Mode "0" always sends "0" and mode "2" always sends "1". Otherwise a
                        // node whose "in" is "0" sends "1" and any other node sends "0".
                        if(ContentData.equalIncludeNull(showTypeStr,"0")){
                            map.put("df","0");
                        }else if(ContentData.equalIncludeNull(showTypeStr,"2")) {
                            map.put("df", "1");
                        }else {
                            if(ContentData.equalIncludeNull(tmpbean.getIn(),"0")){
                                map.put("df","1");
                            }else{
                                map.put("df","0");
                            }
                        }
                        return map;
                    }
                }).setNeedCache(false).setNeedToast(true).setNeedLoading(true).setSuccessCallBack(new SuccessCallBack() {
                    @Override
                    public void success(String result, boolean flag) {
                        Log.e("jia", "electricstructure="+result);
                        try {
                            JSONObject object = new JSONObject(result);
                            if (object.get("state").toString().equals("1")) {
                                JSONObject resultObj = object.getJSONObject("result");
                                JSONArray messageArray = resultObj.optJSONArray("unitLink");

                                // 取出id-name-ut-in-followFlg
                                if(messageArray!=null&&messageArray.length()>0){
                                    for(int i=0;i<messageArray.length();i++){
                                        JSONObject unitobj=messageArray.getJSONObject(i);

                                        ElectricStructureBean electricStructureBean=new ElectricStructureBean();
                                        electricStructureBean.setUt(unitobj.optString("ut"));
                                        electricStructureBean.setName(unitobj.optString("name"));
                                        electricStructureBean.setId(unitobj.optString("id"));
                                        electricStructureBean.setIn(unitobj.optString("in"));
                                        electricStructureBean.setFollowFlg(unitobj.optString("followFlg"));
                                        // The same parent + 1 grade rule keeps processNewNode's
                                        // forward branch working for these children.
                                        electricStructureBean.setGrade(tmpbean.getGrade()+1);
                                        dataList.add(electricStructureBean);
                                    }

                                    // 设置缓存，解决翻看时数据缓存
                                    cacheBeanHash.put(tmpbean.getId(),dataList);

                                    // Only reached with at least one child. An empty reply stops
                                    // at the toast, so no crumb is added for a node with no
                                    // children.
                                    processNewNode(nowgrade,tmpbean,dataList);

                                }else{
                                    toastMy.toshow("已是最后一级节点");
                                }

                            } else {
                                // Unlike the other handlers, getString is used here. A reply
                                // without err_msg throws and falls to the generic toast below.
                                String errmsg = object.getString("err_msg");
                                toastMy.toshow(errmsg);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            toastMy.toshow("数据节点异常");
                        }
                    }
                }).setErrorCallBack(new ErrorCallBack() {
                    @Override
                    public void error() {
                    }
                }).toQuery();
            }

    }

    /**
     * Reloads a node's children from the server, skipping both nextFolder's same-grade check and
     * its cache. initViewData uses it to refresh the deepest restored crumb.
     */
    protected void refreshFolder( ElectricStructureBean tmpbean) {
        final int currentgrade;
        if(childNodeViews!=null&&childNodeViews.size()>0){
            // Here the grade passed on is normally the bean's own grade, because the bean is the
            // last crumb. processNewNode then takes neither trail branch and only replaces the
            // content.
            currentgrade=childNodeViews.get(childNodeViews.size()-1).getBean().getGrade();

            if(ContentData.equalIncludeNull(showTypeStr,"3")){
                getNewDataForFocus(currentgrade, tmpbean);
            }else{
                getNewDataForStructure(currentgrade, tmpbean);
            }
        }else{
            Log.e("electricStructure", "nextfolder---error  childnodeviews size zero");
        }
    }


    // 用处理返回根据id增加新节点
    protected void processNewNode(int currentgrade, ElectricStructureBean tmpbean,List<ElectricStructureBean> dataList) {

       // Applies a navigation result to the screen. When the last crumb's grade is higher than the
       // bean's, crumbs are popped back to it; when it is lower, the bean is appended as a new
       // crumb; when they match, the trail is left alone. In every case the list then shows
       // dataList and scrolls to the saved position for the bean.
       if(childNodeViews!=null&&childNodeViews.size()>0){
            // A lower grade means the tapped bean is a crumb already on the trail, so the trail is
            // cut back to it.
            if(currentgrade>tmpbean.getGrade()){
                Log.e("electricStructure", "nextfolder--just click back"+tmpbean.getName());
                // 进行回退,点击之前的

                // 可能会移除右侧某个或多个
                int backlen=childNodeViews.size()-1;

                ChildNodeView tmpchildnode;
                // Pops from the end while the index is above the target grade. For example, with
                // crumbs of grades 0–3 and a tap on grade 1, indexes 3 and 2 are removed and the
                // loop stops at 1.
                while(backlen>tmpbean.getGrade()){
                    tmpchildnode=childNodeViews.get(backlen);

                    // 移除节点及其缓存
                    linearChildContainer.removeView(tmpchildnode);
                    // Each popped node loses its cached children and saved scroll position, so
                    // going forward into it again loads fresh data from the top.
                    cacheBeanHash.remove(tmpchildnode.getBean().getId());
                    cachePositionHash.remove(tmpchildnode.getBean().getId());
                    childNodeViews.remove(tmpchildnode);
                    backlen--;
                }

                // The crumb that is last again gets the highlight colour back.
                childNodeViews.get(childNodeViews.size()-1).nametextview.setTextColor(getResources().getColor(R.color.lightTBblue));

                horizontalScrollView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        horizontalScrollView.fullScroll(View.FOCUS_RIGHT);
                    }
                }, 100);
            }else if(currentgrade!=tmpbean.getGrade()){
                // A higher grade means a child row was tapped. It becomes the new last crumb, and
                // the previous last crumb is greyed.
                Log.e("electricStructure", "nextfolder-- click go"+tmpbean.getName());
                // currentgrade<bean.getGrade()右侧添加
                childNodeViews.get(childNodeViews.size()-1).nametextview.setTextColor(Color.parseColor("#7d7d7d"));

                // The new crumb gets the same callback as the others, so it can later be tapped to
                // step back to it.
                ChildNodeView tmpnode=new ChildNodeView(this,tmpbean);
                childNodeViews.add(tmpnode);
                linearChildContainer.addView(tmpnode);

                // 设置回调逻辑
                tmpnode.setClickChildNodeCallback(new ChildNodeView.ClickChildNodeCallback() {
                    @Override
                    public void clickChildNodeCallback(ElectricStructureBean clickbean) {

                        Log.d("electricStructure","childnodecallback-"+ clickbean.getId()+"-"+clickbean.getName());
                        nextFolder(clickbean);
                    }
                });

                horizontalScrollView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        horizontalScrollView.fullScroll(View.FOCUS_RIGHT);
                    }
                }, 100);
            }

           // 替换内容
           electricStructureAdapter.setmDatas(dataList);
           // For a bean returned through the cache, dataList is the cached list, so no request was
           // made for this change.
           electricStructureAdapter.notifyDataSetChanged();

           // 处理选中状态
           if(cachePositionHash.containsKey(tmpbean.getId())){
               // A saved position exists when the user had scrolled this node's list before and
               // the node was not popped since. Going back to a parent usually finds its old place
               // this way.
               ScrollPosition position=cachePositionHash.get(tmpbean.getId());
               listView.setSelectionFromTop(position.index,position.top);
           }else{
               // Nodes without a saved position open at the first row.
               listView.setSelectionFromTop(0, 0);
           }
        }
    }

    /**
     * Shared by the toolbar arrow and the system back key. It closes the search panel first if
     * open; otherwise, in mode "1" with a changed switch, it returns the caller's own selection;
     * otherwise it finishes without a result.
     */
    protected void backBtnClick() {
        // With the panel open, back only closes the panel and redraws the main list. The activity
        // stays open.
        if (searchlay.getVisibility() == View.VISIBLE) {
            ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(searchtext.getWindowToken(), 0);
            searchtext.setText("");
            searchlay.setVisibility(View.GONE);
            electricStructureAdapter.notifyDataSetChanged();
        } else {

            // 如果只关注有变化,直接返回刷新下
            if(ContentData.equalIncludeNull(showTypeStr,"1")){
                // The stored follow value differs from the snapshot taken at open, so the user
                // flipped the switch an odd number of times.
                if(!ContentData.equalIncludeNull(focusSwitch,getFocusSwitch())){
                    // The caller's own node is rebuilt from the extras, and chaKan returns it
                    // along with the new switch state. If utsrc was "-11", showAllFlg is "1"
                    // again.
                    ElectricStructureBean bean=new ElectricStructureBean();
                    bean.setName(namesrc);
                    bean.setId(idsrc);
                    bean.setUt(utsrc);
                    bean.setGrade(0);
                    bean.setIn("");
                    chaKan(bean);
                    return;
                }
            }

            // 需求列更改重新上一级刷新数据
            if(ContentData.equalIncludeNull(showTypeStr,"1")&&!ContentData.equalIncludeNull(demandflg,getDemandFlg())){
                // Same return as for the follow switch, used when only the demand switch differs
                // from its snapshot.
                ElectricStructureBean bean=new ElectricStructureBean();
                bean.setName(namesrc);
                bean.setId(idsrc);
                bean.setUt(utsrc);
                bean.setGrade(0);
                bean.setIn("");
                chaKan(bean);
                return;
            }

            // With no switch change, the screen closes without setting a result.
            finish();
        }
    }


    /**
     * Fills the flat transformer tab from the transformer archive. Each entry gets ut "3001",
     * grade 0 and in "0", so a tap on it leads only to chaKan.
     */
    protected void getAllByq(){
        final List<ElectricStructureBean> dataList=new ArrayList<>();
        new QueryMethod().setParamsMap(new ParamsMap() {

            @Override
            public Map<String, String> getParam() {
                Map<String, String> map = new HashMap<String, String>();
                map.put("modal", "archiveAdaptation");
                map.put("action", "getTransformerArchive");
                return map;
            }
        }).setNeedCache(false).setNeedToast(true).setNeedLoading(true).setSuccessCallBack(new SuccessCallBack() {
            @Override
            public void success(String result, boolean flag) {
                Log.e("jia", "byqarchive="+result);
                try {
                    JSONObject object = new JSONObject(result);
                    if (object.get("state").toString().equals("1")) {
                        JSONObject resultObj = object.getJSONObject("result");
                        JSONArray messageArray = resultObj.optJSONArray("tfList");

                        // 取出tid-name
                        if(messageArray!=null&&messageArray.length()>0){
                            for(int i=0;i<messageArray.length();i++){
                                JSONObject unitobj=messageArray.getJSONObject(i);

                                ElectricStructureBean electricStructureBean=new ElectricStructureBean();
                                // The ut "3001" is set locally, because this reply carries only
                                // tid and name. It matches the ut sent by the transformer-mode
                                // search.
                                electricStructureBean.setUt("3001");
                                electricStructureBean.setName(unitobj.optString("name"));
                                electricStructureBean.setId(unitobj.optString("tid"));
                                electricStructureBean.setIn("0");
                                electricStructureBean.setFollowFlg("0");
                                electricStructureBean.setGrade(0);
                                dataList.add(electricStructureBean);
                            }
                        }
                        // The adapter is refilled even when tfList is missing or empty, and then
                        // shows no rows.
                        allbyqelectricStructureAdapter.setmDatas(dataList);
                        allbyqelectricStructureAdapter.notifyDataSetChanged();
                    } else {
                        String errmsg = object.getString("err_msg");
                        toastMy.toshow(errmsg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    toastMy.toshow("数据节点异常");
                }
            }
        }).setErrorCallBack(new ErrorCallBack() {
            @Override
            public void error() {
            }
        }).toQuery();

    }

    /**
     * The system back key goes through the same logic as the toolbar arrow, so searching and
     * switch changes are handled the same way.
     */
    @Override
    public void onBackPressed() {
        backBtnClick();
    }

    /**
     * Tab header taps in mode "0". Tapping the active tab only logs; tapping the other tab sets
     * selectNum and starts a 300 ms switch.
     */
    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.allbyq_lay:
                if (selectNum == 0) {
                    Log.d("electricStructure","select yourself");
                } else {
                    selectNum = 0;
                    startAnimation(300);
                }
                break;
            case R.id.byqydjg_lay:
                if (selectNum == 1) {
                    Log.d("electricStructure","select yourself");
                } else {
                    selectNum = 1;
                    startAnimation(300);
                }
                break;
        }

    }

    /**
     * Switches between the two tabs: it recolours the headers, swaps which list is visible, and
     * slides whichever indicator bar is still visible. setFillAfter keeps the bar at its end
     * position between switches.
     */
    public void startAnimation(long time){

        // This default is used only if selectNum is neither 0 nor 1. Both normal branches replace
        // it.
        Animation am = new TranslateAnimation(ani_lay.getWidth(), 0, 0, 0);

        // The left bar is visible when the screen opened on tab 0. It slides from 0 to its width
        // for tab 1 and from its width back to 0 for tab 0. For example, a 180 px bar moves 0→180
        // and then 180→0.
        if(ani_lay.getVisibility()==View.VISIBLE){
            if(selectNum==0){
                byqydjg.setTextColor(getResources().getColor(R.color.textGrey2));
                allbyq.setTextColor(getResources().getColor(R.color.lightTBblue));

                listView.setVisibility(View.GONE);
                layout_root.setVisibility(View.GONE);
                allbyqlist.setVisibility(View.VISIBLE);

                am = new TranslateAnimation(ani_lay.getWidth(), 0, 0, 0);
            }else if(selectNum==1){
                allbyq.setTextColor(getResources().getColor(R.color.textGrey2));
                byqydjg.setTextColor(getResources().getColor(R.color.lightTBblue));

                listView.setVisibility(View.VISIBLE);
                layout_root.setVisibility(View.VISIBLE);
                allbyqlist.setVisibility(View.GONE);

                // Moving right by the bar's own width slides it under the other header.
                am = new TranslateAnimation(0, ani_lay.getWidth(), 0, 0);
            }

            am.setDuration(time);
            am.setFillAfter(true);// true:停在动画结束位置
            ani_lay.startAnimation(am);
        }else{
            if(selectNum==0){
                byqydjg.setTextColor(getResources().getColor(R.color.textGrey2));
                allbyq.setTextColor(getResources().getColor(R.color.lightTBblue));

                listView.setVisibility(View.GONE);
                layout_root.setVisibility(View.GONE);
                allbyqlist.setVisibility(View.VISIBLE);

                // The right bar is used when the screen opened on tab 1. It moves left by its own
                // width for tab 0 and back from -width to 0 for tab 1.
                am = new TranslateAnimation(0, -ani_layR.getWidth(), 0, 0);
            }else if(selectNum==1){
                allbyq.setTextColor(getResources().getColor(R.color.textGrey2));
                byqydjg.setTextColor(getResources().getColor(R.color.lightTBblue));

                listView.setVisibility(View.VISIBLE);
                layout_root.setVisibility(View.VISIBLE);
                allbyqlist.setVisibility(View.GONE);

                am = new TranslateAnimation(-ani_layR.getWidth(), 0, 0, 0);
            }
            am.setDuration(time);
            am.setFillAfter(true);// true:停在动画结束位置
            ani_layR.startAnimation(am);
        }
        // Only the first switch schedules the crumb row's scroll to its right end. Later switches
        // leave the row where it is.
        if(firstClick){
            horizontalScrollView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    horizontalScrollView.fullScroll(View.FOCUS_RIGHT);
                }
            }, 100);
            firstClick=false;
        }
    }

}
