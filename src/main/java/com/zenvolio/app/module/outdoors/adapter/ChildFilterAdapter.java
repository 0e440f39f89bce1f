/*
 * Holds a filter choice's shown content and its filter key.
 */
package com.zenvolio.app.module.outdoors.adapter;

/** The filter list's adapter; its items are a filter's choices. */
public class ChildFilterAdapter {

    public static class Item {
        public String content;
        public String filterKey;
    }
}
