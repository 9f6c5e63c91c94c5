package com.talraria.app.feature.trip.route.airport;

import com.talraria.app.feature.trip.route.falcon.FalconRequest;
import com.talraria.core.Result;
import com.talraria.core.bank.PoiBank;

import java.util.List;

import unnamed.JsonField;

public final class AirportSearch {
    public static final class Query extends PoiBank.BaseQuery {
        @JsonField
        private final String q;
        public Query(String q) {
            this.q = q;
        }
    }
    public static final class Response extends Result {
        @JsonField
        private List<Airport> data;

        /**
         * Returns null when the response held no data list.
         */
        public final List getData() {
            return data;
        }

        @Override
        public final boolean isOK() {
            // Only the code string "1" counts as success; a null or any other code is a failure.
            return "1".equals(code());
        }
    }

    public static final class Airport {
        @JsonField
        private int id;

        @JsonField
        private String name;

        @JsonField
        private String country;

        @JsonField
        private String city;

        @JsonField
        private String iata;

        @JsonField
        private FalconRequest.TIMEZone timezone;

        /**
         * Joins code and name with one space, e.g. iata "ABC" and name "Central" give "ABC
         * Central"; a null part prints as "null".
         */
        public final String getIataName()
        {
            return new StringBuilder().append(iata).append(" ").append(name).toString();
        }

        public final String getCountry() {
            return country;
        }
    }
}
