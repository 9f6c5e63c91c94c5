/*
 * Shows the items a user liked as a paged, pull-to-refresh list with a vertical linear layout.
 * setUserId supplies the id; reload starts at offset 0 and onReachedLast fetches the next 30.
 * handleResult merges each reply into mSkip, mHasNext and the adapter. A first page with zero
 * items counts as an empty state, not an error. isRequestForPrivilege is only passed on to the
 * adapter.
 */
package com.talraria.app.personal;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindDrawable;
import butterknife.BindView;

import com.talraria.app.R;
import com.talraria.app.core.RequestApi;
import com.talraria.app.core.Tag;
import com.talraria.app.enumerated.ReqCode;
import com.talraria.app.feature.collection.CollectionResultRouter;
import com.talraria.app.feature.discover.DiscoverLayoutCellRequest;
import com.talraria.app.personal.like.PersonalLikedListAdapter;
import com.talraria.app.request.cloud.GetLikesRequest;
import com.talraria.app.util.detector.ScrollDetector;
import com.talraria.core.Result;
import com.google.android.material.snackbar.Snackbar;

import java.net.HttpURLConnection;
import java.util.List;

public class PersonalLikedTag extends Tag implements PersonalAdapter.PostUserId
        , ScrollDetector.OnScrollToLastListener, ScrollDetector.OnScrollToTopListener, SwipeRefreshLayout.OnRefreshListener {

    @BindView(R.id.contentPanel)
    RecyclerView mRecyclerView;

    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout mSwipeRefreshLayout;

    @BindDrawable(R.drawable.divider_line_cd7d7d7_padding_16)
    Drawable DIVIDER;

    private final PersonalLikedListAdapter mPersonalLikedListAdapter;
    /**
     * Holds the more-pages flag from the last accepted page; it gates onReachedLast.
     */
    private boolean mHasNext;
    /**
     * True while a like request is out, so scrolling to the end does not queue another.
     */
    private boolean mIsRequesting;
    /**
     * Items loaded so far; it is the offset of the next request and tells an empty first page from
     * a later one.
     */
    private int mSkip;
    /**
     * Null until setUserId, and then requestPage does nothing and returns false.
     */
    private String mUserId;

    public PersonalLikedTag(Context context
            , View.OnClickListener onClickListener
            , ViewGroup container
            , boolean isRequestForPrivilege) {
        super(R.layout.adapter_list_person_liked, context, container);

        LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.addOnScrollListener(new ScrollDetector(null, 1, this, this, true));
        mRecyclerView.setNestedScrollingEnabled(true);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setAdapter(mPersonalLikedListAdapter = new PersonalLikedListAdapter(context, onClickListener, isRequestForPrivilege, false));

        DividerItemDecoration decorator = new DividerItemDecoration(context, DividerItemDecoration.VERTICAL);
        decorator.setDrawable(DIVIDER);
        mRecyclerView.addItemDecoration(decorator);
        mSwipeRefreshLayout.setOnRefreshListener(this);
    }

    @Override
    public final void onRefresh() {
        reload();
        mSwipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public final void updateView(int emptyLayoutRes, Object error) {
        reload();
    }

    /**
     * requestPage reads mSkip, so it has to be reset first. The adapter shows loading only when a
     * request was issued, and its old data is cleared at once.
     */
    public final void reload() {
        mSkip = 0;
        mHasNext = false;
        mIsRequesting = requestPage(mUserId);
        mPersonalLikedListAdapter.setIsLoading(mIsRequesting);
        mPersonalLikedListAdapter.clearData();
        mPersonalLikedListAdapter.notifyDataSetChanged();
        mSwipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public final PersonalAdapter.PostUserId setUserId(String userId) {
        mUserId = userId;
        return this;
    }

    @Override
    public final void onReachedLast(SwipeRefreshLayout swipeRefreshLayout, RecyclerView recyclerView) {
        // Fetches only with no request pending, more pages reported and a user id present.
        if (!mIsRequesting && mHasNext && !TextUtils.isEmpty(mUserId)) {
            mSwipeRefreshLayout.setRefreshing(mIsRequesting = requestPage(mUserId));
        }
    }

    @Override
    public final boolean isAtTop() {
        return false;
    }

    /**
     * Any non-empty id counts as success once loadForReqCode has been called, since nothing there
     * reports a failure. Example: id "u1", mSkip 30 asks for offset 30, limit 30.
     */
    public final boolean requestPage(String id) {
        boolean success = !TextUtils.isEmpty(id);
        if (success) {
            GetLikesRequest getLikesRequest = new GetLikesRequest().setUserId(id).setOffset(mSkip).setLimit(30);
            RequestApi requestApi = new RequestApi<>(getContext(), GetLikesRequest.API, GetLikesRequest.GetLikesResult.class, new CollectionResultRouter(this, 14));
            requestApi.assignRequestForm(getLikesRequest);
            requestApi.loadForReqCode(ReqCode.PERSON_LIKED);
            success = true;
        }
        return success;
    }

    public static void handleResult(PersonalLikedTag tag , Result result){
        // After unbind in the binding this view is null, so late results are dropped.
        if( tag.mSwipeRefreshLayout == null ){
            return;
        }

        final PersonalLikedListAdapter adapter = tag.mPersonalLikedListAdapter;

        // Any result ends the pending request.
        tag.mIsRequesting = false;
        adapter.setIsLoading(false);

        // An HTTP 204 reply is accepted like an OK one, so an empty like list is not treated as a
        // failure.
        if (result instanceof GetLikesRequest.GetLikesResult && (result.isOK() || result.status() == HttpURLConnection.HTTP_NO_CONTENT)) {

            GetLikesRequest.GetLikesResult journalResult = (GetLikesRequest.GetLikesResult) result;
            List<DiscoverLayoutCellRequest.DiscoverLayoutCell> data = journalResult.data();

            // Null data counts as zero. Example: 30 items at offset 0 set mSkip to 30.
            tag.mSkip += (data != null ? data.size() : 0);
            tag.mHasNext = journalResult.dataNext();
            adapter.appendData(data);

            // mSkip still 0 after appending means the first page had no items: the list is emptied
            // and position 0 is redrawn as a non-error state.
            if (tag.mSkip == 0) {
                adapter.clearData();
                adapter.setIsError(false);
                adapter.setIsLoading(false);
                adapter.notifyItemChanged(0);
            }
        } else {
            // On a failed first page the list shows an error at position 0. When items are already
            // loaded they stay, and a snackbar is shown instead.
            if (tag.mSkip == 0) {
                adapter.clearData();
                adapter.setIsError(true);
                adapter.setIsLoading(false);
                adapter.notifyItemChanged(0);
            } else {
                Snackbar.make(tag.mRecyclerView, R.string.snack_oops, Snackbar.LENGTH_SHORT).show();
            }
        }
        // mIsRequesting was reset above, so this always hides the spinner.
        tag.mSwipeRefreshLayout.setRefreshing(tag.mIsRequesting);
    }
}
