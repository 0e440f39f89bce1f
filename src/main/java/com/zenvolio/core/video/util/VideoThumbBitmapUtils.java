/*
 * Reads one frame from a video file with MediaMetadataRetriever and scales it with ThumbnailUtils,
 * releasing the retriever on every path.
 */
package com.zenvolio.core.video.util;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.media.ThumbnailUtils;

public class VideoThumbBitmapUtils {

    /** A frame of the video scaled to the size, or null where none can be read; kind is the thumbnail kind asked. */
    public static Bitmap getVideoThumbnail(String path, int width, int height, int kind) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            // A negative time lets the retriever pick any frame it deems representative.
            Bitmap frame = retriever.getFrameAtTime(-1);
            // extractThumbnail centre-crops and scales to width by height. The recycle option
            // frees the full-size frame once the thumbnail is made.
            return frame == null ? null : ThumbnailUtils.extractThumbnail(frame, width, height, ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
        } catch (RuntimeException e) {
            return null;
        } finally {
            try {
                retriever.release();
            } catch (Exception e) {
                // already released
            }
        }
    }
}
