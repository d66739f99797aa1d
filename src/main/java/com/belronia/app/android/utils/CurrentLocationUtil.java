/*
 * Wraps the AMap location client in high-accuracy mode. A caller builds it, then calls
 * startLocation with a listener. Each successful fix is copied into the UserInfo singleton, commit
 * is called with the context, the fix is logged, and it is then passed to the listener. Failures
 * are passed on as an error code and message. Without a positive interval the client stops after
 * the first callback; onDestroy must be called last to release the client.
 */
package com.belronia.app.android.utils;

import android.content.Context;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.pami.utils.MLog;
import com.belronia.app.android.beans.UserInfo;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 当前位置工具类
 *
 */
public class CurrentLocationUtil implements AMapLocationListener {
    //声明AMapLocationClientOption对象
    private AMapLocationClientOption mLocationOption = null;
    private AMapLocationClient mlocationClient = null;
    private Context mContext = null;
    /**
     * A value of -1 or any non-positive value means a single fix; a positive value is passed to
     * setInterval so that fixes repeat.
     */
    private long intervalTime = -1;
    private OnCurrentLocationListener onCurrentLocationListener = null;

    public CurrentLocationUtil(Context mContext) {
        this.mContext = mContext;
        init();
    }

    public CurrentLocationUtil(Context mContext, long intervalTime) {
        // The delegated constructor runs init while intervalTime still holds -1, so init never
        // applies an interval here; it is set afterwards and the option object is pushed to the
        // client again.
        this(mContext);
        this.intervalTime = intervalTime;
        if (intervalTime > 0) {
            //设置定位间隔
            mLocationOption.setInterval(intervalTime);
            mlocationClient.setLocationOption(mLocationOption);
        }
    }

    /**
     * Creates the option object and the client, registers this object as the callback, and applies
     * the option object to the client.
     */
    private void init() {
        //初始化定位参数
        mLocationOption = new AMapLocationClientOption();
        //初始化定位
        mlocationClient = new AMapLocationClient(mContext);
        //设置定位回调监听
        mlocationClient.setLocationListener(this);
        //设置定位模式为高精度模式
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        if (intervalTime > 0) {
            //设置定位间隔
            mLocationOption.setInterval(intervalTime);
        }
        //设置定位参数
        mlocationClient.setLocationOption(mLocationOption);
    }

    @Override
    public void onLocationChanged(AMapLocation amapLocation) {
        try {
            if (amapLocation != null) {
                if (amapLocation.getErrorCode() == 0) {
                    StringBuffer sb = new StringBuffer();
                    //errCode等于0代表定位成功，其他的为定位失败
                    int locationType = amapLocation.getLocationType();
                    double latitude = amapLocation.getLatitude();
                    double longitude = amapLocation.getLongitude();
                    String address = amapLocation.getAddress();
                    double altitude = amapLocation.getAltitude();
                    // Each setter returns the same UserInfo, which allows the chain; the numbers
                    // are stored as strings, for example a latitude of 31.2 becomes "31.2".
                    UserInfo.getInstance().setLa(amapLocation.getLatitude() + "")
                            .setLo(amapLocation.getLongitude() + "")
                            .setAlt(amapLocation.getAltitude() + "")
                            .setAccuracy(amapLocation.getAccuracy() + "")
                            .setLocation_address(amapLocation.getAddress())
                            .setProvince(amapLocation.getProvince())//获取省
                            .setCity(amapLocation.getCity());
                    UserInfo.getInstance().commit(mContext);
                    float accuracy = amapLocation.getAccuracy();

                    String locationTypeValue = "";
                    // Type codes are turned into labels used only in the debug log; a code that is
                    // not listed, such as 3, leaves the label empty.
                    switch (locationType) {
                        case 1:
                            locationTypeValue = "GPS定位结果";
                            break;
                        case 2:
                            locationTypeValue = "前次定位结果";
                            break;
                        case 4:
                            locationTypeValue = "缓存定位结果";
                            break;
                        case 5:
                            locationTypeValue = "Wifi定位结果";
                            break;
                        case 6:
                            locationTypeValue = "基站定位结果";
                            break;
                        case 8:
                            locationTypeValue = "离线定位结果";
                            break;
                    }
                    sb.append("当前定位结果来源：");
                    sb.append(locationTypeValue + "\t");
                    sb.append("纬度：");
                    sb.append(latitude + "\t");//获取纬度
                    sb.append("经度：");
                    sb.append(longitude + "\t");//获取经度
                    sb.append("精度(米)：");
                    sb.append(accuracy + "\t");
                    sb.append("海拔(米)：");
                    sb.append(altitude + "\t");
                    SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    // getTime gives epoch milliseconds, which are formatted here as local date and
                    // time.
                    Date date = new Date(amapLocation.getTime());
                    sb.append("定位时间：");
                    sb.append(df.format(date) + "\t");

                    String country = amapLocation.getCountry();
                    String province = amapLocation.getProvince();
                    String city = amapLocation.getCity();
                    String district = amapLocation.getDistrict();
                    String street = amapLocation.getStreet();
                    String streetNum = amapLocation.getStreetNum();

                    String cityCode = amapLocation.getCityCode();
                    String adCode = amapLocation.getAdCode();
                    String aoiName = amapLocation.getAoiName();


                    sb.append("国家：");
                    sb.append(country + "\t");
                    sb.append("省：");
                    sb.append(province + "\t");
                    sb.append("城市：");
                    sb.append(city + "\t");
                    sb.append("城市编码：");
                    sb.append(cityCode + "\t");
                    sb.append("城区：");
                    sb.append(district + "\t");
                    sb.append("地区编码：");
                    sb.append(adCode + "\t");
                    sb.append("街道：");
                    sb.append(street + "\t");
                    sb.append("街道门牌号：");
                    sb.append(streetNum + "\t");
                    sb.append("当前定位点的AOI信息：");
                    sb.append(aoiName + "\t");
                    sb.append("地址：");
                    sb.append(address + "\t");

                    // The assembled text is only logged; the listener receives the raw
                    // AMapLocation object.
                    MLog.e("locationDebug", sb.toString());
                    if (onCurrentLocationListener != null) {
                        onCurrentLocationListener.onCurrentLocation(amapLocation);
                    }
                } else {
                    if (onCurrentLocationListener != null) {
                        // The numeric error code is passed to the listener as a string.
                        onCurrentLocationListener.onError("" + amapLocation.getErrorCode(), amapLocation.getErrorInfo());
                    }
                    MLog.e("locationDebug", "location Error, ErrCode:"
                            + amapLocation.getErrorCode() + ", errInfo:"
                            + amapLocation.getErrorInfo());
                }
            } else {
                if (onCurrentLocationListener != null) {
                    // A null location is reported with code "-1" and empty error info.
                    onCurrentLocationListener.onError("-1", "");
                }
            }
        } catch (Exception e) {
            // Exceptions from this block are printed and swallowed, including those thrown by the
            // listener, so the stop step below still runs.
            e.printStackTrace();
        }

        // 未设置定位间隔时只定位一次
        if (intervalTime <= 0) {
            // In one-shot mode this stop happens after a failed callback as well as a successful
            // one.
            mlocationClient.stopLocation();
        }

    }

    /**
     * 设定定位回调的Listener并开始定位
     */
    public void startLocation(OnCurrentLocationListener onCurrentLocationListener) {
        // This replaces any listener set earlier and is assigned before the client starts, so the
        // first callback already sees it.
        this.onCurrentLocationListener = onCurrentLocationListener;
        mlocationClient.startLocation();
    }

    /**
     * 销毁此对象，不然会暂用资源
     */
    public void onDestroy() {
        // The client is nulled afterwards, so calling startLocation or onDestroy again after this
        // throws NullPointerException.
        mlocationClient.stopLocation();
        mlocationClient.onDestroy();
        mlocationClient = null;
        mLocationOption = null;
    }

    /**
     * 定位用的Listener
     */
    public OnCurrentLocationListener getOnCurrentLocationListener() {
        return onCurrentLocationListener;
    }

    /**
     * 定位用的Listener
     */
    public void setOnCurrentLocationListener(OnCurrentLocationListener onCurrentLocationListener) {
        // A listener swapped in while fixes are running takes effect on the next callback.
        this.onCurrentLocationListener = onCurrentLocationListener;
    }

    /**
     * One of the two methods is called per callback: onCurrentLocation on success, onError on
     * failure or on a null location.
     */
    public interface OnCurrentLocationListener {
        /**
         * 定位成功的回调
         */
        public void onCurrentLocation(AMapLocation amapLocation);


        /**
         * 定位过程出现问题的回调
         */
        public void onError(String errCode, String errInfo);
    }
}
