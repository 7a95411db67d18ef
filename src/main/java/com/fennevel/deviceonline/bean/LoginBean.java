package com.fennevel.deviceonline.bean;

/**
 * Reply of login: {errCode, result:{loginToken}}. delMessages and updateMsgAttrs replies are
 * parsed into it too, only for their errCode.
 */
public class LoginBean extends RespBaseBean {

    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public static class ResultBean {
        private String loginToken;

        public String getLoginToken() {
            return loginToken;
        }
    }
}
