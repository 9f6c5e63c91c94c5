/*
 * Lets the user build a list of destinations. Typing runs an autocomplete search, picking a
 * suggestion adds a removable chip, and the done action returns the chosen entries to the caller
 * under DESTINATION. The chip group and the results list sit in the same place and are
 * cross-faded, so at rest only one of them is visible. mChips holds the chosen entries in order
 * and mExists holds their city ids for the duplicate check, so every add and remove updates both.
 * Cities passed in under LEGACY_CITIES open the screen with the chips already shown.
 */
package com.talraria.app.feature.explore.detail.choose.ltinerary.createTrip;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.appcompat.widget.SearchView.OnQueryTextListener;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.talraria.app.R;
import com.talraria.app.core.OffLineActivity;
import com.talraria.app.feature.explore.enter.callback.CitySearchResultsHelper;
import com.talraria.app.feature.explore.enter.callback.CitySearchView;
import com.talraria.app.feature.explore.enter.callback.CitySearchViewHelper;
import com.talraria.core.Result;
import com.talraria.core.bank.PoiBank;
import com.talraria.core.bank.PoiBankQueries;
import com.talraria.core.bank.request.AutoCompleteRequest;
import com.talraria.core.bank.result.AutoCompleteV2;
import com.talraria.core.bank.result.POIV2;
import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipGroup;

import java.util.ArrayList;
import java.util.List;

public class TripDestinationsActivity extends OffLineActivity implements View.OnClickListener
{
    /**
     * This type is passed to both search helpers and to each AutoCompleteRequest.
     */
    static final int ASK_TYPE = 2;

    public static final String _LEGACY_CITIES = "LEGACY_CITIES", _DESTINATION = "DESTINATION";

    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout mSwipeRefreshLayout;
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.chipGroup)
    ChipGroup mChipGroup;
    @BindView(R.id.input)
    CitySearchView mSearchView;

    /**
     * The chosen entries in the order they were added; the done action returns this list as it is.
     */
    private final List<AutoCompleteV2> mChips = new ArrayList<>();
    /**
     * Holds the city id of each chip, in step with mChips. Free-text entries are stored as 0, so 0
     * can appear more than once.
     */
    private final List<Integer> mExists = new ArrayList<>();

    /**
     * Set by addChip, because clearing the search box fires onQueryTextChange with empty text; the
     * flag keeps that call from running the chip reveal. It is reset after every text change.
     */
    private boolean mIsIgnoredShowChips;
    private CitySearchViewHelper mCitySearchViewHelper;
    /**
     * The most recent search request; responses to any other request are dropped.
     */
    private PoiBank.Request mLastRequest;

    public static void onDestinationPicked(TripDestinationsActivity activity, AutoCompleteV2 autoComplete) {
        // addChip returns true for an entry whose city is already chosen, so the animation and the
        // reset still run in that case.
        boolean added = activity.addChip(autoComplete);

        if (added) {
            activity.animateChips(true);
            activity.mCitySearchViewHelper.initDefaultAutoComplete();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_trip_destination);

        // --------------------------------------------------------------------
        // UI

        initActionBar(this, (Toolbar) $(R.id.toolBar));

        ((TextView) $(R.id.toolbarTitle)).setText(R.string._title_destination);
        $(R.id.actionDone).setVisibility(View.VISIBLE);

        mSwipeRefreshLayout.setEnabled(false);

        makeStatusTransparent(R.color.white, true);

        // --------------------------------------------------------------------

        ActivityDispatchCallback dC = new ActivityDispatchCallback(this);

        // The results helper reports picks to dC, which forwards them to onDestinationPicked.
        CitySearchResultsHelper helper = new CitySearchResultsHelper(mRecyclerView, ASK_TYPE, null, null, dC);
        CitySearchViewHelper helper2 = new CitySearchViewHelper(this, ASK_TYPE, mSearchView, null, mTextListener);
        helper2.setSwipeRefreshLayout(mSwipeRefreshLayout);
        helper2.setSearchResultsHelper(helper);
        helper2.resetIgnoredUserInput();

        mCitySearchViewHelper = helper2;

        ArrayList<AutoCompleteV2> cities = getIntent().getParcelableArrayListExtra(_LEGACY_CITIES);

        // The screen opens in edit mode only if the caller passed at least one city.
        boolean isEdit = cities != null && !cities.isEmpty();

        mSearchView.requestFocus();
        // These starting alphas are what animateChips compares against: in edit mode the chips
        // start at 1, otherwise the results do.
        mRecyclerView.setAlpha(isEdit ? 0f : 1f);
        mRecyclerView.setVisibility(isEdit ? View.INVISIBLE : View.VISIBLE);
        mChipGroup.setAlpha(isEdit ? 1f : 0f);
        mChipGroup.setVisibility(isEdit ? View.VISIBLE : View.INVISIBLE);

        if (isEdit) {
            // addChip skips any duplicate nonzero city ids among the passed cities.
            for (int i = 0; i < cities.size(); i++) {
                addChip(cities.get(i));
            }
        }
    }

    @Override
    public void notifyNetworkStatus(int previousNetworkStatus, int currentNetworkStatus) {}

    /** Adds a chip unless the city is already chosen; returns whether the entry is a valid destination. */
    public final boolean addChip(AutoCompleteV2 autoComplete) {
        POIV2.SearchV2Extras extras = autoComplete.extras();

        // An entry with no extras counts as city id 0, which stands for free text.
        int cityId = extras == null ? 0 : extras.targetCityId();
        String tempCity = autoComplete.queryText();

        // An entry is valid if it has a city id or non-empty query text. For example, id 0 with
        // empty text returns false and changes nothing.
        boolean add = cityId != 0 || !TextUtils.isEmpty(tempCity);

        if (!add) {
            return false;
        }

        // Id 0 always passes this check, so the same free-text entry can be added twice. A
        // repeated nonzero id returns true without adding a chip.
        boolean existDemo = !mExists.contains(cityId) || cityId == 0;
        if (!existDemo) {
            return true;
        }

        Chip chip = (Chip) LayoutInflater.from(this).inflate(R.layout.activity_trip_destination_chip, null);
        chip.setText(autoComplete.nameWithoutTag());
        // The tag carries the entry, so a close-icon click can find the item to remove.
        chip.setTag(autoComplete);
        chip.setOnCloseIconClickListener(this);
        mChipGroup.addView(chip);
        mChips.add(autoComplete);
        mExists.add(cityId);

        // Set before clearing the box, so the onQueryTextChange call that the clear fires skips
        // the chip reveal.
        mIsIgnoredShowChips = true;
        mSearchView.getEditableText().clear();

        return true;
    }

    public final void animateChips(boolean show) {
        float a = show ? 1 : 0;
        // Compares the target with the chip group's alpha cut to an int. With show true and alpha
        // 0.6, (int) 0.6 is 0, which differs from 1, so it animates. With alpha 1 it returns
        // without animating.
        boolean looked = ((int) a) != ((int) mChipGroup.getAlpha());

        if (!looked) {
            return;
        }

        ChipAlphaListener listener = new ChipAlphaListener(this, show);

        // ChipAlphaListener reads only the animated fraction, so the start and end values given
        // here do not affect the alphas.
        ValueAnimator animator = ValueAnimator.ofFloat(a, 1 - a).setDuration(300);
        animator.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        // Both views are visible for the whole fade.
                        mRecyclerView.setVisibility(View.VISIBLE);
                        mChipGroup.setVisibility(mRecyclerView.getVisibility());
                    }
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // At the end, only the view whose alpha reached exactly 1 stays visible.
                        // The other becomes INVISIBLE, which keeps its space but means it receives
                        // no touches.
                        mRecyclerView.setVisibility(mRecyclerView.getAlpha() == 1 ?
                                View.VISIBLE : View.INVISIBLE);
                        mChipGroup.setVisibility(mChipGroup.getAlpha() == 1 ?
                                View.VISIBLE : View.INVISIBLE);
                    }
                }
        );
        animator.addUpdateListener(listener);
        animator.start();
    }

    @Override
    @OnClick({R.id.actionDone})
    public void onClick(View v) {
        switch (v.getId()) {
            // Close-icon clicks arrive here because addChip sets this activity as each chip's
            // listener; this case relies on the chip layout's id being R.id.chip.
            case R.id.chip:
                AutoCompleteV2 autoComplete = (AutoCompleteV2) v.getTag();
                POIV2.SearchV2Extras extras = autoComplete.extras();

                mChipGroup.removeView(v);
                int cityId = extras == null ? 0 : extras.targetCityId();
                // Removes by value, not by index. For id 0 it removes the first 0 in the list,
                // which every free-text chip shares.
                mExists.remove(Integer.valueOf(cityId));

                // When the last chip is removed, the results list fades back in.
                if (mExists.isEmpty()) {
                    animateChips(false);
                }

                mChips.remove(autoComplete);
                break;
            case R.id.actionDone:
                // The cast holds because mChips is created as an ArrayList.
                setResult(RESULT_OK, new Intent()
                        .putParcelableArrayListExtra(_DESTINATION, (ArrayList<? extends Parcelable>) mChips));
                supportFinishAfterTransition();
                break;
        }
    }

    OnQueryTextListener mTextListener = new OnQueryTextListener() {
        @Override
        public boolean onQueryTextChange(String s) {
            // While the window lacks focus, a change neither searches nor reveals chips, but the
            // ignore flag below is still reset.
            if (hasWindowFocus()) {
                // Blank or whitespace-only text brings the chips back if there are any, unless the
                // change came from addChip clearing the box.
                if (TextUtils.isEmpty(s) || s.trim().length() == 0) {
                    if (!mExists.isEmpty() && !mIsIgnoredShowChips) {
                        animateChips(true);
                    }
                } else {
                    searchCities(TripDestinationsActivity.this,
                            getCitySearchViewHelper(TripDestinationsActivity.this), s);
                }
            }

            resetIgnoreShowChips(TripDestinationsActivity.this);
            // Returning false leaves the default handling to the SearchView.
            return false;
        }

        @Override
        public boolean onQueryTextSubmit(String s) {
            return false;
        }
    };

    public static CitySearchViewHelper getCitySearchViewHelper(TripDestinationsActivity activity) {
        return activity.mCitySearchViewHelper ;
    }

    /**
     * Returns the live list, not a copy.
     */
    public static List getExists(TripDestinationsActivity activity) {
        return activity.mExists;
    }

    public static boolean isIgnoredShowChips(TripDestinationsActivity activity) {
        return activity.mIsIgnoredShowChips;
    }

    public static PoiBank.Request getLastRequest(TripDestinationsActivity activity) {
        return activity.mLastRequest;
    }

    public static void resetIgnoreShowChips(TripDestinationsActivity activity) {
        activity.mIsIgnoredShowChips = false;
    }

    public static void searchCities(TripDestinationsActivity activity, CitySearchViewHelper citySearchViewHelper, String query)
    {
        // Only onGetPoi below turns this spinner off.
        activity.mSwipeRefreshLayout.setRefreshing(true);

        PoiBank.Request request = new AutoCompleteRequest(ASK_TYPE).setQ(query);
        // Stored before the request is sent, so that onGetPoi can compare each response against
        // the newest query.
        activity.mLastRequest = request;

        PoiBank.Builder builder = new PoiBank.Builder()
                .setContext(activity).setRequest(request).setUrl("v2/autocomplete").setClass(AutoCompleteV2.class)
                .setSeconds(180).setPoiBankQueryCallback(new PoiBank.PoiBankQueryCallback() {
            @Override
            public void onGetError(Context context, String apiUrl) {
                PoiBankQueries.query(this, context, apiUrl);
            }

            @Override
            public void onGetPoi(Context context, String apiUrl, Result module, PoiBank.BaseRequest r) {
                // Ignore responses to queries that have since been replaced
                if (module instanceof AutoCompleteV2 && r.equals(getLastRequest(activity))) {
                    // A matching response shows its suggestions and fades the chips out, so the
                    // list is visible.
                    List<AutoCompleteV2> data = ((AutoCompleteV2) module).data();

                    citySearchViewHelper.showResults(data);
                    activity.mSwipeRefreshLayout.setRefreshing(false);
                    activity.animateChips(false);
                }
            }
        });

        // The request goes through the shared PoiBank instance, and the callback fires later.
        PoiBank.instance().request(builder);
    }
}
