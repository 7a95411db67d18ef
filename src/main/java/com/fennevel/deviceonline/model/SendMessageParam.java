/*
 * Request body for sending a message. The message fields live in a nested MsgBean, which is built
 * with setters and attached through setMsg; the login token sits beside it at the top level.
 */
package com.fennevel.deviceonline.model;

/**
 * 发送短信提交参数Model: {msg:{type, title, sender, receiver, content}, loginToken}.
 */
public class SendMessageParam {

    private MsgBean msg;
    private String loginToken;//用户令牌

    public void setMsg(MsgBean msg) {
        this.msg = msg;
    }

    public void setLoginToken(String loginToken) {
        this.loginToken = loginToken;
    }

    /**
     * Every field, including type, is a plain string with no checks here, so whatever the caller
     * sets goes straight into the body.
     */
    public static class MsgBean {
        private String type;
        private String title;
        private String sender;
        private String receiver;
        private String content;

        public void setType(String type) {
            this.type = type;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setSender(String sender) {
            this.sender = sender;
        }

        public void setReceiver(String receiver) {
            this.receiver = receiver;
        }

        public void setContent(String content) {
            this.content = content;
        }
    }
}
