/*
 * Adds app-level helpers to the core BaseUtils. They cover opening the image gallery and the media
 * picker from an activity or fragment, top toasts, the soft keyboard, and upload keys. They also
 * tell server urls from local paths and delete compressed image copies.
 */
package com.zenvolio.app.util.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.zenvolio.app.activity.ImageGalleryActivity;
import com.zenvolio.app.activity.MediaPickerActivity;
import com.zenvolio.core.image.util.BitmapCompressUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/** The app's utils, on top of the core's. */
public class BaseUtils extends com.zenvolio.core.util.BaseUtils {

    /** Opens the gallery on the images of urls, at index. */
    public static void viewMultiImage(Activity activity, List<String> urls, List<String> paths, int index, boolean flag) {
        // The urls are copied into an ArrayList because the intent extra needs one. The gallery
        // receives only urls and the start index.
        activity.startActivity(new Intent(activity, ImageGalleryActivity.class)
                .putStringArrayListExtra("urls", new ArrayList<>(urls)).putExtra("index", index));
    }

    public static void showToastTop(Context context, String msg) {
        // A short toast shown at the top of the screen instead of the default position.
        Toast toast = Toast.makeText(context, msg, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.TOP, 0, 0);
        toast.show();
    }

    /** Picks up to max images; the result holds their paths as "extra_multiple_images_path". */
    public static void selectMultiImage(Activity activity, int max, int requestCode) {
        // Asks the picker for up to max items with its first flag false. The video pickers pass
        // true and 1.
        activity.startActivityForResult(MediaPickerActivity.newIntent(activity, false, max), requestCode);
    }

    /** Picks a video; the result holds "extra_video_path" and its seconds as "extra_video_time". */
    public static void selectVideo(Activity activity, boolean flag, int requestCode) {
        activity.startActivityForResult(MediaPickerActivity.newIntent(activity, true, 1), requestCode);
    }

    /**
     * Same as the activity version, but the result goes to the fragment's onActivityResult.
     */
    public static void selectMultiImage(Fragment fragment, int max, int requestCode) {
        fragment.startActivityForResult(MediaPickerActivity.newIntent(fragment.getActivity(), false, max), requestCode);
    }

    public static void selectVideo(Fragment fragment, boolean flag, int maxSeconds, int requestCode) {
        // Always asks the picker for one item with the video flag true.
        fragment.startActivityForResult(MediaPickerActivity.newIntent(fragment.getActivity(), true, 1), requestCode);
    }

    /**
     * toggleSoftInput toggles, so calling it while the keyboard is already up hides it.
     */
    public static void showKeyBoard(Activity activity) {
        ((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE))
                .toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
    }

    /** A key no other upload of the role has. */
    public static String generateUniqueKey(long rid) {
        // Joins the rid, the current millis and the first 8 characters of a random UUID. For rid
        // 42 the key looks like "42_<millis>_<8 characters>".
        return rid + "_" + System.currentTimeMillis() + "_" + UUID.randomUUID().toString().substring(0, 8);
    }

    /** A file on the server already, not one on the device. */
    public static boolean isFingerUrl(String url) {
        return url != null && (url.startsWith("http://") || url.startsWith("https://"));
    }

    /** Deletes the file where it is a copy BitmapCompressUtils made. */
    public static void deleteFileIfIsCompressedImageFile(String path) {
        File file = new File(path);
        // File.equals compares path strings, so a path that reaches the compress directory by
        // another route is not deleted. A bare file name has a null parent and is never deleted.
        if (BitmapCompressUtils.getCompressDir().equals(file.getParentFile())) {
            file.delete();
        }
    }
}
