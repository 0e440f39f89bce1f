/*
 * Holds one row of the BusinessMessageConversation table as plain getters and setters, with no
 * logic of its own. Its fields mirror the table's columns by name, and the table keys it by id
 * alone, so unlike MessageConversation the role takes no part in the key.
 */
package com.zenvolio.core.database.bean;

/** A shop system conversation of a role (its syscode), as the device keeps it. */
public class BusinessMessageConversation {

    /**
     * Unique on its own in the table; a second row with the same id conflicts even when it belongs
     * to another role.
     */
    private String id;
    private int syscode;
    private long rid;
    private String name;
    private int unreadNumber;
    private long latestMsgTime;
    private String latestMsgDesc;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getSyscode() {
        return syscode;
    }

    public void setSyscode(int syscode) {
        this.syscode = syscode;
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

    public int getUnreadNumber() {
        return unreadNumber;
    }

    public void setUnreadNumber(int unreadNumber) {
        this.unreadNumber = unreadNumber;
    }

    public long getLatestMsgTime() {
        return latestMsgTime;
    }

    public void setLatestMsgTime(long latestMsgTime) {
        this.latestMsgTime = latestMsgTime;
    }

    public String getLatestMsgDesc() {
        return latestMsgDesc;
    }

    public void setLatestMsgDesc(String latestMsgDesc) {
        this.latestMsgDesc = latestMsgDesc;
    }
}
