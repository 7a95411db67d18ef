package com.fennevel.deviceonline.model;

/**
 * A converted coordinate pair (latitude, longitude in degrees), as handed to the Tencent and
 * Amap navigation links.
 */
public class Gps {

    private double wgLat;
    private double wgLon;

    public Gps(double wgLat, double wgLon) {
        this.wgLat = wgLat;
        this.wgLon = wgLon;
    }

    public double getWgLat() {
        return wgLat;
    }

    public double getWgLon() {
        return wgLon;
    }
}
