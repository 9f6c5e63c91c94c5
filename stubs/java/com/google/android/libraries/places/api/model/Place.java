// Stand-in for com.google.android.libraries.places:places (api.model.Place), which no registry
// serves here. Only the Field names are used by the app (to ask for every field of a place).
package com.google.android.libraries.places.api.model;

public final class Place {
    private Place() {
    }

    public enum Field {
        ADDRESS, ADDRESS_COMPONENTS, BUSINESS_STATUS, ID, LAT_LNG, NAME, OPENING_HOURS, PHONE_NUMBER,
        PHOTO_METADATAS, PLUS_CODE, PRICE_LEVEL, RATING, TYPES, USER_RATINGS_TOTAL, UTC_OFFSET,
        VIEWPORT, WEBSITE_URI
    }
}
