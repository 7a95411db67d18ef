package com.fennevel.deviceonline.bean;

/**
 * Reply of sendMessage: {errCode}.
 */
public class SendMessageBean extends RespBaseBean {
}
