/*
 * Sends the app's local broadcasts through LocalBroadcastManager, which delivers them only to
 * receivers registered in this process. The action names are the strings those receivers filter
 * on.
 */
package com.zenvolio.core.util;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.zenvolio.core.BaseApplication;

/** The app's local broadcasts. */
public class LocalBroadcastUtils {

    /** A feed's send ended: "is_success", and "new_id" when it did. */
    public static final String ACTION_FEED_LIST_UPDATE_LOCAL_FEED = "com.zenvolio.core.ACTION_FEED_LIST_UPDATE_LOCAL_FEED";
    public static final String ACTION_VIDEO_LOCK_CHANGED = "com.zenvolio.core.ACTION_VIDEO_LOCK_CHANGED";

    /** A paid video was unlocked. */
    public static void notifyVideoLockChanged() {
        // The intent carries no extras, so receivers learn only that a lock changed, not which
        // video it was.
        LocalBroadcastManager.getInstance(BaseApplication.getContext()).sendBroadcast(new Intent(ACTION_VIDEO_LOCK_CHANGED));
    }
}
