/*
 * Butter Knife binding that fills the activity's view fields from source and sends debounced
 * clicks on actionDone to its onClick. unbind undoes both, and calling it a second time throws
 * IllegalStateException.
 */
package com.talraria.app.feature.trip.route.options;

import android.view.View;
import android.widget.LinearLayout;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talraria.app.R;

public class TripRouteAvoidingOptionsActivity_ViewBinding implements Unbinder
{
    private TripRouteAvoidingOptionsActivity target;

    private View mConfirmView;

    public TripRouteAvoidingOptionsActivity_ViewBinding(final TripRouteAvoidingOptionsActivity target, View source)
    {
        this.target = target;

        // Required lookups throw when the id is missing from source or the view has the wrong
        // type; the quoted text names the field in that error.
        target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
        target.group1 = Utils.findRequiredViewAsType(source, R.id.group1, "field 'group1'", LinearLayout.class);

        View mConfirmView = Utils.findRequiredView(source, R.id.actionDone, "field 'mConfirm' and method 'onClick'");

        target.mConfirm = mConfirmView;
        // Kept so unbind can detach the listener after the target's field has been cleared.
        this.mConfirmView = mConfirmView;
        mConfirmView.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View clickedView)
            {
                target.onClick(clickedView);
            }
        });
    }

    @Override
    public void unbind()
    {
        TripRouteAvoidingOptionsActivity target = this.target;

        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        // Nulling target first marks the binding as cleared for the check above.
        this.target = null;
        target.swipeRefreshLayout = null;
        target.group1 = null;
        target.mConfirm = null;

        mConfirmView.setOnClickListener(null);
        this.mConfirmView = null;
    }
}
