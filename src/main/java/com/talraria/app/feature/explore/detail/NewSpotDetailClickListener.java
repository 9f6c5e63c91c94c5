/*
 * Click listener for the spot detail screen that reloads the POI detail. Mode 0 and every other
 * mode take the same path, so the mode value does not change what a click does.
 */
package com.talraria.app.feature.explore.detail;

import android.view.View;

public final class NewSpotDetailClickListener implements View.OnClickListener {
    public final NewSpotDetailActivity activity;
    public final int mode;

    public NewSpotDetailClickListener(NewSpotDetailActivity activity, int mode) {
        super();
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        switch (mode) {
            case 0: {
                activity.loadPoiDetail();
                break;
            }
            default: {
                activity.loadPoiDetail();
                break;
            }
        }
    }
}
