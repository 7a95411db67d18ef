/*
 * Carries a message id, a read flag and the user's login token for a request that updates a
 * message's state. A new instance starts with the flag false and both strings null.
 */
package com.fennevel.deviceonline.model;

/**
 * 更新消息状态
 *
 */
public class UpdateMsgAttrsParam {
    private String msgId;
    private boolean readed;
    private String loginToken;//用户令牌

    public String getMsgId() {
        return msgId;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public boolean isReaded() {
        return readed;
    }

    public void setReaded(boolean readed) {
        this.readed = readed;
    }

    public String getLoginToken() {
        return loginToken;
    }

    public void setLoginToken(String loginToken) {
        this.loginToken = loginToken;
    }
}
