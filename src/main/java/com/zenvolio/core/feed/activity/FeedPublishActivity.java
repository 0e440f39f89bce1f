/*
 * Builds a feed from the handed extras and the typed text when the save button is tapped, starts
 * sending it and closes at once with the feed as its result. The media extras pick the feed type
 * and go into a content map whose keys match the fields of FeedContentImage and FeedContentVideo.
 * The send runs on its own, and its outcome arrives later by broadcast from SendFeedUtils, not
 * through this result.
 */
package com.zenvolio.core.feed.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.zenvolio.core.R;
import com.zenvolio.core.activity.AppBarActivity;
import com.zenvolio.core.feed.bean.MyFeed;
import com.zenvolio.core.feed.util.SendFeedUtils;
import com.zenvolio.core.util.MyGsonUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Publishes a feed at the place it is handed (GCJ-02 lat, lng, address): the images ("paths") or the video ("url",
 * "imageUrl", "时长") with a text; sends it and returns it as "feed_string".
 */
public class FeedPublishActivity extends AppBarActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setAppBarTitle("发布动态");
        setContentView(R.layout.activity_feed_publish);
        ((TextView) findViewById(R.id.address_tv)).setText(getIntent().getStringExtra("address"));
        findViewById(R.id.save).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Any other view goes to AppBarActivity's own handling.
        if (v.getId() != R.id.save) {
            super.onClick(v);
            return;
        }
        Intent intent = getIntent();
        Map<String, Object> content = new HashMap<>();
        content.put("text", ((EditText) findViewById(R.id.et_sendmessage)).getText().toString());
        // Text only unless the extras carry images or a video; images win when both are present.
        int type = 1;
        if (intent.getStringArrayExtra("paths") != null) {
            type = 2;
            content.put("images", intent.getStringArrayExtra("paths"));
        } else if (intent.getStringExtra("url") != null) {
            type = 3;
            content.put("video", intent.getStringExtra("url"));
            content.put("videoImage", intent.getStringExtra("imageUrl"));
            content.put("duration", intent.getIntExtra("时长", 0));
        }
        Map<String, Object> location = new HashMap<>();
        // Missing place or duration extras become 0.
        location.put("latitude", intent.getDoubleExtra("lat", 0));
        location.put("longitude", intent.getDoubleExtra("lng", 0));
        // The current time becomes the feed time, which SendFeedUtils and FeedHandler also use as
        // the local key.
        MyFeed feed = new MyFeed(System.currentTimeMillis(), type, MyGsonUtils.toJson(content), MyGsonUtils.toJson(location));
        new SendFeedUtils(this).sendFeed(feed);
        // The returned feed has no server id yet and is not marked as failed.
        setResult(RESULT_OK, new Intent().putExtra("feed_string", MyGsonUtils.toJson(feed)));
        finish();
    }
}
