package com.fennevel.deviceonline.bean;

import java.io.Serializable;

/**
 * A reading, alarm or state of a track point (wpList); v is a ':'-separated record.
 * Serializable because it sits inside the serializable track point.
 */
public class WpListBean implements Serializable {

    private String v;

    public String getV() {
        return v;
    }
}
