/*
 * One shared instance keeps the pay callback and makes WeChat API objects. getApi builds a new
 * IWXAPI for the app id on every call. shareWeb sends a card as a web page, and onPayResult passes
 * a pay code to whichever callback was set last.
 */
package com.zenvolio.core.openapi.wechat;

import android.content.Context;

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.zenvolio.core.R;
import com.zenvolio.core.bean.CommonCard;

import org.json.JSONException;
import org.json.JSONObject;

/** Shares and pays through the WeChat SDK with the app id of the string resource wechat_app_id. */
public class WeixinShareUtils {

    private static WeixinShareUtils instance;
    /**
     * A single slot: setting a new callback drops the old one, and a callback stays until
     * replaced, including by null.
     */
    private PayCallback payCallback;

    public static synchronized WeixinShareUtils getInstance() {
        if (instance == null) {
            instance = new WeixinShareUtils();
        }
        return instance;
    }

    public void setPayCallBack(PayCallback payCallback) {
        this.payCallback = payCallback;
    }

    /** Hands WeChat's pay result to the screen that asked to pay. */
    public void onPayResult(int code) {
        if (payCallback != null) {
            payCallback.call(code);
        }
    }

    public IWXAPI getApi(Context context) {
        // The true flag asks the SDK to check WeChat's signature.
        return WXAPIFactory.createWXAPI(context, context.getString(R.string.wechat_app_id), true);
    }

    /** Sends the card's page (its click's "url") to WeChat friends or moments; false where WeChat is absent. */
    public boolean shareWeb(Context context, CommonCard card, boolean timeline) throws JSONException {
        IWXAPI api = getApi(context);
        if (!api.isWXAppInstalled()) {
            return false;
        }
        WXWebpageObject page = new WXWebpageObject();
        // getCardClick must hold JSON, or a JSONException reaches the caller. Without a url key,
        // the page url is an empty string.
        page.webpageUrl = new JSONObject(card.getCardClick()).optString("url");
        WXMediaMessage message = new WXMediaMessage(page);
        message.title = card.getCardTitle();
        message.description = card.getCardDescr();
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // Based on the current time, so each share gets a different transaction.
        req.transaction = "webpage" + System.currentTimeMillis();
        req.message = message;
        req.scene = timeline ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
        return api.sendReq(req);
    }
}
