/*
 * Shows the member's pending trip invitations and sent itineraries in a pull-to-refresh list, and
 * handles what opens when an entry is tapped. Loads go through run(), which is posted on the
 * SwipeRefreshLayout at start, on pull, on reaching the list end and on retry. run() calls
 * requestPendingInvitations, and its callbacks clear the loading flag and pass the result to
 * showPendingInvitations, which fills or refreshes the InvitationAdapter and toggles the empty
 * hint. A tapped cover is stored as the selection in the shared InvitationState. A trip without a
 * start date opens an accept/reject dialog that posts an itinerary reply, otherwise
 * InvitedHintActivity opens, and results from child screens re-check the hint.
 */
package com.talraria.app.fragment;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.app.ActivityOptionsCompat;
import androidx.core.util.Pair;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.android.volley.VolleyError;
import com.talraria.app.AppParams;
import com.talraria.app.R;
import com.talraria.app.enumerated.ReqCode;
import com.talraria.app.core.RequestApi;
import com.talraria.app.common.GlideRequest;
import com.talraria.app.common.GlideRequests;
import com.talraria.app.common.ListUtil;
import com.talraria.app.common.api.ApiClient;
import com.talraria.app.connection.base.PendingSendItineraryRequest;
import com.talraria.app.connection.request.AcceptItinerary;
import com.talraria.app.core.BaseFragment;
import com.talraria.app.feature.invite.enter.InvitedHintActivity;
import com.talraria.app.feature.invite.enter.adapter.tag.SharedTripInvitedTag;
import com.talraria.app.feature.invite.members.InvitedMembersActivity;
import com.talraria.app.feature.trip.edit.TripDatePicker;
import com.talraria.app.feature.trip.enter.adapter.tag.MyTripCoverTag;
import com.talraria.app.request.GetPendingInvitationsRequest;
import com.talraria.app.request.TripRequest;
import com.talraria.app.result.GetPendingInvitationsResult;
import com.talraria.app.ui.invite.pending.adapter.InvitationAdapter;
import com.talraria.app.ui.invite.pending.state.InvitationState;
import com.talraria.app.ui.trip.cover.TripCoverManager;
import com.talraria.app.ui.trip.cover.source.CoverSource;
import com.talraria.app.util.Connectivity;
import com.talraria.app.util.ImagePicker;
import com.talraria.app.util.SnackbarHost;
import com.talraria.app.util.scroll.EndlessScrollListener;
import com.google.android.material.snackbar.Snackbar;

import d.d.a.q.n.k_2;
import d.d.a.u.h_2;
import d.r.a.j.g_2;

import java.util.Calendar;
import java.util.List;

/**
 * The fragment is itself the load Runnable, the refresh listener, both scroll listeners and the
 * click listener for list entries, so loads and taps route back through this one instance.
 */
@Deprecated
public class InviteFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, Runnable, EndlessScrollListener.OnScrollLastListener, EndlessScrollListener.OnScrollTopListener, View.OnClickListener {

    @BindView(R.id.swipeRefreshLayout)
    public SwipeRefreshLayout mSwipeRefreshLayout;

    @BindView(R.id.recyclerView)
    public RecyclerView mRecyclerView;

    @BindView(R.id.hint)
    public AppCompatTextView mEmptyHint;

    @BindView(R.id.toolBar)
    public View mToolBar;

    /**
     * Compared with the adapter's item count in onScrollLast to decide whether to load again; a
     * pull-to-refresh resets it to 0.
     */
    public int lastItemCount;
    /**
     * True while a pending-invitations request is in flight: run stores the return value of
     * requestPendingInvitations here, and either response callback clears it; onScrollLast starts
     * no load while it is set.
     */
    public boolean loading;
    /**
     * Start date picked in the accept dialog, as epoch seconds at midnight in
     * ImagePicker.TIME_ZONE; 0 until a date is picked and -1 after any reply, and confirming is
     * refused while it is 0 or below.
     */
    public long startTimeSeconds;

    @Override
    public boolean isOnlineModeSwitcher() {
        return true;
    }

    @Override
    public View onCreateView(
            final LayoutInflater inflater,
            final ViewGroup container,
            final Bundle savedInstanceState) {
        // Inflated with a null parent, so the layout root does not take layout params from
        // container; the fragment manager attaches the returned view.
        return inflater.inflate(R.layout.frag_invitation, null);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Scroll-end events come back to onScrollLast and onScrollTop, with the refresh layout
        // passed along.
        mRecyclerView.addOnScrollListener(new EndlessScrollListener(mSwipeRefreshLayout, LinearLayoutManager.VERTICAL, this, this));
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mSwipeRefreshLayout.setOnRefreshListener(this);
        // Posting this Runnable defers the first load until the current UI pass ends, so run's
        // setRefreshing acts on an attached refresh layout.
        mSwipeRefreshLayout.post(this);
        // The toolbar colour reflects connectivity only at creation time; nothing here updates it
        // later.
        mToolBar.setBackgroundResource(Connectivity.instance.isOnline() ? R.color.primary : R.color.offline);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // 121 and 10000 are the codes this fragment passes to startActivityForResult for the hint
        // and members screens, and 122 is handled the same way.
        switch (requestCode) {
            case 121:
            case 122:
            case 10000:
                switch (resultCode) {
                    case Activity.RESULT_OK:
                    // RESULT_FIRST_USER counts as success too; any other result code leaves the
                    // list and hint untouched.
                    case Activity.RESULT_FIRST_USER:

                        InvitationAdapter adapter = (InvitationAdapter) mRecyclerView.getAdapter();

                        // The hint is re-checked only when the adapter still holds the trip that
                        // was stored in InvitationState before the child screen opened.
                        if (adapter != null && adapter.containsTrip(InvitationState.instance.selectedTrip)) {
                            setHintVisible(adapter.getItemCount() == 0);
                        }
                        break;
                }
                break;
        }
    }

    @Override
    public void onClick(View v) {
        FragmentActivity activity = getActivity();

        switch (v.getId()) {
            case R.id.tripCoverPanel:
                SharedTripInvitedTag tag = (SharedTripInvitedTag) v.getTag();

                // After this check the shared selection is the tapped invitation, which
                // onActivityResult and the reply callback look up in the adapter.
                if (InvitationState.instance.selectedTrip == null || InvitationState.instance.selectedTrip != tag.sharedTrip) {
                    InvitationState.instance.selectedTrip = tag.sharedTrip;
                }

                // An empty start date, null or "", opens the dialog that asks for one; a trip that
                // already has a date goes to InvitedHintActivity instead.
                if (TextUtils.isEmpty(tag.trip.getStartDate())) {
                    d.a.a.e_2.c_2 builder = new d.a.a.e_2.c_2(getActivity());

                    View dialogCustomView = LayoutInflater
                            .from(builder.a_5)
                            .inflate(R.layout.pending_send_itinerary_dialog, null);

                    // A custom view can't be combined with content, items or a progress bar
                    if (builder.k != null) {
                        throw new IllegalStateException("You cannot use customView() when you have content set.");
                    }
                    if (builder.l != null) {
                        throw new IllegalStateException("You cannot use customView() when you have items set.");
                    }
                    if (builder.h0 > -2 || builder.f0) {
                        throw new IllegalStateException("You cannot use customView() with a progress dialog");
                    }
                    // A view that still has a parent cannot be added to another, so it is detached
                    // first; a view just inflated with a null root has none.
                    if (dialogCustomView.getParent() != null && dialogCustomView.getParent() instanceof ViewGroup) {
                        ((ViewGroup) dialogCustomView.getParent()).removeView(dialogCustomView);
                    }
                    builder.p = dialogCustomView;
                    builder.b0 = false;

                    final d.a.a.e_2 dialog = builder.a();

                    // A dim of 0.8 strongly darkens the list behind the dialog; this is skipped
                    // when the dialog has no window.
                    if (dialog.getWindow() != null) {
                        dialog.getWindow().setDimAmount(0.8f);
                    }

                    final View dialogView = dialog.d();

                    // The cover, texts and all three click listeners are wired only when the
                    // dialog returns a view; otherwise the buttons have no handlers.
                    if (dialogView != null) {
                        ImageView tripCoverView = $(dialogView, R.id.iv_tripCover);
                        int coverNumber = tag.sharedTrip.getCoverNumber();
                        // CoverSource.resolve picks the model Glide loads from the trip's custom
                        // cover or its cover number.
                        Object obj = CoverSource.resolve(tag.sharedTrip.customTripCover, coverNumber);

                        ((GlideRequest) ((GlideRequests) d.d.a.c_2.a(this))
                                .asDrawable()
                                .load(obj))
                                .transition(d.d.a.q.p.e.c_2.a())
                                .apply(new h_2().a(k_2.a))
                                .into(tripCoverView);

                        TextView tripTitleView = dialogView.findViewById(R.id.tv_trip_title);
                        tripTitleView.setText(tag.sharedTrip.getTripName());

                        TextView tripDescView = dialogView.findViewById(R.id.tv_trip_desc);
                        // The format string receives the inviting user's name first and then the
                        // trip name.
                        tripDescView.setText(
                                String.format(getString(R.string.pending_send_itinerary_dialog_desc),
                                        tag.sharedTrip.getUserName(),
                                        tag.sharedTrip.getTripName()));

                        EditText startDateText = dialogView.findViewById(R.id.ed_trip_start_time);

                        // Captured now because the date picker is shown later, from inside the
                        // click handler.
                        FragmentManager fragmentManager = getFragmentManager();

                        // One listener serves the date field and both buttons and tells them apart
                        // by the clicked view's id.
                        View.OnClickListener onViewClick = new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                switch (v.getId()) {
                                    case R.id.ed_trip_start_time:
                                        g_2.b_2 dateSetListener = (picker, year, monthOfYear, dayOfMonth) -> {
                                            // Builds midnight of the chosen day in
                                            // ImagePicker.TIME_ZONE; monthOfYear goes straight
                                            // into Calendar.MONTH, which counts months from zero.
                                            Calendar calendar = Calendar.getInstance(ImagePicker.TIME_ZONE);

                                            calendar.set(Calendar.YEAR, year);
                                            calendar.set(Calendar.MONTH, monthOfYear);
                                            calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                                            // Hour, minute and second are zeroed, but the current
                                            // milliseconds remain; dividing by 1000 below drops
                                            // them, e.g. 86,400,500 ms becomes 86,400 s.
                                            calendar.set(Calendar.HOUR_OF_DAY, 0);
                                            calendar.set(Calendar.MINUTE, 0);
                                            calendar.set(Calendar.SECOND, 0);
                                            startTimeSeconds = (calendar.getTimeInMillis() / 1000);

                                            // The field shows the formatted date for the user,
                                            // while the request sends startTimeSeconds.
                                            startDateText.setText(ImagePicker.dateFormat().format(calendar.getTime()));
                                        };

                                        int mapX, mapY;
                                        final int[] mapXY = new int[2];

                                        // The anchor is the centre of the date field in screen
                                        // coordinates: a field at (40, 600) measuring 200 by 50
                                        // gives (140, 625).
                                        v.getLocationOnScreen(mapXY);
                                        mapX = mapXY[0] + v.getMeasuredWidth() / 2;
                                        mapY = mapXY[1] + v.getMeasuredHeight() / 2;
                                        mapXY[0] = mapX;
                                        mapXY[1] = mapY;

                                        new TripDatePicker()
                                                .setTitle(R.string.create_trip_text_from)
                                                .setAnchor(mapXY)
                                                .setOnDateSetListener(dateSetListener)
                                                .show(fragmentManager, "Datepickerdialog");
                                        break;
                                    case R.id.btn_confirm:
                                    case R.id.btn_cancel:
                                        // "1" accepts the itinerary, "0" rejects it
                                        String result = v.getId() == R.id.btn_confirm ? "1" : "0";

                                        // Rejecting needs no date, but accepting with none chosen
                                        // shows a short snackbar over the dialog and leaves the
                                        // dialog open.
                                        if (result.equals("1") && startTimeSeconds <= 0) {
                                            Snackbar.make(dialogView, R.string.pending_send_itinerary_dialog_start_time_hint, -1).show();
                                            break;
                                        }

                                        SwipeRefreshLayout swipeRefreshLayout = mSwipeRefreshLayout;
                                        // The reply carries the invitation, the current member,
                                        // the start time (still 0 or -1 when rejecting without a
                                        // date) and "1" or "0".
                                        AcceptItinerary r = new AcceptItinerary(tag.sharedTrip, member(), startTimeSeconds, result);
                                        // The value returned here, not the button pressed, decides
                                        // whether the success snackbar and the CLONE_TRIP event
                                        // fire once the request succeeds.
                                        String accepted = r.accept();
                                        // Captured at click time; the callback returns early if no
                                        // activity was present when the reply was sent.
                                        FragmentActivity currentActivity = getActivity();

                                        RequestApi.Callback onAccepted = (context, error, response) -> {
                                            // A reply arriving after the views were unbound, or
                                            // with no activity captured, is dropped so no
                                            // destroyed view is touched.
                                            if (mSwipeRefreshLayout == null || mRecyclerView == null || currentActivity == null) {
                                                return;
                                            }

                                            mSwipeRefreshLayout.setRefreshing(false);

                                            // Reset on every reply, failed ones included, so the
                                            // next accept requires picking a date again.
                                            startTimeSeconds = -1;

                                            InvitationAdapter adapter = (InvitationAdapter) mRecyclerView.getAdapter();

                                            if (adapter != null && adapter.containsTrip(InvitationState.instance.selectedTrip)) {
                                                setHintVisible(adapter.getItemCount() == 0);
                                            }

                                            // A missing or non-OK response stops here, after the
                                            // spinner, start time and hint have already been
                                            // reset.
                                            if (response == null || !response.isOK()) {
                                                return;
                                            }

                                            switch (accepted) {
                                                case "1":
                                                    if (currentActivity instanceof SnackbarHost) {
                                                        ((SnackbarHost) currentActivity).showSnackbar(R.string.snack_shared_trip_jon, Snackbar.LENGTH_SHORT);
                                                    }

                                                    AppParams.tracker.logEvent("CLONE_TRIP");
                                                    break;
                                            }
                                        };

                                        // The response is parsed as PendingSendItineraryRequest
                                        // and delivered to onAccepted.
                                        RequestApi request = new RequestApi<>(currentActivity, TripRequest.API_ACCEPT_ITINERARY,
                                                PendingSendItineraryRequest.class, onAccepted);
                                        request.setBody(r);
                                        request.request(ReqCode.API_ACCEPT_ITINERARY);

                                        // The spinner starts once the request is queued and is
                                        // stopped in onAccepted.
                                        swipeRefreshLayout.setRefreshing(true);

                                        // The dialog closes as soon as the reply is sent, without
                                        // waiting for the response.
                                        dialog.dismiss();
                                        break;
                                }
                            }
                        };

                        Button confirmBtn = dialogView.findViewById(R.id.btn_confirm);
                        Button cancelBtn = dialogView.findViewById(R.id.btn_cancel);

                        startDateText.setOnClickListener(onViewClick);
                        confirmBtn.setOnClickListener(onViewClick);
                        cancelBtn.setOnClickListener(onViewClick);
                    }
                } else {
                    Intent intent = new Intent(getActivity(), InvitedHintActivity.class);
                    Pair p1 = Pair.create(tag.mTripCoverPanel, "InvitedHintDialog_sharedElement");
                    Pair p2 = Pair.create(tag.mAvatar, "InvitedHintDialog_sharedElement_icon");

                    // The tapped cover panel and avatar animate into the hint screen as shared
                    // elements; code 121 brings its result back to onActivityResult.
                    startActivityForResult(intent, 121, ActivityOptionsCompat
                            .makeSceneTransitionAnimation(getActivity(), p1, p2).toBundle());
                }
                break;
            case R.id.companion_count:
                // The members screen opens only in member mode; otherwise a host that shows
                // snackbars reports the feature as coming soon.
                if (InvitationState.instance.memberMode) {
                    SharedTripInvitedTag sharedTripInvitedTag = (SharedTripInvitedTag) v.getTag();

                    if (InvitationState.instance.selectedTrip == null || InvitationState.instance.selectedTrip != sharedTripInvitedTag.sharedTrip) {
                        InvitationState.instance.selectedTrip = sharedTripInvitedTag.sharedTrip;
                    }

                    final MyTripCoverTag coverTag = (MyTripCoverTag) v.getTag();
                    TripCoverManager.getInstance().setTrip(coverTag.trip);

                    InvitationState.instance.source = "invite";

                    // setClass retargets the activity's own intent object, extras included, at
                    // InvitedMembersActivity rather than building a new intent.
                    Intent intent2 = getActivity().getIntent().setClass(getActivity(), InvitedMembersActivity.class);

                    // Code 10000 routes the members screen's result to onActivityResult.
                    startActivityForResult(intent2, 10000,
                            ActivityOptionsCompat.makeSceneTransitionAnimation(getActivity()).toBundle());
                } else if (activity instanceof SnackbarHost) {
                    ((SnackbarHost) activity).showSnackbar(R.string.snack_coming_soon, -1);
                }

                break;
        }
    }

    /**
     * A null result, or one with null results, takes the failure branch; the error callback passes
     * null on purpose.
     */
    public void showPendingInvitations(Context context, GetPendingInvitationsResult result) {
        if (result != null && result.getResults() != null) {
            List<GetPendingInvitationsResult.Results.SharedTrip> sharedTripList = result.getResults().getSharedTripList();
            // Sent itineraries are appended to the list getSharedTripList returned, so shared
            // trips come first in the adapter.
            sharedTripList.addAll(result.getResults().getSendItineraryList());

            if (mRecyclerView != null) {
                RecyclerView.Adapter adapter = mRecyclerView.getAdapter();

                // The first successful load creates the adapter with this fragment as its click
                // listener; later loads replace its items and redraw the whole list.
                if (adapter == null) {
                    adapter = new InvitationAdapter(context, sharedTripList, this);

                    mRecyclerView.swapAdapter(adapter, false);
                } else {
                    InvitationAdapter invitationAdapter = (InvitationAdapter) adapter;
                    invitationAdapter.items = ListUtil.list(sharedTripList);
                    invitationAdapter.notifyDataSetChanged();
                }

                // Valid for both branches because adapter refers to whichever adapter is now
                // attached.
                setHintVisible(adapter.getItemCount() == 0);
            }
        } else {
            if (mRecyclerView != null) {
                final FragmentActivity activity = getActivity();

                // With lastNetworkStatus set and a host that shows snackbars, an indefinite
                // snackbar offers a retry; otherwise the hint shows a server-connection message.
                if (lastNetworkStatus && activity instanceof SnackbarHost) {
                    final SnackbarHost snackbarHost = (SnackbarHost) activity;
                    final Snackbar snackbar = snackbarHost.showSnackbar(R.string.snack_oops, -2);

                    snackbar.setAction(R.string.snack_network_fail_retry, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            snackbar.dismiss();

                            // Retry reposts this Runnable, the same entry point as
                            // pull-to-refresh, but leaves lastItemCount unchanged.
                            mSwipeRefreshLayout.post(InviteFragment.this);
                        }
                    });
                } else {
                    // Set directly, without the fade that setHintVisible applies.
                    mEmptyHint.setVisibility(View.VISIBLE);
                    mEmptyHint.setText(R.string.hint_unable_to_establish_connection_with_server);
                }
            }
        }
    }

    /**
     * Does nothing when the hint already has the target visibility; otherwise it runs
     * ImagePicker.fade and applies VISIBLE or GONE when the animation ends, with a null check in
     * case the views were unbound meanwhile. An INVISIBLE hint never matches, so it always goes
     * through the fade.
     */
    public void setHintVisible(final boolean visible) {
        if (mEmptyHint.getVisibility() == (visible ? View.VISIBLE : View.GONE)) {
            return;
        }

        ImagePicker.fade(mEmptyHint, true, new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (mEmptyHint != null) mEmptyHint.setVisibility(visible ? View.VISIBLE : View.GONE);
            }
        });
    }

    @Override
    public void onRefresh() {
        // Reset before the load so onScrollLast compares against 0 until lastItemCount changes.
        lastItemCount = 0;
        mSwipeRefreshLayout.post(this);
    }

    @Override
    public void onScrollLast(SwipeRefreshLayout swipeRefreshLayout, RecyclerView recyclerView) {
        RecyclerView.Adapter adapter = mRecyclerView.getAdapter();

        // Loads again only when no load is running and the item count equals lastItemCount: with
        // lastItemCount 0, an empty list qualifies and a list of 5 does not.
        if (!loading && adapter != null && adapter.getItemCount() == lastItemCount) {
            swipeRefreshLayout.post(InviteFragment.this);
        }
    }

    @Override
    public boolean onScrollTop() {
        return true;
    }

    @Override
    public void run() {
        if (mSwipeRefreshLayout != null) {
            // The return value sets both the spinner and the loading flag, so when there is no
            // member or activity nothing spins and no load counts as running.
            mSwipeRefreshLayout.setRefreshing(loading = requestPendingInvitations());
        }
    }

    public boolean requestPendingInvitations() {
        final FragmentActivity activity = getActivity();

        if (member() != null && activity != null) {
            ApiClient.ResponseListener listener = new ApiClient.ResponseListener() {
                @Override
                public void onResponse(Object response) {
                    // Responses that arrive after the fragment is no longer added are ignored.
                    if (!isAdded()) {
                        return;
                    }
                    if (mSwipeRefreshLayout != null) {
                        loading = false;

                        mSwipeRefreshLayout.setRefreshing(false);
                        // The cast matches GetPendingInvitationsResult.class, which is passed to
                        // ApiClient below.
                        showPendingInvitations(getActivity(), (GetPendingInvitationsResult) response);
                    }
                }

                @Override
                public void onError(VolleyError error, String failMsg) {
                    if (!isAdded() || mSwipeRefreshLayout == null) {
                        return;
                    }

                    loading = false;
                    mSwipeRefreshLayout.setRefreshing(false);
                    // Passing null makes showPendingInvitations take its failure branch.
                    showPendingInvitations(getActivity(), null);
                }
            };

            // The request is built for the current member, and true is returned once it is queued,
            // before any response arrives.
            ApiClient.getInstance().request(activity, GetPendingInvitationsRequest.API,
                    new GetPendingInvitationsRequest(member()), GetPendingInvitationsResult.class, listener);

            return true;
        }

        return false;
    }
}
