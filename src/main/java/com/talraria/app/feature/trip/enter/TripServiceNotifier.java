/*
 * Settings-change listener for a TripFragment, with the action chosen by notifyType. With 0 it
 * refreshes the login state; with any other value it shows the trip-profile marketing.
 * onUpdateReady takes the same path with enabled set to true in both branches.
 */
package com.talraria.app.feature.trip.enter;

import com.talraria.app.util.settings.ServiceNotifyMe;

public final class TripServiceNotifier implements ServiceNotifyMe {
    public final int notifyType;
    public final TripFragment fragment;

    public TripServiceNotifier(TripFragment fragment, int notifyType) {
        this.notifyType = notifyType;
        this.fragment = fragment;
    }

    @Override
    public final void onNotifyEnabledChanged(boolean enabled) {
        // The enabled flag is not read in either branch.
        switch (this.notifyType) {
            case 0:
                // Skipped unless the fragment is inside and its views are bound; the swipe layout
                // is null after the binding is cleared.
                if (this.fragment.isInside() && this.fragment.mSwipeRefreshLayout != null) {
                    this.fragment.updateLoginState(this.fragment.getActivity());
                    return;
                }
                return;
            default:
                this.fragment.showTripProfileMarketing();
                return;
        }
    }

    @Override
    public final void onUpdateReady() {
        switch (this.notifyType) {
            case 0:
                onNotifyEnabledChanged(true);
                return;
            default:
                onNotifyEnabledChanged(true);
                return;
        }
    }
}
