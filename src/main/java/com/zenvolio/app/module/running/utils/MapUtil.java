/*
 * Keeps one lazily created MapUtil per process.
 */
package com.zenvolio.app.module.running.utils;

/** The running module's map helper, one for the app. */
public class MapUtil {

    private static MapUtil instance;

    /**
     * synchronized stops two threads from each creating an instance on first use.
     */
    public static synchronized MapUtil getInstance() {
        if (instance == null) {
            instance = new MapUtil();
        }
        return instance;
    }
}
