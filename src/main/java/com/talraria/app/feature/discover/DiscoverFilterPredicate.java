/*
 * A Guava Predicate whose test is chosen by kind. Each case casts the item to one model type and
 * checks a flag, a key or id string, or a numeric version or type. Cases 0 to 15 return false for
 * a null item. The default passes the item, null included, to
 * CarRentalRequest.CarRentalPlace.isWithoutSessions, so its null handling belongs to that method.
 * An item of the wrong type for the kind throws ClassCastException instead of returning false.
 */
package com.talraria.app.feature.discover;

import android.text.TextUtils;

import com.talraria.app.feature.trip.chat.request.ChatGptResult;
import com.talraria.app.rental.car.CarRental;
import com.talraria.app.rental.car.request.CarRentalRequest;
import com.talraria.app.request.POIInTripRequest;
import com.talraria.app.request.cloud.GetUserInfoRequest;
import com.talraria.core.bank.result.AutoCompleteV2;
import com.talraria.core.bank.result.POIV2;

/**
 * Item predicates shared by several screens; {@code kind} selects which
 * type is tested and how.
 */
public final class DiscoverFilterPredicate implements com.google.common.base.Predicate {

    public final int kind;

    public DiscoverFilterPredicate(int kind) {
        this.kind = kind;
    }

    // region com.google.common.base.Predicate predicates
    @Override
    public final boolean apply(Object item) {
        switch (kind) {
            case 0: return item != null && ((DiscoverLayoutRequest.DiscoverLayoutData) item).layoutType() == DiscoverLayoutRequest.DiscoverLayoutType.NONE;
            // Version 3 and above pass: 2 fails, while 3 and 4 pass.
            case 1: return item != null && ((DiscoverSuggestionsResult.Suggestions) item).version() >= 3;
            // Calling equals on the literal means a null key gives false instead of throwing. The
            // same holds for every string comparison below.
            case 2: return item != null && "q".equals(((DiscoverSuggestionsResult.KeyValue) item).key());
            case 3: return item != null && "country_id".equals(((DiscoverSuggestionsResult.KeyValue) item).key());
            case 4: return item != null && "city_id".equals(((DiscoverSuggestionsResult.KeyValue) item).key());
            // TextUtils.isEmpty is true for both null and "", so both kinds of name are rejected.
            case 5: return item != null && !TextUtils.isEmpty(((AutoCompleteV2) item).name());
            case 6: return item != null && "overview".equals(((POIV2.Tabs) item).type());
            case 7: return item != null && ((ChatGptResult.ChatGptMessages) item).isReplace();
            // Only a type of exactly 3 matches.
            case 8: return item != null && 3 == ((ChatGptResult.ChatGptMessages) item).type();
            case 9: return item != null && "experiences".equals(((DiscoverLayoutRequest.DiscoverActionButton) item).id());
            // True when the products list is non-empty or a single product is set. A null or empty
            // list with no product gives false; a null list with a product gives true.
            case 10: return item != null && (
                (((POIInTripRequest) item).products() != null && !((POIInTripRequest) item).products().isEmpty()) || ((POIInTripRequest) item).product() != null
                );
            case 11: return item != null && ((DiscoverLayoutRequest.DiscoverActionButton) item).important();
            case 12: return item != null && "car_rental".equals(((DiscoverLayoutRequest.DiscoverActionButton) item).id());
            case 13: return item != null && "new_poi_expense".equals(((DiscoverLayoutRequest.PoiTool) item).id());
            // Only the literal "0" is excluded, so a null type passes because "0".equals(null) is
            // false.
            case 14: return item != null && !"0".equals(((GetUserInfoRequest.BindingAccount) item).type());
            case 15: return item != null && ((GetUserInfoRequest.BindingAccount) item).isAvailable();
            default: return CarRentalRequest.CarRentalPlace.isWithoutSessions((CarRental.ProductCarRentalPoi) item);
        }
    }
    // endregion
}
