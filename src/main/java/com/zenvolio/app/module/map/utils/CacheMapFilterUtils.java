/*
 * Stores per-role long weights, one per section type key, in a SharedPreferences file of their
 * own. Each rid gets the file "map_filter_" plus the rid, so roles never share values. A key that
 * was never set reads as 0.
 */
package com.zenvolio.app.module.map.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.zenvolio.core.BaseApplication;

/** The weight from which each drawer section of a role loads its next batch, kept on the device (0: the top). */
public class CacheMapFilterUtils {

    private final SharedPreferences preferences;

    private CacheMapFilterUtils(long rid) {
        preferences = BaseApplication.getContext().getSharedPreferences("map_filter_" + rid, Context.MODE_PRIVATE);
    }

    /**
     * Returns a new wrapper on every call. Instances for the same rid all read and write the same
     * preferences file.
     */
    public static CacheMapFilterUtils getInstance(long rid) {
        return new CacheMapFilterUtils(rid);
    }

    /** Keeps the weight the section of the type ("1", "2" or "3") goes on from. */
    public void setWeight(String type, long weight) {
        // apply writes asynchronously. The getters below read back keys "1", "2" and "3".
        preferences.edit().putLong(type, weight).apply();
    }

    public long getFilterWeight() {
        return preferences.getLong("1", 0);
    }

    public long getSortWeight() {
        return preferences.getLong("2", 0);
    }

    public long getExpertWeight() {
        return preferences.getLong("3", 0);
    }
}
