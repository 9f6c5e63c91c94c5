/*
 * Applies a loaded marker icon either to an existing AdvancedMarker (type 0) or to
 * AdvancedMarkerOptions still being built (any other type). Both branches set the icon, the anchor
 * and the z-index the same way, so a marker looks the same whichever path created it. The target's
 * class must match type or the cast fails.
 */
package com.talraria.app.feature.explore.enter;

import com.talraria.app.feature.journals.helper.MapItemRenderUtils;
import com.google.android.gms.maps.model.AdvancedMarker;
import com.google.android.gms.maps.model.AdvancedMarkerOptions;
import com.google.android.gms.maps.model.BitmapDescriptor;

public final class MarkerIconCallback implements
        MapItemRenderUtils.OnLoadedIcon {

    public final int type;
    public final Object target;
    public final PoiDataWrapper wrapper;

    public MarkerIconCallback(Object target, PoiDataWrapper wrapper, int type) {
        this.type = type;
        this.target = target;
        this.wrapper = wrapper;
    }

    @Override
    public final void onIconLoaded(BitmapDescriptor bitmapDescriptor, float[] fArr) {
        switch (this.type) {
            case 0:
                AdvancedMarker advancedMarker = (AdvancedMarker) this.target;
                advancedMarker.setIcon(bitmapDescriptor);
                // The anchor x of 0.5 centres the icon horizontally; the vertical anchor is the
                // first value the icon loader reports.
                advancedMarker.setAnchor(0.5f, fArr[0]);
                // The z-index is lifted by 1000 above the wrapper's own value. For example, a
                // wrapper zIndex of 5 gives 1005.
                advancedMarker.setZIndex(((float) 1000) + this.wrapper.zIndex);
                return;
            default:
                AdvancedMarkerOptions advancedMarkerOptions = (AdvancedMarkerOptions) this.target;
                advancedMarkerOptions.icon(bitmapDescriptor);
                advancedMarkerOptions.anchor(0.5f, fArr[0]);
                advancedMarkerOptions.zIndex(((float) 1000) + this.wrapper.zIndex);
                return;
        }
    }
}
