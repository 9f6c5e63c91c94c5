/*
 * Once hotel prices finish loading, hands the POI list back to the detail screen on the main
 * thread. Type 3 lands in PoiBankResultRunnable's default branch, which calls
 * onSpotWrappersChanged.
 */
package com.talraria.app.feature.explore.detail;

import com.talraria.app.rental.hotels.HotelPriceMakeUpUtil;
import com.talraria.app.util.Util;

import java.util.List;

public final class HotelPriceCallback implements HotelPriceMakeUpUtil.HotelPriceQueryCallback {

    public final NewSpotDetailActivity owner;
    public final List pois;

    public HotelPriceCallback(NewSpotDetailActivity activity,
                               List pois) {
        super();
        owner = activity;
        this.pois = pois;
    }

    @Override
    public final void onPricesLoaded() {
        Util.postOnMainThread(new PoiBankResultRunnable(owner, pois, 3));
    }
}
