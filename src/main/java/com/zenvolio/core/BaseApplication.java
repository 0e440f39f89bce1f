/*
 * Keeps the single application instance in a static field so static helpers can reach
 * SharedPreferences and resources from anywhere. It stores the account there as a string and a
 * long, with the roles as Gson JSON. Every static accessor depends on onCreate having run first.
 * Subclasses supply the navigation and background hooks.
 */
package com.zenvolio.core;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.zenvolio.core.R;
import com.zenvolio.core.network.restful.api.request.account.UserRole;
import com.zenvolio.core.util.MyGsonUtils;

import java.util.List;

/**
 * The application base: keeps the signed-in account (token, user id and one role per interest id) on the device,
 * as sign-in left it. Where nobody signed in, a visitor role stands in.
 */
public abstract class BaseApplication extends Application {

    private static final String PREFS = "account";
    private static BaseApplication instance;

    /**
     * Shared across the app; stopBackgroundService resets it to 0.
     */
    public static int currentPosition;
    public static boolean orientation;

    protected Class<?> clazz;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    public static Context getContext() {
        return instance;
    }

    private static SharedPreferences preferences() {
        return instance.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /** The app's interest id (the string resource company_interest_id; 0 where it is empty). */
    public static long getInterestId() {
        String iid = instance.getString(R.string.company_interest_id);
        // A non-numeric resource value makes parseLong throw NumberFormatException.
        return TextUtils.isEmpty(iid) ? 0 : Long.parseLong(iid);
    }

    public static String getAccessToken() {
        return preferences().getString("access_token", "");
    }

    public static long getCurrentUserId() {
        return preferences().getLong("user_id", 0);
    }

    /** Keeps what sign-in answered; an empty token signs out. */
    public static void saveAccount(String accessToken, long userId, List<UserRole> roles) {
        // apply writes to disk in the background, but the preference map updates at once, so a
        // getAccessToken call right after already sees the new token.
        preferences().edit().putString("access_token", accessToken).putLong("user_id", userId)
                .putString("roles", MyGsonUtils.toJson(roles)).apply();
    }

    /** The role of the interest id, else the first role signed in, else the visitor role. */
    public static UserRole getCurrentUserRole(long iid) {
        List<UserRole> roles = MyGsonUtils.gson.fromJson(preferences().getString("roles", "[]"),
                new TypeToken<List<UserRole>>() {}.getType());
        // An empty token yields the visitor role even when roles are still stored.
        if (TextUtils.isEmpty(getAccessToken()) || roles == null || roles.isEmpty()) {
            return UserRole.visitor(iid);
        }
        // With roles for iids 5 and 7, asking for 7 returns the second role, and asking for 9
        // falls back to the first.
        for (UserRole role : roles) {
            if (role.getInterestId() == iid) {
                return role;
            }
        }
        return roles.get(0);
    }

    public static long getRoleIdByInterestId(long iid) {
        return getCurrentUserRole(iid).getId();
    }

    public abstract void logout(Context context, boolean isVisitor);

    public abstract Intent getRescueTaskIntent(Context context, long clubId);

    public abstract void startRunActivity(Context context);

    public abstract void startBackgroundService(String url, int position);

    /** Forgets the position the background player had reached. */
    public void stopBackgroundService() {
        currentPosition = 0;
    }

    public abstract void h5CreateOrder(Activity activity, String data);
}
