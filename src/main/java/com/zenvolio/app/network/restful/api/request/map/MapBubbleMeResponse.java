/*
 * Holds the role's saved map view as a raw JSON string.
 */
package com.zenvolio.app.network.restful.api.request.map;

import com.zenvolio.core.network.restful.api.BaseResponse;

/** A role's saved map view as JSON (lat, lng, ratio). */
public class MapBubbleMeResponse extends BaseResponse {

    private String data;

    public String getData() {
        return data;
    }
}
