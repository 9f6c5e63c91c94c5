/*
 * Fills a sub-header row with the addresses of a trip POI and the next POI, plus two map markers
 * numbered index and index + 1 in the POI color. The constructor inflates the shared sub-header
 * layout and enables marker shadow lines right after super, so the views must be bound by then.
 */
package com.talraria.app.feature.trip.route.adapter.tag.compat;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.talraria.app.R;
import com.talraria.app.feature.trip.edit.adapter.wrapper.PoiInTripWrapper;
import com.talraria.app.feature.trip.route.adapter.tag.TripDirectionItemTag;
import com.talraria.app.view.MapItemView;

public class TripDirectionSubHeadCompatTag extends TripDirectionItemTag {

    @BindView(R.id.from)
    TextView mFrom;
    @BindView(R.id.to)
    TextView mTo;

    @BindView(R.id.mapItemFrom)
    MapItemView mapItemFrom;
    @BindView(R.id.mapItemTo)
    MapItemView mapItemTo;

    private PoiInTripWrapper mWrapper;
    private int mPoiIndex, mPoiColor;
    private boolean mIsUnknownRoute;

    public TripDirectionSubHeadCompatTag(Context context, ViewGroup parent, boolean isUnknownRoute, PoiInTripWrapper wrapper, int index, int poiColor) {
        super(R.layout.adapter_trip_direction_item_sub_header, context, parent);

        mIsUnknownRoute =isUnknownRoute;
        mWrapper = wrapper;
        mPoiIndex = index;
        mPoiColor = poiColor;

        mapItemFrom.enableShadowLine();
        mapItemTo.enableShadowLine();
    }

    /**
     * Unlike TripDirectionSubHeadTag, addresses are shown without decoration. getNextWrapper must
     * return a wrapper, or this call throws.
     */
    @Override
    public final void updateView(final int position, Object item) {
        //from
        mFrom.setText(mWrapper.getPoiInTripRequest().getAddress());

        //to
        mTo.setText(mWrapper.getNextWrapper().getPoiInTripRequest().getAddress());

        // E.g. index 2 gives markers 2 and 3.
        mapItemFrom.setText(String.valueOf(mPoiIndex));
        mapItemTo.setText(String.valueOf(mPoiIndex + 1));

        mapItemFrom.setColors(
                mPoiColor
        );

        mapItemTo.setColors(
                mPoiColor
        );

        // Marker text also takes the POI color, in addition to the colors set just above.
        mapItemFrom.setTextColor(mPoiColor);
        mapItemTo.setTextColor(mPoiColor);
    }
}
