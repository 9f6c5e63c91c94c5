/*
 * Lets ShareIntentActivity pick a trip container through TripContainerRootFoldersPickUpActivity.
 * The constructor registers the result launcher, so the picker has to be built while the activity
 * is being created. launchPicker stores the listener and starts the picker with step type 3.
 * onResult reads the "_trip_container" parcelable and passes it to that stored listener. Only the
 * latest listener is kept, so only one pick should be pending at a time.
 */
package com.talraria.app;

import android.content.Intent;

import androidx.activity.result.ActivityResult;
import androidx.fragment.app.FragmentActivity;

import com.talraria.app.feature.trip.container.TripContainerRootFoldersPickUpActivity;
import com.talraria.app.request.TripContainerRequest;

import androidx.activity.result.ActivityResultLauncher;
import unnamed.ResultCallback;
import androidx.activity.result.contract.ActivityResultContracts;

public class TripContainerPIcker
{
    public interface OnTripContainerPickerListener
    {
        void onTripContainerPicked(TripContainerRequest.TripContainer tripContainer);
    }

    private final FragmentActivity mActivity;
    private OnTripContainerPickerListener mOnTripContainerPickerListener;

    private ActivityResultLauncher mLauncher;

    public TripContainerPIcker(ShareIntentActivity shareIntentActivity)
    {
        mActivity = shareIntentActivity;
        mLauncher = shareIntentActivity.registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ResultCallback(this, (byte) 28));
    }

    /**
     * A result without data, for example after a cancel, reaches the listener as a null container,
     * so listeners must accept null.
     */
    public final void onResult(ActivityResult result)
    {
        Intent data = result.getData();
        TripContainerRequest.TripContainer tripContainer = data == null ? null : data.getParcelableExtra("_trip_container");

        mOnTripContainerPickerListener.onTripContainerPicked(tripContainer);
    }

    public final void launchPicker(OnTripContainerPickerListener onTripContainerPickerListener)
    {
        if (mLauncher != null) {
            // The listener is stored only when a launch actually happens, and each launch replaces
            // the one before.
            mOnTripContainerPickerListener = onTripContainerPickerListener;

            mLauncher.launch(
                    new Intent(mActivity, TripContainerRootFoldersPickUpActivity.class).putExtra("_NEXT_STEP_TYPE", 3),
                    null);
        }
    }
}
