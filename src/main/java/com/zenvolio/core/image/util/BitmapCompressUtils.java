/*
 * Runs a background task that decodes each image at a power-of-two reduction, writes it as JPEG at
 * quality 80 and returns the new paths in the original order. The callback gets the new paths and
 * the input paths side by side, and an entry whose decode or write fails keeps its input path.
 */
package com.zenvolio.core.image.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;

import com.zenvolio.core.BaseApplication;
import com.zenvolio.core.util.BaseUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/** Shrinks images to at most 1280 px a side as JPEG files in the cache folder "compress". */
public class BitmapCompressUtils {

    private static final int MAX_SIDE = 1280;

    public interface CompressCallBack {
        void onSuccess(String[] outPaths, String[] paths);
    }

    public static File getCompressDir() {
        return new File(BaseApplication.getContext().getCacheDir(), "compress");
    }

    /** Compresses in the background and reports the new files on the main thread; an image that cannot be read stays as it is. */
    public static void compressImage(final String[] paths, final CompressCallBack callBack) {
        BaseUtils.executeAsyncTask(new AsyncTask<Void, Void, String[]>() {
            @Override
            protected String[] doInBackground(Void... params) {
                String[] outPaths = new String[paths.length];
                for (int i = 0; i < paths.length; i++) {
                    outPaths[i] = compress(paths[i], i);
                }
                return outPaths;
            }

            @Override
            protected void onPostExecute(String[] outPaths) {
                callBack.onSuccess(outPaths, paths);
            }
        });
    }

    private static String compress(String path, int index) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        options.inSampleSize = 1;
        // Doubles the sample size until the longer side fits: 4000x3000 goes 1, 2, 4 and decodes
        // at 1000x750. An unreadable file leaves the bounds at -1, so the loop stops at 1 and the
        // decode below returns null.
        while (Math.max(options.outWidth, options.outHeight) / options.inSampleSize > MAX_SIDE) {
            options.inSampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null) {
            return path;
        }
        // The index keeps names apart when two images of one batch get the same millisecond.
        File out = new File(getCompressDir(), System.currentTimeMillis() + "_" + index + ".jpg");
        // Creates the folder on first use.
        out.getParentFile().mkdirs();
        try (OutputStream stream = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, stream);
            return out.getPath();
        } catch (IOException e) {
            return path;
        } finally {
            // Runs after the return value is taken, so the bitmap is freed on every path.
            bitmap.recycle();
        }
    }
}
