/*
 * Carries a created order's id and the strings needed to start its WeChat payment.
 */
package com.zenvolio.app.network.restful.api.request.order;

import com.zenvolio.core.network.restful.api.BaseResponse;

/** A new order and its WeChat pay parameters: prepay id (ret1), nonce (ret), timestamp and sign. */
public class PayOrderCreateResponse extends BaseResponse {

    /**
     * Each field keeps its Java default, 0 here and null for the strings, unless the response
     * fills it.
     */
    private long orderId;
    private String ret1;
    private String ret;
    private String timestamp;
    private String sign;

    public long getOrderId() {
        return orderId;
    }

    public String getRet1() {
        return ret1;
    }

    public String getRet() {
        return ret;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public String getSign() {
        return sign;
    }
}
