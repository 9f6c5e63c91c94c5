/*
 * Serves as the one callback object for the hotel screens' date picker, city search,
 * activity-result launcher and price query, with kind, target and arg fixed at construction.
 * onDatePicked dispatches on kind to a screen's results launcher. onActivityResult reads a
 * suggestion from the returned Intent and either opens that suggestion's own screen or hands it to
 * a city listener. onPricesLoaded moves back to the main thread through HotelsPickerRunnable.
 * Targets are cast by kind, so the constructor arguments must match the kind used.
 */
package com.talraria.app.rental.hotels;

import android.app.Activity;
import android.content.Intent;

import androidx.activity.result.ActivityResult;
import androidx.fragment.app.FragmentActivity;

import com.talraria.app.core.CommonActivity;
import com.talraria.app.feature.discover.DiscoverSuggestionsResult;
import com.talraria.app.feature.explore.enter.POIsHotelOpts;
import com.talraria.app.feature.explore.enter.POIsHotelOptsDatePicker;
import com.talraria.app.util.Util;
import com.talraria.core.bank.result.AutoCompleteV2;

import java.util.ArrayList;

public final class HotelsResultCallback implements
        POIsHotelOptsDatePicker.OnDatePickedListener, OnHotelCitySearchListener, androidx.activity.result.ActivityResultCallback, HotelPriceMakeUpUtil.HotelPriceQueryCallback {

    public final int kind;
    public final Object target;
    public final Object arg;

    public HotelsResultCallback(int kind, Object target, Object arg) {
        this.kind = kind;
        this.target = target;
        this.arg = arg;
    }

    @Override
    public void onDatePicked(POIsHotelOpts preOp, boolean cnHtl) {
        // HOTELS_ACTIVITY_V2 goes to HotelsFragmentV2; HOTELS_LEGACY_ACTIVITY and any unlisted
        // kind fall to the legacy activity.
        switch (kind) {
            case HOTELS_ACTIVITY:
                HotelsActivity.launchResults(
                        (HotelsActivity) target, (POIsHotelOpts) arg, preOp, cnHtl
                );
                break;
            case HOTELS_FRAGMENT:
                HotelsFragment.openResults(
                        (HotelsFragment) target, (POIsHotelOpts) arg, preOp, cnHtl
                );
                break;
            case HOTELS_ACTIVITY_V2:
                HotelsFragmentV2.openResults(
                        (HotelsFragmentV2) target, (POIsHotelOpts) arg, preOp, cnHtl
                );
                break;
            default:
                HotelsLegacyActivity.launchResults(
                        (HotelsLegacyActivity) target, (POIsHotelOpts) arg, preOp, cnHtl
                );
                break;
        }
    }

    @Override
    public void onActivityResult(Object activityResult) {
        // Only HOTEL_LEGACY_ACTIVITY_ACTIONPROVIDER takes the listener path; every other kind uses
        // the path whose target must itself be a HotelsResultCallback.
        switch (kind) {
            case HOTEL_LEGACY_ACTIVITY_ACTIONPROVIDER:
                onLegacyActionProvider(target, arg, activityResult);
                break;
            default:
                onLegacyActivityFragmentActionProvider(target, arg, activityResult);
                break;
        }
    }

    private static void onLegacyActionProvider(Object target, Object arg, Object activityResult) {
        // Target must implement OnHotelCitySearchListener and arg must be a CommonActivity. A
        // result other than RESULT_OK, or one without a "data" parcelable, does nothing.
        ActivityResult a = (ActivityResult) activityResult;

        if (a.getResultCode() == Activity.RESULT_OK) {
            Intent intent = a.getData();

            AutoCompleteV2 autoCompleteV2 = null == intent ? null : intent.getParcelableExtra("data");

            if (null != autoCompleteV2) {
                DiscoverSuggestionsResult.Extra extra = autoCompleteV2.action();

                // A missing action maps to -1, which enters the non-5 branch, where no Intent is
                // built and nothing is started.
                int tag = null == extra ? -1 : extra.extraType();

                // Extra type 5 is handed to the city search listener; other types open their own screen
                if (tag != 5) {
                    CommonActivity commonActivity = (CommonActivity) arg;

                    intent = null == extra ? null : extra.click(commonActivity);

                    if (null != intent) {
                        commonActivity.startActivity(intent);
                    }
                } else {
                    OnHotelCitySearchListener listener = (OnHotelCitySearchListener) target;

                    listener.onCitySelected(autoCompleteV2);
                }
            }
        }
    }

    /**
     * Same flow as onLegacyActionProvider, except that for type 5 the target is a
     * HotelsResultCallback, so the suggestion goes through onCitySelected below to
     * HotelsFragmentV2.selectCity with that callback's own target and arg.
     */
    private static void onLegacyActivityFragmentActionProvider(Object target, Object arg, Object activityResult) {
        ActivityResult a = (ActivityResult) activityResult;

        if (a.getResultCode() == Activity.RESULT_OK) {
            Intent intent = a.getData();

            AutoCompleteV2 autoCompleteV2 = null == intent ? null : intent.getParcelableExtra("data");

            if (null != autoCompleteV2) {
                DiscoverSuggestionsResult.Extra extra = autoCompleteV2.action();

                int tag = null == extra ? -1 : extra.extraType();

                // Extra type 5 is handed to the city search listener; other types open their own screen
                if (tag != 5) {
                    CommonActivity commonActivity = (CommonActivity) arg;

                    intent = null == extra ? null : extra.click(commonActivity);

                    if (null != intent) {
                        commonActivity.startActivity(intent);
                    }
                } else {
                    HotelsResultCallback listener = (HotelsResultCallback) target;

                    listener.onCitySelected(autoCompleteV2);
                }
            }
        }
    }

    /**
     * Ignores kind: target must be a HotelsFragmentV2 and arg a FragmentActivity.
     */
    @Override
    public void onCitySelected(AutoCompleteV2 autoCompleteV2) {
        HotelsFragmentV2.selectCity(
                (HotelsFragmentV2) target, (FragmentActivity) arg, autoCompleteV2
        );
    }

    /**
     * Posts a HotelsPickerRunnable of kind HOTELS_SEARCH_UTIL to the main thread, which calls
     * HotelsSearchUtil.notifyVisiblePricesChanged with arg as the price list. Target must be a
     * HotelsSearchUtil.
     */
    @Override
    public void onPricesLoaded() {
        HotelsSearchUtil util = (HotelsSearchUtil) target;
        Util.postOnMainThread(new HotelsPickerRunnable(HotelsPickerRunnable.HOTELS_SEARCH_UTIL, util, (ArrayList) arg));
    }

    /**
     * These kinds are numbered apart from HotelsPickerRunnable and HotelSearchCallbackRouter,
     * whose same-named constants differ: the legacy activity is 4 here and 2 there.
     */
    static final int
            HOTELS_ACTIVITY = 0,
            HOTELS_FRAGMENT = 1,

    HOTELS_ACTIVITY_V2 = 3,
            HOTELS_LEGACY_ACTIVITY = 4,
            HOTEL_LEGACY_ACTIVITY_ACTIONPROVIDER = 5;
}
