/*
 * Shows a list of DSRWrapper records in a RecyclerView. Each row's layout is chosen from the
 * record's type(), and every created row gets the same click listener. The list is held by
 * reference, so getRecords returns the very list passed to the constructor.
 */
package com.talraria.app.feature.discover.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.talraria.app.R;
import com.talraria.app.feature.discover.DiscoverSearchActivity;
import com.talraria.app.feature.discover.adapter.tag.DSRCityTag;
import com.talraria.app.feature.discover.adapter.tag.DSRInputTag;
import com.talraria.app.feature.discover.adapter.tag.DSRTag;

import java.util.ArrayList;
import java.util.List;

public class DiscoverSearchResultAdapter extends RecyclerView.Adapter
{
    private Context                 mContext;
    private List<DSRWrapper>        mRecords;
    /**
     * The activity passed to the constructor, stored as a View.OnClickListener and handed to each
     * created row.
     */
    private View.OnClickListener    mOnClickListener;

    public DiscoverSearchResultAdapter(Context c, ArrayList<DSRWrapper> records, DiscoverSearchActivity onClickListener)
    {
        mContext = c;
        mRecords = records;
        mOnClickListener = onClickListener;
    }

    public List<DSRWrapper> getRecords()
    {
        return mRecords;
    }

    @Override
    public int getItemCount()
    {
        // A null record list counts as empty instead of failing.
        return mRecords == null ? 0 : mRecords.size();
    }

    @Override
    public int getItemViewType(int position)
    {
        return mRecords.get(position).type();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position)
    {
        // The cast assumes every holder built by onCreateViewHolder is a DSRTag.
        DSRTag tag = (DSRTag)holder;

        // The wrapper is stored on the holder first and then read back for updateView, so the
        // holder keeps the record it shows.
        tag.setWrapper(mRecords.get(position));
        tag.updateView(position, tag.getWrapper());
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        // Only SEARCH_BY_POI_EXPLORER gets the input layout; SEARCH_BY_DISCOVER, NONE and any
        // other type get the city layout.
        if (viewType == DSRWrapper.Type.SEARCH_BY_POI_EXPLORER) {
            return new DSRInputTag(R.layout.adapter_item_dsr_input, mContext, mOnClickListener, parent);
        }
        return new DSRCityTag(R.layout.adapter_item_dsr_city, mContext, mOnClickListener, parent);
    }
}
