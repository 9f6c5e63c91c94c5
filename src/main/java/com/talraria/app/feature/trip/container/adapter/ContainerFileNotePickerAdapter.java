/*
 * Builds one `ConfigPickerTag` row per file config in the given list, and all rows share the
 * activity's click listener; a null list shows no rows.
 */
package com.talraria.app.feature.trip.container.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.talraria.app.core.Tag;
import com.talraria.app.feature.trip.container.TripContainerFilePickerActivity;
import com.talraria.app.feature.trip.container.adapter.tag.picker.ConfigPickerTag;
import com.talraria.app.request.ContainerFilesConfigRequest;

import java.util.ArrayList;
import java.util.List;

public class ContainerFileNotePickerAdapter extends RecyclerView.Adapter
{
    private Context mContext;

    private List<ContainerFilesConfigRequest.ContainerFilesConfig> mData;

    private final View.OnClickListener mOnClickListener;

    /**
     * The picker activity is passed twice, once as the context and once as the click listener, and
     * the list is kept as given rather than copied.
     */
    public ContainerFileNotePickerAdapter(TripContainerFilePickerActivity context, List objs, TripContainerFilePickerActivity l)
    {
        mContext = context;
        mData = objs;
        mOnClickListener = l;
    }

    @Override
    public final int getItemCount()
    {
        return mData == null ? 0 : mData.size();
    }

    /**
     * Hands each row the config at its own position.
     */
    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int pos)
    {
        ((Tag) holder).updateView(pos, mData.get(pos));
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int type)
    {
        return new ConfigPickerTag(mContext, parent, mOnClickListener);
    }
}
