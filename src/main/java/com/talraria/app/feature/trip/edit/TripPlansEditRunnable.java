/*
 * Carries a list to TripPlansEditActivity and runs the action chosen by kind.
 */
package com.talraria.app.feature.trip.edit;

import com.talraria.app.util.Util;

import java.util.List;

public final class TripPlansEditRunnable implements Runnable {
    public final int kind;
    public final TripPlansEditActivity activity;
    public final List list;

    public TripPlansEditRunnable(final TripPlansEditActivity activity, final List list, final int kind) {
        this.kind = kind;
        this.activity = activity;
        this.list = list;
    }

    @Override
    public void run() {
        final List diffs = list;
        final TripPlansEditActivity self = activity;

        switch (kind) {
            case 0: {
                // Kind 0 posts a new copy of itself as kind 2 to the main thread, so addPois runs
                // there even when this runnable started elsewhere.
                Util.postOnMainThread(new TripPlansEditRunnable(self, diffs, 2));
                return;
            }
            case 1:
                TripPlansEditActivity.resetRemovedPois(self, diffs);
                return;
            // Any kind other than 0 or 1 adds the list's POIs.
            default:
                TripPlansEditActivity.addPois(self, diffs);
        }
    }
}
