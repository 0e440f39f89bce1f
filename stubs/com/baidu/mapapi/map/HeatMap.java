/*
 * Stand-in for the Baidu map SDK (a renderer and a device, not rebuilt here): only the members the app calls.
 */
package com.baidu.mapapi.map;

/** A heat map layer. */
public class HeatMap {

    BaiduMap map;

    public void removeHeatMap() {
        if (map != null) {
            map.heatMap = null;
        }
    }
}
