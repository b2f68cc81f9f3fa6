/*
 * Fills a shared header with weather data from a server query and the current district from a
 * location service, for activities that extend this abstract class. initView looks up the header
 * views, and initData must run after it because every callback writes into those views. initData
 * requests the weather once and chooses the location provider by Android version. On API 26 and
 * above, a Timer rebuilds an AMap client every 5 s; below that, a Baidu client polls every 5 s.
 * onDestroy cancels the timer and stops whichever client exists.
 */
package ralvibex.www.xldz.com.myapplication.activity;

import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.ImageView;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

import com.lib.utils.myutils.app.BaseActivity;
import ralvibex.www.xldz.com.myapplication.R;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class   CommonHeadBaseActivity  extends BaseActivity {
    private TextView sw_tem;
    private TextView sw_sd;
    private TextView sn_tem;
    private TextView sn_sd;
    private TextView kqzl;
    private ImageView kq_layout;
    /**
     * The Baidu client, created only on the pre-API-26 path.
     */
    private LocationClient mLocationClient = null;

    public AMapLocationListener mLocationListener;
 /**
  * The AMap client, replaced with a fresh instance on every timer tick.
  */
 public    AMapLocationClient mLocationClient1=null;
    @Override
    public void initView() {
        sw_tem = (TextView) findViewById(R.id.sw_tem);
        sw_sd = (TextView) findViewById(R.id.sw_sd);
        sn_tem = (TextView) findViewById(R.id.sn_tem);
        sn_sd = (TextView) findViewById(R.id.sn_sd);
        kqzl = (TextView) findViewById(R.id.kqzl);
        kq_layout = (ImageView) findViewById(R.id.kq_layout);
    }

    @Override
    public void initData() {
        // API 26 is Android 8.0. From that level on, the AMap path is used.
        if (Build.VERSION.SDK_INT >= 26) {
            // Cancelling any earlier timer keeps repeated initData calls from running several
            // polling loops at once.
            if(timer!=null){
                timer.cancel();
            }
            timer = new Timer();
            // A delay of 0 and a period of 5000 ms give a first run at once and then one every 5
            // s, all on the Timer's background thread.
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    initLocationNew();
                }
            }, 0, 5000);
        }else {
            //百度的定位
            initLocation();
        }
        // Runs once per initData on both branches. The weather is not polled.
        getWeather();
    }

    public void getWeather() {
        // With the two parameters below, a success parses the JSON body into the header. The error
        // callback does nothing, so a failed request leaves the header as it was.
        new QueryMethod().setParamsMap(new ParamsMap() {
            @Override
            public Map<String, String> getParam() {
                Map<String, String> params = new HashMap<>();
                params.put("modal", "PlusAirConditionerService");
                params.put("action", "getWeatherData");
                return params;
            }
        }).setSuccessCallBack(new SuccessCallBack() {
            @Override
            public void success(String info, boolean isPullToRefresh) {
                Log.e("ktapp","air="+info);
                try {
                    // The "result" value is taken as text and parsed again, which works whether
                    // the server nests an object or a JSON string. A missing key throws before any
                    // view changes.
                    JSONObject vv = new JSONObject(info);
                    String result = vv.get("result").toString();
                    JSONObject jsonObjects = new JSONObject(result);
                    String weather = jsonObjects.optString("weather");
                    kqzl.setText(weather);

                    // Any text not matched here, including the empty string optString gives for a
                    // missing key, falls to the same icon as the fifth case.
                    if (weather.equals("晴")) {
                        kq_layout.setImageResource(R.mipmap.ico_tq_qt);
                    } else if (weather.equals("多云")) {
                        kq_layout.setImageResource(R.mipmap.ico_tq_dy);
                    } else if (weather.equals("阴")) {
                        kq_layout.setImageResource(R.mipmap.ico_tq_yt);
                    } else if (weather.equals("阵雨")) {
                        kq_layout.setImageResource(R.mipmap.ico_tq_zhy);
                    } else if (weather.equals("中雨")) {
                        kq_layout.setImageResource(R.mipmap.ico_tq_zy);
                    } else if (weather.equals("大雨")) {
                        kq_layout.setImageResource(R.mipmap.ico_tq_day);
                    } else if (weather.equals("小雨")) {
                        kq_layout.setImageResource(R.mipmap.ico_tq_xy);
                    } else {
                        kq_layout.setImageResource(R.mipmap.ico_tq_zy);
                    }
                    // optString returns an empty string for absent keys, so a reply with no
                    // temperatures shows "℃~℃".
                    String temp = jsonObjects.optString("temp");
                    String l_tmp = jsonObjects.optString("l_tmp");
                    String h_tmp = jsonObjects.optString("h_tmp");
                    jsonObjects.optString("r_tmp");
                    String city = jsonObjects.optString("city");
                    sw_tem.setText(city + "市");
                    // For example, l_tmp "18" and h_tmp "26" display as 18℃~26℃.
                    sn_tem.setText(l_tmp + "℃~" + h_tmp + "℃");
                    sn_sd.setText(temp);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }).setErrorCallBack(new ErrorCallBack() {
            @Override
            public void error() {

            }
        }).toQuery();
    }

   Timer timer;
    /**
     * Called from the timer thread every 5 s. Exceptions are caught here, so one failed tick does
     * not stop later ticks.
     */
    public void  initLocationNew(){

        try{
            // Each tick replaces the client; the previous one is stopped and destroyed before a
            // new one is created.
            if(null != mLocationClient1){
                //停定位
                mLocationClient1.stopLocation();
                mLocationClient1.onDestroy();
            }
        mLocationClient1 = new AMapLocationClient(this.getApplicationContext());

        mLocationListener = new AMapLocationListener() {
            @Override
            public void onLocationChanged(AMapLocation amapLocation) {
                if (amapLocation != null) {
                    // Error code 0 is AMap's success value.
                    if (amapLocation.getErrorCode() == 0) {
                        //定位成功，显示区县信息
                         if (amapLocation.getDistrict()!=null) {
                             sw_sd.setText(amapLocation.getDistrict());
                             return;
                         }
                    } else {
                        //显示错误信息，ErrCode是错误码，errInfo是错误信息
                        Log.e("AmapError","location Error, ErrCode:"
                                + amapLocation.getErrorCode() + ", errInfo:"
                                + amapLocation.getErrorInfo());
                    }
                }
                // Reached for a null location, a nonzero error code or a null district. The early
                // return above is the only way to skip it.
                sw_sd.setText("--");

            }
        };

        //设置定位监听
        mLocationClient1.setLocationListener(mLocationListener);


        // The option sets a 100000 ms interval, but the timer replaces the client every 5 s. In
        // practice, each client is used for its first fix.
        AMapLocationClientOption mLocationOption=new AMapLocationClientOption();
        mLocationOption.setLocationPurpose(AMapLocationClientOption.AMapLocationPurpose.SignIn);
        //设置定位模式为AMapLocationMode.Hight_Accuracy，高精度模式。
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);

        //设置定位间隔
        mLocationOption.setInterval(100000);
        //设置是否返回地址信息
        mLocationOption.setNeedAddress(true);
        //设置定位请求超时时间
        mLocationOption.setHttpTimeOut(20000);

        // Stopping before starting makes the client run with the option just set.
        if(null != mLocationClient1){
            mLocationClient1.setLocationOption(mLocationOption);
            //停定位
            mLocationClient1.stopLocation();
            //开始定位
            mLocationClient1.startLocation();
        }
    }catch(Exception e){
        e.printStackTrace();
    }

    }

    /**
     * Called once from initData. The client keeps polling until onDestroy stops it.
     */
    public void initLocation() {
        mLocationClient = new LocationClient(getApplicationContext());
        LocationClientOption option = new LocationClientOption();

        //设置是否使用gps
        option.setOpenGps(true);
        option.setAddrType("all");
        //设置返回的定位结果坐标系
        option.setCoorType("bd09ll");
        option.setPriority(2);

        option.setProdName("locSDKDemo2"); //注册产品名称

        //设置发起定位请求的间隔，单位ms
        option.setScanSpan(5000);
        mLocationClient.setLocOption(option);
        //启动定位
        mLocationClient.start();
        // The listener is registered after start(). Results then arrive every 5 s, as set by the
        // scan span.
        mLocationClient.registerLocationListener(new BDLocationListener() {
            @Override
            public void onReceiveLocation(BDLocation location) {
                StringBuffer sb = new StringBuffer(10);

                if (location == null) {
                    sw_sd.setText("--");
                } else {
                    // 网络定位结果
                    if (location.getLocType() == 161){
                        // Any other location type shows "--", the same as a null location.
                        sb.append(location.getDistrict());
                        sw_sd.setText(sb.toString());
                    } else {
                        sw_sd.setText("--");
                    }
                }
            }

            public void onReceivePoi(BDLocation poiLocation) {


            }
        });


    }
    Handler handler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            char name = msg.getData().getChar("name");
            sw_sd.setText(name);
        }
    };
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The timer is cancelled first so that no tick creates a new AMap client during teardown.
        if (null != timer) {
            timer.cancel();
        }
        // The Baidu client is stopped and dropped only if it had started.
        if (null != mLocationClient) {
            if (mLocationClient.isStarted()) {
                mLocationClient.stop();
                mLocationClient = null;
            }
        }
        // The AMap client is always destroyed, but it is stopped first only when it is still
        // running.
        if(null != mLocationClient1){
            if (mLocationClient1.isStarted()){
                mLocationClient1.stopLocation();
            }
            mLocationClient1.onDestroy();
        }
    }
}
