/*
 * Implements the message board's action contract for the trip editor by forwarding each call.
 * Three launch kinds go to TripEditActivityResultLauncher, and two go to runnables supplied at
 * construction. POI removal goes to the PoiInTripWrapperMgr obtained for the activity, and
 * launches with options go to the activity itself. Nothing is kept beyond the four references set
 * in the constructor.
 */
package com.talraria.app.feature.trip.edit.util;

import android.app.Activity;
import android.app.ActivityOptions;
import android.content.Intent;

import com.talraria.app.feature.trip.edit.TripPlansEditActivity;
import com.talraria.app.feature.trip.edit.adapter.wrapper.PoiInTripWrapper;
import com.talraria.app.feature.trip.edit.adapter.wrapper.mgr.arrange.PoiInTripWrapperMgr;

import unnamed.OptionsHolder;
import unnamed.RunnableAction;

public class TripEditMessageBoardActionsBridge implements TripEditMessageBoardClickModule.BoardActions {

    private final TripEditActivityResultLauncher mLauncher;
    private final Activity mActivity;
    private final Runnable mClearContentAction;
    private final Runnable mListenToOutsideAddOneDayAction;

    public TripEditMessageBoardActionsBridge(
            TripPlansEditActivity activity,
            TripEditActivityResultLauncher launcher,
            RunnableAction runnableAction,
            RunnableAction runnableAction2
    ) {
        mActivity = activity;
        mLauncher = launcher;
        mClearContentAction = runnableAction;
        mListenToOutsideAddOneDayAction = runnableAction2;
    }

    @Override
    public final void launchIntent(Intent intent) {
        mLauncher.startReviewOrderFromTrip(intent);
    }

    @Override
    public final void removePoi(PoiInTripWrapper poiInTripWrapper) {
        // The manager is looked up through the activity on every call instead of being kept in a
        // field.
        PoiInTripWrapperMgr mgr = PoiInTripWrapperMgr.getInstance(mActivity);
        mgr.remove(poiInTripWrapper);
    }

    @Override
    public final void startIntentForResult(Intent intent, OptionsHolder activityOptions) {
        mLauncher.startPutPoiIntoMyTrip(intent, activityOptions);
    }

    @Override
    public final void clearContent() {
        mClearContentAction.run();
    }

    @Override
    public final void startIntentWithResult(Intent intent, OptionsHolder activityOptions) {
        mLauncher.startAliasNameModify(intent, activityOptions);
    }

    @Override
    public final void addOneDayFromOutside() {
        mListenToOutsideAddOneDayAction.run();
    }

    @Override
    public final void startActivityWithOptions(Intent intent, OptionsHolder options) {
        // options.value must hold an ActivityOptions, or the cast throws ClassCastException; its
        // bundle is what startActivity receives.
        mActivity.startActivity(intent, ((ActivityOptions) options.value).toBundle());
    }
}
