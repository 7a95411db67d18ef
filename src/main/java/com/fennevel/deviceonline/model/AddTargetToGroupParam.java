/*
 * Write-only request body for adding targets to one group: callers set the login token, the group
 * id and the target ids through setters.
 */
package com.fennevel.deviceonline.model;

import java.util.List;

/**
 * 添加设备到组Model: {loginToken, groupId, targetIdList}.
 */
public class AddTargetToGroupParam {

    private String loginToken;//用户令牌
    private String groupId;//组id
    /**
     * Stored as the same list object the caller passes in, not a copy.
     */
    private List<String> targetIdList;

    public void setLoginToken(String loginToken) {
        this.loginToken = loginToken;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public void setTargetIdList(List<String> targetIdList) {
        this.targetIdList = targetIdList;
    }
}
