package com.fennevel.deviceonline.model;

import java.util.List;

/**
 * 查询目标提交参数Model: {loginToken, targetIdList}. An empty targetIdList asks for every target.
 */
public class QryTargetsPostParam {

    private List<String> targetIdList;
    private String loginToken;//用户令牌

    public void setTargetIdList(List<String> targetIdList) {
        this.targetIdList = targetIdList;
    }

    public void setLoginToken(String loginToken) {
        this.loginToken = loginToken;
    }
}
