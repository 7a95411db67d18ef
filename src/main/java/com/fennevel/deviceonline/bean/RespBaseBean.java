package com.fennevel.deviceonline.bean;

import java.io.Serializable;

/**
 * Common part of every server reply: errCode is 0 on success, -26 when the login token has
 * expired. Serializable because the inner classes of LatestTracksBean and TargetsBean carry their
 * enclosing reply with them when they are serialised.
 */
public class RespBaseBean implements Serializable {

    private int errCode;

    public int getErrCode() {
        return errCode;
    }
}
