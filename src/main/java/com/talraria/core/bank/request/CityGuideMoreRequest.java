/*
 * Holds only a nested result type, mapped by Gson, whose "data" key becomes a list of discover
 * layout cells that data() returns as parsed, possibly null.
 */
package com.talraria.core.bank.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import com.talraria.app.feature.discover.DiscoverLayoutCellRequest;
import com.talraria.core.bank.PoiBankResult;

import java.util.List;

public class CityGuideMoreRequest {

    public static class CityGuideMoreResult extends PoiBankResult {

        @Expose
        @SerializedName("data")
        private List<DiscoverLayoutCellRequest.DiscoverLayoutCell> data;

        public List<DiscoverLayoutCellRequest.DiscoverLayoutCell> data() {
            return data;
        }
    }
}
