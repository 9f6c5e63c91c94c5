/*
 * Connects a TripFlightsOptsActivity to its layout. The constructor finds the done view, the
 * options panel, the spinner and the recycler view from the source view and sends clicks on done
 * through a debouncing listener to the activity's onClick. It also loads the t16 size in pixels
 * and the divider drawable. unbind nulls the view fields, detaches the listener and throws if
 * called a second time.
 */
package com.talraria.app.feature.trip.route;

import android.content.Context;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talraria.app.R;

public class TripFlightsOptsActivity_ViewBinding implements Unbinder {
    private TripFlightsOptsActivity target;

    private View viewActionDone;

    public TripFlightsOptsActivity_ViewBinding(final TripFlightsOptsActivity target, View source) {
        this.target = target;

        // Done is both a field and a click target, so the same view is also kept here for unbind.
        View view = Utils.findRequiredView(source, R.id.actionDone, "field 'mActionDone' and method 'onClick'");
        target.mActionDone = view;
        viewActionDone = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        target.mPanel = Utils.findRequiredView(source, R.id.flightOptPanel, "field 'mPanel'");
        target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);

        Context context = source.getContext();
        target._T16 = context.getResources().getDimensionPixelSize(R.dimen.t16);
        // ContextCompat.getDrawable resolves the divider against the source view's context and its
        // theme.
        target.DIVIDE_LINE = ContextCompat.getDrawable(context, R.drawable.divider_line_cd7d7d7_padding_16);
    }

    @Override
    public final void unbind() {
        TripFlightsOptsActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The target is cleared first, so a repeated unbind fails at the check above.
        this.target = null;

        target.mActionDone = null;
        target.mPanel = null;
        target.mSwipeRefreshLayout = null;
        target.mRecyclerView = null;

        // The listener is removed through the view kept here because the activity's field was just
        // nulled.
        viewActionDone.setOnClickListener(null);
        viewActionDone = null;
    }
}
