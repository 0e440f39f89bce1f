/*
 * Stand-in for the Baidu map SDK (a renderer and a device, not rebuilt here): only the members the app calls.
 */
package com.baidu.mapapi.map;

/** Which gestures and controls the map has. */
public class UiSettings {

    boolean overlooking;
    boolean rotate;
    boolean compass;

    /**
     * Stored only; no gesture or compass changes.
     */
    public void setOverlookingGesturesEnabled(boolean enabled) {
        overlooking = enabled;
    }

    public void setRotateGesturesEnabled(boolean enabled) {
        rotate = enabled;
    }

    public void setCompassEnabled(boolean enabled) {
        compass = enabled;
    }
}
