/*
 * Converts a Baidu BD-09 point to GCJ-02. It subtracts fixed offsets from longitude and latitude,
 * corrects the resulting radius and angle with small sine and cosine terms, and returns a Gps with
 * latitude passed first.
 */
package com.fennevel.deviceonline.util;

import com.fennevel.deviceonline.model.Gps;

/**
 * 坐标系转换
 *
 */
public class RxLocationUtils {

    private static final double X_PI = 3.1415926535897932384626 * 3000.0 / 180.0;

    /**
     * 百度坐标（BD-09）转火星坐标（GCJ-02），腾讯、高德地图使用 GCJ-02
     */
    public static Gps BD09ToGCJ02(double bdLat, double bdLon) {
        double x = bdLon - 0.0065;
        double y = bdLat - 0.006;
        double z = Math.sqrt(x * x + y * y) - 0.00002 * Math.sin(y * X_PI);
        double theta = Math.atan2(y, x) - 0.000003 * Math.cos(x * X_PI);
        double gcjLon = z * Math.cos(theta);
        double gcjLat = z * Math.sin(theta);
        return new Gps(gcjLat, gcjLon);
    }
}
