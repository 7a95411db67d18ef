package com.fennevel.deviceonline.bean;

import java.io.Serializable;

/**
 * A key/value parameter of a track point (pList), value kept as the string the server sends.
 * Serializable because it sits inside the serializable track point.
 */
public class PListBean implements Serializable {

    private String k;
    private String v;

    public String getK() {
        return k;
    }

    public String getV() {
        return v;
    }
}
