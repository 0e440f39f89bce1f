/*
 * Reply envelope that carries a live's items as t. t stays null when the reply omits it.
 */
package com.zenvolio.app.module.live.bean.response;

import com.zenvolio.app.module.live.bean.LiveItem;
import com.zenvolio.core.network.restful.api.BaseResponse;

import java.util.List;

public class LiveItemListResponse extends BaseResponse {

    private List<LiveItem> t;

    public List<LiveItem> getT() {
        return t;
    }
}
