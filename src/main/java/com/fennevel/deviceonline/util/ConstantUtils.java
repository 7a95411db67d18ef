/*
 * Provides two helpers for terminal data. isLost compares a report time with the current time
 * against a fixed 30-minute limit. getConverter turns a WGS-84 coordinate into BD-09 in two
 * stages: first to GCJ-02 through the private transform helpers and the ellipsoid constants, then
 * to BD-09 with a small polar adjustment and fixed offsets.
 */
package com.fennevel.deviceonline.util;

import com.baidu.mapapi.model.LatLng;

/**
 * 常用的判断与坐标转换
 *
 */
public class ConstantUtils {

    /** 超过 30 分钟未上报视为离线，单位毫秒 */
    private static final long LOST_TIME = 30 * 60 * 1000;

    private static final double PI = 3.1415926535897932384626;
    private static final double X_PI = PI * 3000.0 / 180.0;
    /** 克拉索夫斯基椭球长半轴 */
    private static final double A = 6378245.0;
    /** 克拉索夫斯基椭球第一偏心率平方 */
    private static final double EE = 0.00669342162296594323;

    /**
     * 终端是否失联
     *
     * @param sysTime  当前时间（毫秒）
     * @param termTime 终端最后上报时间（毫秒）
     * @return 超过 30 分钟未上报返回 true
     */
    public static boolean isLost(long sysTime, long termTime) {
        // The limit is strict: a gap of exactly 1,800,000 ms still counts as online, and 1,800,001
        // ms counts as lost. A termTime later than sysTime gives a negative gap, which is never
        // lost.
        return sysTime - termTime > LOST_TIME;
    }

    /**
     * 终端上报的 GPS 坐标（WGS-84）转成百度坐标（BD-09）：先转火星坐标（GCJ-02），再转百度坐标
     */
    public static LatLng getConverter(LatLng sourceLatLng) {
        double lat = sourceLatLng.latitude;
        double lon = sourceLatLng.longitude;
        // WGS-84 -> GCJ-02，国外坐标不偏移
        double gcjLat = lat;
        double gcjLon = lon;
        // Points outside the rectangle tested by outOfChina skip the GCJ-02 shift, so for them
        // only the BD-09 step is applied to the raw coordinate.
        if (!outOfChina(lat, lon)) {
            // Both polynomials take offsets from the point 105°E, 35°N. The next lines rescale
            // their outputs to degree offsets, using the ellipsoid's meridian and parallel radii
            // at this latitude.
            double dLat = transformLat(lon - 105.0, lat - 35.0);
            double dLon = transformLon(lon - 105.0, lat - 35.0);
            double radLat = lat / 180.0 * PI;
            double magic = Math.sin(radLat);
            magic = 1 - EE * magic * magic;
            double sqrtMagic = Math.sqrt(magic);
            dLat = (dLat * 180.0) / ((A * (1 - EE)) / (magic * sqrtMagic) * PI);
            dLon = (dLon * 180.0) / (A / sqrtMagic * Math.cos(radLat) * PI);
            gcjLat = lat + dLat;
            gcjLon = lon + dLon;
        }
        // GCJ-02 -> BD-09
        double z = Math.sqrt(gcjLon * gcjLon + gcjLat * gcjLat) + 0.00002 * Math.sin(gcjLat * X_PI);
        // Works in polar form about the origin: it nudges the radius and the angle slightly, then
        // converts back to Cartesian form and adds fixed offsets.
        double theta = Math.atan2(gcjLat, gcjLon) + 0.000003 * Math.cos(gcjLon * X_PI);
        double bdLon = z * Math.cos(theta) + 0.0065;
        double bdLat = z * Math.sin(theta) + 0.006;
        // LatLng takes latitude first, the reverse of the lon/lat order used in the calculation.
        return new LatLng(bdLat, bdLon);
    }

    private static boolean outOfChina(double lat, double lon) {
        return lon < 72.004 || lon > 137.8347 || lat < 0.8293 || lat > 55.8271;
    }

    private static double transformLat(double x, double y) {
        double ret = -100.0 + 2.0 * x + 3.0 * y + 0.2 * y * y + 0.1 * x * y + 0.2 * Math.sqrt(Math.abs(x));
        ret += (20.0 * Math.sin(6.0 * x * PI) + 20.0 * Math.sin(2.0 * x * PI)) * 2.0 / 3.0;
        ret += (20.0 * Math.sin(y * PI) + 40.0 * Math.sin(y / 3.0 * PI)) * 2.0 / 3.0;
        ret += (160.0 * Math.sin(y / 12.0 * PI) + 320 * Math.sin(y * PI / 30.0)) * 2.0 / 3.0;
        return ret;
    }

    private static double transformLon(double x, double y) {
        double ret = 300.0 + x + 2.0 * y + 0.1 * x * x + 0.1 * x * y + 0.1 * Math.sqrt(Math.abs(x));
        ret += (20.0 * Math.sin(6.0 * x * PI) + 20.0 * Math.sin(2.0 * x * PI)) * 2.0 / 3.0;
        ret += (20.0 * Math.sin(x * PI) + 40.0 * Math.sin(x / 3.0 * PI)) * 2.0 / 3.0;
        ret += (150.0 * Math.sin(x / 12.0 * PI) + 300.0 * Math.sin(x / 30.0 * PI)) * 2.0 / 3.0;
        return ret;
    }
}
