package com.zenvolio.core.video.activity;

import com.zenvolio.core.activity.ExtrasActivity;

/** The video player of a room: the room number it is handed. */
public class VideoPlayNewVersionActivity extends ExtrasActivity {
}
