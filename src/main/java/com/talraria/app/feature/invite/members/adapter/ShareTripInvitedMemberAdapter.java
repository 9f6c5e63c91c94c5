/*
 * A RecyclerView adapter that always reports zero items and makes no holders, so any list using it
 * stays empty; its bind method only casts the holder.
 */
package com.talraria.app.feature.invite.members.adapter;

import android.content.Context;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.talraria.app.core.Tag;

@Deprecated
public class ShareTripInvitedMemberAdapter extends RecyclerView.Adapter {

    private Context mContext;

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Tag tag = (Tag) holder;
    }

    @Override
    public final int getItemCount() {
        return 0;
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return null;
    }
}
