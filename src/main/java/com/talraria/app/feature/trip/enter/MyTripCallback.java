/*
 * Routes callbacks from the AI trip helper, the smart-photos journal dialog, the cover-edit flow
 * and an activity result back into one MyTripFragment. Each one becomes a call to a static helper
 * on that fragment, or to its onRefresh. The int given at construction is read only by
 * onCoverEdited, so one class can serve more than one cover-edit role.
 */
package com.talraria.app.feature.trip.enter;

import android.app.Activity;
import android.content.Intent;

import androidx.fragment.app.FragmentActivity;

import com.talraria.app.feature.journals.JournalHintSmartPhotosDialog;
import com.talraria.app.feature.trip.chat.helper.AICreatedTripHelper;
import com.talraria.app.feature.trip.edit.AskEditCover;
import com.talraria.app.request.TripRequest;
import com.talraria.app.util.AccountUtil;

import java.util.List;

public final class MyTripCallback implements AICreatedTripHelper.AICreatedTripCallback, JournalHintSmartPhotosDialog.JournalHintSmartPhotosCallback, AskEditCover.AskEditFailCallback, AskEditCover.AskEditCoverCallback, androidx.activity.result.ActivityResultCallback {
    /**
     * Read only in onCoverEdited: 3 routes to the upload result handler, and any other value
     * routes to the trip-changed notice.
     */
    public final int callbackType;
    public final MyTripFragment fragment;

    public MyTripCallback(MyTripFragment fragment, int callbackType) {
        this.callbackType = callbackType;
        this.fragment = fragment;
    }

    @Override
    public void onCoverEditFailed(TripRequest tripRequest) {
        MyTripFragment.onUploadFailed(this.fragment, tripRequest);
    }

    @Override
    public void onActivityResult(Object result) {
        // The result object is ignored. The list is refreshed only while a user is logged in, so a
        // return while logged out does nothing.
        if (AccountUtil.getInstance().isLogin()) {
            this.fragment.onRefresh();
        }
    }

    @Override
    public void onCoverEdited(TripRequest tripRequest, Object result) {
        switch (this.callbackType) {
            case 3:
                MyTripFragment.onUploadResult(this.fragment, tripRequest, result);
                return;
            default:
                MyTripFragment.notifyTripChanged(this.fragment, tripRequest);
                return;
        }
    }

    @Override
    public void onPhotosPicked(Activity activity, Intent intent, boolean smartPhotos) {
        // Only the intent is kept; the activity and the smartPhotos flag are not used.
        MyTripFragment.setGoToCreateJournalIntent(this.fragment, intent);
    }

    @Override
    public void onTripsCreated(FragmentActivity host, List list) {
        MyTripFragment.appendTrips(this.fragment, list);
    }
}
