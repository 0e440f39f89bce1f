/*
 * Loads the charge video named by the "id" extra for the current role, then shows its title, plus
 * a price line when the cost is above zero. VideoPlayFragment is created and added on the first
 * successful load only. Later loads call setVideo on the existing fragment. onChangeScreen
 * switches the layout between full-screen and normal, and the back icon finishes the screen.
 */
package com.zenvolio.app.module.base.video.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenvolio.app.app.AppApplication;
import com.zenvolio.app.module.base.video.bean.ChargeVideoDetails;
import com.zenvolio.app.module.base.video.fragment.VideoPlayFragment;
import com.zenvolio.app3030.R;
import com.zenvolio.core.activity.SuperActivity;
import com.zenvolio.core.network.restful.api.ApiParam;
import com.zenvolio.core.network.restful.api.ApiRequest;
import com.zenvolio.core.network.restful.api.MyResponseErrorListener;
import com.zenvolio.core.network.restful.api.MyResponseListener;

/** Plays the charge video of its "id" extra in VideoPlayFragment, its title and price below. */
public class ChargeVideoPlayActivity extends SuperActivity {

    /**
     * Null until the first successful response, and reused for every later one.
     */
    private VideoPlayFragment fragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_charge_video_play);
        findViewById(R.id.backIv).setOnClickListener(this);
        loadNetWorkData();
    }

    /** Loads the video's details for the role, and hands them to the player. */
    public void loadNetWorkData() {
        ApiParam param = new ApiParam();
        // The path is a literal here, not one of the constants in Url.
        param.setUrl("video/charge/get");
        param.setResponseClazz(ChargeVideoDetails.Response.class);
        // A missing extra sends id 0.
        param.putParam("id", getIntent().getLongExtra("id", 0));
        param.putParam("rid", AppApplication.getCurrentUserRole(bindIid).getId());
        executeRequest(new ApiRequest<>(param, new MyResponseListener<ChargeVideoDetails.Response>(this) {
            @Override
            public void onResponse(ChargeVideoDetails.Response response) {
                super.onResponse(response);
                if (!response.isSuccess()) {
                    return;
                }
                ChargeVideoDetails video = response.getData();
                ((TextView) findViewById(R.id.videoInfoTv)).setText(video.getTitle()
                        + (video.getCost() > 0 ? "\n¥" + video.getCost() : ""));
                // A reload only updates the fragment, so there is never a second fragment in
                // videoContainer.
                if (fragment == null) {
                    fragment = new VideoPlayFragment();
                    fragment.setVideo(video);
                    getSupportFragmentManager().beginTransaction().replace(R.id.videoContainer, fragment).commit();
                } else {
                    fragment.setVideo(video);
                }
            }
        }, new MyResponseErrorListener(this)));
    }

    /** Full screen hides the rest of the screen; leaving it shows it again. */
    public void onChangeScreen(boolean fullScreen) {
        findViewById(R.id.videoInfoTv).setVisibility(fullScreen ? View.GONE : View.VISIBLE);
        // The existing layout params are changed in place, which is why requestLayout follows.
        findViewById(R.id.videoContainer).getLayoutParams().height =
                fullScreen ? ViewGroup.LayoutParams.MATCH_PARENT : ViewGroup.LayoutParams.WRAP_CONTENT;
        findViewById(R.id.videoContainer).requestLayout();
    }

    /** Hides what the screen shows over the video. */
    public void dimissAll() {
        findViewById(R.id.backIv).setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        // Clicks on any other id are ignored.
        if (v.getId() == R.id.backIv) {
            finish();
        }
    }
}
