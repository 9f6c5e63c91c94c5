/*
 * Shows a trip or collections invitation and lets the user join or decline it. onCreate reads the
 * intent extras and picks one of two paths. For a link invitation, the passed GetInvitationInfo is
 * bound at once, and join or decline go through JoinTripFromInvitationLinkRequest and
 * ApiCallbackRouter to onJoinResult. Otherwise run() is posted to request the invitation through
 * GetUserInfo, and join or decline use AcceptSharedTrip and DeclineSharedTrip, whose results come
 * back to onAccepted and onDeclined. The swipe-refresh layout only serves as a loading spinner
 * shared by all requests.
 */
package com.talraria.app.feature.invite.enter;

import android.app.Activity;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindDimen;
import butterknife.BindString;
import butterknife.BindView;
import butterknife.OnClick;

import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.RoundingParams;
import com.talraria.app.R;
import com.talraria.app.core.OffLineActivity;
import com.talraria.app.core.RequestApi;
import com.talraria.app.enumerated.ReqCode;
import com.talraria.app.feature.invite.enter.service.AcceptSharedTrip;
import com.talraria.app.feature.invite.enter.service.DeclineSharedTrip;
import com.talraria.app.feature.invite.enter.service.GetUserInfo;
import com.talraria.app.feature.trip.enter.adapter.MyTripsCoverAdapter;
import com.talraria.app.feature.trip.enter.adapter.tag.MyTripCover1Tag;
import com.talraria.app.request.CheckTripInvitationLinkRequest;
import com.talraria.app.request.JoinTripFromInvitationLinkRequest;
import com.talraria.app.request.Member;
import com.talraria.app.request.TripRequest;
import com.talraria.app.request.cloud.GetUserInfoRequest;
import com.talraria.app.result.GetInvitationInfo;
import com.talraria.app.result.NotificationResult;
import com.talraria.app.util.Util;
import com.talraria.app.view.fresco.TalrariaImageView;
import com.talraria.core.Result;
import com.talraria.core.bank.result.Author;
import com.talraria.core.bank.result.Photo;
import com.google.android.material.snackbar.Snackbar;

import java.util.Date;

public class InvitedHintActivity extends OffLineActivity implements View.OnClickListener, AcceptSharedTrip.AcceptSharedTripCallback, DeclineSharedTrip.DeclineSharedTripCallback, GetUserInfo.GetInvitationInfoCallback, Runnable
{
    /**
     * Each key is read in onCreate, so callers starting this screen must put their extras under
     * these names.
     */
    public static final String _INVITATION_ID = "_INVITATION_ID"
            , _TRIP_ID = "_TRIP_ID"
            , _INVITATION_AUTHOR = "_INVITATION_AUTHOR"
            , _INVITATION_COVER = "_INVITATION_COVER"
            , _IS_INVITATION_FROM_LINK = "_IS_INVITATION_FROM_LINK"
            , _IS_INVITATION_FROM_COLLECTIONS = "_IS_INVITATION_FROM_COLLECTIONS"
            , _INVITATION_FROM_LINK_DATA = "_INVITATION_FROM_LINK_DATA"
            , _INVITATION_IS_EXPIRED = "_INVITATION_IS_EXPIRED";

    /**
     * bindInvitationInfo treats this status as expired; onCreate builds a wrapper with this status
     * for link invitations flagged as expired, and with 200 otherwise.
     */
    private static final int KEY_EXPIRED = 204;

    /**
     * These annotated fields are filled by InvitedHintActivity_ViewBinding and set back to null by
     * its unbind, which is why callbacks check mSwipeRefreshLayout for null.
     */
    @BindDimen(R.dimen.t8)
    float tripCoverPadding;

    @BindView(R.id.tripCoverAvatar)
    ImageView mAvatar;

    @BindView(R.id.invitation_hint_bg)
    ImageView mBg;

    @BindView(R.id.tripCoverDesc)
    TextView mDescription;

    @BindView(R.id.tripCoverDescDate)
    TextView mDescriptionDate;

    @BindView(R.id.tripCover)
    TalrariaImageView mTripCover;

    @BindView(R.id.msg)
    TextView mMsg;

    @BindView(R.id.join)
    Button mJoin;

    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout mSwipeRefreshLayout;

    @BindView(R.id.coverPanel)
    View mCoverPanel;

    @BindView(R.id.controlPanel)
    View mControlPanel;

    @BindView(R.id.close)
    View mClose;

    @BindString(R.string.format_shared_trip_account)
    String FORMAT_ACCOUNT;

    @BindString(R.string.hint_invited_you_to_join_this_trip)
    String FORMAT_DESC;
    @BindString(R.string.hint_invited_you_join_this_collections)
    String FORMAT_DESC_COLLECTIONS;

    /**
     * Starts as the intent value and is replaced by the id in bound invitation info; accept,
     * decline and joinFromLink all send it.
     */
    private String mInvitationId;
    private String mTripId;
    /**
     * Stays null on the non-link path when no invitation id was given, and then bindInvitationInfo
     * only stops the spinner.
     */
    private TripRequest mTrip;
    /**
     * Set from the intent or by an expired status; onJoinResult uses it to decide whether to open
     * the trip after joining.
     */
    private boolean mIsExpired;

    /**
     * In link mode, join and decline go through joinFromLink instead of AcceptSharedTrip and
     * DeclineSharedTrip.
     */
    private boolean mIsInvitedLink;
    /**
     * Read only on the non-link path; it selects the collections API in run() and the collections
     * message format.
     */
    private boolean mIsInvitedCollections;

    /**
     * Network status changes are ignored on this screen.
     */
    @Override
    public void notifyNetworkStatus(int newStatus, int oldStatus) {
    }

    public final void acceptInvitation() {

        // With no invitation id, nothing is sent and the spinner is left as it was.
        if (TextUtils.isEmpty(mInvitationId)) return;

        boolean isLoading =
        new AcceptSharedTrip(this)
        .acceptInvitation(member(), mInvitationId, mIsInvitedCollections, this);

        // The spinner follows the value returned by acceptInvitation; onAccepted turns it off
        // again.
        mSwipeRefreshLayout.setRefreshing(isLoading);
    }

    public final void declineInvitation(int position) {

        // position passes through DeclineSharedTrip and comes back in onDeclined; a retry re-sends
        // the same value.
        boolean isLoading =
        new DeclineSharedTrip(this)
        .declineInvitation(member(), mInvitationId, position, mIsInvitedCollections, this);

        mSwipeRefreshLayout.setRefreshing(isLoading);
    }

    public final void bindTripCover(TripRequest trip, Author author) {
        ViewGroup.LayoutParams lp = null;

        lp = mAvatar.getLayoutParams();
        // Width and height get the same value, so the avatar is square.
        lp.width = lp.height = (int) calculateTripPlanAvatarSize(this, 0, 1);

        $(R.id.topPanel).setPadding((int) tripCoverPadding, 0, (int) tripCoverPadding, (int) tripCoverPadding);

        // The system display metrics set the cover to the full screen width with 55% of it as
        // height; a 1080 px wide screen gives a 1080 x 594 cover.
        Resources r = Resources.getSystem();
        int width = r.getDisplayMetrics().widthPixels;

        // These RecyclerView.LayoutParams only carry the computed size; the cover view actually
        // gets FrameLayout.LayoutParams with the same width and height.
        lp = new RecyclerView.LayoutParams((int) (width * 1), (int) (width * 0.55f));

        mTripCover.setLayoutParams(new FrameLayout.LayoutParams((int) lp.width, (int) lp.height));
        mTripCover.setImage(String.valueOf(MyTripsCoverAdapter.getCoverUrl(trip)));

        String avatar = null;

        if(author != null) avatar = author.avatar();

        TalrariaImageView avatarView = (TalrariaImageView) $(R.id.tripCoverAvatar);

        GenericDraweeHierarchy hierarchy = avatarView.getHierarchy();
        // The avatar is set to round as a circle before any image is loaded into it.
        hierarchy.setRoundingParams(new RoundingParams().setRoundAsCircle(true));

        avatarView.setImageWithListener(avatar, null, R.drawable.ic_shock);

        mJoin.setSelected(true);
    }

    public final void joinFromLink(boolean isJoined) {
        Member member = member();

        // A join from a link needs a trip id, an invitation id and a signed-in member; if any of
        // them is missing, the click does nothing.
        if (TextUtils.isEmpty(mTripId) || TextUtils.isEmpty(mInvitationId) || member == null) {
            return;
        }

        // A true isJoined sends status 1 and a false one sends 2; the member's object id and token
        // go with the request.
        JoinTripFromInvitationLinkRequest request = new JoinTripFromInvitationLinkRequest()
                .setInvitationId(mInvitationId)
                .setParseMemberObjectId(member.getObjectId())
                .setStatus((isJoined) ? 1 : 2)
                .setToken(member.getToken())
                .setTripId(mTripId);

        // With kind 0, the router calls onJoinResult with this activity and passes isJoined
        // through as the flag.
        RequestApi api = new RequestApi<>(this, JoinTripFromInvitationLinkRequest.API, request, CheckTripInvitationLinkRequest.CheckTripInvitationLinkResult.class, new ApiCallbackRouter(this, isJoined, 0));

        api.loadForReqCode(ReqCode.JOIN_TRIP_FROM_INVITATION_LINK);
    }

    public final void bindInvitationInfo(GetInvitationInfo result) {
        // The views may already be unbound when a result arrives, and in that case the result is
        // dropped.
        if (mSwipeRefreshLayout == null) {
            return;
        }

        mSwipeRefreshLayout.setRefreshing(false);

        // The spinner stops before these checks, so loading ends even when the trip or the result
        // is missing.
        if (mTrip == null || result == null) {
            return;
        }

        // For an expired invitation, the link or direct message is shown, the join and decline
        // panel is swapped for the close button, and RESULT_FIRST_USER is set without finishing.
        if (result.status() == KEY_EXPIRED) {
            mIsExpired = true;
            mMsg.setText((mIsInvitedLink) ? R.string.notification_the_invitation_expired_via_invitation_link : R.string.notification_the_invitation_expired);
            mControlPanel.setVisibility(View.GONE);
            mClose.setVisibility(View.VISIBLE);

            setResult(Activity.RESULT_FIRST_USER);
            return;
        }

        // The wrapper holds the actual info in results(); onCreate builds such a wrapper around
        // the link data.
        GetInvitationInfo invitationInfo = result.results();

        if (invitationInfo == null) {
            return;
        }

        // The cover and control panels become visible only once real info is present.
        mCoverPanel.setVisibility(View.VISIBLE);
        mControlPanel.setVisibility(View.VISIBLE);

        // The id in the info replaces the intent value, so later accept, decline or join calls
        // send it.
        mInvitationId = invitationInfo.invitationId();

        String cover = invitationInfo.cover()
                .setDataSource("3")
                .photoLink(false);

        // mTrip is updated in place with the invitation's name, dates and cover, and then the
        // cover image and the description are redrawn from it.
        mTrip.setTripName(invitationInfo.tripName())
                .setStartDate(invitationInfo.startDate())
                .setDayCount(invitationInfo.dayCount())
                .setCoverFileName(cover);

        mTripCover.setImage(mTrip.customTripCover());

        MyTripCover1Tag.bindTripInfo(mTrip, mDescription, mDescriptionDate, new Date());

        GetInvitationInfo.Inviter inviter = invitationInfo.inviter();

        // Without an inviter, the message and the avatar keep their earlier values.
        if (inviter == null) {
            return;
        }

        String nickname = inviter.nickname();

        // A missing nickname is formatted as an empty string, because String.format would
        // otherwise print "null".
        nickname = (TextUtils.isEmpty(nickname)) ? "" : nickname;
        mMsg.setText(String.format((mIsInvitedCollections) ? FORMAT_DESC_COLLECTIONS : FORMAT_DESC, nickname));

        mTrip.setUserId(inviter.userid());

        ((TalrariaImageView) $(R.id.tripCoverAvatar)).setImage(inviter.avatar());
    }

    @Override
    public void onAccepted(boolean isOk) {
        // This callback can run after unbind, so each view access is null-checked.
        if (mSwipeRefreshLayout != null)
            mSwipeRefreshLayout.setRefreshing(false);

        if (isOk) {
            setResult(Activity.RESULT_OK);
            supportFinishAfterTransition();
        } else if (mSwipeRefreshLayout != null) {
            // On failure, an indefinite snackbar is shown whose retry action calls
            // acceptInvitation again, and ActionClickListener kind 0 then dismisses it.
            Snackbar snackbar = Snackbar.make(mSwipeRefreshLayout, R.string.snack_oops, Snackbar.LENGTH_INDEFINITE);

            View.OnClickListener listener = v -> acceptInvitation();

            snackbar.setAction(R.string.snack_network_fail_retry, new ActionClickListener(listener, snackbar));

            snackbar.show();
        }
    }

    @Override
    @OnClick({R.id.close, R.id.cross, R.id.join, R.id.decline, R.id.topPanel})
    public void onClick(View v) {
        // Close, cross and the top panel only close the screen, while join and decline branch on
        // link mode.
        switch (v.getId()) {
            case R.id.cross:
            case R.id.close:
            case R.id.topPanel:
                supportFinishAfterTransition();
                break;

            case R.id.join:
                if (mIsInvitedLink) {
                    joinFromLink(true);
                } else {
                    acceptInvitation();
                }
                break;

            case R.id.decline:
                if (mIsInvitedLink) {
                    joinFromLink(false);
                } else {
                    // A direct decline starts with position 0.
                    declineInvitation(0);
                }
                break;

            default:
                break;
        }
    }

    @Override
    public void onDeclined(int pos) {
        if (mSwipeRefreshLayout != null)
            mSwipeRefreshLayout.setRefreshing(false);

        // Only -1 closes the screen with RESULT_FIRST_USER; any other position shows a retry that
        // sends the same position again.
        if(pos == -1) {
            setResult(Activity.RESULT_FIRST_USER);
            supportFinishAfterTransition();
        } else if (mSwipeRefreshLayout != null) {
            Snackbar snackbar = Snackbar.make(mSwipeRefreshLayout, R.string.snack_oops, Snackbar.LENGTH_INDEFINITE);

            View.OnClickListener listener = v -> declineInvitation(pos);

            snackbar.setAction(R.string.snack_network_fail_retry, new ActionClickListener(listener, snackbar));

            snackbar.show();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // mSwipeRefreshLayout is used right after this call, so the bound fields must already be
        // filled by then.
        setContentView(R.layout.activity_shared_trip_invited_hint);

        makeStatusTransparent(R.color.transparent);

        Util.setDefaultSwipeRefreshOffset(this, mSwipeRefreshLayout);
        // Pull-to-refresh is turned off, so the layout only shows the spinner when code sets it.
        mSwipeRefreshLayout.setEnabled(false);

        Author author = getIntent().getParcelableExtra(_INVITATION_AUTHOR);

        mIsInvitedLink = getIntent().getBooleanExtra(_IS_INVITATION_FROM_LINK, false);
        mInvitationId = getIntent().getStringExtra(_INVITATION_ID);

        if (mIsInvitedLink) {
            GetInvitationInfo info = getIntent().getParcelableExtra(_INVITATION_FROM_LINK_DATA);

            mIsExpired = getIntent().getBooleanExtra(_INVITATION_IS_EXPIRED, false);

            // The intent's invitation id is stored into the info before its cover is read; with no
            // link data, cover is null and the cover number falls back to "1".
            Photo cover = (info == null) ? null : info.setInvitationId(mInvitationId).cover().setDataSource("3");
            String photoLink = (cover == null) ? "1" : cover.photoLink();
            mTripId = getIntent().getStringExtra(_TRIP_ID);
            mTrip = new TripRequest().setObjectId(mTripId)
                    .setCoverNumber(photoLink);

            bindTripCover(mTrip, author);

            // Link data goes through the same binding path as fetched info, so an invitation
            // flagged as expired shows the expired layout at once.
            bindInvitationInfo((GetInvitationInfo) new GetInvitationInfo().setResults(info).setStatus((mIsExpired) ? KEY_EXPIRED : 200));
        } else {
            mIsInvitedCollections = getIntent().getBooleanExtra(_IS_INVITATION_FROM_COLLECTIONS, false);
            // Without an invitation id, nothing is bound or fetched.
            if (!TextUtils.isEmpty(mInvitationId))
            {
                mTrip = new TripRequest().setCoverFileName(getIntent().getStringExtra(_INVITATION_COVER));
                bindTripCover(mTrip, author);
                // Posting defers the request to a later pass of the main thread instead of running
                // it inside onCreate.
                mSwipeRefreshLayout.post(this);
            }
        }
    }

    @Override
    public void run() {
        // Without a signed-in member, no request is made and no spinner appears.
        if (member() != null) {
            GetUserInfo getUserInfo = new GetUserInfo(this);
            if (mIsInvitedCollections == true) {
                getUserInfo.requestInvitedMember(mInvitationId, GetUserInfoRequest.API_GET_SHARED_COLLECTIONS_FOLDER_INVITATION, this);
            } else {
                getUserInfo.requestInvitedMember(mInvitationId, GetUserInfoRequest.API_GET_SHARED_TRIP_INVITATION, this);
            }
            mSwipeRefreshLayout.setRefreshing(true);
        }

        // Removes any further queued copies of this Runnable so the request is not repeated.
        mSwipeRefreshLayout.removeCallbacks(this);
    }

    /**
     * This method is static so ApiCallbackRouter can call it with the activity as an argument, and
     * it reads the activity's private fields directly.
     */
    public static void onJoinResult(InvitedHintActivity activity, boolean isJoined, Result result) {
        int msg = 0;

        // A result of another type, or one that is not OK, falls through to the generic error
        // snackbar.
        if (result instanceof CheckTripInvitationLinkRequest.CheckTripInvitationLinkResult &&
                result.isOK()) {
            switch (((CheckTripInvitationLinkRequest.CheckTripInvitationLinkResult) result).results().status()) {
                case 1:
                case 2:
                case 4:
                    // For statuses 1, 2 and 4, a decline just closes the screen. A join also shows
                    // a toast and, for an unexpired link invitation, opens the trip.
                    if (isJoined) {
                        Toast.makeText(activity, R.string.hint_already_added_to_your_travel_groups, Toast.LENGTH_SHORT).show();

                        if (activity.mIsInvitedLink && !activity.mIsExpired) {
                            activity.startActivity(NotificationResult.Msg.tripFromInvitationLink(activity, activity.mTripId));
                        }
                    }
                    activity.supportFinishAfterTransition();
                    break;

                // The invitation has expired.
                case 3:
                    msg = R.string.notification_the_invitation_expired;
                    break;

                default:
                    msg = R.string.snack_oops;
                    break;
            }
        } else {
            msg = R.string.snack_oops;
        }

        // msg stays 0 only on the closing path, so no snackbar is shown there.
        if (msg != 0 && activity.mSwipeRefreshLayout != null) {
            Snackbar.make(activity.mSwipeRefreshLayout, msg, Snackbar.LENGTH_SHORT).show();
        }
    }
}
