/*
 * Handles a revision message for the trip held by the FilterMyTripRequest singleton. When the
 * message's roomId matches that trip's id, the revision is stored; if the refresh flag is also
 * set, a dialog is shown on the current activity. Its text depends on whether that activity is the
 * trip editing screen, and dismissal is handled by a ReloadOnDismissListener built with the same
 * activity and flag.
 */
package com.talraria.app.core.collaboration.observer.event;

import android.app.Activity;
import android.text.TextUtils;

import com.talraria.app.AppParams;
import com.talraria.app.R;
import com.talraria.app.core.collaboration.observer.EmitEvent;
import com.talraria.app.feature.trip.edit.TripPlansEditActivity;
import com.talraria.app.feature.trip.edit.adapter.wrapper.mgr.arrange.PoiInTripWrapperMgr;
import com.talraria.app.feature.trip.edit.filter.FilterMyTripRequest;
import com.talraria.app.feature.trip.edit.filter.ReloadOnDismissListener;

import java.util.Objects;

import org.json.JSONObject;

public class EmitGetRevision extends EmitEvent {

    @Override
    public final void call(Object... objects) {
        // objects[0] must be a JSONObject; any other type makes the cast throw.
        if (objects.length > 0) {
            FilterMyTripRequest mRequest = FilterMyTripRequest.getInstance();
            JSONObject jsonObject = ((JSONObject) objects[0]);
            Objects.toString(jsonObject);

            final String roomId = jsonObject.optString("roomId");
            final String tripObjectId = mRequest.getTripObjectId();

            // Messages for other trips are ignored, and so is an empty roomId even when the held
            // trip id is also empty.
            if (!TextUtils.isEmpty(roomId) && roomId.equals(tripObjectId)) {
                // A missing revision stores null rather than keeping the previous value.
                mRequest.setRevision(jsonObject.optString("revision", null));

                if (jsonObject.optBoolean("refresh")) {
                    // The activity is whichever one PoiInTripWrapperMgr reports as current, so the
                    // dialog text and reload behaviour follow from its type.
                    Activity mActivity = PoiInTripWrapperMgr.getOrCreate(AppParams.getInstance()).getCurrentActivity();

                    boolean isTripPlansEditActivity = mActivity instanceof TripPlansEditActivity;

                    FilterMyTripRequest.showMessageDialog(
                            mActivity,
                            isTripPlansEditActivity
                                    ? R.string.hint_please_update_itinerary_before_you_edit_it
                                    : R.string.hint_the_attraction_has_been_updated,
                            new ReloadOnDismissListener(mActivity, isTripPlansEditActivity));
                }
            }
        }
    }


}
