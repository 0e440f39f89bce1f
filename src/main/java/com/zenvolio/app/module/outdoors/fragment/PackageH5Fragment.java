/*
 * Loads a package detail by id and shows it in a RecyclerView of three fixed rows: head, time and
 * content. The adapter stays empty until the package/get request succeeds, then shows all three
 * rows. The time row reads onlyClickTime through getOnlyClickTime. A result for request 103
 * carrying a "time" extra replaces that value and rebinds only the time row. The holders get the
 * fragment itself, so they can read this state.
 */
package com.zenvolio.app.module.outdoors.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zenvolio.app.module.base.bnb.bean.BnbPackageDetailBean;
import com.zenvolio.app.module.outdoors.holder.PackageItemContentHolder;
import com.zenvolio.app.module.outdoors.holder.PackageItemHeadHolder;
import com.zenvolio.app.module.outdoors.holder.PackageItemTimeHolder;
import com.zenvolio.app3030.R;
import com.zenvolio.core.fragment.SuperFragment;
import com.zenvolio.core.network.restful.api.ApiParam;
import com.zenvolio.core.network.restful.api.ApiRequest;
import com.zenvolio.core.network.restful.api.MyResponseErrorListener;
import com.zenvolio.core.network.restful.api.MyResponseListener;

/** A package's details by the id of its arguments: head, the chosen date and the content. */
public class PackageH5Fragment extends SuperFragment {

    /**
     * These constants are both row positions and view types, because getItemViewType returns the
     * position unchanged.
     */
    private static final int HEAD = 0;
    private static final int TIME = 1;
    private static final int CONTENT = 2;

    /**
     * Null until a successful response arrives. The adapter reports no rows while it is null, so
     * the holders never bind a null bean.
     */
    private BnbPackageDetailBean bean;
    /**
     * Starts as the moment the fragment was created. After that only a result for request 103
     * changes it.
     */
    private long onlyClickTime = System.currentTimeMillis();

    /**
     * The only way shown to pass "id". A fragment made without it reads 0 in onCreateView.
     */
    public static PackageH5Fragment newInstance(long id) {
        PackageH5Fragment fragment = new PackageH5Fragment();
        Bundle bundle = new Bundle();
        bundle.putLong("id", id);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_recycler, container, false);
        RecyclerView recyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        // The adapter field is set when the fragment is constructed, so it already exists here.
        recyclerView.setAdapter(adapter);
        ApiParam param = new ApiParam();
        param.setUrl("package/get");
        param.setResponseClazz(BnbPackageDetailBean.Response.class);
        param.putParam("id", getArguments().getLong("id"));
        executeRequest(new ApiRequest<>(param, new MyResponseListener<BnbPackageDetailBean.Response>(activity) {
            @Override
            public void onResponse(BnbPackageDetailBean.Response response) {
                super.onResponse(response);
                // Only a successful response replaces the bean; after a failure the list stays as
                // it was, empty on first load.
                if (response.isSuccess()) {
                    bean = response.getData();
                    // A full refresh is used because the row count jumps from 0 to 3.
                    adapter.notifyDataSetChanged();
                }
            }
        }, new MyResponseErrorListener(activity)), false);
        return rootView;
    }

    public long getOnlyClickTime() {
        return onlyClickTime;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 103 && resultCode == Activity.RESULT_OK && data != null) {
            // Keeps the previous time when the "time" extra is missing.
            onlyClickTime = data.getLongExtra("time", onlyClickTime);
            // Only the time row rebinds; head and content keep their views.
            adapter.notifyItemChanged(TIME);
        }
    }

    private final RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = new RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        @Override
        public int getItemViewType(int position) {
            // Every row gets its own type, so a holder is never reused for a different row.
            return position;
        }

        @Override
        public int getItemCount() {
            // Zero or three rows, never any other count.
            return bean == null ? 0 : 3;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Any type other than HEAD or TIME, which in practice means CONTENT, gets the content
            // holder.
            if (viewType == HEAD) {
                return PackageItemHeadHolder.onCreateViewHolder(layoutInflater, parent);
            } else if (viewType == TIME) {
                return PackageItemTimeHolder.onCreateViewHolder(layoutInflater, parent);
            }
            return PackageItemContentHolder.onCreateViewHolder(layoutInflater, parent);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // Each cast matches the holder created for the same number, since type equals
            // position.
            if (position == HEAD) {
                ((PackageItemHeadHolder) holder).onBindViewHolder(bean, PackageH5Fragment.this);
            } else if (position == TIME) {
                ((PackageItemTimeHolder) holder).onBindViewHolder(PackageH5Fragment.this);
            } else if (position == CONTENT) {
                ((PackageItemContentHolder) holder).onBindViewHolder(bean, PackageH5Fragment.this);
            }
        }
    };
}
