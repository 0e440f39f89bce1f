/*
 * Stand-in for the AliVc player SDK (a video renderer, not rebuilt here): the listener types the app calls.
 */
package com.alivc.player;

public interface MediaPlayer {

    enum VideoScalingMode {
        /**
         * Only the fit mode is defined here; the SDK also has a mode that scales to fit with
         * cropping.
         */
        VIDEO_SCALING_MODE_SCALE_TO_FIT
    }

    interface MediaPlayerPreparedListener {
        void onPrepared();
    }

    interface MediaPlayerErrorListener {
        void onError(int code, String msg);
    }

    interface MediaPlayerInfoListener {
        void onInfo(int what, int extra);
    }

    interface MediaPlayerSeekCompleteListener {
        void onSeekCompleted();
    }

    interface MediaPlayerCompletedListener {
        void onCompleted();
    }

    interface MediaPlayerVideoSizeChangeListener {
        void onVideoSizeChange(int width, int height);
    }
}
