/*
 * Stand-in for the AliVc player SDK (a video renderer, not rebuilt here). It decodes nothing: it keeps a player's
 * state and position, the position advancing with the clock while it plays, and calls its listeners on the main
 * thread as a player would. Every video lasts the milliseconds of the system property alivc.duration (60000); a
 * local path to no file reports an error.
 */
package com.alivc.player;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Surface;
import android.view.SurfaceView;

import java.io.File;

public class AliVcMediaPlayer implements MediaPlayer {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable complete = new Runnable() {
        @Override
        public void run() {
            position = duration;
            playing = false;
            if (completedListener != null) {
                completedListener.onCompleted();
            }
        }
    };
    private MediaPlayerPreparedListener preparedListener;
    private MediaPlayerErrorListener errorListener;
    private MediaPlayerInfoListener infoListener;
    private MediaPlayerSeekCompleteListener seekCompleteListener;
    private MediaPlayerCompletedListener completedListener;
    /**
     * The info and size-change listeners are kept but never called here, whereas the SDK reports
     * playback info and the video's width and height through them.
     */
    private MediaPlayerVideoSizeChangeListener videoSizeChangeListener;
    private String url;
    private int duration;
    private int position;
    private long playingSince;
    private boolean playing;

    public static void init(Context context, String businessId) {
    }

    public AliVcMediaPlayer(Context context, SurfaceView surfaceView) {
    }

    public void setVideoScalingMode(VideoScalingMode mode) {
    }

    public void setDefaultDecoder(int decoder) {
    }

    public void setPreparedListener(MediaPlayerPreparedListener l) {
        preparedListener = l;
    }

    public void setErrorListener(MediaPlayerErrorListener l) {
        errorListener = l;
    }

    public void setInfoListener(MediaPlayerInfoListener l) {
        infoListener = l;
    }

    public void setSeekCompleteListener(MediaPlayerSeekCompleteListener l) {
        seekCompleteListener = l;
    }

    public void setCompletedListener(MediaPlayerCompletedListener l) {
        completedListener = l;
    }

    public void setVideoSizeChangeListener(MediaPlayerVideoSizeChangeListener l) {
        videoSizeChangeListener = l;
    }

    public void setVideoSurface(Surface surface) {
    }

    public void setSurfaceChanged() {
    }

    public void releaseVideoSurface() {
    }

    /** Reports prepared on the main thread, then plays from the start; a path to no file reports an error instead. */
    public void prepareAndPlay(final String url) {
        this.url = url;
        duration = Integer.getInteger("alivc.duration", 60000);
        position = 0;
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Only a local path to no file fails here; any other address, reachable or not, is
                // reported prepared and plays, whereas the SDK calls the error listener when a
                // stream cannot be opened.
                if (url.startsWith("/") && !new File(url).exists()) {
                    AliVcMediaPlayer.this.url = null;
                    if (errorListener != null) {
                        errorListener.onError(4004, "no such file");
                    }
                    return;
                }
                if (preparedListener != null) {
                    preparedListener.onPrepared();
                }
                play();
            }
        });
    }

    public void play() {
        if (url == null || playing) {
            return;
        }
        if (position >= duration) {
            position = 0;
        }
        playing = true;
        playingSince = SystemClock.uptimeMillis();
        handler.postDelayed(complete, duration - position);
    }

    public void pause() {
        if (playing) {
            position = getCurrentPosition();
            playing = false;
            handler.removeCallbacks(complete);
        }
    }

    public void resume() {
        play();
    }

    public void stop() {
        pause();
        position = 0;
    }

    public void reset() {
        stop();
        url = null;
        duration = 0;
    }

    /** Releases the player: nothing it had posted is delivered. */
    public void destroy() {
        reset();
        handler.removeCallbacksAndMessages(null);
    }

    public void seekTo(int ms) {
        boolean wasPlaying = playing;
        pause();
        position = Math.max(0, Math.min(ms, duration));
        if (wasPlaying) {
            play();
        }
        if (seekCompleteListener != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    seekCompleteListener.onSeekCompleted();
                }
            });
        }
    }

    public boolean isPlaying() {
        return playing;
    }

    public int getDuration() {
        return duration;
    }

    public int getCurrentPosition() {
        if (!playing) {
            return position;
        }
        return (int) Math.min(duration, position + SystemClock.uptimeMillis() - playingSince);
    }
}
