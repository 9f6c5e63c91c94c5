/*
 * Shows file configs in a RecyclerView where each row is a FileConfigTag. Each row's whole item
 * view forwards clicks to the ContainerFileConfigTag given as listener. setConfigs swaps the list
 * by notifying removal of the old range and then insertion of the new one; before the first call
 * the count is 0.
 */
package com.talraria.app.feature.trip.container.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.talraria.app.R;
import com.talraria.app.core.Tag;
import com.talraria.app.feature.trip.container.adapter.tag.config.FileConfigTag;
import com.talraria.app.feature.trip.container.adapter.tag.files.ContainerFileConfigTag;
import com.talraria.app.request.ContainerFilesConfigRequest;

import java.util.List;

public class TripContainerFilesConfigAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final Context mContext;
    private final View.OnClickListener mOnClickListener;
    /**
     * Held as given and null until setConfigs receives a non-null list.
     */
    private List<ContainerFilesConfigRequest.ContainerFilesConfig> mConfigs;

    public TripContainerFilesConfigAdapter(Context context, ContainerFileConfigTag onClickListener) {
        mContext = context;
        mOnClickListener = onClickListener;
    }

    @Override
    public final int getItemCount() {
        return mConfigs == null ? 0 : mConfigs.size();
    }

    public final void setConfigs(List<ContainerFilesConfigRequest.ContainerFilesConfig> configs) {
        // A null list is ignored and the old one kept. Otherwise, for example, 3 old and 5 new
        // configs give remove(0, 3) and then insert(0, 5).
        if (configs != null) {
            if (mConfigs != null) {
                notifyItemRangeRemoved(0, mConfigs.size());
            }
            mConfigs = configs;
            notifyItemRangeInserted(0, mConfigs.size());
        }
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((Tag) holder).updateView(position, mConfigs.get(position));
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // There is only one view type. The listener is set on the row's root view, so clicks
        // arrive with that view as the source.
        RecyclerView.ViewHolder containerFileConfigItemTag = new FileConfigTag(R.layout.adapter_item_container_file_config_item, mContext, parent);
        containerFileConfigItemTag.itemView.setOnClickListener(mOnClickListener);
        return containerFileConfigItemTag;
    }
}
