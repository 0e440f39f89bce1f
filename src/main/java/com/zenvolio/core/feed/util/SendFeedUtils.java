/*
 * Posts a feed to "feed/publish" for the current role and, whatever happens, runs one ending: mark
 * the outcome on the feed, update the local copy and broadcast the result. A success deletes the
 * locally stored copy by its feed time; a failure, whether a network error or a reply that reports
 * failure, saves it marked as failed. All local copies go under list type 0.
 */
package com.zenvolio.core.feed.util;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.zenvolio.core.BaseApplication;
import com.zenvolio.core.database.handler.FeedHandler;
import com.zenvolio.core.network.restful.api.ApiParam;
import com.zenvolio.core.network.restful.api.ApiRequest;
import com.zenvolio.core.network.restful.api.BaseResponse;
import com.zenvolio.core.network.restful.api.MyResponseErrorListener;
import com.zenvolio.core.network.restful.api.MyResponseListener;
import com.zenvolio.core.util.LocalBroadcastUtils;

/**
 * Sends a feed to the backend and tells the end with the broadcast ACTION_FEED_LIST_UPDATE_LOCAL_FEED ("is_success",
 * "new_id"); a failed feed is kept on the device, marked, for a resend.
 */
public class SendFeedUtils {

    public static class Response extends BaseResponse {
        /**
         * The new feed's server id, passed on by done as "new_id".
         */
        private long id;
    }

    private final Context context;

    public SendFeedUtils(Context context) {
        this.context = context;
    }

    public void sendFeed(final com.zenvolio.core.feed.bean.MyFeed feed) {
        // Read once, before the request, so the ending uses the same role even if the current one
        // changes meanwhile.
        final long rid = BaseApplication.getCurrentUserRole(BaseApplication.getInterestId()).getId();
        ApiParam param = new ApiParam(BaseApplication.getAccessToken());
        param.setUrl("feed/publish");
        param.setResponseClazz(Response.class);
        param.putParam("rid", rid);
        param.putParam("feedType", feed.getFeedType());
        param.putParam("feedContent", feed.getFeedContent());
        param.putParam("location", feed.getLocation());
        param.putParam("feedTime", feed.getFeedTime());
        ApiRequest.getQueue(context).add(new ApiRequest<>(param, new MyResponseListener<Response>(context, false) {
            @Override
            public void onResponse(Response response) {
                // The base listener runs first, then the local ending.
                super.onResponse(response);
                done(feed, rid, response.isSuccess(), response.id);
            }
        }, new MyResponseErrorListener(context, false) {
            @Override
            public void onErrorResponse(com.android.volley.VolleyError error) {
                super.onErrorResponse(error);
                // A network error sends 0 as the new id.
                done(feed, rid, false, 0);
            }
        }));
    }

    private void done(com.zenvolio.core.feed.bean.MyFeed feed, long rid, boolean success, long newId) {
        // Must come before saveFeed, so the stored JSON and failure column both say failed and
        // getFailureFeedListByRoleId finds the row.
        feed.setSendingFailure(!success);
        if (success) {
            FeedHandler.deleteFeedByFeedTime(feed.getFeedTime(), rid, 0);
        } else {
            FeedHandler.saveFeed(feed, rid, 0);
        }
        // Sent on every outcome, success or failure.
        LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent(LocalBroadcastUtils.ACTION_FEED_LIST_UPDATE_LOCAL_FEED)
                .putExtra("is_success", success).putExtra("new_id", newId));
    }
}
