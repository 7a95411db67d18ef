package com.fennevel.deviceonline.bean;

/**
 * Reply of sendTerminalCmd: {errCode}.
 */
public class SendTerminalCmdBean extends RespBaseBean {
}
