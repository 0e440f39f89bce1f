/*
 * A guest is anyone without an access token. checkLogin turns that into a sign-out through the
 * application.
 */
package com.zenvolio.core.util;

import android.content.Context;
import android.text.TextUtils;

import com.zenvolio.core.BaseApplication;

public class GuestUtils {

    /** A visitor: nobody signed in on this device. */
    public static boolean isGuest() {
        return TextUtils.isEmpty(BaseApplication.getAccessToken());
    }

    /** True for a visitor, who is sent to sign in instead of going on. */
    public static boolean checkLogin(Context context) {
        if (!isGuest()) {
            return false;
        }
        ((BaseApplication) context.getApplicationContext()).logout(context, true);
        return true;
    }
}
