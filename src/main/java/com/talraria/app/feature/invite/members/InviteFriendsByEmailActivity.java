/*
 * Shows a list of suggested members whom the user can invite into the current trip's group or send
 * the current itinerary to, and lets the user search for members by email. onCreate reads the
 * intent extras and calls onRefresh, which resets paging state and posts this activity as a
 * Runnable. run() then sends a GetMemberRelationRequest. Its result and search results are handled
 * by static methods that take the activity as an argument and rebuild or prepend rows in an
 * OptionAdapter. The mIsRequesting flag is shared by the page load and by the add-button requests,
 * so only one of those can be started at a time.
 */
package com.talraria.app.feature.invite.members;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.talraria.app.R;
import com.talraria.app.core.OffLineActivity;
import com.talraria.app.core.RequestApi;
import com.talraria.app.core.Tag;
import com.talraria.app.enumerated.ReqCode;
import com.talraria.app.feature.invite.enter.mgr.SharedTripMgr;
import com.talraria.app.feature.invite.members.adapter.Option;
import com.talraria.app.feature.invite.members.adapter.OptionAdapter;
import com.talraria.app.feature.invite.members.adapter.tag.RecommendTag;
import com.talraria.app.feature.trip.enter.TripRequestMgr;
import com.talraria.app.request.Member;
import com.talraria.app.request.TripRequest;
import com.talraria.app.request.invite.GetMemberRelationRequest;
import com.talraria.app.request.invite.InviteFriendToJoinTheGroupRequest;
import com.talraria.app.request.invite.MemberGroupsRequest;
import com.talraria.app.request.invite.SearchMemberRequest;
import com.talraria.app.request.invite.SendItineraryToMemberRequest;
import com.talraria.app.util.Util;
import com.talraria.app.util.detector.ScrollDetector;
import com.talraria.app.view.RouteLoadingView;
import com.talraria.core.Result;
import com.talraria.core.bank.request.SocialUtil;

import java.util.ArrayList;
import java.util.List;

import com.google.android.material.snackbar.Snackbar;

public class InviteFriendsByEmailActivity extends OffLineActivity implements
        View.OnClickListener,
        Runnable,
        androidx.swiperefreshlayout.widget.SwipeRefreshLayout.OnRefreshListener
{
    /**
     * Compared against List.indexOf, which returns -1 when the element is absent.
     */
    public static final int NONE = -1;
    /**
     * mHasFinish is set once a page arrives with fewer than 30 entries. mIsRequesting is set when
     * a page or add request is started and cleared at the top of each result handler.
     */
    boolean mHasFinish, mHasNoFriends, mIsRequesting;
    /**
     * Offset sent with the next page request. It is reset to 0 by onRefresh and advanced by each
     * page's size, e.g. two full pages give 0, then 30, then 60.
     */
    int mSkip;

    @BindView(R.id.contentPanel)
    SwipeRefreshLayout mSwipeRefreshLayout;
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.toolbarTitle)
    TextView mTitle;
    @BindView(R.id.progress)
    RouteLoadingView mProgress;
    @BindView(R.id.searchByEmail)
    AppCompatEditText mSearchView;
    @BindView(R.id.cancel)
    AppCompatImageButton mCancel;

    private String mFolderId;
    /**
     * Ids that are left out of the suggestions list. It is compared against each membership's
     * id().
     */
    private List<String> mExcludingList;
    /**
     * These references identify the two header rows, so their indexes can be found later with
     * indexOf.
     */
    private Option mSearchEmailResultHeader, mSuggestionsHeader;
    /**
     * Holds the size of the latest successful search, including 0 when nothing matched.
     */
    private int mLastInsertSize;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invite_friends_by_email);
        makeStatusTransparent(R.color.white, true);
        initActionBar(this, (Toolbar) $(R.id.toolBar));
        Util.setDefaultSwipeRefreshOffset(this, mSwipeRefreshLayout);
        compoundRecyclerView(mRecyclerView, new LinearLayoutManager(this, 1, false), null, true);
        mRecyclerView.addOnScrollListener(new ScrollDetector(mSwipeRefreshLayout, 1, null, null, true));

        // The same send-itinerary flag also decides what the add button does in onClick.
        mTitle.setText(SharedTripMgr.getInstance().isSendItineraryToMember() ? R.string.title_send_itinerary : R.string.invite_friends_by_email);

        mSwipeRefreshLayout.setOnRefreshListener(this);

        mFolderId = getIntent().getStringExtra("_FOLDER_ID");

        mExcludingList = getIntent().getStringArrayListExtra("_EXCLUDING_LIST");
        // A missing extra becomes an empty list, so the contains check in onMemberRelationResult
        // never runs on null.
        mExcludingList = mExcludingList == null ? new ArrayList<>() : mExcludingList;

        // Starts the first load. The search box stays hidden until a result handler reveals it.
        onRefresh();

        EmailEditorActionListener emailEditorActionListener = new EmailEditorActionListener(this);
        mSearchView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The cancel button is shown only while the box holds text. It is scaled only when
                // the wanted visibility differs from the current one, so each keystroke does not
                // replay the animation.
                boolean show = TextUtils.isEmpty(s) ? false : s.length() > 0;
                if (show != (mCancel.getVisibility() == View.VISIBLE)) {
                    Util.scaleView(mCancel, show, null);
                }
            }
            @Override
            public void afterTextChanged(Editable s) {}
        });
        mSearchView.setOnEditorActionListener(emailEditorActionListener);
        // Hidden until onMemberRelationResult shows it, and hidden again there when the load
        // fails.
        mSearchView.setVisibility(View.GONE);
    }

    @Override
    public void onRefresh() {
        // Clearing the text and the adapter drops any earlier search rows and suggestions before
        // the reload.
        mSearchView.setText(null);
        mProgress.setLoading(true);
        mRecyclerView.setAdapter(null);
        mHasFinish = mHasNoFriends = false;
        mSkip = 0;
        // The pull-to-refresh spinner is stopped because mProgress shows the loading state
        // instead.
        mSwipeRefreshLayout.setRefreshing(false);
        // Posting queues run() on the view's message queue, so the request starts after this call
        // returns rather than inside it.
        mSwipeRefreshLayout.post(this);
    }

    @Override
    public void run() {
        // Dropped so that a stale header from an earlier list cannot be matched by
        // removeSearchHeaders.
        mSuggestionsHeader = null;
        // The request is skipped when another one is in flight, the last page was already
        // reached, or member() is null.
        boolean block = mIsRequesting || mHasFinish || member() == null;
        if (!block) {
            InviteResultCallback callback = new InviteResultCallback(this, 1);
            RequestApi api = new RequestApi(this, GetMemberRelationRequest.API, GetMemberRelationRequest.GetMemberRelationResult.class, callback);
            api.assignRequestForm(new GetMemberRelationRequest(mSkip));
            api.loadForReqCode(ReqCode.GET_RECOMMEND_LIST);
            // Set only after the request is dispatched. A blocked call leaves the flag unchanged.
            mIsRequesting = true;
        }
    }

    /**
     * The flag is cleared before the finishing check, so a later refresh can still start after a
     * failure. Status 204 counts as success; if it carries no members, it shows the empty
     * placeholder.
     */
    public static void onMemberRelationResult(InviteFriendsByEmailActivity activity, Result result) {
        activity.mIsRequesting = false;
        if (!activity.isFinishing() &&
                activity.mSwipeRefreshLayout != null) {
            activity.mSearchView.setVisibility(View.VISIBLE);
            activity.mProgress.setLoading(activity.mIsRequesting);
            if (result instanceof GetMemberRelationRequest.GetMemberRelationResult && (result.isOK() || result.status() == 204)) {
                GetMemberRelationRequest.GetMemberRelationResult get = ((GetMemberRelationRequest.GetMemberRelationResult) result).results();
                List<MemberGroupsRequest.Membership> list = get == null ? null : get.members();
                OptionAdapter.OptionBuilder builder = new OptionAdapter.OptionBuilder(activity);
                // A null or empty list produces a single option of type 10 and no header.
                activity.mHasNoFriends = list == null || list.isEmpty();
                if (activity.mHasNoFriends) {
                    // Placeholder row shown when there is nobody to suggest
                    builder.startOption(10);
                    builder.commitOption();
                } else {
                    // For example, with mSkip 30 and a 12-entry page, mSkip becomes 42 and
                    // mHasFinish becomes true because 12 < 30.
                    int skip = activity.mSkip;
                    activity.mSkip = skip + list.size();

                    // A page with fewer than 30 entries is the last one
                    activity.mHasFinish = list.size() < 30;

                    builder.startOption(0);
                    builder.setDescription(R.string.suggestions);
                    builder.commitOption();
                    // Kept so removeSearchHeaders and onSearchResult can find where the
                    // suggestions start.
                    activity.mSuggestionsHeader = builder.getCurrentOption();

                    final MemberGroupsRequest.Membership OWNER = SharedTripMgr.getInstance().getMemberShipOwner();

                    int count = 0;

                    // Each member not in mExcludingList adds an option of type 7 followed by one
                    // of type 11. Excluded members add nothing.
                    for (int i = 0; i < list.size(); i++) {
                        MemberGroupsRequest.Membership membership = list.get(i).format(false);
                        if (!activity.mExcludingList.contains(membership.id())) {
                            builder.startOption(7);
                            builder.setOwner(membership);
                            // isFriend is false only when the owner has a non-empty _id equal to
                            // this membership's _id.
                            builder.setIsFriend(OWNER == null || TextUtils.isEmpty(OWNER._id()) || !OWNER._id().equals(membership._id()));
                            builder.commitOption();
                            builder.startOption(11);
                            builder.commitOption();
                            count++;
                        }
                    }

                    // If every member was excluded, reset discards the header and the placeholder
                    // is shown instead.
                    if (count == 0) {
                        builder.reset();
                        builder.startOption(10);
                        builder.commitOption();
                    }
                }
                // A new adapter replaces whatever list was shown, with the activity as its click
                // listener for row buttons.
                activity.mRecyclerView.setAdapter(new OptionAdapter(activity, builder.getOpts(), activity));
            } else {
                activity.mSearchView.setVisibility(View.GONE);
                activity.showRetrySnackbar(new PermissionClickListener(activity, 2));
            }
        }
    }

    /**
     * Removes the options between the search-results header and the suggestions header, both
     * located by identity.
     */
    public final void removeSearchHeaders() {
        RecyclerView.Adapter adapter = mRecyclerView.getAdapter();
        if (adapter != null && adapter instanceof OptionAdapter) {
            OptionAdapter had = ((OptionAdapter) adapter);
            List list = had.getOptions();
            int endIndex = list.indexOf(mSuggestionsHeader);
            int startIndex = list.indexOf(mSearchEmailResultHeader);
            had.removeOptions(startIndex, endIndex);
        }
    }

    /**
     * Inserts search rows at the top of the current adapter. With 3 results, it adds the header, 3
     * member rows and 2 type-11 rows between them, so postion ends at 6 and 6 insertions are
     * announced from index 0.
     */
    public static void onSearchResult(InviteFriendsByEmailActivity activity, String email, Context context, Result result) {
        activity.mIsRequesting = false;
        if (!activity.isFinishing() && activity.mSwipeRefreshLayout != null) {
            activity.mSwipeRefreshLayout.setRefreshing(activity.mIsRequesting);
            if (result instanceof SearchMemberRequest && result.isOK()) {
                List<MemberGroupsRequest.Membership> list = ((SearchMemberRequest) result).results();
                int size = list.size();
                if (size > 0) {
                    // Earlier search rows are removed first, so repeated searches do not pile up.
                    activity.removeSearchHeaders();
                    OptionAdapter adapter = (OptionAdapter) activity.mRecyclerView.getAdapter();
                    List<Option> opts = Tag.list(adapter.getOptions());
                    MemberGroupsRequest.Membership OWNER = SharedTripMgr.getInstance().getMemberShipOwner();

                    // When the suggestions header is not in the list, e.g. only the placeholder is
                    // shown, all rows are removed before the search rows are added.
                    if (opts.indexOf(activity.mSuggestionsHeader) == NONE) {
                        adapter.notifyItemRangeRemoved(0, adapter.getItemCount());
                        opts.clear();
                    }

                    // New rows are built only when no search header remains in the list.
                    if (opts.indexOf(activity.mSearchEmailResultHeader) < 0) {
                        int postion = 0;
                        OptionAdapter.OptionBuilder builder = new OptionAdapter.OptionBuilder(context);

                        builder.startOption(0);
                        builder.setDescription(R.string.search_results);
                        builder.commitOption();
                        activity.mSearchEmailResultHeader = builder.getCurrentOption();
                        opts.add(postion, builder.getCurrentOption());
                        postion++;

                        for (int i = 0; i < size; i++) {
                            MemberGroupsRequest.Membership membership = list.get(i);

                            builder.startOption(7);
                            builder.setIsFriend(OWNER == null || TextUtils.isEmpty(OWNER._id()) || !OWNER._id().equals(membership._id()));
                            builder.setOwner(membership);
                            builder.commitOption();
                            Option option = builder.getCurrentOption();
                            opts.add(postion++, option);

                            // No divider after the last result
                            if (i != size - 1) {
                                builder.startOption(11);
                                builder.commitOption();
                                option = builder.getCurrentOption();
                                opts.add(postion++, option);
                            }
                        }

                        adapter.notifyItemRangeInserted(0, postion);
                    }

                    // After 300 ms the whole adapter is redrawn and the list is scrolled to the
                    // top so the new results are visible.
                    activity.mRecyclerView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            adapter.notifyDataSetChanged();
                            activity.mRecyclerView.scrollToPosition(0);
                            activity.mRecyclerView.removeCallbacks(this);
                        }
                    }, 300);
                } else {
                    // With no matches the list is left as it was and only a short message is
                    // shown.
                    Snackbar.make(activity.mSwipeRefreshLayout, R.string.hint_we_could_not_find_the_account, Snackbar.LENGTH_SHORT).show();
                }

                activity.mLastInsertSize = size;
            } else {
                // The retry listener carries the email, so a retry can reuse the same address.
                activity.showRetrySnackbar(new DispatchClickListener(1, activity, email));
            }
        }
    }

    /**
     * The annotation binds only the cancel button. The add and owner clicks arrive here because
     * the activity is passed to OptionAdapter as its listener.
     */
    @Override
    @OnClick(R.id.cancel)
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cancel:
                mSearchView.setText(null);
                // Clearing the text alone would leave the search rows in place, so they are
                // removed as well.
                removeSearchHeaders();
                break;
            case R.id.add:
                View add = v;
                Object tag = add.getTag();

                if (tag instanceof RecommendTag) {
                    RecommendTag recommendTag = (RecommendTag) tag;
                    boolean block = false;
                    // In send-itinerary mode the itinerary is sent to the member; otherwise the
                    // member is invited into the trip's group.
                    if (SharedTripMgr.getInstance().isSendItineraryToMember()) {
                        Option option = recommendTag.getOption();
                        MemberGroupsRequest.Membership membership = recommendTag.getMembership();
                        TripRequest tripRequest = TripRequestMgr.getInstance().getCurrentTripRequest();
                        // Here block is true only when a request is actually started. That needs a
                        // membership, a member(), a current trip, and no request already in
                        // flight.
                        block = membership != null && member() != null && tripRequest != null && !mIsRequesting;
                        if (block) {
                            MemberRequestCallback callback = new MemberRequestCallback(this, option, recommendTag, membership, 0);
                            RequestApi api = new RequestApi(this, SendItineraryToMemberRequest.API, SendItineraryToMemberRequest.class, callback);
                            api.assignRequestForm(new SendItineraryToMemberRequest(tripRequest, membership._id(), null));
                            api.loadForReqCode(ReqCode.SEND_ITINERARY_TO_MEMBER);

                            // The option and its tag are both marked loading, so the row keeps its
                            // loading state even when it is rebound.
                            option.setIsLoading(true);
                            recommendTag.setLoading(true);
                        }
                    } else {
                        // The helper applies the same preconditions and returns whether it started
                        // a request.
                        block = inviteFriendToJoinGroup(recommendTag);
                    }
                    // The flag is set when a request was actually started. Otherwise it keeps its
                    // value, so a pending request stays tracked.
                    mIsRequesting = mIsRequesting || block;
                }
                break;
            case R.id.owner:
                if ((tag = v.getTag()) instanceof RecommendTag) {
                    MemberGroupsRequest.Membership membership = ((RecommendTag) tag).getMembership();
                    if (membership != null) {
                        // Opens the profile of the membership's author.
                        startActivity(SocialUtil.profileIntent(this, membership.author()));
                    }
                }
                break;
        }
    }

    /**
     * Returns true when an invite request was started. The membership comes from the option here,
     * not from the tag, and the folder id from the intent is attached to the form.
     */
    public final boolean inviteFriendToJoinGroup(RecommendTag tag) {
        boolean block = false;
        Option option = tag.getOption();
        TripRequest tripRequest = TripRequestMgr.getInstance().getCurrentTripRequest();
        MemberGroupsRequest.Membership membership = option.getOwner();
        block = membership != null && member() != null && tripRequest != null && !mIsRequesting;
        if (block) {
            MemberRequestCallback callback = new MemberRequestCallback(this, option, tag, membership, 1);
            InviteFriendToJoinTheGroupRequest form = new InviteFriendToJoinTheGroupRequest(member(), tripRequest.objectId(), membership._id(), null).setCollectionsFolderObjectId(mFolderId);
            RequestApi api = new RequestApi(this, InviteFriendToJoinTheGroupRequest.API, MemberGroupsRequest.class, callback);
            api.assignRequestForm(form);
            api.loadForReqCode(ReqCode.INVITED_BY_EMAIL);

            option.setIsLoading(true);
            tag.setLoading(true);
        }
        return block;
    }

    /**
     * Returns false and sends nothing when member() is null. Otherwise it shows the refresh
     * spinner, which onSearchResult turns off.
     */
    public final boolean searchMembers(String email) {
        boolean block = false;
        Member member = member();
        block = member != null;
        if (block) {
            InviteResultCallback2 callback = new InviteResultCallback2(this, email, 0);
            RequestApi api = new RequestApi(this, SearchMemberRequest.API, SearchMemberRequest.class, callback);
            api.assignRequestForm(new SearchMemberRequest(member(), email));
            api.loadForReqCode(ReqCode.SEARCH_FRIENDS_BY_EMAIL);
            mSwipeRefreshLayout.setRefreshing(true);
        }
        return block;
    }

    /**
     * The given listener is wrapped together with the snackbar and runs when the retry action is
     * tapped. The snackbar stays until it is acted on or dismissed.
     */
    public final void showRetrySnackbar(View.OnClickListener dispatchClickListener) {
        Snackbar snackbar = Snackbar.make(mBigParentPanel, R.string.snack_oops, Snackbar.LENGTH_INDEFINITE);
        snackbar.setAction(R.string.snack_network_fail_retry, new DispatchClickListener(3, snackbar, dispatchClickListener));
        snackbar.show();
    }

    @Override
    public void notifyNetworkStatus(int status, int type) {}
}
