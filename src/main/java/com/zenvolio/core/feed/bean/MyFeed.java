/*
 * Carries a feed both to the server and into local storage, where FeedHandler keeps it as Gson
 * JSON. feedContent and location are themselves JSON strings, nested inside that JSON as plain
 * text. The parsed content objects are transient, so Gson leaves them out when saving and reading,
 * and they must be set again after a feed is loaded.
 */
package com.zenvolio.core.feed.bean;

/** A feed of the role (Gson target): its time, type (1 text, 2 images, 3 video), content JSON and place JSON. */
public class MyFeed {

    /**
     * Zero until set; the publish constructor never sets it.
     */
    private long feedId;
    private long feedTime;
    private int feedType;
    private String feedContent;
    private String location;
    private boolean localFeed;
    /**
     * Set by SendFeedUtils before the feed is stored, so the JSON and the failure column agree.
     */
    private boolean sendingFailure;
    private transient FeedContentText feedContentText;
    private transient FeedContentImage feedContentImage;
    private transient FeedContentVideo feedContentVideo;

    public MyFeed() {
    }

    public MyFeed(long feedTime, int feedType, String feedContent, String location) {
        this.feedTime = feedTime;
        this.feedType = feedType;
        this.feedContent = feedContent;
        this.location = location;
    }

    public long getFeedId() {
        return feedId;
    }

    public void setFeedId(long feedId) {
        this.feedId = feedId;
    }

    public long getFeedTime() {
        return feedTime;
    }

    public int getFeedType() {
        return feedType;
    }

    public String getFeedContent() {
        return feedContent;
    }

    public String getLocation() {
        return location;
    }

    public boolean isLocalFeed() {
        return localFeed;
    }

    public void setLocalFeed(boolean localFeed) {
        this.localFeed = localFeed;
    }

    public boolean isSendingFailure() {
        return sendingFailure;
    }

    public void setSendingFailure(boolean sendingFailure) {
        this.sendingFailure = sendingFailure;
    }

    public void setFeedContentText(FeedContentText feedContentText) {
        this.feedContentText = feedContentText;
    }

    public void setFeedContentImage(FeedContentImage feedContentImage) {
        this.feedContentImage = feedContentImage;
    }

    public void setFeedContentVideo(FeedContentVideo feedContentVideo) {
        this.feedContentVideo = feedContentVideo;
    }
}
