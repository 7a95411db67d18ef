package com.fennevel.deviceonline.bean;

/**
 * Reply of removeTargetsFromGroup: {errCode}.
 */
public class RemoveTargetFromGroupBean extends RespBaseBean {
}
