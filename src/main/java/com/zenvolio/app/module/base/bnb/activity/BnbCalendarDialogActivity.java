/*
 * Reuses CampCalendarDialogActivity's start helper and passes its own class, so the shared
 * calendar opens as this subclass for a package fragment.
 */
package com.zenvolio.app.module.base.bnb.activity;

import com.zenvolio.app.module.camp.activity.CampCalendarDialogActivity;
import com.zenvolio.app.module.outdoors.fragment.PackageH5Fragment;

/** The same calendar, for a package's date. */
public class BnbCalendarDialogActivity extends CampCalendarDialogActivity {

    public static void startActivity(long startTime, long endTime, PackageH5Fragment fragment, int type, int requestCode) {
        start(BnbCalendarDialogActivity.class, startTime, endTime, fragment, type, requestCode);
    }
}
