package com.talraria.app.feature.invite.enter.service;

import android.content.Context;
import android.text.TextUtils;

import com.talraria.app.core.RequestApi;
import com.talraria.app.enumerated.ReqCode;
import com.talraria.app.request.InviteRequest;
import com.talraria.app.request.Member;
import com.talraria.app.request.SharedTripRequest;
import com.talraria.app.request.TripRequest;
import com.talraria.app.result.SaveToDatabaseService;
import com.talraria.core.HttpRequest;
import com.talraria.core.Result;

/**
 * Declines an invitation to a travel group or a shared collections folder. SharedTripResult also
 * removes a group the member no longer belongs to from the local database.
 */
public class DeclineSharedTrip implements RequestApi.Callback<Result> {

    public interface DeclineSharedTripCallback {
        /** -1 once the decline went through; else the position given to declineInvitation, to retry. */
        void onDeclined(int position);
    }

    /** Callback of execute(): the form that was sent and the server's answer. */
    public interface Callback {
        void onResult(Context context, SharedTripRequest request, Result response);
    }

    final Context mContext;
    int mPosition;
    DeclineSharedTripCallback mDeclineCallback;

    /** Form and callback of execute(). */
    public SharedTripRequest request;
    public Callback callback;

    public DeclineSharedTrip(Context context) {
        mContext = context;
    }

    /** Sends nothing when no member is signed in or the invitation id is empty. */
    public final boolean declineInvitation(Member member, String invitationId, int position, boolean isCollections, DeclineSharedTripCallback callback) {
        if (member == null || TextUtils.isEmpty(invitationId)) return false;

        mPosition = position;
        mDeclineCallback = callback;

        AcceptSharedTrip.answerInvitation(mContext, member, invitationId, isCollections, "0", ReqCode.DECLINE_INVITED, this);
        return true;
    }

    /** Sends request (accept "0") and reports to callback; the group is then removed locally. */
    public final void execute() {
        final SharedTripRequest form = request;
        RequestApi api = new RequestApi<>(mContext, InviteRequest.API_ACCEPT_JOIN_GROUP_INVITATION, SharedTripRequest.class,
                (RequestApi.Callback<Result>) (context, reqCode, result) -> {
                    if (result != null && result.isOK()) {
                        new SharedTripResult().onSaveToDatabase(context, HttpRequest.Method.POST, form, reqCode);
                    }
                    if (callback != null) callback.onResult(context, form, result);
                });
        api.assignRequestForm(form);
        api.loadForReqCode(ReqCode.DECLINE_INVITED);
    }

    @Override
    public final void onRequestApiResult(Context context, ReqCode reqCode, Result result) {
        if (mDeclineCallback != null) {
            // -1 tells the callback the decline went through; the position asks for a retry.
            mDeclineCallback.onDeclined(result != null && result.isOK() ? -1 : mPosition);
        }
    }

    /**
     * Removes a travel group from the local database once the member has declined or left it: the
     * shared-trip row and its trip, both keyed by the trip's object id.
     */
    public static class SharedTripResult extends Result implements SaveToDatabaseService {

        @Override
        public <T> void onSaveToDatabase(Context context, HttpRequest.Method method, T model, ReqCode reqCode) {
            switch (reqCode) {
                case DECLINE_INVITED:
                case DEPART_FROM_GROUP:
                case DELETE_SHARED_TRIP:
                    if (model instanceof SharedTripRequest) {
                        String tripId = ((SharedTripRequest) model).parseTripObjectId();
                        if (!TextUtils.isEmpty(tripId)) {
                            delete(SharedTripRequest.class, "objectId = ?", tripId);
                            delete(TripRequest.class, "objectId = ?", tripId);
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    }
}
