/*
 * Connects camera movement and cluster item clicks on the collections map to the activity's static
 * helpers and keeps no state beyond the activity.
 */
package com.talraria.app.feature.collection;

import com.talraria.app.feature.explore.enter.PoiDataWrapper;
import com.talraria.app.feature.explore.enter.PoiDataWrapperMapRender;
import com.google.android.gms.maps.GoogleMap;

public final class CollectionsOnMapListener implements GoogleMap.OnCameraMoveListener, PoiDataWrapperMapRender.OnClusterItemClickListener {

    public final CollectionsOnMapActivity activity;

    public CollectionsOnMapListener(CollectionsOnMapActivity host) {
        activity = host;
    }

    @Override
    public final void onCameraMove() {
        // Runs on every camera move event, so the skip reset repeats throughout a drag rather than
        // once per gesture.
        CollectionsOnMapActivity.resetSkip(activity);
    }

    @Override
    public final void onClusterItemClick(PoiDataWrapper wrapper, PoiDataWrapper clickedItem) {
        CollectionsOnMapActivity.openSpotDetail(activity, wrapper, clickedItem);
    }
}
