/*
 * Stand-in for the Baidu map SDK (a renderer and a device, not rebuilt here): only the members the app calls.
 */
package com.baidu.mapapi.map;

import android.graphics.Point;
import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

/**
 * The map: its status, overlays and listeners. A status change applies at once and is reported as the SDK does,
 * start then finish, on the main thread, once the view has its size (a NaN centre or zoom is ignored); a tap at a point goes to the marker whose icon is there, else the map.
 */
public class BaiduMap {

    public interface OnMapLoadedCallback {
        void onMapLoaded();
    }

    public interface OnMapClickListener {
        void onMapClick(LatLng latLng);

        boolean onMapPoiClick(MapPoi poi);
    }

    public interface OnMapStatusChangeListener {
        void onMapStatusChangeStart(MapStatus status);

        void onMapStatusChangeStart(MapStatus status, int reason);

        void onMapStatusChange(MapStatus status);

        void onMapStatusChangeFinish(MapStatus status);
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final TextureMapView view;
    private final UiSettings uiSettings = new UiSettings();
    final List<Overlay> overlays = new ArrayList<>();
    MapStatus status = new MapStatus(new LatLng(39.915, 116.404), 12);
    HeatMap heatMap;
    MyLocationData locationData;
    int width;
    int height;
    private OnMapClickListener mapClickListener;
    private OnMapStatusChangeListener statusChangeListener;
    private OnMarkerClickListener markerClickListener;

    BaiduMap(TextureMapView view) {
        this.view = view;
    }

    void invalidate() {
        view.postInvalidate();
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public MapStatus getMapStatus() {
        return status;
    }

    /**
     * Empty, unlike the SDK, where the location layer shows only once enabled; here the dot is
     * drawn whenever location data is set.
     */
    public void setMyLocationEnabled(boolean enabled) {
    }

    public void setMyLocationData(MyLocationData data) {
        locationData = data;
        invalidate();
    }

    /**
     * Ignored, whereas the SDK moves its compass to this point.
     */
    public void setCompassPosition(Point point) {
    }

    /**
     * Calls back on the next main-loop turn without waiting for any load, whereas the SDK calls
     * once the map has finished loading.
     */
    public void setOnMapLoadedCallback(final OnMapLoadedCallback callback) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                callback.onMapLoaded();
            }
        });
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        markerClickListener = listener;
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        mapClickListener = listener;
    }

    public void setOnMapStatusChangeListener(OnMapStatusChangeListener listener) {
        statusChangeListener = listener;
    }

    public void animateMapStatus(MapStatusUpdate update) {
        boolean validTarget = update.target != null && !Double.isNaN(update.target.latitude)
                && !Double.isNaN(update.target.longitude);
        status = new MapStatus(validTarget ? update.target : status.target,
                update.zoom != null && !update.zoom.isNaN() ? update.zoom : status.zoom);
        invalidate();
        if (width > 0) {
            reportStatus();
        }
    }

    /** The view has its size: the map reports where it looks, as a laid-out map does. */
    void sized(int width, int height) {
        boolean first = this.width == 0;
        this.width = width;
        this.height = height;
        if (first) {
            reportStatus();
        }
    }

    private void reportStatus() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                MapStatus changed = status;
                if (statusChangeListener != null) {
                    statusChangeListener.onMapStatusChangeStart(changed);
                    statusChangeListener.onMapStatusChangeStart(changed, 3);
                    statusChangeListener.onMapStatusChange(changed);
                    statusChangeListener.onMapStatusChangeFinish(changed);
                }
            }
        });
    }

    public Overlay addOverlay(OverlayOptions options) {
        Overlay overlay = options.create();
        overlay.map = this;
        overlays.add(overlay);
        invalidate();
        return overlay;
    }

    void remove(Overlay overlay) {
        overlays.remove(overlay);
        overlay.map = null;
        invalidate();
    }

    public List<Overlay> getOverlays() {
        return new ArrayList<>(overlays);
    }

    public void clear() {
        for (Overlay overlay : new ArrayList<>(overlays)) {
            remove(overlay);
        }
        heatMap = null;
    }

    public Projection getProjection() {
        return new Projection(this);
    }

    /**
     * Only stored: no heat map is drawn, unlike the SDK, which shows the layer.
     */
    public void addHeatMap(HeatMap heatMap) {
        heatMap.map = this;
        this.heatMap = heatMap;
    }

    /** A tap at the view's point: the topmost marker whose icon covers it, else the map itself. */
    void tap(Point point) {
        Projection projection = getProjection();
        for (int i = overlays.size() - 1; i >= 0; i--) {
            if (overlays.get(i) instanceof Marker) {
                Marker marker = (Marker) overlays.get(i);
                Point at = projection.toScreenLocation(marker.position);
                int w = marker.icon == null ? 0 : marker.icon.bitmap.getWidth();
                int h = marker.icon == null ? 0 : marker.icon.bitmap.getHeight();
                if (point.x >= at.x - w / 2 && point.x <= at.x + w / 2 && point.y >= at.y - h && point.y <= at.y) {
                    if (markerClickListener != null) {
                        markerClickListener.onMarkerClick(marker);
                    }
                    return;
                }
            }
        }
        if (mapClickListener != null) {
            mapClickListener.onMapClick(projection.fromScreenLocation(point));
        }
    }
}
