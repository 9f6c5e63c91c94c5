/*
 * Binds the results activity's views: six required views go into its fields, and taps on seat,
 * luggage and place go to its onClick through debouncing listeners. unbind clears the fields,
 * detaches all three listeners and drops the target. A second call throws.
 */
package com.talraria.app.rental.car;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talraria.app.R;

public class CarRentalResultsActivity_ViewBinding implements Unbinder
{
    private CarRentalResultsActivity target;

    /**
     * Kept so unbind can detach the listeners it set.
     */
    private View viewSeat;
    private View viewLuggage;
    private View viewPlace;

    public CarRentalResultsActivity_ViewBinding(CarRentalResultsActivity target, View source)
    {
        this.target = target;

        View view;
        // Every lookup is required, so a missing id or a view of the wrong type fails binding,
        // with a message naming the field or method.
        target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
        target.mSeat = Utils.findRequiredViewAsType(source, R.id.seatText, "field 'mSeat'", TextView.class);
        target.mLuggage = Utils.findRequiredViewAsType(source, R.id.luggageText, "field 'mLuggage'", TextView.class);
        target.mPlace = Utils.findRequiredViewAsType(source, R.id.placeText, "field 'mPlace'", TextView.class);
        target.mMainTitle = Utils.findRequiredViewAsType(source, R.id.mainTitle, "field 'mMainTitle'", TextView.class);
        view = Utils.findRequiredView(source, R.id.seat, "method 'onClick'");
        viewSeat = view;
        // All three click views share one onClick, which tells them apart by view id. Debouncing
        // drops rapid repeat taps before they reach it.
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View v)
            {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.luggage, "method 'onClick'");
        viewLuggage = view;
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View v)
            {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.place, "method 'onClick'");
        viewPlace = view;
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View v)
            {
                target.onClick(v);
            }
        });
    }

    @Override
    public void unbind()
    {
        CarRentalResultsActivity target = this.target;
        // Clearing target first makes a second unbind fail here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mSwipeRefreshLayout = null;
        target.mRecyclerView = null;
        target.mSeat = null;
        target.mLuggage = null;
        target.mPlace = null;
        target.mMainTitle = null;

        // Removing the listeners drops their captured references to the activity.
        viewSeat.setOnClickListener(null);
        viewSeat = null;
        viewLuggage.setOnClickListener(null);
        viewLuggage = null;
        viewPlace.setOnClickListener(null);
        viewPlace = null;
    }
}
