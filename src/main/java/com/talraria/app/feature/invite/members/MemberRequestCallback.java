/*
 * Finishes an invite request started from a member row. Mode 0 follows a
 * SendItineraryToMemberRequest and mode 1 follows a MemberGroupsRequest, both on
 * InviteFriendsByEmailActivity; any other mode is delegated to
 * CallOnFriendActivity.handleInviteResult. On success the option is marked invited, the membership
 * gets permission 1 and the tag's button is refreshed. On failure a retry snackbar is shown whose
 * listener repeats the invite for the same tag.
 */
package com.talraria.app.feature.invite.members;

import android.content.Context;

import com.talraria.app.core.OffLineActivity;
import com.talraria.app.core.RequestApi;
import com.talraria.app.enumerated.ReqCode;
import com.talraria.app.feature.invite.enter.mgr.SharedTripMgr;
import com.talraria.app.feature.invite.members.adapter.Option;
import com.talraria.app.feature.invite.members.adapter.tag.RecommendTag;
import com.talraria.app.feature.trip.options.Events;
import com.talraria.app.request.invite.MemberGroupsRequest;
import com.talraria.app.request.invite.SendItineraryToMemberRequest;
import com.talraria.core.Result;

public final class MemberRequestCallback implements RequestApi.Callback {

    private final int mode;
    private final OffLineActivity activity;
    private final RecommendTag tag;
    private final MemberGroupsRequest.Membership membership;
    private final Option option;

    public MemberRequestCallback(OffLineActivity activity, Option option, RecommendTag tag, MemberGroupsRequest.Membership membership, int mode) {
        this.mode = mode;
        this.activity = activity;
        this.option = option;
        this.tag = tag;
        this.membership = membership;
    }

    @Override
    public final void onRequestApiResult(Context context, ReqCode reqCode, Result result) {

        switch (mode) {
            case 0 -> {
                InviteFriendsByEmailActivity activity = (InviteFriendsByEmailActivity) this.activity;
                // The flag is cleared before the guard, so it drops even when the result is then
                // ignored.
                activity.mIsRequesting = false;
                // The result is applied only if the activity is not finishing, the refresh layout
                // exists, and the tag still holds the option captured when the request began.
                if (!activity.isFinishing() && option.equals(tag.getOption()) && activity.mSwipeRefreshLayout != null) {
                    // Both loading indicators receive the false that was just stored in
                    // mIsRequesting.
                    option.setIsLoading(activity.mIsRequesting);
                    tag.setLoading(activity.mIsRequesting);
                    // In mode 0 the tag is reset before the result is checked, so this happens on
                    // success and failure alike; mode 1 never resets it.
                    tag.resetState();

                    if (result instanceof SendItineraryToMemberRequest && result.isOK()) {
                        option.markInviteFriend();
                        membership.setPermission(1);
                        tag.updateButton();
                    } else {
                        // The retry is DispatchClickListener mode 0, which calls
                        // inviteFriendToJoinGroup again with this tag.
                        activity.showRetrySnackbar(new DispatchClickListener(0, activity, tag));
                    }
                }
            }
            case 1 -> {
                InviteFriendsByEmailActivity activity = (InviteFriendsByEmailActivity) this.activity;

                activity.mIsRequesting = false;
                if (!activity.isFinishing() && option.equals(tag.getOption()) && activity.mSwipeRefreshLayout != null) {

                    option.setIsLoading(activity.mIsRequesting);
                    tag.setLoading(activity.mIsRequesting);

                    if (result instanceof MemberGroupsRequest && result.isOK()) {
                        option.markInviteFriend();
                        membership.setPermission(1);
                        tag.updateButton();

                        String entryPoint = SharedTripMgr.getInstance().getEntryPoint();
                        // As in mode 0 of FacebookResultCallback, "tripList" posts nothing. Any
                        // other entry point calls reregisterAll and then posts an AnsEvent with
                        // this option.
                        switch (entryPoint) {
                            case "tripList":
                                break;
                            default:
                                final Events events = Events.getInstance();
                                events.reregisterAll();
                                events.post(new Events.AnsEvent(option));
                                break;
                        }
                    } else {
                        // The retry here is TagClickListener mode 0, which also sets the loading
                        // state on the option and tag when the invite starts.
                        activity.showRetrySnackbar(new TagClickListener(activity, tag, option, 0));
                    }
                }
            }
            default -> CallOnFriendActivity.handleInviteResult((CallOnFriendActivity) activity, option, tag, membership, result);
        }
    }
}
