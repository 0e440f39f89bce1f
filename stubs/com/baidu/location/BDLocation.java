/*
 * Stand-in for the Baidu location SDK (a renderer and a device, not rebuilt here): only the members the app calls.
 */
package com.baidu.location;

/** A fix: its place, accuracy radius in metres and address. */
public class BDLocation {

    private final double latitude;
    private final double longitude;
    private final float radius;
    private final String address;

    public BDLocation(double latitude, double longitude, float radius, String address) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.radius = radius;
        this.address = address;
    }

    public boolean hasAddr() {
        return address != null && !address.isEmpty();
    }

    public boolean hasRadius() {
        return radius > 0;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public float getRadius() {
        return radius;
    }

    public String getAddrStr() {
        return address;
    }
}
