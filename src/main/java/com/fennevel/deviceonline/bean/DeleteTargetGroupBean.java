package com.fennevel.deviceonline.bean;

/**
 * Reply of deleteTargetGroup: {errCode}.
 */
public class DeleteTargetGroupBean extends RespBaseBean {
}
