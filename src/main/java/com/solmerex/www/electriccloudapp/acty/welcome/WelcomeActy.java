/*
 * Launch entry that chooses between a forwarded login, the guide pages and the normal loading
 * path. onCreate and onNewIntent read an optional link URI for link_uri and key, and report a
 * non-empty key to the server on a background thread. When the extras carry uid, userid, token and
 * groupFlag, they forward to LoadingActivity at once. Otherwise the guide layout is shown and
 * permissions are checked; once they are held or the request returns, doJumpAction compares the
 * stored and installed version codes. It then either builds five guide pages ending in a
 * LoadingActivity button or opens LoadingActivity directly, with the link values passed as
 * name_uri and h5_startUp.
 */
package com.solmerex.www.electriccloudapp.acty.welcome;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.lib.utils.myutils.app.MyApplication;
import com.lib.utils.myutils.app.ServerManager;
import com.lib.utils.myutils.util.ConfigSPF;
import com.solmerex.www.electriccloudapp.R;
import com.solmerex.www.electriccloudapp.adapter.MyFragmentPageAdapter;
import com.solmerex.www.electriccloudapp.entity.ShareBean;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

public class WelcomeActy extends FragmentActivity {

    /**
     * Request code matched in onRequestPermissionsResult; any other code goes to the superclass.
     */
    private final int REQUEST_CODE_ASK_PERMISSIONS = 123;
    private ViewPager viewPage;
    private MyFragmentPageAdapter myFragmentPageAdapter; // 用于显示引导页的适配器
    private List<Fragment> fragmentList; // 左滑对应引导页列表
    private Context context;
    /**
     * Installed versionCode, filled by judgeIsFirstLogin and compared with preVersion.
     */
    private int curVersion; // 当前版本号
    /**
     * Value of the key query parameter; null unless a link URI supplied one.
     */
    private String key;
    private SharedPreferences isFirstSPF; //判断版本号
    /**
     * Version code stored in firststart, or -1 when none was ever stored.
     */
    private int preVersion;
    private boolean h5_startUp = false;//判断是否从H5唤醒
    private String name = "";//返回跳转的连接

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Resets the fromFirst flags on each creation: isFirst to true and isComeFromGroup to
        // false.
        SharedPreferences sharedPreferences = ConfigSPF.getInstance().getConfigSPF(
                MyApplication.getInstance(), "fromFirst");
        sharedPreferences.edit().putBoolean("isFirst", true).commit();
        sharedPreferences.edit().putBoolean("isComeFromGroup", false).commit();

        Intent it = getIntent();
        if (it != null) {
            // A link URI with link_uri and key query parameters marks this start as coming from
            // H5; a missing parameter leaves name or key null.
            Uri uri = it.getData();
            if (uri != null) {
                String name_uri = uri.getQueryParameter("link_uri");
                name = name_uri;
                String key_uri = uri.getQueryParameter("key");
                key = key_uri;
                h5_startUp = true;
            }
        }

        // Only a non-empty key is reported to the server.
        if (key != null && key.length() > 0) {
            senMsg(key);
        }

        Bundle bundle = it.getExtras();
        if (bundle != null) {
            Log.e("ralviBex", "getIntent is not null");

            String uid = bundle.getString("uid");
            String userid = bundle.getString("userid");
            String token = bundle.getString("token");
            String groupFlag = bundle.getString("groupFlag");

            if (it != null) {
                Uri uri = it.getData();
                if (uri != null) {
                    String name_uri = uri.getQueryParameter("link_uri");
                    name = name_uri;
                    String key_uri = uri.getQueryParameter("key");
                    key = key_uri;
                    h5_startUp = true;
                }
            }

            // With all four login values present, the guide is skipped and the values go straight
            // to LoadingActivity, which stores them; the link values ride along in the same
            // extras.
            if (uid != null && userid != null && token != null && groupFlag != null) {
                Log.e("ralviBex", "uid is:" + uid + "; userid is:" + userid + " ; groupFlag is:" + groupFlag);
                Intent intent = new Intent();
                intent.setClass(this, LoadingActivity.class);
                intent.putExtra("uid", uid);
                intent.putExtra("userid", userid);
                intent.putExtra("token", token);
                intent.putExtra("groupFlag", groupFlag);
                Bundle bundle1 = new Bundle();
                bundle1.putString("name_uri", name);
                bundle1.putBoolean("h5_startUp", h5_startUp);
                intent.putExtras(bundle1);
                startActivity(intent);
                finish();
            } else {
                // Partial or absent login values fall through to the permission check, which leads
                // on to doJumpAction.
                setContentView(R.layout.welcome_acty);
                viewPage = (ViewPager) findViewById(R.id.am_viewPager);
                context = this;
                requestPermission();
            }
        } else {
            Log.e("ralviBex", "getIntent is null");
            setContentView(R.layout.welcome_acty);
            viewPage = (ViewPager) findViewById(R.id.am_viewPager);
            context = this;
            requestPermission();
        }
    }

    /**
     * Depends on judgeIsFirstLogin filling preVersion and curVersion first. Example: stored 5 and
     * installed 6 differ, so the guide is built and 6 is stored, and the next launch goes straight
     * to LoadingActivity. A first install reads -1 and so sees the guide. Setting isFirst to true
     * in firststart makes LoadingActivity.initData record the new versionName.
     */
    public void doJumpAction() {
        judgeIsFirstLogin();
        if (preVersion != curVersion) {
            ShareBean shareBean = new ShareBean();
            shareBean.setH5_startUp(h5_startUp);
            shareBean.setName_uri(name);
            initFragment(LoadingActivity.class, R.mipmap.yindaoye1,
                    R.mipmap.yindaoye2, R.mipmap.yindaoye3, R.mipmap.yindaoye4, shareBean);
            isFirstSPF.edit().putInt("preVersion", curVersion).commit();
            isFirstSPF.edit().putBoolean("isFirst", true).commit();
        } else {
            Intent intent = new Intent(context, LoadingActivity.class);
            intent.putExtra("h5_startUp", h5_startUp);
            intent.putExtra("name_uri", name);
            startActivity(intent);
            finish();
        }
    }


    /**
     * Sends a GET to the current base server's insertKey path with the key appended to the query.
     * getResponseCode is what sends the request; its value and any body are ignored. Errors are
     * only printed, and finally closes the connection if one was opened.
     */
    private void senMsg(final String key) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                URL url;
                HttpURLConnection connection = null;
                String rootUrl = ServerManager.getCurrentBaseServer() + "/wechat/bbs/insertKey?key=" + key;
                try {
                    try {
                        // 初始化网络连接
                        url = new URL(rootUrl.trim());
                        connection = (HttpURLConnection) url.openConnection();
                        connection.getResponseCode();
                    } catch (MalformedURLException e) {
                        e.printStackTrace();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    if (connection != null) {
                        connection.disconnect();
                    }
                }
            }
        }).start();
    }

    /**
     * Handles a new launch while this activity is reused. The link fields are reset first so
     * values from the previous intent do not carry over, then the same routing as in onCreate
     * runs. The link values are added as individual extras here, under the same keys
     * LoadingActivity reads.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Bundle bundle = intent.getExtras();
        if (intent != null) {
            key = null;
            name = "";
            h5_startUp = false;
            Uri uri = intent.getData();
            if (uri != null) {
                String name_uri = uri.getQueryParameter("link_uri");
                name = name_uri;
                String key_uri = uri.getQueryParameter("key");
                key = key_uri;
                h5_startUp = true;
            }
        }

        if (key != null && key.length() > 0) {
            senMsg(key);
        }
        if (bundle != null) {
            Log.e("ralviBex", "getIntent is not null");

            String uid = bundle.getString("uid");
            String userid = bundle.getString("userid");
            String token = bundle.getString("token");
            String groupFlag = bundle.getString("groupFlag");
            if (uid != null && userid != null & token != null && groupFlag != null) {
                Log.e("ralviBex", "uid is:" + uid + "; userid is:" + userid + " ; groupFlag is:" + groupFlag);
                Intent intent1 = new Intent();
                intent1.setClass(this, LoadingActivity.class);
                intent1.putExtra("h5_startUp", h5_startUp);
                intent1.putExtra("name_uri", name);
                intent1.putExtra("uid", uid);
                intent1.putExtra("userid", userid);
                intent1.putExtra("token", token);
                intent1.putExtra("groupFlag", groupFlag);
                startActivity(intent1);
                finish();
            } else {
                setContentView(R.layout.welcome_acty);
                viewPage = (ViewPager) findViewById(R.id.am_viewPager);
                context = this;
                requestPermission();
            }
        } else {
            Log.e("ralviBex", "getIntent is null");
            setContentView(R.layout.welcome_acty);
            viewPage = (ViewPager) findViewById(R.id.am_viewPager);
            context = this;
            requestPermission();
        }
    }

    /**
     * Checks the storage, phone and coarse-location permissions through PackageManager. Only when
     * all three are held does it continue at once; otherwise the system dialog is shown and
     * onRequestPermissionsResult continues the flow.
     */
    @TargetApi(23)
    public void requestPermission() {
        PackageManager pm = getPackageManager();
        boolean isHasPermission = pm.checkPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, getPackageName()) == PackageManager.PERMISSION_GRANTED
                && pm.checkPermission(Manifest.permission.CALL_PHONE, getPackageName()) == PackageManager.PERMISSION_GRANTED
                && pm.checkPermission(Manifest.permission.ACCESS_COARSE_LOCATION, getPackageName()) == PackageManager.PERMISSION_GRANTED;
        if (isHasPermission) {
            doJumpAction();
        } else {
            requestPermissions(new String[]{Manifest.permission.CALL_PHONE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_COARSE_LOCATION}, REQUEST_CODE_ASK_PERMISSIONS);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        // For this request code, navigation continues whatever the grant results were, so a denial
        // does not stop startup; ServerManager.updateServer is called afterwards on this path.
        switch (requestCode) {
            case REQUEST_CODE_ASK_PERMISSIONS:
                if (grantResults == null || grantResults.length == 0 ||
                        grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                } else if (grantResults != null && grantResults.length != 0 &&
                        grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                }
                doJumpAction();
                ServerManager.updateServer();
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }

    }

    /**
     * 判断版本号
     */
    private void judgeIsFirstLogin() {
        // Reads both version numbers into fields for doJumpAction. The stored value defaults to
        // -1, so a fresh install is treated as a version change.
        isFirstSPF = getSharedPreferences("firststart", MODE_PRIVATE);
        PackageManager packageManager = getPackageManager();
        PackageInfo packageInfo = null;
        preVersion = 0;
        try {
            preVersion = isFirstSPF.getInt("preVersion", -1);
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            packageInfo = packageManager.getPackageInfo(getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        curVersion = packageInfo.versionCode;
    }

    /**
     * @param turnTo 活动的名字
     * @param pic1   第一页图片id
     * @param pic2   第二页图片id
     * @param pic3   第三页图片id
     * @param pic4   第四页图片id
     */
    private void initFragment(Class turnTo, int pic1, int pic2, int pic3, int pic4, ShareBean shareBean) {// 实例化后，初始化各个界面。给fragmentList赋值
        // Builds five pages: the first four show pic1 to pic4, and the fifth has no picture but
        // carries the target activity, the link values and the last-page flag that shows its
        // button. The adapter uses the support fragment manager and is attached to viewPage, so
        // viewPage and context must already be set, which every path that calls requestPermission
        // does first.
        fragmentList = new ArrayList<Fragment>();
        YinDaoFragment pageOne = new YinDaoFragment();
        YinDaoFragment pageTwo = new YinDaoFragment();
        YinDaoFragment pageThree = new YinDaoFragment();
        YinDaoFragment pageFour = new YinDaoFragment();
        YinDaoFragment pageFive = new YinDaoFragment();

        // 将资源中的图片添加到容器中
        pageOne.setPic(pic1);
        pageTwo.setPic(pic2);
        pageThree.setPic(pic3);
        pageFour.setPic(pic4);

        pageFive.setTurnTo(turnTo);
        pageFive.setIsLast(true);
        pageFive.setShareBean(shareBean);
        Log.e("WelcomeActy+initFragmen",shareBean.isH5_startUp()+"-----"+shareBean.getName_uri());
        // The fragment falls back to its host activity when this context is null.
        pageFive.setmContext(context);

        fragmentList.add(pageOne);
        fragmentList.add(pageTwo);
        fragmentList.add(pageThree);
        fragmentList.add(pageFour);
        fragmentList.add(pageFive);

        myFragmentPageAdapter = new MyFragmentPageAdapter(getSupportFragmentManager(), fragmentList);
        viewPage.setAdapter(myFragmentPageAdapter);
    }
}
