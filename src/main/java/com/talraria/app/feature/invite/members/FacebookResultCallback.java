/*
 * Handles the response to one network request and updates the screen that sent it; mode picks the
 * screen and the result type it expects. Modes 0 and 1 serve InviteFriendsByFacebookActivity. They
 * clear its requesting flag and loading view. On a successful MemberGroupsRequest or
 * SendItineraryToMemberRequest they set the membership held in target to permission 1; otherwise
 * they reset the FbMemberTag held in data and show an error snackbar. Any other mode serves
 * CallOnFriendActivity and opens a share chooser with an invitation link. Every branch returns
 * early when that screen's mSwipeRefreshLayout is null.
 */
package com.talraria.app.feature.invite.members;

import android.content.Context;
import android.content.Intent;
import android.text.format.DateUtils;

import com.talraria.app.R;
import com.talraria.app.core.OffLineActivity;
import com.talraria.app.core.RequestApi;
import com.talraria.app.enumerated.ReqCode;
import com.talraria.app.feature.invite.enter.mgr.SharedTripMgr;
import com.talraria.app.feature.invite.members.adapter.tag.FbMemberTag;
import com.talraria.app.feature.trip.options.Events;
import com.talraria.app.request.CreateInvitationLinkRequest;
import com.talraria.app.request.Member;
import com.talraria.app.request.TripRequest;
import com.talraria.app.request.invite.MemberGroupsRequest;
import com.talraria.app.request.invite.SendItineraryToMemberRequest;
import com.talraria.core.Result;

import com.google.android.material.snackbar.Snackbar;

public final class FacebookResultCallback implements RequestApi.Callback {

    private final int mode;
    private final OffLineActivity activity;
    private final Object target;
    private final Object data;

    public FacebookResultCallback(OffLineActivity activity, Object target, Object data, int mode) {
        this.mode = mode;
        this.activity = activity;
        this.target = target;
        this.data = data;
    }

    @Override
    public final void onRequestApiResult(Context context, ReqCode reqCode, Result result) {

        switch (mode) {
            case 0 -> {
                InviteFriendsByFacebookActivity activity = (InviteFriendsByFacebookActivity) this.activity;

                // Returning here leaves mIsRequesting and the loading view exactly as they were.
                if (activity.mSwipeRefreshLayout == null) {
                    return;
                }

                // The assignment clears mIsRequesting and passes the same false to setLoading, so
                // the flag and the progress view change together.
                activity.mProgress.setLoading(activity.mIsRequesting = false);

                final FbMemberTag tag = (FbMemberTag) data;

                // Both the type check and isOK must pass. A failed result, or one of another type,
                // goes to the else branch, which resets the tag.
                if (result instanceof MemberGroupsRequest && result.isOK()) {
                    ((MemberGroupsRequest.Membership) target).setPermission(1);

                    String entryPoint = SharedTripMgr.getInstance().getEntryPoint();
                    // The "tripList" entry point posts nothing; any other value posts an AnsEvent
                    // carrying the tag's option.
                    switch (entryPoint) {
                        case "tripList" -> {
                        }
                        default -> {
                            final Events events = Events.getInstance();
                            events.post(new Events.AnsEvent(tag.getOption()));
                        }
                    }
                } else {
                    tag.resetState();
                    Snackbar.make(activity.mSwipeRefreshLayout, R.string.snack_oops, Snackbar.LENGTH_SHORT).show();
                }
            }
            case 1 -> {
                InviteFriendsByFacebookActivity activity = (InviteFriendsByFacebookActivity) this.activity;

                // Unlike mode 0, this branch also skips a finishing activity.
                if (activity.isFinishing() || activity.mSwipeRefreshLayout == null) {
                    return;
                }

                activity.mProgress.setLoading(activity.mIsRequesting = false);

                // On success only the membership changes; unlike mode 0, no AnsEvent is posted.
                if (result instanceof SendItineraryToMemberRequest && result.isOK()) {
                    ((MemberGroupsRequest.Membership) target).setPermission(1);
                } else {
                    ((FbMemberTag) data).resetState();
                    Snackbar.make(activity.mSwipeRefreshLayout, R.string.snack_oops, Snackbar.LENGTH_SHORT).show();
                }
            }
            default -> {
                CallOnFriendActivity activity = (CallOnFriendActivity) this.activity;

                if (activity.mSwipeRefreshLayout == null) {
                    return;
                }

                // In this mode the swipe-refresh spinner, not mProgress, is the loading indicator
                // that gets stopped.
                activity.mSwipeRefreshLayout.setRefreshing(false);

                if (result instanceof CreateInvitationLinkRequest.CreateInvitationLinkResult && result.isOK()) {
                    CreateInvitationLinkRequest.CreateInvitationLinkResult response =
                            (CreateInvitationLinkRequest.CreateInvitationLinkResult) result;
                    final String url = response.url();
                    final long duration = response.duration();
                    DateUtils.getRelativeTimeSpanString(activity, System.currentTimeMillis() + duration, true);
                    final TripRequest tripRequest = (TripRequest) data;
                    final CharSequence tripName = tripRequest.tripName();
                    // WORDING_INVITE_VIA_LINK takes two arguments in this order: the member's
                    // nickname, then the trip name.
                    String shareText = String.format(activity.WORDING_INVITE_VIA_LINK, ((Member) target).nickName(), tripName);
                    // The shared text is the formatted sentence, then a colon and a newline, then
                    // the url. INVITE_VIA_LINK serves as both the subject and the chooser title.
                    Intent shareIntent = new Intent(Intent.ACTION_SEND)
                            .setType("text/plain")
                            .putExtra(Intent.EXTRA_SUBJECT, activity.INVITE_VIA_LINK)
                            .putExtra(Intent.EXTRA_TEXT, shareText + ":\n" + url);
                    activity.startActivity(Intent.createChooser(shareIntent, activity.INVITE_VIA_LINK));
                } else {
                    // Any failure, including a result that is not a link result, only shows the
                    // snackbar, and no chooser opens.
                    Snackbar.make(activity.mSwipeRefreshLayout, R.string.snack_oops, Snackbar.LENGTH_SHORT).show();
                }
            }
        }
    }
}
