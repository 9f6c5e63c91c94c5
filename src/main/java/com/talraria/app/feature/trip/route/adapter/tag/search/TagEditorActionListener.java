/*
 * Forwards IME editor actions from a text field to the static handler of the tag that owns the
 * field, and the kind code given at construction picks the handler. With kind
 * TRIP_SEARCH_FALCON_ACTION the tag goes to TripSearchInputTag.handleEditorAction. With any other
 * kind it is cast to CRPickUpCityXAddressTag, so the kind and the tag's real type must agree or
 * the cast throws ClassCastException.
 */
package com.talraria.app.feature.trip.route.adapter.tag.search;

import android.view.KeyEvent;
import android.widget.TextView;

import com.talraria.app.core.Tag;
import com.talraria.app.rental.car.adapter.tag.booking.pickup.CRPickUpCityXAddressTag;

public final class TagEditorActionListener implements TextView.OnEditorActionListener {

    public static final int TRIP_SEARCH_FALCON_ACTION = 0;

    public final int mKind;
    public final Tag mTag;

    /**
     * The tag and kind never change after construction, so one listener instance always routes to
     * the same handler.
     */
    public TagEditorActionListener(Tag tag, int kind) {
        mKind = kind;
        mTag = tag;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        switch (mKind) {
            case TRIP_SEARCH_FALCON_ACTION:
                return TripSearchInputTag.handleEditorAction((TripSearchInputTag) mTag, actionId, event);

            // Any other kind belongs to the car rental pick-up address input
            default:
                return CRPickUpCityXAddressTag.handleEditorAction((CRPickUpCityXAddressTag) mTag, actionId);
        }
    }
}
