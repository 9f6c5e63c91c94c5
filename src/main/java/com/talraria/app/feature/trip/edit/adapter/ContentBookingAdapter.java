/*
 * Shows a list of discover action buttons as booking rows. Each row is a BookingNowTag built from
 * one layout and bound by position to its button, and every row shares the same click listener.
 */
package com.talraria.app.feature.trip.edit.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.talraria.app.R;
import com.talraria.app.core.Tag;
import com.talraria.app.feature.discover.DiscoverLayoutRequest;
import com.talraria.app.feature.trip.edit.adapter.tag.booking.BookingNowTag;

import java.util.List;

public class ContentBookingAdapter extends RecyclerView.Adapter {

    private final Context mContext;
    private final List<DiscoverLayoutRequest.DiscoverActionButton> mActionButtons;
    private final View.OnClickListener mOnClickListener;

    public ContentBookingAdapter(Context context, List<DiscoverLayoutRequest.DiscoverActionButton> buttons, View.OnClickListener onClickListener) {
        super();
        mContext = context;
        mActionButtons = buttons;
        mOnClickListener = onClickListener;
    }

    @Override
    public final int getItemCount() {
        // A null list gives zero items, so onBindViewHolder is never called and needs no null
        // check of its own.
        return mActionButtons == null ? 0 : mActionButtons.size();
    }

    @Override
    public final void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, int i) {
        // Each holder made by onCreateViewHolder is a BookingNowTag, so this cast relies on that
        // being a Tag.
        Tag tag = (Tag) viewHolder;
        tag.updateView(i, mActionButtons.get(i));
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // The view type is ignored; every row uses the same tag and layout.
        RecyclerView.ViewHolder vh = new BookingNowTag(R.layout.pattern_booking_now, mContext, viewGroup);
        // All rows share one listener, which receives only the clicked view.
        vh.itemView.setOnClickListener(mOnClickListener);
        vh.itemView.setVisibility(View.VISIBLE);
        return vh;
    }
}
