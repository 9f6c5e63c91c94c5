/*
 * Keeps a trip-edit activity, member and trip request until the request API answers, then passes
 * them with the result to the activity's static member-groups handler; the context and request
 * code are not passed on.
 */
package com.talraria.app.feature.trip.edit;

import android.content.Context;

import com.talraria.app.core.RequestApi;
import com.talraria.app.enumerated.ReqCode;
import com.talraria.app.request.Member;
import com.talraria.app.request.TripRequest;
import com.talraria.core.Result;

public final class TripPlansEditMemberRequestCallback implements RequestApi.Callback {

    public final TripPlansEditActivity activity;
    public final Member member;
    public final TripRequest tripRequest;

    @Override
    public final void onRequestApiResult(Context context, ReqCode reqCode, Result result) {
        TripPlansEditActivity.onMemberGroupsResult(activity, member, tripRequest, result);
    }

    public TripPlansEditMemberRequestCallback(TripPlansEditActivity activity, Member member, TripRequest tripRequest) {
        this.activity = activity;

        this.member = member;
        this.tripRequest = tripRequest;
    }
}
