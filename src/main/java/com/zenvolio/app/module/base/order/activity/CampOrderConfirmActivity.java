/*
 * Only launches the screen, with startActivity and no result. The receiving code must read the
 * same extra keys that are written here.
 */
package com.zenvolio.app.module.base.order.activity;

import android.app.Activity;
import android.content.Intent;

import com.zenvolio.core.activity.ExtrasActivity;

/** The booking of a camp package: the package, start date, type and count it is handed. */
public class CampOrderConfirmActivity extends ExtrasActivity {

    /**
     * from and extra go along unchanged, next to the booking fields.
     */
    public static void startActivityForMating(Activity activity, long packId, long startTime, int type, int num,
                                              int from, String extra) {
        activity.startActivity(new Intent(activity, CampOrderConfirmActivity.class).putExtra("packId", packId)
                .putExtra("startTime", startTime).putExtra("type", type).putExtra("num", num).putExtra("from", from)
                .putExtra("extra", extra));
    }
}
