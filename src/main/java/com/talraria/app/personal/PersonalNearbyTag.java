/*
 * Shows one user's public collections as a paged list that loads more when scrolled to the end.
 * The first page, 30 items starting at offset mSkip, is requested when updateView receives a
 * Member or when the user pulls to refresh; both reset the offset to zero first. Later pages are
 * requested by onReachedLast, but only when the last result reported more data. handleNearbyResult
 * takes a finished result, appends the cells, advances mSkip and clears mIsRequesting. That flag
 * is what stops overlapping requests.
 */
package com.talraria.app.personal;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.DividerItemDecoration;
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
import com.talraria.app.personal.nearby.PersonalNearbyListAdapter;
import com.talraria.app.request.Member;
import com.talraria.app.request.cloud.GetPublicCollectionListRequest;
import com.talraria.app.util.detector.ScrollDetector;
import com.talraria.core.Result;
import com.talraria.core.util.WorkAroundLinearLayoutManager;

import java.util.List;

public class PersonalNearbyTag extends Tag implements PersonalAdapter.PostUserId, ScrollDetector.OnScrollToLastListener, ScrollDetector.OnScrollToTopListener, SwipeRefreshLayout.OnRefreshListener {

    /**
     * Offset of the next page, increased by the number of cells received. For example, after pages
     * of 30 and 12 it is 42. It returns to 0 on refresh or on a new Member.
     */
    @Expose
    @SerializedName("mSkip")
    private int mSkip;

    /**
     * Sent as the request's user id. An empty value stops onReachedLast from paging.
     */
    @Expose
    @SerializedName("mUserId")
    private String mUserId;

    /**
     * True from the moment a request starts until handleNearbyResult runs. updateView and
     * onReachedLast skip starting another request while it is set.
     */
    private boolean mIsRequesting;

    /**
     * Copied from the server's dataNext flag, and only when a non-empty page arrives. It gates
     * onReachedLast.
     */
    private boolean mDataNext;

    @BindView(R.id.contentPanel)
    RecyclerView mRecyclerView;

    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout mSwipeRefreshLayout;

    @BindDrawable(R.drawable.divider_line_cd7d7d7_padding_16)
    Drawable DIVIDER;

    private final PersonalNearbyListAdapter mPersonalNearbyListAdapter;

    /**
     * Uses mRecyclerView, mSwipeRefreshLayout and DIVIDER right after super returns, so they must
     * already be filled by then or this constructor fails.
     */
    public PersonalNearbyTag(final Context context, ViewGroup content, View.OnClickListener onClickListener) {
        super(R.layout.adapter_list_person_trip, context, content);
        mRecyclerView.setLayoutManager(new WorkAroundLinearLayoutManager(context,RecyclerView.VERTICAL,false));
        // This tag serves as both the reached-last listener and the at-top listener of the
        // detector.
        mRecyclerView.addOnScrollListener(new ScrollDetector(null, 1, this, this, true));
        mRecyclerView.setNestedScrollingEnabled(true);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setAdapter(mPersonalNearbyListAdapter = new PersonalNearbyListAdapter(context, onClickListener, false));
        DividerItemDecoration item = new DividerItemDecoration(context, RecyclerView.VERTICAL);
        item.setDrawable(DIVIDER);
        mRecyclerView.addItemDecoration(item);
        mSwipeRefreshLayout.setOnRefreshListener(this);
    }

    /**
     * Returns true when a request was started, which happens only if a Context is available. The
     * result is meant to be stored in mIsRequesting. The request asks for 30 items from offset
     * mSkip, so mSkip must be set before calling.
     */
    public final boolean requestNearby() {
        Context context = getContext();

        boolean isApiCalled = context != null;
        if (isApiCalled) {
            RequestApi api = new RequestApi<>(getContext(), GetPublicCollectionListRequest.API, GetPublicCollectionListRequest.GetPublicCollectionListResult.class, new CollectionResultRouter(this, 15));
            api.assignRequestForm(new GetPublicCollectionListRequest()
                    .setUserId(mUserId)
                    .setLimit(30)
                    .setOffset(mSkip));
            api.loadForReqCode(ReqCode.COLLECTIONS_GROUP_QUERY_SPECIFICY_TYPE);
        }
        return isApiCalled;
    }

    /**
     * Static so the result router can hand back the tag and the result together. A null
     * mSwipeRefreshLayout means the views have been unbound, so the result is dropped without
     * touching any state.
     */
    public static void handleNearbyResult(PersonalNearbyTag personalNearbyTag, Result result) {
        SwipeRefreshLayout srl = personalNearbyTag.mSwipeRefreshLayout;

        if (srl == null)
            return;

        personalNearbyTag.mIsRequesting = false;
        srl.setRefreshing(personalNearbyTag.mIsRequesting);

        PersonalNearbyListAdapter adapter = personalNearbyTag.mPersonalNearbyListAdapter;

        // Status 204 counts as success even if isOK is false. A null result or any other non-OK
        // status counts as an error.
        boolean isError = result == null || !(result.isOK() || result.status() == 204);

        if (!isError) {

            GetPublicCollectionListRequest.GetPublicCollectionListResult requestResult = (GetPublicCollectionListRequest.GetPublicCollectionListResult) result;

            List<DiscoverLayoutCellRequest.DiscoverLayoutCell> cellRequests = requestResult.data();

            if (cellRequests != null && !cellRequests.isEmpty()) {
                // Example: with mSkip 30 and 30 cells returned, the next request starts at offset
                // 60.
                personalNearbyTag.mSkip = cellRequests.size() + personalNearbyTag.mSkip;
                adapter.appendData(cellRequests);
                personalNearbyTag.mDataNext = requestResult.dataNext();
            }

            // A successful reply that leaves the list empty shows the non-error empty state in the
            // adapter's first row.
            if (adapter.isEmpty()) {
                adapter.clearData();
                adapter.setError(isError);
                adapter.setLoading(false);
                adapter.notifyItemChanged(0);
            }

        } else {
            // On failure, cells that were already loaded are cleared too, and the error state
            // replaces them.
            adapter.clearData();
            adapter.setError(isError);
            adapter.setLoading(false);
            adapter.notifyItemChanged(0);
        }
    }

    /**
     * Returns this so calls can be chained. It does not start a request on its own.
     */
    @Override
    public final PersonalAdapter.PostUserId setUserId(String userId) {
        mUserId = userId;
        return this;
    }

    /**
     * Only a Member has an effect. If a request is already running, the member is still set but no
     * new request starts.
     */
    @Override
    public final void updateView(int i, Object o) {
        if (o instanceof Member) {
            mPersonalNearbyListAdapter.setMember((Member) o);

            if (!mIsRequesting) {
                mDataNext = false;
                // The offset is reset before requestNearby because the request reads mSkip.
                mSkip = 0;
                mPersonalNearbyListAdapter.setLoading(mIsRequesting = requestNearby());
                mPersonalNearbyListAdapter.clearData();
                mPersonalNearbyListAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public final void onReachedLast(SwipeRefreshLayout swipeRefreshLayout, RecyclerView rv) {
        if (!mIsRequesting && mDataNext && !TextUtils.isEmpty(mUserId)) {
            mIsRequesting = requestNearby();
            mSwipeRefreshLayout.setRefreshing(mIsRequesting);
        }
    }

    @Override
    public final boolean isAtTop() {
        return false;
    }

    @Override
    public final void onRefresh() {
        mDataNext = false;
        mSkip = 0;
        mPersonalNearbyListAdapter.setLoading(mIsRequesting = requestNearby());
        mPersonalNearbyListAdapter.clearData();
        mPersonalNearbyListAdapter.notifyDataSetChanged();
        mSwipeRefreshLayout.setRefreshing(false);
    }
}
