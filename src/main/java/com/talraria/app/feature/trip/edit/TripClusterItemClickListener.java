/*
 * Connects TripCollectionsImportActivity to two callbacks. A click on a clustered POI marker opens
 * that POI's card through onCardClicked. The detail screen's activity result is forwarded to
 * onGoToDetailResult.
 */
package com.talraria.app.feature.trip.edit;

import androidx.activity.result.ActivityResult;

import com.talraria.app.feature.explore.enter.PoiDataWrapper;
import com.talraria.app.feature.explore.enter.PoiDataWrapperMapRender;

public final class TripClusterItemClickListener
        implements
        PoiDataWrapperMapRender.OnClusterItemClickListener,
        androidx.activity.result.ActivityResultCallback {
    public final TripCollectionsImportActivity activity;

    public TripClusterItemClickListener(final TripCollectionsImportActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClusterItemClick(final PoiDataWrapper item, final PoiDataWrapper cluster) {
        // Only the clicked item's data is used; the cluster argument is ignored.
        activity.onCardClicked(item.getData());
    }

    @Override
    public void onActivityResult(final Object result) {
        TripCollectionsImportActivity.onGoToDetailResult(activity, (ActivityResult) result);
    }
}
