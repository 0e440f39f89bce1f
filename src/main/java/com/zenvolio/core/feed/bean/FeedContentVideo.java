/*
 * Gson fills its fields from a video feed's content JSON; a missing duration stays 0.
 */
package com.zenvolio.core.feed.bean;

/** A video feed's content (Gson target). */
public class FeedContentVideo {

    private String text;
    private String video;
    private String videoImage;
    private int duration;

    public String getVideoImage() {
        return videoImage;
    }
}
