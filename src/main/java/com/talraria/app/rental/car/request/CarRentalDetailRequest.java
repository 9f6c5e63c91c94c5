/*
 * Gson result models for a car rental detail query and its estimated price. CarRentalDetailResult
 * nests an object of its own type under "data", and its accessors read common, items and product
 * from that inner object rather than from the outer fields.
 */
package com.talraria.app.rental.car.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import com.talraria.app.core.Common;
import com.talraria.app.shop.Product;
import com.talraria.app.shop.categories.itinerary.ItineraryPrice;
import com.talraria.core.bank.PoiBankResult;

import java.util.List;

public class CarRentalDetailRequest {

    public static class CarRentalDetailResult extends PoiBankResult {

        @SerializedName("common")
        @Expose
        private Common common;

        @SerializedName("data")
        @Expose
        CarRentalDetailResult data;

        @SerializedName("items")
        @Expose
        CarRentalRequest.CarRentalPlaceItem items;

        @SerializedName("product")
        @Expose
        Product product;

        /**
         * Each accessor returns null when the response has no "data" object; the outer object's
         * own common, items and product are never read by them.
         */
        public Common common() {
            return null == data ? null : data.common;
        }

        public CarRentalRequest.CarRentalPlaceItem items() {
            return null == data ? null : data.items;
        }

        public Product product() {
            return null == data ? null : data.product;
        }
    }

    public static class CarRentEstimatedResult extends PoiBankResult {

        @SerializedName("data")
        @Expose
        ItineraryPrice data;

        /**
         * Sits beside "data" at the top level of the estimate, not inside it.
         */
        @SerializedName("extras")
        @Expose
        CarRentEstimatedExtra extras;

        public ItineraryPrice data() {
            return data;
        }

        public CarRentEstimatedExtra extras() {
            return extras;
        }
    }

    /**
     * Extra information attached to an estimate; code has no Gson annotations and is filled
     * through setCode, which returns this so calls can chain.
     */
    public static class CarRentEstimatedExtra {

        private String code;

        @SerializedName("airport_transfer")
        @Expose
        private CarRentEstimatedExtraAirportTransfer airport_transfer;

        public CarRentEstimatedExtraAirportTransfer airportTransfer() {
            return airport_transfer;
        }

        public String code() {
            return code;
        }

        public CarRentEstimatedExtra setCode(String code) {
            this.code = code;
            return this;
        }
    }

    public static class CarRentEstimatedExtraAirportTransfer {

        /**
         * Stays null when the JSON has no "addresses" key.
         */
        @SerializedName("addresses")
        @Expose
        private List<String> addresses;

        public List<String> addresses() {
            return addresses;
        }
    }
}
