package com.talraria.app.feature.trip.enter;

import android.view.View;

import com.talraria.app.core.BaseFragment;
import com.talraria.app.util.Util;

import k6.l_2;

public final class TripClickListener implements View.OnClickListener {
    public final int clickType;
    public final BaseFragment fragment;
    public final l_2 controller;

    public TripClickListener(BaseFragment baseFragment, l_2 controller, int clickType) {
        this.clickType = clickType;
        this.fragment = baseFragment;
        this.controller = controller;
    }

    @Override
    public final void onClick(View view) {
        // Type 0 posts MyTripFragment's mRunnable to the main thread, while other types run
        // TravelGroupsFragment immediately. Both then call b(3) on the controller.
        switch (this.clickType) {
            case 0:
                Util.postOnMainThread(((MyTripFragment) this.fragment).mRunnable);
                this.controller.b(3);
                return;
            default:
                ((TravelGroupsFragment) this.fragment).run();
                this.controller.b(3);
                return;
        }
    }
}
