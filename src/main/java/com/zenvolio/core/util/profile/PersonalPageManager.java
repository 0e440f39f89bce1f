/*
 * Keeps the profile activity class the app registers in a static field and builds intents to it.
 * Each intent carries the role id as "rid" and a boolean as "flag".
 */
package com.zenvolio.core.util.profile;

import android.content.Context;
import android.content.Intent;

/** Builds the intent of the profile screen the app registered. */
public class PersonalPageManager {

    private static Class<?> personalPageActivity;

    public static void setPersonalPageActivity(Class<?> clazz) {
        personalPageActivity = clazz;
    }

    /**
     * Same as the three-argument form, with flag false.
     */
    public static Intent newIntent(Context context, long rid) {
        return newIntent(context, rid, false);
    }

    public static Intent newIntent(Context context, long rid, boolean flag) {
        return new Intent(context, personalPageActivity).putExtra("rid", rid).putExtra("flag", flag);
    }
}
