/*
 * Builds a WeChat PayReq from the server's prepay fields and sends it through the shared API
 * object.
 */
package com.zenvolio.core.openapi.wechat;

import com.tencent.mm.opensdk.modelpay.PayReq;
import com.zenvolio.core.BaseApplication;
import com.zenvolio.core.R;

/** Sends a pay request to WeChat; a null app id or partner id takes the app's own (string resources). */
public class WeixinPayUtils {

    public boolean payReq(String appId, String partnerId, String prepayId, String nonceStr, String timestamp, String sign) {
        PayReq req = new PayReq();
        req.appId = appId != null ? appId : BaseApplication.getContext().getString(R.string.wechat_app_id);
        req.partnerId = partnerId != null ? partnerId : BaseApplication.getContext().getString(R.string.wechat_partner_id);
        req.prepayId = prepayId;
        req.nonceStr = nonceStr;
        req.timeStamp = timestamp;
        // The fixed package value that WeChat's app pay expects.
        req.packageValue = "Sign=WXPay";
        req.sign = sign;
        // True only means WeChat took the request; the payment outcome comes later through
        // WeixinShareUtils.onPayResult.
        return WeixinShareUtils.getInstance().getApi(BaseApplication.getContext()).sendReq(req);
    }
}
