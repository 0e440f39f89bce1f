/*
 * Base for the share dialog the app supplies: subclasses implement show, and the shared code
 * encodes the current role id and saves a card to the backend's collection. Both read the role of
 * the current interest from BaseApplication, so a role must be in place when they run.
 */
package com.zenvolio.core.util.share;

import android.app.Activity;
import android.util.Base64;

import com.zenvolio.core.BaseApplication;
import com.zenvolio.core.bean.CommonCard;
import com.zenvolio.core.network.restful.api.ApiParam;
import com.zenvolio.core.network.restful.api.ApiRequest;
import com.zenvolio.core.network.restful.api.BaseResponse;
import com.zenvolio.core.network.restful.api.MyResponseErrorListener;
import com.zenvolio.core.network.restful.api.MyResponseListener;
import com.zenvolio.core.util.BaseUtils;
import com.zenvolio.core.util.MyGsonUtils;

import java.nio.charset.StandardCharsets;

/** The share dialog the app registers with ShareDialogManager; it also collects a card for the role. */
public abstract class BaseShareDialog {

    /** Told once the card is collected. */
    public interface CollectListener {
        void onListener();
    }

    public abstract void show(Activity activity, CommonCard card);

    /** The current role's id as the share links carry it. */
    public static String createRidSecret() {
        // Takes the role of the current interest and writes its numeric id as decimal text.
        String rid = String.valueOf(BaseApplication.getCurrentUserRole(BaseApplication.getInterestId()).getId());
        // Encodes the UTF-8 digits as Base64 with NO_WRAP, so no line break is added; for id 42
        // the text "42" becomes "NDI=".
        return Base64.encodeToString(rid.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }

    /** Collects the card for the current role through the backend. */
    public void collect(CommonCard card, final Activity activity, final CollectListener listener) {
        // The request carries the access token and posts the role id together with the card
        // serialised to JSON.
        ApiParam param = new ApiParam(BaseApplication.getAccessToken());
        param.setUrl("collect/save");
        param.setResponseClazz(BaseResponse.class);
        param.putParam("rid", BaseApplication.getCurrentUserRole(BaseApplication.getInterestId()).getId());
        param.putParam("card", MyGsonUtils.toJson(card));
        // The request goes on the activity's queue. Failures go to MyResponseErrorListener and
        // never reach the caller's listener.
        ApiRequest.getQueue(activity).add(new ApiRequest<>(param, new MyResponseListener<BaseResponse>(activity, false) {
            @Override
            public void onResponse(BaseResponse response) {
                // Lets the base listener handle the response first.
                super.onResponse(response);
                // Only a successful reply shows the toast and calls the listener, so an error
                // reply leaves the caller unnotified.
                if (response.isSuccess()) {
                    BaseUtils.showToast(activity, "收藏成功");
                    listener.onListener();
                }
            }
        }, new MyResponseErrorListener(activity)));
    }
}
