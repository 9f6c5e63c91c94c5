/*
 * Links the copilot bottom sheet to its layout: collapsing hides the keyboard and fades the
 * pointer back in, and sliding tints the layout background.
 */
package com.talraria.app.feature.trip.edit;

import android.app.Activity;
import android.view.View;

import androidx.core.graphics.ColorUtils;

import com.talraria.app.util.Util;
import com.google.android.material.bottomsheet.BottomSheetBehavior;

class TripPlanEditCopilotSheetCallback extends BottomSheetBehavior.BottomSheetCallback {

    TripPlanEditCopilotSheetCallback(final TripPlanEditCopilot tripPlanEditCopilot, final int color) {
        this.copilot = tripPlanEditCopilot;
        this.color = color;
    }

    TripPlanEditCopilot copilot;
    int color;

    @Override
    public void onStateChanged(View v, int newState) {
        if (newState == BottomSheetBehavior.STATE_COLLAPSED) {
            // The copilot's context must be an Activity, since it is cast to one for the keyboard
            // call.
            Util.hideKeyboardWithReceiver(((Activity) TripPlanEditCopilot.getContext(copilot)), TripPlanEditCopilot.getCopilotLayout(copilot), null);
            copilot.fadeInPointer();
        }
    }

    @Override
    public void onSlide(View v, float slideOffset) {
        // Raising the offset to the 128th power keeps the tint near zero until the sheet is almost
        // open: 1.0 gives alpha 114, 0.99 gives about 31, and 0.5 gives 0.
        int alpha = (int) (0.45f * (Math.pow(slideOffset, 128)) * 255);
        int color = ColorUtils.setAlphaComponent(this.color, alpha);

        TripPlanEditCopilot.getCopilotLayout(copilot).setBackgroundColor(color);
    }
}
