/*
 * Parsed qryMessages reply; the alarm messages sit under result.trkList, the key name the track
 * replies also use, and may be null.
 */
package com.fennevel.deviceonline.bean;

import java.util.List;

/**
 * Reply of qryMessages: {errCode, result:{trkList:[MessageBean]}}.
 */
public class MessagesBean extends RespBaseBean {

    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public static class ResultBean {
        private List<MessageBean> trkList;

        public List<MessageBean> getTrkList() {
            return trkList;
        }
    }
}
