/*
 * Reply to the create-or-save call. LiveCreateActivity treats a null t as a save and returns no
 * result data.
 */
package com.zenvolio.app.module.live.bean.response;

import com.zenvolio.app.module.live.bean.LiveInfo;
import com.zenvolio.core.network.restful.api.BaseResponse;

/** A new live comes back as t; saving a live's settings returns none. */
public class LiveCreateResponse extends BaseResponse {

    private LiveInfo t;

    public LiveInfo getT() {
        return t;
    }
}
