/*
 * Stand-in for the Baidu map search SDK (a renderer and a device, not rebuilt here): only the members the app calls.
 */
package com.baidu.mapapi.search.geocode;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.Places;
import com.baidu.mapapi.utils.DistanceUtil;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/** Reverse geocoding: the address of the nearest place within 2 km, else no address; answered on the main thread. */
public class GeoCoder {

    private OnGetGeoCoderResultListener listener;

    public static GeoCoder newInstance() {
        return new GeoCoder();
    }

    public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
        this.listener = listener;
    }

    /** Answers no more requests. */
    public void destroy() {
        listener = null;
    }

    /**
     * Answers from the local places file instead of the SDK's online service; a point with no
     * place within 2 km gets a null address and province.
     */
    public boolean reverseGeoCode(ReverseGeoCodeOption option) {
        JsonObject nearest = null;
        double best = 2000;
        for (JsonElement element : Places.all()) {
            JsonObject place = element.getAsJsonObject();
            double distance = DistanceUtil.getDistance(option.location,
                    new LatLng(place.get("lat").getAsDouble(), place.get("lng").getAsDouble()));
            if (distance < best) {
                best = distance;
                nearest = place;
            }
        }
        final ReverseGeoCodeResult result = nearest == null ? new ReverseGeoCodeResult(null, null)
                : new ReverseGeoCodeResult(nearest.get("address").getAsString(), nearest.get("province").getAsString());
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onGetReverseGeoCodeResult(result);
                }
            }
        });
        return true;
    }
}
