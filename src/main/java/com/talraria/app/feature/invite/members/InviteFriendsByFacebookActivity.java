/*
 * Lists the user's Facebook friends page by page and lets the user either invite one into the
 * current trip group or send them the current trip's itinerary, depending on the shared
 * send-itinerary flag. onCreate wires up the list and calls onRefresh, which resets the paging
 * state and posts run. run either starts a Facebook login that asks for the friends permission or
 * calls fetchFriends directly. fetchFriends issues the first or next Graph request, and its
 * callback passes the response to onFriendsLoaded, which appends rows and keeps the response as
 * the cursor for the next page. Tapping a friend row opens a confirmation dialog, and
 * sendInvitation sends the matching request through RequestApi, while mIsRequesting keeps a second
 * fetch or invitation from starting while one is pending.
 */
package com.talraria.app.feature.invite.members;



import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.OnClick;

import com.facebook.AccessToken;
import com.facebook.FacebookException;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.talraria.app.R;
import com.talraria.app.core.OffLineActivity;
import com.talraria.app.core.RequestApi;
import com.talraria.app.enumerated.ReqCode;
import com.talraria.app.feature.invite.enter.mgr.SharedTripMgr;
import com.talraria.app.feature.invite.members.adapter.OptionAdapter;
import com.talraria.app.feature.invite.members.adapter.tag.FbMemberTag;
import com.talraria.app.feature.trip.enter.TripRequestMgr;
import com.talraria.app.request.TripRequest;
import com.talraria.app.request.invite.InviteFriendToJoinTheGroupRequest;
import com.talraria.app.request.invite.MemberGroupsRequest;
import com.talraria.app.request.invite.SendItineraryToMemberRequest;
import com.talraria.app.util.MaterialDialogUtil;
import com.talraria.app.util.Util;
import com.talraria.app.view.RouteLoadingView;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.Collections;
import java.util.List;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.HttpMethod;

import com.google.android.material.snackbar.Snackbar;

import dialog.DialogBuilder;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class InviteFriendsByFacebookActivity extends OffLineActivity implements View.OnClickListener, androidx.swiperefreshlayout.widget.SwipeRefreshLayout.OnRefreshListener, Runnable {

    public static final String EMAIL = "email";
    /**
     * Read permission that is requested at login and checked on the current token before any
     * friends query.
     */
    public static final String USER_FRIENDS = "user_friends";

    /**
     * When a response has no data array and the adapter holds exactly this many items, a snackbar
     * reports that there are no friends to recommend.
     */
    static final int MIN_ITEM_SIZE = 1;
    /**
     * Invite dialog text; String.format inserts the friend's first name into it.
     */
    @BindString(R.string.format_invite_someone_into_trip_group)
    String FORMAT_DIALOG_CONTENT;
    /**
     * Dialog text used instead of the invite text when the screen is in send-itinerary mode.
     */
    @BindString(R.string.format_dialog_content_send_itinerary_to_someone)
    String FORMAT_DIALOG_CONTENT_SEND_ITINERARY;
    @BindView(R.id.contentPanel)
    SwipeRefreshLayout mSwipeRefreshLayout;
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.toolbarTitle)
    TextView mTitle;
    @BindView(R.id.hint)
    View mHint;
    @BindView(R.id.progress)
    RouteLoadingView mProgress;

    /**
     * A new instance replaces this on every refresh, and onFriendsLoaded appends each page to it.
     */
    private OptionAdapter mOptionAdapter;
    /**
     * Taken from the "_FOLDER_ID" extra and attached to group invitations; it is null when the
     * extra is absent.
     */
    private String mFolderId;
    /**
     * True from a refresh until the next page is applied, so that page scrolls the list back to
     * the top.
     */
    boolean mIsReset;

    /**
     * Created only when run starts a login, so it stays null until then; this is why
     * onActivityResult checks it.
     */
    CallbackManager mCallbackManager;

    /**
     * Last page received: fetchFriends builds the next page's request from it, and null means
     * start again at the first page.
     */
    GraphResponse mGraphResponse;
    /**
     * Cleared when a response yields no next-page request; fetchFriends does nothing while it is
     * false.
     */
    boolean mHasNext;
    /**
     * Set while a friends fetch or an invitation is pending; it blocks new fetches, row taps and
     * invitations.
     */
    boolean mIsRequesting;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards the result so that the Facebook login started in run reaches its
        // FacebookCallback; without it the login would never report back.
        if (mCallbackManager != null) mCallbackManager.onActivityResult(requestCode, resultCode, data);
    }

    @OnClick({R.id.askPermission})
    @Override
    public void onClick(View v) {
        // Handles the permission button bound by the view binding and also taps on friend rows,
        // since onRefresh passes this activity to OptionAdapter as its third argument.
        switch (v.getId()) {

            case R.id.askPermission:

                // Hides the permission hint, then posts run to ask for the friends permission
                // again.
                Util.scaleView(mHint, false, null);
                mSwipeRefreshLayout.post(this);

                break;

            case R.id.facebookFriend:

                final Object object = v.getTag();

                // Read at tap time, so the dialog text, the title and the later request all follow
                // the current mode.
                final boolean sendItinerary = SharedTripMgr.getInstance().isSendItineraryToMember();

                // Taps are ignored while a request is pending or when the row carries no
                // FbMemberTag.
                if (object instanceof FbMemberTag && !mIsRequesting) {

                    final FbMemberTag tag = (FbMemberTag) object;

                    // Only an unchecked friend opens the dialog, whereas sendInvitation acts only
                    // on a checked tag.
                    if (!tag.isChecked()) {

                        final String content = String.format(sendItinerary? FORMAT_DIALOG_CONTENT_SEND_ITINERARY: FORMAT_DIALOG_CONTENT, tag.getMembership().firstName());

                        final DispatchListener onDispatchListener = new DispatchListener(tag, 1);
                        // The tag and the mode are captured here so they are still known when the
                        // dialog is dismissed.
                        final FbDismissListener dismissListener = new FbDismissListener(this, tag, sendItinerary);
                        final DialogBuilder builder = MaterialDialogUtil.createDialogBuilder(this, content, onDispatchListener);

                        builder.setTitle(sendItinerary ? R.string.title_send_itinerary : R.string.travel_member_groups);
                        builder.setCancelText();

                        builder.dismissListener = dismissListener;

                        builder.build();
                    }
                }

                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invite_friends_by_facebook);
        makeStatusTransparent(R.color.white, true);
        initActionBar(this, (Toolbar) $(R.id.toolBar));
        Util.setSwipeRefreshOffset(this, mSwipeRefreshLayout, 1.2F);

        // The title follows the mode as it was read once, at creation.
        mTitle.setText(SharedTripMgr.getInstance().isSendItineraryToMember() ? R.string.title_send_itinerary : R.string.invite_friends_from_facebook);

        // Loads the next page of friends once the list can no longer scroll down
        final RecyclerView.OnScrollListener onScrollListener = new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // A page load starts only when no fetch is pending, another page exists, and the
                // list cannot scroll further down, since canScrollVertically(1) is false at the
                // bottom.
                if (!mIsRequesting && mHasNext && !recyclerView.canScrollVertically(1)) {
                    mIsRequesting = fetchFriends(mGraphResponse);
                    // The refresh spinner shows only if a page request was actually sent.
                    mSwipeRefreshLayout.setRefreshing(mIsRequesting);
                }
            }
        };

        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);

        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.addOnScrollListener(onScrollListener);
        mSwipeRefreshLayout.setOnRefreshListener(this);

        mFolderId = getIntent().getStringExtra("_FOLDER_ID");

        // The first load runs as soon as the screen is created, without any pull gesture.
        onRefresh();
    }

    @Override
    public void onRefresh() {
        // Clears the paging state so the next fetch asks for the first page and its response
        // scrolls the list to the top.
        mIsReset = true;
        mHasNext = true;
        mGraphResponse = null;

        final OptionAdapter.OptionBuilder builder = new OptionAdapter.OptionBuilder(this);
        builder.startOption(9);
        builder.commitOption();
        // A fresh adapter holding one option drops the old rows; later pages are appended to it.
        mRecyclerView.setAdapter(mOptionAdapter = new OptionAdapter(this, builder.getOpts(), this));
        // Turns off the pull indicator, because the fetch shows its own progress view instead.
        mSwipeRefreshLayout.setRefreshing(false);
        // Posting run delays the permission check and the fetch until the layout's message queue
        // reaches it.
        mSwipeRefreshLayout.post(this);
    }

    @Override
    public void run() {
        final AccessToken currentAccessToken = AccessToken.getCurrentAccessToken();

        // A missing token, or one without the friends permission, starts a login that asks for
        // that permission instead of fetching.
        if (currentAccessToken == null || !currentAccessToken.getPermissions().contains(USER_FRIENDS)) {

            final FacebookCallback callback = new FacebookCallback() {

                @Override
                public void onError(FacebookException error) {
                    // A login error is handled the same way as a cancel.
                    onCancel();
                }

                @Override
                public void onCancel() {
                    // Shows the hint again so the user can retry through the permission button.
                    Util.scaleView(mHint, true, null);
                }

                @Override
                public void onSuccess(Object result) {
                    // Only the permissions granted by this login are checked; if the friends
                    // permission is not among them, the hint comes back.
                    if (((LoginResult) result).getRecentlyGrantedPermissions().contains(USER_FRIENDS)) {
                        // Starting from null makes fetchFriends request the first page.
                        mGraphResponse = null;
                        mIsRequesting = fetchFriends(mGraphResponse);
                    } else {
                        onCancel();
                    }
                }
            };

            // The join has only one element, so the list holds the single entry "user_friends".
            final List<String> list = Collections.singletonList(TextUtils.join(",", new String[]{USER_FRIENDS}));
            final LoginManager manager = LoginManager.getInstance();

            // Each login attempt gets a new CallbackManager, and the field keeps the latest one
            // for onActivityResult.
            final CallbackManager callbackManager = CallbackManager.Factory.create();
            mCallbackManager = callbackManager;
            // Routes the login result delivered to onActivityResult to the callback
            manager.registerCallback(callbackManager, callback);

            manager.logInWithReadPermissions(this, list);

        } else {
            // The permission is already granted, so the fetch starts directly and the progress
            // shows only if a request was sent or one is still in flight.
            mProgress.setLoading(mIsRequesting = mIsRequesting || fetchFriends(mGraphResponse));
        }
    }

    /**
     * Sends at most one Graph request and returns true only if it did. It returns false while a
     * request is pending, once no page is left, or when the response gives no next page. A null
     * graphResponse asks for the first page of friends with id, name and picture; any other value
     * builds the request from that response's paging data. The callback compares mGraphResponse
     * with the graphResponse this request was built from to detect a refresh that happened in
     * between.
     */
    public boolean fetchFriends(final GraphResponse graphResponse) {
        boolean processing = !mIsRequesting && mHasNext;

        if (processing) {
            GraphRequest request;

            final GraphRequest.Callback callback = (final GraphResponse response) -> {
                // A page requested before a refresh is dropped and the first page is requested instead.
                if (mGraphResponse != graphResponse) {
                    // Stops here once unbinding has nulled the views.
                    if (mProgress == null) return;
                    // The flag has to be cleared first, otherwise fetchFriends would refuse to
                    // run.
                    mIsRequesting = false;
                    mProgress.setLoading(mIsRequesting = fetchFriends(mGraphResponse));
                    return;
                }
                onFriendsLoaded(InviteFriendsByFacebookActivity.this, response);
            };

            if (graphResponse == null) {
                final Bundle bundle = new Bundle();
                bundle.putString("fields", "id,name,picture");
                // Up to 30 friends per page.
                bundle.putInt("limit", 30);

                request = new GraphRequest(
                        AccessToken.getCurrentAccessToken(),
                        "/me/friends",
                        bundle,
                        HttpMethod.GET,
                        callback
                );

                // Starts the graph request
                request.executeAsync();

            } else {

                // The next page comes from the response's "paging.next" link; a missing link, or one
                // equal to the current request's URL, gives no request.
                request = graphResponse.getRequestForPagedResults(GraphResponse.PagingDirection.NEXT);

                // No request means the last page was reached, so further scrolling fetches
                // nothing.
                mHasNext = request != null;

                if (mHasNext) {
                    request.setCallback(callback);
                    request.executeAsync();
                }

                processing = request != null;
            }
        }

        return processing;
    }

    @Override
    public void notifyNetworkStatus(int type, int level) {

    }

    /**
     * Applies one page of friends to the activity. It stores the response as the paging cursor
     * before parsing, so the next fetch continues from it even if parsing fails. Each friend in
     * the data array adds two options, a member row built from its JSON and a second row, so a
     * full page of 30 friends adds 60 options. In every case it then clears the busy flag, the
     * reset flag and both progress indicators.
     */
    public static void onFriendsLoaded(final InviteFriendsByFacebookActivity activity, final GraphResponse response) {
        // Returns without changing any state once the bound views have been cleared.
        if (activity.mSwipeRefreshLayout == null || activity.mProgress == null || activity.mRecyclerView == null) {
            return;
        }

        activity.mGraphResponse = response;

        // A non-empty raw response is parsed as a JSON object whose data array holds the friends.
        if (!TextUtils.isEmpty(response.getRawResponse())) {

            final OptionAdapter.OptionBuilder builder = new OptionAdapter.OptionBuilder(activity);

            try {
                final JSONArray array = new JSONObject(response.getRawResponse()).optJSONArray("data");

                // A response without a data array adds no rows; the snackbar appears only if the
                // adapter still holds exactly MIN_ITEM_SIZE items.
                if (array == null) {
                    if (activity.mOptionAdapter != null && activity.mOptionAdapter.getItemCount() == MIN_ITEM_SIZE) {
                        Snackbar.make(activity.mSwipeRefreshLayout, R.string.hint_no_recommended_friends, Snackbar.LENGTH_LONG).show();
                    }
                } else {
                    final int len = array.length();

                    JSONObject jsonObject;

                    for (int i = 0; i < len; i++) {
                        jsonObject = array.getJSONObject(i);
                        builder.startOption(8);
                        builder.setOwner(new MemberGroupsRequest.Membership(jsonObject));
                        builder.commitOption();
                        builder.startOption(11);
                        builder.commitOption();
                    }
                }

            } catch (JSONException e) {
                // A JSON error ends parsing of this page, but the options committed before it are
                // still appended below.
                e.printStackTrace();
            }

            final List list = builder.getOpts();

            if (!list.isEmpty()) {
                final RecyclerView rv = activity.mRecyclerView;

                // pos is 0 on a reset, or when the adapter holds exactly one item. For example,
                // with 61 items on a later page pos is 60, and the list keeps its scroll position.
                final int pos = activity.mIsReset ? 0 : activity.mOptionAdapter.getItemCount() - 1;

                activity.mOptionAdapter.appendOptions(list);

                // Only the first page after a refresh scrolls the list to the top.
                if (pos == 0) {
                    rv.scrollToPosition(0);
                }
            }
        }

        // Clears the busy flag even when the page had no data, so that scrolling can fetch again.
        activity.mProgress.setLoading(activity.mIsRequesting = false);
        activity.mIsReset = false;
        activity.mSwipeRefreshLayout.setRefreshing(activity.mIsRequesting);
    }

    /**
     * Sends the invitation or the itinerary for a checked friend tag; an unchecked tag changes
     * nothing. Both modes need the friend's membership, a non-null activity.member(), a current
     * trip request and no pending request. Itinerary mode sends the trip request and the friend's
     * fbUid() under ReqCode.SEND_ITINERARY_TO_MEMBER. Invite mode sends the member, the trip's
     * object id, the friend's fbUid() and mFolderId under ReqCode.INVITED_BY_EMAIL, and parses the
     * reply as MemberGroupsRequest.
     */
    public static void sendInvitation(final InviteFriendsByFacebookActivity activity, final FbMemberTag tag, final boolean sendItinerary) {
        if (tag.isChecked()) {
            boolean processing;
            if (sendItinerary) {
                checkSendItineraryToFriends:
                {
                    final MemberGroupsRequest.Membership target = tag.getMembership();
                    final TripRequest request = TripRequestMgr.getInstance().getCurrentTripRequest();

                    processing = target != null
                            &&
                            activity.member() != null
                            &&
                            request != null
                            &&
                            !activity.mIsRequesting;

                    if (processing) {
                        // The last callback argument is 1 here and 0 in the invite branch.
                        final FacebookResultCallback callback = new FacebookResultCallback(activity, target, tag, 1);
                        final RequestApi api = new RequestApi(activity, SendItineraryToMemberRequest.API, SendItineraryToMemberRequest.class, callback);
                        final SendItineraryToMemberRequest parcelable = new SendItineraryToMemberRequest(request, null, target.fbUid());
                        api.assignRequestForm(parcelable);
                        api.loadForReqCode(ReqCode.SEND_ITINERARY_TO_MEMBER);
                    }
                }
            } else {
                invite:
                {
                    final MemberGroupsRequest.Membership target = tag.getMembership();
                    final TripRequest request = TripRequestMgr.getInstance().getCurrentTripRequest();

                    processing = target != null
                            &&
                            activity.member() != null
                            &&
                            request != null
                            &&
                            !activity.mIsRequesting;

                    if (processing) {
                        final FacebookResultCallback callback = new FacebookResultCallback(activity, target, tag, 0);
                        final InviteFriendToJoinTheGroupRequest parcelable = new InviteFriendToJoinTheGroupRequest(activity.member(), request.objectId(), null, target.fbUid())
                                .setCollectionsFolderObjectId(activity.mFolderId);

                        final RequestApi api = new RequestApi(activity, InviteFriendToJoinTheGroupRequest.API, MemberGroupsRequest.class, callback);
                        api.assignRequestForm(parcelable);
                        api.loadForReqCode(ReqCode.INVITED_BY_EMAIL);
                    }
                }
            }

            // The progress view and mIsRequesting are both set to whether this call sent a
            // request.
            activity.mProgress.setLoading(activity.mIsRequesting = processing);
        }
    }

}
