/*
 * Sends two view-item-list analytics events for the same items when run. Mode 0 tags them as POI
 * detail products and any other mode as POI detail hotel products. Both modes also send them under
 * the general PoiDetail list.
 */
package com.talraria.app.feature.explore.detail;

import com.talraria.app.analytics.GAViewItemList;

import java.util.List;

public final class GAViewItemListRunnable implements Runnable {

    public final List items;
    public final int mode;

    public GAViewItemListRunnable(int mode, List items) {
        super();
        this.mode = mode;
        this.items = items;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0: {
                new GAViewItemList("PoiDetailProducts", items).send();
                new GAViewItemList("PoiDetail", items).send();
                break;
            }
            default: {
                new GAViewItemList("PoiDetailProductHotel", items).send();
                new GAViewItemList("PoiDetail", items).send();
                break;
            }
        }
    }
}
