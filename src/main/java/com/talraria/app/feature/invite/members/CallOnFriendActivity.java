/*
 * Screen for inviting people to the current trip: it lists recommended members fetched in pages
 * and offers invitation by Facebook search, email search, a shareable link, or a per-member add
 * button. onCreate reads the folder id, title and exclusion list from the launching intent, seeds
 * the adapter with one option, and calls refreshing, which starts getRelation;
 * applyMemberRelations then appends the page. Invites go through inviteFriend, and
 * handleInviteResult applies their outcome or shows a retry snackbar. Paging and inviting share
 * mIsRequesting, so only one request of either kind runs at a time.
 */
package com.talraria.app.feature.invite.members;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindString;
import butterknife.BindView;

import com.talraria.app.R;
import com.talraria.app.core.OffLineActivity;
import com.talraria.app.core.RequestApi;
import com.talraria.app.enumerated.ReqCode;
import com.talraria.app.feature.invite.enter.mgr.SharedTripMgr;
import com.talraria.app.feature.invite.members.adapter.Option;
import com.talraria.app.feature.invite.members.adapter.OptionAdapter;
import com.talraria.app.feature.invite.members.adapter.tag.RecommendTag;
import com.talraria.app.feature.trip.enter.TripRequestMgr;
import com.talraria.app.feature.trip.options.Events;
import com.talraria.app.request.CreateInvitationLinkRequest;
import com.talraria.app.request.Member;
import com.talraria.app.request.TripRequest;
import com.talraria.app.request.invite.GetMemberRelationRequest;
import com.talraria.app.request.invite.InviteFriendToJoinTheGroupRequest;
import com.talraria.app.request.invite.MemberGroupsRequest;
import com.talraria.core.Result;
import com.talraria.core.bank.request.SocialUtil;

import java.util.ArrayList;
import java.util.List;

import com.google.android.material.snackbar.Snackbar;

public class CallOnFriendActivity extends OffLineActivity implements View.OnClickListener
{
    /**
     * Intent extra key for member ids to leave out of the suggestions; ids invited from this
     * screen are appended to the same list.
     */
    public static final String EXCLUDING_LIST = "_EXCLUDING_LIST";

    @BindView (R.id.swipeRefreshLayout)    SwipeRefreshLayout   mSwipeRefreshLayout;
    @BindView (R.id.recyclerView)          RecyclerView         mRecyclerView;
    @BindView (R.id.toolbarTitle)          TextView             mTitle;

    @BindString(R.string.invite_by_link)
    String INVITE_VIA_LINK;

    @BindString(R.string._user_nickname_is_waiting_you_to_join_trip_name_on_talraria_this_link_will_be_expired_in_4_hours)
    String WORDING_INVITE_VIA_LINK;

    /**
     * Set once a page returns fewer than 30 members, after which refreshing fetches no more.
     */
    private boolean             mHasFinish;
    private List<String>        mExcludingList;
    /**
     * Count of members received so far, sent as the offset of the next page request.
     */
    private int                 mSkip;
    private OptionAdapter       mOptionAdapter;
    /**
     * Busy flag shared by the page fetch and invites; it is set when a request starts and cleared
     * by that request's result handler.
     */
    private boolean             mIsRequesting;
    /**
     * Folder id from the _FOLDER_ID extra, attached to every invite; whether it is empty is passed
     * to the first option in onCreate.
     */
    private String              mFolderId;

    @Override
    public final void notifyNetworkStatus(int origin , int status) {}

    /**
     * Starts the next page only when no request is running, more pages may remain and member() is
     * present. The spinner then shows whether any request is in flight, including one started
     * earlier.
     */
    private final void refreshing()
    {
        if (!mIsRequesting && !mHasFinish && member() != null)
        {
            getRelation();
            mIsRequesting = true;
        }

        mSwipeRefreshLayout.setRefreshing(mIsRequesting);
    }

    private void getRelation()
    {
        // The callback calls the static handler, which checks that the activity and its views are
        // still alive before touching them.
        final RequestApi requestApi = new RequestApi<>(
                this, GetMemberRelationRequest.API, GetMemberRelationRequest.GetMemberRelationResult.class,
                (context, reqCode, result) -> applyMemberRelations(this, result));

        // mSkip is the paging offset: after two full pages of 30 it is 60.
        requestApi.assignRequestForm(new GetMemberRelationRequest(mSkip));
        requestApi.loadForReqCode(ReqCode.GET_RECOMMEND_LIST);
    }

    /**
     * Adds one page of suggestions to the list. A 204 status is accepted like OK; a missing or
     * empty member list adds nothing but still ends the request.
     */
    public static void applyMemberRelations(CallOnFriendActivity activity, Result result)
    {
        // Returning here skips everything below, including the busy-flag reset at the end.
        if (activity.isFinishing() || activity.mSwipeRefreshLayout==null || activity.mOptionAdapter == null) return;

        if (result instanceof GetMemberRelationRequest.GetMemberRelationResult && (result.isOK() || result.status() == 204))
        {
            GetMemberRelationRequest.GetMemberRelationResult r = ((GetMemberRelationRequest.GetMemberRelationResult) result);
            List<MemberGroupsRequest.Membership> members = r.results()==null ? null : r.results().members();

            if (members!=null && !members.isEmpty())
            {
                OptionAdapter.OptionBuilder optionBuilder = new OptionAdapter.OptionBuilder(activity);
                // mSkip grows by the whole page size, excluded members included. A page of 12 sets
                // mHasFinish, while a page of 30 leaves it false.
                activity.mSkip += members.size();
                activity.mHasFinish = (members.size() < 30);

                // The header option is always built, but it reaches the adapter only when count is
                // nonzero, so a page where every member is excluded adds no header.
                optionBuilder
                    .startOption(0)
                    .setDescription(R.string.suggestions)
                    .commitOption();

                final MemberGroupsRequest.Membership myself = SharedTripMgr.getInstance().getMemberShipOwner();
                int count = 0;

                for (int i=0,size=members.size();i<size;i++)
                {
                    final MemberGroupsRequest.Membership data = members.get(i).format(false);
                    final List<String> list = activity.mExcludingList;

                    // Members passed in through the intent or already invited here are skipped.
                    if (list!=null && list.contains(data._id())) continue;

                    // Each kept member adds two options: a type 7 row carrying the membership,
                    // then a type 11 option. isFriend is false only for the trip's membership
                    // owner; a missing owner or owner id makes every member a friend.
                    optionBuilder
                        .startOption(7)
                        .setOwner(data)
                        .setIsFriend(myself==null || TextUtils.isEmpty(myself._id()) || !myself._id().equals(data._id()))
                        .commitOption();

                    optionBuilder
                        .startOption(11)
                        .commitOption();

                    count++;
                }

                if (count!=0) activity.mOptionAdapter.addOptions(optionBuilder.getOpts());
            }
        }

        // The assignment inside the call clears the busy flag and stops the spinner in one step.
        activity.mSwipeRefreshLayout.setRefreshing(activity.mIsRequesting = false);
    }

    /**
     * Applies the outcome of one invite. The busy flag is cleared first, before any early return,
     * so a closing activity or a recycled row cannot leave later requests blocked.
     */
    public static void handleInviteResult(CallOnFriendActivity activity, Option option, RecommendTag recommendTag, MemberGroupsRequest.Membership membership, Result result)
    {
        activity.mIsRequesting = false;

        // The tag may have been rebound to another option since the invite was sent; the equality
        // check keeps updates off the wrong row.
        if (activity.isFinishing() || !option.equals(recommendTag.getOption()) || activity.mSwipeRefreshLayout == null) return;

        option.setIsLoading(activity.mIsRequesting);
        recommendTag.setLoading(activity.mIsRequesting);

        // On success the member id joins the exclusion list so later pages skip it, the option and
        // membership are marked invited with permission 1, and the row's button is redrawn.
        if (result instanceof MemberGroupsRequest && result.isOK())
        {
            activity.mExcludingList.add(membership.id());

            option.markInviteFriend();
            membership.setPermission(1);
            recommendTag.updateButton();

            // Unless the screen was entered from the trip list, all Events subscribers are
            // re-registered and an AnsEvent carrying the option is posted.
            if (!SharedTripMgr.getInstance().getEntryPoint().equals("tripList"))
            {
                Events events = Events.getInstance();
                events.reregisterAll();
                events.post(new Events.AnsEvent(option));
            }
        }
        else
        {
            // Retry the invitation from the snackbar action
            final Runnable retry = () -> updateRequestingState(activity, recommendTag, option);

            // Any failure, including a result of another class, shows this snackbar; it stays
            // until it is dismissed or its action is used.
            final Snackbar snackbar = Snackbar.make(activity.mBigParentPanel,
                    R.string.snack_oops,
                    Snackbar.LENGTH_INDEFINITE);
            snackbar.setAction(
                    R.string.snack_network_fail_retry,
                    view -> retry.run());
            snackbar.show();
        }
    }

    /**
     * Retries an invite and shows whether it actually started. If inviteFriend refuses, for
     * example while another request is busy, the row stops loading and the busy flag keeps its
     * value.
     */
    public static void updateRequestingState(CallOnFriendActivity activity, RecommendTag recommendTag, Option option)
    {
        final boolean started = activity.inviteFriend(recommendTag);
        activity.mIsRequesting |= started;
        option.setIsLoading(started);
        recommendTag.setLoading(started);
    }

    /**
     * Sends an invite for the tag's option owner to the current trip and returns whether a request
     * went out. It needs the owner, member() and a current trip, and it refuses while any request
     * runs. It only reads mIsRequesting; callers merge the returned value into it.
     */
    public final boolean inviteFriend(RecommendTag recommendTag)
    {
        final Option opt = recommendTag.getOption();
        final TripRequest trip = TripRequestMgr.getInstance().getCurrentTripRequest();
        final MemberGroupsRequest.Membership member = opt.getOwner();
        final Member users = member();

        boolean canInvite = (member!=null && users!=null && trip!=null) && !mIsRequesting;

        if (canInvite)
        {
            // The callback captures this option, tag and membership, so the result is checked
            // against the tag's option at that time.
            final RequestApi.Callback callback = (context, reqCode, result) -> handleInviteResult(this, opt, recommendTag, member, result);
            // The request carries the trip id, the member's _id and mFolderId, which is null when
            // no folder extra was given.
            final InviteFriendToJoinTheGroupRequest friendRequest = new InviteFriendToJoinTheGroupRequest(users, trip.objectId(), member._id(), null)
                .setCollectionsFolderObjectId(mFolderId);

            final RequestApi requestApi = new RequestApi<>(
                    this, InviteFriendToJoinTheGroupRequest.API, MemberGroupsRequest.class, callback);

            requestApi.assignRequestForm(friendRequest);
            requestApi.loadForReqCode(ReqCode.INVITED_BY_EMAIL);

            opt.setIsLoading(canInvite);
            recommendTag.setLoading(canInvite);
        }

        return canInvite;
    }

    /**
     * Handles clicks from the list rows. Only the Facebook and email branches set a target class,
     * so only they are tracked and open another screen; the other branches do their work here.
     */
    @Override
    public void onClick(View v)
    {
        Class toClass = null;
        int eventId = 0;

        switch (v.getId())
        {
            case R.id.searchByFacebook:
                toClass = InviteFriendsByFacebookActivity.class;
                eventId = R.id.CallOn_D_Click_D_SearchFacebook;
                break;
            case R.id.searchByEmail:
                eventId = R.id.CallOn_D_Click_D_SearchEmail;
                toClass = InviteFriendsByEmailActivity.class;
                break;
            case R.id.owner:
                if (v.getTag() instanceof RecommendTag)
                {
                    final MemberGroupsRequest.Membership membership = ((RecommendTag) v.getTag()).getMembership();
                    if (membership != null)
                    {
                        startActivity(SocialUtil.profileIntent(this, membership.author()));
                    }
                }
                break;
            // Creates an invitation link for the current trip and opens a share chooser. This
            // request neither checks nor sets mIsRequesting; the spinner alone shows it is
            // running.
            case R.id.inviteByLink:
                final TripRequest trip = TripRequestMgr.getInstance().getCurrentTripRequest();
                final Member member = member();

                final boolean send = (trip != null && member != null);

                if (send)
                {
                    new RequestApi<>(
                        this,
                        CreateInvitationLinkRequest.API,
                        new CreateInvitationLinkRequest().setTripId(trip.objectId()),
                        CreateInvitationLinkRequest.CreateInvitationLinkResult.class,
                        (context, reqCode, result) ->
                        {
                            if (isFinishing() || mSwipeRefreshLayout == null) return;

                            mSwipeRefreshLayout.setRefreshing(false);

                            if (result instanceof CreateInvitationLinkRequest.CreateInvitationLinkResult && result.isOK())
                            {
                                // The arguments fill the string's placeholders in order: nickname,
                                // trip name, link url.
                                final String text = String.format(WORDING_INVITE_VIA_LINK, member.nickName(), trip.tripName(),
                                        ((CreateInvitationLinkRequest.CreateInvitationLinkResult) result).url());

                                startActivity(Intent.createChooser(new Intent(Intent.ACTION_SEND)
                                        .setType("text/plain")
                                        .putExtra(Intent.EXTRA_TEXT, text), INVITE_VIA_LINK));
                            }
                        }
                    ).loadForReqCode(ReqCode.CREATE_INVITATION_LINK);
                }

                // Without a trip or member nothing is sent and the spinner is turned off;
                // otherwise it runs until the callback stops it.
                mSwipeRefreshLayout.setRefreshing(send);

                eventId = R.id.CallOn_D_Click_D_InvitationLink;

                break;
            case R.id.add:
                if (v.getTag() instanceof RecommendTag)
                {
                    // inviteFriend only reads the busy flag, so it is set here from the return
                    // value.
                    mIsRequesting |= inviteFriend((RecommendTag) v.getTag());
                }
                break;
        }

        if (toClass!=null)
        {
            ga.trackEvent(eventId, null);
            // setClass changes this activity's own intent, and the new screen receives all of its
            // extras.
            startActivity(getIntent().setClass(this, toClass));
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // setContentView must come before any use of the bound views below.
        setContentView(R.layout.activity_call_on_friend);
        makeStatusTransparent(R.color.white, true);
        OffLineActivity.initActionBar(this, (Toolbar) $(R.id.toolBar));

        mFolderId = getIntent().getStringExtra("_FOLDER_ID");

        ArrayList<String> excludingList = getIntent().getStringArrayListExtra(EXCLUDING_LIST);
        // A missing extra becomes an empty list so a successful invite can always append to it.
        mExcludingList = excludingList==null ? new ArrayList<String>() : excludingList;

        // Pull-to-refresh is disabled; the spinner only reflects requests started in code.
        mSwipeRefreshLayout.setEnabled(false);

        final OptionAdapter.OptionBuilder optionBuilder = new OptionAdapter.OptionBuilder(this);
        // The list starts with one type 13 option, whose flag is true when no folder id was
        // passed.
        optionBuilder
            .startOption(13)
            .setInvitedLink(TextUtils.isEmpty(mFolderId))
            .commitOption();

        final List<Option> list = optionBuilder.getOpts();
        mRecyclerView.setAdapter(mOptionAdapter=new OptionAdapter(this, list, this));

        // 0 is the default when the extra is absent and selects the travel member groups title.
        final int resId = getIntent().getIntExtra("_COLLECTIONS_INVITED_TITLE", 0);

        if (resId==0) mTitle.setText(R.string.travel_member_groups);
        else mTitle.setText(resId);

        // Loads the first page of suggestions; mSkip starts at 0.
        refreshing();
    }
}
