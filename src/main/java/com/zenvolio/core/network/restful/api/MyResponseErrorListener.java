/*
 * The base error handler of ApiRequest. Unless built with tellUser false, it hides the progress of
 * a SuperActivity context and shows the load-failure text as a toast. Subclasses keep the context
 * to build their own messages.
 */
package com.zenvolio.core.network.restful.api;

import android.content.Context;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.zenvolio.core.R;
import com.zenvolio.core.activity.SuperActivity;
import com.zenvolio.core.util.BaseUtils;

/** Takes a failed request; the base hides the progress and says that loading failed, unless the request was silent. */
public class MyResponseErrorListener implements Response.ErrorListener {

    protected Context context;
    private final boolean tellUser;

    public MyResponseErrorListener(Context context) {
        this(context, true);
    }

    public MyResponseErrorListener(Context context, boolean tellUser) {
        this.context = context;
        this.tellUser = tellUser;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // A silent request also skips hiding the progress, so its caller must hide any progress it
        // showed.
        if (!tellUser) {
            return;
        }
        // Any other kind of context gets only the toast.
        if (context instanceof SuperActivity) {
            ((SuperActivity) context).dismissProgress();
        }
        BaseUtils.showToast(context, context.getString(R.string.load_data_error));
    }
}
