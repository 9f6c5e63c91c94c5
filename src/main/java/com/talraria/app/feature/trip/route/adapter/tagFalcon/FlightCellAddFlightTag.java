/*
 * A footer row that can show an "add flight" button, an ad block, both, or neither. The
 * constructor fetches an ad item for the areas of the current trip request. If neither the button
 * nor an ad is needed it hides the whole row. Otherwise it wires the button and appends a
 * PoiAdsTag view to the root LinearLayout. updateView only refreshes that ad tag, so all layout
 * decisions are made once, at construction.
 */
package com.talraria.app.feature.trip.route.adapter.tagFalcon;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.talraria.app.AppParams;
import com.talraria.app.R;
import com.talraria.app.ads.Ads;
import com.talraria.app.core.Tag;
import com.talraria.app.feature.explore.enter.adapter.tag.PoiAdsTag;
import com.talraria.app.feature.trip.enter.TripRequestMgr;
import com.talraria.app.request.TripRequest;
import com.talraria.app.util.Util;

import java.util.List;

public class FlightCellAddFlightTag extends Tag {

    private PoiAdsTag mPoiAdsTag;

    public FlightCellAddFlightTag(Context context, View.OnClickListener onClickListener, ViewGroup parent, boolean isShowAddFlight) {
        super(R.layout.adapter_item_flight_cell_add_flight, context, parent);

        // areas is null when there is no current trip request. The ad lookup is then called with
        // null.
        TripRequest tripRequest = TripRequestMgr.getInstance().getCurrentTripRequest();
        List areas = tripRequest == null ? null : tripRequest.areas();

        Ads.AdsItem adsItem = AppParams.getInstance().getPlaceExploreAdsItem(areas);

        // With neither part to show, the row is set to GONE and the constructor returns before
        // touching the button or creating an ad tag.
        if (!isShowAddFlight && adsItem == null) {
            itemView.setVisibility(View.GONE);
            return;
        }

        // The button is only wired and shown when requested. Otherwise it keeps the visibility set
        // in the layout.
        if (isShowAddFlight) {
            View lastRowFlightsBtn = itemView.findViewById(R.id.addFlight);
            lastRowFlightsBtn.setOnClickListener(onClickListener);
            lastRowFlightsBtn.setVisibility(View.VISIBLE);
        }

        if (adsItem == null) return;

        // The ad tag gets the same click listener as the button, so one listener handles both
        // kinds of taps.
        mPoiAdsTag = new PoiAdsTag(context, parent, onClickListener);

        // 8 dp converted to pixels is added to the ad view's existing top and bottom padding, not
        // swapped in for it.
        int margin = (int) Util.dpToPx(8F);

        View view = mPoiAdsTag.itemView;

        view.setPadding(
                view.getPaddingStart(),
                view.getPaddingTop() + margin,
                view.getPaddingEnd(),
                view.getPaddingBottom() + margin
        );

        // The cast needs the inflated layout's root to be a LinearLayout, or it throws
        // ClassCastException.
        LinearLayout linearLayout = (LinearLayout) itemView;

        // Add
        linearLayout.addView(view, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    @Override
    public final void updateView(int i, Object o) {
        // mPoiAdsTag is non-null only when an ad was found at construction. It is always refreshed
        // with position 0 and a null item, whatever this row's own position.
        if (mPoiAdsTag != null) {
            mPoiAdsTag.updateView(0, null);
        }
    }
}
