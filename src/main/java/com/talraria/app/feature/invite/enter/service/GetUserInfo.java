package com.talraria.app.feature.invite.enter.service;

import android.content.Context;
import android.text.TextUtils;

import com.talraria.app.core.RequestApi;
import com.talraria.app.enumerated.ReqCode;
import com.talraria.app.request.Member;
import com.talraria.app.request.cloud.GetInterestsRequest;
import com.talraria.app.request.cloud.GetUserInfoRequest;
import com.talraria.app.result.GetInvitationInfo;
import com.talraria.app.util.AccountUtil;
import com.talraria.core.HttpRequest;
import com.talraria.core.Result;

/**
 * Loads a user's profile (the signed-in member's, or anyone's by user id), the details of a trip or
 * collections invitation, and the interest list. Profiles come back through GetUserInfoCallback as
 * a Member, or null when the request failed.
 */
public class GetUserInfo implements RequestApi.Callback<Result> {

    public interface GetUserInfoCallback {
        void onUserInfo(Context context, Member member);
    }

    public interface GetInvitationInfoCallback {
        void bindInvitationInfo(GetInvitationInfo result);
    }

    final Context mContext;
    GetUserInfoCallback mCallback;

    public GetUserInfo(Context context) {
        mContext = context;
    }

    public GetUserInfo(Context context, GetUserInfoCallback callback) {
        mContext = context;
        mCallback = callback;
    }

    /** The signed-in member's own profile; false (and no request) when no one is signed in. */
    public final boolean requestUserInfo(GetUserInfoCallback callback) {
        Member member = AccountUtil.getInstance().getMember();
        if (member == null) return false;

        mCallback = callback;
        return send(GetUserInfoRequest.API_GET_USER_PROFILE, new GetUserInfoRequest().setUserId(member.userId()), ReqCode.ME_USER_PROFILE);
    }

    /** Same as requestUserInfo, for screens that refresh the counts shown on the profile. */
    public final boolean fetch(GetUserInfoCallback callback) {
        return requestUserInfo(callback);
    }

    /** The public profile of userId, delivered to the callback given to the constructor. */
    public final boolean requestPersonalProfile(String userId) {
        if (TextUtils.isEmpty(userId)) return false;
        return send(GetUserInfoRequest.API_PERSONAL_GET_PROFILE, new GetUserInfoRequest().setUserId(userId), ReqCode.GET_PERSONAL_PROFILE_FIELDS_BIO);
    }

    /** api is one of the two invitation endpoints of GetUserInfoRequest (trip or collections). */
    public final void requestInvitedMember(String invitationId, String api, GetInvitationInfoCallback callback) {
        RequestApi request = new RequestApi<>(mContext, api, GetInvitationInfo.class, new RequestResultDispatcher(callback, 0));
        request.assignRequestForm(new GetUserInfoRequest(invitationId));
        request.loadForReqCode(ReqCode.GET_INVITED_MEMBER);
    }

    /** The list of interests a member can pick; the raw result goes to callback. */
    public final void requestInterests(RequestApi.Callback callback) {
        RequestApi request = new RequestApi<>(mContext, GetInterestsRequest.API, GetInterestsRequest.GetInterestsResult.class, callback);
        request.setMethod(HttpRequest.Method.GET);
        request.loadForReqCode(ReqCode.ME_USER_PROFILE);
    }

    private boolean send(String api, GetUserInfoRequest form, ReqCode reqCode) {
        RequestApi request = new RequestApi<>(mContext, api, GetUserInfoRequest.class, this);
        request.setMakeUpCallback(new UserInfoPhotoCallback());
        request.assignRequestForm(form);
        request.loadForReqCode(reqCode);
        return true;
    }

    @Override
    public void onRequestApiResult(Context context, ReqCode reqCode, Result result) {
        Member member = result instanceof GetUserInfoRequest && result.isOK() ? ((GetUserInfoRequest) result).results() : null;
        if (mCallback != null) {
            mCallback.onUserInfo(context, member);
        }
    }
}
