package com.fennevel.deviceonline.bean;

/**
 * Reply of addTargetsToGroup: {errCode}.
 */
public class AddTargetToGroup extends RespBaseBean {
}
