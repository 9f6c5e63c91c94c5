/*
 * Holds the parameters of a place search: text, city and country ids, a map bounding box, a centre
 * point, paging, mode and type. Each is set through a chained setter that returns this. The
 * transient flags mHasCity and mIsLoadMore are skipped by Gson and only steer which keys
 * SearchV2Request forwards. GeocodeReverseResult holds the parsed "data" list of a reply.
 */
package com.talraria.core.bank.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import com.talraria.core.bank.PoiBank;
import com.talraria.core.bank.PoiBankResult;
import com.talraria.core.bank.result.Data;

import java.util.List;

public class SearchRequest extends PoiBank.BaseSearchRequest {

    /**
     * Being transient, these flags stay out of Gson output. SearchV2Request reads them through
     * hasCity and isLoadMore to decide whether area ids, the bounding box and the centre point are
     * forwarded.
     */
    private transient boolean mHasCity, mIsLoadMore;

    /**
     * SearchV2Request copies buy_only only when type is "hotel"; SearchHotelRequest also reads it
     * to switch to an area-only search.
     */
    private boolean buy_only;
    private String mode;
    /**
     * The bounding-box corners are kept as strings. SearchV2Request forwards them only on load
     * more, or reads them back as numbers when an item's query names them.
     */
    private String nelat;
    private String nelng;
    private String swlat;
    private String swlng;
    private int offset;
    private int limit;
    /**
     * Boxed, so an unset centre stays null instead of 0.0. SearchV2Request drops lat and lng
     * together only when both are exactly 0.
     */
    private Double lat;
    private Double lng;

    /**
     * SearchV2Request also falls back to "place" when this is null or empty, and copies buy_only
     * only for "hotel".
     */
    private String type = "place";

    private String q;
    private String city_id;
    private String country_id;

    /** The typed search text, sent as "q". */
    public SearchRequest setQ(String q) {
        this.q = q;
        return this;
    }

    /** The city to search in, sent as "city_id"; null leaves it out. */
    public SearchRequest setCityId(String cityId) {
        this.city_id = cityId;
        return this;
    }

    /** The country to search in, sent as "country_id"; null leaves it out. */
    public SearchRequest setCountryId(String countryId) {
        this.country_id = countryId;
        return this;
    }

    public boolean hasCity() {
        return mHasCity;
    }

    public boolean isBuyOnly() {
        return buy_only;
    }

    @Override
    public boolean isLoadMore() {
        return mIsLoadMore;
    }

    @Override
    public String mode() {
        return mode;
    }

    public SearchRequest setBuyOnly(boolean buyOnly) {
        buy_only = buyOnly;
        return this;
    }

    /**
     * When true and no autocomplete item is set, SearchV2Request forwards city_id and country_id
     * if they are present.
     */
    public SearchRequest setHasCity(boolean has) {
        mHasCity = has;
        return this;
    }

    @Override
    public SearchRequest setLoadMore(boolean loadMore) {
        mIsLoadMore = loadMore;
        return this;
    }

    public SearchRequest setType(String t) {
        type = t;
        return this;
    }

    public String type() {
        return type;
    }

    @Override
    public SearchRequest setMode(String mode) {
        this.mode = mode;
        return this;
    }

    @Override
    public SearchRequest setNELat(String nelat) {
        this.nelat = nelat;
        return this;
    }

    @Override
    public SearchRequest setNELng(String nelng) {
        this.nelng = nelng;
        return this;
    }

    @Override
    public SearchRequest setSWLat(String swlat) {
        this.swlat = swlat;
        return this;
    }

    @Override
    public SearchRequest setSWLng(String swlng) {
        this.swlng = swlng;
        return this;
    }

    /** Index of the first result of the page asked for. */
    public SearchRequest setOffset(int offset) {
        this.offset = offset;
        return this;
    }

    /** Size of the page asked for. */
    public SearchRequest setLimit(int limit) {
        this.limit = limit;
        return this;
    }

    /** The point the results are searched around. */
    public SearchRequest setLat(double lat) {
        this.lat = lat;
        return this;
    }

    /**
     * Autoboxed into the Double field, so once called the longitude is never null again.
     */
    public SearchRequest setLng(double lng) {
        this.lng = lng;
        return this;
    }

    public static class GeocodeReverseResult extends PoiBankResult {

        @Expose
        @SerializedName("data")
        private List<Data> data;

        public List<Data> data() {
            return data;
        }
    }
}
