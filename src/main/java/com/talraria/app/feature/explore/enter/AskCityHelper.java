package com.talraria.app.feature.explore.enter;

import android.content.Intent;

import androidx.activity.result.ActivityResult;
import androidx.fragment.app.F_2;

import contract.ResultContract;
import result.ResultCallback;
import result.ResultLauncher;

public class AskCityHelper {

    private F_2 mActivity;

    private ResultCallback mCallback;
    private final ResultLauncher mLauncher;

    public AskCityHelper(F_2 activity, String REQUEST_KEY) {
        final PoiEnterCallbacks mInternalCallback = new PoiEnterCallbacks(this);
        mActivity = activity;
        mLauncher = mActivity.getActivityResultRegistry().d(REQUEST_KEY, new ResultContract(6), mInternalCallback);
    }

    /**
     * The callback is stored before launching so the result can find it. The launch happens even
     * when this returns false.
     */
    public final boolean launch(Intent intent, ResultCallback callback) {
        mCallback = callback;
        mLauncher.launch(intent);
        return mCallback != null && intent != null;
    }

    /**
     * With no stored callback the result is dropped. The callback is kept afterwards, so later
     * results reach it too.
     */
    public static void dispatchResult(AskCityHelper askCityHelper, ActivityResult o) {
        final ResultCallback CALLBACK = askCityHelper.mCallback;
        if (CALLBACK != null) {
            CALLBACK.onResult(o);
        }
    }

}
