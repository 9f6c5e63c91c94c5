/*
 * Shows the members of the current shared trip in a list and lets the user join or decline the
 * invitation. Loading runs through run(), which is posted to the refresh layout on create and
 * after each pull-to-refresh. It sends a member-groups request, and onMembersLoaded turns the
 * reply into adapter rows. The first reply builds a new adapter; later replies append to it and to
 * the shared items list. The loading flag stops run() from starting a second request while one is
 * in flight, and the join and decline actions also set it until their reply sets RESULT_OK and
 * finishes the activity.
 */
package com.talraria.app.feature.invite.members;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.talraria.app.R;
import com.talraria.app.feature.invite.enter.service.DeclineSharedTrip;
import com.talraria.app.feature.trip.plans.TripPlansActivity;
import com.talraria.app.request.InviteRequest;
import com.talraria.app.request.Member;
import com.talraria.app.request.SharedTripRequest;
import com.talraria.app.request.TripRequest;
import com.talraria.app.request.invite.MemberGroupsRequest;
import com.talraria.app.view.RouteLoadingView;

import com.talraria.app.enumerated.ReqCode;
import com.talraria.app.core.RequestApi;
import com.talraria.app.core.OffLineActivity;
import com.talraria.app.feature.invite.members.adapter.OptionAdapter;
import com.talraria.app.feature.invite.members.adapter.Option;
import com.talraria.app.feature.trip.enter.TripRequestMgr;
import com.talraria.app.util.ImagePicker;

import java.util.ArrayList;
import java.util.List;

@Deprecated
public class InvitedMembersActivity extends OffLineActivity implements SwipeRefreshLayout.OnRefreshListener, PagingScrollListener.Callback, PagingScrollListener.EdgeListener,
        Runnable, MembersLoader.Callback, View.OnClickListener {

    /**
     * Passed to the PagingScrollListener attached in onCreate.
     */
    private static final int PAGE_LIMIT = 1;

    @BindView(R.id.contentPanel)                    public SwipeRefreshLayout mSwipeRefreshLayout;
    @BindView(R.id.recyclerView)                    public RecyclerView mRecyclerView;
    @BindView(R.id.toolbarTitle)                    public TextView mTitle;
    @BindView(R.id.progress)                        public RouteLoadingView mProgress;
    @BindView(R.id.actionButton)                    public View mActionButton;

            /**
             * Rows built since the last refresh: 2 for the owner row and its type-11 row, plus 2
             * per member, so three members give 8.
             */
            public int rowCount;
            /**
             * True while a member, join or decline request is outstanding; run() starts no request
             * while it is set.
             */
            public boolean loading;
            /**
             * Members received since the last refresh, passed to each new MembersLoader; after
             * pages of 10 and 10 it holds 20.
             */
            public int memberCount;

    /**
     * Holds only the member rows, not the owner or type-11 rows, and stays null until the first
     * reply arrives.
     */
    public List<Option> items;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_shared_trip_invited_members);

        TripPlansActivity.initActionBar(this, (Toolbar) $(R.id.toolBar));

        ImagePicker.setStatusBar(this, getWindow(), isNetworkAvailable(), R.color.primary);

        mTitle.setText(R.string.shared_trip_member_title);

        TripPlansActivity.compoundRecyclerView(mRecyclerView, new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false), null, true);

        ImagePicker.setRefreshSize(this, mSwipeRefreshLayout, 1.1F);

        mRecyclerView.addOnScrollListener(new PagingScrollListener(mSwipeRefreshLayout, PAGE_LIMIT, null, null));

        mSwipeRefreshLayout.setOnRefreshListener(this);
        // Posting defers run() to a later turn of the UI thread's queue, so the first load starts
        // after onCreate returns.
        mSwipeRefreshLayout.post(this);
    }

    @Override
    public void onRefresh() {
        // Resetting the counts and dropping the adapter sends the next reply down the first-page
        // branch, which rebuilds the list from scratch.
        memberCount = 0;
        rowCount = 0;
        mRecyclerView.setAdapter(null);
        // The layout's own spinner is cleared at once; mProgress shows the load that run() starts
        // instead.
        mSwipeRefreshLayout.setRefreshing(false);
        mSwipeRefreshLayout.post(this);
        // Hidden until the first reply shows it again.
        ImagePicker.setVisibleAnimated(mActionButton, false, null);
    }

    @Override
    public void onScrollLast(SwipeRefreshLayout layout, RecyclerView view) {
    }

    @Override
    public boolean onScrollTop() {
        return true;
    }

    /**
     * Network status changes are ignored on this screen.
     */
    @Override
    public void notifyNetworkStatus(int networkType, int networkStatus) {}

    @Override
    public void run() {
        boolean started = false;

        if (!loading) {
            // The loader is given the current member, the trip and memberCount, and the request
            // below is filled from its fields.
            MembersLoader loader = new MembersLoader(this, member(), TripRequestMgr.getInstance().getTrip(), memberCount);
            loader.callback = this;

            RequestApi apiRequest = new RequestApi<>(loader.context, MemberGroupsRequest.API, MemberGroupsRequest.class, loader);
            apiRequest.setRequest(new MemberGroupsRequest(loader.member, loader.offset, loader.trip.objectId()));
            apiRequest.execute(ReqCode.GET_INVITED_MEMBERS_LIST);
            started = true;
        }

        // The indicator stays on if a load was already running or one just started, so a repeated
        // run() while busy keeps it visible without sending again.
        mProgress.setLoading(loading = loading || started);
    }

    @Override
    public void onMembersLoaded(Context context, MemberGroupsRequest.Membership first, List<MemberGroupsRequest.Membership> members, int newCount, int recordsTotal) {

        // The reply can arrive after the activity has finished or its views were unbound, so no
        // view is touched then.
        if (isFinishing() || mSwipeRefreshLayout == null) {
            return;
        }

        // Cleared before the null check, so a reply with no member list still lets the next run()
        // try again.
        mProgress.setLoading(loading = false);

        if (members != null) {

            mProgress.setLoading(false);

            memberCount += members.size();

            final OptionAdapter adapter = (OptionAdapter) mRecyclerView.getAdapter();

            final OptionAdapter.OptionBuilder builder = new OptionAdapter.OptionBuilder(context);

            // A null adapter means this is the first reply since onCreate or the last refresh.
            if (adapter == null) {
                items = new ArrayList<>();
                builder.startOption(2);
                builder.setOwner(first);
                builder.commitOption();
                builder.startOption(11);
                builder.commitOption();
                // The owner row and its following type-11 row.
                rowCount = 2;
                for (int i = 0; i < members.size(); i++) {
                    builder.startOption(1);
                    builder.setOwner(members.get(i));
                    builder.commitOption();
                    // Only member rows go into items; with three members, items holds 3 entries
                    // while rowCount reaches 8.
                    items.add(builder.getCurrentOption());
                    builder.startOption(11);
                    builder.commitOption();
                    rowCount += 2;
                }
                OptionAdapter newAdapter = new OptionAdapter(this, builder.getOpts(), this);
                newAdapter.setMemberships(items);
                mRecyclerView.setAdapter(newAdapter);

                ImagePicker.setVisibleAnimated(mActionButton, true, null);
            } else {
                // The builder was created fresh for this call, so getOpts() returns only this
                // reply's rows for appending.
                for (int i = 0; i < members.size(); i++) {
                    builder.startOption(1);
                    builder.setOwner(members.get(i));
                    builder.commitOption();
                    items.add(builder.getCurrentOption());
                    builder.startOption(11);
                    builder.commitOption();
                    rowCount += 2;
                }
                adapter.appendOptions(builder.getOpts());
            }
        }
    }

    @OnClick({R.id.join, R.id.decline})
    @Override
    public void onClick(View view) {

        // Read once here and used by whichever branch runs.
        final TripRequest trip = TripRequestMgr.getInstance().getTrip();

        switch (view.getId()) {
            case R.id.join: {
                JoinTripTask joinTask = new JoinTripTask(this);
                Member member = member();
                joinTask.callback = (context, response) -> {

                    // Cleared before the finishing check so the flag is never left set.
                    loading = false;

                    if (isFinishing() || mSwipeRefreshLayout == null) {
                        return;
                    }

                    mSwipeRefreshLayout.setRefreshing(loading);

                    setResult(RESULT_OK);

                    compatFinish();
                };

                if (member != null) {
                    // Accept is "1" here and "0" in the decline branch; the rest of the request is
                    // built the same way.
                    SharedTripRequest request = new SharedTripRequest().setAccept("1").setToken(member.getToken())
                            .setParseTripObjectId(trip.objectId()).setParseMemberObjectId(member.getObjectId());
                    RequestApi apiRequest = new RequestApi<>(joinTask.context, InviteRequest.API_ACCEPT_JOIN_GROUP_INVITATION, SharedTripRequest.class, joinTask);
                    apiRequest.setRequest(request);
                    apiRequest.execute(ReqCode.ACCEPT_INVITED);
                }

                // Loading and the spinner are turned on only when a request was actually sent;
                // with no member, the click does nothing.
                mSwipeRefreshLayout.setRefreshing(loading = member != null);
                break;
            }

            case R.id.decline: {
                DeclineSharedTrip declineTask = new DeclineSharedTrip(this);
                Member member = member();
                declineTask.callback = (context, request, response) -> {

                    loading = false;

                    if (isFinishing() || mSwipeRefreshLayout == null) {
                        return;
                    }

                    mSwipeRefreshLayout.setRefreshing(loading);

                    setResult(RESULT_OK);

                    compatFinish();
                };

                if (member != null) {
                    // Decline goes through the DeclineSharedTrip task's own execute() rather than
                    // through RequestApi.
                    declineTask.request = new SharedTripRequest().setAccept("0").setToken(member.getToken())
                            .setParseTripObjectId(trip.objectId()).setParseMemberObjectId(member.getObjectId());
                    declineTask.execute();
                }

                mSwipeRefreshLayout.setRefreshing(loading = member != null);

                break;
            }
        }
    }
}
