/*
 * Stand-in for the Baidu map SDK (a renderer and a device, not rebuilt here): only the members the app calls.
 */
package com.baidu.mapapi.map;

import android.graphics.Point;

import com.baidu.mapapi.model.LatLng;

/** Web Mercator between degrees and the view's pixels, for the map's centre and zoom (256 px tiles). */
public class Projection {

    private final BaiduMap map;

    Projection(BaiduMap map) {
        this.map = map;
    }

    private double scale() {
        return 256 * Math.pow(2, map.status.zoom);
    }

    private static double y(double latitude) {
        double sin = Math.sin(Math.toRadians(latitude));
        return 0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI);
    }

    public Point toScreenLocation(LatLng latLng) {
        double scale = scale();
        LatLng centre = map.status.target;
        double dx = (latLng.longitude - centre.longitude) / 360 * scale;
        double dy = (y(latLng.latitude) - y(centre.latitude)) * scale;
        return new Point((int) Math.round(map.width / 2.0 + dx), (int) Math.round(map.height / 2.0 + dy));
    }

    public LatLng fromScreenLocation(Point point) {
        double scale = scale();
        LatLng centre = map.status.target;
        double longitude = centre.longitude + (point.x - map.width / 2.0) / scale * 360;
        double y = y(centre.latitude) + (point.y - map.height / 2.0) / scale;
        double latitude = Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * y))));
        return new LatLng(latitude, longitude);
    }
}
