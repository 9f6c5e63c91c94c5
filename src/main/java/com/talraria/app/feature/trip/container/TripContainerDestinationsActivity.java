/*
 * Lets the user pick trip destination cities, each shown as a chip above a searchable city list.
 * onCreate asks for hot cities, reads the mode from the intent and seeds chips from the edited
 * trip and from the legacy-city extra. It then wires the search helpers. Typing runs searchCities,
 * and only the reply matching mLastRequest is shown; picking a result goes through selectCity and
 * toggleChip. These keep the chip views, mChips and mSelectedIds in step. Next either opens the
 * calendar screen with the ids or returns the chips as a result; Update returns the chips.
 */
package com.talraria.app.feature.trip.container;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.talraria.app.R;
import com.talraria.app.core.OffLineActivity;
import com.talraria.app.feature.explore.enter.callback.CitySearchResultsHelper;
import com.talraria.app.feature.explore.enter.callback.CitySearchView;
import com.talraria.app.feature.explore.enter.callback.CitySearchViewHelper;
import com.talraria.app.feature.explore.enter.callback.PoiRecordsAdapter;
import com.talraria.app.request.TripContainerRequest;
import com.talraria.app.util.Util;
import com.talraria.core.bank.PoiBank;
import com.talraria.core.bank.request.AutoCompleteRequest;
import com.talraria.core.bank.request.GetHotCitiesRequest;
import com.talraria.core.bank.result.AutoCompleteV2;
import com.talraria.core.bank.result.City;
import com.talraria.core.bank.result.Data;
import com.talraria.core.bank.result.POIV2;
import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipGroup;

import java.util.ArrayList;
import java.util.List;

import unnamed.CityIdMatcher;
import filter.ListFilter;
import androidx.core.content.IntentCompat;
import androidx.appcompat.widget.SearchView.OnQueryTextListener;
import unnamed.SearchResultCallback;

public class TripContainerDestinationsActivity extends OffLineActivity implements View.OnClickListener {

    /**
     * Intent key for AutoCompleteV2 items that onCreate turns into chips after any mode-2 seeding.
     */
    public static final String _LEGACY_CITIES = "LEGACY_CITIES";
    /**
     * Result key under which mode 5 returns the chip items when Next is tapped.
     */
    public static final String _DESTINATION = "DESTINATION";
    static final int ASK_TYPE = 2;
    /**
     * The item behind each chip, kept in step with mSelectedIds and with the ChipGroup's views.
     */
    private final List<AutoCompleteV2> mChips = new ArrayList<>();
    /**
     * One target city id per added chip, 0 for items without extras; Next is enabled only while it
     * is non-empty, and onCreate hands it to the results adapter.
     */
    private final List<Integer> mSelectedIds = new ArrayList<>();
    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout mSwipeRefreshLayout;
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.chipGroup)
    ChipGroup mChipGroup;
    @BindView(R.id.input)
    CitySearchView mSearchView;
    @BindView(R.id.next)
    View mNext;
    @BindView(R.id.update)
    View mUpdate;
    /**
     * Read from MODE_EDIT with default 1: modes 1 and 5 show Next, mode 2 shows Update, and mode 5
     * also changes what Next does.
     */
    private int mMode;
    /**
     * Filled by the hot-cities reply; stays null if that reply is empty or never arrives, and then
     * clearing the query shows nothing new.
     */
    private List<AutoCompleteV2> mSuggestedCities;
    /**
     * Set before each autocomplete request is sent; the reply callback ignores any reply whose
     * request differs.
     */
    private PoiBank.Request mLastRequest;
    /**
     * Only ever set to true, once an autocomplete reply is shown; from then on the hot-cities
     * reply no longer redraws the list.
     */
    private boolean mIsQueriedCities;
    private CitySearchResultsHelper mResultsHelper;
    private CitySearchViewHelper mCitySearchViewHelper;

    final OnQueryTextListener mTextListener = new OnQueryTextListener() {
        @Override
        public final boolean onQueryTextChange(String text) {
            // Text changes while the window has no focus start no search.
            if (hasWindowFocus()) {
                // Non-blank text starts a search; empty or whitespace-only text falls back to the
                // hot-city suggestions when there are any.
                if (!TextUtils.isEmpty(text) && !text.trim().isEmpty()) {
                    searchCities(mCitySearchViewHelper, text);
                } else if ((TextUtils.isEmpty(text) || text.trim().isEmpty())
                    && mSuggestedCities != null && !mSuggestedCities.isEmpty()) {
                    mCitySearchViewHelper.showResults(mSuggestedCities);
                }
            }
            // Returning false leaves the search view's default handling in place for both change
            // and submit.
            return false;
        }

        @Override
        public final boolean onQueryTextSubmit(String queryText) {
            return false;
        }
    };

    // Accessors used by the query callbacks
    public static CitySearchViewHelper getCitySearchViewHelper(TripContainerDestinationsActivity activity) {
        return activity.mCitySearchViewHelper;
    }

    public static boolean isQueriedCities(TripContainerDestinationsActivity activity) {
        return activity.mIsQueriedCities;
    }

    public static PoiBank.Request getLastRequest(TripContainerDestinationsActivity activity) {
        return activity.mLastRequest;
    }

    public static List<AutoCompleteV2> getSuggestedCities(TripContainerDestinationsActivity activity) {
        return activity.mSuggestedCities;
    }

    /**
     * Offers no way to reset the flag to false.
     */
    public static void setQueriedCities(TripContainerDestinationsActivity activity) {
        activity.mIsQueriedCities = true;
    }

    public static void setSuggestedCities(TripContainerDestinationsActivity activity, ArrayList<AutoCompleteV2> suggestedCities) {
        activity.mSuggestedCities = suggestedCities;
    }

    /**
     * Accepts an item only if it has a non-zero target city id or non-empty query text, and
     * returns whether it did. A non-zero id that is already selected is removed, taking every
     * matching chip record and chip view with it. Anything else adds a new chip. For example,
     * calling it twice with city 12 first adds a chip and 12, then removes both; an item with id 0
     * but query text always adds a chip and another 0.
     */
    public final boolean toggleChip(AutoCompleteV2 data) {
        boolean result;

        final POIV2.SearchV2Extras extra = data.extras();
        final int cityId = extra == null ? 0 : extra.targetCityId();
        final String queryText = data.queryText();
        result = cityId != 0 || !TextUtils.isEmpty(queryText);

        if (result) {
            if (cityId != 0 && mSelectedIds.contains(cityId)) {
                final List<AutoCompleteV2> find = ListFilter.filter(mChips, new CityIdMatcher(cityId, (byte) 4));
                final List<AutoCompleteV2> due = new ArrayList<>(find);
                mChips.removeAll(due);

                final List<Integer> indexes = new ArrayList<>();
                for (int i = 0; i < mChipGroup.getChildCount(); i++) {
                    final View view = mChipGroup.getChildAt(i);
                    final Object d = view.getTag();

                    if (d instanceof AutoCompleteV2) {
                        final AutoCompleteV2 chipData = (AutoCompleteV2) d;

                        if (chipData.extras() != null && chipData.extras().targetCityId() == cityId) {
                            indexes.add(i);
                        }
                    }
                }
                for (int i = 0; i < indexes.size(); i++) {
                    mChipGroup.removeViewAt(indexes.get(i));
                }
                // Boxing makes this remove the value rather than the element at index cityId; only
                // the first equal entry goes.
                mSelectedIds.remove(Integer.valueOf(cityId));
            } else {
                final Chip chip = (Chip) LayoutInflater.from(this).inflate(R.layout.activity_trip_destination_chip, null);
                chip.setText(data.nameWithoutTag());
                chip.setTag(data);
                // Close-icon taps reach onClick, whose chip case undoes this add using the item
                // stored in the tag.
                chip.setOnCloseIconClickListener(this);
                mChipGroup.addView(chip);
                mChips.add(data);
                mSelectedIds.add(cityId);
            }

            // Id-0 entries count as selections here, so a chip built only from query text enables
            // Next.
            mNext.setEnabled(!mSelectedIds.isEmpty());
        }

        return result;
    }

    public final void selectCity(AutoCompleteV2 item) {
        if (toggleChip(item)) {
            // The search field is reset only when toggleChip accepted the item; a rejected item
            // leaves the query as typed.
            mCitySearchViewHelper.reset();
        }
    }

    /**
     * Starts the spinner, records the new request as mLastRequest before sending it, and gives the
     * reply to a fresh callback. Each keystroke makes a new request, so replies for earlier text
     * still arrive but fail the callback's equality check.
     */
    public final void searchCities(CitySearchViewHelper citySearchViewHelper, String query) {
        mSwipeRefreshLayout.setRefreshing(true);

        final TripContainerDestinationsActivity$2 callback = new TripContainerDestinationsActivity$2(this, citySearchViewHelper);

        final PoiBank.Request r = new AutoCompleteRequest(2).setFrom("create").setQ(query);
        mLastRequest = r;

        PoiBank.Builder builder = new PoiBank.Builder<>()
            .setContext(this)
            .setRequest(r)
            .setUrl("v2/autocomplete")
            .setClass(AutoCompleteV2.class)
            .setSeconds(180.0F)
            .setPoiBankQueryCallback(callback);

        PoiBank.instance().request(builder);
    }

    @Override
    @OnClick({R.id.next, R.id.update})
    public void onClick(View view) {
        // The chip case is reached through the close-icon listener set in toggleChip, while next
        // and update come from the click binding.
        final int id = view.getId();
        switch (id) {
            case R.id.chip: {
                final AutoCompleteV2 data = (AutoCompleteV2) view.getTag();
                final POIV2.SearchV2Extras extra = data.extras();

                // Reverses one chip: removes its view, one matching id and its item, then clears
                // the selected mark on matching rows in the results adapter so the list redraws
                // them unselected.
                mChipGroup.removeView(view);

                final int cityId = extra == null ? 0 : extra.targetCityId();
                mSelectedIds.remove(Integer.valueOf(cityId));
                mChips.remove(data);
                mNext.setEnabled(!mSelectedIds.isEmpty());

                final PoiRecordsAdapter adapter = mResultsHelper == null ? null : mResultsHelper.getPoiRecordsAdapter();
                final List<AutoCompleteV2> records = adapter == null ? null : adapter.data();
                if (records != null) {
                    final List<AutoCompleteV2> find = ListFilter.filter(records, new CityIdMatcher(cityId, (byte) 3));
                    final List<AutoCompleteV2> due = new ArrayList<>(find);
                    for (int i = 0; i < due.size(); i++) {
                        final AutoCompleteV2 model = due.get(i);
                        final int index = records.indexOf(model);
                        if (index >= 0) {
                            model.setSelected(false);
                            adapter.notifyItemChanged(index);
                        }
                    }
                }
                break;
            }
            case R.id.next:
                // Any mode other than 5 opens the calendar screen with a copy of the incoming
                // intent, so its extras carry forward with the ids added. The cast holds because
                // mSelectedIds is created as an ArrayList.
                if (mMode != 5) {
                    startActivity(
                        new Intent(getIntent())
                            .setClass(TripContainerDestinationsActivity.this, TripContainerCalendarActivity.class)
                            .putIntegerArrayListExtra("_DATA_DESTINATION", (ArrayList<Integer>) mSelectedIds)
                    );
                } else {
                    // Mode 5 hands the chip items back to the caller under DESTINATION and closes.
                    setResult(RESULT_OK, new Intent()
                        .putParcelableArrayListExtra(_DESTINATION, (ArrayList<AutoCompleteV2>) mChips)
                    );
                    supportFinishAfterTransition();
                }
                break;
            case R.id.update:
                // Update returns the chip items under _DATA_DESTINATION; the intent's component
                // only carries the data and starts nothing.
                setResult(RESULT_OK, new Intent(this, TripContainerCalendarActivity.class)
                    .putParcelableArrayListExtra("_DATA_DESTINATION", (ArrayList<AutoCompleteV2>) mChips)
                );
                supportFinishAfterTransition();
                break;
        }
    }

    @Override
    public final void onCreate(Bundle b) {
        super.onCreate(b);

        setContentView(R.layout.activity_trip_container_destination);

        // Trip being edited, whose user cities seed chips in mode 2; absent for other callers.
        final TripContainerRequest.TripContainer c = getIntent().getParcelableExtra("MODE_EDIT_DATA");
        final List<City> cities = c == null ? null : c.userCities();

        // A new instance still has this field null here, so the hot-cities request goes out and
        // its reply is handled asynchronously by the $3 callback.
        if (mSuggestedCities == null) {
            final TripContainerDestinationsActivity$3 callback = new TripContainerDestinationsActivity$3(this);

            PoiBank.Builder builder = new PoiBank.Builder<>()
                .setContext(this)
                .setUrl("v2/cities/hots")
                .setClass(GetHotCitiesRequest.GetHotCitiesResult.class)
                .setPoiBankQueryCallback(callback);

            PoiBank.instance().request(builder);
        }

        mMode = getIntent().getIntExtra("MODE_EDIT", 1);

        switch (mMode) {
            case 1:
            case 5: {
                mNext.setVisibility(View.VISIBLE);
                mUpdate.setVisibility(View.GONE);

                // Modes 1 and 5 give the search field a 40dp right margin; requestLayout applies
                // the changed params.
                final ViewGroup.MarginLayoutParams p = (ViewGroup.MarginLayoutParams) mSearchView.getLayoutParams();
                p.rightMargin = (int) Util.dpToPx(40);
                mSearchView.requestLayout();
                break;
            }
            // Each trip city is wrapped with extras built from the city so toggleChip can read a
            // target city id; a city id listed twice is added and then removed again.
            case 2: {
                mNext.setVisibility(View.GONE);
                mUpdate.setVisibility(View.VISIBLE);
                // Original destinations
                if (cities != null && !cities.isEmpty()) {
                    int index = 0;
                    while (index < cities.size()) {
                        final City city = cities.get(index);
                        final AutoCompleteV2 autoCompleteItem = new AutoCompleteV2()
                            .setExtras(new POIV2.SearchV2Extras(new Data().setCity(city)))
                            .setQueryText(city.name())
                            .setName(city.name());
                        toggleChip(autoCompleteItem);
                        index++;
                    }
                }
                break;
            }
        }

        initActionBar(this, (Toolbar) $(R.id.toolBar));
        mSwipeRefreshLayout.setEnabled(false);
        makeStatusTransparent(R.color.white, true);

        final SearchResultCallback callback = new SearchResultCallback(this, (byte) 27);

        // Runs after mode-2 seeding, so a legacy item whose city id already has a chip toggles
        // that chip off instead of adding one.
        final List<AutoCompleteV2> legacyCities = IntentCompat.getParcelableArrayListExtra(getIntent(), _LEGACY_CITIES, AutoCompleteV2.class);
        if (legacyCities != null) {
            for (int i = 0; i < legacyCities.size(); i++) {
                final AutoCompleteV2 item = legacyCities.get(i);
                toggleChip(item);
            }
        }

        // Built after the chips are seeded, so the adapter gets the id list with the seeded ids
        // already in it.
        mResultsHelper = new CitySearchResultsHelper(mRecyclerView, ASK_TYPE, null, null, callback);
        mResultsHelper.updateList(true);
        mResultsHelper.getPoiRecordsAdapter().setSelectedIds(mSelectedIds);

        mCitySearchViewHelper = new CitySearchViewHelper(this, ASK_TYPE, mSearchView, null, mTextListener);
        mCitySearchViewHelper.setSwipeRefreshLayout(mSwipeRefreshLayout);
        mCitySearchViewHelper.setSearchResultsHelper(mResultsHelper);
        mCitySearchViewHelper.initDefaultAutoComplete();

        // The keyboard action key gets no special action and no editor listener, so the search
        // runs only from text changes.
        mSearchView.setImeOptions(EditorInfo.IME_ACTION_NONE);
        mSearchView.setOnEditorActionListener(null);
        mSearchView.requestFocus();

        // toggleChip updates Next only when it accepts an item, so with no seeded cities this is
        // what leaves Next disabled at start.
        mNext.setEnabled(!mSelectedIds.isEmpty());
    }

    @Override
    public void notifyNetworkStatus(int status, int lastStatus) {
        // This screen has no menu or offline view of its own to refresh; the base class recolours the bar.
    }
}
