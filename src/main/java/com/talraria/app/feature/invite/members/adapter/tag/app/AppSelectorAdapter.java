/*
 * RecyclerView adapter that lists resolved app entries. Each row is an AppTag inflated from one
 * fixed layout and given the single shared click listener. Binding passes the ResolveInfo at that
 * position to the tag's updateView. The list is stored by reference, so later changes to it appear
 * only after a notify call.
 */
package com.talraria.app.feature.invite.members.adapter.tag.app;

import android.content.Context;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.talraria.app.R;
import com.talraria.app.core.Tag;

import java.util.List;

public class AppSelectorAdapter extends RecyclerView.Adapter {

    private List<ResolveInfo> mResolves;
    private Context mContext;
    private View.OnClickListener mOnClickListener;

    public AppSelectorAdapter(Context context, List resolvers, View.OnClickListener onClickListener) {
        mContext = context;
        mResolves = resolvers;
        mOnClickListener = onClickListener;
    }

    @Override
    public int getItemCount() {
        // A null list is shown as empty instead of failing.
        return mResolves == null ? 0 : mResolves.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // This cast holds because onCreateViewHolder only ever creates AppTag instances.
        Tag tag = (Tag) holder;
        tag.updateView(position, mResolves.get(position));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = new AppTag(R.layout.adapter_item_share_opts_item_app_item, mContext, parent);
        // Every row shares one listener, so the listener must find out which app was tapped from
        // the clicked view.
        holder.itemView.setOnClickListener(mOnClickListener);
        return holder;
    }
}
