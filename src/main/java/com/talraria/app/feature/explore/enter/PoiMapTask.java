/*
 * Builds map pins off the main thread and posts their rendering back to it, in one of three ways
 * chosen by mode. Mode 0 turns a list of POIInTripRequest into PoiDataWrapper pins coloured by
 * trip day and hands them to a PoiRenderTask. Mode 1 swaps a marker's icon and makes it fully
 * opaque. Any other mode drops layout cells that sit at the same point as a trip POI, adds the
 * rest as recommended-hotel cluster items, then posts a PoisFragmentTask. The meaning of source
 * and holder depends on mode, so callers must pair the right objects with each mode.
 */
package com.talraria.app.feature.explore.enter;

import com.talraria.app.AppParams;
import com.talraria.app.feature.discover.DiscoverLayoutCellRequest.DiscoverLayoutCell;
import com.talraria.app.feature.discover.DiscoverSuggestionsResult;
import com.talraria.app.feature.trip.edit.adapter.MyTripPlansEditItemAdapter;
import com.talraria.app.feature.trip.edit.adapter.wrapper.PoiInTripWrapper;
import com.talraria.app.feature.trip.edit.adapter.wrapper.PoiInTripWrapperMapRender;
import com.talraria.app.feature.trip.edit.adapter.wrapper.mgr.PoiInTripRequestMgr;
import com.talraria.app.request.POIInTripRequest;
import com.talraria.app.shop.Product;
import com.talraria.app.shop.ProductRentPrice;
import com.talraria.app.util.Util;
import com.talraria.core.bank.result.Data;
import com.talraria.core.bank.result.Location;
import com.talraria.core.poi.GeoPoint;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.Marker;

import java.util.ArrayList;
import java.util.List;

public final class PoiMapTask implements Runnable {

    /**
     * A List of POIInTripRequest in mode 0, a Marker in mode 1, and a List of DiscoverLayoutCell
     * in any other mode.
     */
    public final Object source;
    /**
     * A PoiDataWrapperMapRender in mode 0, a BitmapDescriptor in mode 1, and a
     * PoiInTripWrapperMapRender in any other mode.
     */
    public final Object holder;
    public final int mode;

    public PoiMapTask(int mode, Object source, Object holder) {
        this.mode = mode;
        this.source = source;
        this.holder = holder;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0:
                ArrayList<PoiDataWrapper> poiDataWrappers = new ArrayList<>();

                for (int i = 0; i < ((List) source).size(); i++) {
                    POIInTripRequest request = (POIInTripRequest) ((List) source).get(i);
                    AppParams appParams = AppParams.getInstance();
                    // Day sequence is 1-based and the colour index is 0-based, clamped at 0: day 3
                    // gives getPinColor(2), while day 0 or a negative day gives getPinColor(0).
                    int color = MyTripPlansEditItemAdapter.getPinColor(Math.max(0, request.daySequence() - 1), appParams);

                    PoiDataWrapper poiDataWrapper = new PoiDataWrapper(color, request.data());
                    // Pin numbers start at 1 and follow list order, so the third request is shown
                    // as 3.
                    poiDataWrapper.index = i + 1;
                    poiDataWrapper.setMarkerType(2);
                    poiDataWrappers.add(poiDataWrapper);
                }

                // The map renderer is only touched on the main thread, where PoiRenderTask mode 0
                // adds these pins and reclusters.
                PoiRenderTask poiRenderTask = new PoiRenderTask(0, (PoiDataWrapperMapRender) holder, poiDataWrappers);
                Util.postOnMainThread(poiRenderTask);
                break;
            case 1:
                // Mode 1 reuses holder as the new icon; alpha 1 makes the marker fully visible.
                Marker marker = (Marker) source;
                marker.setIcon((BitmapDescriptor) holder);
                marker.setAlpha(1f);
                break;
            default:
                List<POIInTripRequest> poiInTripRequests = PoiInTripRequestMgr.getInstance().getPoiInTripRequests();
                // This is the caller's list, and cells are removed from it in place, so the caller
                // sees the filtered list afterwards.
                List<DiscoverLayoutCell> layoutCells = (List<DiscoverLayoutCell>) source;
                for (int i = 0; i < poiInTripRequests.size(); i++) {
                    POIInTripRequest poiInTripRequest = poiInTripRequests.get(i);
                    // For each trip request, at most the first cell found at its point is removed.
                    // If two cells share that point, one of them stays.
                    DiscoverLayoutCell removeCell = null;
                    for (int j = 0; j < layoutCells.size(); j++) {
                        DiscoverLayoutCell cell = layoutCells.get(j);
                        GeoPoint geoPoint = poiInTripRequest == null ? null : poiInTripRequest.location();
                        Location location = cell.location();
                        if (geoPoint != null && location != null) {
                            // Cell coordinates are narrowed to float before an exact comparison,
                            // so they match only when equal at float precision.
                            if (geoPoint.getLat() == ((float) location.lat()) && geoPoint.getLng() == ((float) location.lng())) {
                                removeCell = cell;
                                break;
                            }
                        }
                    }
                    if (removeCell != null) {
                        layoutCells.remove(removeCell);
                    }
                }

                PoiInTripWrapperMapRender poiInTripWrapperMapRender = (PoiInTripWrapperMapRender) holder;

                for (int i = 0; i < layoutCells.size(); i++) {
                    DiscoverLayoutCell cell = layoutCells.get(i);
                    DiscoverSuggestionsResult.Extra extra = cell.extras();
                    Product product = extra == null ? null : extra.product();
                    // Cells with no product use type 0 for their pin colour.
                    int type = product == null ? 0 : product.type();
                    int pinColor = Data.pinColorOnPoiExplorer(type);
                    POIInTripRequest poiInTripRequest = cell.poiInTripRequest();
                    ProductRentPrice price = product == null ? null : product.price();
                    // The price description is added after a separator only when a price exists;
                    // without one, the name is just the title.
                    poiInTripRequest.setName(cell.title() + (price == null ? "" : "<\r>" + price.description()));
                    PoiInTripWrapper poiInTripWrapper = new PoiInTripWrapper(poiInTripRequest);
                    poiInTripWrapper.setColor(pinColor);
                    poiInTripWrapper.markAsRecommendHotel();
                    poiInTripWrapperMapRender.addClusterItem(poiInTripWrapper);
                }

                // Posted once, after every remaining cell has been added to the cluster manager.
                Util.postOnMainThread(new PoisFragmentTask(poiInTripWrapperMapRender, 4));
                break;
        }
    }
}
