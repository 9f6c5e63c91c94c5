/*
 * Shows paged SIM and WiFi search results for options passed in the intent. List loading is
 * delegated to SimWiFiSearchUtil, and the options picker can be reopened from two filter rows.
 * onCreate configures the search helper and starts the first load. If a deep link preselected a
 * country or type, the filter lists are fetched and onFilterResult turns those raw values into
 * list indices on the options. A picker result goes through onOptionsUpdated, which swaps the
 * options and reloads from the first page. mOpts is the same object handed to the helper, so index
 * changes made here are read by its next request.
 */
package com.talraria.app.rental.network;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.talraria.app.R;
import com.talraria.app.core.OffLineActivity;
import com.talraria.app.rental.RentalTag;
import com.talraria.app.rental.network.request.SimWiFiFilterRequest.SimWiFiFilterResult;
import com.talraria.app.rental.network.request.SimWiFiFilterRequest.SimWiFiFilterType;
import com.talraria.core.Result;
import com.talraria.core.bank.request.SocialUtil;
import com.talraria.core.bank.result.Country;

import java.util.List;

public class SimWiFiResultsActivity extends OffLineActivity implements View.OnClickListener {

    @BindView(R.id.swipeRefreshLayout) SwipeRefreshLayout mSwipeRefreshLayout;
    @BindView(R.id.recyclerView) RecyclerView mRecyclerView;

    @BindView(R.id.simsCountryText) TextView mSimsCountry;
    @BindView(R.id.simsTypeText) TextView mSimsType;

    @BindView(R.id.mainTitle) TextView mMainTitle;

    private SimWiFiSearchUtil mSearchUtil;
    private SimWiFiOptions mOpts;

    /**
     * Intent extra key under which the SimWiFiOptions parcelable is passed in.
     */
    public static final String _DATA = "_DATA";

    @Override
    @OnClick({R.id.simsType, R.id.simsCountry})
    public void onClick(View v) {
        // ButterKnife binds only the two filter rows to this method. The item and like ids arrive
        // because this activity is also the listener handed to the list adapter, and those views
        // carry a RentalTag.
        switch (v.getId()) {
            case R.id.simsType:
            case R.id.simsCountry: {
                SimWiFiOptionalPicker picker = new SimWiFiOptionalPicker();
                // The callback keeps a reference to this activity and routes onPicked to
                // onOptionsUpdated.
                picker.setCallback(new PickerCallback(this));
                picker.setOpts(mOpts);
                picker.show(getSupportFragmentManager(), null);
                break;
            }
            case R.id.simWiFiItem:
                SocialUtil.productOfSections(this, ((RentalTag) v.getTag()).getSimWiFiElement(), mOpts);
                break;
            case R.id.discoverItemLike:
                SocialUtil.doLike(this, ((RentalTag) v.getTag()).getSimWiFiElement());
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sim_wifi_result);
        OffLineActivity.initActionBar(this, (Toolbar) $(R.id.toolBar));
        makeStatusTransparent(R.color.white, true);

        // This can be null if the extra is absent. In that case the title is cleared and no filter
        // request is made.
        mOpts = getIntent().getParcelableExtra(_DATA);

        // The order matters. The click listener must be set before setRecyclerView because the
        // adapter is built with it there. Both views must be set before onRefresh, which uses the
        // adapter and the refresh layout.
        final SimWiFiSearchUtil u = mSearchUtil = new SimWiFiSearchUtil(this);
        // The source defaults to 3 when the intent has no "_FROM" extra.
        u.setFrom(getIntent().getIntExtra("_FROM", 3));
        u.setOptions(mOpts);
        u.setOnClickListener(this);
        u.setSwipeRefreshLayout(mSwipeRefreshLayout);
        u.setRecyclerView(mRecyclerView);
        u.onRefresh();

        ga.trackResourceEvent(R.id.SIM_D_Show_D_SIMSearchResultLoad, null);

        mMainTitle.setText(null == mOpts ? null : mOpts.buildSummary(this));

        if (null != mOpts) {
            // A deep link may preselect a country and a type; they are matched against the filter lists.
            final String c = mOpts.getRentCountriesFromDeep();
            // Only the first id of a comma-separated list is used; for example, "12,34" gives
            // "12".
            String country = TextUtils.isEmpty(c) ? null : c.split(",")[0];

            String type = mOpts.getRentTypeFromDeep();

            final boolean hasCountry = !TextUtils.isEmpty(country);
            final boolean hasType = !TextUtils.isEmpty(type);

            // With nothing to resolve, the labels are drawn from the indices already stored in the
            // options.
            if (!hasCountry && !hasType) {
                updateFilterLabels(mOpts);
                return;
            }

            // The raw values travel with the callback because they can only be matched after the
            // lists arrive.
            mSearchUtil.requestFilters(this, new FilterResultCallback(this, hasCountry, country, hasType, type));
        }
    }

    @Override
    public void notifyNetworkStatus(int what, int msgId) {
    }

    /**
     * Nothing happens if the picker reports no change. Otherwise the new options replace mOpts and
     * the helper reloads from offset 0. reset must come before setOptions because reset clears the
     * helper's options.
     */
    public static void onOptionsUpdated(SimWiFiResultsActivity activity, boolean changed, SimWiFiOptions opts) {
        if (!changed) {
            return;
        }

        activity.mMainTitle.setText(null == activity.mOpts ? null : activity.mOpts.buildSummary(activity));
        activity.mOpts = opts;
        activity.updateFilterLabels(opts);

        SimWiFiSearchUtil u = activity.mSearchUtil;

        if (null != u) {
            u.reset();
            u.setOptions(activity.mOpts);
            u.onRefresh();
        }
    }

    /**
     * The stored indices select entries from the option lists. If a list is null or empty, that
     * label keeps its current text.
     */
    public void updateFilterLabels(SimWiFiOptions opts) {
        if (null == opts) {
            return;
        }

        Country country = null;
        final List<Country> c = opts.getCountries();
        if (null != c && !c.isEmpty()) {
            country = c.get(opts.getRentalCountry());
        }

        if (null != country) {
            mSimsCountry.setText(country.name());
        }

        SimWiFiFilterType simWiFiFilterType = null;
        final List<SimWiFiFilterType> t = opts.getTypes();
        if (null != t && !t.isEmpty()) {
            simWiFiFilterType = t.get(opts.getRentType());
        }

        if (null != simWiFiFilterType) {
            mSimsType.setText(simWiFiFilterType.name());
        }
    }

    public static void onFilterResult(
            SimWiFiResultsActivity activity,
            boolean hasCountry,
            String country,
            boolean hasType,
            String type,
            Result result) {
        // The reply can arrive after the activity is closing, or after unbind has cleared the
        // bound views.
        if (activity.isFinishing() || null == activity.mSwipeRefreshLayout) {
            return;
        }

        // The cast relies on the filter request being built for SimWiFiFilterResult.
        final SimWiFiFilterResult filterResult = (SimWiFiFilterResult) result;
        final List<Country> countries = filterResult.countries();
        final List<SimWiFiFilterType> types = filterResult.type();

        final SimWiFiOptions opts = activity.mOpts;
        opts.setTypes(types);
        opts.setCountries(countries);
        opts.setDays(filterResult.days());
        opts.setDuration(filterResult.date());

        // Countries are matched by id rendered as text: deep-link "34" selects the Country whose
        // id() is 34. The first match wins, and with no match the previous index stays.
        for (int i = 0; hasCountry && i < countries.size(); i++) {
            if (country.equals(String.valueOf(countries.get(i).id()))) {
                activity.mOpts.setRentalCountry(i);
                break;
            }
        }

        for (int i = 0; hasType && i < types.size(); i++) {
            // Types are matched on value() rather than on name().
            if (type.equals(types.get(i).value())) {
                activity.mOpts.setRentType(i);
                break;
            }
        }

        activity.updateFilterLabels(activity.mOpts);
    }
}
