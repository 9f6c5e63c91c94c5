/*
 * One callback object serving three listener roles, each casting the stored target to what it
 * needs. A radio-group index change needs a TripFragment, picked photos a TravelGroupsFragment,
 * and a dialog button a dialog.ButtonCallback.
 */
package com.talraria.app.feature.trip.enter;

import android.app.Activity;
import android.content.Intent;

import com.talraria.app.feature.journals.JournalHintSmartPhotosDialog;
import com.talraria.app.view.TripRadioGroup;

public final class TripFragmentCallback implements dialog.ButtonCallback, JournalHintSmartPhotosDialog.JournalHintSmartPhotosCallback, TripRadioGroup.Callback {
    /**
     * Typed as Object, so a mismatched target fails with ClassCastException only when the matching
     * callback fires.
     */
    public final Object target;

    public TripFragmentCallback(Object target) {
        this.target = target;
    }

    @Override
    public void onIndexSelected(int index) {
        TripFragment.applyLevel2Index((TripFragment) this.target, index);
    }

    @Override
    public void onPhotosPicked(Activity activity, Intent intent, boolean smartPhotos) {
        TravelGroupsFragment.setGoToIntent((TravelGroupsFragment) this.target, intent);
    }

    @Override
    public void onButtonClicked(dialog.CardRequest cardRequest, dialog.ButtonType buttonType) {
        // Only the button type with ordinal 0 is forwarded; clicks on any other button stop here.
        if (buttonType.ordinal() == 0) {
            ((dialog.ButtonCallback) this.target).onButtonClicked(cardRequest, buttonType);
        }
    }
}
