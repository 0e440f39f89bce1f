/*
 * Stand-in for the Baidu map SDK (a renderer and a device, not rebuilt here): only the members the app calls.
 */
package com.baidu.mapapi.map;

/** A place of the map's own that was tapped. */
public class MapPoi {
}
