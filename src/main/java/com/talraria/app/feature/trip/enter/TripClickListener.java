/*
 * Snackbar action listener whose action depends on clickType. With 0 it hands MyTripFragment's
 * stored runnable to Util.postOnMainThread; with any other value it calls run() on the
 * TravelGroupsFragment directly. Both paths then dismiss the snackbar.
 */
package com.talraria.app.feature.trip.enter;

import android.view.View;

import com.talraria.app.core.BaseFragment;
import com.talraria.app.util.Util;

import com.google.android.material.snackbar.Snackbar;

public final class TripClickListener implements View.OnClickListener {
    /**
     * Must match the fragment's class: 0 needs a MyTripFragment and anything else a
     * TravelGroupsFragment, or the cast in onClick throws ClassCastException.
     */
    public final int clickType;
    public final BaseFragment fragment;
    public final Snackbar controller;

    public TripClickListener(BaseFragment baseFragment, Snackbar controller, int clickType) {
        this.clickType = clickType;
        this.fragment = baseFragment;
        this.controller = controller;
    }

    @Override
    public final void onClick(View view) {
        switch (this.clickType) {
            case 0:
                Util.postOnMainThread(((MyTripFragment) this.fragment).mRunnable);
                this.controller.dismiss();
                return;
            default:
                ((TravelGroupsFragment) this.fragment).run();
                this.controller.dismiss();
                return;
        }
    }
}
