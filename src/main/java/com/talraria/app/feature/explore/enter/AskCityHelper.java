/*
 * Wraps one activity result launcher, registered under a caller-chosen key, so each launch can
 * carry its own result callback. Results arrive at a PoiEnterCallbacks instance built around this
 * helper, and dispatchResult forwards a result to the callback stored by the latest launch, if
 * there is one.
 */
package com.talraria.app.feature.explore.enter;

import android.content.Intent;

import androidx.activity.result.ActivityResult;
import androidx.fragment.app.FragmentActivity;

import androidx.activity.result.contract.ActivityResultContracts;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;

public class AskCityHelper {

    private FragmentActivity mActivity;

    private ActivityResultCallback mCallback;
    private final ActivityResultLauncher mLauncher;

    public AskCityHelper(FragmentActivity activity, String REQUEST_KEY) {
        final PoiEnterCallbacks mInternalCallback = new PoiEnterCallbacks(this);
        mActivity = activity;
        mLauncher = mActivity.getActivityResultRegistry().register(REQUEST_KEY, new ActivityResultContracts.StartActivityForResult(), mInternalCallback);
    }

    public final boolean launch(Intent intent, ActivityResultCallback callback) {
        // Stored before launching, so a result always meets the callback of the latest launch; a
        // new launch replaces the previous callback.
        mCallback = callback;
        mLauncher.launch(intent);
        // Computed after the launch; it reports only whether both arguments were non-null and does
        // not gate the launch.
        return mCallback != null && intent != null;
    }

    public static void dispatchResult(AskCityHelper askCityHelper, ActivityResult o) {
        final ActivityResultCallback CALLBACK = askCityHelper.mCallback;
        if (CALLBACK != null) {
            CALLBACK.onActivityResult(o);
        }
    }

}
