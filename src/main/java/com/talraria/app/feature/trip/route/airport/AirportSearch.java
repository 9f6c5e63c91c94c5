/*
 * Gson-mapped request and response types for an airport search. Query carries the search text,
 * Response holds the returned airports, and Airport describes one result with its IATA code, name,
 * location and timezone.
 */
package com.talraria.app.feature.trip.route.airport;

import com.talraria.app.feature.trip.route.falcon.FalconRequest;
import com.talraria.core.Result;
import com.talraria.core.bank.PoiBank;

import java.util.List;

import com.google.gson.annotations.Expose;

public final class AirportSearch {
    public static final class Query extends PoiBank.BaseQuery {
        @Expose
        private final String q;
        public Query(String q) {
            this.q = q;
        }
    }
    public static final class Response extends Result {
        @Expose
        private List<Airport> data;

        /**
         * Gson leaves the list null when the payload has no data entry, so callers may receive
         * null here.
         */
        public final List getData() {
            return data;
        }

        @Override
        public final boolean isOK() {
            // Equality is tested on the literal, so a null code yields false rather than an
            // exception.
            return "1".equals(code());
        }
    }

    public static final class Airport {
        @Expose
        private int id;

        @Expose
        private String name;

        @Expose
        private String country;

        @Expose
        private String city;

        @Expose
        private String iata;

        @Expose
        private FalconRequest.TIMEZone timezone;

        public final String getIataName()
        {
            // An iata of "ABC" and a name of "Main" give "ABC Main", and a null field is appended
            // as the text "null".
            return new StringBuilder().append(iata).append(" ").append(name).toString();
        }

        public final String getCountry() {
            return country;
        }
    }
}
