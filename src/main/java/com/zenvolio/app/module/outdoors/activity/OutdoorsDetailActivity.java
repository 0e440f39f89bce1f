/*
 * Starts the outdoors detail screen with its extras.
 */
package com.zenvolio.app.module.outdoors.activity;

import android.content.Context;
import android.content.Intent;

import com.zenvolio.core.activity.ExtrasActivity;

/** An outdoors item's detail: the type, id and title it is handed. */
public class OutdoorsDetailActivity extends ExtrasActivity {

    public static void start(Context context, int type, String id, String title, int from) {
        // The screen reads the keys "type", "id", "extra_title" and "from", so these names must
        // match what it looks up.
        context.startActivity(new Intent(context, OutdoorsDetailActivity.class).putExtra("type", type)
                .putExtra("id", id).putExtra("extra_title", title).putExtra("from", from));
    }
}
