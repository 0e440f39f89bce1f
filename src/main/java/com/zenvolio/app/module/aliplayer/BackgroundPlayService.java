/*
 * Runs as a started service holding one AliVcMediaPlayer, created on the first start and reused
 * after that. Each start command sets a prepared listener that seeks to the requested position,
 * then prepares and plays the given URL. START_NOT_STICKY means the system does not restart the
 * service after killing it. onDestroy stops playback. onBind returns null, so clients cannot bind,
 * and getPlayer is only reachable through a service instance reference.
 */
package com.zenvolio.app.module.aliplayer;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.alivc.player.AliVcMediaPlayer;

/** Plays the url of its intent from the position given until it is stopped. */
public class BackgroundPlayService extends Service {

    private AliVcMediaPlayer player;

    public AliVcMediaPlayer getPlayer() {
        return player;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Created once per service instance, so later starts switch the same player to a new URL.
        if (player == null) {
            player = new AliVcMediaPlayer(this, null);
        }
        // Missing extras give a position of 0.
        final int position = intent.getIntExtra("position", 0);
        // Each start replaces the listener, so only the latest command's position is sought.
        player.setPreparedListener(new AliVcMediaPlayer.MediaPlayerPreparedListener() {
            @Override
            public void onPrepared() {
                player.seekTo(position);
            }
        });
        player.prepareAndPlay(intent.getStringExtra("url"));
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        if (player != null) {
            player.stop();
        }
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
