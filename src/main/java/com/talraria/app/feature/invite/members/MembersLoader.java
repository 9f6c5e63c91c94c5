package com.talraria.app.feature.invite.members;

import android.content.Context;

import com.talraria.app.core.RequestApi;
import com.talraria.app.enumerated.ReqCode;
import com.talraria.app.request.Member;
import com.talraria.app.request.TripRequest;
import com.talraria.app.request.invite.MemberGroupsRequest;
import com.talraria.core.Result;

import java.util.ArrayList;
import java.util.List;

/**
 * One page of a trip's members from offset on: the answer goes to {@link #callback} with the
 * owner, the page (null when the request failed), its size and the total count.
 */
public class MembersLoader implements RequestApi.Callback<Result> {

    public interface Callback {
        void onMembersLoaded(Context context, MemberGroupsRequest.Membership first, List<MemberGroupsRequest.Membership> members, int newCount, int recordsTotal);
    }

    public final Context context;
    public final Member member;
    public final TripRequest trip;
    public final int offset;
    public Callback callback;

    public MembersLoader(Context context, Member member, TripRequest trip, int offset) {
        this.context = context;
        this.member = member;
        this.trip = trip;
        this.offset = offset;
    }

    @Override
    public void onRequestApiResult(Context context, ReqCode reqCode, Result result) {
        if (callback == null) {
            return;
        }
        MemberGroupsRequest response = result instanceof MemberGroupsRequest && result.isOK() ? ((MemberGroupsRequest) result).results() : null;
        if (response == null) {
            callback.onMembersLoaded(context, null, null, 0, 0);
        } else {
            List<MemberGroupsRequest.Membership> members = response.members() == null ? new ArrayList<>() : response.members();
            callback.onMembersLoaded(context, response.owner(), members, members.size(), response.totalCount());
        }
    }
}
