/*
 * Shows the device's position on a map and hands the first fix to the rest of the app. getLocation
 * checks coarse location permission and, if it is missing, only asks the hosting Activity for it.
 * Otherwise it enables the map's location layer and starts a location client whose fixes arrive in
 * the inner listener. The listener draws each fix on the map and, while isFirstLoc is true,
 * records the coordinate, calls the optional LocationSuccessListener and animates the map there.
 * It then copies the coordinate into MyApplication.
 */
package com.fennevel.deviceonline.logic;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.fennevel.deviceonline.base.Constant;
import com.fennevel.deviceonline.base.MyApplication;

public class LocationLogic {
    BaiduMap mBaiduMap;
    MapView mMapView;
    LocationClient mLocClient;
    /**
     * Created with the object, so every client made by getLocation registers this same listener
     * instance.
     */
    public MyLocationListenner myListener = new MyLocationListenner();
    /**
     * Gates recording, the success callback and the camera move in onReceiveLocation; nothing in
     * this class assigns false to it.
     */
    Boolean isFirstLoc = true;
    Context context;
    LatLng currentLatlng;
    public LocationLogic(Context context, BaiduMap mBaiduMap, MapView mMapView) {
        this.context=context;
        this.mBaiduMap=mBaiduMap;
        this.mMapView=mMapView;
    }

    public void getLocation() {
        //申请权限
        int permission = ContextCompat.checkSelfPermission(context,
                "android.permission.ACCESS_COARSE_LOCATION");
        // When permission is missing no client is started; getLocation has to be called again
        // after the grant. The context must be an Activity here or the cast throws.
        if (permission != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions((Activity) context, new String[]{"android.permission.ACCESS_COARSE_LOCATION"},
                    Constant.ACCESS_COARSE_LOCATION_CODE);
        } else {
            // 开启定位图层
            mBaiduMap.setMyLocationEnabled(true);
            // 定位初始化
            mLocClient = new LocationClient(context);
            mLocClient.registerLocationListener(myListener);
            LocationClientOption option = new LocationClientOption();
            option.setLocationMode(LocationClientOption.LocationMode
                    .Hight_Accuracy);// 高定位度
            // 可选，默认高精度，设置定位模式，高精度，低功耗，仅设备
            option.setCoorType("bd09ll");// 可选，默认gcj02，设置返回的定位结果坐标系

            option.setOpenGps(true);// 可选，默认false,设置是否使用gps
            int span = 0;
            option.setScanSpan(span);// 可选，默认0，即仅定位一次，设置发起定位请求的间隔需要大于等于1000ms才是有效的

            mLocClient.setLocOption(option);
            mLocClient.start();
        }
    }
    /**
     * Returns null until getLocation has passed the permission check, because the client is only
     * created there.
     */
    public LocationClient getLocationClient(){
           return mLocClient;
    }
    /**
     * 定位SDK监听函数
     */
    public class MyLocationListenner implements BDLocationListener {

        @Override
        public void onReceiveLocation(BDLocation location) {

            // map view 销毁后不在处理新接收的位置
            if (location == null || mMapView == null) {
                return;
            }
            // Accuracy comes from the fix's radius, while the direction is a fixed 100 rather than
            // a measured heading.
            MyLocationData locData = new MyLocationData.Builder()
                    .accuracy(location.getRadius())
                    // 此处设置开发者获取到的方向信息，顺时针0-360
                    .direction(100).latitude(location.getLatitude())
                    .longitude(location.getLongitude()).build();
            mBaiduMap.setMyLocationData(locData);
            // Besides updating the map, this branch is the only place currentLatlng is assigned.
            if (isFirstLoc) {
                currentLatlng = new LatLng(location.getLatitude(), location.getLongitude());
                if (locationSuccessListener!=null)
                {
                    locationSuccessListener.OnLocationClickListener(currentLatlng);
                }
                MapStatus.Builder builder = new MapStatus.Builder();
                builder.target(currentLatlng).zoom(18.0f);
                mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder
                        .build()));
            }
            // The application context must be MyApplication for this cast. It receives
            // currentLatlng, which is only assigned inside the isFirstLoc branch.
            MyApplication myApplication=(MyApplication) context.getApplicationContext();
            myApplication.setcurrentLocation(currentLatlng);

        }

        public void onReceivePoi(BDLocation poiLocation) {
        }
        @Override
        public void onConnectHotSpotMessage(String s, int i) {

        }
    }
    /**
     * Null by default; the listener checks it before calling, so a fix arriving before it is set
     * is not reported.
     */
    LocationSuccessListener locationSuccessListener;
    public void setOnLocationSuccessListener(LocationSuccessListener locationSuccessListener) {
        this.locationSuccessListener=locationSuccessListener;
    }
    public interface LocationSuccessListener {
        void OnLocationClickListener(LatLng latLng);
    }
}
