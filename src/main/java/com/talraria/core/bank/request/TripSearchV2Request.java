/*
 * Carries a trip search as a PoiBank.BaseRequest with a trip id, a type, a limit and an offset,
 * all set once in the constructor. The nested result exposes the list of discover layout cells.
 */
package com.talraria.core.bank.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import com.talraria.app.feature.discover.DiscoverLayoutCellRequest;
import com.talraria.core.bank.PoiBank;
import com.talraria.core.bank.PoiBankResult;

import java.util.List;

public class TripSearchV2Request
        extends PoiBank.BaseRequest
{
    private String trip_id;
    private String type;
    private int limit;
    private int offset;

    public TripSearchV2Request(String trip_id, String type, int limit, int offset)
    {
        this.trip_id = trip_id;
        this.type = type;
        this.limit = limit;
        this.offset = offset;
    }

    public static class TripSearchV2Result
            extends PoiBankResult
    {
        /**
         * Gson fills this from the reply's "data" key. It stays null when that key is absent.
         */
        @Expose
        @SerializedName("data")
        private List<DiscoverLayoutCellRequest.DiscoverLayoutCell> data;

        public List<DiscoverLayoutCellRequest.DiscoverLayoutCell> data()
        {
            return data;
        }
    }
}
