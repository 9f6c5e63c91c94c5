/*
 * Maps a reply whose campaign list sits inside a nested "data" object of the same result type.
 */
package com.talraria.core.bank.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import com.talraria.app.feature.campaign.Campaign;
import com.talraria.core.bank.PoiBankResult;

import java.util.List;

public class GetHotelCampaignsRequest {


    public static class GetHotelCampaignsResult extends PoiBankResult {

        @Expose
        @SerializedName("campaigns")
        private List<Campaign> campaigns;

        @Expose
        @SerializedName("data")
        private GetHotelCampaignsResult data;

        public List<Campaign> campaigns() {
            // Reads the list from the nested object, not from this object's own campaigns field,
            // and returns null when "data" is absent.
            return data == null ? null : data.campaigns;
        }
    }
}
