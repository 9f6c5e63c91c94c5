/*
 * Static helpers for a flight form part. They parse "dd-MMM-yyyy HH:mm" times in the part's own
 * time zone, compare departure with arrival, check airports and zones, and copy a picked flight
 * into a form part. parseTime is the base that isSameTime and isArrivalBefore build on.
 * resolveTimeZone and isKnownTimezone both test zone names against ZONES, a set built once from
 * the JVM's available IDs.
 */
package com.talraria.app.feature.trip.route;

import com.talraria.app.feature.trip.route.falcon.FalconRequest;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;
import java.util.TimeZone;

public final class FlightFormData {

    public static final int UNSET = 0;

    /**
     * Built once at class load so zone names can be checked against it; TimeZone.getTimeZone
     * itself returns GMT for unknown IDs instead of failing.
     */
    private static final Set<String> ZONES = new HashSet<>(Arrays.asList(TimeZone.getAvailableIDs()));

    /**
     * A part with zero or negative duration counts as same-time. Otherwise both times must parse
     * to the same instant; an unparsable departure gives false.
     */
    public static boolean isSameTime(FalconRequest.FalconPart part) {
        if (part.duration() <= 0) {
            return true;
        }

        // Each side is parsed in its own zone, so equal wall-clock strings in different zones do
        // not match.
        Long departure = parseTime(part.departure());
        Long arrival = parseTime(part.arrival());

        return departure != null && departure.equals(arrival);
    }

    public static boolean isValidAirport(FalconRequest.Part part) {
        return part != null
                && (part.id() > 0
                || (part.iata() != null && part.iata().matches("[A-Za-z]{3}")));
    }

    /**
     * Returns epoch milliseconds, or null for a missing part, a missing time, or any text that is
     * not an exact, strict match of the pattern.
     */
    public static Long parseTime(FalconRequest.Part part) {
        if (part == null || part.time() == null) {
            return null;
        }

        String time = part.time();
        String timeZone = resolveTimeZone(part).getID();

        SimpleDateFormat simple = new SimpleDateFormat("dd-MMM-yyyy HH:mm", Locale.US);
        simple.setTimeZone(TimeZone.getTimeZone(timeZone));
        simple.setLenient(false);

        ParsePosition position = new ParsePosition(0);
        Date date = simple.parse(time, position);

        // The round-trip check rejects trailing text and non-canonical forms, ignoring letter case
        // only. "1-Jan-2024 09:05" fails because formatting gives back "01-Jan-2024 09:05".
        if (date == null
                || position.getIndex() != time.length()
                || !simple.format(date).equalsIgnoreCase(time)) {
            return null;
        }

        return date.getTime();
    }

    /**
     * Takes departure, arrival, duration and airline from source but keeps the times already on
     * target.
     */
    public static void copyFrom(FalconRequest.FalconPart target, FalconRequest.FalconPart source) {
        // The old times must be read before the parts are replaced below, or they would be lost.
        String departure = target.departure() == null
                ? null : target.departure().time();
        String arrival = target.arrival() == null
                ? null : target.arrival().time();

        target.setDeparture(source != null && source.departure() != null
                ? source.departure()
                : new FalconRequest.Part());

        target.setArrival(source != null && source.arrival() != null
                ? source.arrival()
                : new FalconRequest.Part());

        // Any time carried by the source parts is overwritten with the saved target times,
        // including null.
        target.departure().setTime(departure);
        target.arrival().setTime(arrival);

        // Duration is stored as text. It is cleared when source is null or has no positive
        // duration.
        target.setDuration(source != null && source.duration() > 0
                ? Integer.toString(source.duration())
                : null);

        // Airline is only replaced when source has one; otherwise the target's airline stays.
        if (source != null && source.airline() != null) {
            target.setAirLine(source.airline());
        }
    }

    /**
     * Also requires a positive id, so a zone on an unidentified airport is never treated as known.
     */
    public static boolean isKnownTimezone(FalconRequest.Part part) {
        return part != null
                && part.id() > 0
                && part.timezone() != null
                && ZONES.contains(part.timezone().name());
    }

    /**
     * Equal times count as "before". If either time fails to parse, the result is false.
     */
    public static boolean isArrivalBefore(FalconRequest.Part departure, FalconRequest.Part arrival) {
        Long departureTime = parseTime(departure);
        Long arrivalTime = parseTime(arrival);

        return departureTime != null
                && arrivalTime != null
                && arrivalTime <= departureTime;
    }

    public static TimeZone resolveTimeZone(FalconRequest.Part part) {
        String name = part == null || part.timezone() == null
                ? null : part.timezone().name();

        // A null or unknown zone name falls back to UTC, so parseTime always gets a usable zone.
        return TimeZone.getTimeZone(name == null || !ZONES.contains(name) ? "UTC" : name);
    }
}
