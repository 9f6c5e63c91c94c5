/*
 * Single object that BookingsReviewActivity can register both as a keyboard visibility listener
 * and as an activity result callback.
 */
package com.talraria.app.feature.bookings;

import android.view.View;

import androidx.activity.result.ActivityResult;

public final class ReviewActivityCallbacks implements app.keyboard.KeyboardVisibilityListener, androidx.activity.result.ActivityResultCallback {
    public final BookingsReviewActivity activity;

    public ReviewActivityCallbacks(BookingsReviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onVisibilityChanged(boolean isExpanded) {
        // While the keyboard is shown, the add panel is invisible; it becomes visible again once
        // the keyboard hides.
        View addPanel = activity.mAddPanel;
        // The panel keeps its space while hidden.
        addPanel.setVisibility(isExpanded ? View.INVISIBLE : View.VISIBLE);
    }

    @Override
    public void onActivityResult(Object result) {
        // The raw result is cast to ActivityResult, so it must come from a launcher with that
        // result type, and is then passed to the static onEditResult.
        BookingsReviewActivity.onEditResult(activity, (ActivityResult) result);
    }
}
