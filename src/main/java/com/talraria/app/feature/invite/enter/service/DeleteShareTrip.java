package com.talraria.app.feature.invite.enter.service;

import android.content.Context;
import android.text.TextUtils;

import com.talraria.app.core.RequestApi;
import com.talraria.app.enumerated.ReqCode;
import com.talraria.app.request.Member;
import com.talraria.app.request.SharedTripRequest;
import com.talraria.app.request.invite.DeleteGroupRequest;
import com.talraria.app.request.invite.PermissionOfGroupRequest;
import com.talraria.core.Result;

/**
 * Leaves a travel group: asks the server to delete the member's share of the trip. On success
 * DeleteGroupRequest removes the group and its trip from the local database.
 */
public class DeleteShareTrip implements RequestApi.Callback<Result> {

    public interface DeleteSharedTripCallback {
        /** request is the one given to deleteSharedTrip; ok is the server's answer. */
        void onDeleted(SharedTripRequest request, boolean ok);
    }

    private final Context mContext;
    private SharedTripRequest mRequest;
    private DeleteSharedTripCallback mCallback;

    public DeleteShareTrip(Context context) {
        mContext = context;
    }

    /** Sends nothing, and returns false, without a signed-in member or a trip id. */
    public final boolean deleteSharedTrip(Member member, SharedTripRequest sharedTrip, DeleteSharedTripCallback callback) {
        String tripId = sharedTrip == null ? null : sharedTrip.parseTripObjectId();
        if (member == null || mContext == null || TextUtils.isEmpty(tripId)) return false;

        mRequest = sharedTrip;
        mCallback = callback;

        DeleteGroupRequest form = new DeleteGroupRequest()
                .setId(tripId)
                .setType(PermissionOfGroupRequest.GroupType.TRIP);

        RequestApi api = new RequestApi<>(mContext, DeleteGroupRequest.API, DeleteGroupRequest.class, this);
        api.assignRequestForm(form);
        api.loadForReqCode(ReqCode.DELETE_SHARED_TRIP);
        return true;
    }

    @Override
    public final void onRequestApiResult(Context context, ReqCode reqCode, Result result) {
        if (mCallback != null) {
            mCallback.onDeleted(mRequest, result != null && result.isOK());
        }
    }
}
