/*
 * The base success handler of ApiRequest. A subclass that overrides onResponse must call this one
 * for the progress to be hidden.
 */
package com.zenvolio.core.network.restful.api;

import android.content.Context;

import com.android.volley.Response;
import com.zenvolio.core.activity.SuperActivity;

/** Takes an answer; the base hides the request's progress, where the request showed one. */
public class MyResponseListener<T> implements Response.Listener<T> {

    protected Context context;
    private final boolean showedProgress;

    public MyResponseListener(Context context) {
        this(context, true);
    }

    public MyResponseListener(Context context, boolean showedProgress) {
        this.context = context;
        this.showedProgress = showedProgress;
    }

    @Override
    public void onResponse(T response) {
        // With a context that is not a SuperActivity, nothing happens. With showedProgress false,
        // any progress stays up.
        if (showedProgress && context instanceof SuperActivity) {
            ((SuperActivity) context).dismissProgress();
        }
    }
}
