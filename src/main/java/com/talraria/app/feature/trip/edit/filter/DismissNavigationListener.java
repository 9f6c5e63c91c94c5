/*
 * Dialog dismiss listener that chooses its follow-up from the integer mode given at construction.
 * Mode 0 asks a PutPOIIntoDayOfTripActivity to reload its trip POIs, and mode 1 opens MainActivity
 * with FLAG_ACTIVITY_CLEAR_TOP. Any other mode reuses the activity's own intent, pointed at
 * MainActivity, with a scene transition animation.
 */
package com.talraria.app.feature.trip.edit.filter;

import android.app.Activity;
import android.app.ActivityOptions;
import android.content.DialogInterface;
import android.content.Intent;

import com.talraria.app.MainActivity;
import com.talraria.app.feature.explore.detail.choose.ltinerary.putIntoDay.PutPOIIntoDayOfTripActivity;

public final class DismissNavigationListener implements DialogInterface.OnDismissListener {

    public final Activity mActivity;
    public final int mode;

    public DismissNavigationListener(Activity activity, int mode) {
        super();
        this.mode = mode;
        mActivity = activity;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        switch (mode) {
            case 0: {
                // For any other activity type, mode 0 does nothing.
                if (mActivity instanceof PutPOIIntoDayOfTripActivity)
                    ((PutPOIIntoDayOfTripActivity) mActivity).reloadPoisInTrip();
            }
            break;
            case 1: {
                Activity activity = mActivity;
                activity.startActivity(new Intent(activity, MainActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
            }
            break;
            default:
                Activity activity = mActivity;
                // The activity's current intent is redirected rather than rebuilt, so MainActivity
                // receives its extras.
                activity.startActivity(activity.getIntent().setClass(activity, MainActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP),
                        ActivityOptions.makeSceneTransitionAnimation(activity).toBundle());
            break;
        }
    }
}
