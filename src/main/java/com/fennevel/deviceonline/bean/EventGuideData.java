package com.fennevel.deviceonline.bean;

/**
 * EventBus event asking MainActivity to show guide page number type.
 */
public class EventGuideData {

    private int type;

    public EventGuideData(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
