/*
 * Stand-in for the Baidu map SDK (a renderer and a device, not rebuilt here): only the members the app calls.
 */
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/** The map view: a plain background, each marker's icon above its point and the device's place as a dot. */
public class TextureMapView extends View {

    private static boolean customEnable;
    private static String customStylePath;
    private final BaiduMap map = new BaiduMap(this);
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean resumed = true;

    public TextureMapView(Context context) {
        super(context);
    }

    public TextureMapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Only stored: no custom style is applied to the drawing, unlike the SDK.
     */
    public static void setMapCustomEnable(boolean enable) {
        customEnable = enable;
    }

    public static void setCustomMapStylePath(String path) {
        customStylePath = path;
    }

    public static String getCustomMapStylePath() {
        return customEnable ? customStylePath : null;
    }

    /**
     * Does nothing; the SDK shows or hides its zoom buttons.
     */
    public void showZoomControls(boolean show) {
    }

    public BaiduMap getMap() {
        return map;
    }

    public void onResume() {
        resumed = true;
    }

    public void onPause() {
        resumed = false;
    }

    public void onDestroy() {
        resumed = false;
    }

    public boolean isResumed() {
        return resumed;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        map.sized(w, h);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            map.tap(new Point((int) event.getX(), (int) event.getY()));
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(Color.rgb(0xE8, 0xEA, 0xE0));
        Projection projection = map.getProjection();
        // Markers are drawn in the order they were added and zIndex is ignored, whereas the SDK
        // stacks them by it.
        for (Overlay overlay : map.overlays) {
            if (overlay instanceof Marker && ((Marker) overlay).icon != null) {
                Marker marker = (Marker) overlay;
                Point at = projection.toScreenLocation(marker.position);
                canvas.drawBitmap(marker.icon.bitmap, at.x - marker.icon.bitmap.getWidth() / 2f,
                        at.y - marker.icon.bitmap.getHeight(), paint);
            }
        }
        if (map.locationData != null) {
            Point at = projection.toScreenLocation(new com.baidu.mapapi.model.LatLng(map.locationData.latitude,
                    map.locationData.longitude));
            paint.setColor(Color.rgb(0x19, 0x76, 0xD2));
            canvas.drawCircle(at.x, at.y, 12, paint);
        }
    }
}
