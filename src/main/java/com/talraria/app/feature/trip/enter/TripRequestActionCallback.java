/*
 * Dialog button callback that deletes one trip. With type 0 it deletes through a MyTripFragment;
 * with any other type it deletes a shared trip through a TravelGroupsFragment.
 */
package com.talraria.app.feature.trip.enter;

import com.talraria.app.core.BaseFragment;
import com.talraria.app.request.TripRequest;

public final class TripRequestActionCallback implements dialog.ButtonCallback {
    /**
     * Must agree with the fragment's class, or the cast in onButtonClicked throws
     * ClassCastException.
     */
    public final int callbackType;
    public final BaseFragment fragment;
    public final TripRequest request;

    public TripRequestActionCallback(BaseFragment fragment, TripRequest request, int callbackType) {
        this.callbackType = callbackType;
        this.fragment = fragment;
        this.request = request;
    }

    @Override
    public final void onButtonClicked(dialog.CardRequest cardRequest, dialog.ButtonType buttonType) {
        // Neither the card nor the button type is checked, so any button that reaches this
        // callback triggers the delete.
        switch (this.callbackType) {
            case 0:
                MyTripFragment.deleteTrip((MyTripFragment) this.fragment, this.request);
                return;
            default:
                TravelGroupsFragment.deleteSharedTrip((TravelGroupsFragment) this.fragment, this.request);
                return;
        }
    }
}
