/*
 * Gson fills it from the live item list. content is a JSON string whose keys depend on type.
 * LiveItemListAdapter parses it on every bind and shows it raw when it is not a JSON object.
 */
package com.zenvolio.app.module.live.bean;

/** An item of a live (Gson target): its sender, type (1 text .. 5 live room), content JSON and time. */
public class LiveItem {

    private long id;
    private long senderId;
    private String senderName;
    private String senderImg;
    private int type;
    private String content;
    private long createTime;

    public long getId() {
        return id;
    }

    public long getSenderId() {
        return senderId;
    }

    public String getSenderName() {
        return senderName;
    }

    public String getSenderImg() {
        return senderImg;
    }

    public int getType() {
        return type;
    }

    public String getContent() {
        return content;
    }

    public long getCreateTime() {
        return createTime;
    }
}
