/*
 * Wraps the AMap location client in one shared instance. Adding a listener (re)starts a location
 * request, and each successful fix is turned into a province and city name, saved through SpUtils
 * and announced to every registered listener. When a user is logged in, the fix is then reported
 * to the server with its coordinates. The listener list is guarded by the instance lock, and
 * callbacks run over a copy, so a listener may add or remove listeners from inside its callback.
 */
package com.briladex.play.location;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.briladex.play.application.MXApplication;
import com.briladex.play.corenet.network.http.HttpCallback;
import com.briladex.play.corenet.network.http.HttpError;
import com.briladex.play.corenet.network.network.presenter.UserPresenter;
import com.briladex.play.corenet.network.respbean.NoDataRespBean;
import com.briladex.play.utils.LoginGuard;
import com.briladex.play.utils.SpUtils;
import com.briladex.play.utils.StringUtils;

import java.util.ArrayList;

public class LocationManager implements AMapLocationListener {
    private static LocationManager instance;
    //声明AMapLocationClient类对象
    public AMapLocationClient client;
    //声明AMapLocationClientOption对象
    public AMapLocationClientOption option = null;

    private ArrayList<LocationCallback> listeners = new ArrayList<>();

    private LocationManager() {

    }

    /**
     * Created on the first call and then kept in the static field.
     */
    public static LocationManager getInstance() {
        if (instance == null) {
            instance = new LocationManager();
        }
        return instance;
    }

    /**
     * Removing a listener that was never added does nothing.
     */
    public void removeListener(LocationCallback listenter) {
        synchronized (this) {
            if (listeners.contains(listenter))
                listeners.remove(listenter);
        }
    }

    /**
     * Null and already-registered listeners are not added again, but every call, those included,
     * restarts location through startLocation.
     */
    public void addListener(LocationCallback listener) {
        synchronized (this) {
            if (listener != null && !listeners.contains(listener))
                listeners.add(listener);
            startLocation();
        }
    }

    /**
     * Each call stops the previous client, if any, then builds and starts a new client with a
     * fresh option, with the manager itself as the listener. The interval is in milliseconds: 1000
     * * 3600 * 60 = 216,000,000, which is 60 hours and still fits in an int.
     */
    public void startLocation() {
        // 重复启动定位
        if (client != null) {
            // The old client is stopped before the field is overwritten, since nothing else holds
            // a reference to it afterwards.
            client.stopLocation();
        }
        //初始化定位
        client = new AMapLocationClient(MXApplication.get());
        // 初始化定位参数
        option = new AMapLocationClientOption();
        // 设置定位回调监听
        client.setLocationListener(this);
        //设置定位模式为AMapLocationMode.Battery_Saving，低功耗模式。
        option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Battery_Saving);
        //设置定位间隔为60小时
        option.setInterval(1000 * 3600 * 60);
        //给定位客户端对象设置定位参数
        client.setLocationOption(option);
        //启动定位
        client.startLocation();
    }

    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        if (aMapLocation != null) {
            // Only a fix with error code 0 is used; null or failed fixes leave the stored values
            // and the listeners untouched.
            if (aMapLocation.getErrorCode() == 0) {
                String city = aMapLocation.getCity();
                String province = aMapLocation.getProvince();
                    // Suffixes are stripped from both names. For example, a city "北京市" becomes
                    // "北京", which matches the municipality check below, so the province becomes
                    // "北京" and the city becomes the district.
                    province = StringUtils.removeSuffix(province, "省");
                    province = StringUtils.removeSuffix(province, "市");
                    city = StringUtils.removeSuffix(city, "省");
                    city = StringUtils.removeSuffix(city, "市");
                // 直辖市：省份取城市名，城市取区名
                if (StringUtils.equalsNullable(city, "北京") || StringUtils.equalsNullable(city, "天津") ||
                        StringUtils.equalsNullable(city, "重庆") || StringUtils.equalsNullable(city, "上海")) {
                    province = city;
                    city = aMapLocation.getDistrict();
                }
                // Saved before the listeners are called, so a callback can read the new province
                // and city from SpUtils.
                SpUtils.setProvince(MXApplication.get(), province);
                SpUtils.setCity(MXApplication.get(), city);
                // Callbacks are iterated over a copy taken under the lock that guards add and remove.
                ArrayList<LocationCallback> snapshot;
                synchronized (this) {
                    snapshot = new ArrayList<>(listeners);
                }
                for (LocationCallback callback : snapshot) {
                    callback.onLocationUpdated();
                }
                // Listeners are notified even when logged out; only the server report needs a
                // login.
                if (!LoginGuard.isLoggedIn()) {
                    return;
                }
                // Latitude and longitude are turned into strings by concatenation with an empty
                // string and reported with the normalized names; a failed report is ignored.
                new UserPresenter(MXApplication.get()).reportDl(province, city, null, null,
                        aMapLocation.getLatitude() + "",
                        aMapLocation.getLongitude() + "", new HttpCallback() {
                    @Override
                    public void onSuccess(Object obj) {
                        NoDataRespBean respBean = (NoDataRespBean) obj;
                    }

                    @Override
                    public void onFailure(HttpError error) {
                    }
                });
            }
        }
    }


    /**
     * Carries no arguments; the new province and city are already written to SpUtils when it is
     * called.
     */
    public interface LocationCallback {
        void onLocationUpdated();
    }
}
