package com.talraria.app.feature.explore.detail;

import com.talraria.app.util.Util;

/**
 * Chained toast steps. Mode 0 hides the toast, swaps in the thank-you text and shows it 850 ms
 * later (mode 1). Mode 1 hides it 1500 ms after that (mode 2). Mode 3 hides it and resets progress
 * to 0 after 1800 ms.
 */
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
        NewSpotDetailActivity a = activity;
        switch (mode) {
            case 0: {
                a.mUploadToast.setShown(false);
                a.mUploadToastText.setText(a.FORMAT_THANK_YOU);
                Util.postDelayedOnMainThread(new UploadToastRunnable(a, 1), 850L);
                break;
            }
            case 1: {
                a.mUploadToast.setShown(true);
                Util.postDelayedOnMainThread(new UploadToastRunnable(a, 2), 1500L);
                break;
            }
            case 2: {
                a.mUploadToast.setShown(false);
                break;
            }
            case 3: {
                a.mUploadToast.setShown(false);
                Util.postDelayedOnMainThread(new UploadToastRunnable(a, 4), 1800L);
                break;
            }
            default: {
                String isDisableAddToTrip = NewSpotDetailActivity._IS_DISABLE_ADD_TO_TRIP;
                a.updateUploadProgress(0);
                break;
            }
        }
    }
}
