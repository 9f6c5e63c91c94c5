/*
 * Lists trip-container entries, either itineraries or journals, in a RecyclerView, taking each
 * row's view type from the item's coverType(). Type -2 builds a create cell, -1 a placeholder and
 * any other value an item cell; the cell type string fixed in the constructor picks the itinerary
 * classes when it is "itineraries" and the journal classes otherwise. Holders that implement
 * BodyStyle get a style from their position and the list size on each bind, so removeItem rebinds
 * the neighbours whose first or last status changed.
 */
package com.talraria.app.feature.trip.container.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.talraria.app.R;
import com.talraria.app.core.Tag;
import com.talraria.app.feature.trip.container.TripContainerItemListActivity;
import com.talraria.app.feature.trip.container.adapter.tag.itinerary.ContainerItineraryCreateTag;
import com.talraria.app.feature.trip.container.adapter.tag.itinerary.ContainerItineraryItemTag;
import com.talraria.app.feature.trip.container.adapter.tag.itinerary.ContainerItineraryPlaceHolderTag;
import com.talraria.app.feature.trip.container.adapter.tag.itinerary.ContainerJournalCreateTag;
import com.talraria.app.feature.trip.container.adapter.tag.itinerary.ContainerJournalItemTag;
import com.talraria.app.request.TripContainerRequest;

import java.util.ArrayList;
import java.util.List;

public class TripContainerItemListAdapter extends RecyclerView.Adapter
{
    private final Context mContext;
    private final String mCellType;
    private final View.OnClickListener mOnClickListener;
    private final List<TripContainerRequest.ListItem> mItineraries = new ArrayList<>();

    public TripContainerItemListAdapter(TripContainerItemListActivity context, String cellType, TripContainerItemListActivity onClickListener)
    {
        mContext = context;
        mCellType = cellType;
        mOnClickListener = onClickListener;
    }

    @Override
    public final int getItemCount()
    {
        return mItineraries.size();
    }

    @Override
    public final int getItemViewType(int position)
    {
        return mItineraries.get(position).coverType();
    }

    /**
     * Null or empty input is ignored; both branches report the new rows starting at the old size,
     * which is 0 in the empty case.
     */
    public final void addItems(List<TripContainerRequest.ListItem> itineraries)
    {
        if (itineraries != null && !itineraries.isEmpty())
        {
            if (mItineraries.isEmpty())
            {
                mItineraries.addAll(itineraries);
                notifyItemRangeInserted(0, mItineraries.size());
                return;
            }
            int start = mItineraries.size();
            mItineraries.addAll(itineraries);
            notifyItemRangeInserted(start, itineraries.size());
        }
    }

    public final void clearItems()
    {
        final int itemCount = mItineraries.size();
        mItineraries.clear();
        notifyItemRangeRemoved(0, itemCount);
    }

    /**
     * The position must be a valid index; only an empty list is guarded against, and an
     * out-of-range position makes List.remove throw.
     */
    public final void removeItem(int position)
    {
        if (!mItineraries.isEmpty())
        {
            final int itemCount = mItineraries.size();
            mItineraries.remove(position);
            notifyItemRemoved(position);

            // Index 1, not 0, counts as the first body row, matching applyBodyStyle below, which
            // treats position 1 as first.
            boolean isRemoveFirstItem = (position == 1);
            // Compared with the size before removal: removing position 4 from 5 items is the last,
            // so position 3 becomes last and is rebound.
            boolean isRemoveLastItem = (position + 1 == itemCount);

            // Neighbouring items change their body style when the first or last item goes
            if (isRemoveFirstItem || isRemoveLastItem)
            {
                if (("itineraries").equals(mCellType) || ("journals").equals(mCellType))
                {
                    // With 5 items, removing position 1 moves the old position 2 into slot 1; it
                    // is rebound as the new first row, and the bound check skips this when nothing
                    // follows.
                    if (isRemoveFirstItem && position < mItineraries.size())
                    {
                        notifyItemChanged(position);
                    }
                    if (isRemoveLastItem)
                    {
                        notifyItemChanged(position - 1);
                    }
                }
            }
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int type)
    {
        Tag tag;
        switch (type)
        {
            case -2:
                if ("itineraries".equals(mCellType))
                {
                    tag = new ContainerItineraryCreateTag(mContext, viewGroup, mOnClickListener);
                }
                else
                {
                    tag = new ContainerJournalCreateTag(mContext, viewGroup, mOnClickListener);
                }
                break;
            case -1:
                tag = new ContainerItineraryPlaceHolderTag(mContext, viewGroup);
                break;
            default:
                if ("itineraries".equals(mCellType))
                {
                    tag = new ContainerItineraryItemTag(R.layout.adapter_item_container_itinerary_item, mContext, viewGroup);
                    // The itinerary item gets the listener on its whole row, while the journal
                    // item takes the listener through its constructor.
                    tag.itemView.setOnClickListener(mOnClickListener);
                }
                else
                {
                    tag = new ContainerJournalItemTag(mContext, viewGroup, mOnClickListener);
                }
                break;
        }

        return tag;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position)
    {
        Tag cell = Tag.class.cast(viewHolder);

        // The style is applied before updateView, so updateView can draw with it.
        if (cell instanceof BodyStyle)
        {
            BodyStyle bodyStyle = (BodyStyle) viewHolder;
            bodyStyle.applyBodyStyle(position, mItineraries.size());
        }
        cell.updateView(position, mItineraries.get(position));
    }

    public interface BodyStyle {
        /**
         * Gives style 0 for the first body row (position 1), 2 for the last, 1 for rows in
         * between, and 3 when position 1 is also the last. With size 2, position 1 gets 3; with
         * size 4, positions 1, 2 and 3 get 0, 1 and 2. Position 0 is never treated as first, so it
         * gets 2 when it is the only row and 1 otherwise.
         */
        default void applyBodyStyle(int position, int size)
        {
            final boolean isFirst = position - 1 == 0;
            final boolean isLast = position == size - 1;

            if (isFirst) {
                setBodyStyle(isLast ? 3 : 0);
            } else if (isLast) {
                setBodyStyle(2);
            } else {
                setBodyStyle(1);
            }
        }

        void setBodyStyle(int bodyStyle);
    }
}
