/*
 * Stand-in for the Baidu location SDK (a renderer and a device, not rebuilt here): only the members the app calls.
 */
package com.baidu.location;

public interface BDLocationListener {
    void onReceiveLocation(BDLocation location);
}
