/*
 * Shows three tabs (infoLl, houseTypeLl, matingLl) whose selected state is driven by an int type
 * from 1 to 3. A tap first updates the selection locally through onBindViewHolder. It then reports
 * the same number through the UIBackCall given at creation, so the owner learns the choice and can
 * rebind with that type later.
 */
package com.zenvolio.app.module.camp.holder;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zenvolio.app3030.R;

public class CampItemTabHolder extends RecyclerView.ViewHolder implements View.OnClickListener{

    private View infoLl;
    private View houseTypeLl;
    private View matingLl;
    /**
     * May be null, in which case taps only change the selection.
     */
    private UIBackCall listener;

    public CampItemTabHolder(View itemView, UIBackCall listener) {
        super(itemView);
        this.listener = listener;
        infoLl = itemView.findViewById(R.id.infoLl);
        infoLl.setOnClickListener(this);
        houseTypeLl = itemView.findViewById(R.id.houseTypeLl);
        houseTypeLl.setOnClickListener(this);
        matingLl = itemView.findViewById(R.id.matingLl);
        matingLl.setOnClickListener(this);
    }

    public static RecyclerView.ViewHolder onCreateViewHolder(LayoutInflater layoutInflater, ViewGroup parent, UIBackCall listener) {
        View convertView = layoutInflater.inflate(R.layout.bnb_pop_type, parent, false);
        CampItemTabHolder viewHolder = new CampItemTabHolder(convertView, listener);
        return viewHolder;
    }

    /**
     * Types 1, 2 and 3 each select exactly one of the three views and clear the other two. Any
     * other value, such as 0, leaves the current states as they are.
     */
    public void onBindViewHolder(int type) {
        switch (type) {
            case 1:
                infoLl.setSelected(true);
                houseTypeLl.setSelected(false);
                matingLl.setSelected(false);
                break;
            case 2:
                infoLl.setSelected(false);
                houseTypeLl.setSelected(true);
                matingLl.setSelected(false);
                break;
            case 3:
                infoLl.setSelected(false);
                houseTypeLl.setSelected(false);
                matingLl.setSelected(true);
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // The tapped view's id picks the type. Selection is updated first, and then the listener,
        // when set, receives the same type.
        switch (v.getId()) {
            case R.id.infoLl:
                onBindViewHolder(1);
                if (listener != null) {
                    listener.backCallListener(1);
                }
                break;
            case R.id.houseTypeLl:
                onBindViewHolder(2);
                if (listener != null) {
                    listener.backCallListener(2);
                }
                break;
            case R.id.matingLl:
                onBindViewHolder(3);
                if (listener != null) {
                    listener.backCallListener(3);
                }
                break;
        }
    }

    /**
     * Receives 1, 2 or 3 for the tapped tab, the same numbers onBindViewHolder accepts.
     */
    public interface UIBackCall {
        void backCallListener(int type);
    }
}
