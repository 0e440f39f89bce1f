/*
 * Base fragment that keeps its host activity and an inflater from attach time and hands request
 * execution to that activity. Subclasses override onClick for the views they register.
 */
package com.zenvolio.core.fragment;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;

import com.zenvolio.core.activity.SuperActivity;
import com.zenvolio.core.network.restful.api.ApiRequest;

/** The base of every fragment: its screen, inflater and requests. */
public class SuperFragment extends Fragment implements View.OnClickListener {

    /**
     * Each subclass gets its own simple class name.
     */
    protected String TAG = getClass().getSimpleName();
    protected View rootView;
    protected LayoutInflater layoutInflater;
    public SuperActivity activity;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must be a SuperActivity, or this cast throws; activity stays null until attach.
        activity = (SuperActivity) context;
        layoutInflater = LayoutInflater.from(context);
    }

    protected void executeRequest(ApiRequest request) {
        activity.executeRequest(request);
    }

    protected void executeRequest(ApiRequest request, boolean showProgress) {
        activity.executeRequest(request, showProgress);
    }

    @Override
    public void onClick(View v) {
    }
}
