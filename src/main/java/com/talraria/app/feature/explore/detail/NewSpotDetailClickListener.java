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

    /**
     * Every mode calls loadPoiDetail(), so mode does not change what a click does.
     */
    @Override
    public final void onClick(View v) {
        NewSpotDetailActivity a = activity;
        switch (mode) {
            case 0: {
                String isDisableAddToTrip = NewSpotDetailActivity._IS_DISABLE_ADD_TO_TRIP;
                a.loadPoiDetail();
                break;
            }
            default: {
                String isDisableAddToTrip = NewSpotDetailActivity._IS_DISABLE_ADD_TO_TRIP;
                a.loadPoiDetail();
                break;
            }
        }
    }
}
