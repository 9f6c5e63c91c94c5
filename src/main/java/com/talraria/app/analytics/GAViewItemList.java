/*
 * Logs the Firebase view_item_list event for a list of discover cells shown under a named source.
 * The two-argument constructor sets the list id, data, tag, type and event name. The one-argument
 * form sets only the id and keeps GAnalytics' default event, which is also view_item_list. setData
 * can replace the cells with related cells pulled from POIInTripRequest entries. populateBundle
 * turns each usable cell into an item with a one-based index and writes that index back onto the
 * cell for later click reporting.
 */
package com.talraria.app.analytics;

import android.os.Bundle;
import android.os.Parcelable;

import com.talraria.app.feature.discover.DiscoverLayoutCellRequest;
import com.talraria.app.request.POIInTripRequest;
import com.talraria.core.bank.result.DataRelation;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.List;

public class GAViewItemList extends GAnalytics {

    /**
     * With source retention, the annotation only checks arguments at compile time and does not
     * exist at run time.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface GAViewItemListType {
        String
                Discover                            = "Discover",
                DiscoverSearchList                  = "DiscoverSearchList",
                DynamicAd                           = "DynamicAd",
                PoiDetail                           = "PoiDetail",
                PoiDetailProducts                   = "PoiDetailProducts",
                ItineraryPoiBookNow                 = "ItineraryPoiBookNow",
                ProductListDiscoverSearchResult     = "ProductListDiscoverSearchResult",
                ProductListPoiExplorer              = "ProductListPoiExplorer",
                ProductListPoiDetail                = "ProductListPoiDetail",
                ProductListProduct                  = "ProductListProduct",
                PoiDetailProductHotel               = "PoiDetailProductHotel",
                DetailExperiencesList               = "DetailExperiencesList";
    }

    private String mId;

    private List<DiscoverLayoutCellRequest.DiscoverLayoutCell> mData;

    /**
     * The raw list's elements must be DiscoverLayoutCell; any other element type throws
     * ClassCastException when populateBundle reads it.
     */
    public GAViewItemList(@GAViewItemListType String id, List data) {
        this(id);
        mData = data;
        setTag(getClass().getName());
        setType(id);
        setEvent(FirebaseAnalytics.Event.VIEW_ITEM_LIST);
    }

    public GAViewItemList(@GAViewItemListType String id) {
        mId = id;
    }

    @Override
    public final Bundle populateBundle(Bundle bundle) {
        List<Bundle> items = new ArrayList<Bundle>();
        if (mData != null && !mData.isEmpty()) {
            for (int i = 0; i < mData.size(); i++) {
                DiscoverLayoutCellRequest.DiscoverLayoutCell cell = mData.get(i);
                // Cells that yield no item are skipped, but the index still follows the position
                // in the full list. Example: if only the first and third cells qualify, they get
                // indexes 1 and 3.
                Bundle item_bundle = cellToBundle(cell);

                if (item_bundle != null) {
                    Bundle item_bundle_ = new Bundle(item_bundle);
                    int index = i + 1;
                    // setGAItemIndex returns the cell, so this one call stores the index on the
                    // cell and reads it back; GAViewClick later reports that stored value.
                    item_bundle_.putLong(FirebaseAnalytics.Param.INDEX, cell.setGAItemIndex(index).gAItemIndex());
                    items.add(item_bundle_);
                }
            }
        }

        // When no cell qualifies, this returns null and no event is logged.
        if(items.isEmpty()) {
            bundle = null;
        } else {
            Parcelable[] properties = new Parcelable[items.size()];
            items.toArray(properties);
            bundle.putString(FirebaseAnalytics.Param.ITEM_LIST_ID, mId);
            bundle.putString(FirebaseAnalytics.Param.ITEM_LIST_NAME, mId);
            bundle.putParcelableArray(FirebaseAnalytics.Param.ITEMS, properties);
        }

        return bundle;
    }

    /**
     * Every element must be a POIInTripRequest, and null data throws NullPointerException. Entries
     * whose products have no relation are dropped, and each relation found is treated as a
     * DiscoverLayoutCell.
     */
    public final void setData(List data) {
        List<DiscoverLayoutCellRequest.DiscoverLayoutCell> cells = new ArrayList<>();
        for (int i = 0; i < data.size(); i++) {
            POIInTripRequest poiInTripRequest = (POIInTripRequest)data.get(i);
            DataRelation dataRelation = DataRelation.hasRelation(poiInTripRequest.products());
            if (dataRelation != null) {
                cells.add((DiscoverLayoutCellRequest.DiscoverLayoutCell)dataRelation);
            }
        }
        mData = cells;
    }
}
