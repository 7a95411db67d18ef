/*
 * Request body for saving user profile settings: a login token plus a list of SysInfo items, each
 * made of a scope, a property name and a value. Both classes can be filled through the all-field
 * constructor, or through the no-argument constructor followed by setters.
 */
package com.fennevel.deviceonline.model;

import java.util.List;

/**
 * 保存用户配置提交参数Model: {loginToken, itemList:[{scope, propName, propValue}]}.
 */
public class SaveProfilePostParam {

    private String loginToken;//用户令牌
    private List<SysInfo> itemList;

    public SaveProfilePostParam() {
    }

    /**
     * Keeps the given list itself, so later changes the caller makes to that list show up in this
     * body.
     */
    public SaveProfilePostParam(String loginToken, List<SysInfo> itemList) {
        this.loginToken = loginToken;
        this.itemList = itemList;
    }

    public void setLoginToken(String loginToken) {
        this.loginToken = loginToken;
    }

    public void setItemList(List<SysInfo> itemList) {
        this.itemList = itemList;
    }

    /**
     * One profile property, e.g. scope "user", propName "push_rcv", propValue "1".
     */
    public static class SysInfo {
        private String scope;
        private String propName;
        private String propValue;

        public SysInfo() {
        }

        /**
         * All three values are plain strings, so a flag such as push_rcv is sent as "1" rather
         * than as a number.
         */
        public SysInfo(String scope, String propName, String propValue) {
            this.scope = scope;
            this.propName = propName;
            this.propValue = propValue;
        }

        public void setScope(String scope) {
            this.scope = scope;
        }

        public void setPropName(String propName) {
            this.propName = propName;
        }

        public void setPropValue(String propValue) {
            this.propValue = propValue;
        }
    }
}
