package com.talraria.app.feature.invite.enter.service;

import android.content.Context;
import android.text.TextUtils;

import com.talraria.app.core.RequestApi;
import com.talraria.app.enumerated.ReqCode;
import com.talraria.app.request.InviteRequest;
import com.talraria.app.request.Member;
import com.talraria.app.request.invite.PermissionOfGroupRequest;
import com.talraria.core.Result;

/** Accepts an invitation to a travel group or a shared collections folder. */
public class AcceptSharedTrip implements RequestApi.Callback<Result> {

    public interface AcceptSharedTripCallback {
        void onAccepted(boolean isOk);
    }

    final Context mContext;
    AcceptSharedTripCallback mCallback;

    public AcceptSharedTrip(Context context) {
        mContext = context;
    }

    /** Sends nothing when no member is signed in or the invitation id is empty. */
    public final boolean acceptInvitation(Member member, String invitationId, boolean isCollections, AcceptSharedTripCallback callback) {
        if (member == null || TextUtils.isEmpty(invitationId)) return false;

        mCallback = callback;

        answerInvitation(mContext, member, invitationId, isCollections, "1", ReqCode.ACCEPT_INVITED, this);
        return true;
    }

    /** Sends the member's answer to an invitation (accept "1" joins, "0" declines) under reqCode. */
    static void answerInvitation(Context context, Member member, String invitationId, boolean isCollections, String accept,
                                 ReqCode reqCode, RequestApi.Callback<Result> callback) {
        InviteRequest form = new InviteRequest()
                .setAccept(accept)
                .setInvitationId(invitationId)
                .setInvitationType(isCollections ? PermissionOfGroupRequest.GroupType.COLLECTIONS : PermissionOfGroupRequest.GroupType.TRIP)
                .setParseMemberObjectId(member.getObjectId())
                .setToken(member.getToken());

        RequestApi api = new RequestApi<>(context, InviteRequest.API_ACCEPT_JOIN_GROUP_INVITATION, Result.class, callback);
        api.assignRequestForm(form);
        api.loadForReqCode(reqCode);
    }

    @Override
    public final void onRequestApiResult(Context context, ReqCode reqCode, Result result) {
        if (mCallback != null) {
            mCallback.onAccepted(result != null && result.isOK());
        }
    }
}
