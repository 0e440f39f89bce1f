/*
 * Starts a live room from one button. The room is named from the clock, and a single intent
 * carries it both as a local broadcast and as this screen's result before the screen closes.
 */
package com.zenvolio.core.video.live;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.EditText;

import com.zenvolio.core.R;
import com.zenvolio.core.activity.AppBarActivity;

/**
 * Starts a live room (the camera and streaming are the device's, not rebuilt here): it names the room, announces it
 * with the broadcast com.zenvolio.app.chat.ChatActivity.VIDEO_LIVE and returns the same extras, with the place it was
 * handed.
 */
public class AliLiveRecorderActivity extends AppBarActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setAppBarTitle("视频直播");
        setContentView(R.layout.activity_live_recorder);
        findViewById(R.id.startLiveBtn).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Clicks from other views go to the base class's handler.
        if (v.getId() != R.id.startLiveBtn) {
            super.onClick(v);
            return;
        }
        // Puts the current time in milliseconds after "room", so a press at 123 ms gives
        // "room123"; names differ between presses only through the clock.
        String room = "room" + System.currentTimeMillis();
        // The caller's extras are copied after the three video extras, so a caller extra with the
        // same name replaces one of them. room_number and url are put last, so they always hold
        // this room's values.
        Intent intent = new Intent("com.zenvolio.app.chat.ChatActivity.VIDEO_LIVE")
                .putExtra("video_live_room_number", room)
                .putExtra("extra_image_url", "")
                .putExtra("extra_title", ((EditText) findViewById(R.id.liveTitleEt)).getText().toString());
        // The map reads the room, its cover and the place that it handed over under these names.
        intent.putExtras(getIntent()).putExtra("room_number", room).putExtra("url", "");
        // Sent locally, so only receivers in this process see it.
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
        // The same intent is the result, so the caller gets exactly the broadcast's extras.
        setResult(RESULT_OK, intent);
        finish();
    }
}
