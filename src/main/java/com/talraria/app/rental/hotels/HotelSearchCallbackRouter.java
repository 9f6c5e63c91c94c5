/*
 * Routes city-selection and GPS-settings callbacks to static handlers on hotel screens or search
 * helpers, chosen by the kind given at construction. The target is cast to the type that kind
 * names, so kind and target must agree.
 */
package com.talraria.app.rental.hotels;

import android.content.Context;
import android.location.Location;

import com.talraria.app.util.GpsSettingsUtil;
import com.talraria.core.bank.result.AutoCompleteV2;

public final class HotelSearchCallbackRouter implements OnHotelCitySearchListener, GpsSettingsUtil.GpsSettingsCallback {

    public final int kind;
    public final Object target;

    public HotelSearchCallbackRouter(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void onCitySelected(AutoCompleteV2 autoCompleteV2) {
        // Kinds other than HOTELS_ACTIVITY and HOTELS_FRAGMENT, including HOTELS_SEARCH_UTILV2,
        // fall through to the legacy activity.
        switch (kind) {
            case HOTELS_ACTIVITY:
                HotelsActivity.applyCitySuggestion((HotelsActivity) target, autoCompleteV2);
                break;
            case HOTELS_FRAGMENT:
                HotelsFragment.selectCity((HotelsFragment) target, autoCompleteV2);
                break;
            default:
                HotelsLegacyActivity.onCityPicked((HotelsLegacyActivity) target, autoCompleteV2);
                break;
        }
    }

    @Override
    public void onResult(Context context, Location location, String errorMessage) {
        // Only HOTELS_SEARCH_UTIL is matched; every other kind, such as HOTELS_SEARCH_UTILV2,
        // reaches HotelsSearchUtilV2.onLocationResult, which stores a null location as 0,0.
        switch (kind) {
            case HOTELS_SEARCH_UTIL:
                HotelsSearchUtil.applyLocation((HotelsSearchUtil) target, location);
                break;
            default:
                HotelsSearchUtilV2.onLocationResult((HotelsSearchUtilV2) target, location);
                break;
        }
    }

    static final int
            HOTELS_ACTIVITY = 0, HOTELS_FRAGMENT = 1, HOTELS_SEARCH_UTIL = 3, HOTELS_SEARCH_UTILV2 = 4;
}
