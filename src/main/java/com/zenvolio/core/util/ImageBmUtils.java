/*
 * Writes bitmaps as full-quality PNG files and returns their paths.
 */
package com.zenvolio.core.util;

import android.graphics.Bitmap;

import com.zenvolio.core.config.FileSaveDir;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class ImageBmUtils {

    /** Saves the bitmap as a PNG file in the app's image folder; the file's path, or null without a bitmap. */
    public static String saveBitmap(String fileName, Bitmap bitmap) {
        return bitmap == null ? null : saveBitmap(FileSaveDir.SAVE_IMAGE, fileName + ".png", bitmap);
    }

    /** Saves the bitmap as a PNG file in the folder; the file's path, or null when it cannot be written. */
    public static String saveBitmap(String dir, String fileName, Bitmap bitmap) {
        File file = new File(dir, fileName);
        // Creates any missing folders. The result is not checked, so a folder that cannot be made
        // surfaces as the IOException below.
        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            return file.getPath();
        } catch (IOException e) {
            return null;
        }
    }
}
