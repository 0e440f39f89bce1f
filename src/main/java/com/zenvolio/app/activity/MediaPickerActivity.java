/*
 * Lists the entries of the device's public Movies or Pictures directory, depending on the "video"
 * extra. The list is single-choice for video and multiple-choice for images. On save, the checked
 * rows are mapped back to file paths through the parallel paths list. The count is checked against
 * "max", and the result intent is built and returned. Launch it with newIntent and
 * startActivityForResult, because the answer comes back through setResult.
 */
package com.zenvolio.app.activity;

import android.content.Context;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.os.Bundle;
import android.os.Environment;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.zenvolio.app3030.R;
import com.zenvolio.core.activity.AppBarActivity;
import com.zenvolio.core.util.BaseUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Picks images (up to "max") from the device's Pictures folder, or one video from its Movies folder, and returns
 * "extra_multiple_images_path", or "extra_video_path" with its seconds as "extra_video_time".
 */
public class MediaPickerActivity extends AppBarActivity {

    /**
     * Kept in the same order as the adapter's names, so list row i is the file at paths.get(i).
     */
    private final List<String> paths = new ArrayList<>();
    private ListView listView;
    private boolean video;

    /**
     * With video, single-choice mode lets at most one row be checked, so "max" only limits images.
     */
    public static Intent newIntent(Context context, boolean video, int max) {
        return new Intent(context, MediaPickerActivity.class).putExtra("video", video).putExtra("max", max);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        video = getIntent().getBooleanExtra("video", false);
        setAppBarTitle(video ? "选择视频" : "选择图片");
        setContentView(R.layout.activity_media_picker);
        // listFiles returns null when the directory is missing or cannot be read.
        File[] files = Environment.getExternalStoragePublicDirectory(video ? Environment.DIRECTORY_MOVIES
                : Environment.DIRECTORY_PICTURES).listFiles();
        List<String> names = new ArrayList<>();
        // A null listing becomes an empty array, so the screen shows no rows instead of crashing.
        for (File file : files == null ? new File[0] : files) {
            paths.add(file.getPath());
            names.add(file.getName());
        }
        listView = (ListView) findViewById(R.id.lv);
        // The choice mode decides how many rows getCheckedItemPositions can report in onClick.
        listView.setChoiceMode(video ? ListView.CHOICE_MODE_SINGLE : ListView.CHOICE_MODE_MULTIPLE);
        listView.setAdapter(new ArrayAdapter<>(this, video ? android.R.layout.simple_list_item_single_choice
                : android.R.layout.simple_list_item_multiple_choice, names));
        findViewById(R.id.save).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() != R.id.save) {
            super.onClick(v);
            return;
        }
        List<String> picked = new ArrayList<>();
        // SparseBooleanArray.get returns false for positions never touched, so unchecked rows are
        // skipped.
        SparseBooleanArray checked = listView.getCheckedItemPositions();
        for (int i = 0; i < paths.size(); i++) {
            if (checked.get(i)) {
                picked.add(paths.get(i));
            }
        }
        // Without the extra, max is 1.
        int max = getIntent().getIntExtra("max", 1);
        // Both an empty choice and too many are refused and the screen stays open. For example,
        // with max 9 and ten rows checked, the toast shows and nothing is returned.
        if (picked.isEmpty() || picked.size() > max) {
            BaseUtils.showToast(this, "请选择1到" + max + "个");
            return;
        }
        Intent data = new Intent();
        if (video) {
            // In single-choice mode picked holds exactly one path here.
            data.putExtra("extra_video_path", picked.get(0)).putExtra("extra_video_time", seconds(picked.get(0)));
        } else {
            data.putExtra("extra_multiple_images_path", picked.toArray(new String[0]));
        }
        setResult(RESULT_OK, data);
        finish();
    }

    /**
     * Reads the file's duration metadata, which is in milliseconds, and divides by 1000, dropping
     * the fraction: "61500" gives 61. Missing metadata gives 0. So does an exception from
     * setDataSource or parseLong, since both throw RuntimeExceptions.
     */
    private static int seconds(String path) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            return duration == null ? 0 : (int) (Long.parseLong(duration) / 1000);
        } catch (RuntimeException e) {
            return 0;
        }
    }
}
