/*
 * Binds TripDirectionEnds's badge, text and two connector lines from a given root view, and its
 * three route header format strings from resources, after Tag_ViewBinding's own setup. unbind
 * clears the four views before calling the superclass unbind, and a second call throws because
 * target is already null.
 */
package com.talraria.app.feature.trip.route.adapter.tag;

import android.content.res.Resources;
import android.view.View;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.talraria.app.R;
import com.talraria.app.core.Tag_ViewBinding;
import com.talraria.app.view.MapItemView;

public class TripDirectionEnds_ViewBinding extends Tag_ViewBinding {
    public TripDirectionEnds target;

    public TripDirectionEnds_ViewBinding(TripDirectionEnds target, View source) {
        // The superclass receives only the Context; the views are found here from source.
        super(target, source.getContext());
        this.target = target;

        target.mMapItemView = Utils.findRequiredViewAsType(source, R.id.icon, "field 'mMapItemView'", MapItemView.class);
        target.mText = Utils.findRequiredViewAsType(source, R.id.text, "field 'mText'", TextView.class);
        target.mTopLine = Utils.findRequiredView(source, R.id.topLine, "field 'mTopLine'");
        target.mBottomLine = Utils.findRequiredView(source, R.id.bottomLine, "field 'mBottomLine'");

        Resources res = source.getContext().getResources();
        target.FORMAT_DEPART = res.getString(R.string.format_route_header_description);
        target.FORMAT_DEPART_HOURS = res.getString(R.string.format_route_header_description_hours);
        target.FORMAT_DEPART_MINS = res.getString(R.string.format_route_header_description_mins);
    }

    @Override
    public void unbind() {
        TripDirectionEnds target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mMapItemView = null;
        target.mText = null;
        target.mTopLine = null;
        target.mBottomLine = null;

        // The format strings stay on target, and the superclass cleanup runs last, after this
        // class's check and clearing.
        super.unbind();
    }
}
