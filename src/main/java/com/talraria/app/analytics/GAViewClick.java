/*
 * Reports taps on discover layout cells as Firebase select_item events. trackClick chooses a path
 * by the cell's type: type 12 builds and sends a GAViewClick tagged with the tag's class name, and
 * type 8 hands the work to a ViewClickRunnable on a new thread named SendGA. populateBundle wraps
 * the cell's item bundle, with its stored list index, into a one-item list whose id and name are
 * the click source.
 */
package com.talraria.app.analytics;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;

import com.talraria.app.feature.discover.DiscoverLayoutCellRequest;
import com.talraria.app.util.Util;
import com.google.firebase.analytics.FirebaseAnalytics;

public class GAViewClick extends GAnalytics {

    private DiscoverLayoutCellRequest.DiscoverLayoutCell mDat;

    @ViewClick
    private String mType;

    public GAViewClick(DiscoverLayoutCellRequest.DiscoverLayoutCell dat, String type) {
        mDat = dat;
        mType = type;
        setEvent(FirebaseAnalytics.Event.SELECT_ITEM);
    }

    @Override
    public final Bundle populateBundle(Bundle bundle) {
        // cellToBundle returns null unless the cell carries a social entry of type 8, so other
        // cells log nothing.
        Bundle bundle1 = cellToBundle(mDat);

        if (bundle1 == null) {
            bundle = null;
        } else {
            // GAViewItemList.populateBundle sets this index to the cell's one-based list position
            // when the list is reported.
            bundle1.putLong(FirebaseAnalytics.Param.INDEX, mDat.gAItemIndex());
            bundle.putString(FirebaseAnalytics.Param.ITEM_LIST_ID, mType);
            bundle.putString(FirebaseAnalytics.Param.ITEM_LIST_NAME, mType);
            bundle.putParcelableArray(FirebaseAnalytics.Param.ITEMS, new Parcelable[]{bundle1});
        }
        return bundle;
    }

    /**
     * Null cells and types other than 12 and 8 are ignored; the type 12 path always reports the
     * hotel product source.
     */
    public static void trackClick(Context context, DiscoverLayoutCellRequest.DiscoverLayoutCell cell, Object tag) {
        if (cell != null) {
            switch (cell.type()) {
                case 12:
                    GAnalytics ga = new GAViewClick(cell, ViewClick.PRODUCT_LIST_PRODUCT_HOTEL);
                    String clsName = null;
                    if (tag != null) {
                        clsName = tag.getClass().getSimpleName();
                    }
                    ga.setTag(clsName);
                    ga.send();
                    break;
                case 8:
                    Util.postOnNewThread("SendGA", new ViewClickRunnable(context, tag, cell, cell));
                    break;
            }
        }
    }

    /**
     * Each value here also appears in GAViewItemListType, so click sources line up with list ids.
     */
    public @interface ViewClick {

        String
                DISCOVER_SEARCH = "DiscoverSearchList",
                DISCOVER = "Discover",
                DYNAMIC_AD = "DynamicAd",
                POI_DETAIL = "PoiDetail",
                POI_DETAIL_PRODUCTS = "PoiDetailProducts",
                ITINERARY_POI_BOOK_NOW = "ItineraryPoiBookNow",
                PRODUCT_LIST_POI_DETAIL = "ProductListPoiDetail",
                PRODUCT_LIST_POI_EXPLORER = "ProductListPoiExplorer",
                PRODUCT_LIST_PRODUCT = "ProductListProduct",
                PRODUCT_LIST_PRODUCT_HOTEL = "PoiDetailProductHotel",
                EXPERIENCES = "DetailExperiencesList";

    }
}
