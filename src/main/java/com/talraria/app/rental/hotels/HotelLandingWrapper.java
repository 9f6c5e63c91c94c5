/*
 * Wraps one row of the hotel landing list: an int type picks how the row is shown, and the row may
 * carry a layout item, city data and campaigns.
 */
package com.talraria.app.rental.hotels;

import com.talraria.app.feature.campaign.Campaign;
import com.talraria.core.bank.request.GetHotsHotelRequest;
import com.talraria.core.bank.result.Data;

import java.util.ArrayList;
import java.util.List;

public class HotelLandingWrapper {

    public @interface Type {
        /**
         * Non-negative values are content rows; negative values mark divider, loading, empty and
         * error states.
         */
        int
                CITIES_PICKER = 0,
                CITIES_HOTELS_RECOMMEND = 1,
                DIVIDE_LINE = -1,
                CITIES_LOADING = -2,
                LOADING = -3,
                EMPTY = -4,
                ERROR = -5;
    }

    @Type
    private int mType;

    private GetHotsHotelRequest.ExtrasV2LayoutItem mLayout;
    private List<Campaign> mCampaigns;
    private List<Data> mCities;


    public HotelLandingWrapper(@Type int type) {
        mType = type;
    }

    public HotelLandingWrapper(List<Data> cities,@Type int type) {
        this(type);
        mCities = cities;
    }

    /**
     * Always tags the row CITIES_HOTELS_RECOMMEND; the layout is set after the chained
     * constructors, which leave it null.
     */
    public HotelLandingWrapper(GetHotsHotelRequest.ExtrasV2LayoutItem layout, List<Data> cities) {
        this(cities, Type.CITIES_HOTELS_RECOMMEND);
        mLayout = layout;
    }

    public List getCampaigns() {
        return mCampaigns;
    }

    public List getCities() {
        return mCities;
    }

    public GetHotsHotelRequest.ExtrasV2LayoutItem getLayout() {
        return mLayout;
    }

    /**
     * Campaigns are set only here; no constructor fills them, so getCampaigns returns null until
     * this is called.
     */
    public void setCampaigns(List<Campaign> campaigns) {
        mCampaigns = campaigns;
    }

    public void setCities(List<Data> cities) {
        mCities = cities;
    }

    public int getType() {
        return mType;
    }
}
