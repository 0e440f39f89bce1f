package com.zenvolio.core.util;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.zenvolio.core.BaseApplication;

/** The app's local broadcasts. */
public class LocalBroadcastUtils {

    public static final String ACTION_VIDEO_LOCK_CHANGED = "com.zenvolio.core.ACTION_VIDEO_LOCK_CHANGED";

    /** A paid video was unlocked. */
    public static void notifyVideoLockChanged() {
        LocalBroadcastManager.getInstance(BaseApplication.getContext()).sendBroadcast(new Intent(ACTION_VIDEO_LOCK_CHANGED));
    }
}
