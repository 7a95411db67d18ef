/*
 * Parsed existUser reply; result is filled only by parsing, so it is null when the reply has none.
 */
package com.fennevel.deviceonline.bean;

/**
 * Reply of existUser: {errCode, result:{exists}}.
 */
public class ExistUserBean extends RespBaseBean {

    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public static class ResultBean {
        private boolean exists;

        public boolean isExists() {
            return exists;
        }
    }
}
