/*
 * Holds a Gson-mapped geocode result: an id, an address and a nested list of results of the same
 * type, each read through an accessor.
 */
package com.talraria.app.rental.car.request;

import com.talraria.core.bank.PoiBankResult;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class AirportTransferGeocodeRequest {

    public static final class AirportTransferGeocodeResult extends PoiBankResult {

        @Expose
        @SerializedName("data")
        List<AirportTransferGeocodeResult> data;

        @Expose
        @SerializedName("id")
        private String id;

        @Expose
        @SerializedName("address")
        private String address;

        public final String address() { return address; }

        /**
         * Returns the list as a raw List, so callers lose the element type and must cast each item
         * to AirportTransferGeocodeResult.
         */
        public final List data() { return data; }

        public final String id() { return id; }
    }
}
