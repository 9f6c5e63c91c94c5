/*
 * Deprecated request callback for the invited-members list. When the GET_INVITED_MEMBERS_LIST
 * result arrives, it checks the payload and then tells mCallback that loading has finished.
 * Results with any other request code are ignored.
 */
package com.talraria.app.feature.invite.members.service;

import android.content.Context;

import com.talraria.app.core.RequestApi;
import com.talraria.app.enumerated.ReqCode;
import com.talraria.app.request.Member;
import com.talraria.app.request.TripRequest;
import com.talraria.app.request.invite.MemberGroupsRequest;
import com.talraria.core.Result;

@Deprecated
public class GetSharedTripInviteMembers implements RequestApi.Callback<Result> {

    int mSkip;

    Context mContext;

    TripRequest mTripRequest;

    Member mMember;

    GetSharedTripInviteMembersCallback mCallback;

    @Override
    public void onRequestApiResult(Context context, ReqCode actionReqCode, Result result) {
        switch (actionReqCode) {
            case GET_INVITED_MEMBERS_LIST: {
                // The payload is read only when the result is a MemberGroupsRequest and reports
                // success.
                if ((result instanceof MemberGroupsRequest) && result.isOK()) {
                    MemberGroupsRequest req = ((MemberGroupsRequest) result).results();
                    if (req != null) {
                        req.members();
                    }
                    if (req != null) {
                        req.owner();
                    }
                }
                // This call is reached whether or not the request succeeded, so the listener must
                // not assume data arrived. mCallback must be set first, or this throws a
                // NullPointerException.
                mCallback.onMembersLoaded();
            }
            break;
        }
    }

    /**
     * Notified once for each members-list result, whether it succeeded or failed.
     */
    public interface GetSharedTripInviteMembersCallback {
        void onMembersLoaded();
    }
}
