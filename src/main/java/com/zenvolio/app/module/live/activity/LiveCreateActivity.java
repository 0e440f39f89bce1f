/*
 * Both modes share one form and one request to Url.LIVE_CREATE. onCreate fills the form from a
 * LiveInfo passed as JSON. A save click sends the form together with either that live's id or the
 * address and coordinates from the launching intent. The mode is chosen by whether a live was
 * parsed, not by the type extra. On success it sets a result and finishes; otherwise it stays
 * open.
 */
package com.zenvolio.app.module.live.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;

import com.zenvolio.app.app.AppApplication;
import com.zenvolio.app.config.Url;
import com.zenvolio.app.module.live.bean.LiveInfo;
import com.zenvolio.app.module.live.bean.response.LiveCreateResponse;
import com.zenvolio.app3030.R;
import com.zenvolio.core.activity.AppBarActivity;
import com.zenvolio.core.network.restful.api.ApiParam;
import com.zenvolio.core.network.restful.api.ApiRequest;
import com.zenvolio.core.network.restful.api.MyResponseErrorListener;
import com.zenvolio.core.network.restful.api.MyResponseListener;
import com.zenvolio.core.util.MyGsonUtils;

/** Edits a live's title, poster and type (mode 1), or creates a live at a place (mode 2), through Url.LIVE_CREATE. */
public class LiveCreateActivity extends AppBarActivity {

    /**
     * Null in create mode. Its presence decides the title, the prefill, and whether the request
     * sends an id or a place.
     */
    private LiveInfo liveInfo;

    /**
     * Package-private, so only classes of this package open the edit form. The live travels as a
     * Gson JSON string.
     */
    static Intent newIntent(Context context, int type, LiveInfo liveInfo) {
        return new Intent(context, LiveCreateActivity.class).putExtra("type", type)
                .putExtra("live", MyGsonUtils.toJson(liveInfo));
    }

    /**
     * Sends no live extra. The place and coordinates are read back from the intent when saving and
     * again when building the result.
     */
    public static Intent newIntent(Context context, int type, String address, double lat, double lng) {
        return new Intent(context, LiveCreateActivity.class).putExtra("type", type).putExtra("address", address)
                .putExtra("lat", lat).putExtra("lng", lng);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        liveInfo = MyGsonUtils.fromJson(getIntent().getStringExtra("live"), LiveInfo.class);
        setAppBarTitle(liveInfo == null ? "创建直播" : "直播设置");
        setContentView(R.layout.activity_live_create);
        // Only edit mode prefills. A type of 2 checks anchors; every other type, 3 included,
        // checks own.
        if (liveInfo != null) {
            ((EditText) findViewById(R.id.titleEt)).setText(liveInfo.getTitle());
            ((EditText) findViewById(R.id.posterEt)).setText(liveInfo.getPoster());
            ((RadioGroup) findViewById(R.id.typeRg)).check(liveInfo.getType() == 2 ? R.id.typeAnchors : R.id.typeOwn);
        }
        findViewById(R.id.save).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Clicks on any other view are left to AppBarActivity.
        if (v.getId() != R.id.save) {
            super.onClick(v);
            return;
        }
        ApiParam param = new ApiParam();
        param.setUrl(Url.LIVE_CREATE);
        param.setResponseClazz(LiveCreateResponse.class);
        // Edit mode identifies the live by id alone. Create mode sends the place, with 0 for any
        // missing coordinate.
        if (liveInfo != null) {
            param.putParam("id", liveInfo.getId());
        } else {
            param.putParam("address", getIntent().getStringExtra("address"));
            param.putParam("lat", getIntent().getDoubleExtra("lat", 0));
            param.putParam("lng", getIntent().getDoubleExtra("lng", 0));
        }
        // The current role for the bound interest id is sent as rid in both modes.
        param.putParam("rid", AppApplication.getCurrentUserRole(bindIid).getId());
        param.putParam("title", ((EditText) findViewById(R.id.titleEt)).getText().toString());
        param.putParam("poster", ((EditText) findViewById(R.id.posterEt)).getText().toString());
        // Anchors maps to 2; anything else, including no checked button, maps to 1. For example,
        // editing a type 3 live sends 3 with own checked and 2 with anchors checked, while a new
        // live sends 1 or 2.
        int type = ((RadioGroup) findViewById(R.id.typeRg)).getCheckedRadioButtonId() == R.id.typeAnchors ? 2 : 1;
        // A type the two choices don't name (an official live) stays unless anchors is picked.
        param.putParam("type", type == 1 && liveInfo != null && liveInfo.getType() != 2 ? liveInfo.getType() : type);
        executeRequest(new ApiRequest<>(param, new MyResponseListener<LiveCreateResponse>(this) {
            @Override
            public void onResponse(LiveCreateResponse response) {
                super.onResponse(response);
                // Only success sets a result and finishes; the super call runs first.
                if (response.isSuccess()) {
                    // A new live goes back to the map as its id and poster at the place it was opened for.
                    LiveInfo live = response.getT();
                    // When the reply has no live, as after saving settings, the result is
                    // RESULT_OK with no data. In edit mode the coordinates would be the 0
                    // defaults.
                    setResult(RESULT_OK, live == null ? null : new Intent().putExtra("id", live.getId())
                            .putExtra("imageUrl", live.getPoster()).putExtra("lat", getIntent().getDoubleExtra("lat", 0))
                            .putExtra("lng", getIntent().getDoubleExtra("lng", 0)));
                    finish();
                }
            }
        }, new MyResponseErrorListener(this)));
    }
}
