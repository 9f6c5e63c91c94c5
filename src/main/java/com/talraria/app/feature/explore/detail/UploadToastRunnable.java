/*
 * Drives the upload toast's timed sequence, each step posting the next on the main thread. Mode 0
 * hides the toast and sets the thank-you text, mode 1 shows it 850 ms later, and mode 2 hides it
 * after another 1500 ms. Mode 3 hides it, and 1800 ms later mode 4, like any mode outside 0 to 3,
 * resets upload progress to 0.
 */
package com.talraria.app.feature.explore.detail;

import com.talraria.app.util.Util;

public final class UploadToastRunnable implements Runnable {
    public final NewSpotDetailActivity activity;
    public final int mode;

    public UploadToastRunnable(NewSpotDetailActivity activity, int mode) {
        super();
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0: {
                activity.mUploadToast.setShown(false);
                activity.mUploadToastText.setText(activity.FORMAT_THANK_YOU);
                Util.postDelayedOnMainThread(new UploadToastRunnable(activity, 1), 850L);
                break;
            }
            case 1: {
                activity.mUploadToast.setShown(true);
                Util.postDelayedOnMainThread(new UploadToastRunnable(activity, 2), 1500L);
                break;
            }
            case 2: {
                activity.mUploadToast.setShown(false);
                break;
            }
            case 3: {
                activity.mUploadToast.setShown(false);
                Util.postDelayedOnMainThread(new UploadToastRunnable(activity, 4), 1800L);
                break;
            }
            default: {
                activity.updateUploadProgress(0);
                break;
            }
        }
    }
}
