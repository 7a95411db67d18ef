/*
 * Write-only request body for deleting messages. The caller's id list is kept as the same object,
 * not copied.
 */
package com.fennevel.deviceonline.model;

import java.util.List;

/**
 * 删除消息Model: {loginToken, msgIdList}; each id is "msgId|createTime".
 */
public class DelMessagesParam {

    private String loginToken;//用户令牌
    private List<String> msgIdList;

    public void setLoginToken(String loginToken) {
        this.loginToken = loginToken;
    }

    public void setMsgIdList(List<String> msgIdList) {
        this.msgIdList = msgIdList;
    }
}
