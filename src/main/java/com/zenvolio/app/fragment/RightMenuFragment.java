/*
 * Builds the drawer list from the comma-separated "types" argument. Each type gets an empty
 * section in argument order, then its request starts from the weight cached for the current role.
 * Every response replaces its own section and calls show, which flattens all sections into
 * header-plus-entries rows for RightMenuAdapter. Responses can arrive in any order, but the
 * LinkedHashMap keeps the display order fixed. A tapped entry goes back through selectSort to
 * IndexActivity.
 */
package com.zenvolio.app.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zenvolio.app.activity.IndexActivity;
import com.zenvolio.app.adapter.RightMenuAdapter;
import com.zenvolio.app.app.AppApplication;
import com.zenvolio.app.bean.MapRecomd;
import com.zenvolio.app.config.Url;
import com.zenvolio.app.module.map.utils.CacheMapFilterUtils;
import com.zenvolio.app.network.restful.api.request.map.MapRecomdResponse;
import com.zenvolio.app3030.R;
import com.zenvolio.core.fragment.SuperFragment;
import com.zenvolio.core.network.restful.api.ApiParam;
import com.zenvolio.core.network.restful.api.ApiRequest;
import com.zenvolio.core.network.restful.api.MyResponseErrorListener;
import com.zenvolio.core.network.restful.api.MyResponseListener;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** The map's right-hand drawer: the sections of its "types" ("1" filters, "2" sorts, "3" experts), a batch each. */
public class RightMenuFragment extends SuperFragment {

    /**
     * The index is the section type, and index 0 is unused. A type outside 1 to 3 would throw in
     * show when its header is looked up here.
     */
    private static final String[] NAMES = {"", "筛选", "排序", "达人"};
    /**
     * Insertion order is the order of the "types" argument.
     */
    private final Map<String, List<MapRecomd>> sections = new LinkedHashMap<>();
    private RightMenuAdapter adapter;

    public static RightMenuFragment newInstance(String types) {
        RightMenuFragment fragment = new RightMenuFragment();
        Bundle bundle = new Bundle();
        bundle.putString("types", types);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_recycler, container, false);
        RecyclerView recyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        adapter = new RightMenuAdapter(activity, this);
        recyclerView.setAdapter(adapter);
        // The weights are cached per role, keyed by the current role's id.
        CacheMapFilterUtils cache = CacheMapFilterUtils.getInstance(AppApplication.getCurrentUserRole(activity.getBindIid()).getId());
        // For example, "1,3" gives a filter section, then an expert section. The parts must be
        // bare digits, since parseInt rejects spaces.
        for (String type : getArguments().getString("types").split(",")) {
            sections.put(type, new ArrayList<MapRecomd>());
            // Any type other than "1" or "2", including "3", starts from the expert weight.
            loadData(type, true, type.equals("1") ? cache.getFilterWeight()
                    : type.equals("2") ? cache.getSortWeight() : cache.getExpertWeight());
        }
        return rootView;
    }

    /**
     * Loads the batch of the section of the type after the weight and keeps the weight to go on from; a section at its
     * end keeps what it shows and starts over next time. The first load (flag) shows even an empty section's header.
     */
    public void loadData(final String types, final boolean flag, long weight) {
        // The role id is captured now, so the response writes its weight to the cache of the role
        // that made the request.
        final long rid = AppApplication.getCurrentUserRole(activity.getBindIid()).getId();
        ApiParam param = new ApiParam();
        param.setUrl(Url.MAP_RECOMEND);
        param.setResponseClazz(MapRecomdResponse.class);
        param.putParam("iid", activity.getBindIid());
        param.putParam("rid", rid);
        // A section key that is not a number throws NumberFormatException here.
        param.putParam("type", Integer.parseInt(types));
        param.putParam("weight", weight);
        executeRequest(new ApiRequest<>(param, new MyResponseListener<MapRecomdResponse>(activity, false) {
            @Override
            public void onResponse(MapRecomdResponse response) {
                super.onResponse(response);
                if (!response.isSuccess() || response.getData() == null) {
                    return;
                }
                List<MapRecomd> batch = response.getData();
                // The last entry's weight is kept as the place to continue from, so weights 30,
                // 20, 10 store 10. An empty batch stores 0, which restarts the section on the next
                // load.
                CacheMapFilterUtils.getInstance(rid).setWeight(types, batch.isEmpty() ? 0 : batch.get(batch.size() - 1).getWeight());
                // On a later load (flag false), an empty batch leaves the section's earlier
                // entries on screen.
                if (!batch.isEmpty() || flag) {
                    sections.put(types, batch);
                }
                // show rebuilds every section, not only the one that just loaded.
                show();
            }
        }, new MyResponseErrorListener(activity)), false);
    }

    private void show() {
        List<MapRecomd> rows = new ArrayList<>();
        for (Map.Entry<String, List<MapRecomd>> section : sections.entrySet()) {
            int type = Integer.parseInt(section.getKey());
            // Header rows carry the negative of their section type, so they never match an entry's
            // positive type.
            rows.add(new MapRecomd(NAMES[type], -type));
            rows.addAll(section.getValue());
        }
        // Replaces the adapter's whole list on each call.
        adapter.setRecomds(rows);
    }

    /** Closes the drawer and applies the entry to the map. */
    public void selectSort(MapRecomd recomd) {
        ((IndexActivity) activity).applyRightMenu(recomd);
    }
}
