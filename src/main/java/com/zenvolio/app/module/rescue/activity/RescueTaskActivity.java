/*
 * Builds the intent that opens the rescue task screen for a club.
 */
package com.zenvolio.app.module.rescue.activity;

import android.content.Context;
import android.content.Intent;

import com.zenvolio.core.activity.ExtrasActivity;

/** The rescue tasks of a club: the club id it is handed. */
public class RescueTaskActivity extends ExtrasActivity {

    public static Intent newIntentWithClubId(Context context, long clubId) {
        // The club id is stored as a long under "clubId".
        return new Intent(context, RescueTaskActivity.class).putExtra("clubId", clubId);
    }
}
