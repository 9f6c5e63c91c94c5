/*
 * Wires the from and to text views and the two map item views of a direction subhead row into a
 * TripDirectionSubHeadCompatTag. The constructor finds them in the inflated source view and stores
 * them on the target, and unbind nulls those fields again.
 */
package com.talraria.app.feature.trip.route.adapter.tag.compat;

import android.view.View;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.talraria.app.R;
import com.talraria.app.core.Tag_ViewBinding;
import com.talraria.app.view.MapItemView;

public class TripDirectionSubHeadCompatTag_ViewBinding extends Tag_ViewBinding {

    private TripDirectionSubHeadCompatTag target;

    public TripDirectionSubHeadCompatTag_ViewBinding(TripDirectionSubHeadCompatTag target, View source) {
        super(target, source.getContext());

        this.target = target;

        // Each lookup is required, so a layout lacking one of these ids, or holding a view of
        // another type there, fails at bind time rather than later on use.
        target.mFrom = Utils.findRequiredViewAsType(source, R.id.from, "field 'mFrom'", TextView.class);
        target.mTo = Utils.findRequiredViewAsType(source, R.id.to, "field 'mTo'", TextView.class);
        target.mapItemFrom = Utils.findRequiredViewAsType(source, R.id.mapItemFrom, "field 'mapItemFrom'", MapItemView.class);
        target.mapItemTo = Utils.findRequiredViewAsType(source, R.id.mapItemTo, "field 'mapItemTo'", MapItemView.class);
    }

    @Override
    public final void unbind() {
        TripDirectionSubHeadCompatTag target = this.target;
        // A second unbind call finds target already null and throws, so a binding can be cleared
        // only once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mFrom = null;
        target.mTo = null;
        target.mapItemFrom = null;
        target.mapItemTo = null;
    }
}
