/*
 * Stand-in for the Baidu map SDK (a renderer and a device, not rebuilt here): only the members the app calls.
 */
package com.baidu.mapapi.map;

/** Something drawn on the map. */
public class Overlay {

    BaiduMap map;

    public void remove() {
        if (map != null) {
            map.remove(this);
        }
    }
}
