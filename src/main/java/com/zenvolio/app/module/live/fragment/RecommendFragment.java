/*
 * Shows a live's recommended business items in a panel list, and gives each row a delete button
 * that only the live's owner sees. onCreateView creates the adapter with no entries.
 * setRecommedList fills it later, so it needs onCreateView to have run first. A delete click
 * leaves the list alone and passes the item to the hosting LiveContentListActivity.
 */
package com.zenvolio.app.module.live.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.zenvolio.app.app.AppApplication;
import com.zenvolio.app.module.live.activity.LiveContentListActivity;
import com.zenvolio.app.module.live.bean.LiveInfo;
import com.zenvolio.app3030.R;
import com.zenvolio.core.adapter.SuperAdapter;
import com.zenvolio.core.fragment.SuperFragment;
import com.zenvolio.core.video.bean.BusinessItem;

import java.util.List;

/** A live's recommends; its owner can remove one. Back closes it. */
public class RecommendFragment extends SuperFragment {

    /**
     * Null until setLiveInfo is called, and while it is null no row shows its delete button.
     * Setting it does not redraw the list, so rows already on screen keep their old visibility
     * until they are drawn again.
     */
    private LiveInfo liveInfo;
    private SuperAdapter<BusinessItem> adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_live_panel, container, false);
        ((TextView) rootView.findViewById(R.id.panelTitleTv)).setText("推荐");
        adapter = new SuperAdapter<BusinessItem>(activity, null) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Reuses a recycled row when the ListView offers one, so every view below is set
                // again on each call, including the delete button's visibility.
                View view = convertView != null ? convertView : layoutInflater.inflate(R.layout.item_recommend, parent, false);
                final BusinessItem item = getItem(position);
                ((TextView) view.findViewById(R.id.tvName)).setText(item.getName() + "  ¥" + item.getPrice());
                View delete = view.findViewById(R.id.delEdit);
                // Owner test: the live's rid must equal the role id that AppApplication maps the
                // activity's bound interest id to.
                delete.setVisibility(liveInfo != null && liveInfo.getRid()
                        == AppApplication.getRoleIdByInterestId(activity.getBindIid()) ? View.VISIBLE : View.GONE);
                // The cast assumes the host activity is a LiveContentListActivity; the item and
                // the code 2 go to its updateRecommends.
                delete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ((LiveContentListActivity) activity).updateRecommends(item, 2);
                    }
                });
                return view;
            }
        };
        ((ListView) rootView.findViewById(R.id.lv)).setAdapter(adapter);
        return rootView;
    }

    public void setLiveInfo(LiveInfo liveInfo) {
        this.liveInfo = liveInfo;
    }

    public void setRecommedList(List<BusinessItem> list) {
        adapter.setEntities(list);
    }
}
