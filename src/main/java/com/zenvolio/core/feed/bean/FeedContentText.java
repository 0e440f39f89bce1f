/*
 * Gson reads the "text" key of a feed's content JSON into it.
 */
package com.zenvolio.core.feed.bean;

/** A text feed's content (Gson target). */
public class FeedContentText {

    private String text;

    public String getText() {
        return text;
    }
}
