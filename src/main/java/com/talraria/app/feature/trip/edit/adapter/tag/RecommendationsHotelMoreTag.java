/*
 * Keeps the hotel recommendation extras last passed to updateView, so click handling can read them
 * through getExtras. It changes no views itself.
 */
package com.talraria.app.feature.trip.edit.adapter.tag;

import android.content.Context;
import android.view.ViewGroup;

import com.talraria.app.core.Tag;
import com.talraria.app.request.TripRecommendHotelRequest;

public class RecommendationsHotelMoreTag extends Tag {

    private TripRecommendHotelRequest.Extras mExtras;

    public final TripRecommendHotelRequest.Extras getExtras() {
        return mExtras;
    }

    @Override
    public final void updateView(int position, Object object) {
        // Any other object, null included, clears the stored extras instead of keeping the
        // previous value.
        mExtras = object instanceof TripRecommendHotelRequest.Extras ? (TripRecommendHotelRequest.Extras) object : null;
    }

    public RecommendationsHotelMoreTag(int layoutId, Context context, ViewGroup parent) {
        super(layoutId, context, parent);
    }
}
