/*
 * Write-only request body for creating a group. The name is set on a separately built GroupBean,
 * which is attached with setGroup.
 */
package com.fennevel.deviceonline.model;

/**
 * 创建组Model: {loginToken, group:{name}}.
 */
public class CreateGroupParam {

    private String loginToken;//用户令牌
    private GroupBean group;

    public void setLoginToken(String loginToken) {
        this.loginToken = loginToken;
    }

    public void setGroup(GroupBean group) {
        this.group = group;
    }

    public static class GroupBean {
        private String name;//组名

        public void setName(String name) {
            this.name = name;
        }
    }
}
