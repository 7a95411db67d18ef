/*
 * Request body for sending a command to terminals. It names the command by cmdId, lists the target
 * terminal ids, and carries command arguments as key/value pairs in pList. sync and timeout say
 * whether to wait for the terminals' replies and for how many seconds.
 */
package com.fennevel.deviceonline.model;

import java.util.List;

/**
 * 下发终端指令提交参数Model:
 * {loginToken, sync, channel, timeout, cmdId, termIdList, pList:[{k, v}]}.
 */
public class SendTerminalCmdParam {

    private String loginToken;//用户令牌
    private boolean sync;//是否同步等待终端应答
    /**
     * Int fields that are never set stay 0, so a body built without setChannel or setTimeout sends
     * 0 for them.
     */
    private int channel;
    private int timeout;//超时(秒)
    private String cmdId;//指令id
    private List<String> termIdList;
    private List<PListBean> pList;//指令参数

    public void setLoginToken(String loginToken) {
        this.loginToken = loginToken;
    }

    public void setSync(boolean sync) {
        this.sync = sync;
    }

    public void setChannel(int channel) {
        this.channel = channel;
    }

    public void setTimeout(int timeout) {
        this.timeout = timeout;
    }

    public void setCmdId(String cmdId) {
        this.cmdId = cmdId;
    }

    public void setTermIdList(List<String> termIdList) {
        this.termIdList = termIdList;
    }

    public void setPList(List<PListBean> pList) {
        this.pList = pList;
    }

    public static class PListBean {
        private String k;
        private String v;

        public void setK(String k) {
            this.k = k;
        }

        public void setV(String v) {
            this.v = v;
        }
    }
}
