package com.zenvolio.app.util.common;

import android.app.Activity;
import android.content.Intent;

import com.zenvolio.app.activity.ImageGalleryActivity;

import java.util.ArrayList;
import java.util.List;

/** The app's utils, on top of the core's. */
public class BaseUtils extends com.zenvolio.core.util.BaseUtils {

    /** Opens the gallery on the images of urls, at index. */
    public static void viewMultiImage(Activity activity, List<String> urls, List<String> paths, int index, boolean flag) {
        activity.startActivity(new Intent(activity, ImageGalleryActivity.class)
                .putStringArrayListExtra("urls", new ArrayList<>(urls)).putExtra("index", index));
    }
}
