/*
 * Holds a map search's bubbles in data and its banners in data1.
 */
package com.zenvolio.app.network.restful.api.request.map;

import com.zenvolio.app.bean.Bubble;
import com.zenvolio.app.bean.MapBanner;
import com.zenvolio.core.network.restful.api.BaseResponse;

import java.util.List;

/** The bubbles of a map search, and its banners. */
public class MapRegionResponse extends BaseResponse {

    private List<Bubble> data;
    /**
     * Banners are kept apart from the bubbles; either field may be null if the response leaves it
     * out.
     */
    private List<MapBanner> data1;

    public List<Bubble> getData() {
        return data;
    }

    public List<MapBanner> getData1() {
        return data1;
    }
}
