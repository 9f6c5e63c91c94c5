/*
 * Feeds pending shared-trip invitations into a RecyclerView. Each row gets a SharedTripInvitedTag
 * built with the shared context and click listener, and each bind passes that row's SharedTrip to
 * the holder's updateView.
 */
package com.talraria.app.feature.invite.enter.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.talraria.app.core.Tag;
import com.talraria.app.feature.invite.enter.adapter.tag.SharedTripInvitedTag;
import com.talraria.app.result.GetPendingInvitationsResult;

import java.util.List;

@Deprecated
public class SharedTripInvitedAdapter extends RecyclerView.Adapter {

    private View.OnClickListener mOnClickListener;
    private Context mContext;
    private List<GetPendingInvitationsResult.Results.SharedTrip> mSharedTripList;

    public SharedTripInvitedAdapter(Context context, List<GetPendingInvitationsResult.Results.SharedTrip> sharedTripList, View.OnClickListener onClickListener) {
        mContext = context;
        mSharedTripList = sharedTripList;
        mOnClickListener = onClickListener;
    }

    @Override
    public final int getItemCount() {
        return mSharedTripList.size();
    }

    @Override
    public final int getItemViewType(int position) {
        int size = mSharedTripList.size();
        // The first row is type 1, the last is type 2 and the rest are 0. With three items the
        // types are 1, 0, 2, and a single item gets 1 because the first check wins.
        return position == 0 ? 1 : position == size - 1 ? 2 : 0;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((Tag)holder).updateView(position, mSharedTripList.get(position));
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The view type is not consulted, so every row gets the same holder class.
        SharedTripInvitedTag result = new SharedTripInvitedTag(mContext, mOnClickListener);
        return result;
    }
}
