/*
 * Small Android helpers: toasts, running AsyncTasks, the media scanner, status bar height, hiding
 * the keyboard, server-resized image urls and text for a map point.
 */
package com.zenvolio.core.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.baidu.mapapi.model.LatLng;

import java.io.File;

public class BaseUtils {

    public static void showToast(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    @SafeVarargs
    public static <P> void executeAsyncTask(AsyncTask<P, ?, ?> task, P... params) {
        // The thread pool executor lets tasks run side by side instead of one after another.
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
    }

    /** Tells the media scanner of a file saved for the gallery. */
    public static void notifyScanFile(Context context, String path) {
        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(path))));
    }

    public static int getStatusBarHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        // Read from the platform's own dimen resource; returns 0 where the system has none.
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    public static void hideKeyBoard(Activity activity) {
        // Without a focused view there is no window token, so nothing is hidden.
        if (activity.getCurrentFocus() != null) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), 0);
        }
    }

    /** The url of the image resized on the server to the given size in dp. */
    public static String transformImageUrl(String url, float width, float height) {
        if (url == null || !url.startsWith("http")) {
            return url;
        }
        // Sizes are converted from dp to px. For a url ending in a.jpg, with width 50 and height
        // 50 at density 3, the result is a.jpg?x-oss-process=image/resize,m_fill,w_150,h_150. Null
        // and non-http urls come back unchanged.
        return url + (url.contains("?") ? "&" : "?") + "x-oss-process=image/resize,m_fill,w_" + DeviceUtils.dip2px(width)
                + ",h_" + DeviceUtils.dip2px(height);
    }

    /** A point as text, "lat,lng" to six places. */
    public static String assemblyLatLng(LatLng latLng) {
        // Locale.US keeps the decimal separator a dot: the point 31.2304, 121.4737 gives
        // 31.230400,121.473700.
        return String.format(java.util.Locale.US, "%.6f,%.6f", latLng.latitude, latLng.longitude);
    }
}
