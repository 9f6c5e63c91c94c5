/*
 * Fills a sub-header row for the leg between a trip POI and the next one: the from and to names,
 * plus two numbered map markers in the POI color. The constructor inflates the sub-header layout
 * and stores the wrapper, index and color. It then enables shadow lines on both markers, so those
 * views must already be bound by the superclass constructor. updateView later walks the wrapper
 * chain to build both labels.
 */
package com.talraria.app.feature.trip.route.adapter.tag;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindString;
import butterknife.BindView;

import com.talraria.app.R;
import com.talraria.app.feature.trip.edit.adapter.wrapper.PoiInTripWrapper;
import com.talraria.app.request.POIInTripRequest;
import com.talraria.app.view.MapItemView;

public class TripDirectionSubHeadTag extends TripDirectionItemTag {

    @BindView(R.id.from)
    TextView mFrom;
    @BindView(R.id.to)
    TextView mTo;

    @BindString(R.string._empty_poi_from)
    String TEXT_FROM;

    @BindView(R.id.mapItemFrom)
    MapItemView mapItemFrom;
    @BindView(R.id.mapItemTo)
    MapItemView mapItemTo;

    private PoiInTripWrapper mWrapper;
    private int mPoiIndex, mPoiColor;
    private boolean mIsUnknownRoute;

    public TripDirectionSubHeadTag(Context context, ViewGroup parent, boolean isUnknownRoute, PoiInTripWrapper wrapper, int index, int poiColor) {
        super(R.layout.adapter_trip_direction_item_sub_header, context, parent);

        mIsUnknownRoute =isUnknownRoute;
        mWrapper = wrapper;
        mPoiIndex = index;
        mPoiColor = poiColor;

        mapItemFrom.enableShadowLine();
        mapItemTo.enableShadowLine();
    }

    /**
     * When anchor has a request, appends its name in parentheses through the TEXT_FROM format:
     * text "Hotel" with anchor "Station" gives "Hotel(" + the formatted "Station" + ")". A null
     * anchor or a null request returns text unchanged.
     */
    public final String decorateWithPoiName(PoiInTripWrapper anchor, String text) {
        final POIInTripRequest request = null == anchor ? null : anchor.getPoiInTripRequest();
        return null != request ? new StringBuilder(text)
                .append("(")
                .append(String.format(TEXT_FROM, request.getName()))
                .append(")")
                .toString() : text;
    }

    @Override
    public final void updateView(final int position, Object item) {
        //from
        final String name = mWrapper.getPoiInTripRequest().getName();
        // The from label is decorated only when this POI has no content but the next one does. It
        // then names the last POI with content found from this wrapper.
        final String from = mWrapper.isContentEmpty() && !mWrapper.isNextContentEmpty() ? decorateWithPoiName(mWrapper.findLastContent(), name) : name;

        mFrom.setText(from);

        //to
        final String name2 = mWrapper.getNextWrapper().getPoiInTripRequest().getName();
        // Mirror rule: the to label is decorated when this POI has content and the next has none,
        // naming the next POI with content.
        final String to = !mWrapper.isContentEmpty() && mWrapper.isNextContentEmpty() ? decorateWithPoiName(mWrapper.findNextContent(), name2) : name2;

        mTo.setText(to);

        // Markers show consecutive numbers, e.g. index 3 gives 3 and 4.
        mapItemFrom.setText(String.valueOf(mPoiIndex));
        mapItemTo.setText(String.valueOf(mPoiIndex + 1));

        mapItemFrom.setColors(
                mPoiColor
        );

        mapItemTo.setColors(
                mPoiColor
        );
    }
}
