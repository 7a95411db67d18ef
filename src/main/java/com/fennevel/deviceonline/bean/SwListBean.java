package com.fennevel.deviceonline.bean;

import java.io.Serializable;

/**
 * A switch record of a track point: id 1 is the machine's on/off switch, bit 0 of bits is on.
 * Serializable because it sits inside the serializable track point.
 */
public class SwListBean implements Serializable {

    private int id;
    private long bits;

    public int getId() {
        return id;
    }

    public long getBits() {
        return bits;
    }
}
