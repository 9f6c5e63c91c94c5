/*
 * Routes activity results back into the improving activity, choosing how to handle them by the
 * type fixed at construction. Type 1 treats the result as a list of picked photos and adds them;
 * any other type treats it as a permission result map and opens the photo picker once storage
 * permission is no longer missing.
 */
package com.talraria.app.feature.explore.detail.improve;

import com.talraria.app.util.Shot;

import java.util.List;
import java.util.Map;

import androidx.activity.result.ActivityResultCallback;

public final class PoiImprovingResultCallback implements PoiImprovingWebViewClient.Callback, ActivityResultCallback {

    public final int type;
    public final PoiInTripRequestImprovingActivity activity;

    public PoiImprovingResultCallback(PoiInTripRequestImprovingActivity activity, int type) {
        this.type = type;
        this.activity = activity;
    }

    @Override
    public void onActivityResult(Object o) {
        final PoiInTripRequestImprovingActivity ACTIVITY = activity;
        switch (type) {
            default: {
                // The map is only cast, never read; the current permission state alone decides
                // whether the picker opens.
                Map map = (Map) o;
                if (!Shot.hasMissingStoragePermission(ACTIVITY)) {
                    ACTIVITY.openPhotoPicker();
                }
                break;
            }
            case 1: {
                List data = (List) o;
                PoiInTripRequestImprovingActivity.addPickedPhotos(ACTIVITY, data);
                break;
            }

        }
    }
}
