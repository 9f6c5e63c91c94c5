/*
 * Feeds the trip list with either one row per TripRequest or, when there are none, a single
 * placeholder row. The row count, view type and bound data all depend on whether myTrips is empty,
 * so these three methods must agree. The activity is both the context and the click listener, and
 * both holder kinds forward their clicks to it.
 */
package com.talraria.app.feature.explore.detail.choose.ltinerary.list.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.talraria.app.R;
import com.talraria.app.core.Tag;
import com.talraria.app.feature.explore.detail.choose.ltinerary.list.ChooseAItineraryActivity;
import com.talraria.app.request.TripRequest;

import java.util.List;

public class ItineraryAdapter extends RecyclerView.Adapter {

    private Context context;
    private List<TripRequest> myTrips;
    private View.OnClickListener onClickListener;

    public ItineraryAdapter(ChooseAItineraryActivity context, List list, ChooseAItineraryActivity l) {
        this.context = context;
        this.myTrips = Tag.list(list);
        this.onClickListener = l;
    }

    public final void addTrips(List list) {
        // New trips are appended to the existing list; a list is built with Tag.list only when
        // none exists yet.
        if (myTrips==null) {
            myTrips = Tag.list(list);
        } else {
            myTrips.addAll(list);
        }
    }

    public final List getMyTrips() {
        return myTrips;
    }

    @Override
    public final int getItemCount() {
        // There is always at least one row: 0 trips give 1 placeholder row, and 3 trips give 3
        // rows.
        return Math.max(1, myTrips.size());
    }

    @Override
    public final int getItemViewType(int position) {
        // While the list is empty, every position reports type 1, which onCreateViewHolder turns
        // into the placeholder holder.
        return myTrips.isEmpty() ? 1 : 0;
    }

    /**
     * The placeholder is bound with null data; a trip row is bound with the trip at its position.
     */
    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((Tag)holder).updateView(position, (myTrips.isEmpty() ? null : myTrips.get(position)));
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The holder type comes from viewType, which marks the empty placeholder row.
        Tag tag;
        if (viewType == 1) {
            tag = new MyTripEmptyTag(context, parent, onClickListener);
        } else {
            MyTripTag tripTag = new MyTripTag(R.layout.adapter_my_trips_item, context, parent);
            // Trip rows receive the listener through a field after construction, whereas the
            // placeholder takes it in its constructor.
            tripTag.mOnClickListener = onClickListener;
            tag = tripTag;
        }
        return tag;
    }
}
