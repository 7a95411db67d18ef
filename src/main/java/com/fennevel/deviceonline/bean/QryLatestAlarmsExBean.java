/*
 * Parsed qryLatestAlarmsEx reply listing targets with recent alarms; result and almInfoList are
 * set only by parsing, so either may be null.
 */
package com.fennevel.deviceonline.bean;

import java.util.List;

/**
 * Reply of qryLatestAlarmsEx: {errCode, result:{almInfoList:[{termId, tarId, tarType}]}}.
 */
public class QryLatestAlarmsExBean extends RespBaseBean {

    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public static class ResultBean {
        private List<AlmInfoListBean> almInfoList;

        public List<AlmInfoListBean> getAlmInfoList() {
            return almInfoList;
        }

        /**
         * One alarm entry; termId, tarId and tarType stay the strings the server sends.
         */
        public static class AlmInfoListBean {
            private String termId;
            private String tarId;
            private String tarType;

            public String getTermId() {
                return termId;
            }

            public String getTarId() {
                return tarId;
            }

            public String getTarType() {
                return tarType;
            }
        }
    }
}
