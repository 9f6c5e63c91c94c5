package com.talraria.app.rental.car.request;

import J7.a_2;
import J7.c_2;

import com.talraria.app.core.Common;
import com.talraria.app.shop.Product;
import com.talraria.app.shop.categories.itinerary.ItineraryPrice;
import com.talraria.core.bank.PoiBankResult;

import java.util.List;

public class CarRentalDetailRequest {

    /**
     * The response nests one more CarRentalDetailResult under "data". The accessors read from that
     * inner object and ignore this level's own common, items and product.
     */
    public static class CarRentalDetailResult extends PoiBankResult {

        @c_2("common")
        @a_2
        private Common common;

        @c_2("data")
        @a_2
        CarRentalDetailResult data;

        @c_2("items")
        @a_2
        CarRentalRequest.CarRentalPlaceItem items;

        @c_2("product")
        @a_2
        Product product;

        /**
         * Null when the response had no "data", even if this level's own common field is set.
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

        @c_2("data")
        @a_2
        ItineraryPrice data;

        @c_2("extras")
        @a_2
        CarRentEstimatedExtra extras;

        public ItineraryPrice data() {
            return data;
        }

        public CarRentEstimatedExtra extras() {
            return extras;
        }
    }

    /**
     * code has no serialized-name annotation here, unlike airport_transfer, and can be set by the
     * caller through setCode.
     */
    public static class CarRentEstimatedExtra {

        private String code;

        @c_2("airport_transfer")
        @a_2
        private CarRentEstimatedExtraAirportTransfer airport_transfer;

        public CarRentEstimatedExtraAirportTransfer airportTransfer() {
            return airport_transfer;
        }

        public String code() {
            return code;
        }

        /**
         * Returns this so it can be chained after construction.
         */
        public CarRentEstimatedExtra setCode(String code) {
            this.code = code;
            return this;
        }
    }

    public static class CarRentEstimatedExtraAirportTransfer {

        @c_2("addresses")
        @a_2
        private List<String> addresses;

        public List<String> addresses() {
            return addresses;
        }
    }
}
