/*
 * A ViewPager2/RecyclerView adapter that shows each Campaign of a list in a Campaign0Tag row. Rows
 * hand their clicks to the dialog given at construction, and the list is used as given and never
 * changed here.
 */
package com.talraria.app.feature.campaign;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.talraria.app.core.Tag;
import com.talraria.app.feature.campaign.tag.Campaign0Tag;

import java.util.List;

public class CampaignAdapter extends RecyclerView.Adapter
{
    private final Context mContext;
    private final View.OnClickListener mOnClickListener;

    private final List<Campaign> mCampaigns;

    public CampaignAdapter(Context context, List campaignList, CampaignDialog onClickListener)
    {
        mContext = context;
        mCampaigns = campaignList;
        mOnClickListener = onClickListener;
    }

    @Override
    public final int getItemCount()
    {
        // A null list counts as empty, so the pager shows no pages instead of failing.
        return mCampaigns == null ? 0 : mCampaigns.size();
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
    {
        ((Tag) holder).updateView(position, mCampaigns.get(position));
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        // viewType is ignored: every page uses the same row type.
        return new Campaign0Tag(mContext, parent, mOnClickListener);
    }
}
