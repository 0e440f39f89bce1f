/*
 * Stand-in for the Baidu map SDK (a renderer and a device, not rebuilt here): only the members the app calls.
 */
package com.baidu.mapapi.map;

import android.graphics.Bitmap;

/** A marker's icon. */
public class BitmapDescriptor {

    final Bitmap bitmap;

    BitmapDescriptor(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }
}
