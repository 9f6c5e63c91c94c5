package com.talraria.app.request;

import J7.c_2;

import com.talraria.app.ads.Ads;
import com.talraria.app.core.RequestApi;
import com.talraria.core.Result;

/**
 * Request for one native ad's detail. Every value, dates and counts included, is held as the
 * string the caller gave. Each setter returns this.
 */
public class AdsNativeAdDetailRequest {

    public static final String API = RequestApi.DOMAIN + Path.GET_NATIVE_AD_DETAIL.NAME;

    @J7.a_2
    @c_2("parseMemberObjectId")
    String parseMemberObjectId;

    @J7.a_2
    @c_2("webToken")
    String webToken;

    @J7.a_2
    @c_2("adId")
    String adId;

    @J7.a_2
    @c_2("token")
    String token;

    @J7.a_2
    @c_2("startDate")
    String startDate;

    @J7.a_2
    @c_2("endDate")
    String endDate;

    /**
     * amount32, amount31 and over15count are kept as plain strings. They are not parsed or
     * range-checked here.
     */
    @J7.a_2
    @c_2("amount32")
    String amount32;

    @J7.a_2
    @c_2("amount31")
    String amount31;

    @J7.a_2
    @c_2("over15count")
    String over15count;

    @J7.a_2
    @c_2("travelArea")
    String travelArea;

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
     * results stays null until it is filled from a response.
     */
    public static final class AdNativeDetailResult extends Result {
        Ads.AdsItem results;

        public Ads.AdsItem results() {
            return results;
        }
    }
}
