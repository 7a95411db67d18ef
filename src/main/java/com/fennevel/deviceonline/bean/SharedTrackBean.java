/*
 * Holds the parsed share-track reply; with no setters, its fields are filled only by parsing, and
 * errCode comes from RespBaseBean.
 */
package com.fennevel.deviceonline.bean;

/**
 * Reply of qryShareTrackUrl: {errCode, result:{url}}.
 */
public class SharedTrackBean extends RespBaseBean {

    /**
     * Stays null unless the parsed reply sets it, so check it before calling getUrl.
     */
    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public static class ResultBean {
        private String url;

        public String getUrl() {
            return url;
        }
    }
}
