/*
 * Feeds one RecyclerView from a flat list of MapRecomd items that mixes section headers with
 * filter, sort and expert rows. getItemViewType maps each item's type to a view type,
 * onCreateViewHolder inflates the matching layout and holder, and onBindViewHolder dispatches by
 * holder class. Headers carry negative types, and tapping their change icon asks the fragment to
 * reload that section, using a weight read from CacheMapFilterUtils for the current role.
 * setRecomds swaps the list and redraws every row.
 */
package com.zenvolio.app.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zenvolio.app.bean.MapRecomd;
import com.zenvolio.app.fragment.RightMenuFragment;
import com.zenvolio.app.module.map.utils.CacheMapFilterUtils;
import com.zenvolio.app3030.R;
import com.zenvolio.core.BaseApplication;
import com.zenvolio.core.activity.SuperActivity;
import com.zenvolio.core.network.restful.api.request.account.UserRole;

import java.util.List;

public class RightMenuAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Null until setRecomds is called. getItemCount treats null as an empty list, so no other
     * method reads it before then.
     */
    private List<MapRecomd> recomds;
    private LayoutInflater layoutInflater;
    private SuperActivity context;
    private RightMenuFragment fragment;

    public RightMenuAdapter(SuperActivity context, RightMenuFragment fragment) {
        this.context = context;
        layoutInflater = LayoutInflater.from(context);
        this.fragment = fragment;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View convertView;
        RecyclerView.ViewHolder viewHolder = null;
        // View types come from getItemViewType: 1 is a header, 2 a filter row, 3 a sort row and 4
        // an expert row. Any other value leaves the holder null.
        switch (viewType) {
            case 1:
                convertView = layoutInflater.inflate(R.layout.item_rm_filter_title, parent, false);
                viewHolder = new RMItemTitleHolder(convertView);
                break;
            case 2:
                convertView = layoutInflater.inflate(R.layout.item_rm_filter_item, parent, false);
                viewHolder = new RMItemFilterHolder(convertView);
                break;
            case 3:
                convertView = layoutInflater.inflate(R.layout.item_rm_sort_item, parent, false);
                viewHolder = new RMItemSortHolder(convertView);
                break;
            case 4:
                convertView = layoutInflater.inflate(R.layout.item_rm_expert_item, parent, false);
                viewHolder = new RMItemExpertHolder(convertView);
                break;
        }
        return viewHolder;
    }

    /**
     * Stores the caller's list reference, so later changes to that list must be followed by
     * another notify call.
     */
    public void setRecomds(List<MapRecomd> recomds) {
        this.recomds = recomds;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof RMItemFilterHolder) {
            ((RMItemFilterHolder) holder).onBindViewHolder(fragment, recomds.get(position));
        } else if (holder instanceof RMItemSortHolder) {
            ((RMItemSortHolder) holder).onBindViewHolder(fragment, recomds.get(position));
        } else if (holder instanceof RMItemTitleHolder) {
            ((RMItemTitleHolder) holder).titleTv.setText(recomds.get(position).getName());
            ((RMItemTitleHolder) holder).changeData.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The section is chosen by the header's own type. A type of -1 reloads section
                    // "1" with the filter weight, -2 reloads "2" with the sort weight, and -3
                    // reloads "3" with the expert weight. Any other negative type does nothing.
                    int type = recomds.get(position).getType();
                    // The role comes from the hosting activity's bound id, and the role id selects
                    // which CacheMapFilterUtils instance supplies the weight.
                    UserRole userRole = BaseApplication.getCurrentUserRole(context.getBindIid());
                    if (type == -1) {
                        fragment.loadData("1", false, CacheMapFilterUtils.getInstance(userRole.getId()).getFilterWeight());
                    } else if (type == -2) {
                        fragment.loadData("2", false, CacheMapFilterUtils.getInstance(userRole.getId()).getSortWeight());
                    } else if (type == -3) {
                        fragment.loadData("3", false, CacheMapFilterUtils.getInstance(userRole.getId()).getExpertWeight());
                    }
                }
            });
        } else if (holder instanceof RMItemExpertHolder) {
            ((RMItemExpertHolder) holder).onBindViewHolder(context, fragment, recomds.get(position));
        }
    }

    @Override
    public int getItemCount() {
        // Returning 0 for a null list keeps RecyclerView from calling the other methods before
        // data arrives.
        return recomds == null ? 0 : recomds.size();
    }


    @Override
    public int getItemViewType(int position) {
        // Any negative type maps to 1, type 1 to 2, type 2 to 3, and everything else to 4. For
        // example, -3 gives a header, 2 gives a sort row, and 0 or 7 give an expert row.
        return recomds.get(position).getType() < 0 ? 1 : (
                recomds.get(position).getType() == 1 ? 2 :
                        (recomds.get(position).getType() == 2 ? 3 : 4));
    }
}
