/*
 * Click listener whose onClick ignores the click, so taps have no effect.
 */
package com.talraria.app.feature.trip.edit.adapter.tag;

import android.view.View;

public final class EmptyClickListener implements View.OnClickListener {

    @Override
    public final void onClick(View view) {
        int defaultIndex = TripLoading.defaultIndex;
    }
}
