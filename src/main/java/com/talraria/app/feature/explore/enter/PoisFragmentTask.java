/*
 * Runnable whose type selects one action. Types 0 to 3 cast the target to POIsFragment, and any
 * other type casts it to PoiInTripWrapperMapRender and clears its cluster manager. Type 0 posts a
 * type-2 task onto the mSearchPlace view, so the peek height is adjusted later on the UI thread.
 */
package com.talraria.app.feature.explore.enter;

import com.talraria.app.feature.trip.edit.adapter.wrapper.PoiInTripWrapperMapRender;

public final class PoisFragmentTask implements Runnable {

    public final int type;
    public final Object target;

    public PoisFragmentTask(Object target, int type) {
        this.type = type;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (type) {
            case 0:
                POIsFragment poisFragment = (POIsFragment) this.target;
                // If mSearchPlace is null, type 0 does nothing and the peek height is left as it
                // is.
                if (poisFragment.mSearchPlace != null) {
                    poisFragment.mSearchPlace.post(new PoisFragmentTask(poisFragment, 2));
                }
                break;
            case 1:
                POIsFragment.updateFloatingButtonVisibility((POIsFragment) this.target);
                break;
            case 2:
                POIsFragment.adjustPeekHeight((POIsFragment) this.target);
                break;
            case 3:
                POIsFragment.restoreBottomSheetCallback((POIsFragment) this.target);
                break;
            default:
                ((PoiInTripWrapperMapRender) this.target).clearClusterManager();
        }
    }
}
