package com.zenvolio.core.util;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class ImageBmUtils {

    /** Saves the bitmap as a PNG file in the folder; the file's path, or null when it cannot be written. */
    public static String saveBitmap(String dir, String fileName, Bitmap bitmap) {
        File file = new File(dir, fileName);
        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            return file.getPath();
        } catch (IOException e) {
            return null;
        }
    }
}
