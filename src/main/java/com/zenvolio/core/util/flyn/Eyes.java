/*
 * Switches an activity's status bar to dark icons by adding a flag to the window's decor view.
 */
package com.zenvolio.core.util.flyn;

import android.app.Activity;
import android.os.Build;
import android.view.View;

/** Status bar tints. */
public class Eyes {

    /** Dark status bar icons over a light screen; false where the system has none. */
    public static boolean setStatusBarLightMode(Activity activity) {
        // The light-status-bar flag exists only from API 23 (M). Older systems are left alone and
        // the caller gets false.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return false;
        }
        View decor = activity.getWindow().getDecorView();
        // ORs the flag in, so the other system UI flags already set stay as they are.
        decor.setSystemUiVisibility(decor.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        return true;
    }
}
