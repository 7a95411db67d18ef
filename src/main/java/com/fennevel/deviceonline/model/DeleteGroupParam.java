/*
 * Holds the two values a group delete request carries, the group's id and the login token, each
 * read and written through its own getter and setter.
 */
package com.fennevel.deviceonline.model;

/**
 * 删除组Model
 *
 */
public class DeleteGroupParam {
    private String groupId;//组id

    private String loginToken;

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getLoginToken() {
        return loginToken;
    }

    public void setLoginToken(String loginToken) {
        this.loginToken = loginToken;
    }


}
