/*
 * Forwards every click on the view it is attached to to the activity's retry handler, so that view
 * re-runs the failed step.
 */
package com.talraria.app.feature.trip.editor;

import android.view.View;

public final class ActivityClickListener implements View.OnClickListener {

    public final TripTextEditorV2Activity activity;

    public ActivityClickListener(TripTextEditorV2Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        TripTextEditorV2Activity.onRetryClick(activity);
    }
}
