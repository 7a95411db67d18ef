package com.fennevel.deviceonline.model;

/**
 * 登录提交参数Model
 *
 */
public class LoginPostParam {

    /**
     * Every field is public. The account and password start empty: callers set id, idType,
     * password and devToken before sending.
     */
    public int appId = 7;
    public String id = "";
    public String idType = "";
    public String password = "";//帐号密码
    public String devType = "android";//设备类型
    public String devToken = "";//推送令牌
    public String serverId = "nongji";
    public String captchaId = "";
    public String captcha = "";

    /**
     * Prints every field, the password included, so whatever is logged from this carries the
     * credential.
     */
    @Override
    public String toString() {
        return "LoginPostParam{" +
                "appId=" + appId +
                ", id='" + id + '\'' +
                ", idType='" + idType + '\'' +
                ", password='" + password + '\'' +
                ", devType='" + devType + '\'' +
                ", devToken='" + devToken + '\'' +
                ", serverId='" + serverId + '\'' +
                ", captchaId='" + captchaId + '\'' +
                ", captcha='" + captcha + '\'' +
                '}';
    }
}
