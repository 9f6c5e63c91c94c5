/*
 * Shows the recalculate-route row of the trip directions list and enables its text unless the
 * bound item is Boolean true.
 */
package com.talraria.app.feature.trip.route.adapter.tag;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.talraria.app.R;

public class TripDirectionRecalculateRouteTag extends TripDirectionItemTag {

    @BindView(R.id.recalculateRoute)
    TextView mRecalculateRoute;

    public TripDirectionRecalculateRouteTag(Context context, ViewGroup parent) {
        super(R.layout.adapter_trip_direction_item_recalculate_route, context, parent);
    }

    @Override
    public final void updateView(int position, Object object) {
        boolean enabled = true;

        // A Boolean item is inverted, so true disables the row and false enables it; null or any
        // other object leaves it enabled.
        if (object instanceof Boolean) {
            enabled = !(Boolean) object;
        }

        mRecalculateRoute.setEnabled(enabled);
    }
}
