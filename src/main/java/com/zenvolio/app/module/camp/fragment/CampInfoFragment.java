/*
 * Loads one camp by id and shows it as a RecyclerView whose rows list holds one view-type code per
 * row. The adapter maps each code to a holder and binds it from bean or from this fragment's date
 * fields. Until the reply arrives, rows holds a single LOAD_MORE placeholder. Holders read the
 * dates back through the getters, picked dates arrive through onActivityResult, and the tab holder
 * calls backCallListener to scroll to a section.
 */
package com.zenvolio.app.module.camp.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zenvolio.app.module.camp.bean.CampDetailBean;
import com.zenvolio.app.module.camp.holder.CampItemIntroHolder;
import com.zenvolio.app.module.camp.holder.CampItemLoadMoreHolder;
import com.zenvolio.app.module.camp.holder.CampItemMatingHolder;
import com.zenvolio.app.module.camp.holder.CampItemOnlyStayTimeHolder;
import com.zenvolio.app.module.camp.holder.CampItemStayTimeHolder;
import com.zenvolio.app.module.camp.holder.CampItemTabHolder;
import com.zenvolio.app.module.camp.holder.CampItemUserInfoHolder;
import com.zenvolio.app3030.R;
import com.zenvolio.core.fragment.SuperFragment;
import com.zenvolio.core.network.restful.api.ApiParam;
import com.zenvolio.core.network.restful.api.ApiRequest;
import com.zenvolio.core.network.restful.api.MyResponseErrorListener;
import com.zenvolio.core.network.restful.api.MyResponseListener;

import java.util.ArrayList;
import java.util.List;

/** A camp's details by the id of its arguments: host, dates, tabs, packages and description. */
public class CampInfoFragment extends SuperFragment implements CampItemTabHolder.UIBackCall {

    /**
     * Row codes. The same values are stored in rows and returned as view types, so they must stay
     * distinct.
     */
    private static final int USER_INFO = 0;
    private static final int STAY_TIME = 1;
    private static final int ONLY_STAY_TIME = 2;
    private static final int TAB = 3;
    private static final int MATING = 4;
    private static final int INTRO = 5;
    private static final int LOAD_MORE = 6;
    /**
     * One day in milliseconds, as a fixed 24 hours.
     */
    private static final long DAY = 24 * 60 * 60 * 1000L;

    /**
     * One code per list row, in display order. The MATING codes are contiguous, and
     * onBindViewHolder relies on that to find each package's index.
     */
    private final List<Integer> rows = new ArrayList<>();
    private CampDetailBean bean;
    private RecyclerView recyclerView;
    /**
     * The default stay starts at the moment the fragment is created, not at midnight, and ends
     * exactly one DAY later.
     */
    private long startTime = System.currentTimeMillis();
    private long endTime = startTime + DAY;
    /**
     * The single date used for date type 3. It starts at the same moment as startTime.
     */
    private long onlyClickTime = startTime;
    /**
     * The selected tab, 1 to 3 as backCallListener defines them; it starts on 1.
     */
    private int tab = 1;

    public static CampInfoFragment newInstance(long id) {
        CampInfoFragment fragment = new CampInfoFragment();
        Bundle bundle = new Bundle();
        bundle.putLong("id", id);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_recycler, container, false);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        recyclerView.setAdapter(adapter);
        // A lone LOAD_MORE row shows until a successful reply replaces the whole list.
        rows.add(LOAD_MORE);
        load();
        return rootView;
    }

    private void load() {
        ApiParam param = new ApiParam();
        param.setUrl("camp/get");
        param.setResponseClazz(CampDetailBean.Response.class);
        param.putParam("id", getArguments().getLong("id"));
        executeRequest(new ApiRequest<>(param, new MyResponseListener<CampDetailBean.Response>(activity) {
            @Override
            public void onResponse(CampDetailBean.Response response) {
                super.onResponse(response);
                // On failure or empty data nothing changes, so the loading row stays. The super
                // call runs first in every case.
                if (response.isSuccess() && response.getData() != null) {
                    bean = response.getData();
                    rows.clear();
                    rows.add(USER_INFO);
                    // Exactly one date row: dateType 3 gets the single-date holder and any other
                    // value gets the range holder.
                    rows.add(bean.getDateType() == 3 ? ONLY_STAY_TIME : STAY_TIME);
                    rows.add(TAB);
                    // One MATING row per package, and none when the list is null. For dateType 1
                    // with three packages, rows become USER_INFO, STAY_TIME, TAB, MATING, MATING,
                    // MATING, INTRO.
                    for (int i = 0; bean.getPackages() != null && i < bean.getPackages().size(); i++) {
                        rows.add(MATING);
                    }
                    rows.add(INTRO);
                    adapter.notifyDataSetChanged();
                }
            }
        }, new MyResponseErrorListener(activity)), false);
    }

    /**
     * Read by the date holders when they bind. These values change only in onActivityResult.
     */
    public long getStartTime() {
        return startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public long getOnlyClickTime() {
        return onlyClickTime;
    }

    /** Scrolls to the tab's section: 1 the description, 2 the dates, 3 the packages. */
    @Override
    public void backCallListener(int type) {
        // Stored so the tab row shows this choice the next time it binds.
        tab = type;
        // For tab 2 it uses whichever date row is present. Any value other than 1 or 2 goes to the
        // package rows.
        int section = type == 1 ? INTRO : type == 2 ? (rows.contains(STAY_TIME) ? STAY_TIME : ONLY_STAY_TIME) : MATING;
        // indexOf returns the first match, so tab 3 lands on the first package. With no packages,
        // or before loading, it returns -1 and nothing scrolls.
        int position = rows.indexOf(section);
        // The offset form pins the row's top to the top of the list. Plain scrollToPosition would
        // stop as soon as the row became visible.
        if (position >= 0) {
            ((LinearLayoutManager) recyclerView.getLayoutManager()).scrollToPositionWithOffset(position, 0);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick or an empty result leaves the dates as they were.
        if (resultCode != Activity.RESULT_OK || data == null) {
            return;
        }
        // 102 carries a range and 103 a single date. These codes must match the request codes the
        // picker was started with.
        if (requestCode == 102) {
            // Each value falls back to the current one when its extra is missing.
            startTime = data.getLongExtra("startTime", startTime);
            endTime = data.getLongExtra("endTime", endTime);
        } else if (requestCode == 103) {
            onlyClickTime = data.getLongExtra("time", onlyClickTime);
        }
        // Rebinds every row so the date rows show the new times.
        adapter.notifyDataSetChanged();
    }

    private final RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = new RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        @Override
        public int getItemViewType(int position) {
            // The row's code doubles as its view type, so holders are recycled only among rows of
            // the same kind.
            return rows.get(position);
        }

        @Override
        public int getItemCount() {
            return rows.size();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            switch (viewType) {
                case USER_INFO:
                    return CampItemUserInfoHolder.onCreateViewHolder(layoutInflater, parent);
                case STAY_TIME:
                    return CampItemStayTimeHolder.onCreateViewHolder(layoutInflater, parent);
                case ONLY_STAY_TIME:
                    return CampItemOnlyStayTimeHolder.onCreateViewHolder(layoutInflater, parent);
                case TAB:
                    // The fragment is passed as the tab holder's UIBackCall, which routes tab
                    // clicks to backCallListener.
                    return CampItemTabHolder.onCreateViewHolder(layoutInflater, parent, CampInfoFragment.this);
                case MATING:
                    return CampItemMatingHolder.onCreateViewHolder(layoutInflater, parent);
                case INTRO:
                    return CampItemIntroHolder.onCreateViewHolder(layoutInflater, parent);
                default:
                    // LOAD_MORE and any unknown code get the loading holder.
                    return CampItemLoadMoreHolder.onCreateViewHolder(layoutInflater, parent);
            }
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            switch (rows.get(position)) {
                case USER_INFO:
                    ((CampItemUserInfoHolder) holder).onBindViewHolder(bean, CampInfoFragment.this);
                    break;
                case STAY_TIME:
                    ((CampItemStayTimeHolder) holder).onBindViewHolder(CampInfoFragment.this);
                    break;
                case ONLY_STAY_TIME:
                    ((CampItemOnlyStayTimeHolder) holder).onBindViewHolder(CampInfoFragment.this);
                    break;
                case TAB:
                    ((CampItemTabHolder) holder).onBindViewHolder(tab);
                    break;
                // A package's index is the row's position minus the first MATING position. For
                // example, with MATING rows at 3, 4 and 5, position 4 binds package 1.
                case MATING:
                    ((CampItemMatingHolder) holder).onBindViewHolder(bean.getPackages().get(position - rows.indexOf(MATING)),
                            CampInfoFragment.this);
                    break;
                case INTRO:
                    ((CampItemIntroHolder) holder).onBindViewHolder(bean);
                    break;
                // The loading row needs no data.
                default:
                    break;
            }
        }
    };
}
