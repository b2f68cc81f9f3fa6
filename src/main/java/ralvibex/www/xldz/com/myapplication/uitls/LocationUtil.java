/*
 * Finds the device position and keeps it in public static fields that other code reads directly.
 * initLocation picks GPS if enabled, otherwise the network provider, takes the last known fix or a
 * fixed default, and registers a listener for updates. Each update rewrites longitude and latitude
 * and calls getAddress. getAddress reverse-geocodes one point into address text and, when a match
 * is found, posts a message with what = 1 to the caller's Handler. All state is static and shared,
 * so a later initLocation call replaces the provider, the location and the registered listener.
 */
package ralvibex.www.xldz.com.myapplication.uitls;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import java.util.List;

/**
 * 获取经度，纬度信息的工具类
 */
public class LocationUtil {

    public static LocationManager locationManager;
    private static String provider;
    /**
     * Holds the fix or default read at init time. Later updates do not change it; they only
     * refresh longitude and latitude.
     */
    public static Location location;
    /**
     * The listener currently registered, kept so the next initLocation call can unregister it
     * first.
     */
    private static LocationListener listener;

    public static double longitude;//经度
    public static double latitude;//纬度

    /**
     * 初始化定位信息
     */
    public static void initLocation(final Context context, final Handler mHandler) {

        // A new listener is created on every call and replaces the one registered before. Every
        // status or provider change shows the same toast.
        LocationListener locationListener = new LocationListener() {
            // Provider的状态在可用、暂时不可用和无服务三个状态直接切换时触发此函数

            @Override
            public void onStatusChanged(String provider, int status, Bundle extras) {
                Toast.makeText(context, "请检查网络或GPS是否打开", Toast.LENGTH_LONG).show();
            }

            // Provider被enable时触发此函数，比如GPS被打开
            @Override
            public void onProviderEnabled(String provider) {
                Toast.makeText(context, "请检查网络或GPS是否打开", Toast.LENGTH_LONG).show();
            }

            // Provider被disable时触发此函数，比如GPS被关闭
            @Override
            public void onProviderDisabled(String provider) {
                Toast.makeText(context, "请检查网络或GPS是否打开", Toast.LENGTH_LONG).show();
            }

            // 当坐标改变时触发此函数，如果Provider传进相同的坐标，它就不会被触发
            @Override
            public void onLocationChanged(Location location) {
                // The parameter hides the static location field, so only longitude and latitude
                // follow the updates.
                longitude = location.getLongitude();
                latitude = location.getLatitude();
                getAddress(location, context, mHandler);
            }
        };

        //获取地理位置管理器
        locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        //获取所有可用的位置提供器
        List<String> providers = locationManager.getProviders(true);
        // getProviders(true) lists only enabled providers. With neither GPS nor network on, a
        // toast is shown and no listener is registered, and the fields keep whatever an earlier
        // call left in them.
        if (providers.contains(LocationManager.GPS_PROVIDER)) {
            //如果是GPS
            provider = LocationManager.GPS_PROVIDER;
        } else if (providers.contains(LocationManager.NETWORK_PROVIDER)) {
            //如果是Network
            provider = LocationManager.NETWORK_PROVIDER;
        } else {
            Toast.makeText(context, "请检查网络或GPS是否打开", Toast.LENGTH_LONG).show();
            return;
        }
        // On API 23 and later the method stops silently unless fine or coarse location is granted,
        // so the caller must obtain the permission first. By then the provider field is already
        // set, but no fix is read and no listener is registered.
        if (Build.VERSION.SDK_INT >= 23) {
            if ((ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED)
                    && (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED)) {
                return;
            }
        }
        location = locationManager.getLastKnownLocation(provider);
        // With no last fix, a fixed default position is used and resolved once. Otherwise
        // longitude and latitude are taken from the last fix.
        if (location == null) {
            longitude = 119.20;
            latitude = 31.78;
            // The default point is wrapped in a Location so getAddress can geocode it the same way
            // as a real fix.
            location = new android.location.Location(provider);
            location.setLatitude(latitude);
            location.setLongitude(longitude);
            getAddress(location, context, mHandler);
        } else {
            longitude = location.getLongitude();
            latitude = location.getLatitude();
        }
        if (listener != null) {
            locationManager.removeUpdates(listener);
        }
        listener = locationListener;
        // Updates may arrive as often as every 50 ms with no minimum distance, and each one runs a
        // geocoder lookup in getAddress. This overload delivers callbacks on the calling thread's
        // Looper, so it must be called from a thread that has one, such as the main thread.
        locationManager.requestLocationUpdates(provider, 50, 0, locationListener);
        
    }

    /**
     * 获取地址信息
     */
    public static String getAddress(Location location, Context context, Handler mHandler) {
        // Returns the built address text, or an empty string when location is null, no address is
        // found or the lookup fails.
        StringBuilder sb = new StringBuilder();
        if (location != null) {
            Geocoder gc = new Geocoder(context);
            Log.e("位置信息", "the flag is " + gc.isPresent());

            try {
                // Asks for at most one result and blocks until the geocoder answers. Any failure
                // here, including a null list, ends in the catch and shows a toast.
                List<Address> addList = gc.getFromLocation(location.getLatitude(), location.getLongitude(), 1);//解析经纬度
                Log.e("经度", Double.toString(location.getLatitude()));
                Log.e("纬度", Double.toString(location.getLongitude()));
                if (addList.size() > 0) {
                    Address ad = addList.get(0);
                    // getMaxAddressLineIndex is inclusive, hence the <=. It is -1 when the address
                    // has no lines, and then the loop is skipped.
                    for (int i = 0; i <= ad.getMaxAddressLineIndex(); i++) {
                        sb.append(ad.getAddressLine(i)).append("\n");//获取设备的地理位置，精确到门牌号
                    }
                    // StringBuilder appends any field the address lacks as "null".
                    sb.append(ad.getCountryName());//获取国家
                    sb.append("_").append(ad.getFeatureName());//地名，如希尔顿酒店，谷歌
                    sb.append("_").append(ad.getLocality());//获取城市
                    sb.append("_").append(ad.getPostalCode());//邮编，如210000
                    sb.append("_").append(ad.getCountryCode());//国家码，如法国FR
                    sb.append("_").append(ad.getAdminArea());//省，直辖市
                    sb.append("_").append(ad.getSubAdminArea());//区，县级别
                    sb.append("_").append(ad.getThoroughfare());//周边街道名称,如莫泰168
                    sb.append("_").append(ad.getSubLocality());
                    sb.append("_").append(ad.getLatitude());
                    sb.append("_").append(ad.getLongitude());
                    Log.e("获取到的地理位置为：", sb.toString());
                    // The message carries only a fixed "--" under "name"; the address text is
                    // logged and returned but not sent to the handler.
                    Message msg = new Message();
                    msg.what = 1;
                    Bundle bundle = new Bundle();
                    bundle.putString("name", "--");
                    msg.setData(bundle);
                    mHandler.sendMessage(msg);
                }
            } catch (Exception e) {
                Toast.makeText(context, "报错", Toast.LENGTH_LONG).show();
                e.printStackTrace();
            }
        } else {
            Log.e("错误", "未找到location");
        }
        return sb.toString();
    }
}
