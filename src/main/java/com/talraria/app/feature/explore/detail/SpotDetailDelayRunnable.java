/*
 * Runnable that, when run, reports the stored step to the activity's upload progress, so a
 * progress update can be posted or delayed.
 */
package com.talraria.app.feature.explore.detail;

public final class SpotDetailDelayRunnable implements Runnable {
    public final NewSpotDetailActivity outer;
    public final int                               step;

    public SpotDetailDelayRunnable(NewSpotDetailActivity outer, int step) {
        super();
        this.outer = outer;
        this.step  = step;
    }

    @Override
    public final void run() {
        outer.updateUploadProgress(step);
    }
}
