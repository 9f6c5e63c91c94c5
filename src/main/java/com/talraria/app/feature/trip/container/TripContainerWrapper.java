/*
 * Tags each row of a trip container list with a Type and holds the payload that type needs: an
 * action button, an ad, or a list of cell layouts. Each payload constructor first delegates to the
 * int constructor to fix the type, then stores its payload. getType tells callers which getter
 * holds the row's data.
 */
package com.talraria.app.feature.trip.container;

import com.talraria.app.ads.Ads;
import com.talraria.app.feature.discover.adapter.DiscoverTopWrapper;
import com.talraria.app.request.TripContainerRequest;

import java.util.ArrayList;
import java.util.List;

public class TripContainerWrapper {
    /**
     * Fixed at construction; SYNC_DATA has no payload constructor, so it can only be set through
     * the int constructor.
     */
    private final int mType;
    private DiscoverTopWrapper mActionButton;
    private Ads.AdsItem mAd;
    private List<TripContainerRequest.TripContainerLayout> mLayouts;
    /**
     * Zero until setStatusOfSyncItinerary is called.
     */
    private int mStatusOfSyncItinerary;

    public TripContainerWrapper(int type) {
        mType = type;
    }

    /**
     * The list must be non-empty, because the first layout's style decides the type: style "l"
     * gives CELL_STYLE_L, and any other value, null included, gives CELL_STYLE_S.
     */
    public TripContainerWrapper(ArrayList<TripContainerRequest.TripContainerLayout> layouts) {
        this(
                StyleSize.L.equals(layouts.get(0).style()) ?
                        Type.CELL_STYLE_L : Type.CELL_STYLE_S
        );
        mLayouts = layouts;
    }

    public TripContainerWrapper(DiscoverTopWrapper actionButton) {
        this(Type.ACTION_BUTTON);
        mActionButton = actionButton;
    }

    public TripContainerWrapper(Ads.AdsItem ad) {
        this(Type.AD_CONTAINER_ITEM);
        mAd = ad;
    }

    /**
     * The int argument only selects this overload, which tags the ad as AD_MOB_BANNER instead of
     * AD_CONTAINER_ITEM.
     */
    public TripContainerWrapper(Ads.AdsItem ad, int unuse) {
        this(Type.AD_MOB_BANNER);
        mAd = ad;
    }

    public final DiscoverTopWrapper getActionButton() {
        return mActionButton;
    }

    public final Ads.AdsItem getAd() {
        return mAd;
    }

    public final void setStatusOfSyncItinerary(int statusOfSyncItinerary) {
        mStatusOfSyncItinerary = statusOfSyncItinerary;
    }

    public final int getStatusOfSyncItinerary() {
        return mStatusOfSyncItinerary;
    }

    public final List getLayouts() {
        return mLayouts;
    }

    public final int getType() {
        return mType;
    }

    public @interface Type {
        int ACTION_BUTTON = 1;
        int CELL_STYLE_S = 2;
        int CELL_STYLE_L = 3;
        int SYNC_DATA = 4;
        int AD_MOB_BANNER = 5;
        int AD_CONTAINER_ITEM = 6;
    }

    /**
     * Constant string values grouped under this annotation; this class does not read them itself.
     */
    public @interface ContainerCellType {
        String DOWNLOAD_PDF = "download_pdf";
        String ITINERARIES = "itineraries";
        String EXPENSE = "expense";
        String JOURNALS = "journals";
        String COLLECTIONS = "collections";
        String COUPONS = "coupons";
        String CITY_GUIDE = "city_guide";
        String FILES_NOTES = "files_notes";
        String PACKING_LIST = "packing_list";
        String SUMMARY_IMAGE = "summary_image";
    }

    public @interface StyleSize {
        String S = "s";
        String L = "l";
    }
}
