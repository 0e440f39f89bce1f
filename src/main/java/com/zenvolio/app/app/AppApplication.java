/*
 * Sets up the app when the process starts and supplies app-specific behaviour to the shared core
 * through BaseApplication overrides. onCreate initialises the media player and map utility, then
 * registers concrete activity, dialog and handler classes with core managers so core code can open
 * them by class. The overrides route logout to a guide or login screen, open rescue and run
 * screens, start and stop the background playback service, and turn an H5 order JSON into an order
 * confirmation screen.
 */
package com.zenvolio.app.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.multidex.MultiDex;
import android.text.TextUtils;

import com.alivc.player.AliVcMediaPlayer;
import com.zenvolio.app.activity.IndexActivity;
import com.zenvolio.app.module.aliplayer.AliLiveVideoPlayFragment;
import com.zenvolio.app.module.aliplayer.BackgroundPlayService;
import com.zenvolio.app.module.base.account.activity.LoginActivity;
import com.zenvolio.app.module.base.order.activity.OutdoorsOrderConfirmActivity;
import com.zenvolio.app.module.contacts.activity.PersonalProfileActivity;
import com.zenvolio.app.module.map.activity.MainRunActivity;
import com.zenvolio.app.module.rescue.activity.RescueTaskActivity;
import com.zenvolio.app.module.running.utils.MapUtil;
import com.zenvolio.app.module.shopping.activity.signin.GuideViewActivity;
import com.zenvolio.app.util.bridge.BridgeHandlerUrl;
import com.zenvolio.app.util.protocol.ProtocolHandler;
import com.zenvolio.app.view.dialog.ShareDialog;
import com.zenvolio.app3030.R;
import com.zenvolio.core.BaseApplication;
import com.zenvolio.core.activity.SuperActivity;
import com.zenvolio.core.jsbridge.BridgeWebView;
import com.zenvolio.core.order.OrderManager;
import com.zenvolio.core.util.MyGsonUtils;
import com.zenvolio.core.util.index.IndexManager;
import com.zenvolio.core.util.profile.PersonalPageManager;
import com.zenvolio.core.util.protocol.ProtocolHandleManager;
import com.zenvolio.core.util.share.ShareDialogManager;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AppApplication extends BaseApplication {



    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);

        // Installing MultiDex here, after super, lets classes in secondary dex files load before
        // onCreate runs.
        MultiDex.install(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();

        //环境初始化
        AliVcMediaPlayer.init(getApplicationContext(), "");
        // Called only for its side effect of creating the map utility singleton at startup.
        MapUtil.getInstance();

        // These registrations run at startup, so the core managers hold the app's classes before
        // any screen asks them for one.
        ProtocolHandleManager.setProtocolClass(ProtocolHandler.class);
        PersonalPageManager.setPersonalPageActivity(PersonalProfileActivity.class);
        BridgeWebView.setHanlderUrlClazz(BridgeHandlerUrl.class);
        IndexManager.setIndexActivity(IndexActivity.class);
        ShareDialogManager.setShareDialogClass(ShareDialog.class);
        OrderManager.setOrderConfirmActivity(OutdoorsOrderConfirmActivity.class);

        // clazz is inherited from BaseApplication and is set here to the live video play fragment
        // class.
        clazz = AliLiveVideoPlayFragment.class;
    }

    @Override
    public void logout(Context context, boolean isVisitor) {
        if (context instanceof SuperActivity) {
        }
        Intent intent;
        // When the company_type resource equals "15", logout goes to the guide screen, otherwise
        // to login. The "from" extra is 2 for a visitor on either screen, 3 for a non-visitor on
        // the guide screen, and 4 for a non-visitor on login.
        if (TextUtils.equals(context.getString(R.string.company_type), "15")) {
            intent = new Intent(context, GuideViewActivity.class);
            if (isVisitor) {
                intent.putExtra("from", 2);
            } else {
                intent.putExtra("from", 3);
            }
        } else {
            intent = new Intent(context, LoginActivity.class);
            if (isVisitor) {
                intent.putExtra("from", 2);
            } else {
                intent.putExtra("from", 4);
            }
        }
        // Starting an activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK, otherwise
        // Android throws.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    public Intent getRescueTaskIntent(Context context, long clubId) {
        return RescueTaskActivity.newIntentWithClubId(context, clubId);
    }

    @Override
    public void startRunActivity(Context context) {
        Intent intent = new Intent(context, MainRunActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void startBackgroundService(String mCurrentUrl, int mCurrentPosition) {
        // The URL and playback position are passed as extras so the service can continue from
        // where playback stopped.
        Intent intent = new Intent(getContext(), BackgroundPlayService.class);
        intent.putExtra("url", mCurrentUrl);
        intent.putExtra("position", mCurrentPosition);
        // The service is started from the application context rather than the caller's, so it is
        // not tied to a particular screen.
        getContext().getApplicationContext().startService(intent);
    }

    @Override
    public void stopBackgroundService() {
        // The base class cleanup runs first, then the service is stopped with an intent naming the
        // same class.
        super.stopBackgroundService();
        Intent intent = new Intent(getContext(), BackgroundPlayService.class);
        getContext().getApplicationContext().stopService(intent);
    }

    @Override
    public void h5CreateOrder(Activity activity, String data) {
        try {
            // data must carry name, phone and orderType, plus "property", which is itself a JSON
            // string. An example is
            // {"name":"A","phone":"1","orderType":2,"property":"{\"type\":1,\"idCode\":\"x\",\"startDate\":\"s\",\"endDate\":\"e\"}"}.
            JSONObject jsonObject = new JSONObject(data);
            String name = jsonObject.optString("name");
            String phone = jsonObject.optString("phone");
            String property = jsonObject.optString("property");
            int orderType = jsonObject.optInt("orderType");
            jsonObject.optLong("iid");
            // A missing "property" yields an empty string, which makes this parse throw
            // JSONException, so no screen opens.
            JSONObject json = new JSONObject(property);
            Map<String, Object> map = new HashMap<>();
            map.put("name", name);
            map.put("phone", phone);
            // Missing keys inside property fall back to 0 for type and to an empty string for the
            // rest.
            map.put("type", json.optInt("type"));
            map.put("idCode", json.optString("idCode"));
            map.put("startDate", json.optString("startDate"));
            map.put("endDate", json.optString("endDate"));
            // The collected fields are serialised to a JSON string and passed to the order
            // confirmation screen along with orderType.
            OutdoorsOrderConfirmActivity.startActivityForResultForActivity(activity, orderType, "", "",
                    MyGsonUtils.toJson(map), null, 0);

        } catch (JSONException e) {
            // Any parse failure is only printed, and the caller gets no result.
            e.printStackTrace();
        }
    }
}
