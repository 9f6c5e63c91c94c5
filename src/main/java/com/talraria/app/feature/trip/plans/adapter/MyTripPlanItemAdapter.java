/*
 * RecyclerView adapter with one row per trip day, each drawn by a TripPlanTag from a
 * TripDayWrapper held in a SparseArray keyed by day index. The row count is capped by
 * currentMaxQuery, which callers raise through the setter to show more days. Days missing from the
 * map are created empty when bound and stored back into it. Edit mode is a flag that the tags can
 * read.
 */
package com.talraria.app.feature.trip.plans.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.talraria.app.feature.trip.plans.adapter.tag.TripPlanTag;
import com.talraria.app.feature.trip.plans.adapter.wrapper.TripDayWrapper;
import com.talraria.app.request.TripRequest;

import java.util.ArrayList;

@Deprecated
public class MyTripPlanItemAdapter extends RecyclerView.Adapter
{
    private TripRequest tripRequest;
    private View.OnClickListener onClickListener;
    private Context context;

    /**
     * Cap on rows shown: a cap of 3 on a 7-day trip shows 3 rows, and a cap of 10 shows 7.
     */
    private int currentMaxQuery = 0;

    private boolean mIsEditMode;

    /**
     * Shared with the caller through getPlans, so days created during binding are visible to it.
     */
    private SparseArray<TripDayWrapper> plans;

    public MyTripPlanItemAdapter(Context context, TripRequest tripRequest, SparseArray<TripDayWrapper> plans, View.OnClickListener onClickListener, int currentMaxQuery)
    {
        this.context = context;
        this.tripRequest = tripRequest;
        this.plans = plans;
        this.onClickListener = onClickListener;
        this.currentMaxQuery = currentMaxQuery;
    }

    public final SparseArray<TripDayWrapper> getPlans() { return plans; }

    /**
     * Changing the flag does not notify the adapter; rows already on screen keep their look until
     * rebound.
     */
    public final void setEditMode(boolean isEditMode) { mIsEditMode = isEditMode; }

    public final int getCurrentMaxQuery() { return currentMaxQuery; }

    public final void setCurrentMaxQuery(int currentMaxQuery) { this.currentMaxQuery = currentMaxQuery; }

    @Override
    public final int getItemCount()
    {
        return Math.min(currentMaxQuery, tripRequest.getDays());
    }

    public final boolean isEditMode()
    {
        return mIsEditMode;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
    {
        final TripPlanTag tag = (TripPlanTag) holder;
        TripDayWrapper tripDayWrapper = plans.get(position);
        // A day with no entry gets an empty wrapper saved in the map, so later binds reuse it.
        if (tripDayWrapper == null)
        {
            tripDayWrapper = new TripDayWrapper(new ArrayList<>(), position);
            plans.put(position,tripDayWrapper);
        }

        tag.position = position;
        tag.updateView(position, tripDayWrapper);
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup p, int viewType)
    {
        // viewType is ignored; every row is a TripPlanTag with the shared click listener.
        return new TripPlanTag(context, this, onClickListener);
    }
}
