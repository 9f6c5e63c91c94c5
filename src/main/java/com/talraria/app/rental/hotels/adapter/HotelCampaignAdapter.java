/*
 * Backs a RecyclerView of campaign cards, where a null entry in the list shows as a loading row
 * and any other entry shows as a campaign row wired to the shared click listener. The list is read
 * on each count, type and bind call, and a null list gives no rows.
 */
package com.talraria.app.rental.hotels.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.talraria.app.core.Tag;
import com.talraria.app.feature.campaign.Campaign;
import com.talraria.app.rental.hotels.adapter.campaign.HotelCampaignLoadingTag;
import com.talraria.app.rental.hotels.adapter.campaign.HotelCampaignTag;

import java.util.List;

public class HotelCampaignAdapter extends RecyclerView.Adapter {

    private final Context mContext;
    private final List<Campaign> mCampaigns;
    private final View.OnClickListener mOnClickListener;

    public HotelCampaignAdapter(Context context, List campaigns, View.OnClickListener onClickListener) {
        super();
        mContext = context;
        mCampaigns = campaigns;
        mOnClickListener = onClickListener;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((Tag) holder).updateView(position, mCampaigns == null ? null : mCampaigns.get(position));
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;

        // View type 0 gives the loading row; default falls through to case 1, so any other type
        // gets a campaign row.
        switch (viewType) {
            case 0:
                holder = new HotelCampaignLoadingTag(mContext, parent);
                break;
            default:
            case 1:
                holder = new HotelCampaignTag(mContext, parent, mOnClickListener);
                break;
        }

        return holder;
    }

    @Override
    public final int getItemCount() {
        return mCampaigns == null ? 0 : mCampaigns.size();
    }

    @Override
    public final int getItemViewType(int position) {
        // Example: for the list [campaign, null], positions 0 and 1 get types 1 and 0.
        return mCampaigns == null || mCampaigns.get(position) == null ? 0 : 1;
    }
}
