package com.talraria.core.direction;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * A Google Directions answer as gson reads it: routes of legs of steps, each step with its
 * distance, duration, HTML instruction, maneuver, travel mode, transit details and, for a transit
 * route's walking legs, its own sub-steps. The field names are the answer's JSON names.
 */
public class DirectResult {

    @SerializedName("status")
    private String status;

    @SerializedName("routes")
    private List<Route> routes;

    public String status() {
        return status;
    }

    public List<Route> routes() {
        return routes;
    }

    /**
     * Arrows and icons of a step, named after the answer's maneuver values ("turn-left" is
     * TURN_LEFT), travel modes and transit vehicle types. DirectionView draws them by ordinal, and
     * the web route results send the ordinal as their maneuver code: keep the order.
     */
    public enum Maneuver {
        NONE,
        MERGE,
        STRAIGHT,
        TURN_SHARP_LEFT,
        TURN_SHARP_RIGHT,
        UTURN_RIGHT,
        UTURN_LEFT,
        TURN_SLIGHT_RIGHT,
        TURN_SLIGHT_LEFT,
        ROUNDABOUT_LEFT,
        ROUNDABOUT_RIGHT,
        FORK_RIGHT,
        FORK_LEFT,
        TURN_LEFT,
        TURN_RIGHT,
        RAMP_RIGHT,
        RAMP_LEFT,
        FERRY_TRAIN,
        FERRY,
        KEEP_LEFT,
        KEEP_RIGHT,
        WALKING,
        DRIVING,
        TRANSIT,
        LOAD_URL,
        BICYCLING,
        COMMUTER_TRAIN,
        HEAVY_RAIL,
        RAIL,
        METRO_RAIL,
        SUBWAY,
        TRAM,
        MONO_RAIL,
        HIGH_SPEED_TRAIN,
        INTERCITY_BUS,
        TROLLEY_BUS,
        SHARE_TAXI,
        GONDOLA_LIFT,
        CABLE_CAR,
        FUNICULAR,
        OTHER,
        GONDOLA;

        /** The maneuver with that ordinal; NONE for a code out of range. */
        public static Maneuver getManeuver(int code) {
            Maneuver[] values = values();
            return code >= 0 && code < values.length ? values[code] : NONE;
        }

        /**
         * The maneuver an answer's value names ("turn-slight-left", "TRANSIT"); NONE for an empty
         * or unknown value.
         */
        public static Maneuver getManeuver(String value) {
            if (value == null || value.trim().isEmpty()) return NONE;
            String name = value.trim().toUpperCase(java.util.Locale.ROOT).replace('-', '_');
            if ("MONORAIL".equals(name)) return MONO_RAIL;
            if ("TROLLEYBUS".equals(name)) return TROLLEY_BUS;
            if ("BUS".equals(name)) return INTERCITY_BUS;
            try {
                return valueOf(name);
            } catch (IllegalArgumentException e) {
                return NONE;
            }
        }
    }

    /** A measured value with the text the answer words it in. */
    public static class TextValue {
        @SerializedName("value")
        private int value;

        @SerializedName("text")
        private String text;

        public int getValue() {
            return value;
        }

        public String getText() {
            return text;
        }
    }

    /** A leg or step's length: value in metres, text as the answer words it. */
    public static class Distance extends TextValue {
    }

    /** A leg or step's time: value in seconds, text as the answer words it. */
    public static class Duration extends TextValue {
    }

    public static class Location {
        @SerializedName("lat")
        private double lat;

        @SerializedName("lng")
        private double lng;

        public double lat() {
            return lat;
        }

        public double lng() {
            return lng;
        }
    }

    public static class Polyline {
        @SerializedName("points")
        private String points;

        public String points() {
            return points;
        }
    }

    public static class Route {
        @SerializedName("summary")
        private String summary;

        @SerializedName("legs")
        private List<Leg> legs;

        @SerializedName("overview_polyline")
        private Polyline overviewPolyline;

        public String summary() {
            return summary;
        }

        public List<Leg> legs() {
            return legs;
        }

        public Polyline overviewPolyline() {
            return overviewPolyline;
        }
    }

    public static class Leg {
        @SerializedName("distance")
        private Distance distance;

        @SerializedName("duration")
        private Duration duration;

        @SerializedName("start_address")
        private String startAddress;

        @SerializedName("end_address")
        private String endAddress;

        @SerializedName("start_location")
        private Location startLocation;

        @SerializedName("end_location")
        private Location endLocation;

        @SerializedName("steps")
        private List<Steps> steps;

        public Distance getDistance() {
            return distance;
        }

        public Duration getDuration() {
            return duration;
        }

        public String startAddress() {
            return startAddress;
        }

        public String endAddress() {
            return endAddress;
        }

        public Location startLocation() {
            return startLocation;
        }

        public Location endLocation() {
            return endLocation;
        }

        public List<Steps> getSteps() {
            return steps;
        }
    }

    public static class Steps {
        @SerializedName("distance")
        private Distance distance;

        @SerializedName("duration")
        private Duration duration;

        @SerializedName("html_instructions")
        private String html_instructions;

        @SerializedName("maneuver")
        private String maneuver;

        @SerializedName("travel_mode")
        private String travel_mode;

        @SerializedName("start_location")
        private Location startLocation;

        @SerializedName("end_location")
        private Location endLocation;

        @SerializedName("polyline")
        private Polyline polyline;

        /** A transit route's walking leg lists its walking directions here. */
        @SerializedName("steps")
        private List<Steps> steps;

        @SerializedName("transit_details")
        private TransitDetails transit_details;

        /** An absent distance reads as 0 metres. */
        public Distance getDistance() {
            return distance != null ? distance : (distance = new Distance());
        }

        public Duration getDuration() {
            return duration != null ? duration : (duration = new Duration());
        }

        public String getHtmlInstructions() {
            return html_instructions;
        }

        public Steps setHtml_instructions(String html_instructions) {
            this.html_instructions = html_instructions;
            return this;
        }

        /** Never null: NONE when the step has no maneuver or an unknown one. */
        public Maneuver getManeuver() {
            return Maneuver.getManeuver(maneuver);
        }

        public Steps setManeuver(String maneuver) {
            this.maneuver = maneuver;
            return this;
        }

        /** "DRIVING", "WALKING", "BICYCLING" or "TRANSIT"; "" when the step has none. */
        public String travelMode() {
            return travel_mode == null ? "" : travel_mode;
        }

        public Steps setTravel_mode(String travel_mode) {
            this.travel_mode = travel_mode;
            return this;
        }

        public Location startLocation() {
            return startLocation;
        }

        public Location endLocation() {
            return endLocation;
        }

        public Polyline polyline() {
            return polyline;
        }

        public List<Steps> getSteps() {
            return steps;
        }

        /**
         * Made on first use when the answer has none, so a step built here can be given its
         * line, stops and headsign.
         */
        public TransitDetails getTransitDetails() {
            return transit_details != null ? transit_details : (transit_details = new TransitDetails());
        }
    }

    public static class TransitDetails {
        @SerializedName("departure_stop")
        private TransitStop departure_stop = new TransitStop();

        @SerializedName("arrival_stop")
        private TransitStop arrival_stop = new TransitStop();

        @SerializedName("departure_time")
        private TransitTargetTime departure_time;

        @SerializedName("arrival_time")
        private TransitTargetTime arrival_time;

        @SerializedName("headsign")
        private String headsign;

        @SerializedName("num_stops")
        private int num_stops;

        @SerializedName("line")
        private TransitLine line = new TransitLine();

        public TransitStop getDeparture_stop() {
            return departure_stop;
        }

        public TransitStop getArrival_stop() {
            return arrival_stop;
        }

        public TransitTargetTime departureTime() {
            return departure_time;
        }

        public TransitTargetTime arrivalTime() {
            return arrival_time;
        }

        public String headsign() {
            return headsign;
        }

        public TransitDetails setHeadsign(String headsign) {
            this.headsign = headsign;
            return this;
        }

        public int numStops() {
            return num_stops;
        }

        public TransitLine line() {
            return line;
        }

        /** For a step that rides no line. */
        public TransitDetails setLineNull() {
            line = null;
            return this;
        }
    }

    public static class TransitStop {
        @SerializedName("name")
        private String name;

        @SerializedName("location")
        private Location location;

        public String name() {
            return name;
        }

        public TransitStop setName(String name) {
            this.name = name;
            return this;
        }

        public Location location() {
            return location;
        }
    }

    /** A departure or arrival time: value in seconds since the epoch, in the stop's time zone. */
    public static class TransitTargetTime {
        @SerializedName("value")
        private long value;

        @SerializedName("text")
        private String text;

        @SerializedName("time_zone")
        private String time_zone;

        public long value() {
            return value;
        }

        public String text() {
            return text;
        }

        public String timeZone() {
            return time_zone;
        }
    }

    public static class TransitLine {
        @SerializedName("name")
        private String name;

        @SerializedName("short_name")
        private String short_name;

        @SerializedName("color")
        private String color;

        @SerializedName("text_color")
        private String text_color;

        @SerializedName("vehicle")
        private TransitVehicle vehicle;

        public String name() {
            return name;
        }

        public String shortName() {
            return short_name;
        }

        public String color() {
            return color;
        }

        public TransitLine setColor(String color) {
            this.color = color;
            return this;
        }

        public String textColor() {
            return text_color;
        }

        public TransitVehicle vehicle() {
            return vehicle;
        }
    }

    public static class TransitVehicle {
        @SerializedName("name")
        private String name;

        /** The vehicle type, e.g. "BUS" or "HEAVY_RAIL". */
        @SerializedName("type")
        private String type;

        @SerializedName("icon")
        private String icon;

        public String name() {
            return name;
        }

        public String type() {
            return type;
        }

        public String icon() {
            return icon;
        }
    }
}
