/*
 * Wires TripContainerFilePickerActivity's views after its layout is inflated. It assigns the
 * recycler view to the activity's field and routes Done clicks to the activity's onClick through a
 * debouncing listener. unbind undoes both, and a second call only logs a warning.
 */
package com.talraria.app.feature.trip.container;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talraria.app.R;

import logging.AppLogger;

public class TripContainerFilePickerActivity_ViewBinding implements Unbinder
{
    private TripContainerFilePickerActivity target;
    /**
     * Kept so unbind can detach the click listener from the same view.
     */
    private View actionDoneView;

    public TripContainerFilePickerActivity_ViewBinding(TripContainerFilePickerActivity target, View source)
    {
        this.target = target;

        // findRequiredViewAsType throws if the id is absent or has another type. The quoted text
        // names the field in that error.
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
        View view;
        view = Utils.findRequiredView(source, R.id.actionDone, "method 'onClick'");
        actionDoneView = view;

        // The debouncing listener drops taps that arrive in quick succession. This keeps Done from
        // firing onClick twice.
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public final void doClick(View v)
            {
                target.onClick(v);
            }
        });
    }

    @Override
    public final void unbind()
    {
        TripContainerFilePickerActivity target = this.target;

        // Repeated unbind calls end here instead of failing on already-cleared fields.
        if (target == null)
        {
            AppLogger.warn("Bindings already cleared.");
            return;
        }
        else
        {
            // Clearing target first makes any later unbind call take the warning branch.
            this.target = null;
            target.mRecyclerView = null;
            actionDoneView.setOnClickListener(null);
            actionDoneView = null;
            return;
        }
    }
}
