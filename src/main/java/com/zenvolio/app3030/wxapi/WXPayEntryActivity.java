/*
 * Receives WeChat's pay callback. onCreate hands the launching intent to the API, which calls back
 * onReq or onResp on this object.
 */
package com.zenvolio.app3030.wxapi;

import android.app.Activity;
import android.os.Bundle;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.zenvolio.core.openapi.wechat.WeixinShareUtils;

/** The activity WeChat answers a pay request to; it hands the result on and closes. */
public class WXPayEntryActivity extends Activity implements com.tencent.mm.opensdk.openapi.IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WeixinShareUtils.getInstance().getApi(this).handleIntent(getIntent(), this);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        // Only errCode is passed on. The activity then closes at once, and it sets no layout of
        // its own.
        WeixinShareUtils.getInstance().onPayResult(resp.errCode);
        finish();
    }
}
