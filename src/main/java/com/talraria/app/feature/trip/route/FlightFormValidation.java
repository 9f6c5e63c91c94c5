/*
 * Checks one field of a flight form at a time and returns 0 when it is valid, or the ID of the
 * string resource to show as the error. Field indices run from 0 to 6: flight number, duration,
 * airline, departure airport, departure time, arrival airport and arrival time. Any other index
 * passes. Time checks rely on FlightFormData's strict parsing.
 */
package com.talraria.app.feature.trip.route;

import com.talraria.app.R;
import com.talraria.app.feature.trip.route.falcon.FalconRequest;

public final class FlightFormValidation {

    /**
     * Whitespace-only text counts as blank.
     */
    public static boolean isBlank(String value) {
        return value == null || value.trim().isEmpty();
    }

    /**
     * newFrom only affects field 1. Callers compare the result with 0, never with a particular
     * resource ID.
     */
    public static int validateField(FalconRequest.FalconPart data, int field, boolean newFrom) {
        FalconRequest.Part departure = data.departure();
        FalconRequest.Part arrival = data.arrival();

        switch (field) {
            case 0:
                if (isBlank(data.number())) {
                    return R.string._please_fill_in_the_flight_number;
                }
                // The whole number must be at least three ASCII letters or digits, so "CA 1" fails
                // because of the space.
                return data.number().matches("[A-Za-z0-9]{3,}")
                        ? 0
                        : R.string.flight_input_format_is_wrong;
            case 1:
                // For a new entry with a positive duration, identical departure and arrival times
                // pass. Otherwise isArrivalBefore, which uses <=, would reject equal times.
                if (newFrom && data.duration() > 0) {
                    Long departureTime = FlightFormData.parseTime(departure);
                    Long arrivalTime = FlightFormData.parseTime(arrival);
                    if (departureTime != null && departureTime.equals(arrivalTime)) {
                        return 0;
                    }
                }

                // An unparsable time on either side does not trigger this error; only two parsed
                // times compared in order do.
                if (FlightFormData.isArrivalBefore(departure, arrival)) {
                    return R.string.flight_arrival_before_departure;
                }

                return data.duration() > 0
                        ? 0
                        : R.string._please_fill_in_trip_duration;
            case 2:
                return data.airline() != null && !isBlank(data.airline().name())
                        ? 0
                        : R.string._please_fill_in_airline;
            case 3:
                // An empty name is reported as missing before the airport itself is checked.
                if (departure == null || isBlank(departure.name())) {
                    return R.string._please_fill_in_departure;
                }

                return FlightFormData.isValidAirport(departure)
                        ? 0
                        : R.string.flight_airport_select_required;
            case 4:
                // The time parse is checked inside each time field, not in the duration field.
                if (departure == null || isBlank(departure.time())) {
                    return R.string._please_fill_in_departure_time;
                }
                if (departure.time() != null
                        && FlightFormData.parseTime(departure) != null) {
                    return 0;
                }
                // A non-blank time that fails to parse falls through to the generic invalid-time
                // error below.
                break;
            case 5:
                if (arrival == null || isBlank(arrival.name())) {
                    return R.string._please_fill_in_arrival;
                }

                return FlightFormData.isValidAirport(arrival)
                        ? 0
                        : R.string.flight_airport_select_required;
            case 6:
                if (arrival == null || isBlank(arrival.time())) {
                    return R.string._please_fill_in_arrival_time;
                }
                if (arrival.time() != null
                        && FlightFormData.parseTime(arrival) != null) {
                    return 0;
                }
                break;
            default:
                return 0;
        }

        // Reached only from the breaks in fields 4 and 6.
        return R.string.flight_time_invalid;
    }
}
