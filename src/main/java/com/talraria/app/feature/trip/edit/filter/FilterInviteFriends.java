/*
 * Deprecated response filter for invite-related requests. isPass returns true, and matcher applies
 * the given pattern to the path unchanged. On each result, onGetResult looks up the signed-in
 * member and the current trip, picks a case from the parsed path, and type-checks the result form.
 * The instance kept in sSelf is built in a static initializer that fills in the string resource
 * ids used to format titles and contents.
 */
package com.talraria.app.feature.trip.edit.filter;

import android.content.Context;

import com.talraria.app.R;
import com.talraria.app.core.RequestApiExt;
import com.talraria.app.core.RequestHelper;
import com.talraria.app.feature.trip.enter.TripRequestMgr;
import com.talraria.app.request.Member;
import com.talraria.app.request.SharedTripRequest;
import com.talraria.app.request.TripRequest;
import com.talraria.app.request.invite.InviteFriendToJoinTheGroupRequest;
import com.talraria.app.request.invite.SendItineraryToMemberRequest;
import com.talraria.app.util.AccountUtil;
import com.talraria.app.util.Util;
import com.google.gson.JsonObject;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

@Deprecated
public class FilterInviteFriends implements RequestApiExt.RequestFilter {

    /**
     * The only instance whose FORMAT_* fields hold resource ids; it is assigned only after every
     * id has been set.
     */
    static FilterInviteFriends sSelf;

    static {
        FilterInviteFriends f = new FilterInviteFriends();

        f.FORMAT_INVITE_TO_GROUP_TITLE = R.string.format_someone_invited_you_to_join_the_travel_group_title;
        f.FORMAT_INVITE_TO_GROUP_CONTENT = R.string.format_someone_invited_you_to_join_the_travel_group_content;

        f.FORMAT_ACCEPT_JOIN_TO_GROUP_TITLE = R.string.format_talraria_someone_accept_your_invitation;
        f.FORMAT_ACCEPT_JOIN_TO_GROUP_CONTENT = R.string.format_someone_has_added_to_travel_group_have_fun_on_holiday;

        f.FORMAT_SEND_A_ITINERARY_TITLE = R.string.format_someone_sent_an_itinerary_to_you_title;
        f.FORMAT_SEND_A_ITINERARY_CONTENT = R.string.format_someone_sent_an_itinerary_to_you_content;

        sSelf = f;
    }

    @Override
    public Matcher matcher(String path, Pattern pattern) {
        return pattern.matcher(path);
    }

    @Override
    public boolean isPass() {
        return true;
    }

    @Override
    public void onAppendRequestBody(Context context, String path, JsonObject requestBody, Object requestForm) {

    }

    @Override
    public void onGetResult(Context context, String path, Object resultForm, JsonObject requestBody) {

        // Returns early when no member is signed in, so no case runs.
        final Member member = AccountUtil.getInstance().getMember();
        if (member == null) {
            return;
        }

        final TripRequest trip = TripRequestMgr.getInstance().getCurrentTripRequest();

        // isTrip guards the invite and itinerary cases, since the invite content reads
        // trip.tripName().
        final boolean isTrip = (trip != null);
        final String memberName = Util.getMemberName(member);

        switch (RequestHelper.parsePath(this, path, resultForm)) {
            case INVITE_FRIEND_TO_JOIN_THE_GROUP:
                if (isTrip) {
                    if (resultForm instanceof InviteFriendToJoinTheGroupRequest) {
                        // Reads this instance's FORMAT_* ids, which are set only in sSelf. The
                        // title takes the member name, and the content takes the member name
                        // followed by the trip name.
                        String formatTitle = context.getString(FORMAT_INVITE_TO_GROUP_TITLE);
                        String formatContent = context.getString(FORMAT_INVITE_TO_GROUP_CONTENT);

                        final InviteFriendToJoinTheGroupRequest inviteFriendToJoinTheGroupRequest = (InviteFriendToJoinTheGroupRequest) resultForm;

                        String friendParseObjectId = inviteFriendToJoinTheGroupRequest.parseFriendObjectId();
                        String friendFbUid = inviteFriendToJoinTheGroupRequest.fbUid();

                        String title = String.format(formatTitle, memberName);
                        String content = String.format(formatContent, memberName, trip.tripName());
                    }
                }
                break;
            case SEND_ITINERARY_TO_MEMBER:
                if (isTrip) {
                    boolean isResultFormat = resultForm instanceof SendItineraryToMemberRequest;
                }
                break;
            case ACCEPT_JOIN_GROUP_INVITATION:
                if (resultForm instanceof SharedTripRequest) {
                    SharedTripRequest sharedTripRequest = (SharedTripRequest) resultForm;
                    // Counts as accepted only when accept() is exactly "1"; null or any other
                    // value counts as not accepted.
                    boolean isAccept = "1".equals(sharedTripRequest.accept());
                }
                break;
        }
    }

    @Override
    public void onQueryFinish() {

    }

    /**
     * String resource ids assigned only in the static initializer; an instance created elsewhere
     * keeps 0 in each field.
     */
    int FORMAT_INVITE_TO_GROUP_TITLE,
            FORMAT_INVITE_TO_GROUP_CONTENT,
            FORMAT_ACCEPT_JOIN_TO_GROUP_TITLE,
            FORMAT_ACCEPT_JOIN_TO_GROUP_CONTENT,
            FORMAT_SEND_A_ITINERARY_TITLE,
            FORMAT_SEND_A_ITINERARY_CONTENT;
}
