/*
 * Immutable value: all fields are fixed in the constructor, and NotifyCenterHandler both stores it
 * and rebuilds it from rows.
 */
package com.zenvolio.core.database.bean;

/** A notification of a role, as the device keeps it. */
public class DbNotifyBean {

    private long rid;
    private String content;
    private long time;
    /**
     * Kept as 1 or 0 in the read column.
     */
    private boolean read;

    public DbNotifyBean(long rid, String content, long time, boolean read) {
        this.rid = rid;
        this.content = content;
        this.time = time;
        this.read = read;
    }

    public long getRid() {
        return rid;
    }

    public String getContent() {
        return content;
    }

    public long getTime() {
        return time;
    }

    public boolean isRead() {
        return read;
    }
}
