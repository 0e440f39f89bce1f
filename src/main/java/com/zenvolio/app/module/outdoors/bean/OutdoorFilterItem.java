/*
 * A plain holder pairing a filter title with its list of choices.
 */
package com.zenvolio.app.module.outdoors.bean;

import com.zenvolio.app.module.outdoors.adapter.ChildFilterAdapter;

import java.util.List;

/** A filter group: its title and its choices. */
public class OutdoorFilterItem {

    private String title;
    /**
     * Null until setItems is called; getItems then returns that same list.
     */
    private List<ChildFilterAdapter.Item> items;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public List<ChildFilterAdapter.Item> getItems() {
        return items;
    }

    public void setItems(List<ChildFilterAdapter.Item> items) {
        this.items = items;
    }
}
