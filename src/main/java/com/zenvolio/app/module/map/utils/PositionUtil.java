/*
 * Converts a coordinate from the BD-09 system to GCJ-02 with the standard inverse formula.
 */
package com.zenvolio.app.module.map.utils;

import com.baidu.mapapi.model.LatLng;

/** Coordinate systems: Baidu's BD-09 and China's GCJ-02. */
public class PositionUtil {

    public static LatLng bd09_To_Gcj02(double lat, double lng) {
        double x = lng - 0.0065;
        double y = lat - 0.006;
        // Trace: lat 0.006, lng 0.0065 give x = y = 0, so z is 0 and the result is (0, 0).
        double z = Math.sqrt(x * x + y * y) - 0.00002 * Math.sin(y * Math.PI * 3000.0 / 180.0);
        double theta = Math.atan2(y, x) - 0.000003 * Math.cos(x * Math.PI * 3000.0 / 180.0);
        return new LatLng(z * Math.sin(theta), z * Math.cos(theta));
    }
}
