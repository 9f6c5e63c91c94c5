/*
 * Shows the signed-in member's notifications as a paged list with pull-to-refresh.
 * onActivityCreated puts the adapter in loading mode and asks for the first page. Scrolling to the
 * bottom asks for the next page while mHasNext holds, and NotificationsCallback updates mSkip,
 * mHasNext, mIsRequesting and the adapter as each response arrives. Tapping a row marks it read
 * and opens a screen chosen by its push type. Three of those screens report back to
 * onActivityResult, which removes the tapped message kept in mLastMsg. The mark-as-read button
 * sends one mark-all request at a time.
 */
package com.talraria.app.feature.notifications;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindColor;
import butterknife.BindView;
import butterknife.OnClick;

import com.google.android.material.snackbar.Snackbar;
import com.talraria.app.AppParams;
import com.talraria.app.R;
import com.talraria.app.core.BaseFragment;
import com.talraria.app.core.RequestApi;
import com.talraria.app.enumerated.ReqCode;
import com.talraria.app.feature.bookings.BookingsReviewActivity;
import com.talraria.app.feature.discover.ArticlePass;
import com.talraria.app.feature.discover.ArticlePassCallback;
import com.talraria.app.feature.journals.JournalPublishDraftResult;
import com.talraria.app.feature.trip.edit.TripPlansEditActivity;
import com.talraria.app.feature.trip.enter.TripRequestMgr;
import com.talraria.app.request.Member;
import com.talraria.app.request.NotificationListRequest;
import com.talraria.app.request.NotificationMarkAsReadRequest;
import com.talraria.app.request.NotificationMarkItemAsReadRequest;
import com.talraria.app.request.TripRequest;
import com.talraria.app.result.NotificationResult;
import com.talraria.app.result.NotificationResult.Msg;
import com.talraria.app.util.AFR;
import com.talraria.app.util.AccountUtil;
import com.talraria.app.util.SnackBarProvider;
import com.talraria.app.util.Util;
import com.talraria.app.view.RouteLoadingView;
import com.talraria.core.HttpRequest;
import com.talraria.core.Result;
import com.talraria.core.bank.request.SocialUtil;
import com.talraria.core.bank.result.Author;

public class NotificationsFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Page size: each list request asks for LIMIT messages starting at mSkip.
     */
    static final int LIMIT = 20;

    public NotificationsFragment() {
        super();
    }

    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout mSwipeRefreshLayout;

    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;

    @BindView(R.id.progress)
    RouteLoadingView mProgress;

    @BindView(R.id.markAsRead)
    View mMarkAsRead;

    NotificationsAdapter mNotificationAdapter;

    /**
     * Filled by the view binding from the primary color resource.
     */
    @BindColor(R.color.primary)
    int COLOR_PRIMARY;

    /**
     * mIsRequesting is true while a page request is pending, and the callback clears it. mHasNext
     * comes from the last page's total count. mIsRequestingMarkAsRead guards the mark-all request.
     */
    boolean mIsRequesting, mHasNext, mIsRequestingMarkAsRead;

    /**
     * Offset of the next page. The callback adds LIMIT after each page, and a reload resets it to
     * 0.
     */
    int mSkip;
    /**
     * Message from the most recent row tap. onActivityResult removes it, and openComments reads
     * its ids.
     */
    private Msg mLastMsg;

    @Nullable
    @Override
    public final View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.frag_notifications, null);
    }

    @Override
    public final boolean isOnlineModeSwitcher() {
        return true;
    }

    @Override
    public final void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        FragmentActivity activity = getActivity();

        // Without an activity nothing is set up and the adapter stays null, which onActivityResult
        // checks for.
        if (activity == null) return;

        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

                // Pull-to-refresh is enabled only while the list cannot scroll further up, that
                // is, at the top.
                mSwipeRefreshLayout.setEnabled(false == recyclerView.canScrollVertically(-1));

                // to load more
                if (false == mIsRequesting && mHasNext && false == recyclerView.canScrollVertically(1)) {
                    // loadNotifications returns false when no member is signed in, so neither the
                    // spinner nor the flag turns on.
                    mSwipeRefreshLayout.setRefreshing(mIsRequesting = loadNotifications(activity));
                }
            }
        });

        mSwipeRefreshLayout.setOnRefreshListener(new NotificationsRefreshListener(activity, this));

        // Lets the refresh spinner travel down to the action bar height.
        mSwipeRefreshLayout.setProgressViewOffset(false, 0, Util.getActionBarHeight(activity));

        mNotificationAdapter = new NotificationsAdapter(activity, this);
        // Loading mode is set before the adapter is attached, so the first layout shows one
        // shimmer row instead of an empty list.
        mNotificationAdapter.changeType(NotificationsAdapter.Type.LOADING);
        mRecyclerView.setAdapter(mNotificationAdapter);

        // First page at mSkip 0. The shimmer row, not the swipe spinner, shows this load.
        mIsRequesting = loadNotifications(activity);
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // RESULT_FIRST_USER is also accepted below.
        boolean isOK = resultCode == Activity.RESULT_OK, isRemove = false;

        switch (requestCode) {
            // These are the request codes onClick launches with: ACTION_ACCEPT_SHARED_TRIP for push
            // type 2, ACTION_ACCEPT_COLLECTIONS_GROUP for push type 4, ACTION_SEND_A_ITINERARY for
            // push type 6.
            case AFR.ACTION_ACCEPT_SHARED_TRIP:
            case AFR.ACTION_SEND_A_ITINERARY:
            case AFR.ACTION_ACCEPT_COLLECTIONS_GROUP:

                // Other result codes, such as a cancel, leave the list unchanged.
                if (false == (isOK || resultCode == Activity.RESULT_FIRST_USER)) return;

                FragmentActivity activity = getActivity();

                // mLastMsg is null if no row was tapped or the tapped row had no message.
                if (mNotificationAdapter == null || mLastMsg == null || activity == null) return;

                if (false == mNotificationAdapter.isEmpty()) {

                    // The index is taken before removal so notifyItemRemoved gets the old
                    // position; the third of five rows gives 2. Removing the last message switches
                    // to the empty row instead.
                    int index = mNotificationAdapter.mMsgs.indexOf(mLastMsg);

                    if (index > -1) {
                        isRemove = mNotificationAdapter.mMsgs.remove(mLastMsg);
                    }

                    if (isRemove) {
                        if (mNotificationAdapter.isEmpty()) {
                            mNotificationAdapter.changeType(NotificationsAdapter.Type.EMPTY);
                        } else {
                            mNotificationAdapter.notifyItemRemoved(index);
                        }
                    }
                }

                // If the message is no longer in the list, for example after a reload, nothing
                // further happens.
                if (false == isRemove) return;

                boolean isJoinInvitation = requestCode == AFR.ACTION_ACCEPT_SHARED_TRIP;

                // Only ACTION_SEND_A_ITINERARY reaches this block. The snackbar and saved flag apply only on
                // RESULT_OK.
                if (false == (isJoinInvitation || requestCode == AFR.ACTION_ACCEPT_COLLECTIONS_GROUP))
                {
                    if (requestCode == AFR.ACTION_SEND_A_ITINERARY && isOK) {

                        if (activity instanceof SnackBarProvider) {
                            ((SnackBarProvider) activity).showSnackBar(R.string.snack_shared_trip_jon, Snackbar.LENGTH_SHORT);
                        }

                        AppParams.getInstance().saveNotifyAddedTripFromFriend("CLONE_TRIP");
                    }

                    return;
                }

                // For ACTION_ACCEPT_SHARED_TRIP and ACTION_ACCEPT_COLLECTIONS_GROUP, RESULT_OK only
                // confirms with a snackbar. ACTION_ACCEPT_SHARED_TRIP also saves the added-trip flag.
                if (isOK) {
                    if (activity instanceof SnackBarProvider) {
                        ((SnackBarProvider) activity).showSnackBar(isJoinInvitation ? R.string.hint_already_added_to_your_travel_groups : R.string.hint_already_added_to_your_collections_groups, Snackbar.LENGTH_SHORT);
                    }

                    if (isJoinInvitation) {
                        AppParams.getInstance().saveNotifyAddedTripFromFriend("SHARE_TRIP");
                    }

                    return;
                }

                // What remains is RESULT_FIRST_USER from ACTION_ACCEPT_SHARED_TRIP or
                // ACTION_ACCEPT_COLLECTIONS_GROUP, which reloads from the first page.
                if (resultCode != Activity.RESULT_FIRST_USER || mSwipeRefreshLayout == null) return;

                // Resetting the offset and mHasNext restarts paging and stops the scroll listener
                // from requesting more while the reload is pending.
                mSkip = 0;
                mHasNext = false;

                mIsRequesting = loadNotifications(activity);
                mSwipeRefreshLayout.setRefreshing(false);
                // Loading mode drops the current list, so the reload's AppendMsgsTask takes the
                // new page instead of appending to old rows. The shimmer row shows progress, which
                // is why the spinner is turned off.
                mNotificationAdapter.changeType(NotificationsAdapter.Type.LOADING);
                break;
        }
    }

    /**
     * Handles both message rows and the mark-as-read button bound by id. The adapter hands this
     * fragment to each message holder as its click listener.
     */
    @OnClick(R.id.markAsRead)
    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.notificationCell:
                // The row view's tag is its NotificationTag holder, which supplies the message and
                // its current position.
                NotificationTag tag = ((NotificationTag) view.getTag());
                mLastMsg = tag.getData();
                FragmentActivity activity = getActivity();

                // If the holder had no data, mLastMsg stays null, which onActivityResult
                // tolerates.
                if (mLastMsg == null || activity == null) break;

                // Only unread messages with a non-empty id get a read request. The row is marked
                // read and redrawn at once without waiting for the response, whose callback only
                // updates the button.
                if (false == mLastMsg.isRead()) {

                    String id = mLastMsg.id();
                    boolean isEmpty = TextUtils.isEmpty(id);

                    boolean isChanged = false == isEmpty;

                    if (false == isEmpty) {
                        // The message id is appended to the API path and sent as a GET.
                        RequestApi requestApi = new RequestApi<>(getActivity(), NotificationMarkItemAsReadRequest.API + "/" + id, new Object(), NotificationMarkItemAsReadRequest.NotificationMarkItemAsReadResult.class, new NotificationsCallback(this, NotificationsCallback.READ_ITEM));
                        requestApi.setMethod(HttpRequest.Method.GET);
                        requestApi.loadForReqCode(ReqCode.MARK_ITEM_AS_READ);
                        isChanged = true;
                    }
                    if (isChanged) {
                        mLastMsg.setRead(true);
                        mNotificationAdapter.notifyItemChanged(tag.getBindingAdapterPosition());
                    }
                }

                Member member;

                // Each push type opens its own screen. Launches with request codes ACTION_ACCEPT_SHARED_TRIP,
                // ACTION_ACCEPT_COLLECTIONS_GROUP and ACTION_SEND_A_ITINERARY report back to onActivityResult, which may remove the message. Unlisted
                // types open the not-supported screen.
                switch (mLastMsg.pushType()) {
                    case 28:
                        startActivity(SocialUtil.profileIntent(activity, mLastMsg.fromMember()));
                        break;
                    case 2:
                        startActivityForResult(Msg.hint(activity, mLastMsg.invitationId(), mLastMsg.fromMember(), mLastMsg.image().photoLink(false)), AFR.ACTION_ACCEPT_SHARED_TRIP);
                        break;
                    case 4:
                        startActivityForResult(Msg.hint(activity, mLastMsg.invitationId(), mLastMsg.fromMember(), mLastMsg.image().photoLink(false), true), AFR.ACTION_ACCEPT_COLLECTIONS_GROUP);
                        break;
                    case 5:
                        startActivity(Msg.collections(activity, mLastMsg.collectionsFolderId(), mLastMsg.title()));
                        break;
                    case 31:
                    case 33:
                        // The number passed to openComments becomes the comment cell's type.
                        openComments(activity, 4, mLastMsg.collectionsFolderId());
                        break;
                    case 27:
                    case 54:
                        startActivity(SocialUtil.likeOfTrip(activity, mLastMsg.tripId()));
                        break;
                    case 20:
                    case 22:
                        openComments(activity, 2, mLastMsg.tripId());
                        break;
                    case 15:
                    case 16:
                    case 17:
                        String id = mLastMsg.journalId();
                        openComments(activity, 1, id);
                        break;
                    case 42:
                    case 44:
                    case 50:
                    case 51:
                    case 52:
                        openComments(activity, 8, mLastMsg.productId());
                        break;
                    case 61:
                    case 62:
                    case 63:
                        openComments(activity, 16, mLastMsg.productId());
                        break;
                    case 41:
                    case 49:
                    case 60:
                        // member() may give null, and then the screen gets a null user id.
                        member = member();

                        startActivity(Msg.product(activity, mLastMsg.productId(), member != null ? member.userId() : null));
                        break;
                    case 1:
                        member = member();
                        startActivity(Msg.journal(activity, mLastMsg.journalId(), member != null ? member.userId() : null));
                        break;
                    case 8:
                    case 35:
                        Author authorAuthor = mLastMsg.fromMember();
                        // These types pass the sender's user id instead of the current member's.
                        startActivity(Msg.journal(activity, mLastMsg.journalId(), authorAuthor != null ? authorAuthor.userId() : null));
                        break;
                    case 30:
                        member = null;
                        // The member is read only while signed in; otherwise the article is
                        // requested with a null user id.
                        if (AccountUtil.getInstance().isLogin()) {
                            member = AccountUtil.getInstance().getMember();
                        }
                        String userId = member != null ? member.userId() : null;
                        NotificationsPassListener passListener = new NotificationsPassListener(this);
                        ArticlePass articlePass = new ArticlePass(activity, userId, mLastMsg.articleId());
                        // The spinner turns on only if requestArticleDetail reports that a request
                        // started.
                        mSwipeRefreshLayout.setRefreshing(articlePass.requestArticleDetail(new ArticlePassCallback(1, articlePass, passListener)));
                        break;
                    case 24:
                    case 26:
                        openComments(activity, 5, mLastMsg.articleId());
                        break;
                    case 6:
                        startActivityForResult(Msg.trip(activity, mLastMsg.tripId(), mLastMsg.invitationId()), AFR.ACTION_SEND_A_ITINERARY);
                        break;
                    case 3:
                        // The trip is stored in the TripRequestMgr singleton, editable, before the
                        // edit screen starts; the intent itself carries no trip id.
                        TripRequestMgr tripRequestMgr = TripRequestMgr.getInstance();
                        TripRequest tripRequest = new TripRequest();
                        tripRequest.setObjectId(mLastMsg.tripId());
                        tripRequest.setCoverNumber("-1");
                        tripRequestMgr.setCurrentTripRequest(tripRequest);
                        tripRequestMgr.setReadOnly(false);
                        startActivity(new Intent(activity, TripPlansEditActivity.class));
                        break;
                    case 13:
                        startActivity(Msg.web(activity, mLastMsg.webLink(), mLastMsg.isWebExternal()));
                        break;
                    case 29:
                        startActivity(Msg.collections(activity, mLastMsg.collectionsFolderId(), null));
                        break;
                    case 39:
                    case 45:
                    case 47:
                        // The message's oid goes to the review screen as the DATA extra.
                        Intent intent = new Intent(activity, BookingsReviewActivity.class).putExtra("DATA", mLastMsg.oid());
                        startActivity(intent);
                        break;
                    default:
                        startActivity(Msg.noSupported(activity));
                        break;
                }
                break;
            case R.id.markAsRead:
                // No mark-all request is sent while another one or a page load is pending. The
                // callback's mark-all branch clears the flag.
                if (false == mIsRequestingMarkAsRead && false == mIsRequesting) {
                    FragmentActivity fragmentActivity = getActivity();
                    RequestApi requestApi = new RequestApi<>(fragmentActivity, NotificationMarkAsReadRequest.API, new Object(), Result.class, new NotificationsCallback(this, NotificationsCallback.READ_ALL));
                    requestApi.setMethod(HttpRequest.Method.GET);
                    requestApi.loadForReqCode(ReqCode.MARK_ALL_AS_READ);
                    // The assignment sets the flag and shows the progress view together.
                    mProgress.setLoading(mIsRequestingMarkAsRead = true);
                }
                break;
        }
    }

    /**
     * Opens comments for the given content type and id, with the tapped message's userId as the
     * author and its commentId and replyId passed along. It needs mLastMsg, which onClick sets.
     */
    public final void openComments(FragmentActivity activity, int type, String id) {
        String fromId = mLastMsg.userId();
        String isParent = mLastMsg.commentId();
        String reply = mLastMsg.replyId();
        Intent commentsIntent = SocialUtil.commentsIntent(activity, new JournalPublishDraftResult.JournalCell().setType(type).setId(id).setAuthor(new Author().setUserId(fromId)), isParent, reply, false);
        startActivity(commentsIntent);
    }

    /**
     * When all are read, the button is disabled and dimmed to half opacity; otherwise it is
     * enabled at full opacity.
     */
    public final void updateMarkAsRead(boolean isAllRead) {
        mMarkAsRead.setEnabled(false == isAllRead);
        mMarkAsRead.setAlpha(isAllRead ? 0.5f : 1);
    }

    /**
     * Sends one page request for LIMIT messages from mSkip, but only when a member is signed in.
     * Returns whether the request was sent, and callers store that as mIsRequesting.
     */
    public final boolean loadNotifications(FragmentActivity activity) {

        Member member = member();

        boolean isLogin = member != null;

        if (isLogin) {
            RequestApi requestApi = new RequestApi<>(activity, NotificationListRequest.API, NotificationResult.class, new NotificationsCallback(this, NotificationsCallback.LOAD_LIST));
            requestApi.setRequest(new NotificationListRequest(member, mSkip, LIMIT));
            requestApi.loadForReqCode(ReqCode.GET_NOTIFICATIONS_LIST);
        }

        return isLogin;
    }
}
