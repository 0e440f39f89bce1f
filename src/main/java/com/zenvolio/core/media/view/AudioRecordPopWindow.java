/*
 * Builds a popup whose single text button runs one recording. The first tap prepares a
 * MediaRecorder, which writes AMR narrowband to a new file in the cache folder, and starts it. The
 * second tap stops and releases the recorder, dismisses the popup and gives the file's path and
 * whole seconds to the listener. The recorder, file and start time live in each click listener, so
 * every popup keeps its own recording. A failed prepare releases the recorder and closes the popup
 * without calling the listener.
 */
package com.zenvolio.core.media.view;

import android.app.Activity;
import android.media.MediaRecorder;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zenvolio.core.R;

import java.io.File;
import java.io.IOException;

/** A popup that records audio with the device's recorder: a tap starts, the next stops and hands on the file and its seconds. */
public class AudioRecordPopWindow {

    private static AudioRecordPopWindow instance;

    public interface AudioRecordCompleteListener {
        void onComplete(String audioUrl, int duration);
    }

    public static synchronized AudioRecordPopWindow getInstance() {
        if (instance == null) {
            instance = new AudioRecordPopWindow();
        }
        return instance;
    }

    /**
     * The caller must show the returned popup. Because the button is inflated without a parent, it
     * fills the popup's width and takes its own height.
     */
    public PopupWindow getPopupWindow(final Activity activity, final AudioRecordCompleteListener listener) {
        final TextView button = (TextView) LayoutInflater.from(activity).inflate(R.layout.pop_audio_record, null);
        final PopupWindow popupWindow = new PopupWindow(button, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        button.setOnClickListener(new View.OnClickListener() {
            // Null between recordings; whether it is null decides whether a tap starts or stops.
            private MediaRecorder recorder;
            private File file;
            private long startedAt;

            @Override
            public void onClick(View v) {
                if (recorder == null) {
                    // The millisecond time in the name keeps each recording's file apart.
                    file = new File(activity.getCacheDir(), "audio_" + System.currentTimeMillis() + ".amr");
                    recorder = new MediaRecorder();
                    // The source, format, encoder and output file must be set in this order before
                    // prepare, as MediaRecorder requires.
                    recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
                    recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
                    recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
                    recorder.setOutputFile(file.getPath());
                    try {
                        recorder.prepare();
                    } catch (IOException e) {
                        recorder.release();
                        recorder = null;
                        popupWindow.dismiss();
                        return;
                    }
                    recorder.start();
                    startedAt = SystemClock.elapsedRealtime();
                    button.setText("点击结束录音");
                } else {
                    recorder.stop();
                    recorder.release();
                    recorder = null;
                    popupWindow.dismiss();
                    // Counts whole seconds, truncated: a recording of 2.9 seconds reports 2.
                    listener.onComplete(file.getPath(), (int) ((SystemClock.elapsedRealtime() - startedAt) / 1000));
                }
            }
        });
        return popupWindow;
    }
}
