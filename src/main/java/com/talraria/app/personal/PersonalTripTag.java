/*
 * Shows one user's public trips as a paged list. updateView and pull-to-refresh reset the offset
 * and request the first page. onReachedLast requests further pages while the server's total count
 * has not been reached. handleTripResult appends each page, advances mSkip and works out mHasNext.
 * A failure after items are shown keeps them and shows a snackbar. A failure on an empty list
 * shows the adapter's error state. mIsRequesting keeps onReachedLast from starting a second
 * request.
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
import com.talraria.app.personal.trip.PersonalTripListAdapter;
import com.talraria.app.request.TripRequest;
import com.talraria.app.request.cloud.GetPublicTripRequest;
import com.talraria.app.util.detector.ScrollDetector;
import com.talraria.core.Result;
import com.talraria.core.util.WorkAroundLinearLayoutManager;

import java.util.List;

import com.google.android.material.snackbar.Snackbar;

public class PersonalTripTag extends Tag implements PersonalAdapter.PostUserId, ScrollDetector.OnScrollToLastListener, ScrollDetector.OnScrollToTopListener, SwipeRefreshLayout.OnRefreshListener {

    /**
     * Number of trips received so far, used as the next request's offset. It returns to 0 in
     * updateView and onRefresh.
     */
    @Expose
    @SerializedName("mSkip")
    private int mSkip;

    @Expose
    @SerializedName("mUserId")
    private String mUserId;

    private boolean mIsRequesting;

    /**
     * True while mSkip is below the server's totalCount. Example: with a total of 25, after 20
     * trips it is true, and after 5 more it is false.
     */
    private boolean mHasNext;

    @BindView(R.id.contentPanel)
    RecyclerView mRecyclerView;

    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout mSwipeRefreshLayout;

    @BindDrawable(R.drawable.divider_line_cd7d7d7_padding_16)
    Drawable DIVIDER;

    private final PersonalTripListAdapter mPersonalTripListAdapter;

    /**
     * The bound views and DIVIDER must be filled by the time super returns, because they are used
     * immediately.
     */
    public PersonalTripTag(final Context context, ViewGroup content, View.OnClickListener onClickListener) {
        super(R.layout.adapter_list_person_trip, context, content);
        mRecyclerView.setLayoutManager(new WorkAroundLinearLayoutManager(context,RecyclerView.VERTICAL,false));
        mRecyclerView.addOnScrollListener(new ScrollDetector(null, 1, this, this, true));
        mRecyclerView.setNestedScrollingEnabled(true);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setAdapter(mPersonalTripListAdapter = new PersonalTripListAdapter(context, onClickListener, false));
        DividerItemDecoration item = new DividerItemDecoration(context, RecyclerView.VERTICAL);
        item.setDrawable(DIVIDER);
        mRecyclerView.addItemDecoration(item);
        mSwipeRefreshLayout.setOnRefreshListener(this);
    }

    public final boolean requestTrips(String userId) {
        // Starts a request only for a non-empty userId and returns whether it did. The offset
        // comes from the current mSkip.
        boolean isApiCalled = !TextUtils.isEmpty(userId);

        if (isApiCalled) {
            RequestApi api = new RequestApi<>(getContext(), GetPublicTripRequest.API_GET_PUBLIC_TRIP_LIST, TripRequest.class, new CollectionResultRouter(this, 16));
            api.assignRequestForm(new GetPublicTripRequest(userId, mSkip));
            api.loadForReqCode(ReqCode.GET_PUBLIC_TRIP_LIST);
        }
        return isApiCalled;
    }

    /**
     * A null mSwipeRefreshLayout means the views were unbound, so the result is ignored and no
     * state changes.
     */
    public static void handleTripResult(PersonalTripTag personalTripTag, Result _result) {
        SwipeRefreshLayout srl = personalTripTag.mSwipeRefreshLayout;

        if (srl == null) return;

        PersonalTripListAdapter adapter = personalTripTag.mPersonalTripListAdapter;

        // The request flag and the loading state are cleared before the result is inspected, so
        // any outcome ends the request.
        personalTripTag.mIsRequesting = false;
        adapter.setLoading(false);

        boolean isError = true;

        // Success needs both the TripRequest type and isOK. The trips are nested one level down,
        // inside results().
        if (_result instanceof TripRequest && _result.isOK()) {
            TripRequest request = ((TripRequest) _result).results();
            // A missing results object or list counts as zero trips, and mHasNext becomes false
            // when results() is null.
            List<TripRequest> trips = request == null ? null : request.getResults();
            personalTripTag.mSkip += (trips == null ? 0 : trips.size());
            personalTripTag.mHasNext = request != null && personalTripTag.mSkip < request.totalCount();
            adapter.appendData(trips);
            isError = false;
        } else if (personalTripTag.mSkip != 0) {
            // Items are already shown, so only a snackbar reports the failure
            Snackbar.make(personalTripTag.mRecyclerView, R.string.snack_oops, Snackbar.LENGTH_SHORT).show();
            isError = false;
        }

        // When nothing is shown, the error state appears only if the failure happened on the first
        // page. A successful empty reply shows the non-error empty state.
        if (adapter.isEmpty()) {
            adapter.clearData();
            adapter.setError(isError);
            adapter.notifyItemChanged(0);
        }

        // mIsRequesting was set to false above, so this always stops the spinner.
        srl.setRefreshing(personalTripTag.mIsRequesting);
    }

    @Override
    public final PersonalAdapter.PostUserId setUserId(String userId) {
        mPersonalTripListAdapter.setUserId(mUserId = userId);
        return this;
    }

    @Override
    public final void updateView(int i, Object o) {
        mHasNext = false;
        mSkip = 0;
        mPersonalTripListAdapter.setLoading(mIsRequesting = requestTrips(mUserId));
        mPersonalTripListAdapter.clearData();
        mPersonalTripListAdapter.notifyDataSetChanged();
    }

    @Override
    public final void onReachedLast(SwipeRefreshLayout swipeRefreshLayout, RecyclerView rv) {
        if (!mIsRequesting && mHasNext && !TextUtils.isEmpty(mUserId)) {
            mIsRequesting = requestTrips(mUserId);
            mSwipeRefreshLayout.setRefreshing(mIsRequesting);
        }
    }

    @Override
    public final boolean isAtTop() {
        return false;
    }

    @Override
    public final void onRefresh() {
        mHasNext = false;
        mSkip = 0;
        mPersonalTripListAdapter.setLoading(mIsRequesting = requestTrips(mUserId));
        mPersonalTripListAdapter.clearData();
        mPersonalTripListAdapter.notifyDataSetChanged();
        mSwipeRefreshLayout.setRefreshing(false);
    }
}
