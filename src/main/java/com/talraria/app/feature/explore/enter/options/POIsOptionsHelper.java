/*
 * Drives a tab strip of point-of-interest categories, a hotel date and guest row that fades in and
 * out, and a search panel whose height slides between 0 and 56dp. populateTabs builds one tab per
 * POIV2.Tabs entry and quietly restores the tab matching the current type. After that, each
 * selection records the tab's type, animates the search panel to the tab's isShowInput state,
 * fades the hotel row when needed, and then reports type, city ID and country ID to the callback.
 * City and country IDs live in fields and, through the save methods, in a SharedPreferences file;
 * the load methods prefer the field and fall back to the stored value.
 */
package com.talraria.app.feature.explore.enter.options;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.talraria.app.AppParams;
import com.talraria.app.R;
import com.talraria.app.feature.explore.enter.POIsHotelOpts;
import com.talraria.app.feature.explore.enter.PoisFragmentListeners;
import com.talraria.app.util.Util;
import com.talraria.core.Result;
import com.talraria.core.bank.result.POIV2;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.material.tabs.TabLayout;

import java.util.List;

import com.google.android.material.tabs.TabLayout.OnTabSelectedListener;
import com.google.android.material.tabs.TabLayout.Tab;

public class POIsOptionsHelper {
    /**
     * Called after a tab selection, once any hotel-row fade has ended, and directly by
     * applyHotelOpts.
     */
    public interface OnOptionSelectedListener {

        void onOptionSelected(POIsOptionsHelper from, String type, String cityId, String countryId);
    }

    /**
     * Told when the already selected tab is tapped again; receives the current type.
     */
    public interface OnOptionReSelectedListener {

        void onOptionReSelected(POIsOptionsHelper from, String type);
    }

    /**
     * Length in milliseconds of both the search-panel and hotel-row animations.
     */
    private static final int DURATION = 300;

    /**
     * Keys inside the helper's SharedPreferences file; an empty city or country ID removes its key
     * instead of being stored.
     */
    private static final String
            KEY_LAT_LNG = "_latLng",
            KEY_CITY_ID = "_city_id",
            KEY_COUNTRY_ID = "_country_id";

    @BindView(R.id.options)
    View mOptions;

    @BindView(R.id.optionsTabHost)
    TabLayout mTabHost;

    @BindView(R.id.hotelsOptions)
    LinearLayout mHotelsOptions;

    @BindView(R.id.dateHotelsOptions)
    TextView mDateHotelsOptions;

    @BindView(R.id.peopleHotelsOptions)
    TextView mPeopleHotelsOptions;

    @BindView(R.id.searchQueryPanel)
    View mSearchQueryPanel;

    private List<POIV2.Tabs> mTabs;
    private LatLng mLatLng;
    private String mType, mCityId, mCountryId;
    private POIsHotelOpts mOpts;

    private FragmentActivity mContext;
    private OnOptionSelectedListener mCallback;
    private OnOptionReSelectedListener mReselectedListener;

    /**
     * These change only when an animation ends, so during an animation they still hold the
     * starting state, which the frame updates use to pick the direction.
     */
    private boolean mIsOpenHotelOpts, mIsOpenSearchInput;

    /**
     * The views must exist in activity's layout, because they are bound and written to before anything
     * else. The type starts as "place" and guests start as 2 adults and 0 children.
     */
    public POIsOptionsHelper(FragmentActivity activity, PoisFragmentListeners callback) {
        ButterKnife.bind(this, activity);

        mOpts = new POIsHotelOpts();

        mContext = activity;
        mCallback = callback;

        mType = "place";

        mOpts.setAdults(2);
        mOpts.setChildren(0);

        if (mOpts != null) {
            mDateHotelsOptions.setText(mOpts.formatDateRange());
            mPeopleHotelsOptions.setText(mOpts.formatGuestsText(activity));
        }

        // IDs are read from storage only for the "overview" type; for any other type they start
        // null.
        mCityId = "overview".equals(mType) ? loadCityId() : null;
        mCountryId = "overview".equals(mType) ? loadCountryId() : null;

        mOnTabSelectedListener = new OnTabSelectedListener() {
            @Override
            public void onTabUnselected(Tab tab) {
            }

            @Override
            public void onTabSelected(Tab tab) {
                // Single-element array so the switch can change it; it starts at the current open
                // state, so a non-hotel tab fades out an open hotel row and leaves a closed one
                // alone.
                final boolean[] openHotelOpts = {mIsOpenHotelOpts};
                final POIV2.Tabs data = (POIV2.Tabs) tab.getTag();

                if (data != null) {
                    // The field is set before any animation, so later reads see the newly chosen
                    // type.
                    final String type = mType = data.type();
                    switch (type) {
                        case "hotel":
                            // Hotel tab flips the flag: with the row closed it becomes true and
                            // the row fades in; with it open it becomes false and the callback
                            // runs at once.
                            openHotelOpts[0] = !mIsOpenHotelOpts;
                            break;
                    }

                    final OnOptionSelectedListener callback = mCallback;

                    // Reads the fields when it runs, not now, so a type or ID changed during the
                    // 300 ms fade is what gets reported.
                    final Runnable run = () -> callback.onOptionSelected(POIsOptionsHelper.this, mType, mCityId, mCountryId);

                    animateSearchInput(POIsOptionsHelper.this, data.isShowInput());

                    // Example: hotel row open and the user picks a place tab: the flag stays true,
                    // alpha goes from 1 to 0 over 300 ms, then the callback runs and
                    // mIsOpenHotelOpts becomes false.
                    if (openHotelOpts[0]) {
                        mHotelsOptions.animate()
                                .setDuration(DURATION)
                                .setUpdateListener(animation -> {
                                    float fraction = animation.getAnimatedFraction();
                                    mHotelsOptions.setAlpha(mIsOpenHotelOpts ? 1 - fraction : fraction);
                                })
                                .setListener(new AnimatorListenerAdapter() {
                                    @Override
                                    public void onAnimationEnd(Animator animation) {
                                        // The callback runs before the flag flips, so inside it
                                        // mIsOpenHotelOpts still holds the old state.
                                        run.run();
                                        mIsOpenHotelOpts = !mIsOpenHotelOpts;
                                    }
                                }).start();
                    } else {
                        run.run();
                    }
                }
            }

            @Override
            public void onTabReselected(Tab tab) {
                // Reselection is reported only once a listener has been set through setOnOptionReSelectedListener.
                if (mReselectedListener != null) {
                    mReselectedListener.onOptionReSelected(POIsOptionsHelper.this, mType);
                }
            }
        };

        mTabHost.addOnTabSelectedListener(mOnTabSelectedListener);
    }

    /**
     * Adopts hotel options picked elsewhere, refreshes both texts and reports a "hotel" selection
     * with no city or country ID; mType is left as it is, so getHotelOpts returns these options
     * only if the type is already "hotel". A null argument is ignored.
     */
    void applyHotelOpts(POIsHotelOpts opts) {
        if (opts != null) {
            mOpts = opts;
            mDateHotelsOptions.setText(opts.formatDateRange());
            mPeopleHotelsOptions.setText(opts.formatGuestsText(mContext));
            mCallback.onOptionSelected(this, "hotel", null, null);
        }
    }

    /**
     * Does nothing when the panel is already in the requested state. Example: opening from closed,
     * factor equals the animated fraction, so halfway through the panel is 28dp before conversion
     * to pixels and truncation to int.
     */
    private static void animateSearchInput(final POIsOptionsHelper helper, final boolean show) {
        if (show != helper.mIsOpenSearchInput) {
            helper.mSearchQueryPanel.animate()
                    .setDuration(DURATION)
                    .setUpdateListener(animation -> {
                        float fraction = animation.getAnimatedFraction();
                        float factor = helper.mIsOpenSearchInput ? 1 - fraction : fraction;

                        helper.mSearchQueryPanel.setLayoutParams(new LinearLayout.LayoutParams(
                                ViewGroup.LayoutParams.MATCH_PARENT,
                                (int) Util.dpToPx(factor * 56)));
                    })
                    .setListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            // The flag takes the target state only at the end, so every frame
                            // reads the start state to choose the direction.
                            helper.mIsOpenSearchInput = show;
                        }
                    }).start();
        }
    }

    /**
     * Replaces all tabs; a null or empty list leaves the strip empty. Tabs are added unselected so
     * that building them fires no selection.
     */
    public final void populateTabs(List<POIV2.Tabs> tabs) {
        mTabs = tabs;

        int L = mTabs == null ? 0 : mTabs.size();

        mTabHost.removeAllTabs();

        for (int i = 0; i < L; i++) {
            final POIV2.Tabs tab = mTabs.get(i);
            Tab more = mTabHost.newTab();
            more.setText(tab.title());
            more.setTag(tab);
            mTabHost.addTab(more, false);
        }

        if (!TextUtils.isEmpty(mType) && 0 < L) {
            // Detached so that restoring the current tab does not fire a selection callback.
            mTabHost.removeOnTabSelectedListener(mOnTabSelectedListener);

            // If no tab's type equals mType, no tab is selected and the panel keeps its height.
            for (int i = 0; i < L; i++) {
                final POIV2.Tabs tab = mTabs.get(i);
                if (mType.equals(tab.type())) {
                    selectTab(i);

                    // Height is set directly to 56dp or 0 with no animation, and the flag is
                    // synced so the next animateSearchInput compares against the real state.
                    float alpha = tab.isShowInput() ? 1 : 0;

                    mSearchQueryPanel.setLayoutParams(new LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            (int) Util.dpToPx(alpha * 56)));
                    mIsOpenSearchInput = tab.isShowInput();

                    break;
                }
            }

            mTabHost.addOnTabSelectedListener(mOnTabSelectedListener);
        }
    }

    /**
     * Only stores the type; the matching tab is selected by the next populateTabs.
     */
    public final void setType(String type) {
        mType = type;
    }

    public final String getType() {
        return mType;
    }

    /** Read by OptionSelectedRunnable when it runs, so it reports the values current then. */
    static String readType(POIsOptionsHelper helper) {
        return helper.mType;
    }

    static String readCityId(POIsOptionsHelper helper) {
        return helper.mCityId;
    }

    static String readCountryId(POIsOptionsHelper helper) {
        return helper.mCountryId;
    }

    static Context readContext(POIsOptionsHelper helper) {
        return helper.mContext;
    }

    static boolean readOpenHotelOpts(POIsOptionsHelper helper) {
        return helper.mIsOpenHotelOpts;
    }

    /** One frame of the search panel's open or close animation: 0 to 56dp, or back. */
    static void updateSearchPanelHeight(POIsOptionsHelper helper, android.animation.ValueAnimator animation) {
        // Same height formula as in animateSearchInput, driven by an animator the caller supplies.
        float fraction = animation.getAnimatedFraction();
        float factor = helper.mIsOpenSearchInput ? 1 - fraction : fraction;
        helper.mSearchQueryPanel.setLayoutParams(new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                (int) Util.dpToPx(factor * 56)));
    }

    /**
     * Both hotel texts open the same date picker; the picked result goes to a listener that holds
     * this helper.
     */
    @OnClick({R.id.dateHotelsOptions, R.id.peopleHotelsOptions})
    public void click(View v) {
        switch (v.getId()) {
            case R.id.dateHotelsOptions:
            case R.id.peopleHotelsOptions:
                mOpts.createDatePicker(new POIsHotelOptsDatePickedListener(this)).show(mContext.getSupportFragmentManager(), "");
                break;
        }
    }

    /**
     * The in-memory ID wins; a null or empty field falls back to the stored value, or "" when
     * nothing is stored.
     */
    public final String loadCityId() {
        return TextUtils.isEmpty(mCityId) ? getPreferences().getString(KEY_CITY_ID, "") : mCityId;
    }

    public final String loadCountryId() {
        return TextUtils.isEmpty(mCountryId) ? getPreferences().getString(KEY_COUNTRY_ID, "") : mCountryId;
    }

    /**
     * True only when the views are bound and populateTabs received a non-empty list.
     */
    public final boolean hasTabs() {
        return mTabHost != null && mTabHost.getChildCount() > 0 &&
                (mTabs != null) && !mTabs.isEmpty();
    }

    /**
     * Kept as a field so populateTabs can detach it while restoring a tab and then attach it
     * again.
     */
    private OnTabSelectedListener mOnTabSelectedListener;

    /**
     * Positions match list indexes because populateTabs adds one tab per entry, in order. With no
     * list, an unbound tab host or no selection (position -1), the answer is true.
     */
    public final boolean isSearchInputShown() {
        final int position = (mTabHost == null) ? -1 : mTabHost.getSelectedTabPosition();

        final POIV2.Tabs data = (mTabs != null && 0 <= position) ? mTabs.get(position) : null;

        return (data == null) || data.isShowInput();
    }

    /**
     * Options are kept for every type but returned only while the type is "hotel".
     */
    public final POIsHotelOpts getHotelOpts() {
        return "hotel".equals(mType) ? mOpts : null;
    }

    /**
     * The file name is the runtime class name, so every instance of this class shares one store.
     */
    public final SharedPreferences getPreferences() {
        return AppParams.getInstance()
                .getSharedPreferences(getClass().getName()
                        , Context.MODE_PRIVATE);
    }

    /**
     * Updates the field and the store together; null removes the key, otherwise the point is
     * stored as Gson JSON. apply() writes asynchronously.
     */
    public final void saveLatLng(LatLng latLng) {
        mLatLng = latLng;
        SharedPreferences p = getPreferences();
        SharedPreferences.Editor e;
        if (p != null) {
            e = p.edit();
            if (mLatLng == null) e.remove(KEY_LAT_LNG).apply();
            else {
                e.putString(KEY_LAT_LNG, Result.GSON.toJson(latLng)).apply();
            }
        }
    }

    /**
     * Same pattern for the city ID: null or empty removes the key. setCityId, by contrast, changes
     * only the field.
     */
    public final void saveCityId(String cityId) {
        mCityId = cityId;
        SharedPreferences p = getPreferences();
        SharedPreferences.Editor e;
        if (p != null) {
            e = p.edit();
            if (TextUtils.isEmpty(mCityId)) e.remove(KEY_CITY_ID).apply();
            else {
                e.putString(KEY_CITY_ID, mCityId).apply();
            }
        }
    }

    public final void saveCountryId(String countryId) {
        mCountryId = countryId;
        SharedPreferences p = getPreferences();
        SharedPreferences.Editor e;
        if (p != null) {
            e = p.edit();
            if (TextUtils.isEmpty(mCountryId)) e.remove(KEY_COUNTRY_ID).apply();
            else {
                e.putString(KEY_COUNTRY_ID, mCountryId).apply();
            }
        }
    }

    /**
     * Selecting while the listener is attached fires onTabSelected just like a tap; only the first
     * "place" tab counts, and nothing happens if there is none.
     */
    public final void selectPlaceTab() {
        if (mTabs != null && !mTabs.isEmpty()) {
            for (int i = 0; i < mTabs.size(); i++) {
                if ("place".equals(mTabs.get(i).type())) {
                    mTabHost.selectTab(mTabHost.getTabAt(i), true);
                    break;
                }
            }
        }
    }

    /**
     * An out-of-range index gives a null tab and is ignored.
     */
    public final void selectTab(int index) {
        Tab t = mTabHost.getTabAt(index);
        if (t != null) {
            t.select();
        }
    }

    public final void setCityId(String cityId) {
        mCityId = cityId;
    }

    public final void setCountryId(String countryId) {
        mCountryId = countryId;
    }

    /**
     * Replaces any earlier listener; passing null stops reselection reports.
     */
    public final void setOnOptionReSelectedListener(PoisFragmentListeners listener) {
        mReselectedListener = listener;
    }
}
