/*
 * Stand-in for the Baidu map SDK (a renderer and a device, not rebuilt here): only the members the app calls.
 */
package com.baidu.mapapi.map;

/** What an overlay is made from. */
public abstract class OverlayOptions {

    abstract Overlay create();
}
