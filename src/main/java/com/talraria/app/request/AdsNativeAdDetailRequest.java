/*
 * Request body for one native ad's details. It carries the member id, two tokens, the ad id, a
 * start and end date, two amount fields, a count and a travel area. Every field is a string sent
 * under the same JSON name it has here. Chained setters fill it, and the result wraps a single ad
 * item.
 */
package com.talraria.app.request;

import com.google.gson.annotations.SerializedName;

import com.talraria.app.ads.Ads;
import com.talraria.app.core.RequestApi;
import com.talraria.core.Result;

public class AdsNativeAdDetailRequest {

    /**
     * Endpoint URL: the shared domain joined with the native-ad-detail path name.
     */
    public static final String API = RequestApi.DOMAIN + Path.GET_NATIVE_AD_DETAIL.NAME;

    /**
     * Any field never set is left null in the request object.
     */
    @com.google.gson.annotations.Expose
    @SerializedName("parseMemberObjectId")
    String parseMemberObjectId;

    @com.google.gson.annotations.Expose
    @SerializedName("webToken")
    String webToken;

    @com.google.gson.annotations.Expose
    @SerializedName("adId")
    String adId;

    /**
     * token is kept apart from webToken, and each is set through its own setter.
     */
    @com.google.gson.annotations.Expose
    @SerializedName("token")
    String token;

    /**
     * Dates are passed as ready-made strings; no format is checked or converted here.
     */
    @com.google.gson.annotations.Expose
    @SerializedName("startDate")
    String startDate;

    @com.google.gson.annotations.Expose
    @SerializedName("endDate")
    String endDate;

    /**
     * The amount and count values are strings as well, so the caller formats the numbers before
     * setting them.
     */
    @com.google.gson.annotations.Expose
    @SerializedName("amount32")
    String amount32;

    @com.google.gson.annotations.Expose
    @SerializedName("amount31")
    String amount31;

    @com.google.gson.annotations.Expose
    @SerializedName("over15count")
    String over15count;

    @com.google.gson.annotations.Expose
    @SerializedName("travelArea")
    String travelArea;

    /**
     * Every setter just stores its argument and returns this, so all ten values can be set in one
     * chain before the request is sent.
     */
    public AdsNativeAdDetailRequest setParseMemberObjectId(String parseMemberObjectId) {
        this.parseMemberObjectId = parseMemberObjectId;
        return this;
    }

    public AdsNativeAdDetailRequest setWebToken(String webToken) {
        this.webToken = webToken;
        return this;
    }

    public AdsNativeAdDetailRequest setAdId(String adId) {
        this.adId = adId;
        return this;
    }

    public AdsNativeAdDetailRequest setToken(String token) {
        this.token = token;
        return this;
    }

    public AdsNativeAdDetailRequest setStartDate(String startDate) {
        this.startDate = startDate;
        return this;
    }

    public AdsNativeAdDetailRequest setEndDate(String endDate) {
        this.endDate = endDate;
        return this;
    }

    public AdsNativeAdDetailRequest setAmount32(String amount32) {
        this.amount32 = amount32;
        return this;
    }

    public AdsNativeAdDetailRequest setAmount31(String amount31) {
        this.amount31 = amount31;
        return this;
    }

    public AdsNativeAdDetailRequest setOver15count(String over15count) {
        this.over15count = over15count;
        return this;
    }

    public AdsNativeAdDetailRequest setTravelArea(String travelArea) {
        this.travelArea = travelArea;
        return this;
    }

    /**
     * Response wrapper exposing the single ad item read from "results".
     */
    public static final class AdNativeDetailResult extends Result {
        Ads.AdsItem results;

        public Ads.AdsItem results() {
            return results;
        }
    }
}
