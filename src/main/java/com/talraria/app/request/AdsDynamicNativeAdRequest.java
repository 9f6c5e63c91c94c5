/*
 * Request body for fetching a dynamic native ad: map coordinates plus a slot name, set through
 * chained setters. The endpoint is the shared domain joined with the dynamic-ad path. The result
 * exposes a single layout cell.
 */
package com.talraria.app.request;

import com.google.gson.annotations.SerializedName;

import com.talraria.app.core.RequestApi;
import com.talraria.app.feature.discover.DiscoverLayoutCellRequest;
import com.talraria.core.Result;

public class AdsDynamicNativeAdRequest {

    /**
     * Full endpoint URL, built once from the shared request domain and the dynamic-ad path name.
     */
    public static final String API = RequestApi.DOMAIN + Path.GET_DYNAMIC_AD.NAME;

    @com.google.gson.annotations.Expose
    @SerializedName("lat")
    float lat;

    @com.google.gson.annotations.Expose
    @SerializedName("lng")
    float lng;

    @com.google.gson.annotations.Expose
    @SerializedName("slot")
    String slot;

    /**
     * Each setter stores its value and returns this, so a request can be built in one chain such
     * as setLat(..).setLng(..).setSlot(..).
     */
    public AdsDynamicNativeAdRequest setLat(float lat) {
        this.lat = lat;
        return this;
    }

    public AdsDynamicNativeAdRequest setLng(float lng) {
        this.lng = lng;
        return this;
    }

    public AdsDynamicNativeAdRequest setSlot(String slot) {
        this.slot = slot;
        return this;
    }

    /**
     * Response wrapper holding one discover layout cell taken from its "results" field.
     */
    public static final class AdsDynamicNativeAdResult extends Result {
        DiscoverLayoutCellRequest.DiscoverLayoutCell results;

        public DiscoverLayoutCellRequest.DiscoverLayoutCell results() {
            return results;
        }
    }
}
