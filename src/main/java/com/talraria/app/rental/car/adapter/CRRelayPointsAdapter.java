/*
 * Lists the relay points of a pick-up option in a RecyclerView, using one RelayPointTag per entry.
 * Callers can append a blank point or remove one, and each change is announced with a matching
 * notification. The options and modification listener set on the adapter are handed to each tag
 * when it binds, and the tag then draws the point at its position. setRelayPoints keeps the
 * caller's list itself, so add and remove change that list.
 */
package com.talraria.app.rental.car.adapter;

import android.content.Context;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.talraria.app.core.Tag;
import com.talraria.app.rental.car.CarRentalPickUpOptions;
import com.talraria.app.rental.car.adapter.tag.booking.pickup.CRPickUpRelayAddressTag;
import com.talraria.app.rental.car.adapter.tag.booking.relay.RelayPointTag;
import com.talraria.app.shop.Goods;

import java.util.List;

public class CRRelayPointsAdapter extends RecyclerView.Adapter
{
    private final Context mContext;
    private CarRentalPickUpOptions mOpts;

    private Goods.ItemModifiedListener mModifiedListener;
    private List<CarRentalPickUpOptions.RelayPoint> mRelayPoints;

    public CRRelayPointsAdapter(Context context)
    {
        mContext = context;
    }

    public final void setModifiedListener(CRPickUpRelayAddressTag modifiedListener)
    {
        mModifiedListener = modifiedListener;
    }

    public final void setOpts(CarRentalPickUpOptions opts)
    {
        mOpts = opts;
    }

    /**
     * The list is raw; the rest of the adapter treats its elements as RelayPoint. No change is
     * notified here.
     */
    public final void setRelayPoints(List relayPoints)
    {
        mRelayPoints = relayPoints;
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent , int viewType)
    {
        // Every view type gets a RelayPointTag, which is given this adapter.
        return new RelayPointTag(mContext, parent, this);
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
    {
        final Tag tag = ((Tag)holder);

        // Options and listener are set again on every bind, so a recycled tag gets the current
        // values.
        if (tag instanceof RelayPointTag)
        {
            final RelayPointTag relayPointTag = (RelayPointTag) tag;

            relayPointTag.setOpts(mOpts);
            relayPointTag.setModifiedListener(mModifiedListener);
        }

        tag.updateView(position, mRelayPoints.get(position));
    }

    @Override
    public final int getItemCount()
    {
        // A list that has not been set yet means no rows.
        return mRelayPoints == null ? 0 : mRelayPoints.size();
    }

    /**
     * Needs setRelayPoints to have supplied a modifiable list first. The new point is flagged as
     * newly added and appended at the end: with 3 points it goes in at index 3.
     */
    public final void addEmptyRelayPoint()
    {
        final int lastIndex = mRelayPoints.size();

        final CarRentalPickUpOptions.RelayPoint relayPoint = new CarRentalPickUpOptions.RelayPoint();
        relayPoint.setNewlyAdded(true);

        mRelayPoints.add(relayPoint);
        notifyItemRangeInserted(lastIndex, 1);
    }

    public final void removeRelayPoint(CarRentalPickUpOptions.RelayPoint point)
    {
        // indexOf and remove both match by equals. The index is taken before removal so the
        // notification names the row that disappeared; a point not in the list changes nothing.
        final int index = mRelayPoints.indexOf(point);

        if (index > -1)
        {
            mRelayPoints.remove(point);
            notifyItemRangeRemoved(index, 1);
        }
    }
}
