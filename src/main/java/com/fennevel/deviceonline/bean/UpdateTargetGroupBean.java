package com.fennevel.deviceonline.bean;

/**
 * Reply of updateTargetGroup: {errCode}.
 */
public class UpdateTargetGroupBean extends RespBaseBean {
}
