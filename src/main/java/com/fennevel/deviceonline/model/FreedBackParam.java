/*
 * Carries a feedback submission into a request body: four string fields, each set through its own
 * setter, and no getters or checks.
 */
package com.fennevel.deviceonline.model;

/**
 * 意见反馈提交参数Model: {submitter, contact, content, loginToken}.
 */
public class FreedBackParam {

    private String submitter;//提交人
    private String contact;//联系方式
    private String content;//反馈内容
    private String loginToken;//用户令牌

    public void setSubmitter(String submitter) {
        this.submitter = submitter;
    }

    public void setContact(String contact) {
        this.contact = contact;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setLoginToken(String loginToken) {
        this.loginToken = loginToken;
    }
}
