/*
 * Runnable that sets the upload toast's visibility to the value fixed at construction, so a show
 * or hide can be posted to run later.
 */
package com.talraria.app.feature.explore.detail;

public final class UploadToastShowRunnable implements Runnable {

    public final NewSpotDetailActivity activity;
    public final boolean visible;

    public UploadToastShowRunnable(NewSpotDetailActivity activity, boolean visible) {
        super();
        this.activity = activity;
        this.visible  = visible;
    }

    @Override
    public final void run() {
        activity.mUploadToast.setShown(visible);
    }
}
