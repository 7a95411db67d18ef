package com.fennevel.deviceonline.bean;

/**
 * One alarm message of qryMessages: title is "title|sendTime", content starts with
 * "targetId:". Also the row type of the greenDAO MessageBeanDao, keyed by msgId.
 */
public class MessageBean {

    private String msgId;
    private String title;
    private String content;
    private String createTime;
    private boolean readed;

    public String getMsgId() {
        return msgId;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public boolean getReaded() {
        return readed;
    }

    public void setReaded(boolean readed) {
        this.readed = readed;
    }
}
