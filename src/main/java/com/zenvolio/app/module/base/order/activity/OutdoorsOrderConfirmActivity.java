/*
 * Only launches the screen for a result. The order fields travel as extras under the keys written
 * here.
 */
package com.zenvolio.app.module.base.order.activity;

import android.app.Activity;
import android.content.Intent;

import com.zenvolio.core.activity.ExtrasActivity;

/** The order confirm screen: the order type and the fields it is handed. */
public class OutdoorsOrderConfirmActivity extends ExtrasActivity {

    /**
     * The reply comes back to the calling activity's onActivityResult under requestCode. json is
     * passed as a string, not parsed.
     */
    public static void startActivityForResultForActivity(Activity activity, int orderType, String id, String title,
                                                         String json, String extra, int requestCode) {
        Intent intent = new Intent(activity, OutdoorsOrderConfirmActivity.class);
        intent.putExtra("orderType", orderType);
        intent.putExtra("id", id);
        intent.putExtra("title", title);
        intent.putExtra("json", json);
        intent.putExtra("extra", extra);
        activity.startActivityForResult(intent, requestCode);
    }
}
