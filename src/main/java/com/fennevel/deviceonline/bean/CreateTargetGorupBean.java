package com.fennevel.deviceonline.bean;

/**
 * Reply of createTargetGroup: {errCode, errMsg}.
 */
public class CreateTargetGorupBean extends RespBaseBean {

    private String errMsg;

    public String getErrMsg() {
        return errMsg;
    }
}
