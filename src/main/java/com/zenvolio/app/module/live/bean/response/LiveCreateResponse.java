package com.zenvolio.app.module.live.bean.response;

import com.zenvolio.core.network.restful.api.BaseResponse;

public class LiveCreateResponse extends BaseResponse {
}
