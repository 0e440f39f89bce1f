/*
 * Holds a list of map recommendations from the server.
 */
package com.zenvolio.app.network.restful.api.request.map;

import com.zenvolio.app.bean.MapRecomd;
import com.zenvolio.core.network.restful.api.BaseResponse;

import java.util.List;

public class MapRecomdResponse extends BaseResponse {

    private List<MapRecomd> data;

    public List<MapRecomd> getData() {
        return data;
    }
}
