/*
 * Shows a paged list of comments and replies for one target, identified by the target id and type
 * read from intent extras. A logged-in member can post comments or replies, load more replies,
 * delete entries and open an author's profile. onCreate reads the extras, builds the list and
 * adapter, and sends the first request. When a comment id is supplied, that comment's detail is
 * fetched first and the list request follows. Results come back through separate callback classes,
 * which reach the private handlers through the public static bridge methods. Paging is coordinated
 * by mIsRequesting, mHasNext and mSkip. mParentComments, set by reply taps, decides whether a send
 * posts a reply or a top-level comment.
 */
package com.talraria.app.feature.comments;

import com.talraria.app.analytics.EventTracker;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindColor;
import butterknife.BindDimen;
import butterknife.BindView;
import butterknife.OnClick;

import app.callback.LatLngQueryRunnable;
import app.ui.UiUtils;

import com.talraria.app.LogInActivity;
import com.talraria.app.R;
import com.talraria.app.core.OffLineActivity;
import com.talraria.app.core.RequestApi;
import com.talraria.app.enumerated.ReqCode;
import com.talraria.app.feature.collection.FilterDispatcher;
import com.talraria.app.feature.discover.ArticlePass;
import com.talraria.app.feature.discover.ArticlePassCallback;
import com.talraria.app.personal.SocialCountCollections;
import com.talraria.app.request.Member;
import com.talraria.app.request.SharedTripRequest;
import com.talraria.app.result.NotificationResult;
import com.talraria.app.util.AccountUtil;
import com.talraria.app.util.Util;
import com.talraria.app.view.RouteLoadingView;
import com.talraria.app.view.fresco.TalrariaImageView;
import com.talraria.core.Result;
import com.talraria.core.bank.request.CommentsRequest;
import com.talraria.core.bank.request.SocialUtil;
import com.talraria.core.bank.result.Author;
import com.talraria.core.util.WorkAroundLinearLayoutManager;
import com.google.android.material.snackbar.Snackbar;
import com.linkedin.android.spyglass.ui.MentionsEditText;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import filter.ListFilter;

public class CommentsActivity extends OffLineActivity implements View.OnClickListener {

    // Bridges used by the callback classes to reach the private members below.
    public final static boolean isReplyComment(CommentsActivity commentsActivity, CommentsResult.Comments comment) {
        // True only when both comments are non-null and their ids match the comment loaded from
        // the notification ids.
        return commentsActivity.matchesReplyComment(comment);
    }

    /**
     * Only the intent is kept; storeBackPressedIntent ignores the context and both ids.
     */
    public static final void setBackPressedIntent(CommentsActivity commentsActivity, Context context, String userId, String targetId, Intent intent) {
        commentsActivity.storeBackPressedIntent(context, userId, targetId, intent);
    }

    /**
     * The checked item comes first here, while scrollAndFocus takes it first as well but clamps it
     * at zero.
     */
    public final static void scrollAndFocusReply(int checkedItem, CommentsActivity commentsActivity, CommentsElement tag, CommentsResult.Comments comment) {
        commentsActivity.scrollAndFocus(checkedItem, tag, comment);
    }

    /**
     * Argument order is rearranged on the way in: confirmDelete expects the comment, then the row,
     * then the chosen option index.
     */
    public final static void onDeleteConfirmed(int checkedItem, CommentsActivity commentsActivity, CommentsElement commentsElement, CommentsResult.Comments comment) {
        commentsActivity.confirmDelete(comment, commentsElement, checkedItem);
    }

    public final static void onViewMoreRepliesResult(CommentsActivity commentsActivity, CommentsResult.Comments parent, CommentsReplyTag commentsReplyTag, Context context, ReqCode reqCode, Result result) {
        commentsActivity.handleViewMoreReplies(parent, commentsReplyTag, context, reqCode, result);
    }

    public final static void onRefresh(CommentsActivity commentsActivity) {
        commentsActivity.refreshComments();
    }

    public final static void scrollToTop(CommentsActivity commentsActivity) {
        commentsActivity.scrollListToTop();
    }

    public static final boolean isKeyboardOpen(CommentsActivity commentsActivity) {
        return commentsActivity.mIsKeyboardOpen;
    }

    public static final boolean isShockTextSizeEnabled(CommentsActivity commentsActivity) {
        return commentsActivity.mIsShockTextSize;
    }

    public static final void setKeyboardOpen(CommentsActivity commentsActivity, boolean isOpen) {
        commentsActivity.mIsKeyboardOpen = isOpen;
    }

    public static final void setShockTextSizeEnabled(CommentsActivity commentsActivity, boolean enabled) {
        commentsActivity.mIsShockTextSize = enabled;
    }

    /**
     * With no reply target left, the next send is posted as a top-level comment.
     */
    public final static void clearParentComments(CommentsActivity commentsActivity) {
        commentsActivity.mParentComments = null;
    }

    public final static void callShockTextSize(CommentsActivity commentsActivity) {
        commentsActivity.shockTextSize();
    }

    public final static void clickSendButton(CommentsActivity commentsActivity) {
        commentsActivity.performSendClick();
    }

    public final static void onPostCommentResult(CommentsActivity commentsActivity, String content, Member member, boolean isReply, Context context, ReqCode reqCode, Result result) {
        commentsActivity.handlePostCommentResult(content, member, isReply, context, reqCode, result);
    }

    /**
     * Appending a page also advances mSkip by LIMIT and updates mHasNext from the result.
     */
    public final static void appendCommentsPage(CommentsActivity commentsActivity, List list, CommentsResult commentsResult) {
        commentsActivity.appendToList(list, commentsResult);
    }

    /**
     * The task is handed on as a plain Runnable, which addReplyCommentToList posts to the main
     * thread.
     */
    public final static void onCommentsListReady(CommentsActivity commentsActivity, List list, CommentsTask commentsTask) {
        commentsActivity.addReplyCommentToList(list, commentsTask);
    }

    public final static void onRequestResult(CommentsActivity commentsActivity, Context context, ReqCode reqCode, Result result) {
        commentsActivity.handleRequestResult(context, reqCode, result);
    }

    public final static void onSpecificReplyResult(CommentsActivity commentsActivity, Context context, ReqCode reqCode, Result result) {
        commentsActivity.handleSpecificReplyResult(context, reqCode, result);
    }

    public final static void onDeleteCommentResult(CommentsActivity commentsActivity, CommentsResult.Comments comments, CommentsElement commentsElement, Context context, ReqCode reqCode, Result result) {
        commentsActivity.handleDeleteCommentResult(comments, commentsElement, context, reqCode, result);
    }

    public float _T16;
    public float _T42;

    /**
     * Intent extra keys read in onCreate; callers that open this screen fill them in.
     */
    public static final String _TARGET_ID = "_TARGET_ID";
    public static final String _USER_ID = "_USER_ID";
    public static final String _COMMENT_ID = "_COMMENT_ID";
    public static final String _REPLY_ID = "_REPLY_ID";
    public static final String _TYPE = "_TYPE";
    /**
     * Read with a default of false, so an intent without this extra never builds a back-navigation
     * intent.
     */
    public static final String _IS_FROM_PUSH_NOTIFICATION = "_IS_FROM_PUSH_NOTIFICATION";
    /**
     * Character limit for the input; the counter turns red and sending is blocked above it.
     */
    static final int LIMIT_TEXT_SIZE = 500;

    /**
     * Page size for the top-level list; mSkip also moves forward by this amount per appended page.
     */
    protected static final int LIMIT = 20;
    /**
     * Number of replies asked for in each comment-detail request, both for the first load and for
     * "more replies".
     */
    protected static final int SUB_REPLY_LIMIT =
            6;

    @BindView(R.id.toolBar) View mToolBar;
    @BindView(R.id.textSize) TextView mTextSize;
    @BindView(R.id.recyclerView) RecyclerView mRecyclerView;
    @BindView(R.id.sendComments) RouteLoadingView mSendComments;
    @BindView(R.id.icon) TalrariaImageView mIcon;
    @BindView(R.id.swipeRefreshLayout) SwipeRefreshLayout mSwipeRefreshLayout;
    @BindView(R.id.commentsInput) MentionsEditText mCommentsInput;
    @BindView(R.id.commentPanel) View mCommentPanel;

    @BindDimen(R.dimen.t16) float padding16;
    @BindDimen(R.dimen.t42) float padding42;

    /**
     * Counter color used while the input is within the limit.
     */
    @BindColor(R.color.c999999) int COLOR_999999;

    private CommentsAdapter mCommentsAdapter;

    /**
     * A value of -1 marks no current comment; the drag handler resets it to that.
     */
    int mCurrentCommentId = -1;

    protected String mUserId; // user Id

    private String mTargetId;
    private String mCommentId;
    private String mReplyId;
    private int mType;
    protected boolean mIsFromPushNotification;
    private Intent mBackPressedIntent;

    /**
     * mIsRequesting blocks overlapping list requests, and mHasNext holds the server's dataNext
     * flag for whether another page exists.
     */
    boolean mIsRequesting, mHasNext;
    /**
     * mIsSendComments is true while a post is in flight, which makes repeat taps on send do
     * nothing. mIsShockTextSize is true while the text is over the limit, which turns a send tap
     * into the counter animation.
     */
    private boolean mIsSendComments, mIsKeyboardOpen, mIsShockTextSize;

    /**
     * Offset sent with the next list request; reset to 0 by refreshComments.
     */
    protected int mSkip;

    /**
     * Ensures the notification's comment is inserted at the head of the list only once per load;
     * refreshComments clears it.
     */
    private boolean mHasReplyComment;
    /**
     * Comment fetched by the detail request when the screen is opened with a comment id.
     */
    private CommentsResult.Comments mReplyComment;
    /**
     * Reply target chosen by a reply tap; null means the next send is a top-level comment.
     */
    private CommentsResult.Comments mParentComments;
    /**
     * Snapshot of the reply target taken when the post is sent, so the result goes under that
     * parent even if mParentComments changed meanwhile.
     */
    private CommentsResult.Comments mSendingParent;

    /**
     * Set of user names handed to the adapter with every appended page.
     */
    private Set<String> mCommentUserName = new HashSet<>();

    /**
     * Counter text, for example "(12/500)" when twelve characters have been typed.
     */
    static private String FORMAT_TEXT_SIZE = "(%1$s/" + LIMIT_TEXT_SIZE + ')';

    /**
     * A TextWatcher keeps the counter text, its color and the over-limit flag in step with every
     * edit.
     */
    private void initEditor() {
        mCommentsInput.addTextChangedListener(new TextWatcher() {

            @Override
            public final void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

                // This runs before the edit, so the length after the change is worked out from count
                // and after.
                int textSize = (charSequence == null ? 0 : charSequence.toString().length()) - count + after;

                // Example: with 500 characters present and one more typed, count is 0 and after is
                // 1, which gives 501, so the counter reads "(501/500)".
                mTextSize.setText(String.format(FORMAT_TEXT_SIZE, textSize));

                // The comparison is strictly greater, so exactly 500 characters still allows
                // sending.
                final boolean overSize = textSize > LIMIT_TEXT_SIZE;

                setShockTextSizeEnabled(CommentsActivity.this, overSize);

                // The animation runs only for edits that replace or remove existing characters
                // (count above 0); a plain insertion past the limit only turns the counter red.
                if (CommentsActivity.isShockTextSizeEnabled(CommentsActivity.this) && count > 0) {
                    callShockTextSize(CommentsActivity.this);
                }

                mTextSize.setTextColor(isShockTextSizeEnabled(CommentsActivity.this) ? Color.RED : COLOR_999999);
            }

            @Override
            public final void onTextChanged(CharSequence charSequence, int start, int before, int count) {
            }

            @Override
            public final void afterTextChanged(Editable editable) {
            }
        });
    }

    private void initRecyclerView() {
        // Vertical layout that is not reversed, so position 0 is the top of the list.
        mRecyclerView.setLayoutManager(new WorkAroundLinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public final void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Pull-to-refresh is enabled only when the list cannot scroll further up, that is,
                // when it sits at the very top.
                mSwipeRefreshLayout.setEnabled(!recyclerView.canScrollVertically(-1));

                // At the bottom, with no request in flight and another page known to exist, the
                // next page is requested. The spinner shows only if the request was actually sent.
                if(!mIsRequesting && mHasNext && !recyclerView.canScrollVertically(1)) {
                    mSwipeRefreshLayout.setRefreshing(mIsRequesting = request(mUserId));
                }
            }

            @Override
            public final void onScrollStateChanged(RecyclerView recyclerView, int state) {
                // The flag works per gesture: the first drag event hides the keyboard and sets it,
                // later drag events in the same gesture return early, and idle clears it.
                switch (state) {
                    case RecyclerView.SCROLL_STATE_IDLE:
                        setKeyboardOpen(CommentsActivity.this, false);
                        break;
                    case RecyclerView.SCROLL_STATE_DRAGGING:
                        if (isKeyboardOpen(CommentsActivity.this)) return;

                        Util.hideKeyboardWithReceiver(CommentsActivity.this, mRecyclerView, null);
                        setKeyboardOpen(CommentsActivity.this, true);
                        // Starting a drag drops the current comment and the reply target, so a
                        // send after scrolling posts a top-level comment.
                        mCurrentCommentId = -1;
                        clearParentComments(CommentsActivity.this);
                        break;
                    case RecyclerView.SCROLL_STATE_SETTLING:
                        break;
                }
            }
        });
    }

    private void initSwipeRefreshLayout() {
        // Pull-to-refresh events go to a CommentsPassListener built around this activity.
        mSwipeRefreshLayout.setOnRefreshListener(new CommentsPassListener(this));
    }

    /**
     * Refresh is skipped while a request is running; either way the pull spinner is turned off
     * immediately.
     */
    private void refreshComments() {
        if(!mIsRequesting) {
            mHasNext = false;
            mHasReplyComment = false;
            mReplyComment = null;
            mSkip = 0;
            // With a comment id from the intent, that comment's detail is fetched first. If that
            // request cannot be sent, because there is no member or no target id, the plain list
            // request is sent instead. Without a comment id, only the list is requested.
            mIsRequesting = TextUtils.isEmpty(mCommentId) ? request(mUserId) : (requestSpecificCommentsReply(mUserId, mCommentId, mReplyId) || request(mUserId));
            // Type 0 is the same adapter type set in onCreate before the first load.
            mCommentsAdapter.setType(0);
        }
        // The list request's own result handler also clears the spinner when its result arrives.
        mSwipeRefreshLayout.setRefreshing(false);
    }

    private void storeBackPressedIntent(Context context, String userId, String targetId, Intent intent) {
        mBackPressedIntent = intent;
    }

    private void performSendClick() {
        // Runs onClick with the send button's view, so the login check, the length check and the
        // in-flight guard all apply.
        findViewById(R.id.sendComments).callOnClick();
    }

    /**
     * Handles a "more replies" result. parent is the tapped reply, and its parent() is the thread
     * comment that receives the new replies.
     */
    private void handleViewMoreReplies(CommentsResult.Comments parent, CommentsReplyTag commentsReplyTag, Context context, ReqCode reqCode, Result result) {
        // Zero means no error; any other value is a string resource shown on the view-more
        // control.
        int strId = 0;
        if (mRecyclerView != null) {

            final CommentsResult.Comments parentComment = parent.parent();

            if (result instanceof CommentsReplyResult && null != parentComment && result.isOK()) {
                CommentsReplyResult commentsResult = (CommentsReplyResult) result;
                CommentsResult.Comments comments = commentsResult.data();

                if (comments != null) {
                    // The parent's repliesNext flag is taken from the response, which decides
                    // whether replyComments will fetch again.
                    parentComment.setRepliesNext(comments.isRepliesNext());
                    mCommentsAdapter.appendReplies(parentComment, comments.replies());
                } else {
                    strId = R.string.snack_oops;
                }
            } else {
                strId = R.string.snack_oops;
            }

            // The loading state is cleared on both success and failure. Error text is set only
            // when strId was assigned.
            if (commentsReplyTag.mViewMoreCommentsProgress != null) {
                commentsReplyTag.mViewMoreCommentsProgress.setLoading(false);
                if (strId != 0) commentsReplyTag.mViewMoreCommentsProgress.setText(strId);
            }
        }
    }

    private void scrollListToTop() {
        // Scrolling is skipped while the RecyclerView is computing layout.
        if (!mRecyclerView.isComputingLayout()) {
            mRecyclerView.smoothScrollToPosition(0);
        }
    }

    private void handlePostCommentResult(String content, Member author, boolean isReply, Context context, ReqCode reqCode, Result result) {
        // No view work is done once the activity is finishing.
        if (isFinishing()) {
            return;
        }

        if (mRecyclerView != null) {
            if (mSendComments != null) {
                // The in-flight flag is cleared before the result is checked, so send is usable
                // again whether or not the post succeeded.
                mIsSendComments = false;
                mSendComments.setLoading(mIsSendComments);

                if (result instanceof CommentsPostResult) {
                    CommentsPostResult commentsPostResult = (CommentsPostResult) result;
                    if (commentsPostResult.isOK() && commentsPostResult.data() != null) {
                        CommentsResult.Comments comments = commentsPostResult.data();

                        Util.hideKeyboardWithReceiver(this, mRecyclerView, null);

                        // A local copy is built from the server's id, the text that was sent, the
                        // posting member and the current time in milliseconds as a string. This
                        // lets the list show the new entry without reloading.
                        CommentsResult.Comments myComments = new CommentsResult.Comments()
                                .setId(comments.id())
                                .setContent(content)
                                .setMember(new Author(author, author.nickName()))
                                .setCreatedAt(String.valueOf(System.currentTimeMillis()));

                        // The shared count for this target is updated with the total returned by
                        // the server.
                        SocialCountCollections.getInstance().setCount(0, comments.count(), mTargetId);

                        if (isReply) {
                            // mSendingParent was captured when the post was sent, so the reply
                            // goes under the comment chosen at that time.
                            mCommentsAdapter.appendReply(mSendingParent, myComments);
                        } else {
                            mCommentsAdapter.appendToTheFirst(myComments);
                            // A new top-level comment is placed first, and a
                            // CommentsActivityRunnable in mode 1 is posted 450 ms later.
                            mRecyclerView.postDelayed(new CommentsActivityRunnable(CommentsActivity.this, 1), 450);
                        }
                        // Clearing the input and the reply target makes the next send a new
                        // top-level comment.
                        mCommentsInput.setText(null);
                        mParentComments = null;
                    } else {
                        Snackbar.make(mSwipeRefreshLayout, R.string.snack_oops, Snackbar.LENGTH_SHORT).show();
                    }
                }
            }
        }
    }

    private void scrollAndFocus(int checkedItem, CommentsElement tag, CommentsResult.Comments comment) {
        if (!mRecyclerView.isComputingLayout() && mCommentsAdapter != null) {
            // Negative positions are clamped to 0 before scrolling.
            mRecyclerView.smoothScrollToPosition(Math.max(0, checkedItem));
            // The comment is marked as running focus before the row receives it through postFocus.
            tag.postFocus(comment.setRunningFocus(true));
        }
    }

    private void appendToList(List list, CommentsResult commentsResult) {
        mCommentsAdapter.append(list, mCommentUserName);
        // The offset moves by the full LIMIT even when the page held fewer items. For example, two
        // appended pages give an offset of 40 for the third request.
        mSkip += LIMIT;
        mHasNext = commentsResult.dataNext();
    }

    private boolean matchesReplyComment(CommentsResult.Comments comment) {
        CommentsResult.Comments replyComment = mReplyComment;
        if (comment != null && replyComment != null) {
            // Comments are matched by id, not by object identity, so a copy from a different
            // response still matches.
            return replyComment.id() == comment.id();
        } else {
            return false;
        }
    }

    private void addReplyCommentToList(List list, Runnable runnable) {
        // Entries selected by a FilterDispatcher in mode 2 are removed from the page before the
        // notification comment is inserted.
        list.removeAll(ListFilter.filter(list, new FilterDispatcher(CommentsActivity.this, 2)));

        CommentsResult.Comments replyComment = mReplyComment;
        // Insertion happens once per load. mHasReplyComment stays true until refreshComments
        // clears it, so later pages do not insert the comment again.
        if (mHasReplyComment == false && replyComment != null) {
            list.add(0, replyComment);
            replyComment.setFromNotification(true);
            mHasReplyComment = true;
        }

        // The task is posted to the main thread rather than run here.
        Util.postOnMainThread(runnable);
    }

    /**
     * Handles list-page results. The request flag and spinner are cleared first, so a new request
     * can start whatever the outcome.
     */
    private void handleRequestResult(Context context, ReqCode reqCode, Result result) {
        if (isFinishing()) {
            return;
        }

        if (mSwipeRefreshLayout != null) {
            mIsRequesting = false;
            mSwipeRefreshLayout.setRefreshing(false);

            if (result instanceof CommentsResult) {
                CommentsResult commentsResult = (CommentsResult) result;
                if (commentsResult.isOK()) {
                    List<CommentsResult.Comments> list = commentsResult.data();
                    // An empty first page switches the adapter to type 3. An empty later page only
                    // refreshes mHasNext, which can stop further paging.
                    if (list == null || list.isEmpty()) {
                        if (mSkip == 0) {
                            mCommentsAdapter.setType(3);
                        } else {
                            mHasNext = commentsResult.dataNext();
                        }
                    } else {
                        // A mode-0 task holds the page and result. When a notification comment is
                        // pending, it is wrapped in a mode-1 task that runs on a new thread;
                        // otherwise it runs right away on this thread.
                        CommentsTask commentsTask = new CommentsTask(CommentsActivity.this, list, commentsResult, 0);
                        if (null != mReplyComment) {
                            commentsTask = new CommentsTask(CommentsActivity.this, list, commentsTask, 1);
                            Util.postOnNewThread("", commentsTask);
                        } else {
                            commentsTask.run();
                        }
                    }
                } else if (commentsResult.isNoResult() && mSkip == 0) {
                    mCommentsAdapter.setType(3);
                } else {
                    // Other failures change the adapter type only on the first page. After a
                    // failed later page the rows stay, mHasNext keeps its value, and the next
                    // scroll to the bottom asks again.
                    if (mSkip == 0) {
                        mCommentsAdapter.setType(1);
                    }
                }
            }
        }
    }

    /**
     * Result of the comment-detail request sent at start or refresh. The request flag is cleared
     * before the finishing check, so it is false even if the activity is closing.
     */
    private void handleSpecificReplyResult(Context context, ReqCode reqCode, Result result) {
        mIsRequesting = false;
        if (isFinishing()) {
            return;
        }
        if (mSwipeRefreshLayout != null) {
            // A failed response keeps the previous mReplyComment instead of clearing it.
            mReplyComment = result instanceof CommentsReplyResult && result.isOK() ? ((CommentsReplyResult) result).data() : mReplyComment;
            // The first list page is always requested next. As a result, the detail is already in
            // place when that page arrives and is handled through the threaded task path.
            mIsRequesting = request(mUserId);
        }
    }

    /**
     * Only option 0 deletes; any other choice does nothing. The row shows delete progress right
     * away, and a mode-1 reply callback carries the row and comment to the delete result.
     */
    private void confirmDelete(CommentsResult.Comments comment, CommentsElement tag, int checkedItem) {
        switch (checkedItem) {
            case 0:
                if (true) {
                    comment.setDeleting(true);
                    tag.postDeleteProgress(comment);
                    CommentsReplyCallback commentsReplyCallback = new CommentsReplyCallback(
                            1,
                            this,
                            tag,
                            comment);
                    deleteComments(mUserId, String.valueOf(comment.id()), commentsReplyCallback);
                    break;
                }
            default:
                break;
        }
    }

    /**
     * On success the comment is removed through removeReply. On failure the deleting flag is
     * cleared, the row is redrawn and a snackbar is shown.
     */
    private void handleDeleteCommentResult(CommentsResult.Comments comment, CommentsElement tag, Context context, ReqCode reqCode, Result result) {
        if (mRecyclerView != null) {
            if (mCommentsAdapter != null) {
                if (result != null && result.isOK()) {
                    mCommentsAdapter.removeReply(comment);
                } else {
                    comment.setDeleting(false);
                    tag.postDeleteProgress(comment);
                    Snackbar.make(mSwipeRefreshLayout, R.string.snack_oops, Snackbar.LENGTH_SHORT).show();
                }
            }
        }
    }

    private void loadAvatar() {
        // With no member the URL is null, so the default avatar drawable is shown.
        final String avatar = member() == null ? null :SharedTripRequest.imageUrl(member().getObjectId());
        mIcon.setImageWithListener(avatar, null, R.drawable.ic_avatar_default);
    }

    /**
     * Builds the intent used by toolbar Up, only for push-notification opens with both ids
     * present. Types 1, 2 and 4 build the intent at once. Type 5 first requests the article detail
     * through ArticlePass. Any other type leaves no intent. The return value is just the
     * notification flag.
     */
    private boolean makeUpBackPressedData(String userId, String targetId, @SocialUtil.SocialType int type, boolean isFromNotification) {
        if (isFromNotification && !TextUtils.isEmpty(userId) && !TextUtils.isEmpty(targetId)) {
            switch (type) {
                case 1:
                    mBackPressedIntent = NotificationResult.Msg.journal(this, targetId, userId);
                    break;
                case 2:
                    mBackPressedIntent = NotificationResult.Msg.tripFromPublic(this, targetId, userId);
                    break;
                case 4:
                    mBackPressedIntent = NotificationResult.Msg.collections(this, targetId, null);
                    break;
                case 5:
                    ArticlePass articlePass = new ArticlePass(this, userId, targetId);
                    CommentsPassListener passListener = new CommentsPassListener(this);
                    articlePass.requestArticleDetail(new ArticlePassCallback(1, articlePass, passListener));
                    break;
            }
        }
        return isFromNotification;
    }

    private void postReplyPosition(CommentsElement tag) {
        // The tag's comment is looked up in the adapter's list of comments; no tag or no comment
        // means nothing is posted.
        CommentsResult.Comments comment = tag == null ? null : tag.data();

        if (comment != null && mRecyclerView != null && mCommentsAdapter != null) {

            LinearLayoutManager linearLayoutManager = (LinearLayoutManager) mRecyclerView.getLayoutManager();

            List<CommentsResult.Comments> comments = mCommentsAdapter.comments();

            if (comments != null && comments.isEmpty() == false) {
                int position = comments.indexOf(comment);

                // When the comment is not found (-1) or there is no layout manager, nothing is
                // posted. Otherwise a runnable with the row position, tag and comment runs 250 ms
                // later.
                if (position > -1 && linearLayoutManager != null) {
                    mRecyclerView.postDelayed(new LatLngQueryRunnable(position, CommentsActivity.this, tag, comment), 250);
                }
            }
        }
    }

    /**
     * Plays the same damped pulse on both axes at once. The scale peaks at 2, 1.8, 1.6, 1.4 and
     * 1.2, returning to 1 between peaks, over 250 ms.
     */
    private void shockTextSize() {
        ObjectAnimator animator = ObjectAnimator.ofFloat(mTextSize, "scaleX", 1.0f, 2f, 1.0f, 1.8f, 1.0f, 1.6f, 1.0f, 1.4f, 1f, 1.2f, 1f);
        animator.setDuration(250);
        animator.start();
        animator = ObjectAnimator.ofFloat(mTextSize, "scaleY", 1.0f, 2f, 1.0f, 1.8f, 1.0f, 1.6f, 1.0f, 1.4f, 1f, 1.2f, 1f);
        animator.setDuration(250);
        animator.start();
    }

    private void updateMention(Author member) {
        if (mCommentsInput != null) {
            // Focus is requested only if the input does not already have it.
            if (mCommentsInput.isFocused() == false) {
                mCommentsInput.requestFocus();
            }
        }
    }

    /**
     * Sends the delete request only when a member is logged in and a target id exists. The request
     * carries the comment id, user id, target id and type. The return value is true only if the
     * request went out.
     */
    public boolean askDeleteComments(String userId, String commentId, RequestApi.Callback<Result> callback) {
        boolean success = false;
        Member author = member();

        if (author != null && !TextUtils.isEmpty(mTargetId)) {
            success = true;
        }

        if (success) {
            CommentsRequest commentsRequest = new CommentsRequest()
                    .setCommentId(commentId)
                    .setUserId(userId)
                    .setId(mTargetId)
                    .setType(mType);

            new RequestApi<>(this
                    , SocialUtil.API_SOCIAL_DELETE_COMMENT
                    , commentsRequest
                    , CommentsPostResult.class
                    , callback).loadForReqCode(ReqCode.DELETE_JOURNAL_COMMENTS);
        }

        return success;
    }

    /**
     * Always sends the request and returns true. Callers therefore set mIsRequesting to true
     * whenever the list is requested, and the fallback in onCreate and refreshComments always ends
     * with a request.
     */
    public boolean askGetComments(String userId, RequestApi.Callback<Result> callback) {
        boolean success = true;
        CommentsRequest commentsRequest = new CommentsRequest()
                .setId(mTargetId)
                .setType(mType)
                .setUserId(userId)
                .setLimit(LIMIT)
                .setOffset(mSkip);

        new RequestApi<>(this
                , SocialUtil.API_COMMENTS_LIST
                , commentsRequest
                , CommentsResult.class
                , callback).loadForReqCode(ReqCode.GET_JOURNAL_COMMENTS);

        return success;
    }

    /**
     * Fetches one comment with its first SUB_REPLY_LIMIT replies from offset 0, plus the reply id
     * from the notification. It needs a member and a target id.
     */
    public boolean askGetSpecificCommentReply(String userId, String commentId, String replyId, RequestApi.Callback<Result> callback) {
        boolean success = false;
        Member author = member();

        if (author != null && !TextUtils.isEmpty(mTargetId)) {
            success = true;
        }

        if (success) {
            CommentsRequest commentsRequest = new CommentsRequest()
                    .setCommentId(commentId)
                    .setUserId(userId)
                    .setLimit(SUB_REPLY_LIMIT)
                    .setOffset(0)
                    .setType(mType)
                    .setReplyId(replyId)
                    .setId(mTargetId);

            new RequestApi<>(this
                    , SocialUtil.API_SOCIAL_GET_COMMENT_DETAIL
                    , commentsRequest
                    , CommentsReplyResult.class
                    , callback).loadForReqCode(ReqCode.GET_JOURNAL_COMMENTS);
        }

        return success;
    }

    /**
     * Same detail API as the specific-comment request, but from a given offset and without a reply
     * id. It uses the reply request code, needs a member and a target id, and returns false when
     * nothing was sent.
     */
    public boolean askMoreCommentReply(String userId, String commentId, int skip, RequestApi.Callback<Result> callback) {
        boolean success = false;
        Member author = member();

        if (author != null && !TextUtils.isEmpty(mTargetId)) {
            success = true;
        }

        if (success) {
            CommentsRequest commentsRequest = new CommentsRequest()
                    .setCommentId(commentId)
                    .setUserId(userId)
                    .setLimit(SUB_REPLY_LIMIT)
                    .setOffset(skip)
                    .setType(mType)
                    .setId(mTargetId);

            new RequestApi<>(this
                    , SocialUtil.API_SOCIAL_GET_COMMENT_DETAIL
                    , commentsRequest
                    , CommentsReplyResult.class
                    , callback).loadForReqCode(ReqCode.GET_JOURNAL_REPLY_COMMENTS);
        }

        return success;
    }

    /**
     * Needs a logged-in member, but not a target id. Replies use the leave-reply API and carry the
     * parent id as the comment id. Top-level comments send no comment id, so the parentId of -1 is
     * not used.
     */
    public boolean askPostComments(String userId, String content, int parentId, boolean isReply, RequestApi.Callback<Result> callback) {
        boolean success = false;
        Member member = member();

        if (member != null) {
            success = true;
        }

        if (success) {
            String api = isReply ? SocialUtil.API_SOCIAL_LEAVE_REPLY : SocialUtil.API_SOCIAL_LEAVE_COMMENT;

            CommentsRequest commentsRequest = new CommentsRequest()
                    .setUserId(userId)
                    .setId(mTargetId)
                    .setType(mType)
                    .setContent(content);

            commentsRequest = isReply ? commentsRequest.setCommentId(String.valueOf(parentId)) : commentsRequest;

            new RequestApi<>(this
                    , api
                    , commentsRequest
                    , CommentsPostResult.class
                    , callback).loadForReqCode(ReqCode.SEND_JOURNAL_COMMENTS);
        }

        return success;
    }

    /**
     * Adds a non-empty comment id check in front of askDeleteComments, which checks the member and
     * target id again.
     */
    public boolean deleteComments(String userId, String commentId, RequestApi.Callback<Result> callback) {
        boolean success = false;
        Member author = member();

        if (author != null && !TextUtils.isEmpty(commentId)) {
            success = askDeleteComments(userId, commentId, callback);
        }

        return success;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            // Code 150 is the login screen started from a send tap when not logged in. On success
            // the avatar is reloaded and a CommentsActivityRunnable in mode 0 is posted after 450
            // ms.
            case 150:
                if (resultCode == RESULT_OK) {
                    loadAvatar();
                    Util.postDelayedOnMainThread(new CommentsActivityRunnable(CommentsActivity.this, 0), 450);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Apart from the send button, every branch reads the comment from the view's tag, so row views
     * must carry the matching tag type.
     */
    @OnClick (R.id.sendComments)
    @Override
    public void onClick(View view) {
        int id = view.getId();

        switch (id) {
            // Hides the keyboard if shown, then toggles the comment's replies and lets the row
            // redraw its view-more control.
            case R.id.expand:
            if (true) {
                if (UiUtils.isKeyboardVisible(this)) {
                    Util.hideKeyboardWithReceiver(CommentsActivity.this, mRecyclerView, null);
                }

                CommentsTag commentsTag = (CommentsTag) view.getTag();
                CommentsResult.Comments comment = commentsTag.data();

                if (comment != null && mCommentsAdapter != null) {
                    mCommentsAdapter.collapseOrExpandReplies(comment);
                    commentsTag.postViewMoreReply();
                }
            }
            break;
            case R.id.sendComments:
                // A tap while a post is in flight does nothing. Over the limit it plays the
                // counter animation instead of sending. Without login it opens the login screen
                // with request code 150.
                if (mIsSendComments == false) {
                    if (AccountUtil.getInstance().isLogin()) {
                        if (mIsShockTextSize) {
                            shockTextSize();
                        } else {
                            Editable text = mCommentsInput.getText();
                            // The flag becomes true only when a request was actually sent, so
                            // empty text or no member leaves the send button idle.
                            mIsSendComments = postComments(mUserId, text != null ? text.toString() : null);
                            mSendComments.setLoading(mIsSendComments);
                        }
                    } else {
                        Intent intent = new Intent();
                        startActivityForResult(LogInActivity.newBackwardIntent(this, intent), 150);
                    }
                }
            break;
            case R.id.reply:
            if (true) {
                CommentsTag commentsTag = (CommentsTag) view.getTag();
                CommentsResult.Comments comment = commentsTag.data();

                // Entries being deleted cannot be replied to. Otherwise the tapped comment becomes
                // the reply target, and its replies are expanded first if collapsed.
                if (comment != null && !(comment.isDeleting())) {
                    mParentComments = comment;

                    if (comment.isCollapse()) {
                        mCommentsAdapter.collapseOrExpandReplies(comment);
                        commentsTag.postViewMoreReply();
                    }

                    Author replyTo = comment.member();
                    // Focus, scrolling and keyboard are handled only when the comment has an
                    // author.
                    if (replyTo != null) {
                        updateMention(replyTo);
                        postReplyPosition(commentsTag);

                        if (UiUtils.isKeyboardVisible(this) == false) {
                            Util.toggleKeyboard(this);
                        }
                    }
                }
            }
            break;
            case R.id.commentsMore:
            case R.id.subCommentsMore:
            if (true) {
                // The tag's comment is passed to the options sheet.
                showDeletedCommentOpts((CommentsElement) view.getTag());
            }
            break;
            case R.id.iconParent:
            case R.id.title:
            if (true) {
                CommentsElement tag = (CommentsElement) view.getTag();
                CommentsResult.Comments comment = tag == null ? null : tag.data();
                member();
                if (comment != null && comment.member() != null) {
                    // The event is logged with the tapped view's id, and the profile is opened
                    // with request code 142.
                    EventTracker.logEvent("Comments_Person_D_click_D_", String.valueOf(id));
                    startActivityForResult(SocialUtil.profileIntent(this, comment.member()), 142);
                }
            }
            break;
            case R.id.subExpand:
            if (true) {
                // Loads the next batch of replies under the tapped reply's parent. The comment is
                // marked expanded and the control animated before the request is sent.
                CommentsReplyTag commentsReplyTag = (CommentsReplyTag) view.getTag();
                CommentsResult.Comments comment = commentsReplyTag.data();

                if (comment != null) {
                    comment.setCollapse(false);

                    CommentsReplyCallback commentsReplyCallback = new CommentsReplyCallback(0,
                            this,
                            commentsReplyTag,
                            comment);

                    String userId = mUserId;

                    commentsReplyTag.animateViewMoreReply();
                    replyComments(userId, commentsReplyTag, commentsReplyCallback);
                }
            }
            break;
            case R.id.subReply:
            if (true) {
                CommentsReplyTag commentsReplyTag = (CommentsReplyTag) view.getTag();
                CommentsResult.Comments replyComment = commentsReplyTag.data();

                // A reply to a reply is posted under the thread's top-level comment, since
                // mParentComments is set to the reply's parent.
                CommentsResult.Comments commonComment = replyComment == null ? null : replyComment.parent();

                // Nothing happens when the reply or its parent is being deleted, or when the reply
                // has no parent.
                if (commonComment != null && !(replyComment.isDeleting()) && !(commonComment.isDeleting())) {

                    Author replyTo = replyComment.member();

                    if (replyTo != null) {
                        mParentComments = replyComment.parent();
                        updateMention(replyTo);
                        postReplyPosition(commentsReplyTag);

                        if (UiUtils.isKeyboardVisible(this) == false) {
                            Util.toggleKeyboard(this);
                        }
                    }
                }
            }
                break;
        }
    }

    @Override
    public void notifyNetworkStatus(int status, int flags) {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comments);
        makeStatusTransparentX(R.color.white, true);
        initActionBar(this, (Toolbar) $(R.id.toolBar));
        ((TextView) $(R.id.toolbarTitle)).setText(R.string.message);

        Intent intent = getIntent();

        mTargetId = intent.getStringExtra(_TARGET_ID);
        mUserId = intent.getStringExtra(_USER_ID);
        mCommentId = intent.getStringExtra(_COMMENT_ID);
        mReplyId = intent.getStringExtra(_REPLY_ID);
        // Type defaults to 1 when the extra is missing.
        mType = intent.getIntExtra(_TYPE, 1);
        mIsFromPushNotification = intent.getBooleanExtra(_IS_FROM_PUSH_NOTIFICATION, false);

        initRecyclerView();
        initSwipeRefreshLayout();

        mCommentsAdapter = new CommentsAdapter(this, null, this);
        mCommentsAdapter.setType(0);
        mRecyclerView.setAdapter(mCommentsAdapter);

        // Same choice as in refreshComments: detail first when a comment id is given, falling back
        // to the plain list.
        mIsRequesting = TextUtils.isEmpty(mCommentId) ? request(mUserId) : (requestSpecificCommentsReply(mUserId, mCommentId, mReplyId) || request(mUserId));

        initEditor();

        loadAvatar();

        // Must follow reading the extras, since it uses the user id, target id, type and
        // notification flag.
        makeUpBackPressedData(mUserId, mTargetId, mType, mIsFromPushNotification);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // When opened from a notification, Up starts the prepared intent before this
                // screen finishes; otherwise it only finishes.
                if (mBackPressedIntent != null) {
                    startActivity(mBackPressedIntent);
                }
                supportFinishAfterTransition();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Requires a member and non-empty content. The reply target is copied to mSendingParent before
     * sending, so the result handler appends under the comment chosen now. The parent id stays -1
     * for a top-level comment.
     */
    public boolean postComments(String userId, String content) {
        boolean success = false;
        Member member = member();

        if (member != null && !TextUtils.isEmpty(content)) {
            success = true;
        }

        if (success) {
            CommentsResult.Comments parentComments = mParentComments;
            mSendingParent = parentComments;
            boolean isReply = parentComments != null;
            CommentsApiCallback commentsReplyCallback = new CommentsApiCallback(this, content, member, isReply);
            int parentId = -1;

            if (parentComments != null) {
                parentId = parentComments.id();
            }

            success = askPostComments(userId, content, parentId, isReply, commentsReplyCallback);
        }

        return success;
    }

    /**
     * The tag's comment is a reply, and the request goes to its parent. The offset is the number
     * of replies already loaded under that parent; for example, 6 loaded replies give offset 6,
     * which fetches the next 6. Nothing is sent unless the parent reports more replies.
     */
    public boolean replyComments(String userId, CommentsElement tag, RequestApi.Callback<Result> callback) {
        CommentsResult.Comments childComment = tag == null ? null : tag.data();
        CommentsResult.Comments commonComment = childComment == null ? null : childComment.parent();
        String parentCommentId = commonComment == null ? null : String.valueOf(commonComment.id());
        List<CommentsResult.Comments> commentsList = commonComment == null ? null : commonComment.replies();
        int commonSkip = commentsList == null ? 0 : commentsList.size();
        boolean success = commonComment != null && commonComment.isRepliesNext() && !TextUtils.isEmpty(parentCommentId) && askMoreCommentReply(userId, parentCommentId, commonSkip, callback);
        return success;
    }

    public boolean request(String userId) {
        // List results come back through a CommentsResultCallback in mode 1.
        return askGetComments(userId, new CommentsResultCallback(CommentsActivity.this, 1));
    }

    public boolean requestSpecificCommentsReply(String userId, String commentId, String replyId) {
        boolean requestByCommentId = TextUtils.isEmpty(commentId) == false;
        // An empty comment id returns false without sending, which makes callers fall back to the
        // plain list. Detail results use mode 0.
        return requestByCommentId ? askGetSpecificCommentReply(userId, commentId, replyId, new CommentsResultCallback(CommentsActivity.this, 0)) : requestByCommentId;
    }

    /**
     * Opens the options bottom sheet for the tag's comment. The callback holds both the comment
     * and its row, so a later choice can act on them.
     */
    public void showDeletedCommentOpts(CommentsElement tag) {
        CommentsResult.Comments comments = tag == null ? null : tag.data();
        if (comments != null) {
            CommentsOptsCallback commentsOptsCallback = new CommentsOptsCallback(CommentsActivity.this, comments, tag);
            CommentsOptsBottomSheet commentsOptsBottomSheet = new CommentsOptsBottomSheet().setCallback(commentsOptsCallback);
            commentsOptsBottomSheet.show(getSupportFragmentManager(), null);
        }
    }

    /**
     * Exposes the counter format, for example "(%1$s/500)".
     */
    public static String getFormatTextSize() {
        return FORMAT_TEXT_SIZE;
    }

}
