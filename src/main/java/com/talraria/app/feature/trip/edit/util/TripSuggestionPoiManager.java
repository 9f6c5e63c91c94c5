/*
 * Keeps per-day POI suggestion results for a trip-edit list and writes them onto the footer rows
 * of the adapter's sorted list. Finished requests reach handleRequestFinished through the exposed
 * request filter. Edits that change POIs or days schedule a refresh, which registers an adapter
 * data observer. After the next adapter change, the manager waits for the RecyclerView to settle
 * and then reloads. A reload either asks the server for suggestions, when the list holds no saved
 * POI, or re-applies the day-keyed cache. Server answers in onSuggestionsLoaded are merged into
 * that cache and into a set of empty-trip fallback days before being applied.
 */
package com.talraria.app.feature.trip.edit.util;

import android.content.Context;
import android.text.TextUtils;

import androidx.recyclerview.widget.RecyclerView;

import com.talraria.app.core.RequestApi;
import com.talraria.app.core.RequestApiExt;
import com.talraria.app.enumerated.ReqCode;
import com.talraria.app.feature.discover.DiscoverSuggestionsResult;
import com.talraria.app.feature.trip.edit.adapter.MyTripPlansEditItemAdapter;
import com.talraria.app.feature.trip.edit.adapter.tag.EdgeFooter1;
import com.talraria.app.feature.trip.edit.adapter.wrapper.PoiInTripWrapper;
import com.talraria.app.request.POIInTripRequest;
import com.talraria.app.request.Path;
import com.talraria.app.request.TripDaySuggestionPOIRequest;
import com.talraria.app.request.TripRequest;
import com.talraria.app.request.TripSuggestionPOIRequest;
import com.talraria.core.HttpRequest;
import com.talraria.core.Result;
import com.talraria.core.bank.result.Data;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import unnamed.CollectionsItemCallback;
import androidx.recyclerview.widget.SortedList;
import unnamed.vt2;

public class TripSuggestionPoiManager {

    /**
     * Delay between checks while the RecyclerView is still laying out, animating or scrolling; 16
     * ms is about one frame at 60 Hz.
     */
    private static final long ADAPTER_SETTLE_RETRY_DELAY_MS = 16L;

    /**
     * Cached suggestion result per day number. It survives adapter swaps because setAdapter copies
     * footer suggestions in before the adapter is replaced.
     */
    private final Map<Integer, TripDaySuggestionPOIRequest.TripDaySuggestionPOIResult> mSuggestionsByDay = new HashMap<>();
    /**
     * Days whose footer got an empty-trip fallback suggestion. takeEmptyTripFallbackDays drains
     * them once the trip holds a saved POI.
     */
    private final Set<Integer> mEmptyTripFallbackDays = new HashSet<>();
    /**
     * Handed out by getRequestFilter. It passes itself as the RequestFilter so
     * handleRequestFinished can classify the finished URL and tag into a Path.
     */
    private final RequestApiExt.RequestFinishFilter mRequestFilter = new RequestApiExt.RequestFinishFilter() {
        @Override
        public final void onRequestFinished(Context context, String apiUrl, String responseJson, Object tag) {
            TripSuggestionPoiManager.this.handleRequestFinished(apiUrl, tag, this);
        }
    };
    private MyTripPlansEditItemAdapter mAdapter;
    /**
     * Set by scheduleRefresh and cleared by reloadAdapterSuggestions. The observer and the posted
     * runnable check it to see whether a reload is still owed.
     */
    private boolean mPendingRefreshAfterAdapterUpdate;
    /**
     * Keeps at most one settle-check runnable posted at a time.
     */
    private boolean mIsWaitingAdapterSettled;
    /**
     * Last non-empty trip id seen; used when no wrapper in the list carries a TripRequest.
     */
    private String mTripId;
    /**
     * Observer that scheduleRefresh registered on mAdapter, or null when none is registered.
     */
    private vt2 mPendingObserver;
    /**
     * Set when REMOVE_DAYS finishes, so that the next GET_POIS_OF_TRIP completion triggers the
     * refresh instead.
     */
    private boolean mWaitForTripPoiReload;

    public final void setAdapter(final MyTripPlansEditItemAdapter adapter) {
        // Unregister while mAdapter is still the old adapter, because unregisterPendingObserver
        // removes the observer from mAdapter.
        unregisterPendingObserver();

        // Copies footer suggestions out of the old adapter so they can be re-applied to the new
        // one.
        saveSuggestionsFrom(mAdapter);

        mAdapter = adapter;

        // shouldNotifyItem false means no notifyItemChanged calls are made. isFreshResult false
        // leaves days without a cache entry untouched.
        refreshSuggestions(adapter, false, false, null);

        // A refresh requested while no adapter was set only raised the flag. It is carried over
        // here by registering an observer on the new adapter.
        if (mPendingRefreshAfterAdapterUpdate) {
            scheduleRefresh();
        }
    }

    public final RequestApiExt.RequestFinishFilter getRequestFilter() {
        return mRequestFilter;
    }

    /**
     * Harvests state from footer rows. Each non-null suggestion is stored under its row's day,
     * overwriting any earlier entry. The last non-empty trip id found becomes mTripId. A null
     * adapter or item list does nothing.
     */
    public final void saveSuggestionsFrom(final MyTripPlansEditItemAdapter adapter) {
        final SortedList poiWrappers = adapter == null ? null : adapter.getItems();
        final int poiWrapperLength = poiWrappers == null ? 0 : poiWrappers.size();

        for (int i = 0; i < poiWrapperLength; i++) {
            final PoiInTripWrapper poiInTripWrapper = (PoiInTripWrapper) poiWrappers.get(i);

            if (!isFooterWrapper(poiInTripWrapper)) {
                continue;
            }

            final TripDaySuggestionPOIRequest.TripDaySuggestionPOIResult cachedSuggestion = poiInTripWrapper.suggestion();

            if (cachedSuggestion != null) {
                mSuggestionsByDay.put(poiInTripWrapper.day(), cachedSuggestion);
            }

            final TripRequest tripRequest = poiInTripWrapper.tripRequest();
            String tripId = tripRequest == null
                    ? null
                    : tripRequest.objectId();

            if (!TextUtils.isEmpty(tripId)) {
                mTripId = tripId;
            }
        }
    }

    /**
     * Runs the reload owed by a scheduled refresh. Clearing the flag and the observer first stops
     * further adapter changes from starting it again.
     */
    public final void reloadAdapterSuggestions(final MyTripPlansEditItemAdapter adapter) {
        mPendingRefreshAfterAdapterUpdate = false;

        unregisterPendingObserver();

        // A Context is only available through an attached RecyclerView. Without one, no server
        // request is made and only the cache is re-applied.
        final Context context = adapter != null && adapter.getRecyclerView() != null
                ? adapter.getRecyclerView().getContext()
                : null;

        if (context != null) {
            final SortedList poiList = adapter == null ? null : adapter.getItems();

            // A trip without any saved POI asks the server for fresh suggestions.
            if (poiList != null && !hasPoiWithObjectId(poiList)) {
                requestSuggestions(context, adapter, null);

                return;
            }
        }

        // Re-applies cached suggestions with item notifications. isFreshResult false leaves days
        // with no cache entry unchanged.
        refreshSuggestions(adapter, true, false, null);
    }

    public final void handleRequestFinished(String apiUrl, Object tag, RequestApiExt.RequestFilter requestFilter) {
        final Path path = requestFilter.type(apiUrl, tag);

        // After REMOVE_DAYS, the next trip POI reload consumes the flag and schedules exactly one
        // refresh. Other GET_POIS_OF_TRIP completions fall through to the switch, which ignores
        // them.
        if (path == Path.GET_POIS_OF_TRIP && mWaitForTripPoiReload) {
            mWaitForTripPoiReload = false;

            scheduleRefresh();

            return;
        }

        switch (path) {
            case ADD_POI:
            case COPY_POI:
            case DELETE_POIS:
            case REPLACE_POI:
            case REINDEX_POI_SEQUENCE:
            case REARRANGE_POI_SEQUENCE:
            case REINDEX_DAY_SEQUENCE:
            case ADD_FLIGHT:
            case V2_PUT_HOTELS_INTO_TRIP: {
                scheduleRefresh();

                break;
            }
            case REMOVE_DAYS: {
                // Wait until the trip POIs are reloaded before refreshing.
                mWaitForTripPoiReload = true;

                break;
            }
        }
    }

    /**
     * Merges a server answer into the cache. With requestDays null or empty, the cache is replaced
     * wholesale; otherwise only the requested days are merged. A wrong result type, a failed
     * response or a response without data re-applies the existing cache with notifications.
     */
    public final void onSuggestionsLoaded(MyTripPlansEditItemAdapter adapter, ArrayList<Integer> requestDays, Result result) {
        if (!(result instanceof TripSuggestionPOIRequest.TripSuggestionPOIResult)) {
            refreshSuggestions(adapter, true, false, null);
            return;
        }

        TripSuggestionPOIRequest.TripSuggestionPOIResult resp = (TripSuggestionPOIRequest.TripSuggestionPOIResult) result;

        if (!resp.isOK() || !resp.hasSuggestionData()) {
            refreshSuggestions(adapter, true, false, null);
            return;
        }

        SortedList poiList = adapter == null ? null : adapter.getItems();
        // An empty list leaves the cache untouched and applies nothing.
        if ((poiList == null ? 0 : poiList.size()) == 0) {
            return;
        }

        // Keeps only non-null positive days, so [0, 2, null, 3] gives {2, 3}.
        HashSet<Integer> requestedDays = new HashSet<>();

        int requestDaysLength = requestDays == null ? 0 : requestDays.size();

        for (int i = 0; i < requestDaysLength; i++) {
            Integer day = requestDays.get(i);
            if (day != null && day > 0) {
                requestedDays.add(day);
            }
        }
        // Day numbers that hold at least one saved POI.
        HashSet<Integer> adapterDays = collectPoiIds(poiList);
        // Every positive day the server answered for, even a day whose item list is empty.
        HashSet<Integer> suggestionDays = new HashSet<>();

        List<TripSuggestionPOIRequest.DaySuggestion> resultDays = resp.days();
        int resultDaysLength = resultDays == null ? 0 : resultDays.size();

        for (int i = 0; i < resultDaysLength; i++) {
            TripSuggestionPOIRequest.DaySuggestion suggestion = resultDays.get(i);

            if (suggestion != null && suggestion.day() > 0) {
                suggestionDays.add(suggestion.day());
            }
        }
        boolean isEmptyTrip = !hasPoiWithObjectId(poiList);
        Map<Integer, TripDaySuggestionPOIRequest.TripDaySuggestionPOIResult> resultsByDay = new HashMap<>();
        // Tracked across all days, including non-positive ones, so an empty trip can still show
        // the first usable suggestion.
        TripSuggestionPOIRequest.DaySuggestion firstNonEmptySuggestion = null;
        resultDays = resp.days();
        resultDaysLength = resultDays == null ? 0 : resultDays.size();

        for (int i = 0; i < resultDaysLength; i++) {
            TripSuggestionPOIRequest.DaySuggestion suggestion = resultDays.get(i);
            if (suggestion == null) {
                continue;
            }
            if (firstNonEmptySuggestion == null
                    && suggestion.items() != null
                    && !suggestion.items().isEmpty()) {
                firstNonEmptySuggestion = suggestion;
            }

            int day = suggestion.day();

            // Days with no items get no entry here, so they fall to the fallback, keep or error
            // branches below.
            if (day > 0 && suggestion.items() != null && !suggestion.items().isEmpty()) {
                resultsByDay.put(day, suggestion.toDayResult());
            }
        }
        // An empty trip shows the first non-empty suggestion on day 1.
        if (isEmptyTrip && firstNonEmptySuggestion != null) {
            resultsByDay.put(1, firstNonEmptySuggestion.toDayResult());
        }
        // When the list still has no saved POI and any day has items, day 1 becomes a fallback
        // day. Example: an empty trip where only day 3 has items gives resultsByDay {3, 1}, both
        // holding day 3's result, and a fallback set of {1}.
        boolean isEmptyTripAfterLoad = !hasPoiWithObjectId(poiList);
        Set<Integer> emptyTripFallbackDays = new HashSet<>();

        if (isEmptyTripAfterLoad) {
            List<TripSuggestionPOIRequest.DaySuggestion> fallbackDays = resp.days();
            int fallbackDaysLength = fallbackDays == null ? 0 : fallbackDays.size();

            for (int i = 0; i < fallbackDaysLength; i++) {
                TripSuggestionPOIRequest.DaySuggestion suggestion = fallbackDays.get(i);

                if (suggestion != null
                        && suggestion.items() != null
                        && !suggestion.items().isEmpty()) {
                    emptyTripFallbackDays.add(1);

                    break;
                }
            }
        }
        // Full refresh: replace the cache and the fallback set, then apply as fresh with errorDays
        // null. Every footer without a cache entry is then marked loaded with no suggestion.
        if (requestedDays.isEmpty()) {
            mSuggestionsByDay.clear();
            mEmptyTripFallbackDays.clear();
            mSuggestionsByDay.putAll(resultsByDay);
            mEmptyTripFallbackDays.addAll(emptyTripFallbackDays);
            refreshSuggestions(adapter, true, true, null);

            return;
        }

        HashSet<Integer> errorDays = new HashSet<>();

        // Per-day merge. A new result replaces the cached one. Otherwise a fallback day is
        // recorded with its cache entry removed. Any remaining day that is not kept is cleared and
        // reported as an error day.
        for (Integer day : requestedDays) {
            TripDaySuggestionPOIRequest.TripDaySuggestionPOIResult daySuggestion = resultsByDay.get(day);

            if (daySuggestion != null) {
                mSuggestionsByDay.remove(day);
                mEmptyTripFallbackDays.remove(day);
                mSuggestionsByDay.put(day, daySuggestion);
            } else if (emptyTripFallbackDays.contains(day)) {
                mSuggestionsByDay.remove(day);
                mEmptyTripFallbackDays.remove(day);
                mEmptyTripFallbackDays.add(day);
            } else if (!suggestionDays.contains(day) && adapterDays.contains(day)) {
                // The day has POIs but got no new suggestion; keep the cached one.
            } else {
                mSuggestionsByDay.remove(day);
                mEmptyTripFallbackDays.remove(day);
                errorDays.add(day);
            }
        }

        // With isFreshResult set and errorDays non-null, only the error days are marked loaded and
        // empty. Other uncached days keep their current footer state.
        refreshSuggestions(adapter, true, true, errorDays);
    }

    /**
     * Convenience entry that applies the cache to the adapter's current item list.
     */
    public final void refreshSuggestions(
            final MyTripPlansEditItemAdapter adapter,
            boolean shouldNotifyItem,
            boolean isFreshResult,
            HashSet<Integer> errorDays) {
        applySuggestionsToWrappers(
                adapter,
                adapter == null ? null : adapter.getItems(),
                shouldNotifyItem,
                isFreshResult,
                errorDays);
    }

    /**
     * Writes cached suggestions onto each footer row and marks it loaded. A footer without a cache
     * entry is cleared only in the fresh or fallback cases. A footer whose day has no POI, in a
     * trip that has POIs, is cleared. Any other footer gets its result attached after its items
     * are enriched.
     */
    public final void applySuggestionsToWrappers(final MyTripPlansEditItemAdapter adapter,
                                                 final SortedList poiList,
                                                 boolean shouldNotifyItem,
                                                 boolean isFreshResult,
                                                 HashSet<Integer> errorDays) {
        int poiListLength = poiList == null ? 0 : poiList.size();
        if (poiListLength == 0) {
            return;
        }

        boolean isTripWithPoi = hasPoiWithObjectId(poiList);
        HashSet<Integer> adapterDays = collectPoiIds(poiList);
        // Once the trip has a saved POI, fallback days are drained, which also drops their cache
        // entries, so their footers are cleared below.
        Set<Integer> emptyTripFallbackDays = isTripWithPoi ? takeEmptyTripFallbackDays() : new HashSet<>();

        for (int i = 0; i < poiListLength; i++) {
            PoiInTripWrapper poiInTripWrapper = (PoiInTripWrapper) poiList.get(i);

            if (!isFooterWrapper(poiInTripWrapper)) {
                continue;
            }

            TripDaySuggestionPOIRequest.TripDaySuggestionPOIResult daySuggestion = mSuggestionsByDay.get(poiInTripWrapper.day());

            if (daySuggestion == null) {
                // With isFreshResult set and errorDays null, every uncached footer is marked
                // loaded. With errorDays {2}, the footer of day 2 is cleared while an uncached
                // footer of day 4 stays as it was.
                if ((isFreshResult && (errorDays == null || errorDays.contains(poiInTripWrapper.day())))
                        || emptyTripFallbackDays.contains(poiInTripWrapper.day())) {
                    poiInTripWrapper.setSuggestion(null);
                    poiInTripWrapper.setSuggestionLoaded(true);
                    poiInTripWrapper.setSuggestionLoading(false);

                    if (shouldNotifyItem && adapter != null) adapter.notifyItemChanged(i);
                }
                continue;
            }
            int dayIndex = poiInTripWrapper.day();

            // In a trip that has POIs, a suggestion cached for a day without any POI is hidden.
            // Its cache entry stays.
            if (isTripWithPoi && !adapterDays.contains(dayIndex)) {
                poiInTripWrapper.setSuggestion(null);
                poiInTripWrapper.setSuggestionLoaded(true);
                poiInTripWrapper.setSuggestionLoading(false);

                if (shouldNotifyItem && adapter != null) adapter.notifyItemChanged(i);
                continue;
            }
            final int count = EdgeFooter1.SUGGESTION_COUNT;

            // Only OK results contribute items to enrich.
            List<Data> suggestionItems = daySuggestion.isOK() ? daySuggestion.data() : null;
            int suggestionItemsLength = suggestionItems == null || suggestionItems.isEmpty() ? 0 : suggestionItems.size();

            for (int j = 0; j < suggestionItemsLength; j++) {
                final Data data = suggestionItems.get(j);
                final DiscoverSuggestionsResult.Extra extra = data == null ? null : data.extras();
                Data poiData = extra == null ? null : extra.poi();

                // Copies address, approximation flag, categories and original name from the nested
                // POI onto the suggestion item itself. This changes the cached data in place.
                if (poiData != null) {
                    data
                            .setAddress(poiData.address())
                            .setAddressApprox(poiData.isAddressApprox())
                            .setCategories(poiData.categories())
                            .setOriginalName(poiData.originalName())
                    ;
                }
            }

            poiInTripWrapper.setSuggestion(daySuggestion);
            poiInTripWrapper.setSuggestionLoaded(true);
            poiInTripWrapper.setSuggestionLoading(false);

            if (shouldNotifyItem && adapter != null) adapter.notifyItemChanged(i);
        }
    }

    /**
     * Returns a copy of the fallback days. When the set is non-empty, it also removes their cache
     * entries and clears the set, so each fallback day is handed out only once.
     */
    public final HashSet<Integer> takeEmptyTripFallbackDays() {
        HashSet<Integer> days = new HashSet<>(mEmptyTripFallbackDays);

        if (mEmptyTripFallbackDays.isEmpty()) {
            return days;
        }

        for (Integer day : days) {
            mSuggestionsByDay.remove(day);
        }

        mEmptyTripFallbackDays.clear();

        return days;
    }

    /**
     * Returns the day numbers of rows that are real POI items, not placeholders, with a non-empty
     * object id. poiList must not be null.
     */
    public static HashSet<Integer> collectPoiIds(final SortedList poiList) {
        final HashSet<Integer> hashSet = new HashSet<>();
        final int length = poiList.size();

        for (int i = 0; i < length; i++) {
            final PoiInTripWrapper poiInTripWrapper = (PoiInTripWrapper) poiList.get(i);
            if (poiInTripWrapper == null
                    || !PoiInTripWrapper.isPoiItem(poiInTripWrapper)
                    || poiInTripWrapper.isPlaceholder()) {
                continue;
            }
            final POIInTripRequest poiRequest = poiInTripWrapper.poiInTripRequest();
            if (poiRequest == null || TextUtils.isEmpty(poiRequest.getObjectId())) {
                continue;
            }
            hashSet.add(poiInTripWrapper.day());
        }

        return hashSet;
    }

    /**
     * Uses the same test as collectPoiIds but stops at the first match. poiList must not be null.
     */
    public static boolean hasPoiWithObjectId(final SortedList poiList) {
        final int length = poiList.size();

        for (int i = 0; i < length; i++) {
            final PoiInTripWrapper poiInTripWrapper = (PoiInTripWrapper) poiList.get(i);
            if (poiInTripWrapper == null
                    || !PoiInTripWrapper.isPoiItem(poiInTripWrapper)
                    || poiInTripWrapper.isPlaceholder()) {
                continue;
            }
            final POIInTripRequest poiRequest = poiInTripWrapper.poiInTripRequest();
            if (poiRequest == null || TextUtils.isEmpty(poiRequest.getObjectId())) {
                continue;
            }
            return true;
        }

        return false;
    }

    /**
     * A footer row has a real day (not -1) and carries the EdgeFooter or MixHeaderFooter tag.
     * Suggestions are only read from or written to such rows.
     */
    public static boolean isFooterWrapper(PoiInTripWrapper poiInTripWrapper) {
        return poiInTripWrapper != null
                && poiInTripWrapper.day() != -1
                && (poiInTripWrapper.hasTag("EdgeFooter")
                || poiInTripWrapper.hasTag("MixHeaderFooter"));
    }

    /**
     * Marks a refresh as owed and registers at most one observer, so the reload runs after the
     * adapter's next change rather than now. With no adapter only the flag is set, and setAdapter
     * picks it up later.
     */
    public final void scheduleRefresh() {
        final RecyclerView.Adapter<?> adapter = mAdapter;
        mPendingRefreshAfterAdapterUpdate = true;

        if (adapter == null) {
            return;
        }

        if (mPendingObserver != null) {
            return;
        }

        // Each callback of the observer routes to onAdapterChanged, so any kind of adapter
        // notification counts as the trigger.
        adapter.registerAdapterDataObserver(mPendingObserver = new vt2() {
            @Override
            public final void a() {
                TripSuggestionPoiManager.this.onAdapterChanged();
            }

            @Override
            public final void b(int positionStart, int itemCount) {
                TripSuggestionPoiManager.this.onAdapterChanged();
            }

            @Override
            public final void c(int positionStart, int itemCount, Object payload) {
                TripSuggestionPoiManager.this.onAdapterChanged();
            }

            @Override
            public final void d(int positionStart, int itemCount) {
                TripSuggestionPoiManager.this.onAdapterChanged();
            }

            @Override
            public final void e(int positionStart, int itemCount) {
                TripSuggestionPoiManager.this.onAdapterChanged();
            }

            @Override
            public final void f(int fromPosition, int toPosition) {
                TripSuggestionPoiManager.this.onAdapterChanged();
            }
        });
    }

    public final void onAdapterChanged() {
        final MyTripPlansEditItemAdapter adapter = mAdapter;

        // If no reload is owed any more, the observer is dropped.
        if (adapter == null || !mPendingRefreshAfterAdapterUpdate) {
            unregisterPendingObserver();
            return;
        }

        // Re-applies the cache at once, without notifications, so wrappers match the cache before
        // the deferred reload.
        refreshSuggestions(adapter, false, false, null);

        final RecyclerView recyclerView = adapter.getRecyclerView();

        // When the adapter is not attached there is nothing to wait for, so it reloads
        // immediately.
        if (recyclerView == null) {
            reloadAdapterSuggestions(adapter);

            return;
        }

        // A settle-check runnable is already posted and will cover this change too.
        if (mIsWaitingAdapterSettled) {
            return;
        }

        mIsWaitingAdapterSettled = true;
        // Posting moves the reload out of the current adapter callback. RecyclerView does not
        // allow item change notifications while it is computing layout.
        recyclerView.post(new Runnable() {
            @Override
            public void run() {
                MyTripPlansEditItemAdapter adapter = mAdapter;

                // The owed reload may have been done or cancelled by another path before this ran.
                if (adapter == null || !mPendingRefreshAfterAdapterUpdate) {
                    mIsWaitingAdapterSettled = false;
                    unregisterPendingObserver();
                    return;
                }

                RecyclerView recyclerView = adapter.getRecyclerView();

                if (recyclerView != null) {
                    final RecyclerView.ItemAnimator animator = recyclerView.getItemAnimator();
                    // Retry until layout, animations and scrolling have settled.
                    final boolean hasPendingOperations = recyclerView.isComputingLayout()
                            || recyclerView.hasPendingAdapterUpdates()
                            || (animator != null && animator.isRunning())
                            || recyclerView.getScrollState() != RecyclerView.SCROLL_STATE_IDLE;

                    if (hasPendingOperations) {
                        // Re-posts this same runnable every 16 ms. mIsWaitingAdapterSettled stays
                        // true meanwhile, so new adapter changes do not post duplicates.
                        recyclerView.postDelayed(this, ADAPTER_SETTLE_RETRY_DELAY_MS);
                        return;
                    }
                }

                mIsWaitingAdapterSettled = false;

                reloadAdapterSuggestions(adapter);
            }
        });
    }

    /**
     * Removes the observer from the current mAdapter, so it must run before mAdapter is replaced.
     */
    public final void unregisterPendingObserver() {
        final vt2 observer = mPendingObserver;

        if (observer != null && mAdapter != null) {
            mAdapter.unregisterAdapterDataObserver(observer);
        }

        mPendingObserver = null;
    }

    /**
     * Caches the current footer suggestions first. If the trip now has a saved POI, footers of
     * fallback days are cleared. It then resolves the trip id and issues a GET; the callback
     * receives this manager, the adapter and requestDays.
     */
    public final void requestSuggestions(Context ctx, final MyTripPlansEditItemAdapter adapter, final ArrayList<Integer> requestDays) {
        saveSuggestionsFrom(adapter);

        final SortedList poiList = adapter == null ? null : adapter.getItems();

        if (poiList != null && hasPoiWithObjectId(poiList)) {
            final Set<Integer> emptyTripFallbackDays = takeEmptyTripFallbackDays();
            if (!emptyTripFallbackDays.isEmpty()) {
                final SortedList currentPoiList = adapter == null ? null : adapter.getItems();
                final int currentPoiListLength = currentPoiList == null ? 0 : currentPoiList.size();

                for (int i = 0; i < currentPoiListLength; i++) {
                    final PoiInTripWrapper poiInTripWrapper = (PoiInTripWrapper) currentPoiList.get(i);
                    if (!isFooterWrapper(poiInTripWrapper)
                            || !emptyTripFallbackDays.contains(poiInTripWrapper.day())) {
                        continue;
                    }

                    poiInTripWrapper.setSuggestion(null);
                    poiInTripWrapper.setSuggestionLoaded(true);
                    poiInTripWrapper.setSuggestionLoading(false);
                    // adapter is non-null here because the list being walked came from it.
                    adapter.notifyItemChanged(i);
                }
            }
        }

        final SortedList poiListForTrip = adapter == null ? null : adapter.getItems();
        final int poiListForTripLength = poiListForTrip == null ? 0 : poiListForTrip.size();
        TripRequest tripReq = null;

        for (int i = 0; i < poiListForTripLength; i++) {
            PoiInTripWrapper wrapper = ((PoiInTripWrapper) poiListForTrip.get(i));
            TripRequest wrapperTrip = wrapper == null ? null : wrapper.tripRequest();

            if (wrapperTrip != null) {
                tripReq = wrapperTrip;
                break;
            }
        }
        // The first wrapper's TripRequest takes precedence over mTripId, even when its id is
        // empty; an empty id means no request is made.
        final String tripId = tripReq == null ? mTripId : tripReq.objectId();

        if (TextUtils.isEmpty(tripId)) {
            return;
        }

        mTripId = tripId;

        final RequestApi api = new RequestApi<>(ctx, TripSuggestionPOIRequest.API(tripId), TripSuggestionPOIRequest.TripSuggestionPOIResult.class, new CollectionsItemCallback(this, adapter, requestDays, (byte) 18));
        api.setMethod(HttpRequest.Method.GET);
        api.setRequest(new TripSuggestionPOIRequest());
        api.execute(ReqCode.TRIP_SUGGESTION_POIS);
    }
}
