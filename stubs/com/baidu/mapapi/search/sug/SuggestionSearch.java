/*
 * Stand-in for the Baidu map search SDK (a renderer and a device, not rebuilt here): only the members the app calls.
 */
package com.baidu.mapapi.search.sug;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.Places;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/** The places of the city whose name holds the keyword; answered on the main thread. */
public class SuggestionSearch {

    private OnGetSuggestionResultListener listener;

    public static SuggestionSearch newInstance() {
        return new SuggestionSearch();
    }

    public void setOnGetSuggestionResultListener(OnGetSuggestionResultListener listener) {
        this.listener = listener;
    }

    /** Answers no more requests. */
    public void destroy() {
        listener = null;
    }

    /**
     * Searches the local places file, not the SDK's online service; the city must match exactly
     * and the name must contain the keyword.
     */
    public boolean requestSuggestion(SuggestionSearchOption option) {
        List<SuggestionResult.SuggestionInfo> found = new ArrayList<>();
        for (JsonElement element : Places.all()) {
            JsonObject place = element.getAsJsonObject();
            if (place.get("city").getAsString().equals(option.city) && place.get("name").getAsString().contains(option.keyword)) {
                SuggestionResult.SuggestionInfo info = new SuggestionResult.SuggestionInfo();
                info.key = place.get("name").getAsString();
                info.city = place.get("city").getAsString();
                info.district = place.get("district").getAsString();
                info.pt = new LatLng(place.get("lat").getAsDouble(), place.get("lng").getAsDouble());
                found.add(info);
            }
        }
        final SuggestionResult result = new SuggestionResult(found);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onGetSuggestionResult(result);
                }
            }
        });
        return true;
    }
}
