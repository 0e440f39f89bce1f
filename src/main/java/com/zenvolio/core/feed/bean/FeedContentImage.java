/*
 * Filled by Gson from a feed's content JSON, with keys as FeedPublishActivity writes them.
 */
package com.zenvolio.core.feed.bean;

/** An image feed's content (Gson target). */
public class FeedContentImage {

    private String text;
    private String[] images;

    public String[] getImages() {
        return images;
    }
}
