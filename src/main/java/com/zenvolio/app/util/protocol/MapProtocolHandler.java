/*
 * Routes a tapped map bubble to a screen by its dtype: the live content list, a video room, or the
 * outdoors detail for every other type. All three branches read the bubble's did, so it must be
 * set.
 */
package com.zenvolio.app.util.protocol;

import android.app.Activity;
import android.content.Intent;

import com.zenvolio.app.bean.Bubble;
import com.zenvolio.app.module.live.activity.LiveContentListActivity;
import com.zenvolio.app.module.outdoors.activity.OutdoorsDetailActivity;
import com.zenvolio.core.video.activity.VideoPlayNewVersionActivity;

/** Opens the screen of a map bubble's kind: 12 a live, 2 a live room, else the item's detail. */
public class MapProtocolHandler {

    public static void handleEvent(Activity activity, Bubble bubble) {
        if (bubble.getDtype() == 12) {
            // Here did must be a decimal number, since Long.parseLong throws NumberFormatException
            // otherwise; "42" opens list 42.
            activity.startActivity(LiveContentListActivity.newIntent(activity, Long.parseLong(bubble.getDid())));
        } else if (bubble.getDtype() == 2) {
            // Here did is passed on unparsed, as the room_number string extra.
            activity.startActivity(new Intent(activity, VideoPlayNewVersionActivity.class).putExtra("room_number", bubble.getDid()));
        } else {
            OutdoorsDetailActivity.start(activity, bubble.getDtype(), bubble.getDid(), bubble.getAddress(), 0);
        }
    }
}
