/*
 * Shows a published journal read-only. onCreate sets up the day selector and the vertical list,
 * then fetches the journal's trip by member id and journal id. A successful response is turned
 * into a sorted wrapper list on a worker thread, and day items are paired with POI wrappers there.
 * The header (country text, owner icon, cover) and a reading-mode adapter are then set on the main
 * thread. The loading flag gates requestPois so a new fetch cannot start while one is pending, and
 * the journalMore button opens an options sheet once the trip has loaded.
 */
package com.talraria.app.feature.journals;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import androidx.recyclerview.widget.SortedList;

import butterknife.BindView;
import butterknife.OnClick;

import com.talraria.app.AppParams;
import com.talraria.app.R;
import com.talraria.app.feature.trip.edit.adapter.wrapper.PoiInTripWrapper;
import com.talraria.app.feature.trip.plans.TripPlansActivity;
import com.talraria.app.request.POIInTripRequest;
import com.talraria.app.request.SharedTripRequest;
import com.talraria.app.request.TripRequest;
import com.talraria.core.Result;
import com.talraria.core.bank.PoiBank;
import com.talraria.core.bank.result.Area;
import com.talraria.core.bank.request.TripsRequest;
import com.talraria.core.bank.result.Photo;
import com.talraria.core.bank.request.SocialUtil;
import com.talraria.core.bank.result.JournalBanner;
import com.talraria.core.bank.result.Trip;
import com.talraria.core.bank.result.TripInfo;

import com.talraria.app.core.OffLineActivity;
import com.talraria.app.core.RequestApi;
import com.talraria.app.enumerated.ReqCode;
import com.talraria.app.feature.trip.edit.adapter.MyTripPlansEditItemAdapter;
import com.talraria.app.feature.trip.edit.adapter.tag.daysGroup.DayItem;
import com.talraria.app.feature.trip.edit.adapter.tag.daysGroup.DaysGroupTag;
import com.talraria.app.feature.trip.edit.adapter.tag.daysGroup.DaysItemAdapter;
import com.talraria.app.feature.trip.edit.adapter.wrapper.comparable.PoiInTripWrapperComparable;
import com.talraria.app.feature.trip.edit.adapter.wrapper.mgr.arrange.PoiInTripWrapperMgr;
import com.talraria.app.feature.trip.enter.TripRequestMgr;
import com.talraria.app.util.Util;

import java.util.ArrayList;
import java.util.List;

@Deprecated
public class JournalReadingActivity extends OffLineActivity implements View.OnClickListener {

    @BindView(R.id.swipeRefreshLayout)
    public SwipeRefreshLayout mSwipeRefreshLayout;
    @BindView(R.id.recyclerView)
    public RecyclerView mRecyclerView;
    @BindView(R.id.daysGroup)
    public View mDayGroup;
    @BindView(R.id.country)
    public TextView mCountry;
    @BindView(R.id.userName)
    public TextView mUserName;
    @BindView(R.id.like)
    public TextView mLike;
    @BindView(R.id.copy)
    public TextView mCopied;
    @BindView(R.id.pageView)
    public TextView mPageView;
    @BindView(R.id.icon)
    public ImageView mIcon;
    @BindView(R.id.cover)
    public ImageView mCover;
    @BindView(R.id.countryPanel)
    public View mCountryPanel;

    /**
     * Read from the "JOURNAL_ID" intent extra in onCreate; getStringExtra gives null when the
     * extra is absent, and String.format then writes "null" into the request URL.
     */
    public String journalId;

    /**
     * Taken from dayHelper in initDayGroup; after a load its day items are linked by index to the
     * POI wrappers.
     */
    public DaysItemAdapter poiAdapter;
    public DaysGroupTag dayHelper;
    public TripRequest tripRequest;
    public String source;
    /**
     * Set when the options sheet is shown and cleared only when an item is selected; while it is
     * true, further taps on journalMore are ignored.
     */
    public boolean optionsOpen;

    /**
     * loading is true while a journal request is in flight, and requestPois refuses to start
     * another. It is cleared by the response in the callback while the views are still bound.
     */
    public boolean editable, loading;
    /**
     * Null until the first OK journal response; journalMore does nothing and buildCountryText
     * cannot run before then.
     */
    public Trip trip;

    @OnClick(R.id.journalMore)
    @Override
    public void onClick(View view) {
        // Handles R.id.more clicks from list rows and the journalMore button; this activity is
        // also handed as the click listener to the day group and the reading adapter.
        switch (view.getId()) {
            case R.id.more:
                // The clicked view's tag must be a JournalContentTag, or the cast throws.
                POIInTripRequest poi = ((JournalContentTag) view.getTag()).wrapper.getPoiInTripRequest();
                AppParams.instance.setSource("FROM_JOURNAL_DISCOVER_ITEM");
                startActivity(poi.compoundSpotDetailIntentFromMyTrip(this));
                break;
            case R.id.journalMore: {
                if (optionsOpen || trip == null) {
                    break;
                }
                optionsOpen = true;
                // The journal's numeric id from trip.common(), kept final for use inside the sheet
                // callback.
                final int banId = trip.common().id();
                String ownerId = trip.parseOwnerObjectId();

                // A null or empty owner id becomes "" so the equals call below cannot throw; ""
                // then only matches an empty member id, so isOwner is normally false.
                if (TextUtils.isEmpty(ownerId)) {
                    ownerId = "";
                }

                final boolean isOwner = ownerId.equals(member().getObjectId());
                final String finalOwnerId = ownerId;

                JournalOptBottomSheet.Callback a2 = new JournalOptBottomSheet.Callback() {
                    @Override
                    public void onItemSelected(int which) {
                        // Any selection, handled or not, re-enables the journalMore button.
                        optionsOpen = false;

                        switch (which) {
                            case 1:
                                SocialUtil.doLike(JournalReadingActivity.this, trip.socialEvent(), new RequestApi.Callback() {
                                    @Override
                                    public void onRequestApiResult(Context context, ReqCode type, Result result) {
                                        // Results that arrive after the window has lost focus, or
                                        // null results, are ignored.
                                        if (!hasWindowFocus() || result == null) {
                                            return;
                                        }

                                        result.isOK();
                                    }
                                });
                                break;
                            case 4:
                                JournalOptBottomSheet.deleteJournal(JournalReadingActivity.this, member(), banId, new RequestApi.Callback() {
                                    @Override
                                    public void onRequestApiResult(Context context, ReqCode type, Result result) {
                                    }
                                });
                                break;
                        }
                    }
                };

                // The entry label passed here is the same string that onCreate stores in source.
                new JournalOptBottomSheet()
                        .setIsOwner(isOwner)
                        .setTripDayCounts(trip.dayCount())
                        .setTripId(trip.tripId())
                        .setJournalId(banId)
                        .setCallback(a2)
                        .setJournalEntry("readJournalFromPublish")
                        .show(getSupportFragmentManager(), null);
                break;
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_read_journal);

        // Read before any request is made, because the background list building passes it to
        // createWrapperList.
        tripRequest = TripRequestMgr.getInstance().getCurrentTripRequest();

        // Runs before the recycler view is configured; DaysGroupTag receives the same
        // mRecyclerView instance.
        initDayGroup();
        TripPlansActivity.initActionBar(this, (Toolbar) $(R.id.toolBar));
        initRecyclerView();

        // Pull-to-refresh is turned off, so the layout only serves as a progress spinner.
        mSwipeRefreshLayout.setEnabled(false);

        journalId = getIntent().getStringExtra("JOURNAL_ID");
        source = "readJournalFromPublish";

        // loading is true only when the request was actually queued, so the spinner shows exactly
        // while a response is pending.
        loading = requestPois(journalId);

        mSwipeRefreshLayout.setRefreshing(loading);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void notifyNetworkStatus(int networkStatus, int status) {
    }

    /**
     * Returns true only if a request was handed to PoiBank. No request is made while another is
     * pending or when no member is signed in.
     */
    public boolean requestPois(String journalId) {
        boolean go = !loading && member() != null;

        if (go) {
            RequestApi.Callback callback = new RequestApi.Callback() {
                @Override
                public void onRequestApiResult(final Context context, ReqCode type, Result result) {
                    // A response that arrives after the views were unbound is dropped.
                    if (mSwipeRefreshLayout != null) {

                        // Results of any other type only stop the spinner.
                        if (result instanceof TripsRequest.TripsResult) {
                            if (result.isOK()) {
                                trip = ((TripsRequest.TripsResult) result).data();

                                final JournalBanner banner = trip.journalBanner();
                                final List<TripInfo> list = trip.pois();

                                // The wrapper list is built off the main thread; the views are
                                // touched only inside the runnable posted back with
                                // postOnMainThread.
                                Util.postOnNewThread("", new Runnable() {
                                    @Override
                                    public void run() {

                                        SparseArray insertTripInfo = new SparseArray<>();
                                        List<POIInTripRequest> poiInTripRequests = new ArrayList<>();

                                        // Each TripInfo's POIInTripRequest gets that TripInfo
                                        // attached, preserving the server's order.
                                        for (int i = 0; i < list.size(); i++) {
                                            TripInfo tripInfo = list.get(i);
                                            poiInTripRequests.add(tripInfo.poiInTripRequest().setTripInfo(tripInfo));
                                        }

                                        // Sorted with PoiInTripWrapperComparable, with an empty
                                        // SparseIntArray.
                                        final SortedList wrapperList = MyTripPlansEditItemAdapter.createWrapperList(context, tripRequest, trip.days(), poiInTripRequests, new SparseIntArray(), new PoiInTripWrapperComparable());
                                        JournalEditorActivity.applyBanner(source, banner, wrapperList);

                                        // The shared manager holds this same list, and the reading
                                        // adapter below is given that manager.
                                        PoiInTripWrapperMgr.getOrCreate(context).setSortedListWrappers(wrapperList);
                                        final List<PoiInTripWrapper> forMove = new ArrayList<>();

                                        // forMove keeps only POI wrappers, in sorted order. For
                                        // example, a list [non-POI, A, B] gives forMove [A, B], so
                                        // day item 0 gets A and day item 1 gets B.
                                        for (int i = 0, size = wrapperList.size(); i < size; i++) {
                                            PoiInTripWrapper wrapper = (PoiInTripWrapper) wrapperList.get(i);

                                            if (wrapper.isPoi()) {
                                                forMove.add(wrapper);
                                            }
                                        }

                                        // Link each adapter item with its wrapper in both directions
                                        if (poiAdapter != null) {
                                            List<DayItem> items = poiAdapter.getDayItems();

                                            // The pairing needs at least as many POI wrappers as
                                            // day items, or forMove.get(i) throws.
                                            for (int i = 0; i < items.size(); i++) {
                                                DayItem item = items.get(i);
                                                PoiInTripWrapper wrapper = forMove.get(i);
                                                item.setPoiWrapper(wrapper);
                                            }
                                        }

                                        // Computed on the worker thread, so only the finished
                                        // string is passed to the main thread.
                                        final String countryText = buildCountryText();

                                        Util.postOnMainThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                // With no area text, the country panel keeps
                                                // whatever visibility it had.
                                                if (!TextUtils.isEmpty(countryText)) {
                                                    mCountry.setText(countryText);
                                                    mCountryPanel.setVisibility(View.VISIBLE);
                                                }

                                                AppParams.instance.loadImage(mIcon, SharedTripRequest.imageUrl(trip.parseOwnerObjectId()));

                                                // The cover is loaded only when both common() and
                                                // its cover exist.
                                                Photo cover = trip.common() == null ? null : trip.common().cover();

                                                if (cover != null) {
                                                    AppParams.instance.loadImage(mCover, cover.photoLink());
                                                }

                                                JournalEditorAdapter tripPoiAdapter = new JournalEditorAdapter(context, false, mRecyclerView, wrapperList, JournalReadingActivity.this, PoiInTripWrapperMgr.getOrCreate(context));
                                                // Reading mode is set, and the banner is attached,
                                                // before the adapter is installed on the list.
                                                tripPoiAdapter.setIsReadingMode(true);
                                                tripPoiAdapter.setJournalBanner(trip.journalBanner());
                                                mRecyclerView.setAdapter(tripPoiAdapter);
                                            }
                                        });
                                    }
                                });

                            } else {
                                // Among failed results, only a no-result response gets the
                                // empty-state adapter; other failures leave the list as it was.
                                if (((TripsRequest.TripsResult) result).isNoResult()) {
                                    SelectTripAdapter adapter = new SelectTripAdapter<>(context, null, JournalReadingActivity.this);
                                    adapter.mIsEmpty = true;
                                    mRecyclerView.setAdapter(adapter);
                                }
                            }
                        }
                        // Stops the spinner for any result, success or failure. On success this
                        // happens before the posted work has finished.
                        mSwipeRefreshLayout.setRefreshing(loading = false);
                    }
                }
            };

            // For example, member id "m1", journal "j9" and language "en" give the URL
            // "api/journals/m1/j9?hl=en". The auth token joins the member's object id and token
            // with "_".
            PoiBank.Builder builder = new PoiBank.Builder<>()
                    .setContext(this)
                    .setDomain(PoiBank.Domain.JOURNALS)
                    .setAuthToken(member().getObjectId() + "_" + member().getToken())
                    .setUrl(String.format("api/journals/%1$s/%2$s?hl=%3$s", member().getObjectId(), journalId, AppParams.instance.languageCode()))
                    .setClass(TripsRequest.TripsResult.class);

            // go now means the bank accepted the request; if it did not, loading stays false in
            // onCreate and no spinner shows.
            go = PoiBank.instance().request(builder, ReqCode.GET_POIS_FOR_JOURNALS, callback);
        }

        return go;
    }

    /**
     * Needs a loaded trip with a non-null journal banner. Returns null when there are no areas.
     * Otherwise it uses the first three areas at most, each as its city name or, if that is empty,
     * its country name, and appends "..." when there are more than three. For example,
     * [Paris/France, ""/Japan, Rome/Italy, Oslo/Norway] gives "Paris, Japan, Rome...".
     */
    public String buildCountryText() {
        List<Area> areas;

        if ((areas = trip.journalBanner().areas()) == null || areas.isEmpty()) {
            return null;
        }

        List<String> texts = new ArrayList<>();

        int min = Math.min(3, areas.size());

        for (int i = 0; i < min; i++) {
            Area area = areas.get(i);
            texts.add(TextUtils.isEmpty(area.cityName()) ? area.countryName() : area.cityName());
        }

        String join = TextUtils.join(", ", texts.toArray());

        if (areas.size() > 3) {
            join += "...";
        }

        return join;
    }

    /**
     * Needs mDayGroup and mRecyclerView already bound.
     */
    public void initDayGroup() {
        mDayGroup.setAlpha(1f);
        dayHelper = new DaysGroupTag(this, mRecyclerView, this);
        dayHelper.setType(DaysGroupTag.Type.READING_JOURNAL);
        dayHelper.bindOperatedView(mDayGroup, null, false, false);

        // Must run after the DaysGroupTag is created and bound; requestPois reads this adapter's
        // day items.
        poiAdapter = dayHelper.getDaysItemAdapter();
    }

    public void initRecyclerView() {
        // A vertical, non-reversed list.
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);

        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mRecyclerView.setLayoutManager(layoutManager);
    }
}
