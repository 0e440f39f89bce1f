/*
 * Gson fills every field from the live replies, and only recomnds can change after parsing,
 * through its setter. anchors and recomnds stay JSON strings for callers to parse. rid is what
 * LiveItemListAdapter compares with the viewer's role to decide whether to show delete.
 */
package com.zenvolio.app.module.live.bean;

/** A live (Gson target): owner role, title, poster, type (1 own, 2 with anchors, 3 official), anchors and recommends as JSON. */
public class LiveInfo {

    private long id;
    private long rid;
    private String title;
    private String poster;
    private int type;
    private String anchors;
    private String recomnds;
    private int comments;
    private boolean collect;

    public long getId() {
        return id;
    }

    public long getRid() {
        return rid;
    }

    public String getTitle() {
        return title;
    }

    public String getPoster() {
        return poster;
    }

    public int getType() {
        return type;
    }

    public String getAnchors() {
        return anchors;
    }

    public String getRecomnds() {
        return recomnds;
    }

    public void setRecomnds(String recomnds) {
        this.recomnds = recomnds;
    }

    public int getComments() {
        return comments;
    }

    public boolean isCollect() {
        return collect;
    }
}
