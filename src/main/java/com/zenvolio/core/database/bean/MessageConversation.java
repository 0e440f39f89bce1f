/*
 * Holds one row of the MessageConversation table as plain getters and setters;
 * MessageConversationHandler fills it column by column when reading and copies every field back
 * when saving.
 */
package com.zenvolio.core.database.bean;

/** A chat conversation of a role, as the device keeps it. */
public class MessageConversation {

    /**
     * Conversation key, unique only together with rid.
     */
    private String id;
    private long rid;
    private String name;
    private String avatar;
    private String latestMsgDesc;
    private long latestMsgTime;
    /**
     * Written back as is by saveOrReplace, so a stale value here overwrites the stored count.
     */
    private int unreadNumber;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public long getRid() {
        return rid;
    }

    public void setRid(long rid) {
        this.rid = rid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getLatestMsgDesc() {
        return latestMsgDesc;
    }

    public void setLatestMsgDesc(String latestMsgDesc) {
        this.latestMsgDesc = latestMsgDesc;
    }

    public long getLatestMsgTime() {
        return latestMsgTime;
    }

    public void setLatestMsgTime(long latestMsgTime) {
        this.latestMsgTime = latestMsgTime;
    }

    public int getUnreadNumber() {
        return unreadNumber;
    }

    public void setUnreadNumber(int unreadNumber) {
        this.unreadNumber = unreadNumber;
    }
}
