// Stand-in for com.google.android.libraries.places:places (api.net.FetchPlaceRequest), which no
// registry serves here: the place id and the fields asked for.
package com.google.android.libraries.places.api.net;

import com.google.android.libraries.places.api.model.Place;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class FetchPlaceRequest {
    private final String placeId;
    private final List<Place.Field> placeFields;

    private FetchPlaceRequest(String placeId, List<Place.Field> placeFields) {
        this.placeId = placeId;
        this.placeFields = placeFields;
    }

    public static FetchPlaceRequest newInstance(String placeId, List<Place.Field> placeFields) {
        if (placeId == null || placeId.isEmpty()) {
            throw new IllegalArgumentException("placeId must not be empty");
        }
        return new FetchPlaceRequest(placeId, Collections.unmodifiableList(new ArrayList<>(placeFields)));
    }

    public String getPlaceId() {
        return placeId;
    }

    public List<Place.Field> getPlaceFields() {
        return placeFields;
    }
}
