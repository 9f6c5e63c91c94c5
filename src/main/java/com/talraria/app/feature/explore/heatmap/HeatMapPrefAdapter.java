/*
 * Supplies a fixed three-row list for the heat-map settings screen. Each position doubles as its
 * view type, so row 0 gets the enable-switch holder, row 1 the date holder and row 2 the
 * description holder. All holders share one context and one click listener. Binding hands each row
 * its position and the shared settings object.
 */
package com.talraria.app.feature.explore.heatmap;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.talraria.app.core.Tag;

public class HeatMapPrefAdapter extends RecyclerView.Adapter {

    private View.OnClickListener mOnClickListener;
    private Context mContext;
    private HeatMapPref mHeatMapPref;

    public HeatMapPrefAdapter(HeatMapPrefActivity heatMapPrefActivity, HeatMapPref heatMapPref, HeatMapPrefActivity onClickListener) {
        mContext = heatMapPrefActivity;
        mHeatMapPref = heatMapPref;
        mOnClickListener = onClickListener;
    }

    @Override
    public final int getItemViewType(int position) {
        // Returning the position gives every row its own type, which onCreateViewHolder uses to
        // pick the holder class.
        return position;
    }

    @Override
    public final int getItemCount() {
        return 3;
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {
        switch (viewType) {
            case 0:
                return new HeatMapPrefTag(mContext, parent, mOnClickListener);

            case 1 :
                return new HeatMapDateTag(mContext, parent, mOnClickListener);

            case 2 :
                return new HeatMapDescriptionTag(mContext, parent, mOnClickListener);
        }
        // Never reached while getItemCount stays at 3. Any other type falls back to the switch
        // holder.
        return new HeatMapPrefTag(mContext, parent, mOnClickListener);
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder tag, final int position) {
        ((Tag) tag).updateView(position, mHeatMapPref);
    }
}
