/*
 * Place search limited to a map box given by its north-east and south-west corners, with a result
 * type that defaults to "place" and a paging flag kept on the device.
 */
package com.talraria.core.bank.request;

import com.talraria.core.bank.PoiBank;

@Deprecated
public class RecommendRequest extends PoiBank.SearchRequest {

    private String nelat;
    private String nelng;
    private String swlat;
    private String swlng;

    private boolean buy_only;
    private boolean current;
    private String type = "place";

    /**
     * transient, so the load-more flag is not sent and is read only through isLoadMore().
     */
    private transient boolean mIsLoadMore;

    @Override
    public boolean isLoadMore() {
        return mIsLoadMore;
    }

    public RecommendRequest setBuyOnly(boolean buy_only) {
        this.buy_only = buy_only;
        return this;
    }

    /**
     * Returns the base SearchRequest type, so a chain continued after it reaches only base-class
     * methods.
     */
    public PoiBank.SearchRequest setCurrent(boolean current) {
        this.current = current;
        return this;
    }

    @Override
    public String mode() {
        return null;
    }

    @Override
    public PoiBank.SearchRequest setLoadMore(boolean loadMore) {
        this.mIsLoadMore = loadMore;
        return this;
    }

    /**
     * Ignores its argument and returns this, so mode() stays null.
     */
    @Override
    public PoiBank.SearchRequest setMode(String mode) {
        return this;
    }

    @Override
    public RecommendRequest setNELat(String nelat) {
        this.nelat = nelat;
        return this;
    }

    @Override
    public RecommendRequest setNELng(String nelng) {
        this.nelng = nelng;
        return this;
    }

    @Override
    public RecommendRequest setSWLat(String swlat) {
        this.swlat = swlat;
        return this;
    }

    @Override
    public RecommendRequest setSWLng(String swlng) {
        this.swlng = swlng;
        return this;
    }

    public RecommendRequest setType(String type) {
        this.type = type;
        return this;
    }
}
