/*
 * Shows a paged list of the accounts that liked a target item, fetched ten at a time by
 * requestLikeList and passed back through LikeResultCallback into the static handlers. onCreate
 * reads the target id, target type, account id and like count from the launching intent.
 * mIsRequesting blocks overlapping requests, mSkip holds the offset of the next page and mHasNext
 * says whether the server has more. Pull-to-refresh and scroll-to-end reach refreshLikes and
 * loadMoreLikes through LikeListListener. The empty-list row lets a logged-in user like the
 * target, and a successful like reloads the list.
 */
package com.talraria.app.feature.journals.like;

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

import com.talraria.app.LogInActivity;
import com.talraria.app.R;
import com.talraria.app.core.OffLineActivity;
import com.talraria.app.core.RequestApi;
import com.talraria.app.enumerated.ReqCode;
import com.talraria.app.feature.journals.JournalPublishDraftResult;
import com.talraria.app.util.AccountUtil;
import com.talraria.app.util.detector.ScrollDetector;
import com.talraria.core.Result;
import com.talraria.core.bank.request.JournalCreateRequest;
import com.talraria.core.bank.request.LikeRequest;
import com.talraria.core.bank.request.SocialUtil;
import com.talraria.core.bank.result.Author;
import com.talraria.core.util.WorkAroundLinearLayoutManager;

import java.util.List;

import com.google.android.material.snackbar.Snackbar;

public class LikeListActivity extends OffLineActivity
        implements View.OnClickListener {

    /**
     * Sent as the limit of every list request; with 10 per page, the third page is requested with
     * offset "20".
     */
    public static final int LIMITED_GET_LIKES = 10;
    public static final String _USER_ID = "_id";
    public static final String _LIKE_COUNT = "_LIKE_COUNT";
    public static final String _TARGET_ID = "_TARGET_ID";
    public static final String _TARGET_TYPE = "_TARGET_TYPE";

    @BindString(R.string._like)
    String TXT_LIKE;
    protected String mTargetId;

    @BindView(R.id.contentPanel)
    RecyclerView mRecyclerView;

    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout mSwipeRefreshLayout;

    @BindView(R.id.toolbarTitle)
    TextView mTitle;

    private LikeItAdapter mLikeItAdapter;
    private String mId;
    private int mLikeCount;
    private int mType;
    private boolean mIsRequesting;
    private boolean mHasNext;
    /**
     * Rows received so far, sent as the next request's offset; it stays 0 until a page with rows
     * arrives, which is how handleLikeListResult tells a first-page failure from a later one.
     */
    protected int mSkip;

    @Override
    public void onClick(View v) {
        switch (v.getId())
        {
            case R.id.likeItItem :
                // The row's tag carries the account it shows; a null account opens nothing.
                LikeIt.IconOfAccount data = ((LikeItTag) v.getTag()).getData();
                if (data != null) {
                    startActivity(SocialUtil.profileIntent(this,
                            new Author().setId(data.idAsString()).setUserId(data.userId()).setAvatar(data.avatar()).setNickname(data.nickname())));
                }
                break;
            case R.id.likeItIfEmpty :
                // Without a login or a target id the like cannot be sent, so the user is sent to
                // log in instead.
                if (!AccountUtil.getInstance().isLogin() || TextUtils.isEmpty(mTargetId))
                {
                    startActivity(LogInActivity.newBackwardIntent(this, new Intent()));
                    break;
                }

                // Type 1 sends the response to handleLikeResult rather than to the list handler.
                LikeResultCallback callback = new LikeResultCallback(this, 1);

                String targetId = mTargetId;
                Author author = new Author();
                // doLike's return value both drives the spinner and records whether a request is
                // in flight.
                mSwipeRefreshLayout.setRefreshing(mIsRequesting = SocialUtil.doLike(this, new JournalPublishDraftResult.JournalCell().setId(targetId).setPublicStatus(-1).setAuthor(author.setUserId(mId)).setType(mType), callback));
                break;
            case R.id.askRetryLikeIt :
                // Retry swaps the current rows for a single loading row and requests again from
                // the current mSkip.
                mLikeItAdapter.clearData();
                mLikeItAdapter.mIsLoading = true;
                mLikeItAdapter.notifyItemInserted(0);
                mIsRequesting = requestLikeList(mId);
                break;
        }
    }

    public static void refreshLikes(LikeListActivity activity)
    {
        activity.mSwipeRefreshLayout.setRefreshing(false);

        // A request already in flight keeps its result; starting another would interleave pages.
        if (activity.mIsRequesting)
        {
           return;
        }

        // Refresh restarts paging from offset 0.
        activity.mSkip = 0;
        activity.mHasNext = false;
        activity.mIsRequesting = false;
        LikeItAdapter adapter = activity.mLikeItAdapter;
        adapter.clearData();
        adapter.mIsLoading = true;
        adapter.notifyItemInserted(0);
        activity.mIsRequesting = activity.requestLikeList(activity.mId);
    }

    public static void handleLikeListResult(LikeListActivity activity, Result result)
    {
        final RecyclerView recyclerView = activity.mRecyclerView;

        // unbind nulls the view fields, so a response that arrives after the views are released is
        // dropped here.
        if (recyclerView == null)
        {
            return;
        }

        final LikeItAdapter adapter = activity.mLikeItAdapter;

        activity.mIsRequesting = false;
        adapter.mIsLoading = false;

        // isNoResult counts as success with nothing to add, so it only redraws the first row, now
        // that loading is cleared, instead of showing the error state.
        if (result instanceof LikeIt && (((LikeIt) result).isNoResult() || result.isOK()))
        {
            LikeIt likeIt = (LikeIt) result;
            if (likeIt.isNoResult())
            {
                activity.mLikeItAdapter.notifyItemChanged(0);
            }
            else if (result.isOK())
            {
                List<LikeIt.IconOfAccount> list = likeIt.data();
                int newItemCount = list == null ? 0 : list.size();

                // Example: a first page of 10 rows moves mSkip from 0 to 10, and if dataNext is
                // true, scrolling to the end asks for offset 10.
                activity.mSkip += newItemCount;
                activity.mHasNext = likeIt.dataNext();

                LikeItAdapter listAdapter = activity.mLikeItAdapter;
                if (list != null)
                {
                    int size = list.size();
                    int start;
                    // The first page replaces whatever placeholder rows were shown before.
                    if (listAdapter.mData == null)
                    {
                        // getItemCount is read before mData is set, so this removes the loading or
                        // error rows counted so far.
                        listAdapter.notifyItemRangeRemoved(0, listAdapter.getItemCount());
                        listAdapter.mData = list;
                        start = 0;
                    }
                    else
                    {
                        // Later pages are appended, and inserting from the old size animates only
                        // the new rows.
                        start = listAdapter.mData.size();
                        listAdapter.mData.addAll(list);
                    }
                    listAdapter.mIsLoading = false;
                    listAdapter.notifyItemRangeInserted(start, size);
                }
            }
        }
        else
        {
            // With nothing loaded yet, the failure replaces the list with an error row; otherwise
            // the loaded rows stay and only a snackbar appears.
            if (activity.mSkip == 0)
            {
                adapter.clearData();
                adapter.mIsError = true;
                adapter.notifyItemInserted(0);
            }
            else
            {
                Snackbar.make(recyclerView, R.string.snack_oops, Snackbar.LENGTH_SHORT).show();
            }
        }

        // mIsRequesting was cleared above, so this turns the spinner off.
        activity.mSwipeRefreshLayout.setRefreshing(activity.mIsRequesting);
    }

    public static void loadMoreLikes(LikeListActivity activity)
    {
        // Does nothing while a page is in flight or after the last response reported no next page.
        if (activity.mIsRequesting || !activity.mHasNext)
        {
            return;
        }

        activity.mSwipeRefreshLayout.setRefreshing(activity.mIsRequesting = activity.requestLikeList(activity.mId));
    }

    public static void handleLikeResult(LikeListActivity activity, JournalCreateRequest.JournalLikeResult result)
    {
        SwipeRefreshLayout swipeRefreshLayout = activity.mSwipeRefreshLayout;
        // Same guard as in handleLikeListResult: a response after unbinding is dropped.
        if (swipeRefreshLayout == null)
        {
           return;
        }

        activity.mIsRequesting = false;
        activity.mSwipeRefreshLayout.setRefreshing(false);

        if (result == null || !result.isOK())
        {
            Snackbar.make(activity.mSwipeRefreshLayout, R.string.snack_oops, Snackbar.LENGTH_SHORT).show();
            return;
        }

        // A successful like changes who is in the list, so it is reloaded behind a single loading
        // row.
        LikeItAdapter adapter = activity.mLikeItAdapter;
        adapter.clearData();
        adapter.mIsLoading = true;
        adapter.notifyItemInserted(0);
        activity.mIsRequesting = activity.requestLikeList(activity.mId);
    }

    /**
     * Returns true only once a request has been sent, and callers store that in mIsRequesting. An
     * empty account id or target id sends nothing and returns false, so no handler will run.
     */
    public final boolean requestLikeList(String accountId)
    {
        if (TextUtils.isEmpty(accountId))
        {
            return false;
        }

        LikeResultCallback callback = new LikeResultCallback(this, 0);

        String targetId = mTargetId;

        if (TextUtils.isEmpty(targetId))
        {
            return false;
        }

        LikeRequest r = new LikeRequest()
                .setId(targetId)
                .setType(mType)
                .setUserId(accountId)
                .setOffset(String.valueOf(mSkip))
                .setLimit(String.valueOf(LIMITED_GET_LIKES));

        // The response arrives in LikeResultCallback with type 0, which calls
        // handleLikeListResult.
        new RequestApi<>(this, SocialUtil.API_SOCIAL_GET_LIKE_LIST, r, LikeIt.class, callback)
                .loadForReqCode(ReqCode.PERSON_LIKED);

        return true;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_like_list);

        mId = getIntent().getStringExtra(_USER_ID);
        mTargetId = getIntent().getStringExtra(_TARGET_ID);
        mLikeCount = getIntent().getIntExtra(_LIKE_COUNT, -1);
        // Type 1 is used when the intent carries none.
        mType = getIntent().getIntExtra(_TARGET_TYPE, 1);

        // mLikeCount is -1 when the extra is absent; then, as with 0, only the word shows. For
        // example, 5 gives "5 " followed by TXT_LIKE.
        mTitle.setText((mLikeCount > 0 ? mLikeCount + " " : "") + TXT_LIKE);

        makeStatusTransparent(R.color.white, true);

        initActionBar(this, (Toolbar) $(R.id.toolBar));

        mRecyclerView.setLayoutManager(new WorkAroundLinearLayoutManager(this, RecyclerView.VERTICAL, false));

        // One listener serves both scroll-to-end and pull-to-refresh.
        LikeListListener listener = new LikeListListener(this);
        mRecyclerView.addOnScrollListener(new ScrollDetector(null, 1, listener, null, true));
        LikeItAdapter adapter = new LikeItAdapter(this, null, this);
        // Starts in the loading state, so a loading row shows until the first response.
        adapter.mIsLoading = true;
        mRecyclerView.setAdapter(mLikeItAdapter = adapter);

        mSwipeRefreshLayout.setOnRefreshListener(listener);
        mIsRequesting = requestLikeList(mId);
    }

    @Override
    public final void notifyNetworkStatus(int oldStatus, int newStatus)
    {

    }
}
